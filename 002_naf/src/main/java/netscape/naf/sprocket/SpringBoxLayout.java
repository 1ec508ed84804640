package netscape.naf.sprocket;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.Enumeration;

import netscape.naf.util.FastVector;

/**
 * this layout manager is used for laying out columns or rows of
 * flexible components that have minimum, preferred and maximum
 * sizes, as well as spring factors.
 */
public class SpringBoxLayout extends BaseSpringLayout {
    
    
    /**
     * get the axis
     *
     * @return the axis
     */
    public int getAxis() {
        return _axis;
    }


    /**
     * set the axis
     *
     * @param direction the axis to set
     */
    public void setAxis(int direction) {
        _axis = direction;
    }


    /**
     * set the margin
     *
     * @param margin the margin to set
     */
    public void setMargin(int margin) {
        _left = margin;
        _right = margin;
        _top = margin;
        _bottom = margin;
    }


    /**
     * set the left margin
     *
     * @param margin the left margin to set
     */
    public void setLeftMargin(int margin) {
        _left = margin;
    }

    /**
     * set the right margin
     *
     * @param margin the right margin to set
     */
    public void setRightMargin(int margin) {
        _right = margin;
    }


    /**
     * set the top margin
     *
     * @param margin the top margin to set
     */
    public void setTopMargin(int margin) {
        _top = margin;
    }


    /**
     * set the bottom margin
     *
     * @param margin the bottom margin to set
     */
    public void setBottomMargin(int margin) {
        _bottom = margin;
    }


    /**
     * get the average of the four margins
     *
     * @return the margin
     */
    public int getMargin() {
        return (_left + _right + _top + _bottom) / 4;
    }
    /**
     * get the left margin
     *
     * @return the left margin
     */
    public int getLeftMargin() {
        return _left;
    }
    /**
     * get the right margin
     *
     * @return the right margin
     */
    public int getRightMargin() {
        return _right;
    }


    /**
     * get the top margin
     *
     * @return the top margin
     */
    public int getTopMargin() {
        return _top;
    }




    /**
     * get the bottom margin
     *
     * @return the bottom margin
     */
    public int getBottomMargin() {
        return _bottom;
    }


    /**
     * set the padding between children
     *
     * @param padding the padding to set
     */
    public void setChildPadding(int padding) {
        _childPadding = padding;
    }


    /**
     * get the padding between children
     *
     * @return the padding
     */
    public int getChildPadding() {
        return _childPadding;
    }


    /**
     * add a spring to the spring box
     *
     * @param spring the spring to add
     */
    public void addSpring(Spring spring) {
        _springs.addElement(spring);
    }


    /**
     * insert a spring at a particular position
     *
     * @param spring the spring to insert
     * @param index the position at which to insert this new 
     *    spring
     */
    public void insertSpring(Spring spring, int index) {
        if (index == _springs.size()) {
            _springs.addElement(spring);
        } else {
            _springs.insertElementAt(spring, index);
        }
    }


    /**
     * get an enumerator for all of the springs in the
     * spring box.
     *
     * @return an enumerator for all of the springs
     */
    public Enumeration springs() {
        return _springs.elements();
    }


    /**
     * remove a particular spring
     *
     * @param index the index of the spring to remove
     * @return the spring at that particular location
     */
    public Spring removeSpringAt(int index) {
        Spring spring = (Spring)_springs.elementAt(index);
        _springs.removeElementAt(index);
        return spring;
    }


    /**
     * get the spring at a particular location
     *
     * @param index the index of the spring to get
     * @return the spring at that particular location
     */
    public Spring getSpringAt(int index) {
        return (Spring)_springs.elementAt(index);
    }


    /**
     * set a spring at a particular index
     *
     * @param index the index at which to set the spring
     * @param spring the spring to set
     */
    public void setSpringAt(int index, Spring spring) {
        _springs.setElementAt(spring, index);
    }

    /**
     * get the count of springs
     *
     * @return the number of springs in the box.
     */
    public int count() {
        return _springs.size();
    }


    //
    // LayoutManager interface
    //


    /**
     * layout a container
     *
     * @param parent the parent to layout
     *
     * @see java.awt.LayoutManager
     */
    public void layoutContainer(Container parent) { 

        // get the total # of components
        int components = parent.countComponents();
        // Only the first min(components, springs) children are placed; a child with no matching
        // spring keeps its old bounds, and a spring with no child is ignored.
        int springs = _springs.size();

        // get the size of our parent container
        Dimension size = parent.getSize();

        // get minimum layout size
        Dimension min = minimumLayoutSize(parent);

        // make sure the size isn't less than minimum
        if (size.width < min.width) {
            // Grow the working size up to the minimum so the spring stretch is never asked to fit
            // less than the summed minimum sizes.
            size.width = min.width;
        }
        if (size.height < min.height) {
            size.height = min.height;
        }


        // we are about to use our parent to help us
        // lay out all of our components
        Insets insets = parent.getInsets();

        // find the height and width available
        // to us
        int width = size.width - (_left + _right + insets.left + insets.right);
        // Space left for children after the margins and the parent insets. Both the along and the
        // across extent are taken from this.
        int height = size.height - (_top + _bottom + insets.top + insets.bottom);

        // these start with the origin for children layout
        int alongOffset = 0;
        int acrossOffset = 0;

        // if we are doing debug painting, we adjust
        // the layout
        if (isDebug()) {
            // Debug painting reserves room for the drawn springs: a 2 pixel border on every side,
            // plus 8 more pixels across the axis for the spring markers, so the across offset
            // becomes 10.
            alongOffset += 2;
            acrossOffset += 10;
            width -= 4;
            height -= 4;
            // With axis 0 the markers run along the top, so the lost 8 pixels come out of the
            // height. Otherwise they run down the left side and come out of the width.
            if (getAxis() == 0) {
                height -= 8;
            } else {
                width -= 8;
            }
        }

        // if we're laying our columns, there is a width
        // minus the total offset.
        if (getAxis() == 0) {
            // Padding sits only between children. With 3 children and padding 5, 10 pixels are
            // removed. With no children this adds padding back, because components - 1 is -1.
            width -= (_childPadding * (components - 1));
            // For a horizontal box, "along" is x and starts after the left margin and inset, and
            // "across" is y and starts after the top margin and inset.
            alongOffset += (_left + insets.left);
            acrossOffset += (_top + insets.top);
        } 
        // if we're laying out rows, then subtract height if
        // the offset between children.
        else {
            height -= (_childPadding * (components - 1));
            // For a vertical box the roles swap: along is y and across is x.
            acrossOffset += (_left + insets.left);
            alongOffset += (_top + insets.top);
        }

        // a local array
        Spring[] springArray = (Spring[])_springs.getArray();
        Component[] componentArray = parent.getComponents();


        // loop through and create a new data spring
        for (int i = 0; (i < components && i < springs); i++) {
            // springArray and componentArray are indexed together, so spring i always sizes child
            // i.
            Spring spring = springArray[i];
            Component component = componentArray[i];

            // each component in the box knows it's minimum,
            // preferred and maximum size.
            Dimension preferredSize = getPreferredSizeFor(component, spring);
            Dimension minSize = getMinSizeFor(component, spring);
            Dimension maxSize = getMaxSizeFor(component, spring);

            // Read before clamping. The constant is passed unchanged into the data spring along
            // with the clamped sizes.
            double springConstant = spring.getSpringConstant();

            // make sure if they're crazy they'll just get what we allow
            if (maxSize.width < minSize.width) {
                // Keep min <= max so the data spring gets a valid range even when a component or
                // spring reports a maximum below its minimum.
                maxSize.width = minSize.width;
            }
            if (maxSize.height < minSize.height) {
                maxSize.height = minSize.height;
            }

            // finally, make sure the preferred
            // size is ok too.
            if (preferredSize.width < minSize.width) {
                // Preferred is only raised to the minimum. It is never lowered to the maximum, so
                // preferred can still be above max.
                preferredSize.width = minSize.width;
            }
            if (preferredSize.height < minSize.height) {
                preferredSize.height = minSize.height;
            }

            // create a new data spring. The data springs will be
            // stretched. At the end the _springVector will have
            // the stretched data in it.
            DataSpring dataSpring = null;
            // Only the main-axis sizes go into the data spring. The cross axis is not stretched
            // and always gets the full width or height.
            if (getAxis() == 0) {
                // store the data in the local spring vector
                // along the x axis
                dataSpring = new DataSpring(preferredSize.width, springConstant, 
                                            minSize.width, maxSize.width);
            }
            else { 
                // store the data in the local spring vector
                // along the y axis
                dataSpring = new DataSpring(preferredSize.height, springConstant, 
                                            minSize.height, maxSize.height); 
            }
            // _springVector is a field that is reused between calls, so it must be empty here. The
            // removeAllElements at the end of this method keeps that true.
            _springVector.addElement(dataSpring);
        }

        // stretch along the axis.
        if (getAxis() == 0) {
            // stretch across the space available
            _springVector.stretch(width);
        } else {
            // stretch in the y axis
            _springVector.stretch(height);
        }

        // now, grab the springs from the spring vector
        DataSpring dataSprings[] = (DataSpring[])_springVector.getArray();

        // loop through and layout the components
        for (int i = 0; (i < components && i < springs); i++) {
            Component component = componentArray[i];
            // Data spring i was added for child i in the loop above, so the indices still line up.
            DataSpring dataSpring = dataSprings[i];

            // if we're stretching in X layout one element
            // to the right of the last.
            if (getAxis() == 0) {
                // The height here is the whole across extent, so every child in a row gets the
                // same height whatever its own preferred or maximum height.
                component.setBounds(alongOffset, acrossOffset, 
                                    dataSpring._currentSize, height);
                // The running offset adds the padding after each child. A trailing pad after the
                // last child is harmless because nothing follows it.
                alongOffset += dataSpring._currentSize + _childPadding;
            }
            // if we're stretching in Y, layout one element
            // below the last.
            else {
                component.setBounds(acrossOffset, alongOffset, 
                                    width, 
                                    dataSpring._currentSize);
                // Vertical case: every child gets the full width, and the offset moves down by the
                // stretched height plus the padding.
                alongOffset += dataSpring._currentSize + _childPadding;
            }
        }

        // compact
        _springVector.removeAllElements();
    }

    /**
     * get the minimum size or the strut/spring size.
     */
    private Dimension getMinSizeFor(Component component, Spring spring) {
        // Component sizes are capped at IDebugLayoutManager.MAX, so very large values such as
        // Integer.MAX_VALUE do not overflow the sums below.
        Dimension size =  component.getMinimumSize();
        if (size.width > IDebugLayoutManager.MAX) {
            size.width = IDebugLayoutManager.MAX;
        }
        if (size.height > IDebugLayoutManager.MAX) {
            size.height = IDebugLayoutManager.MAX;
        }
        // A size set on the spring replaces the component's size only along the axis. The cross
        // axis always uses the component's own size.
        if (getAxis() == 0) {
            if (spring.isMinimumSizeSet()) {
                size.width = spring.getMinimumSize();
            }
        } else {
            if (spring.isMinimumSizeSet()) {
                size.height = spring.getMinimumSize();
            }
        }
        return size;
    }

    /**
     * get the preferred size or the strut/spring size.
     */
    private Dimension getPreferredSizeFor(Component component, Spring spring) {
        Dimension size = null;
        // getPreferredSizeFor applies the same cap and the same axis-only override as
        // getMinSizeFor, using the spring's preferred size.
        size = component.getPreferredSize();
        if (size.width > IDebugLayoutManager.MAX) {
            size.width = IDebugLayoutManager.MAX;
        }
        if (size.height > IDebugLayoutManager.MAX) {
            size.height = IDebugLayoutManager.MAX;
        }
        if (getAxis() == 0) {
            if (spring.isPreferredSizeSet()) {
                size.width = spring.getPreferredSize();
            }
        } else {
            if (spring.isPreferredSizeSet()) {
                size.height = spring.getPreferredSize();
            }
        }
        return size;
    }

    /**
     * get the maximum size or the strut/spring size.
     */
    private Dimension getMaxSizeFor(Component component, Spring spring) {
        Dimension size = null;
        // getMaxSizeFor applies the same cap and the same axis-only override, using the spring's
        // maximum size.
        size =  component.getMaximumSize();
        if (size.width > IDebugLayoutManager.MAX) {
            size.width = IDebugLayoutManager.MAX;
        }
        if (size.height > IDebugLayoutManager.MAX) {
            size.height = IDebugLayoutManager.MAX;
        }
        if (getAxis() == 0) {
            if (spring.isMaximumSizeSet()) {
                size.width = spring.getMaximumSize();
            }
        } else {
            if (spring.isMaximumSizeSet()) {
                size.height = spring.getMaximumSize();
            }
        }
        return size;
    }


    /**
     * the preferred layout size depends on the 
     * amounts of spring and strut ("notional size").
     * it's not the actual size of the container.
     */
    public Dimension preferredLayoutSize(Container target) {

        // get our parent Insets
        Insets insets = target.getInsets();

        // Sums preferred sizes along the axis. Across the axis it keeps the largest child, because
        // children sit side by side.
        int mainTotal = 0; // sum of preferred sizes along the axis
        int crossMax = 0; // max of cross dimension

        // get the total # of components
        int components = target.countComponents();
        int springs = _springs.size();

        // a local array
        Spring[] springArray = (Spring[])_springs.getArray();
        Component[] componentArray = target.getComponents();

        // loop through and sum up the sizes
        for (int i = 0; (i < components && i < springs); i++) {
            Spring spring = springArray[i];
            Component component = componentArray[i];

            // get the preferred size
            Dimension preferredSize = getPreferredSizeFor(component, spring);
            int extent = 0;

            // if we're laying out horizontally
            if (getAxis() == 0) {
                mainTotal += preferredSize.width;
                extent = preferredSize.height;
            } else {
                mainTotal += preferredSize.height;
                extent = preferredSize.width;
            }

            // keep the largest extent in the cross axis
            if (extent > crossMax) {
                crossMax = extent;
            }
        } // for

        // add up total
        mainTotal += (_childPadding * (components - 1));

        // if we have a horizontal box, then layout the children
        // with left to right, and top to bottom. Otherwise, layout
        // in reverse
        if (getAxis() == 0) {
            // Margins and insets are added to whichever totals map to width and height, so the
            // result is in x/y terms, not along/across.
            mainTotal += (_left + _right + insets.left + insets.right);
            crossMax += (_top + _bottom + insets.top + insets.bottom);
        } else {
            mainTotal += (_top + _bottom + insets.top + insets.bottom);
            crossMax += (_left + _right + insets.left + insets.right);
        }


        // if we're doing debug, enlarge the box
        if (isDebug()) {
            // Matches the debug reservation in layoutContainer: 4 along the axis (2 per side), and
            // 4 + 8 = 12 across it.
            crossMax += 12;
            mainTotal += 4; // plus minor adjustment
        }

        // return a dimension of the appropriate size
        if (getAxis() == 0) {
            return new Dimension(mainTotal, crossMax);
        }

        // otherwise, we're vertically aligned...
        return new Dimension(crossMax, mainTotal);
    }


    /**
     * minimumLayoutSize is just the sum of all the min
     * sizes rather than the preferred sizes.
     */
    public Dimension minimumLayoutSize(Container target) {
        // get our parent Insets
        Insets insets = target.getInsets();

        // A strut cannot shrink, so it counts at its preferred size even in the minimum sum.
        int mainTotal = 0; // sum of minimum sizes along the axis, struts at preferred size
        int crossMax = 0; // max of cross dimension

        // get the total # of components
        int components = target.countComponents();
        int springs = _springs.size();

        // a local array
        Spring[] springArray = (Spring[])_springs.getArray();
        Component[] componentArray = target.getComponents();

        // loop through and sum up the sizes
        for (int i = 0; (i < components && i < springs); i++) {
            Spring spring = springArray[i];
            Component component = componentArray[i];

            // get the min size
            Dimension minSize = getMinSizeFor(component, spring);
            int extent = 0;

            // include strut as a preferred size
            if (getAxis() == 0) {
                if (spring.isStrut()) {
                    Dimension preferredSize
                        = getPreferredSizeFor(component, spring);
                    mainTotal += preferredSize.width;
                } else {
                    mainTotal += minSize.width;
                }
                // The cross extent uses the minimum size even for struts; only the main axis
                // switches to preferred.
                extent = minSize.height;
            } else {
                if (spring.isStrut()) {
                    Dimension preferredSize 
                        = getPreferredSizeFor(component, spring);
                    mainTotal += preferredSize.height;
                } else {
                    mainTotal += minSize.height;
                }
                extent = minSize.width;
            }

            // keep the largest extent in the cross axis
            if (extent > crossMax) {
                crossMax = extent;
            }

        } // for

        // add up total
        mainTotal += (_childPadding * (components - 1));

        // if we have a horizontal box, then layout the children
        // with left to right, and top to bottom. Otherwise, layout
        // in reverse
        if (getAxis() == 0) {
            mainTotal += (_left + _right + insets.left + insets.right);
            crossMax += (_top + _bottom + insets.top + insets.bottom);
        } else {
            mainTotal += (_top + _bottom + insets.top + insets.bottom);
            crossMax += (_left + _right + insets.left + insets.right);
        }

        // if we're doing debug, enlarge the box
        if (isDebug()) {
            crossMax += 12;
            mainTotal += 4; // plus minor adjustment
        }

        // return a dimension of the appropriate size
        if (getAxis() == 0) {
            return new Dimension(mainTotal, crossMax);
        }

        // otherwise, we're vertically aligned...
        return new Dimension(crossMax, mainTotal);
    }


    /**
     * maximum layout size 
     */
    public Dimension maximumLayoutSize(Container target) {
        // get our parent Insets
        Insets insets = target.getInsets();

        // A strut cannot grow, so it counts at its preferred size in the maximum sum as well.
        int mainTotal = 0; // sum of maximum sizes along the axis, struts at preferred size
        int crossMax = 0; // max of cross dimension

        // get the total # of components
        int components = target.countComponents();
        int springs = _springs.size();

        // a local array
        Spring[] springArray = (Spring[])_springs.getArray();
        Component[] componentArray = target.getComponents();

        // loop through and sum up the sizes
        for (int i = 0; (i < components && i < springs); i++) {
            Spring spring = springArray[i];
            Component component = componentArray[i];

            // get the max size
            Dimension maxSize = getMaxSizeFor(component, spring);
            int extent = 0;

            // include strut as preferred size
            if (getAxis() == 0) {
                int size = maxSize.width;
                if (spring.isStrut()) {
                    Dimension preferredSize 
                        = getPreferredSizeFor(component, spring);
                    size = preferredSize.width;
                }
                mainTotal += size;                
                // The cross extent is the largest maximum, so the result is as big as the tallest
                // or widest child allows.
                extent = maxSize.height;
            } else {
                int size = maxSize.height;
                if (spring.isStrut()) {
                    Dimension preferredSize 
                        = getPreferredSizeFor(component, spring);
                    size = preferredSize.height;
                }
                mainTotal += size;
                extent = maxSize.width;
            }

            // keep the largest extent in the cross axis
            if (extent > crossMax) {
                crossMax = extent;
            }
        } // for

        // add up total
        mainTotal += (_childPadding * (components - 1));

        // if we have a horizontal box, then layout the children
        // with left to right, and top to bottom. Otherwise, layout
        // in reverse
        if (getAxis() == 0) {
            mainTotal += (_left + _right + insets.left + insets.right);
            crossMax += (_top + _bottom + insets.top + insets.bottom);
        } else {
            mainTotal += (_top + _bottom + insets.top + insets.bottom);
            crossMax += (_left + _right + insets.left + insets.right);
        }

        // if we're doing debug, enlarge the box
        if (isDebug()) {
            // The same debug enlargement as the preferred and minimum sizes, so all three stay
            // consistent.
            crossMax += 12;
            mainTotal += 4; // plus minor adjustment
        }

        // return a dimension of the appropriate size
        if (getAxis() == 0) {
            return new Dimension(mainTotal, crossMax);
        }

        // otherwise, we're vertically aligned...
        return new Dimension(crossMax, mainTotal);
    }


    /**
     * our springs
     */
    private FastVector _springs = new SpringVector();

    /**
     * our margins
     */
    private int _left;
    /**
     * The margins are independent; getMargin returns their integer average, which can round down.
     */
    private int _right;
    private int _top;
    private int _bottom;

    /**
     * our padding between children of the spring box
     */
    private int _childPadding;


    /**
     * our primary (first) axis; 0 lays children out horizontally
     */
    private int _axis = 0;


    /**
     * our spring vector to help us lay out the spring box
     */
    private DataSpringVector _springVector = new DataSpringVector();
}
