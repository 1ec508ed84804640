package netscape.naf.sprocket;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

/**
 * Gives every child the same extent along the axis; the gaps between children are used to take up
 * slack.
 */
public class EqualBoxLayout extends BaseSpringLayout
{

    public EqualBoxLayout(int axis) {
	super();
	_axis = axis;
    }

    public void setMargin( int margin) {
	_margin = margin;
    }

    public void setChildPadding( int padding) {
	_childPadding = padding;
    }

    public int getMargin() {
	return _margin;
    }

    public int getAxis() {
	return _axis;
    }

    public void setAxis( int axis){
	_axis = axis;
    }

    /**
     * Children carry no constraints, so adding or removing them keeps no state here.
     */
    public void addLayoutComponent(String name, Component comp) {}
    public void addLayoutComponent(Component comp, Object constraints) {}
    public void removeLayoutComponent(Component comp) {}

    public float getLayoutAlignmentX(Container target)
    {
	return  0; 
    }

    public float getLayoutAlignmentY(Container target)
    {
	return 0;
    }

    public void invalidateLayout(Container target)
    {
    }

    /**
     * Lay out the components at equal size if they all fit
     * at the largest minimum size, otherwise at their minimum sizes
     */
    public void layoutContainer(Container parent)
    {
	// get the width and height of your target 
	boolean layoutEqually = true;
	int components = parent.countComponents();
	Dimension size = parent.getSize();
	Dimension min = parent.getMinimumSize();
	int max = 0;
	// find the largest minimum size along the axis
	for( int i = 0; i < components; i++) {
	    Component c = parent.getComponent(i);
	    Dimension minSize = c.getMinimumSize();
	    if(_axis == EqualBox.X_AXIS) {
		if(  minSize.width > max) {
		    max = minSize.width;
		}
	    }  else {
		if(  minSize.height > max) {
		    max = minSize.height;
		}
	    }
	}
	if( _axis == EqualBox.X_AXIS)
{
    // Equal sizing is used only if every child fits at the largest minimum; 3 children with a
    // largest minimum of 40 need 120.
    if( size.width < max * components) {
	    layoutEqually = false;
	}
    // The cross axis is never made smaller than the container's minimum.
    if( size.height < min.height)
	size.height = min.height;
}
	else {
	    if( size.height < max * components) {
	    layoutEqually = false;
	}
        if( size.width < min.width)
            size.width = min.width;
	}

	// get the constraints width/height, after deducting margins
	int width = size.width - (_margin*2);
	int height  = size.height - (_margin*2);
	int minSize = 0;
	if( _axis == EqualBox.X_AXIS)
	{
	    // For the fallback layout, minSize is the parent's whole minimum along the axis, not a
	    // per-child value.
	    minSize = min.width;
	}
	else
	    minSize = min.height;

	if(layoutEqually) {
	    layoutEqually(parent, components, width, height, max);
        return;
	} else {
	    layoutNormally(parent, components, width, height, minSize);
    }
    }

    protected void layoutNormally(Container parent, 
		int components, int width, int height, int min) {

	// get the extra space to distribute
	int stretch = 0;
	if( _axis == EqualBox.X_AXIS) {
	    // Extra space is shared out over the gaps between children, not added to the children
	    // themselves.
	    stretch = width - min;
	} else {
	    stretch = height - min;
	}
	// a single child has no gaps to share the extra space
	int pad = components > 1 ? stretch / (components - 1) : 0;

	// start packing them in the maximum amount.
	int offset = _margin;
	for( int i = 0; i < components; i++) {
	    Component c = parent.getComponent(i);
	    Dimension size = c.getPreferredSize();
	    Dimension m = c.getMinimumSize();

	    if( _axis == EqualBox.X_AXIS) {
		c.setBounds( offset, _margin, m.width, height);
		offset += m.width;
		offset += pad;
	    }
	    else {
	        c.setBounds( _margin, offset, width, m.height);
		offset += m.height;
        offset += pad;
	    }
	}
    }

    protected void layoutEqually(Container parent, 
		int components, int width, int height, int max) {

	// get the extra space to distribute
	int stretch = 0;
	if( _axis == EqualBox.X_AXIS) {
	    // For example, width 200 with 3 children at 40 gives stretch 80 and pad 40.
	    stretch = width - (max * components);
	} else {
	    stretch = height - (max * components);
	}
	// a single child has no gaps to share the extra space
	int pad = components > 1 ? stretch / (components - 1) : 0;

	// start packing them in the maximum amount.
	int offset = _margin;
	for( int i = 0; i < components; i++) {
	    Component c = parent.getComponent(i);
	    Dimension size = c.getPreferredSize();
	    if( _axis == EqualBox.X_AXIS) {
		c.setBounds( offset, _margin, max, height);
		offset += max;
        offset += pad;
	    }
	    else {
	        c.setBounds( _margin, offset, width, max);
		offset += max;
        offset += pad;
	    }
	}
    }

    /**
     * @return	the sum of the minimum children sizes and margins
     */
    public Dimension minimumLayoutSize(Container target)
    {
	int mainTotal = 0; // items on main axis
	int crossMax = 0; // items on perpendicular
	int components = target.countComponents();
	// The main axis adds up the children's minimums; the cross axis takes the largest one.
	for( int i = 0; i < components; i++) {
	    Component c = target.getComponent(i);
	    Dimension minSize = c.getMinimumSize();
	    int extent = 0;
	    if(_axis == EqualBox.X_AXIS) {
		extent = minSize.height;
		mainTotal += minSize.width;
	    }
	    else {
		extent = minSize.width;
		mainTotal += minSize.height;
	    }
	    if( extent > crossMax) 
		crossMax = extent;
	}
	// add the child padding
	mainTotal += _childPadding * (components -1);
	// The margin is added once here, although layoutContainer takes it off both sides.
	mainTotal += _margin;
	crossMax += _margin;

	if( _axis == EqualBox.X_AXIS)
	{
	    return new Dimension( mainTotal, crossMax);
	}
	else
	    return new Dimension( crossMax, mainTotal);
    }

    /**
     * @return	every child at the largest minimum size, plus padding and margins
     */
    public Dimension preferredLayoutSize(Container target)
    {
	int mainTotal = 0; // items on main axis
	int crossMax = 0; // items on perpendicular
	int components = target.countComponents();
	int max = 0;
		for( int i = 0; i < components; i++) {
	    Component c = target.getComponent(i);
	    Dimension minSize = c.getMinimumSize();
	    if(_axis == EqualBox.X_AXIS) {
		    if(  minSize.width > max) {
		        max = minSize.width;
            }
            }
            else {
                if(  minSize.height > max) {
                    max = minSize.height;
                }
                }
            }
	for( int i = 0; i < components; i++) {
	    Component c = target.getComponent(i);
	    Dimension minSize = c.getMinimumSize();
	    int extent = 0;
	    if(_axis == EqualBox.X_AXIS) {
		extent = minSize.height;
	    }
	else {
		extent = minSize.width;
	}

	    if( extent > crossMax) 
		crossMax = extent;
	}
	// add the child padding
	mainTotal = (max * components);
    mainTotal += _childPadding * (components -1);
        mainTotal += _margin;
	crossMax += _margin;

	if( _axis == EqualBox.X_AXIS)
	{
	return new Dimension( mainTotal, crossMax);
	}
	else
	    return new Dimension( crossMax, mainTotal);
    }

    /**
     * @return	every child at the largest maximum size, plus padding and margins
     */
    public Dimension maximumLayoutSize(Container target)
    {
	int mainTotal = 0; // items on main axis
	int crossMax = 0; // items on perpendicular
	int components = target.countComponents();
	int max = 0;
		for( int i = 0; i < components; i++) {
	    Component c = target.getComponent(i);
	    Dimension maxSize = c.getMaximumSize();
	    if(_axis == EqualBox.X_AXIS) {
		    if(  maxSize.width > max) {
		        max = maxSize.width;
            }
            }
            else {
                if(  maxSize.height > max) {
                    max = maxSize.height;
                }
                }
            }
	for( int i = 0; i < components; i++) {
	    Component c = target.getComponent(i);
	    Dimension maxSize = c.getMaximumSize();
	    int extent = 0;
	    if(_axis == EqualBox.X_AXIS) {
		extent = maxSize.height;
	    }
	else {
		extent = maxSize.width;
	}

	    if( extent > crossMax) 
		crossMax = extent;
	}
	// add the child padding
	mainTotal = _childPadding * (components -1);
	// The product can overflow int when a child reports a very large maximum.
	mainTotal += (max * components);
	crossMax += _margin;
	crossMax += _margin;

	if( _axis == EqualBox.X_AXIS)
	{
	return new Dimension( mainTotal, crossMax);
	}
	else
	    return new Dimension( crossMax, mainTotal);
    }

    // properties
    private int _axis = EqualBox.X_AXIS;
    private int _margin;
    private int _childPadding;
}
