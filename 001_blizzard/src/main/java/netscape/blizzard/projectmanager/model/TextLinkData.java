/*
 * A link found at a text position, which adds the line and column of the occurrence to the fields
 * BaseLinkData saves and loads. It also offers one shared "Edit" menu item as its default action.
 */
package netscape.blizzard.projectmanager.model;

import javax.swing.ImageIcon;

import java.awt.MenuItem;
import java.io.File;
import java.util.Vector;

public class TextLinkData extends BaseLinkData {
	
	int m_line;
	int m_column;
    String m_childName;
	
    public TextLinkData(String childPath) {
        super(childPath);
    }
	public TextLinkData(LinkModel p_model)
	{
		super(p_model);
	}
	public TextLinkData(int	type, LinkModel p_model, int line, int col, String childPath) {
		super(type, p_model, childPath);
        m_line = line;
		m_column = col;
        int a = childPath.indexOf(File.separatorChar);
        if (a == -1) a = childPath.indexOf('/');
        // The name is what follows the first separator. "web/pages/a.html" gives "pages/a.html",
        // and a path with no separator leaves a at -1, so substring(0) keeps the whole path.
        m_childName = childPath.substring(a+1);
	}
	
	public ImageIcon getImageIcon() {
        return null;
	}

	private static final String s_menuText[] = {
		"Edit"
	};
	
	private static MenuItem[] s_menuItems =	null;
	public MenuItem[] getRightClickMenuItems() {
		if (s_menuItems == null) {
			int	i =	s_menuText.length;
			s_menuItems	= new MenuItem[i];
			while (i-- > 0)	{
				s_menuItems[i] = new MenuItem(s_menuText[i]);
			}
		}
		return	s_menuItems;
	}
	public MenuItem getDefaultMenuItem() {
		return getRightClickMenuItems()[0];
	}
	
    public void	saveFields(Vector v) {
		// Line and column follow the base fields, and loadFields reads them back in this order
		// from the front of the vector.
		super.saveFields(v);
		// line,column
		v.addElement(String.valueOf(m_line));
		v.addElement(String.valueOf(m_column));
	}
	
	public boolean loadFields(Vector v)	{
		boolean	r =	super.loadFields(v);
		// line,column
		try {
			// If either number fails to parse, the type becomes -1 and false is returned. Only
			// NumberFormatException is caught, so a vector with fewer than two entries left
			// throws.
			m_line		 = Integer.parseInt((String)v.firstElement());		v.removeElementAt(0);
			m_column			= Integer.parseInt((String)v.firstElement());	v.removeElementAt(0);
		}
		catch (NumberFormatException	e) {
			//	abandon
			m_type = -1;
			System.err.println("TextLinkData.loadRestOfFields: "+e.toString());
			e.printStackTrace();
			r =	false;
		}
		return r;
	}
	
	public int getStartLine()	{
		return m_line;
	}
	
	public int getStartColumn()
	{
		return m_column;
	}
}
