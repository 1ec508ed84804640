/*
 * Callback that MetaInfoChangeSupport invokes for each fired meta-info change event.
 */
package netscape.blizzard.util;

/**
 * MetaInfoChangeListener
 */

public interface MetaInfoChangeListener
{

		public void MetaInfoChange(MetaInfoChangeEvent evt);

}
