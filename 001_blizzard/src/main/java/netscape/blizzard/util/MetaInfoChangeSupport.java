/*
 * Stores MetaInfoChangeListener registrations in the observer list inherited from ObservableImpl
 * and delivers each fired event to the listeners, one after another.
 */
package netscape.blizzard.util;

import java.util.Enumeration;

/**
 * MetaInfoChangeSupport
 */

public class MetaInfoChangeSupport
		extends ObservableImpl
{

		public MetaInfoChangeSupport(Observable source)
		{
				super(source);
		}

		public void addMetaInfoChangeListener(MetaInfoChangeListener listener)
		{
				addElement(listener);
		}

		public void removeMetaInfoChangeListener(MetaInfoChangeListener listener)
		{
				removeElement(listener);
		}

		public void fireMetaInfoChange(MetaInfoChangeEvent evt)
		{
				for (Enumeration elements = observers();
					 elements.hasMoreElements() ; )
				{
						// Every observer must be a MetaInfoChangeListener, because this cast sits
						// outside the try.
						MetaInfoChangeListener listener =
							(MetaInfoChangeListener) elements.nextElement();

						// An exception from one listener goes to reportException and does not stop
						// delivery to the remaining listeners.
						try
						{
								listener.MetaInfoChange(evt);
						}
						catch(Exception e)
						{
								reportException(e, "metaInfoChange()", listener);
						}
				}
		}
	
}
