/*
 * A Swing table UI for the inspector that wraps BasicTableUI's mouse handling. A press within
 * three pixels either side of a column's right border starts a drag-resize of that column. Other
 * presses go to the basic handler, and drags after a press that started editing are forwarded into
 * the editor's components. Moving over the selected, editable value cell asks the
 * PropertyCellEditor for a cursor. An optional key listener sends non-navigation keys to
 * dispatchKeyEvent, which handles Ctrl+C and Ctrl+V, deletes deletable items, or starts editing
 * and focuses the editor's text field.
 */
package netscape.blizzard.inspector;

import javax.swing.CellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.event.TableModelEvent;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

public class InspectorUI extends BasicTableUI {
	
	/**
	 * Installed only by addCustomKeyListener; only keyPressed does any work.
	 */
	public class InspectorTableKeyListener implements KeyListener {	
		public void
		keyPressed(KeyEvent ke) 
		{		
			/*	
				Navigation and modifier keys are left to the table;
				everything else goes to the cell editor.
			*/
			switch(ke.getKeyCode())
			{
			// Arrow, Shift and Control presses are ignored here, so they never start editing or
			// reach the editor.
			case KeyEvent.VK_LEFT:
			case KeyEvent.VK_RIGHT:
			case KeyEvent.VK_UP:
			case KeyEvent.VK_DOWN:
			case KeyEvent.VK_SHIFT:
			case KeyEvent.VK_CONTROL:
				break;
			default:
				dispatchKeyEvent(ke);
				break;
			}
		}

		public void
		keyReleased(KeyEvent ke) 
		{
		}

		public void
		keyTyped(KeyEvent ke) 
		{
		}

	}

	/**
	 * Compared by reference with table.getCursor() in mouseMoved, so setCursor runs only when the
	 * cursor actually changes.
	 */
	static final Cursor defaultCursor=
					Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
	static final Cursor resizeCursor = 
					Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);

	/**
	 * Resize state set on a press in a border zone and cleared on release.
	 */
	protected transient int     	hitColumnIndex;
	protected transient TableColumn	hitColumn;
	protected transient boolean 	isResizing;
	protected transient int     	originalWidth;
	protected transient int     	widthDelta;
	protected transient int     	lastMouseX;
	protected transient int     	realDraggedDistance;

	protected transient boolean 	isReordering	= false;
	protected transient boolean 	okToReorder	= false;
	protected transient boolean	fireAction;
	/**
	 * Further presses are ignored until mouseReleased clears this flag.
	 */
	protected transient boolean	hasPress	= false;

	protected transient int		resizingColumn	= -1;

	private KeyListener		_customKeyListener;

	// Set when a press started cell editing; drags then go to the editor.
	boolean	_initialPress	= false;

	// BasicTableUI's own mouse handler; the overrides below run in its place and call it.
	private MouseInputListener	basicMouse;

	/**
	 * The base listener is stored in basicMouse; moves, drags, presses and releases go through
	 * this class's methods, which call basicMouse themselves, and the other events go straight to
	 * it.
	 */
	protected MouseInputListener createMouseInputListener() {
		basicMouse= super.createMouseInputListener();
		return new MouseInputAdapter() {
			public void mouseMoved(MouseEvent e) { InspectorUI.this.mouseMoved(e); }
			public void mouseDragged(MouseEvent e) { InspectorUI.this.mouseDragged(e); }
			public void mousePressed(MouseEvent e) { InspectorUI.this.mousePressed(e); }
			public void mouseReleased(MouseEvent e) { InspectorUI.this.mouseReleased(e); }
			public void mouseClicked(MouseEvent e) { basicMouse.mouseClicked(e); }
			public void mouseEntered(MouseEvent e) { basicMouse.mouseEntered(e); }
			public void mouseExited(MouseEvent e) { basicMouse.mouseExited(e); }
		};
	}

/**
 * Uses the installed table field, so it can only be called once the UI is installed on a table.
 */
public void
addCustomKeyListener()
{
	_customKeyListener= 
		new InspectorTableKeyListener();
	table.addKeyListener(_customKeyListener);
}

	private int getResizingColumn() {

	return resizingColumn;
}

	private void setResizingColumn(int v) {

	resizingColumn = v;
}

	/**
	 * Walks the columns, moving a 6-pixel rectangle that starts at -3 across by width plus margin.
	 * With widths 100 and 150 and a margin of 1, the zones begin at x 98 and 249 and each covers
	 * six pixels. The walk stops once a zone starts past the point, and it returns -1 when the
	 * point hits no zone.
	 */
	private int getResizingColumn(Point p) {

	int col = 0;
	Rectangle r= new Rectangle(-3, 0, 6, table.getSize().height);
	int margin= table.getColumnModel().getColumnMargin();
	for(Enumeration e=table.getColumnModel().getColumns();
						e.hasMoreElements();) {
		TableColumn cl= (TableColumn)e.nextElement();
		r.x+= cl.getWidth() + margin;
				if (r.x > p.x)
					break;
		if(r.contains(p))
			return col;
		col++;
	}

	return -1;
}

public void mouseMoved(MouseEvent e) 
{
    basicMouse.mouseMoved(e);

    Point p= e.getPoint();

    if (getResizingColumn(p) != -1)
    {
        if (table.getCursor() != resizeCursor)
            table.setCursor(resizeCursor);
    }
    else 
    {
        int column = table.columnAtPoint(p);
        if (column == 1)
        {
            int row= table.rowAtPoint(p);
            // The editor cursor is offered only over the value cell of the row that is already
            // selected.
            if (row >= 0 && table.getSelectedRow() == row) 
            {
                int	col= column;
                PropertyCellEditor editor=
                    (PropertyCellEditor) 
                    table.getColumnModel().getColumn(1).getCellEditor();
                TableModel model= table.getModel();
                if (model.isCellEditable(row, col)) 
                {
                    // The cast assumes column 1's editor is a PropertyCellEditor; the int it
                    // returns is passed to Cursor.getPredefinedCursor.
                    int newCursor= editor.getFocusCursor(table,
                                                         model.getValueAt(row, col),
                                                         row, col, p);
                    table.setCursor(Cursor.getPredefinedCursor(newCursor));
                    return;
                }
            }
        }
    
        if (table.getCursor() != defaultCursor)
            table.setCursor(defaultCursor);
    }
}

	public void 
mouseDragged(MouseEvent e) {

	// While a press has started editing, each drag is converted into the coordinates of the
	// deepest component under the pointer in the editor and dispatched there.
	if (_initialPress)
	{
		Component	comp= table.getEditorComponent();
		Point		cp= SwingUtilities.convertPoint(table, 
													new Point(e.getX(),e.getY()),
													comp);
		Component targetComponent= 
			SwingUtilities.getDeepestComponentAt(comp, cp.x, cp.y);
		if (targetComponent != null)
			targetComponent.dispatchEvent(SwingUtilities.convertMouseEvent(table, e, targetComponent));
		return;
	}

    if (!isResizing)
		return;

    fireAction= false;

	/*
     * The mouse has moved.  Determine what to resize based
	 * on the target column saved at first mouse down.
	 */

    int	x= e.getX();
    if (x == lastMouseX)
		return;

    if (isResizing) {
        // The accumulated delta is applied to the width recorded at the press, e.g. 120 plus drags
        // of +5 and +3 gives 128; TableColumn.setWidth clamps the result to the column's minimum
        // and maximum.
        widthDelta += (x - lastMouseX);
        int	newWidth = originalWidth + widthDelta;
        hitColumn.setWidth(newWidth);

		((JComponent)table).revalidate();

		table.repaint();
    }
    lastMouseX = x;
}

	public void 
mousePressed(MouseEvent e) {

    if (hasPress)
		return;

    hasPress= true;

    TableColumnModel columns= table.getColumnModel();
    Point	cp= e.getPoint();
    int 	col;

    isReordering= false;
    isResizing= false;
    fireAction= true;
    hitColumnIndex= -1;
    hitColumn= null;

    // The border zone is checked only when the press is over a column; a non-resizable column
    // falls through to ordinary handling.
    if ((col = columns.getColumnIndexAtX(cp.x)) != -1) {
        int	sCol= getResizingColumn(cp);
        if (sCol != -1) {
            hitColumn= columns.getColumn(sCol);
            if (hitColumn.getResizable()) {
                isResizing = true;
				fireAction= false;
                hitColumnIndex = sCol;
                originalWidth = hitColumn.getWidth();
                widthDelta = 0;
				setResizingColumn(col);
                lastMouseX = cp.x;
				// Resize notifications are suppressed during the drag and turned back on in
				// mouseReleased.
				hitColumn.disableResizedPosting();

                // Any active edit is ended before the drag starts.
                if (table.isEditing())
					((CellEditor)table.getCellEditor()).stopCellEditing();
            }
			else
                hitColumn = null;
        }
	}

    if (hitColumn == null) 
    {
        // Stopping the editor may insert a row; remember the row count
        // and editing row so the selection can be shifted afterwards:

        int numrowsbefore= -1, editrow= -1;
        if (table.isEditing())
        {
            numrowsbefore= table.getRowCount();
            editrow= table.getEditingRow();
        }
        basicMouse.mousePressed(e);

		// If the basic handler started editing, later drags are forwarded to the editor, and the
		// selection shift below is skipped.
		if(table.isEditing()) {
            _initialPress = true;
			return;
		}

        if(numrowsbefore >= 0)
        {
            // Example: editing row 3 with 10 rows; if stopping the edit leaves 11 rows and row 5
            // is selected, row 6 is selected instead.
            if (table.getRowCount() == numrowsbefore + 1)
            {
                int	selrow= table.getSelectedRow();
                if (selrow >= editrow)
                    table.setRowSelectionInterval(selrow+1, selrow+1);
            }
        }
    }
}

	public void 
mouseReleased(MouseEvent e) {

    hasPress= false;
    _initialPress = false;

    // Releases that end no resize go to the basic handler, and the method returns there.
    if (!isResizing) 
    {
        basicMouse.mouseReleased(e);

        // Keep the selection in the value column:
        if (table.getSelectedColumn() == 0)
            table.setColumnSelectionInterval(1, 1);

        return;
    }

    if (isResizing) 
    {
        isResizing = false;
        originalWidth = 0;
        setResizingColumn(-1);

		// Reset the width and set it again with resize posting
		// enabled, so that listeners are notified:
		
		int	width= hitColumn.getWidth();
	    hitColumn.setWidth(originalWidth);
		hitColumn.enableResizedPosting();
		hitColumn.setWidth(width);
    } 
    else if (isReordering) 
    {
        isReordering = false;


        widthDelta = 0;
        originalWidth = 0;
        realDraggedDistance = 0;
    }
    else if (fireAction)
        fireAction= false;

	if (table != null) 
	{
		// Revalidate and repaint once this event is handled:

		JTable	t= table;
		// Layout and repaint of the parent are deferred until the current event has been handled.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				t.invalidate();
				t.getParent().validate();
				t.getParent().repaint();
     	}});
	}

    okToReorder = false;

    hitColumnIndex = -1;
    hitColumn = null;
}

	/**
	 * A clipboard owner that does nothing when it loses ownership.
	 */
	private static ClipboardOwner defaultClipboardOwner = new ClipboardObserver();
    static class ClipboardObserver implements ClipboardOwner {
  		public void lostOwnership(Clipboard clip, Transferable cont) {
  		}
    }

    /**
     * The arguments are used as absolute row and column indexes.
     */
    public void moveCursor(int rowOffset, int columnOffset) 
    { 
        moveAnchor(rowOffset, columnOffset);
    }

    private void moveAnchor(int rowOffset, int columnOffset) 
    {
        // If the editor refuses to stop, the selection and scroll position stay unchanged.
        if (table.isEditing()) 
        {
            CellEditor editor= table.getCellEditor();
            if (editor != null && !editor.stopCellEditing()) 
                return;
        }

        table.clearSelection();

        Rectangle cellRect= table.getCellRect(rowOffset, columnOffset, false);
        if (cellRect != null) 
            ((JComponent)table).scrollRectToVisible(cellRect);

        ListSelectionModel sModel = table.getSelectionModel();

        TableColumnModel cm = table.getColumnModel();
        ListSelectionModel cmModel = cm.getSelectionModel();

		updateSelectionModel(cmModel, columnOffset, false, true);
		updateSelectionModel(sModel, rowOffset, false, true);
    }

    /**
     * With extend true and toggle false, as moveAnchor passes, the index is added to the selection
     * and becomes the lead. With toggle true it is removed and the lead is left alone.
     */
    private void updateSelectionModel(ListSelectionModel model, 
                                      int anchor, 
                                      boolean toggle, 
                                      boolean extend) 
    {
        if (extend) 
        {
            if (toggle) 
            {
                model.removeSelectionInterval(anchor, anchor);
                return;
            }
            else 
                model.addSelectionInterval(anchor, anchor);
        }
        model.setLeadSelectionIndex(anchor);
    }

    public void dispatchKeyEvent(KeyEvent e)
    {
        int row= table.getSelectedRow();
        int col= table.getSelectedColumn();
        String clipContents= null;

        // Editing:
        if (row != -1 && col != -1)
        {
            int keyCode= e.getKeyCode();

            // handle cut/copy/paste
            if (e.isControlDown() && (keyCode == KeyEvent.VK_C
                                      || keyCode == KeyEvent.VK_V
                                      || keyCode == KeyEvent.VK_X))
            {
                if (keyCode == KeyEvent.VK_X)
                    return; // cut is not supported

                // Copy uses the item's toString as the text; a null string leaves the clipboard
                // unchanged.
                InspectorItem   item= (InspectorItem) table.getModel().getValueAt(row, col);
                Clipboard       cb= 
                    Toolkit.getDefaultToolkit().getSystemClipboard();

                if (e.getKeyCode() == KeyEvent.VK_C)
                {
                    String  str= item.toString();
                    if (str != null)
                        cb.setContents(new StringSelection(str), defaultClipboardOwner);
                    return;
                }
                if (e.getKeyCode() == KeyEvent.VK_V)
                {
                    // Pasted text is only held here, and it is inserted into the editor's text
                    // field once editing is active; an unreadable clipboard prints a message and
                    // returns.
                    Transferable t = cb.getContents(this);
                    if (t != null)
                    {
                        try 
                        {
                            clipContents = (String) t.getTransferData(DataFlavor.stringFlavor);
                        }
                        catch (Exception exc) 
                        {
                            System.err.println("Couldn't get clipboard contents in format: "
                                + DataFlavor.stringFlavor.getHumanPresentableName());
                            return;
                        }
                    }
                }
            }

            if (e.getKeyCode() == KeyEvent.VK_DELETE)
            {
                InspectorItem   item= (InspectorItem) table.getModel().getValueAt(row, col);   
                if (item.canDelete())
                {
                    if (table.isEditing())
                    {
                        // Stop the editor before the item goes away:
                        CellEditor      editor= table.getCellEditor();
                        if (editor != null)
                            editor.stopCellEditing();
                    }

                    // The row count is compared before and after delete to see how many rows
                    // vanished. For example, row 4 with 12 rows, then 9, sends a DELETE event for
                    // rows 4 to 6 and reselects the same cell position.
                    int numrows1= table.getRowCount();
                    item.delete();
                    int numrows2= table.getRowCount();
                    if (numrows2 < numrows1)
                    {
                        table.tableChanged(new TableModelEvent(table.getModel(), row, 
                            row+(numrows1-numrows2) - 1, TableModelEvent.ALL_COLUMNS, 
                            TableModelEvent.DELETE));
                        moveCursor(row, col);
                    }

                    // The key is consumed only when a deletable item was deleted; Delete on other
                    // items goes on to the editing path.
                    e.consume();
                    return;
                }
            }

            if (!table.isEditing()) 
            {
                // If the cell won't start editing, leave the key alone:
                boolean editing= table.editCellAt(row, col);
                ((JComponent)table).requestFocus();
                if (!editing)
                    return;
            }
        }
        Component   editor= table.getEditorComponent();

        if (table.isEditing() && editor != null) 
        {
            // When the editor is a container, its first child is used, so a text field wrapped in
            // a panel still gets focus and paste.
            if (editor instanceof Container && ((Container) editor).getComponentCount() > 0) 
                editor= ((Container) editor).getComponent(0);

            if (editor instanceof JTextField) 
            {
                JTextField      field= (JTextField) editor;
                field.requestFocus();

                if (clipContents != null) 
                {
                    // The pasted text replaces the field's current selection, or is inserted at
                    // the caret when nothing is selected.
                    field.replaceSelection(clipContents);
                }

            }
        }
    }  // keypress
};
