package netscape.blizzard.util;

import java.beans.PropertyChangeEvent;
import java.util.Enumeration;

/** 
  * This class provides a mix-in PropertyChange functionality to any object that is capable
	* of issuing change notifications. 
	* <P>
 	* To implement this pattern in your class create a private instance of this class and 
	* delegate to it.
	*
  * @see java.beans.PropertyChangeSupport
  */
public class PropertyChangeSupport
               extends EventSupport
               implements PropertyChangeSource {

  /**
   * Add a listener or observer
   */
  public void addPropertyChangeListener(RemovablePropertyChangeListener handler)
  {
    addElement(handler);
  }
  
  /**
   * Remove a listener or observer
   */
  public void removePropertyChangeListener(RemovablePropertyChangeListener handler) 
  {
    removeElement(handler);
  }

  /**
   * Issue a PropertyChangeEvent
   */
    public void firePropertyChange(PropertyChangeEvent pce) {
      // A listener that throws is reported and skipped, so the remaining listeners still get the
      // event.
      for (Enumeration e = elements(); e.hasMoreElements(); ) {
                RemovablePropertyChangeListener proc = (RemovablePropertyChangeListener)e.nextElement();
                
        try {
                    proc.propertyChange(pce);
        } catch (Exception ex) {
          eventHandlerWarning(ex, "PropertyChange", proc);
        }
            }
        }
 
  /**
   * Issue a PropertyChangeEvent
   */
  public void firePropertyChange(String propertyName, Object oldVal, Object newVal) {
    // The event source is this support object, not the object that delegates to it.
    firePropertyChange(new PropertyChangeEvent(this, propertyName, oldVal, newVal));
  }
}
