/*
 * Lays out children along one axis, pairing each child with a Spring held by a SpringBoxLayout at
 * the same index as the child. The add and remove overrides update the layout's spring list and
 * the child list together, in matching order, so spring i describes component i; replace and
 * replaceSpring each change only one side of that pair. Empty SpringComponent children stand in
 * for pure springs and struts. In debug mode, painting overlays hatched margins, padding gaps and
 * strut or spring markers, and tooltips report margins or the sizes of the child under the mouse.
 */
package netscape.naf.sprocket;

import javax.swing.JComponent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

public class SpringBox extends DebugBox implements ISpringContainer {
    /**
     * Never assigned, so it holds 0; axis tests compare getAxis() against it and treat any other
     * value, such as Y_AXIS = 1, as vertical.
     */
    public static int X_AXIS;
    
    /*
     * Empty component that takes up the space of an added spring or strut.
     */
    static class SpringComponent extends JComponent {

	private SpringBox box;

	SpringComponent (SpringBox box) {
	    this.box = box;
	}
    }

    public static int Y_AXIS = 1;
    /**
     * Filled on the first getToolkit call and returned as is on later calls.
     */
    Toolkit _toolkit;
    public Toolkit getToolkit () {
         if (_toolkit == null) {
 	    _toolkit = super.getToolkit();
         }
         return _toolkit;
    }

    /**
     * A simple box container, like an HBox or a VBox. 
     * Each child is laid out by a SpringBoxLayout according to the
     * Spring it was added with.
     */
    public SpringBox(int direction) {
        // A non-null tooltip registers the box with Swing's tooltip manager so that
        // getToolTipText(MouseEvent) below is consulted; that method's result replaces this fixed
        // text.
        setToolTipText ("spring box");
	SpringBoxLayout l = new SpringBoxLayout();
	l.setAxis(direction);
	setLayout(l);
    }
    public void setAxis(int axis) {
	getSpringBoxLayoutManager().setAxis(axis);
	// The axis decides every size along the layout, so the box is invalidated; the margin and
	// padding setters here do not invalidate, leaving that to the caller.
	invalidate();
    }
    public int getAxis() {
	return getSpringBoxLayoutManager().getAxis();
    }
    /**
     * Require a certain amount of padding to go between
     * this container's children.
     */
    public void setChildPadding(int padding) { 
	getSpringBoxLayoutManager().setChildPadding(padding);
    }
    public int getMargin() {
	return getSpringBoxLayoutManager().getMargin();
    }
    public int getLeftMargin() {
	return getSpringBoxLayoutManager().getLeftMargin();
    }
    public int getBottomMargin() {
	return getSpringBoxLayoutManager().getBottomMargin();
    }
    public int getTopMargin() {
	return getSpringBoxLayoutManager().getTopMargin();
    }
    public int getRightMargin() {
	return getSpringBoxLayoutManager().getRightMargin();
    }
    public void setMargin(int margin) {
	getSpringBoxLayoutManager().setMargin(margin);
    }
    public void setLeftMargin(int margin) {
	getSpringBoxLayoutManager().setLeftMargin(margin);
    }
    public void setRightMargin(int margin) {
	getSpringBoxLayoutManager().setRightMargin(margin);
    }
    public void setTopMargin(int margin) {
	getSpringBoxLayoutManager().setTopMargin(margin);
    }
    public void setBottomMargin(int margin) {
	getSpringBoxLayoutManager().setBottomMargin(margin);
    }
    public Component addFixed(Component c) {
	Spring spring = new Spring();
	// Only the constant is set; preferred, minimum and maximum stay unset, as the Spring's
	// isXxxSet flags report.
	spring.setSpringConstant(Spring.STRUT_CONSTANT);
	return add(c, spring);
    }
    public Component addFlexible(Component c) {
	Spring spring = new Spring();
	spring.setSpringConstant(Spring.SPRING_CONSTANT);
	return add(c, spring);
    }
    public Component add(Component c, Spring spring) {
	// The spring is appended before the component, so it lands at the same end index the component
	// will get.
	getSpringBoxLayoutManager().addSpring(spring);
	return super.add(c);
    }
    public Component add(Component c) {
	// A plain new Spring has constant 1, so this appends a flexible child, whereas add(c, index)
	// below inserts a strut.
	getSpringBoxLayoutManager().addSpring(new Spring());
	return super.add(c);
    }
    public Component add(Component c, int index) {
	Spring spring = new Spring();
	spring.setSpringConstant(Spring.STRUT_CONSTANT);
	return add(c, index, spring);
    }
    public Component addFixed(Component c, int index) {
	Spring spring = new Spring();
	spring.setSpringConstant(Spring.STRUT_CONSTANT);
	return add(c, index, spring);
    }
    public Component addFlexible(Component c, int index) {
	Spring spring = new Spring();
	spring.setSpringConstant(Spring.SPRING_CONSTANT);
	return add(c, index, spring);
    }
    public Component add(Component c, int index, Spring spring) {
	// Inserting the spring at the same index as the component shifts both lists alike and keeps
	// them aligned.
	getSpringBoxLayoutManager().insertSpring(spring, index);
        return super.add(c, index);
    }
    public Component addSpring(Spring spring) {
	// An empty component occupies the slot so the spring has a child to size and paint markers on.
	SpringComponent c = new SpringComponent(this);
	add(c, spring);
	return c;
    }
    public Component addSpring(int size) {
	return addSpring(new Spring(size));
    }
    public Component addSpring() {
	return addSpring(new Spring());
    }
    public Component insertSpring(int size, int index) {
	return insertSpring(index, new Spring(size));
    }
    public Component insertSpring(int index, Spring spring) {
	SpringComponent c = new SpringComponent(this);
	return add(c, index, spring);
    }
    public Component addStrut(int size) {
	// Preferred, minimum and maximum all equal size with constant 0, so addStrut(6) gives a 6/6/6
	// strut.
	return addSpring(new Spring(size, size, size, Spring.STRUT_CONSTANT));
    }
    public void remove(int index) {
	// The spring at index is dropped together with the component, keeping later springs matched to
	// their shifted children.
	getSpringBoxLayoutManager().removeSpringAt(index);
	super.remove(index);
    }
    public void remove(Component c) {
	int index = indexOf(c);
	// A component not in this box is ignored and no spring is touched.
	if (index == -1) {
	    return;
	}
	getSpringBoxLayoutManager().removeSpringAt(index);
	super.remove(index);
    }
    /**
     * Matches by identity, not equals, and returns -1 when absent.
     */
    public int indexOf (Component componentToFind) {
	int count = countComponents();
	for (int i = 0; i < count; i++) {
	    Component c = getComponent(i);
	    if (c == componentToFind) {
		return i;
	    }
	}
	return -1;
    }
    public Component replace(Component c, int index) {
	Component old = getComponent(index);
	// The super calls bypass the spring-list overrides, so the spring already at index stays and
	// now applies to the new component.
	super.remove(index);
	super.add(c, index);
	return old;
    }
    public void removeAll() {
	// Goes through the overridden remove(0) so each spring leaves with its component.
	while(countComponents() > 0) {
	    remove(0);
	}
    }
    public Spring replaceSpring(Spring spring, int index) {
	SpringBoxLayout l = getSpringBoxLayoutManager();
	Spring old = l.getSpringAt(index);
	l.setSpringAt(index, spring);
	// A new spring can change every child's size, so the layout must run again.
	invalidate();
	return old;
    }
    public Spring getSpring(int index) {
	return getSpringBoxLayoutManager().getSpringAt(index);
    }
    public Spring getSpring(Component c) {
        int index = indexOf(c);
        return getSpring(index);
    }
    public String getToolTipText(MouseEvent e) {
	// Outside debug mode no tooltip is shown.
	if(!isDebug()) {
	    return null;
	}
	// four little slivers
	// top margin
	// bottom margin
	// left margin
	// right margin
        Rectangle b = getBounds();
	int x = e.getX();
	int y = e.getY();
	int left = getLeftMargin();
	int right = getRightMargin();
	int top = getTopMargin();
	int bottom = getBottomMargin();
        if(x < b.width) {
            if(y < top) {
		return new StringBuffer("topMargin=").append(top).toString();
	    }
            else if(y >= b.height - 1 - bottom) {
		return new StringBuffer("bottomMargin=").append(bottom).toString();
	    }            
        }
        else {
            if(y < b.height) {
                if(x < left) {
		    return new StringBuffer("leftMargin=").append(left).toString();	   
		}
                else if(x >= b.width - 1 - right) {
		    return new StringBuffer("rightMargin=").append(right).toString();
		}
            }
        }
	// Check for strut or spring
	SpringBoxLayout l = getSpringBoxLayoutManager();
	int count = countComponents();
	for(int i=0; i < count; i++) {
	    Component c = getComponent(i);
	    Spring s = l.getSpringAt(i);
	    b = c.getBounds();
	    // On the horizontal axis a child is hit when x lies in its span and y is less than 8
	    // pixels past the top margin, covering the marker drawn 5 pixels above the child; with top
	    // 5, y = 10 gives 5 < 8, a hit.
	    if((getAxis() == X_AXIS) && (x >= b.x) && (x < b.x + b.width) && ((y - top < 8))) {
		// Preferred, minimum, maximum and actual sizes are all read from the component along the
		// box's axis and shown next to the spring's values.
		int pref = (getAxis() == X_AXIS) ? c.getPreferredSize().width : c.getPreferredSize().height;
		int min = (getAxis() == X_AXIS) ? c.getMinimumSize().width : c.getMinimumSize().height;
		int max = (getAxis() == X_AXIS) ? c.getMaximumSize().width : c.getMaximumSize().height;
		int actual = (getAxis() == X_AXIS) ? c.getSize().width : c.getSize().height;
		return getToolTip(s, pref, min, max, actual);
	    }
	    else if((y >= b.y) && (y < b.y + b.height) && ((x - left < 8))) {
		int pref = (getAxis() == X_AXIS) ? c.getPreferredSize().width : c.getPreferredSize().height;
		int min = (getAxis() == X_AXIS) ? c.getMinimumSize().width : c.getMinimumSize().height;
		int max = (getAxis() == X_AXIS) ? c.getMaximumSize().width : c.getMaximumSize().height;
		int actual = (getAxis() == X_AXIS) ? c.getSize().width : c.getSize().height;
		return getToolTip(s, pref, min, max, actual);
	    }
	}
	// we are either in the middle of a child or
	// in the very last pixel of a margin, just
	// return the name of the box.
	if(getAxis() == X_AXIS) {
	    return "Horizontal Box";
	}
	else {
	    return "Vertical Box";
	}	
    }
    protected void paintChildren(Graphics g) { 
	// Children paint first so the debug overlay is drawn on top of them.
	super.paintChildren(g);
	if(!getSpringBoxLayoutManager().isDebug()) {
	    return;
	}
	final int arrowHeadSize = 4;
	final int halfArrowHeadSize = arrowHeadSize / 2;
	if(getAxis() == X_AXIS) {
	    g.setColor(Color.blue);
	}
	else {
	    g.setColor(Color.red);
	}
	int left = getLeftMargin();
	int right = getRightMargin();
	int top = getTopMargin();
	int bottom = getBottomMargin();
	Dimension size = getSize();
	// The four margin strips are hatched in the axis color.
	hatchRect(g, 1, 1, left, size.height - 2);
	hatchRect(g, 1, 1, size.width, top);
	hatchRect(g, size.width - 1 - right, 1, right, size.height - 2);	
	hatchRect(g, 1, size.height - 1 - bottom, size.width - 2, bottom);
	SpringBoxLayout l = getSpringBoxLayoutManager();
	int childPadding = l.getChildPadding();
	int count = countComponents();
	for(int i=0; i < count; i++) {
	    Component c = getComponent(i);
	    Spring s = l.getSpringAt(i);
	    if(s.isStrut()) {
		drawStrut(g, c);
	    }
	    else {
		drawSpring(g, c);
	    }
	    Rectangle b = c.getBounds();
	    // Only gaps between neighbours are hatched, not after the last child; a child ending at x
	    // = 40 with padding 3 hatches from 40 with width 2.
	    if(childPadding > 0 && (i < count - 1)) {
		if(getAxis() == X_AXIS) {
		    g.setColor(Color.blue);
		    hatchRect(g, b.x + b.width, top + 1, childPadding - 1, size.height - top - bottom - 2);
		}
		else {
		    g.setColor(Color.red);
		    hatchRect(g, left + 1, b.y + b.height, size.width - left - right - 2, childPadding - 1);			
		}
	    }
	}
    }
    public void drawStrut(Graphics g, Component c) {
	Rectangle r = c.getBounds();
	if(getAxis() == X_AXIS) {
	    // The marker sits 5 pixels (4 + 1) above the child and spans its width; on the vertical
	    // axis it sits 5 pixels to the left and spans its height.
	    drawHorizontalStrut(g, r.x , r.y - 4 - 1, r.width); 
	}
	else {
	    drawVerticalStrut(g, r.x - 4 - 1, r.y, r.height);
	}
    }
    public void drawSpring(Graphics g, Component c) {
	Rectangle r = c.getBounds();
	if(getAxis() == X_AXIS) {
	    drawHorizontalSpring(g, r.x , r.y - 4 - 1, r.width); 
	}
	else {
	    drawVerticalSpring(g, r.x - 4 - 1, r.y, r.height);
	}
    }

    
    protected SpringBoxLayout getSpringBoxLayoutManager() {
	// Throws ClassCastException if the layout has been replaced by one of another type.
	return (SpringBoxLayout)getLayout();
    }
}
