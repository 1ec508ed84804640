package netscape.blizzard.util;

/**
 * This is an interface that can be made available if you wish to support
 * the firing of property change events from your objects.
 */
public interface PropertyChangeSource {

  /**
   * Add a listener or observer
   */
  public void addPropertyChangeListener(RemovablePropertyChangeListener handler);
  
  /**
   * Remove a listener or observer
   */
  public void removePropertyChangeListener(RemovablePropertyChangeListener handler);
  
}
