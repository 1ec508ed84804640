package netscape.naf.sprocket;

import javax.swing.JComponent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.LayoutManager;

/**
 * DebugBox is the abstract superclass of the debuggable boxes.
 * It handles the public debug interface.  It also has some
 * drawing functions used to draw Struts and Springs.
 * <P>
 * @see HBox SpringBox
 */
public abstract class DebugBox extends JComponent
{
    /**
     * Constant to denote the size of infinity
     */
    public static int MAX = Spring.MAX;

    /**
     * @return true if the Debug mode is set.
     */
    public boolean isDebug() {
	return getDebugLayout().isDebug();
    }

    /**
     * Set the Debug mode on this box and all its children.
     *
     * @param	state		set (true) or turn off (false) debug
     * @see	#drawHorizontalSpring
     * @see	#drawVerticalSpring
     */
    public void setDebug(boolean state) {
	setDebug(this, state);
    }

    /**
     * Set debug mode on a component so drawing will occur.
     * Static version of setDebug so it can act on all children
     * in a hierarchy.  This is needed because the debug state
     * is kept by the layout manager, which is not a child of the
     * container.  Thus the standard Container routines to walk
     * the hierarchy will not work.
     * @see	#setDebug
     */
    public static void setDebug(Container target, boolean state)
    {
	// Only layouts that implement IDebugLayoutManager hold a debug flag; other layouts are passed
	// over, but their children are still visited.
	LayoutManager m = target.getLayout();
	if (m instanceof IDebugLayoutManager) {
	    ((IDebugLayoutManager)m).setDebug(state);
	}
	// Recursion reaches every nested Container, since the debug state lives in each layout and not
	// in the component tree.
	for( int i = 0, size = target.getComponentCount(); i < size; i++) {
	    Component child = target.getComponent(i);
	    if( child instanceof Container) {
		setDebug((Container)child, state);
	    }
	}
	// Invalidating makes the next layout and paint pass show the new debug state.
	target.invalidate();
    }


    /**
     * @return the layout manager, used by public methods
     */
    public IDebugLayoutManager getDebugLayout() {
	// Throws ClassCastException if the layout is not an IDebugLayoutManager, which also makes
	// isDebug throw.
	return ((IDebugLayoutManager)getLayout());
    }

    /**
     * Draw a hatched box.  Used in debug mode.
     * @param	width
     * @param	height
     * @see	#setDebug
     */
    protected void hatchRect( Graphics g, int x, int y, int width, int height)
    {
	// first draw outline
	g.drawRect( x, y, width, height);
	// A zero width or height draws only the outline, with no hatching.
	if (width == 0 || height == 0) {
	    return;
	}
	// Lines are two pixels apart, so width 10 draws 6 lines, at x, x+2 and so on up to x+10.
	for( int i = 0, count = (width/2)+1; i < count; i++) {
	    g.drawLine( x + i * 2, y, x + i * 2, y + height-1);
	}
    }

    /**
     * Draw a horizontal strut for debug mode
     * @param	g	The graphics object
     * @param	x	X coordinate of top left corner
     * @param	y	Y coordinate of top left corner
     * @param	delta	length of strut
     * @see		#setDebug
     */
    public void drawHorizontalStrut(Graphics g, int x, int y, int delta) {
	g.setColor(Color.white);
	g.drawLine(x, y-1, x + delta-1, y-1);
	g.setColor(Color.gray);
	g.drawLine(x, y, x + delta-1, y);
	g.setColor(Color.black);
	g.drawLine(x, y+1, x + delta-1, y+1);

	// draw a little knob filled, to note that locations (not springs)
	drawKnob(g, x + delta-4, y-1);
    }

    /**
     * Draw a vertical strut for debug mode
     * @param	g	The graphics object
     * @param	x	X coordinate of top left corner
     * @param	y	Y coordinate of top left corner
     */
    public void drawVerticalStrut(Graphics g, int x, int y, int delta) {
	g.setColor(Color.white);
	g.drawLine(x-1, y, x-1, y + delta-1);
	g.setColor(Color.gray);
	g.drawLine(x, y, x, y + delta-1);
	g.setColor(Color.black);
	// The black line stops three pixels short of the others, where the knob covers it.
	g.drawLine(x+1, y, x+1, y + delta-4);

	// draw a little knob filled, to note that locations (not springs)
	drawKnob(g, x-1, y + delta-4);
    }

    /**
     * Draw a horizontal spring for debug mode
     * @param	g	The graphics object
     * @param	x	X coordinate of top left corner
     * @param	y	Y coordinate of top left corner
     * @param	distance	length of spring
     * @see		#setDebug
     */
    public void drawHorizontalSpring(Graphics g, int x, int y, int distance) {
	int offset = x;
	// Only whole coils are drawn, so 20 pixels with SPRING_PAD 8 gives 2 coils and leaves 4 pixels
	// bare.
	int coils = distance/IDebugLayoutManager.SPRING_PAD;
	int halfPad = IDebugLayoutManager.SPRING_PAD / 2;
	for( int i = 0; i < coils; i++)
	    {
		g.setColor(Color.black);
		// Each coil zigzags two pixels either side of y, black going up and white coming down.
		g.drawLine( offset, y + 2, offset + halfPad, y - 2);
		g.setColor(Color.white);
		g.drawLine( offset + halfPad, y - 2, offset + IDebugLayoutManager.SPRING_PAD, y + 2);
		offset += IDebugLayoutManager.SPRING_PAD;
	    }
	// draw a little knob filled, to note that locations (not springs)
	// are at the right and bottom of the guide location.
	drawKnob(g, x + distance-4, y-1);
    }

    /**
     * Draw Vertical Spring for Debug mode
     * @param	g	The graphics object
     * @param	x	X coordinate of top left corner
     * @param	y	Y coordinate of top left corner
     * @param	distance	length of spring
     * @see		#setDebug
     */
    public void drawVerticalSpring(Graphics g, int x, int y, int distance) {
	int offset = y;
	int coils = distance/IDebugLayoutManager.SPRING_PAD;
	int halfPad = IDebugLayoutManager.SPRING_PAD / 2;
	for( int i = 0; i < coils; i++)
	    {
		g.setColor(Color.black);
		g.drawLine( x + 2, offset, x - 2, offset + halfPad);
		g.setColor(Color.white);
		g.drawLine( x - 2, offset + halfPad, x + 2, offset + IDebugLayoutManager.SPRING_PAD);
		offset += IDebugLayoutManager.SPRING_PAD;
	    }
	// draw a little knob filled, to note that locations (not springs)
	// are at the right and bottom of the guide location.
	drawKnob(g, x-1, y + distance-4);
    }

    /**
     * Draw a little knob for debugging.
     * same location and size is used for spring and struts
     */
    public void drawKnob(Graphics g, int x, int y) {
	// The white oval sits one pixel up and left of the black one, which gives the knob a light
	// edge.
	g.setColor(Color.white);
	g.fillOval(x-1, y-1, 4, 4);
	g.setColor(Color.black);
	g.fillOval( x, y, 4, 4);
    }


    /**
     * Build a tool tip describing a spring or strut and its sizes.
     * Sizes set on the spring itself are marked with (d).
     */
    protected String getToolTip(Spring spring, int defaultPref, int defaultMin, int defaultMax, int actualSize) {
	// Values set on the spring itself are marked "(d)"; otherwise the default passed in is shown.
	String r;
	if (spring.isStrut()) { r = "Strut: "; } else { r = "Spring: "; }

	if (spring.isPreferredSizeSet()) {
	    r += "(d)pref=" + spring.getPreferredSize();
	} else {
	    r += "pref=" + defaultPref;
	}

	if (spring.isMinimumSizeSet()) {
	    r += ", (d)min=" + spring.getMinimumSize();
	} else {
	    r += ", min=" + defaultMin;
	}

	if (spring.isMaximumSizeSet()) {
	    r += ", (d)max=" + spring.getMaximumSize();
	} else {
	    r += ", max=" + defaultMax;
	}

	r += ", actual=" + actualSize;
	r += ", const=" + spring.getSpringConstant();
	return r;
    }
}
