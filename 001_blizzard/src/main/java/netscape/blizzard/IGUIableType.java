package netscape.blizzard;

import java.awt.MenuItem;

/**
* IGUIable interface for the IType
**/
public interface IGUIableType extends IType {
	/**
	 * Menu items shared by every object of this type.
	 */
	public MenuItem[] getRightClickMenuItems();
	/**
	 * Type-level default action, matching IGUIable.getDefaultMenuItem.
	 */
	public MenuItem getDefaultMenuItem();
	public javax.swing.ImageIcon getImageIcon();
}
