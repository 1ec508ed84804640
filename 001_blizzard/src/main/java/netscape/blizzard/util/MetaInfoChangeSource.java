/*
 * Lets listeners register and unregister for an object's meta-info change events.
 */
package netscape.blizzard.util;

/**
 * MetaInfoChangeSource
 */

public interface MetaInfoChangeSource
{

		public void addMetaInfoChangeListener(MetaInfoChangeListener listener);
	
		public void removeMetaInfoChangeListener(MetaInfoChangeListener listener);

}
