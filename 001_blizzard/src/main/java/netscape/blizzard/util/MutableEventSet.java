package netscape.blizzard.util;

/**
 * Interface for EventSets that can respond to both the 'add', 'goto
 * source and 'delete' entries on the Inspect -> Event -> ... menu.
 */
public interface MutableEventSet
	extends EventSet
{
	/**
	 * Called when the 'Event : Goto Source' menu item is selected by the user.
	 */
	public void gotoSrc();
	/**
	 * Called when the 'Event : Delete' menu item is selected by the user.
	 */
	public void delete();
}
