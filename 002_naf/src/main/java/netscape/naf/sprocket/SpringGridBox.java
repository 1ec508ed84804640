package netscape.naf.sprocket;


import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * Lays out objects in a grid whose rows and columns
 * are each controlled by a spring.
 *
 * @see Spring
 */
public class SpringGridBox extends DebugBox {

    
    /**
     * constructor.
     */
    public SpringGridBox() {
        // The grid layout is installed here. getLayoutManager casts getLayout(), so setting any
        // other layout would make every method below fail with a ClassCastException.
        super();
        setToolTipText("grid box");
        setLayout(new SpringGridLayout());
    }

    
    /**
     * set the spacing between columns
     *
     * @param size the space between columns
     */
    public void setColumnSpacing(int size) {
        getLayoutManager().setColumnSpacing(size);
    }


    /**
     * set the spacing between rows
     *
     * @param size the spacing between rows
     */
    public void setRowSpacing(int size) {
        getLayoutManager().setRowSpacing(size);
    }


    //
    // add/insert columns and rows
    //


    /**
     * add a column spring to the grid
     *
     * @param spring the spring to add
     * @return the added spring
     */
    public Spring addColumn(Spring spring) {
        getLayoutManager().addColumn(spring);
        return spring;
    }


    /**
     * add a flexible column to the grid
     *
     * @return the spring of the new column
     */
    public Spring addFlexibleColumn() {
        Spring spring = new Spring();
        getLayoutManager().addColumn(spring);
        return spring;
    }



    /**
     * add a fixed (strut) column to the grid
     *
     * @return the spring of the new column
     */
    public Spring addFixedColumn() {
        Spring spring = new Spring();
        // A fixed column is a spring whose constant is STRUT_CONSTANT. paintChildren draws a
        // spring with constant 0 as a strut.
        spring.setSpringConstant(Spring.STRUT_CONSTANT);
        getLayoutManager().addColumn(spring);
        return spring;
    }





    /**
     * insert a column spring at a particular index
     *
     * @param spring the spring to insert
     * @param index the index at which to insert
     * @return the inserted spring
     */
    public Spring insertColumn(Spring spring, int index) {
        getLayoutManager().insertColumn(spring, index);
        return spring;
    }


    /**
     * insert a flexible column at a particular index
     *
     * @param index the index at which to insert
     * @return the spring of the new column
     */
    public Spring insertFlexibleColumn(int index) {
        Spring spring = new Spring();
        getLayoutManager().insertColumn(spring, index);
        return spring;
    }



    /**
     * insert a fixed (strut) column at a particular index
     *
     * @param index the index at which to insert
     * @return the spring of the new column
     */
    public Spring insertFixedColumn(int index) {
        Spring spring = new Spring();
        spring.setSpringConstant(Spring.STRUT_CONSTANT);
        getLayoutManager().insertColumn(spring, index);
        return spring;
    }
    



    /**
     * remove the column at a particular index.
     *
     * @param index the column to remove.
     * @return the removed spring
     */
    public Spring removeColumn(int index) {
        return getLayoutManager().removeColumn(index);
    }




    /**
     * replace a column at a particular index
     *
     * @param spring the Spring to add
     * @param index the column to replace
     */
    public Spring replaceColumn(Spring spring, int index) {
        return getLayoutManager().replaceColumn(spring, index);
    }





    /**
     * add a row spring to the grid
     *
     * @param spring the spring to add
     * @return the added spring
     */
    public Spring addRow(Spring spring) {
        getLayoutManager().addRow(spring);
        return spring;
    }


    /**
     * add a flexible row to the grid
     *
     * @return the spring of the new row
     */
    public Spring addFlexibleRow() {
        Spring spring = new Spring();
        getLayoutManager().addRow(spring);
        return spring;
    }



    /**
     * add a fixed (strut) row to the grid
     *
     * @return the spring of the new row
     */
    public Spring addFixedRow() {
        Spring spring = new Spring();
        spring.setSpringConstant(Spring.STRUT_CONSTANT);
        getLayoutManager().addRow(spring);
        return spring;
    }


    /**
     * insert a row spring at a particular index
     *
     * @param spring the spring to insert
     * @param index the index at which to insert
     * @return the inserted spring
     */
    public Spring insertRow(Spring spring, int index) {
        getLayoutManager().insertRow(spring, index);
        return spring;
    }


    /**
     * insert a flexible row at a particular index
     *
     * @param index the index at which to insert
     * @return the spring of the new row
     */
    public Spring insertFlexibleRow(int index) {
        Spring spring = new Spring();
        getLayoutManager().insertRow(spring, index);
        return spring;
    }



    /**
     * insert a fixed (strut) row at a particular index
     *
     * @param index the index at which to insert
     * @return the spring of the new row
     */
    public Spring insertFixedRow(int index) {
        Spring spring = new Spring();
        spring.setSpringConstant(Spring.STRUT_CONSTANT);
        getLayoutManager().insertRow(spring, index);
        return spring;
    }
    



    /**
     * remove the row at a particular index.
     *
     * @param index the row to remove.
     * @return the removed spring
     */
    public Spring removeRow(int index) {
        return getLayoutManager().removeRow(index);
    }




    /**
     * replace a row at a particular index
     *
     * @param spring the Spring to add
     * @param index the row to replace
     */
    public Spring replaceRow(Spring spring, int index) {
        return getLayoutManager().replaceRow(spring, index);

    }




    /**
     * convenience method to get the layout
     * manager
     */
    protected SpringGridLayout getLayoutManager() {
        // Throws ClassCastException if the layout has been replaced with something other than
        // SpringGridLayout.
        return (SpringGridLayout)getLayout();
    }

    

    /**
     * removes all previous columns, then adds this set
     * of columns.
     *
     * @param springs the springs to set
     */
    public void setColumns(Spring[] springs) {
        SpringGridLayout layout = getLayoutManager();
        // All existing columns are cleared first, so passing an empty array leaves the grid with
        // no columns.
        layout.removeAllColumns();
        for (int i = 0; i < springs.length; i++) {
            layout.addColumn(springs[i]);
        }
    }

    

    /**
     * removes all previous rows, then adds this set
     * of rows.
     *
     * @param springs the springs to set
     */
    public void setRows(Spring[] springs) {
        SpringGridLayout layout = getLayoutManager();
        layout.removeAllRows();
        for (int i = 0; i < springs.length; i++) {
            layout.addRow(springs[i]);
        }
    }

    /**
     * overridden so that we can 
     * display debugging stuff for the layout
     *
     * @param event the mouse event
     */
    public String getToolTipText(MouseEvent event) {
        // A null tip means no tooltip appears outside debug mode.
        if (!isDebug()) {
            return null;
        }
        SpringGridLayout layout = getLayoutManager();

        int ex = event.getX();
        int ey = event.getY();

        // get the total # of columns, total # of rows
        int rows = layout.rowCount();
        int columns = layout.columnCount();

        // box padding
        int pad = 8;

        // box inset
        int box_pad = 2;
        
        // start points
        int y = pad + box_pad;
        int x = pad + box_pad;

        // padding between columns and rows
        int columnPad = layout.getColumnSpacing();
        int rowPad = layout.getRowSpacing();
        
        // A pointer in the left strip, inside pad + box_pad, is over the row markers. Rows are
        // walked from the top, in the same order they are painted.
        if (ex < (pad + box_pad)) {
            // loop through for each row
            for (int row = 0; row < rows; row++) {
                // get the appropriate height,
                int height = layout.getRowHeight(row);
                int pref = layout.getRowPreferredHeight(row);
                int min = layout.getRowMinHeight(row);
                int max = layout.getRowMaxHeight(row);
                Spring spring = layout.getRowAt(row);
                
                // look for a match
                if (ey >= y && ey < (y + height)) {
                    return getToolTip(spring, pref, min, max, height);
                }
                
                // adjust y
                y += height + rowPad;
            }
        }

        // A pointer in the top strip is over the column markers. A point in the top-left corner is
        // tested against the rows first and then the columns.
        if (ey < (pad + box_pad)) {
            // loop through for each column
            for (int col = 0; col < columns; col++) {
                // now, get the appropriate width
                int width = layout.getColumnWidth(col);
                int pref = layout.getColumnPreferredWidth(col);
                int min = layout.getColumnMinWidth(col);
                int max = layout.getColumnMaxWidth(col);
                Spring spring = layout.getColumnAt(col);

                // look for a match, then adjust x
                if (ex >= x && ex < (x + width)) {
                    return getToolTip(spring, pref, min, max, width);
                }
                x += width + columnPad;
            }
            
            // finally, return the general tip...
            return "Grid";
        }

        return "Grid";
    }



    /**
     * paint this component
     */
    protected void paintChildren(Graphics g) {
        // let the children draw first
        super.paintChildren(g);

        // get the layout manager
        SpringGridLayout layout = getLayoutManager();

        // if we're not in debug, we won't do the drawing
        if (!layout.isDebug()) {
            // Children paint before this check, so only the debug overlay is skipped.
            return;
        }

        // make sure the color is black
        g.setColor(Color.black);

        // do the outline
        g.drawRect(1, 1, getWidth() - 2, getHeight() - 2);

        // get the total # of columns, total # of rows
        int rows = layout.rowCount();
        int columns = layout.columnCount();

        // box padding
        int pad = 8;

        // box inset
        int box_pad = 2;
        
        // start points
        int y = pad + box_pad;
        int x = pad + box_pad;

        // padding between columns and rows
        int columnPad = layout.getColumnSpacing();
        int rowPad = layout.getRowSpacing();
        
        // loop through for each row
        for (int row = 0; row < rows; row++) {
            // get the appropriate height, 
            int height = layout.getRowHeight(row);
            Spring spring = layout.getRowAt(row);
            // A constant of exactly 0 is drawn as a strut, and any other value is drawn as a
            // spring.
            if (spring.getSpringConstant() == 0) {
                // The markers are centred in the 8 pixel strip at pad / 2 + box_pad = 6, while the
                // cells start at pad + box_pad = 10.
                drawVerticalStrut(g, pad / 2 + box_pad, y, height);
            } else {
                drawVerticalSpring(g, pad / 2 + box_pad, y, height);
            }

            // adjust y
            y += height + rowPad;
        }

        // loop through for each column
        for (int col = 0; col < columns; col++) {
            // now, get the appropriate width
            int width = layout.getColumnWidth(col);
            Spring spring = layout.getColumnAt(col);

            // draw the springs, and adjust x
            if (spring.getSpringConstant() == 0) {
                drawHorizontalStrut(g, x, pad / 2 + box_pad, width);
            } else {
                drawHorizontalSpring(g, x, pad / 2 + box_pad, width);
            }
            x += width + columnPad;
        }

        // draw the knob in the top
        // left hand corner...
        drawKnob(g, box_pad + (pad / 2) - 1, box_pad + (pad / 2) - 1);
    }
}
