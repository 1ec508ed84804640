package netscape.naf.sprocket;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

/**
 * Fields are set directly and no container is invalidated here. Callers such as MarginBox must
 * call invalidate() after a change.
 */
public class MarginLayout implements IDebugLayoutManager {
    /**
     * This is layout is used by the MarginBox. It lays out only the first
     * component of the container, sized to fill the whole box inside the
     * margins.
     * <p>
     * It also implements the following non-standard minimum, maximum, and 
     * preferred sizes:
     * <ul>
     * <li>If the container has no components, then this returns just the
     * margins.
     * <li>If the container has one component, then this returns that 
     * components minimum, maximum, and preferred sizes, plus the margins
     * on the container.
     * </ul>
     * In debug mode 4 extra pixels are added in each direction.
     */
    public MarginLayout(int size) {
	// One margin value applied to all four sides.
	this(size, size, size, size);
    }
    public MarginLayout() {
	this(0,0,0,0);
    }
    public MarginLayout(int left, int right, int top, int bottom) {
	_left = left;
	_right = right;
	_top = top;
	_bottom = bottom;
    }
    public void setLeftMargin(int left) {
	_left = left;
    }
    public void setRightMargin(int right) {
	_right = right;
    }
    public void setTopMargin(int top) {
	_top = top;
    }
    public void setBottomMargin(int bottom) {
	_bottom = bottom;
    }
    public int getLeftMargin() {
	return _left;
    }
    public int getRightMargin() {
	return _right;
    }
    public int getTopMargin() {
	return _top;
    }
    public int getBottomMargin() {
	return _bottom;
    }
    private Dimension sizeFor(Container aContainer, int type) {
	Dimension size = new Dimension();
	// Only component 0 counts. Any later components add nothing to the size.
	if(aContainer.countComponents() > 0) {
	    Component c = aContainer.getComponent(0);
	    Dimension vsize = null;
	    switch(type) {
		case MIN_SIZE:
		    vsize = c.getMinimumSize();
		    break;
		case PREFERRED_SIZE:
		    vsize = c.getPreferredSize();
		    break;
		case MAX_SIZE:
		    vsize = c.getMaximumSize();
		    break;
	    }
	    // With no child, or an unknown type, the size is just the margins.
	    if(vsize != null) {
		size.width = vsize.width;
		size.height = vsize.height;
	    }
	}
	// Example: child preferred 100x50, left/right 5, top/bottom 3 gives 110x56, and 114x60 in
	// debug.
	size.width += _left + _right;
	size.height += _top + _bottom;
	if(isDebug()) {
	    // 2 pixels per side for the debug frame. layoutContainer offsets by the same 2 so both
	    // agree.
	    size.width += 4;
	    size.height += 4;
	}
	return size;
    }
    public Dimension minimumLayoutSize(Container aContainer) {
	return sizeFor(aContainer, MIN_SIZE);
    }
    public Dimension maximumLayoutSize(Container aContainer) {
	return sizeFor(aContainer, MAX_SIZE);
    }
    public Dimension preferredLayoutSize(Container aContainer) {
	return sizeFor(aContainer, PREFERRED_SIZE);
    }
    /**
     * Constraints are ignored. Placement depends only on component order.
     */
    public void addLayoutComponent(String name, Component comp) {
    }
    public void addLayoutComponent(Component comp, Object constraints) {
    }
    public void removeLayoutComponent(Component comp) {
    }
    public float getLayoutAlignmentX(Container target) {
	return 0;
    }
    public float getLayoutAlignmentY(Container target) {
	return 0;
    }
    public void invalidateLayout(Container target) {}
    public void layoutContainer(Container parent) {
	Dimension d = parent.getSize();
	int xoff = 0;
	int yoff = 0;
	if(isDebug()) {
	    // Removes the debug frame before the margins, matching sizeFor.
	    d.width -= 4;
	    d.height -= 4;
	    xoff = 2;
	    yoff = 2;
	}
	if(parent.countComponents() > 0) {
	    Component c = parent.getComponent(0);
	    // The child fills the inside of the margins. Example: a 200x100 parent with margins
	    // 10/10/5/5 gives bounds (10,5,180,90).
	    c.setBounds(xoff + _left, yoff + _top, d.width - _left - _right, d.height - _top - _bottom);
	}
    }
    public void setDebug(boolean debug) {
	_debug = debug;
    }
    public boolean isDebug() {
	return _debug;
    }
    private boolean _debug = false;
    private int _left;
    private int _right;
    private int _top;
    private int _bottom;
    // Used for sizeFor()
    private final static int MIN_SIZE = 0;
    private final static int PREFERRED_SIZE = 1;
    private final static int MAX_SIZE = 2;
}
