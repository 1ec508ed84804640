/*
 * Static helpers for Swing and AWT code that need no instance. Several walk a component's parent
 * chain to find its enclosing Frame, JInternalFrame or Window. The default fonts are created
 * lazily as a pair; setUsesBigFont clears both, so the next getDefaultFont builds them at the
 * chosen size.
 */
package netscape.blizzard.util;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import netscape.naf.ws.Workspace;

public class GUI {
	
	public static ImageIcon getImageIcon(String name) {
		return Workspace.getSharedInstance().getImageNamed("netscape.blizzard.images",name);	
	}
	
	/**
	 * Null and non-components give null; any other component is resolved with
	 * JOptionPane.getFrameForComponent.
	 */
	public static Frame getFrame(Object o) {
		
		if (o instanceof Frame) {
			return (Frame) o;
		}
		else if (o instanceof Component) {
			return JOptionPane.getFrameForComponent((Component) o);
		}
		return null;
	}
	
	/**
	 * The walk starts at the component itself, so a JInternalFrame argument returns itself.
	 */
	public static JInternalFrame getJInternalFrame(Object o) {
		
		if (!(o instanceof Component)) {
			return null;
		}
		
		Component c = (Component) o;
		while (c != null) {
			if (c instanceof JInternalFrame) {
				return (JInternalFrame) c;
			}
			c = c.getParent();
		}
		return null;
	}
	
	public static Window getWindow(Object o) {
		
		if (o instanceof Window) {
			return (Window) o;
		}
		
		while (o != null && o instanceof Component) {
			if (o instanceof Window) { 
				return (Window) o;
			}
			else {
				o = ((Component)o).getParent();
			}
		}			
		return null;
	}
	
	/**
	 * ct is one of Cursor's predefined type constants; sync flushes the toolkit so the new cursor
	 * is pushed to the display.
	 */
	public static void setCursor(Component root, int ct) {		
		if (root == null) return;
		
		Cursor cursor = Cursor.getPredefinedCursor(ct);	
		root.setCursor(cursor);
		root.getToolkit().sync();
	}
	
	/**
	 * Requires c to resolve to a Frame that has an AWT MenuBar; each item of each top-level menu
	 * is enabled or disabled.
	 */
	public static void menuEnable(Component c, boolean enable) {
		Frame frame = getFrame(c);
		MenuBar menuBar = frame.getMenuBar();
		int numMenus = menuBar.getMenuCount();
		
		for (int i = numMenus - 1; i >= 0; i--) {
			Menu realMenu = menuBar.getMenu(i);
			int numItems = realMenu.getItemCount();
			for (int j = numItems - 1; j >= 0; j--) {
				MenuItem item = realMenu.getItem(j);
				item.setEnabled(enable);
			}
		}
	}
	
	private static Dimension winntButtonDim = new Dimension(75,23);
	private static Dimension unixButtonDim = new Dimension(75,35);
	
	/**
	 * Only the exact name "Windows NT" gets 75x23; every other platform gets 75x35.
	 */
	public static Dimension getDefaultButtonSize() {
		String osName = OS.getOS();
		if (osName.equals("Windows NT")) {
			return winntButtonDim;
		}
		else {
			return unixButtonDim;
		}
	}

	private static Font m_defaultFont = null;
	private static Font m_defaultFixedFont = null;
	private static boolean usesBigFont;
	
	public static void setUsesBigFont( boolean useBigFont )
	{
		usesBigFont = useBigFont;
		m_defaultFixedFont = null;
		m_defaultFont = null;
	}
	
	public static Font getDefaultFont()
	{
		if ( m_defaultFont == null )
		{
			// Both fonts are created together: 16 point when big fonts are on, 11 point otherwise.
			if ( usesBigFont )
			{
				System.out.println("Using big font");
				m_defaultFont = new Font( "sansserif", Font.PLAIN, 16 );  
				m_defaultFixedFont = new Font( "monospaced", Font.PLAIN, 16 );
			}
			else
			{
				m_defaultFont = new Font( "sansserif", Font.PLAIN, 11 );  
				m_defaultFixedFont = new Font( "monospaced", Font.PLAIN, 11 );
			}
		}
		return m_defaultFont;
	}
	
	public static Font getDefaultFixedFont()
	{
		// Initializes both default fonts if needed.
		getDefaultFont();  
		return m_defaultFixedFont;
	}
	
	//
	// Utility method to determine if a right-button mouse event
	// was generated.
	//
	
	public static boolean mouseRightButtonEvent(MouseEvent me) 
	{
		int mods = me.getModifiers();
		// Tests only the button-3 bit, so a right click with modifier keys held still counts.
		if ( (mods & InputEvent.BUTTON3_MASK) != InputEvent.BUTTON3_MASK ) {
			return false;
		}
		return true;
	}
	
	public static String fitStringToWidth(String s, FontMetrics fm, int w) {
		
		int cw = SwingUtilities.computeStringWidth(fm,s);
		
		if (cw <= w) {
			return s; 
		}
		
		// Characters are dropped from the end, subtracting each one's width from the full width
		// plus "...", until it fits. With 10 per character, 30 for "..." and w 70, "abcdefgh"
		// gives 80 + 30 = 110; dropping h, g, f and e leaves 70, so "abcd..." is returned. The
		// first character is always kept, even if the result is still too wide.
		int ew = SwingUtilities.computeStringWidth(fm,"...");
		cw += ew;
		
		int ns = s.length() - 1;
		for (int i = ns; i >= 1; i--) {
			String delS = String.valueOf(s.charAt(i));
			int dw = SwingUtilities.computeStringWidth(fm,delS);
			cw -= dw;
			if (cw <= w) {
				return s.substring(0,i) + "...";
			}
		}
		return String.valueOf(s.charAt(0)) + "...";
	}
}
