package netscape.naf.ws;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

import java.awt.Point;

/**
 * A part the workspace shows in a window of its desktop: getComponent() titled getWindowTitle().
 * The menus it returns are property lists in the form Workspace.addMenuHierarchy reads: the main
 * menu is added to the menu bar while the view is active, the other one pops up over it.
 */
public interface IView extends IPart {
    public int getWindowType();
    public String getWindowTitle();
    public ImageIcon getWindowIcon();
    public Object getContextSensitiveMainMenu();
    /**
     * where is in getComponent()'s coordinates. A result that yields no menu items means no pop-up
     * is shown.
     */
    public Object getContextSensitiveMenu(Point where);
    public ITool[] getContextSensitiveTools();
    public ITool[] getContextSensitiveStatusTools();
    public JComponent getComponent();
    public Object getSelection();
    public void activate();
    public void deactivate();
    public boolean isCloneable();
    public IView cloneView();
}
