package netscape.blizzard.util;

/**
 * Interface for Inspectables that can respond to both the Inspect ->
 * Event ... menu entry and provide the Event ... menu entry.
 * MutableEventSet is to EventSet as MutableEventInspectable is to EventInspectable.
 */
public interface MutableEventInspectable
	extends Inspectable
{
	/**
	 * Called when the 'Event : Add' menu item is selected by the user.
	 */
	public void addEvent();
}
