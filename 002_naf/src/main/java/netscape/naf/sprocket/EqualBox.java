package netscape.naf.sprocket;

import javax.swing.JComponent;

import java.awt.Dimension;

/**
 * EqualBox lays out its children so they are the same size.
 * That is if the width axis is chosen, each child will be
 * the same width.
 * If more than one child exist, gaps are used between them.
 */
public class EqualBox extends JComponent
{
    /**
     * constant to denote y axis
     */
    public final static int Y_AXIS = 1;

    /**
     * constant to denote x axis
     */
    public final static int X_AXIS = 0;

    /**
     * creates a box with the specified orientation,
     * X_AXIS or Y_AXIS
     */
    public EqualBox( int axis) {
        // The box only works with an EqualBoxLayout, because its setters cast getLayout() to that
        // type.
        setLayout(new EqualBoxLayout(axis));
    }

    /**
     * @return	an enormous maximum size if the box
     * has no children.  Otherwise uses the super
     * class answer.
     */
    public Dimension getMaximumSize(){
	// An empty box reports a maximum of 9999 x 9999 so it does not limit its parent.
	if( countComponents() == 0)
	    return new Dimension( Spring.MAX, Spring.MAX);
	return super.getMaximumSize();
    }

    /**
     * Set the space to be added between children.
     */
    public void setChildPadding( int padSize)
    {
	EqualBoxLayout layout = (EqualBoxLayout)(getLayout());
	layout.setChildPadding(padSize);
	// Invalidating makes the new padding take effect on the next layout.
	invalidate();
    }

    /**
     * Set the axis of the layout,  This must be either
     * X_AXIS or Y_AXIS.
     */
    public void setAxis( int axis)
    {
	EqualBoxLayout layout = (EqualBoxLayout)(getLayout());
	layout.setAxis(axis);
    invalidate();
    }

    /**
     * retrive the layout axis
     * @return	the axis, one of Y_AXIS or X_AXIS
     */
    public int getAxis()
    {
	EqualBoxLayout layout = (EqualBoxLayout)(getLayout());
	return layout.getAxis();
    }
}
