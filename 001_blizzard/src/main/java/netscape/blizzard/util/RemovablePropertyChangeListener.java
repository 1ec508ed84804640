package netscape.blizzard.util;

import java.beans.PropertyChangeListener;

/** 
  * Identifies a PropertyChangeListener as one that cares to know if the thing
  * that it is listening to is going away. 
  */
public interface RemovablePropertyChangeListener
       extends PropertyChangeListener, RemovableListener {
}
