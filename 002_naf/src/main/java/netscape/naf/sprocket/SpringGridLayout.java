/*
 * Lays out a container's components in a grid of row and column springs, filling it row by row, so
 * component i goes to row i / columns and column i % columns. layoutContainer first lets
 * calculateRows and calculateColumns fold each row's and column's cells into one DataSpring. These
 * are then stretched to the container's size less spacing, and the stretched sizes are used to set
 * each component's bounds. calculateSizeFor sums the same per-cell sizes for the preferred,
 * minimum and maximum layout sizes. The stretched vectors are refilled on each layout, and the
 * introspection getters read whatever the last layout left there.
 */
package netscape.naf.sprocket;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.Enumeration;

/**
 * This class is responsible for the layout of a set of components into
 * a grid. The components fill the grid row by row. The layout of the grid
 * is affected by the spacing set for rows and columns, and by the
 * properties of the springs assigned to rows and columns.
 */
public class SpringGridLayout extends BaseSpringLayout
{
    //
    //--Public interface
    //

    public void setColumnSpacing( int size ) { _columnSpacing = size; }
    public void setRowSpacing( int size ) { _rowSpacing = size; }

    public int getColumnSpacing() { return _columnSpacing; }
    public int getRowSpacing() { return _rowSpacing; }

    /**
     * The index of a row or column spring in its vector is its grid position, so inserting or
     * removing one shifts every later component into a different cell.
     */
    public Spring addColumn( Spring spring )
        { _columns.addElement( spring ); return spring; }
    public Spring insertColumn( Spring spring, int index )
        { _columns.insertElementAt( spring, index); return spring; }
    public Spring addRow( Spring spring )
        { _rows.addElement( spring ); return spring; }
    public Spring insertRow( Spring spring, int index )
        { _rows.insertElementAt( spring, index); return spring; }

    /**
     * Returns the removed spring; the Vector lookup fails on an index outside 0 to rowCount() - 1.
     */
    public Spring removeRow( int index ) {
        Spring removed =(Spring)_rows.elementAt(index );
        _rows.removeElementAt(index);
        return removed;
    }

    public Spring removeColumn( int index ) {
        Spring removed =(Spring)_columns.elementAt(index );
        _columns.removeElementAt(index);
        return removed;
    }

    public void removeAllColumns( ) {
        _columns.removeAllElements();
    }

    public void removeAllRows( ) {
       _rows.removeAllElements();
    }


    /**
     * Returns the spring that was replaced, so a caller can restore it later.
     */
    public Spring replaceColumn( Spring spring, int index )
    {   Spring old = (Spring)_columns.elementAt(index );
        _columns.setElementAt( spring, index);
        return old;
    }

    public Spring replaceRow( Spring spring, int index ) {
        Spring old = (Spring)_rows.elementAt(index );
        _rows.setElementAt( spring, index);
        return old;
    }

    /**
     * The enumeration walks the live spring vector rather than a copy, so changing springs while
     * enumerating affects what it yields.
     */
    public Enumeration columns(){
      return _columns.elements();
    }
    public Enumeration rows(){
      return _rows.elements();
    }

    public Spring removeColumnAt( int index )
        { Spring removed =(Spring)_columns.elementAt(index );
          _columns.removeElementAt(index);
          return removed;
        }

    public Spring getColumnAt( int index )
        { return (Spring)_columns.elementAt(index ); }

    public void setColumnAt( int index, Spring spring )
        { _columns.setElementAt(spring, index); }

    public int columnCount( )
        { return _columns.size(); }

    public Spring removeRowAt( int index )
        { Spring removed =(Spring)_rows.elementAt(index );
          _rows.removeElementAt(index);
          return removed;
        }

    public Spring getRowAt( int index )
        { return (Spring)_rows.elementAt(index ); }

    public void setRowAt( int index, Spring spring )
        { _rows.setElementAt(spring, index); }

    public int rowCount( )
        { return _rows.size(); }

    /**
     * Builds one DataSpring per row from every cell in that row, then stretches the set to the
     * container's height. Cells past the last component count as null components, so they get the
     * fixed sizes of the get methods below.
     */
    private void calculateRows(Container mainContainer) {

       // Results of the previous layout are dropped first, so the stretched rows always match the
       // current row springs one to one.
       _stretchedRows.removeAllElements();
       // In debug mode 12 is reserved from the available height, which leaves room for the 10
       // indent used by layoutContainer.
       int pad = isDebug()?12:0;
       int rows = _rows.size();
       int columns = _columns.size();
       int offset = 0;
       int components = mainContainer.countComponents();
       int rowPreferredHeight = 0;
       int rowMaxHeight = IDebugLayoutManager.MAX;
       int rowMinHeight = 0;

       Spring[] springArray = (Spring[]) _rows.getArray();
       Component[] compArray = mainContainer.getComponents();

       // offset is the index of the row's first component, so with 3 columns, row 1 reads
       // components 3, 4 and 5.
       for (int row = 0; row < rows; row++) {
           Spring spring = springArray[row];
           for (int cell = 0; cell < columns; cell++){
               Component component = null;
               // A grid can hold more cells than the container has components; the remaining cells
               // stay null.
               if (components > offset + cell)
                 component =  compArray[offset + cell];

               int preferredHeight = getPreferredHeight(component, spring);
               int minHeight = getMinHeight(component, spring);
               int maxHeight = getMaxHeight(component, spring);

               // Each cell is clamped so that min <= preferred and min <= max before it is folded
               // into the row. For example, min 30, preferred 20 and max 25 become 30, 30 and 30.
               if (maxHeight < minHeight)
                 maxHeight = minHeight;
               if (preferredHeight < minHeight)
                 preferredHeight = minHeight;

               // A row's preferred and minimum heights are the largest of its cells, so the
               // tallest component decides the row.
               if ( preferredHeight > rowPreferredHeight)
                      rowPreferredHeight = preferredHeight;
               if ( minHeight > rowMinHeight )
                      rowMinHeight = minHeight;
               if ( maxHeight > rowMaxHeight )
                      rowMaxHeight = maxHeight;
           }
          // The row spring's constant is carried over, so stretch shares extra or missing space by
          // the springs the caller set.
          _stretchedRows.addElement(
            new DataSpring(rowPreferredHeight, spring.getSpringConstant(),
                           rowMinHeight,
                           rowMaxHeight));
          // The per-row accumulators are reset here, or the next row would start from this row's
          // maxima.
          rowPreferredHeight = 0;
          rowMaxHeight = IDebugLayoutManager.MAX;
          rowMinHeight = 0;
          offset += columns;
       }
       Dimension size = mainContainer.getSize();
       // The space between rows is taken off before stretching. For example, height 200, row
       // spacing 5, 3 rows and no debug give 200 - 10 = 190 to share.
       size.height -= _rowSpacing * (_rows.size() - 1) + pad;
       _stretchedRows.stretch(size.height);
    }


    /**
     * Mirrors calculateRows for columns, folding each column's cells and stretching the set to the
     * container's width.
     */
    private void calculateColumns(Container mainContainer) {

       _stretchedColumns.removeAllElements();
       int pad = isDebug()?12:0;
       int rows = _rows.size();
       int columns = _columns.size();
       int components = mainContainer.countComponents();
       int columnPreferredWidth = 0;
       int columnMaxWidth = IDebugLayoutManager.MAX;
       int columnMinWidth = 0;

       Spring[] springArray = (Spring[]) _columns.getArray();
       Component[] compArray = mainContainer.getComponents();

       for (int column = 0; column < columns; column++) {
           Spring spring = springArray[column];
           for (int cell = 0; cell < rows; cell++){
               Component component = null;
               // The component in row cell and this column sits at cell * columns + column. For
               // example, with 3 columns, row 2 column 1 is component 7.
               if (components > cell*columns + column)
                 component =  compArray[cell * columns + column];

               int preferredWidth = getPreferredWidth(component, spring);
               int minWidth = getMinWidth(component, spring);
               int maxWidth = getMaxWidth(component, spring);

               if (maxWidth < minWidth)
                 maxWidth = minWidth;
               if (preferredWidth < minWidth)
                 preferredWidth = minWidth;

               if ( preferredWidth > columnPreferredWidth)
                      columnPreferredWidth = preferredWidth;
               if ( minWidth > columnMinWidth )
                      columnMinWidth = minWidth;
               if ( maxWidth > columnMaxWidth )
                      columnMaxWidth = maxWidth;
           }
          // As for rows, the column keeps its spring's constant, and its preferred and minimum
          // widths are the maxima over its cells.
          _stretchedColumns.addElement(
            new DataSpring(columnPreferredWidth,spring.getSpringConstant(),
                           columnMinWidth,
                           columnMaxWidth));
          columnPreferredWidth = 0;
          columnMaxWidth = IDebugLayoutManager.MAX;
          columnMinWidth = 0;
       }
       Dimension size = mainContainer.getSize();
       // With 4 columns, spacing 6 and width 300, stretch receives 300 - 18 = 282.
       size.width -= _columnSpacing * (_columns.size() - 1) + pad;
       _stretchedColumns.stretch(size.width);
    }

    //
    // The following methods are used to get the appropriate
    // saved size value from the component, or from the associated
    // spring if one exists.
    //
    public  int getPreferredHeight(Component c, Spring spring) {
        // Sizes set on the spring win over the component's own sizes, so one spring can fix a
        // whole row or column whatever its components report.
        int height=0;

        // A null component stands for an empty grid cell, which gets a preferred height of 10.
        if (c == null)
            return 10;

        if( spring.isPreferredSizeSet())
            height = spring.getPreferredSize();
        else {
            Dimension size = c.getPreferredSize();
            height = size.height;
        }

        // Results are capped at IDebugLayoutManager.MAX, so a component that reports a huge size
        // cannot exceed the bound the layout works with.
        if (height > IDebugLayoutManager.MAX)
            return IDebugLayoutManager.MAX;

        return height;
    }

    /**
     * An empty cell puts no upper limit on its row, since it returns MAX.
     */
    public int getMaxHeight(Component c, Spring spring) {
        int height=0;

        if( c == null )
            return IDebugLayoutManager.MAX;

        if( spring.isMaximumSizeSet()  )
            height = spring.getMaximumSize();
        else {
            Dimension size = c.getMaximumSize();
            height = size.height;
        }

        if (height > IDebugLayoutManager.MAX)
            return IDebugLayoutManager.MAX;

        return height;
    }

    /**
     * Empty cells have a minimum of 10, the same as their preferred size.
     */
    public int getMinHeight(Component c, Spring spring) {
        int height=0;

        if ( c == null )
            return 10;

        if( spring.isMinimumSizeSet()  )
            height = spring.getMinimumSize();
        else {
            Dimension size = c.getMinimumSize();
            height = size.height;
        }

        if (height > IDebugLayoutManager.MAX)
            return IDebugLayoutManager.MAX;

        return height;
    }

    /**
     * Same rules as getPreferredHeight, applied to the column spring and the width.
     */
    public int getPreferredWidth(Component c, Spring spring) {
        int width=0;
        if( c == null )
            return 10;
        if( spring.isPreferredSizeSet()  )
             width = spring.getPreferredSize();
        else {
            Dimension size = c.getPreferredSize();
            width = size.width;
        }
        if (width > IDebugLayoutManager.MAX)
            return IDebugLayoutManager.MAX;

        return width;
    }

    /**
     * Same rules as getMaxHeight, for widths.
     */
    public int getMaxWidth(Component c, Spring spring) {
        int width=0;
        if( c == null )
            return IDebugLayoutManager.MAX;
        if( spring.isMaximumSizeSet()  )
            width = spring.getMaximumSize();
        else {
            Dimension size = c.getMaximumSize();
            width = size.width;
        }
        if (width > IDebugLayoutManager.MAX)
            return IDebugLayoutManager.MAX;

        return width;
     }

     /**
      * Same rules as getMinHeight, for widths.
      */
     public int getMinWidth(Component c, Spring spring) {
        int width=0;
        if( c == null )
            return 10;
        if( spring.isMinimumSizeSet()  )
            width = spring.getMinimumSize();
        else {
            Dimension size = c.getMinimumSize();
            width = size.width;
        }
        if (width > IDebugLayoutManager.MAX)
            return IDebugLayoutManager.MAX;

        return width;
    }
    //
    //--LayoutManager Interface Implementation
    //

    /**
     * Called when the container being managed needs to be laid out.
     * @param mainContainer The container to lay out.
     */
    public void layoutContainer(Container mainContainer) {

       int components = mainContainer.countComponents();
       int columns = _columns.size();
       int rows = _rows.size();

       // With no row or column springs nothing is placed, and components keep their current
       // bounds.
       if ((columns == 0) || (rows == 0)) {
           return;
       }
       int indent = 0;

       // In debug mode the grid is inset by 10, within the pad of 12 that calculateRows and
       // calculateColumns take off.
       if (isDebug()) {
           indent = 10;
       }

       int column = 0;
       int row = 0;
       int y = indent;
       int x = indent;

       // Rows and columns must be stretched first, because the placement loop below reads their
       // _currentSize values.
       calculateRows(mainContainer);
       calculateColumns(mainContainer);

       DataSpring[] columnArray = (DataSpring[]) _stretchedColumns.getArray();
       DataSpring[] rowArray = (DataSpring[]) _stretchedRows.getArray();
       Component[]  compArray = mainContainer.getComponents();

       DataSpring rowSpring = rowArray[0];
       DataSpring columnSpring = null;

       // Each component gets the stretched size of its column and row, and x and y advance by that
       // size plus spacing. For example, columns of 50 and 60 with spacing 4 put cells at x 0 and
       // 54.
       for (int i = 0; i < components; i++) {
           // Components past rows * columns get no bounds from this layout.
           if (row >= rows)
             break;
           columnSpring = columnArray[column];
           Component component = compArray[i];
           component.setBounds(x, y, columnSpring._currentSize,
                               rowSpring._currentSize);
           x += columnSpring._currentSize;
           // At the end of a row, y moves down by the row's height and x goes back to the indent.
           // Row spacing is only added when another row follows.
           if ( ++column >=columns) {
                y += rowSpring._currentSize;
                x = indent;
                column = 0;
                if (++row < rows) {
                    rowSpring = rowArray[row];
                    y += _rowSpacing;
                }
           } else {
                x += _columnSpacing;
           }
        }
    }

    /**
     * Sums per-cell sizes into a container size for the chosen type. Widths add across a row with
     * column spacing, and the widest row gives the width. Row heights, each the tallest cell, add
     * downward with row spacing. For example, two columns of preferred widths 30 and 40 with
     * spacing 5, and rows of 20 and 25 with row spacing 3, give 75 by 48, plus the debug pad.
     */
    private Dimension calculateSizeFor( Container mainContainer, int type)
    {
        int components = mainContainer.countComponents();
        int columns = _columns.size();
        int rows = _rows.size();
        int column=0, row=0;
        int pad = isDebug() ? 12:0;
        int y=0, x=0, width=0, height=0;
        int totalComponents = rows * columns;

        // An empty grid still reports the debug pad, so a debug frame keeps some size.
        if ((columns == 0) || (rows == 0)) return new Dimension(pad, pad);
        Spring[] columnArray = (Spring[]) _columns.getArray();
        Spring[] rowArray = (Spring[]) _rows.getArray();
        Component[]  compArray = mainContainer.getComponents();
        Spring rowSpring = rowArray[0];
        Spring columnSpring=null;
        int size = 0;
        int rowHeight = 0;

        // Only existing components are visited, so empty cells add nothing here, unlike in
        // layoutContainer.
        for (int i = 0; i < components; i++) {
            if (i >= totalComponents)
               break;
            columnSpring = columnArray[column];
            Component component = compArray[i];

            switch(type) {
            case PREFERRED_SIZE:
               x += getPreferredWidth(component, columnSpring);
               size = getPreferredHeight(component, rowSpring);
               break;

            // A strut row or column adds its preferred size even when the maximum or minimum size
            // is asked for.
            case MAX_SIZE:
               if (columnSpring.isStrut())
                 x += getPreferredWidth(component, columnSpring);
               else
                 x += getMaxWidth(component, columnSpring);
               if (rowSpring.isStrut())
                 size = getPreferredHeight(component, rowSpring);
               else
                 size = getMaxHeight(component, rowSpring);
               break;

            case MIN_SIZE:
               if (columnSpring.isStrut())
                 x += getPreferredWidth(component, columnSpring);
               else
                 x += getMinWidth(component, columnSpring);
               if (rowSpring.isStrut())
                 size = getPreferredHeight(component, rowSpring);
               else
                 size = getMinHeight(component, rowSpring);
               break;
            }

            if (size > rowHeight)
                 rowHeight = size;

            // Width and height take a row's totals only when its last column is reached, so a
            // partly filled final row does not change them.
            if ( ++column >=columns) {
                 y += rowHeight;
                 rowHeight=0;
                 if (y > height)
                   height = y;
                 if (x > width)
                   width = x;
                 x = 0;
                 column = 0;

                 if (++row < rows) {
                    rowSpring = rowArray[row];
                    y += _rowSpacing;
                 }
            } else {
               x += _columnSpacing;
            }
        }
        return new Dimension(width + pad, height + pad);
    }

    public Dimension preferredLayoutSize(Container mainContainer)
    { return calculateSizeFor(mainContainer, PREFERRED_SIZE); }

    /**
     * The minimum and maximum sizes differ from the preferred size only in which per-cell size
     * calculateSizeFor sums.
     */
    public Dimension minimumLayoutSize(Container mainContainer) { return calculateSizeFor(mainContainer, MIN_SIZE); }
    public Dimension maximumLayoutSize(Container mainContainer) { return calculateSizeFor(mainContainer, MAX_SIZE); }
    //
    //--  Debugging Support (Introspection)
    //

    /**
     * @return The current stretched width of the column.
     */
    public int getColumnWidth(int column) {
      return ((DataSpring)_stretchedColumns.elementAt(column))._currentSize;
    }

    public int getRowHeight(int row) {
      return ((DataSpring)_stretchedRows.elementAt(row))._currentSize;
    }

    /**
     * _size holds the column's folded preferred width, before stretching.
     */
    public int getColumnPreferredWidth(int column) {
      return ((DataSpring)_stretchedColumns.elementAt(column))._size;
    }

    public int getRowPreferredHeight(int row) {
      return ((DataSpring)_stretchedRows.elementAt(row))._size;
    }

    public int getColumnMinWidth(int column) {
      return ((DataSpring)_stretchedColumns.elementAt(column))._minSize;
    }

    public int getRowMinHeight(int row) {
      return ((DataSpring)_stretchedRows.elementAt(row))._minSize;
    }

    public int getColumnMaxWidth(int column) {
      return ((DataSpring)_stretchedColumns.elementAt(column))._maxSize;
    }

    public int getRowMaxHeight(int row) {
      return ((DataSpring)_stretchedRows.elementAt(row))._maxSize;
    }
    //
    //--  Implementation
    //

    private SpringVector _columns = new SpringVector();
    private SpringVector _rows = new SpringVector();
    private DataSpringVector _stretchedRows = new DataSpringVector();
    private DataSpringVector _stretchedColumns = new DataSpringVector();

    /**
     * Selects which per-cell size calculateSizeFor adds up.
     */
    private static final int PREFERRED_SIZE = 0;
    private static final int MAX_SIZE = 1;
    private static final int MIN_SIZE = 2;

    private int  _columnSpacing;
    private int  _rowSpacing;

}
