package netscape.blizzard.util;

/** 
  * This interface identifies a listener as one that cares to know if the thing
  * that it is listening to is going away. 
  */
public interface RemovableListener {
    
    /**
     * Called when the source being listened to goes away.
     */
    public void eventSourceRemoved();
}
