package netscape.naf.sprocket;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Holds at most one child: adding a second child replaces the first, and the margins are taken
 * from its MarginLayout.
 */
public class MarginBox extends DebugBox { 
    /**
     * A container for a single component, with margin space all around. 
     * If it has no child component then its maximum size will be
     * unbounded (9999x9999).
     * <p>
     * A debug version of MarginBox is created using a MarginLayout set in
     * debug mode; the margins are then painted hatched instead of the
     * normal component painting.
     * @see netscape.naf.sprocket.MarginLayout
     */
    public MarginBox() {
	// No margins, so the child fills the whole box.
	this(0, 0, 0, 0);
    }
    public MarginBox(int margin) {
	this(margin, margin, margin, margin);
    }
    public MarginBox(int left, int right, int top, int bottom) {
	// Every margin accessor below casts getLayout() to MarginLayout, so a different layout set
	// later makes them throw ClassCastException.
	setLayout(new MarginLayout(left, right, top, bottom));
    }
    public void setMargin(int size) {
	MarginLayout l = (MarginLayout)getLayout();
	l.setLeftMargin(size);
	l.setRightMargin(size);
	l.setTopMargin(size);
	l.setBottomMargin(size);
	// The margins change the layout sizes, so the cached layout is marked stale.
	invalidate();
    }
    public void setLeftMargin(int size) {
	((MarginLayout)getLayout()).setLeftMargin(size);
	invalidate();
    }
    public void setRightMargin(int size) {
	((MarginLayout)getLayout()).setRightMargin(size);
	invalidate();
    }
    public void setTopMargin(int size) {
	((MarginLayout)getLayout()).setTopMargin(size);
	invalidate();
    }
    public void setBottomMargin(int size) {
	((MarginLayout)getLayout()).setBottomMargin(size);
	invalidate();
    }
    public int getLeftMargin() {
	return ((MarginLayout)getLayout()).getLeftMargin();
    }
    public int getRightMargin() {
	return ((MarginLayout)getLayout()).getRightMargin();
    }
    public int getTopMargin() {
	return ((MarginLayout)getLayout()).getTopMargin();
    }
    public int getBottomMargin() {
	return ((MarginLayout)getLayout()).getBottomMargin();
    }
    /**
     * Equivalent to add(c).
     */
    public void setContent(Component c) {
	add(c);
    }
    protected void addImpl(Component comp, Object constraints, int index) {
	// Removes the old child first, keeping the box at one child. The layout only places component
	// 0.
	if(countComponents() > 0) {
	    remove(0);
	}
	super.addImpl(comp, constraints, index);
    }
    public Dimension getMaximumSize() {
	if(countComponents() == 0) {
	    // With no child the box does not cap its parent's stretching.
	    return new Dimension(Spring.MAX, Spring.MAX);
	}
	else {
	    return super.getMaximumSize();
	}
    }

    protected void paintDebug(Graphics g) {
	g.setColor(Color.green);
	int left = getLeftMargin();
	int right = getRightMargin();
	int top = getTopMargin();
	int bottom = getBottomMargin();
	Dimension size = getSize();
	// Hatches the left, top, right and bottom bands from their own margins. A zero margin draws an
	// empty band.
	hatchRect(g, 1, 1, left, size.height - 2);
	hatchRect(g, 1, 1, size.width, top);
	hatchRect(g, size.width - 1 - right, 1, right, size.height - 2);	
	hatchRect(g, 1, size.height - 1 - bottom, size.width - 2, bottom);
    }
    protected void paintComponent(Graphics g) {
	// In debug mode the margins are hatched in place of the normal painting.
	if(!((MarginLayout)getLayout()).isDebug()) {
	    super.paintComponent(g);
	}
	else {
	    paintDebug(g);
	}
    }
}
