/*
 * Event that keeps only its source object; the property name and the old and new values passed to
 * the longer constructor are dropped.
 */
package netscape.blizzard.util;

/**
 * MetaInfoChangeEvent
 */

public class MetaInfoChangeEvent
{

		public MetaInfoChangeEvent(Object source)
		{
				_source = source;
		}

		public MetaInfoChangeEvent(Object source, String propertyName,
								   Object oldValue, Object newValue)
		{
				_source = source;
		}

		public Object getSource()
		{
				return _source;
		}

		private Object _source;
}
