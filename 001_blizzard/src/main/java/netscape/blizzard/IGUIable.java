package netscape.blizzard;

/**
* IGUIable interface
*
* It's what you ask a Blizzard Object about a GUI-related item related to it!
*
**/
public interface IGUIable {
	/** return our type, for information about our type such as icon and menu **/
	public IGUIableType getGUIableType();

	/**
	 * Returns the items of the right-click menu.
	 **/
	public java.awt.MenuItem[] getRightClickMenuItems();

	/**
	 * The entry run when no item is chosen explicitly, alongside the right-click items.
	 */
	public java.awt.MenuItem getDefaultMenuItem();
	/**
	 * Icon shown beside the object in the GUI.
	 */
	public javax.swing.ImageIcon getImageIcon();
	public String getDisplayName();
	/**
	 * A fuller name than getDisplayName, for places where the short name is ambiguous.
	 */
	public String getLongName();
}
