package netscape.blizzard.util;

/**
 * Defines a generic eventing scheme<br>
 *
  * An observer is objects that are interested in changes to an object.  
  * When the observable object changes, it notifies its observer objects
  * by calling one of their methods.
 */

public interface Observer {
  /**
   *  This method is called whenever the observed object is changed.
   *  An application calls an <tt>Observable</tt> 
   *  object's <code>notifyObservers</code> method to have all 
   *  the object's observers notified of the change.
   *
   *  @param   observable     the observable object.
   */
   
  public void changed(Observable observable);
}
