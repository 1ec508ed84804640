/*
 * Renders and edits the rows of a property table, where each row value is a PropertyItem, using
 * one JPanel as both renderer and editor. setupTableCellComponent picks a component for each item:
 * a label, a combo box for value sets, or a text field for text, numbers and colors. It may also
 * add a drop-down or "..." button on the right, placed by PropertyEditorLayout. The chosen
 * EditorDelegate subclass is kept in delegate and handles starting, stopping, cancelling and
 * reading the value, while _listenerDelegate receives button actions. Rendering and editing share
 * the _table, _item, _row and _column fields, so each renderer call overwrites what the last
 * editor call set.
 */
package netscape.blizzard.inspector;

import javax.swing.BoundedRangeModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.UIManager;
import javax.swing.JColorChooser;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.DefaultCaret;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyEditor;
import java.util.EventObject;

import netscape.blizzard.IResource;
import netscape.blizzard.pageResource.HTMLModel;
import netscape.blizzard.util.ColorUtils;
import netscape.blizzard.util.Dialogs;
import netscape.blizzard.util.IComponentProvider;
import netscape.blizzard.util.IPropertySettable;
import netscape.blizzard.util.OS;
import netscape.blizzard.util.Text;
import netscape.blizzard.util.ViewContext;
import netscape.naf.util.Localize;
import netscape.naf.ws.IView;
import netscape.naf.ws.Workspace;

/**
 * Acts as the table's renderer, returning itself, and as its editor, returning _editorComponent.
 * It also listens to its own buttons, to table resizes and to scrollbar models.
 */
public class PropertyCellEditor
	extends JPanel
	implements TableCellRenderer, TableCellEditor, ActionListener,
						ComponentListener, ChangeListener, java.io.Serializable {
    /**
     * Holds CellEditorListener entries as class/listener pairs, in the usual Swing layout.
     */
    protected EventListenerList listenerList = new EventListenerList();
    /**
     * Created on the first fire and reused for every later notification; transient, so it is not
     * serialized with the panel.
     */
    protected transient ChangeEvent changeEvent = null;

    /**
     * Component that fills the left part of the cell: _label, _comboBox or the text field from
     * getTextEditor.
     */
    protected JComponent editorComponent;
    /**
     * Set by setupTableCellComponent and set to null by fireEditingStopped and
     * fireEditingCanceled; isCellEditable treats null as editable.
     */
    protected EditorDelegate delegate;
    /**
     * Delegate that last added a button to the cell; actionPerformed forwards button events only
     * to it.
     */
    protected EditorDelegate _listenerDelegate;
    /**
     * Click count that shouldSelectCell needs before it asks the delegate to start editing.
     */
    protected int clickCountToStart = 1;
    /**
     * Created once by getTextEditor and shared by text, number and color cells.
     */
    protected JTextField _textField;
    protected JComboBox _comboBox;
    protected TextFieldDelegate _textFieldDelegate;
    protected ColorDelegate _colorDelegate;
    protected ComboBoxDelegate _comboBoxDelegate;
    /**
     * Plain EditorDelegate used whenever the cell shows the label.
     */
    protected EditorDelegate _rendererDelegate;

    /**
     * "..." button; its action command, "doColor" or "doCustom", decides which delegate handles a
     * press.
     */
    protected JButton _btnShowPropEditor;
    /**
     * Panel handed to the table while editing, separate from this panel, which the renderer
     * returns.
     */
    protected EditorPanel _editorComponent;
    protected JLabel _label;
    /**
     * True between a delegate's startCellEditing and the end of editing; componentResized,
     * stateChanged and itemStateChanged act only while it is set.
     */
    protected boolean _isEditing = false;
    /**
     * Lets getTableCellEditorComponent attach scrollbar listeners on the first edit only.
     */
    protected boolean _firstEdit = true;
    /**
     * Set again on every setup call, when the item's name equals the localized JS code name.
     */
    protected boolean _isJScode = false;
    
    /**
     * Loaded by name on the first "doCustom" dialog and reused after that.
     */
    private static Class OptionsEditorClass = null;

	/**
	 * Static, so all instances share it; the first constructor creates it, and its action listener
	 * is that first instance.
	 */
	protected static JToggleButton _btnDropDown = null;

	/**
	 * Table, item, selection, focus and cell position from the most recent renderer or editor
	 * call.
	 */
	JTable _table;
    	PropertyItem _item;
    	boolean _selected;
    	boolean _focus;
    	int _row;
    	int _column;

    	/**
    	 * Width in pixels of the button strip at the right edge of a cell, used by the layout and
    	 * by getFocusCursor.
    	 */
    	final int WBUTTON = 17;

    /**
     * CellEditorListener class, looked up through classForName on first use and cached.
     */
    static Class cellEditorListenerClass;

    /**
     * Editing panel that passes focus and key events on to the real editor component, so the panel
     * itself does not keep the focus.
     */
    static protected class EditorPanel extends JPanel {
		private PropertyCellEditor owner = null;
	
		/**
		 * Any focus event, gained or lost, moves focus to the editor component. super is not
		 * called, so focus listeners on the panel are not notified.
		 */
		protected void processFocusEvent (FocusEvent e) {
			if (owner.editorComponent != null) {
			    owner.editorComponent.requestFocus ();
			}
		}
		
		protected void processKeyEvent (KeyEvent e) {
			if (owner.editorComponent != null) {
			    owner.editorComponent.requestFocus ();
			}
		}

		/**
		 * Keeps Tab traversal from stopping on the panel.
		 */
		public boolean isFocusTraversable () {
			return false;
		}

		protected EditorPanel (PropertyCellEditor _owner) {
		    super ();
		    owner = _owner;
		}
	}


    /**
     * Registered for the Escape key on the text field and the combo box; it cancels editing.
     */
    EditingCancelled actionEscape = new EditingCancelled ();
	KeyStroke keyEscape = KeyStroke.getKeyStroke (KeyEvent.VK_ESCAPE, 0, false);
	
	/**
	 * Picks the mouse cursor type for a point over a cell. Example: a cell at x=100 with width 200
	 * and a point at x=285 gives 300-285=15, which is at most 17, so the default cursor shows over
	 * the button.
	 */
	public int getFocusCursor (JTable table, Object value, int row, int column, Point point) {
		PropertyItem item = (PropertyItem)value;

		if (item.isPropertyVector () == true)
			return Cursor.DEFAULT_CURSOR;

		String typename = item.getTypeName ();
		boolean bColor = (typename != null) && (typename.equalsIgnoreCase ("Color") );

		String[] valueSet = item.getValueSet ();
		Class editorClass = item.getEditorClass ();
			
		// Matches the conditions under which setupTableCellComponent adds the "..." or drop-down
		// button, but without its read-only and focus checks.
		if ( (valueSet != null) || (bColor == true) || (_isJScode == true) ||
				( (editorClass != null) && 
					(editorClass != (StringPropertyEditor.class) ) )
			) {
			// These editors show a button in the rightmost part of the cell
			Rectangle rect = table.getCellRect (row, column, false);
			if ( (rect.x + rect.width - point.x) <= WBUTTON ) {
				return Cursor.DEFAULT_CURSOR;
			}
		}

		// A cell with a value set takes typed text only for Number types or when the set contains
		// the "???" entry.
		if (valueSet != null) {
			if (typename.equalsIgnoreCase ("Number") ) {
				return Cursor.TEXT_CURSOR;
			} else {
				for (int i = 0; i < valueSet.length; i++) {
					if (valueSet[i].equals ("???") )
						return Cursor.TEXT_CURSOR;
				}
			}
			return Cursor.DEFAULT_CURSOR; 
		} else {
			return Cursor.TEXT_CURSOR;
		}
	}

    /**
     * Creates the text field on the first call. Under the Windows look and feel it gets a new
     * DefaultCaret blinking every 500 ms. Both the text delegate and the color delegate listen for
     * Enter, and each acts only when it is the current delegate.
     */
    public JComponent getTextEditor () {
		if (_textField == null) {
		    _textField = new JTextField ();
			if ("Windows".equals (UIManager.getLookAndFeel ().getID ())) {
				_textField.setCaret (new DefaultCaret () );
				_textField.getCaret ().setBlinkRate (500);
			}

			_textField.setCursor (Cursor.getPredefinedCursor (Cursor.TEXT_CURSOR) );
			_textField.setBorder (new EmptyBorder (1, 2, 0, 0));
		    _textField.addActionListener (getTextDelegate () );
			_textField.registerKeyboardAction (actionEscape, keyEscape,
																			JComponent.WHEN_FOCUSED);
			_textField.addActionListener (_colorDelegate);
		}
		return _textField;
    }

    /**
     * Created on first use and kept for the life of the editor.
     */
    public TextFieldDelegate getTextDelegate() {
		if (_textFieldDelegate == null) {
		    _textFieldDelegate = new TextFieldDelegate();
		}
		return _textFieldDelegate;
    }

    public Component getComponent () {
		return editorComponent;
    }

    /**
     * Forwards the modal state to the active view only when that view is an Inspector; otherwise
     * it does nothing.
     */
    public void setModalFlag (boolean bModal) {
		IView view = Workspace.getSharedInstance ().getActiveView ();
	
		if ( (view != null) && (view instanceof Inspector) ) {
		    ((Inspector)view).setModalFlag (bModal);
		}
    }

    public PropertyCellEditor () { 
		super ();

	    // The shared drop-down button and its icon are built only by the first instance.
	    if (_btnDropDown == null) {
	    	ImageIcon dropDownIcon =
	    		// "DNARROW2.gif" on Windows, "dnarrowsol.gif" elsewhere
				netscape.naf.ws.Workspace.getSharedInstance ().
					getImageNamed ("netscape.blizzard.inspector", OS.isWindows () ? "DNARROW2.gif" : "dnarrowsol.gif");

			Dimension buttonSize = new Dimension (dropDownIcon.getIconWidth(), dropDownIcon.getIconHeight());
			_btnDropDown = new JToggleButton (dropDownIcon, false);
			_btnDropDown.setActionCommand ("dropDown");
			_btnDropDown.addActionListener (this);
	    }
	    
	    _btnShowPropEditor = new JButton ("...");
	    _btnShowPropEditor.setMargin (new Insets (2, 2, 8, 2) );
	    // Outside Windows both buttons lose their borders, and this applies to the shared
	    // drop-down again for each new instance.
	    if (!OS.isWindows ()) {
			_btnShowPropEditor.setBorder (new EmptyBorder (0, 0, 0, 0) );
			_btnDropDown.setBorder (new EmptyBorder (0, 0, 0, 0) );
		}
	    _btnShowPropEditor.addActionListener (this);

		// Both the editing panel and this panel use PropertyEditorLayout, which sizes to the
		// current table cell.
		_editorComponent = new EditorPanel (this);
		_editorComponent.setLayout (new PropertyEditorLayout () );

		_label = new JLabel ();
		_label.setOpaque (true);
		_label.setBackground (Color.white);
		_label.setBorder (new EmptyBorder (0, 2, 0, 0));
		_rendererDelegate = new EditorDelegate ();
	
		_colorDelegate = new ColorDelegate ();

		// One combo box is reused for every enumerated cell; ComboBoxDelegate listens for
		// selection changes to commit the edit.
		_comboBox = new JComboBox ();
		_comboBox.setBorder (new EmptyBorder (1, 2, 0, 0) );
		_comboBoxDelegate = new ComboBoxDelegate ();
		_comboBox.addItemListener (_comboBoxDelegate);
		_comboBox.registerKeyboardAction (actionEscape, keyEscape,
          JComponent.WHEN_FOCUSED);

		
		this.setLayout (new PropertyEditorLayout () );
    }

    public void setClickCountToStart(int count) {
		clickCountToStart = count;
    }
    public int getClickCountToStart() {
		return clickCountToStart;
    }

    /**
     * Requires a delegate, so it is valid only while a cell is set up, before stop or cancel
     * clears it.
     */
    public Object getCellEditorValue() {
		return delegate.getCellEditorValue();
    }

    /**
     * A mouse event needs one click on the selected row and two anywhere else. Example: with row 3
     * selected, a single click on row 5 gives clicksNeeded 2, so the result is false.
     */
    public boolean isCellEditable (EventObject anEvent) {
		if (anEvent instanceof MouseEvent) {
		    JTable table = (JTable)(anEvent.getSource());
		    int clicksNeeded = 1;
		    
		    // a single click starts editing only on the already selected row
			    int index = table.getSelectedRow();
			
			    if ( (index < 0) ||
				    (table.rowAtPoint ( ((MouseEvent)anEvent).getPoint ()) != index) ) {
					clicksNeeded = 2;
			    }
		    if (((MouseEvent)anEvent).getClickCount() < clicksNeeded) {
				return false;
		    }
		}
		// With no delegate set the cell counts as editable. delegate is cleared after every stop or cancel and is set
		// again only when a cell component is set up.
		return delegate == null || delegate.isCellEditable(anEvent);
    }

    /**
     * Asks the delegate to start once the click count reaches clickCountToStart; a null event
     * always starts. Only a delegate that refuses, such as ComboBoxDelegate with a null event,
     * makes this return false.
     */
    public boolean shouldSelectCell(EventObject anEvent) {
		boolean retValue = true;
	
		if (isCellEditable(anEvent) )
			if ( (anEvent == null) || (((MouseEvent)anEvent).getClickCount() >= clickCountToStart) ) {
			    retValue = delegate.startCellEditing(anEvent);
			}
		return retValue;
    }

    /**
     * The delegate validates the value. On success listeners get editingStopped, and on failure
     * they get editingCanceled. Either fire clears delegate, and the resize listener added during
     * editor setup is removed.
     */
    public boolean stopCellEditing () {
		boolean success = delegate.stopCellEditing ();
	
		if (success) {
		    fireEditingStopped();
		} else {
		    fireEditingCanceled();
		}
	
		_table.removeComponentListener (this);
	
		return success;
    }

    /**
     * Lets the delegate cancel, then notifies listeners and removes the table resize listener.
     */
    public void cancelCellEditing () {
    	delegate.cancelCellEditing ();
		fireEditingCanceled ();
	
		_table.removeComponentListener (this);
    }

    /**
     * Uses the cached listener class so the lookup by name happens only once.
     */
    public void addCellEditorListener (CellEditorListener l) {
		listenerList.add(cellEditorListenerClass != null
				 ? cellEditorListenerClass
				 : (cellEditorListenerClass = classForName("javax.swing.event.CellEditorListener")),
				 l);
    }

    public void removeCellEditorListener (CellEditorListener l) {
		listenerList.remove(cellEditorListenerClass != null
				    ? cellEditorListenerClass
				    : (cellEditorListenerClass = classForName("javax.swing.event.CellEditorListener")),
				    l);
    }

    /**
     * For a new EnumeratedProperty it records the row count first. If the count grows by exactly
     * one while listeners are notified, it announces an INSERT at _row+1 and moves the selection
     * down one. Example: with 5 rows and row 2 being edited, 6 rows afterwards gives an insert at
     * row 3, and the selection moves from 2 to 3.
     */
    protected void fireEditingStopped() {
		int direction = 0, nNumRows = 0;
	
		_isEditing = false;
	
		if ( _item instanceof EnumeratedProperty )
			if ( ( (EnumeratedProperty)_item).isNewItem () ) {
				direction++;
				nNumRows = _table.getRowCount ();
			}
	
		Object[] listeners = listenerList.getListenerList();
		// Walks the class/listener pairs backwards, so the most recently added listener is
		// notified first.
		for (int i = listeners.length-2; i>=0; i-=2) {
		    if (listeners[i] == (cellEditorListenerClass != null
					 ? cellEditorListenerClass
					 : (cellEditorListenerClass = classForName("javax.swing.event.CellEditorListener")))) {
			if (changeEvent == null)
			    changeEvent = new ChangeEvent(this);
			((CellEditorListener)listeners[i+1]).editingStopped(changeEvent);
		    }
		}
		
		if (direction > 0) {
		    if (_table.getRowCount () == (nNumRows + 1) ) {
		    	nNumRows = _row + 1;
				_table.tableChanged (new TableModelEvent (_table.getModel (), nNumRows, nNumRows, -1, TableModelEvent.INSERT) );
				
				int nCurrentSelection = _table.getSelectedRow ();
				if (nCurrentSelection >= 0) {
					_table.setRowSelectionInterval (nCurrentSelection + 1, nCurrentSelection + 1);
				}
		    }
		}
	
		// Both delegates are cleared after notifying, because listeners may still read the value
		// through getCellEditorValue.
		if (_listenerDelegate != null)
			_listenerDelegate = null;
		delegate = null;
    }

    /**
     * Same notification loop as fireEditingStopped, without the row-insert handling.
     */
    protected void fireEditingCanceled() {
		_isEditing = false;
	
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length-2; i>=0; i-=2) {
		    if (listeners[i] == (cellEditorListenerClass != null
					 ? cellEditorListenerClass
					 : (cellEditorListenerClass = classForName("javax.swing.event.CellEditorListener")))) {
				if (changeEvent == null) {
					changeEvent = new ChangeEvent(this);
		    	}
			    ((CellEditorListener)listeners[i+1]).editingCanceled (changeEvent);
		    }
		}

		if (_listenerDelegate != null) {
			_listenerDelegate = null;
		}
	
		delegate = null;
    }

    /**
     * Receives presses of the "..." button and of the shared drop-down button; the latter reaches
     * only the first instance.
     */
    public void actionPerformed (ActionEvent e) {
		// button actions go to the delegate that added the button
		if (_listenerDelegate != null) {
			_listenerDelegate.actionPerformed (e);
		}
    }
	
    // Implementing TableCellRenderer interface
    public Component getTableCellRendererComponent(JTable table, Object value,
					   boolean isSelected, boolean hasFocus, int row, int column) {
		// The renderer overwrites the same cell fields the editor uses.
		_table = table;
		_item = (PropertyItem)value;
		_selected = isSelected;
		_focus = hasFocus;
		_row = row;
		_column = column;
	
		// Every cell on the selected row counts as focused, so the button area also shows on
		// unfocused cells of that row.
		_focus = _focus || (_table.getSelectedRow() == row);
	
		// Always builds into this panel in non-editing mode, so the renderer shows the label.
		setupTableCellComponent (this, false);
		return this;
    }

    /**
     * Chooses the component and delegate for _item and adds them to the container, which is either
     * this panel or _editorComponent. It returns early when no item is set.
     */
    protected void setupTableCellComponent (Container container, boolean isEditing) {

		boolean bColor = false;
		boolean bNumber = false;
		String tempStr = null;
		
		if (_item == null)
			return;
		
		String valueSet[] = _item.getValueSet ();

		
		String typename = _item.getTypeName ();
		if (typename != null) {
		    if (typename.equalsIgnoreCase ("Color") )
				bColor = true;
			else if (typename.equalsIgnoreCase ("Number") )
				bNumber = true;
		}

		boolean bReadOnly = _item.getReadOnly ();
		
		// getName is called without a null check, so each item needs a name.
		_isJScode = _item.getName ().equals (Localize.getString ("pgres", "nameJSCode") );

		// The same label, combo box and text field move between the two panels; adding a component
		// to one container takes it out of its previous parent.
		container.removeAll ();
	
		// A null type name never matches "InspectableVector". The type name is only compared when
		// the earlier conditions are false.
		if ( (!isEditing) || 
			(bReadOnly == true) ||
			(_item.isPropertyVector () == true) ||
			("InspectableVector".equals (typename) == true) ) {
			
		    // The label is used when not editing and for read-only items, property vectors and
		    // InspectableVector types; read-only items show in gray.
		    delegate = _rendererDelegate;
		    if (_item == null) {
			_label.setText ("");
		    } else {
			tempStr = _item.toString ();
			_label.setText (tempStr);
			if (_item.getReadOnly () == true)
			    _label.setForeground (Color.gray);
			else
			    _label.setForeground (Color.black);
		    }
		    editorComponent = _label;
		} else if ( (valueSet != null) && (bNumber == false) ) {
		    delegate = _comboBoxDelegate;
		    editorComponent = _comboBox;
		    _comboBox.setEditable (false);
		    _comboBox.removeAllItems ();
		    // The items are rebuilt on each call. Example: {"left", "right", "???"} gives two
		    // entries in an editable combo box.
		    for (int i = 0; i < valueSet.length; i++) {
			// "???" makes the combo box editable
			    if (valueSet[i].equals ("???") ) {
				_comboBox.setEditable (true);
			    } else {
				_comboBox.addItem (valueSet[i]);
			    }
			}
		} else {
		    // Colors get ColorDelegate and everything else gets the text delegate; both share the
		    // same text field.
		    if (bColor == true)
			delegate = _colorDelegate;
		    else
			delegate = getTextDelegate();
		    editorComponent = getTextEditor();
		}
	
		container.add (editorComponent);
		
			// Buttons appear only for writable items, either while editing or on the focused row.
			if ( (_item != null) && (!bReadOnly) && (isEditing || _focus) ) {
				Class customClass = _item.getEditorClass ();

			
			// The drop-down is added only in the renderer, never in the editing panel, and never
			// for property vectors.
			if ( (valueSet != null) && (bNumber == false) && 
				(isEditing == false) && 
				(_item.isPropertyVector () == false) ) {
					container.add (_btnDropDown);
					_listenerDelegate = delegate;
			} else if ( (bColor == true) || (_isJScode == true) || 
					( (customClass != null) && 
						(customClass != (StringPropertyEditor.class) ) ) ) {
				// Colors, JS code and any custom editor class other than StringPropertyEditor get
				// the "..." button; its command routes to ColorDelegate or to
				// EditorDelegate.actionPerformed.
				if (bColor == true)
					_btnShowPropEditor.setActionCommand ("doColor");
				else
					_btnShowPropEditor.setActionCommand ("doCustom");
				container.add (_btnShowPropEditor);
				_listenerDelegate = delegate;	
			}
		}
	
		// Loads the item into the chosen component through the delegate's setValue.
		if (delegate != null)
		    delegate.setValue (_item);
	
		((JComponent)this).setNextFocusableComponent (editorComponent);
	
		// While editing, a table resize ends the edit through componentResized; the listener is
		// removed in stopCellEditing and cancelCellEditing.
		if (isEditing == true) {
		    _table.addComponentListener (this);
		}
    }

    // Implementing TableCellEditor interface
    public Component getTableCellEditorComponent(JTable table, Object value,
					     boolean isSelected, int row, int column) {
	_table = table;
	_item = (PropertyItem)value;
	_selected = isSelected;
	_row = row;
	_column = column;

	setupTableCellComponent (_editorComponent, true);

	if (_firstEdit == true) {
	    
	    // add the scrollbar listeners
	    Container aParent = _table.getParent ();
	
	    while (aParent != null) {
		if (aParent instanceof JScrollPane) {
		    JScrollPane aScroller = (JScrollPane)aParent;
		    JScrollBar aSB = aScroller.getVerticalScrollBar ();
	    
		    if (aSB != null) {
			aSB.getModel ().addChangeListener (this);
		    }
	    
		    aSB = aScroller.getHorizontalScrollBar ();
		    if (aSB != null) {
			aSB.getModel ().addChangeListener (this);
		    }
		    
		    break;
		}
		    
			aParent = aParent.getParent ();
		}
	
		_firstEdit = false;
	}
		
	return _editorComponent;
    }
	
    /**
     * Base delegate used for the label. It also handles "doCustom" button presses and Enter
     * through actionPerformed, which its subclasses inherit.
     */
    protected class EditorDelegate implements ActionListener, ItemListener,
						java.io.Serializable {
	protected Object value;
	/**
	 * Returns the edited value when value is a PropertyItem and returns value itself otherwise,
	 * for example an object set from a custom PropertyEditor.
	 */
	public Object getCellEditorValue() {
	    if (value instanceof PropertyItem)
		return getEditorValue ();
	    else
		return value;
	}

	/**
	 * Does nothing here; the text and combo delegates write the value back into their component.
	 */
	public void setCellEditorValue(Object value) { }
	/**
	 * Reads the stored item's value and needs value to be a PropertyItem.
	 */
	public Object getEditorValue() {
	    return ((PropertyItem)value).getValue ();
	}
	public void setValue(Object value) {
	    this.value = value;
	}
	public boolean isCellEditable(EventObject anEvent) {
	    return true;
	}
	public boolean startCellEditing(EventObject anEvent) {
	    _isEditing = true;
	    return true;
	}
	/**
	 * Returns false while the label is shown, so the outer stopCellEditing fires editingCanceled
	 * for label cells.
	 */
	public boolean stopCellEditing() {
	
	    _isEditing = false;

		if (editorComponent == _label)
	    	return false;
	
	    return true;
	}
	public void cancelCellEditing() { 
	}
	
	/**
	 * Shows an error dialog and keeps editing when the text is not a Java identifier.
	 */
	protected boolean stopJavaIdEditing (Object aValue) {
	    if (!Text.isJavaIdentifier(aValue.toString(), true) ) {
		invokeValidationErrorMsg
		    (Localize.getString ("inspector", "dlgJavaIdProp"), Localize.getString ("inspector", "msgInvalJavaId") );
		return false;
	    }
	    
	    _isEditing = false;
	
	    return true;
	}
	
	/**
	 * Holds the modal flag around the dialog, then queues the focus request so it runs after the
	 * dialog has closed.
	 */
	protected void invokeValidationErrorMsg (final String title, final String msg) {	
	    setModalFlag (true);
	    Dialogs.dialogOK (title, msg);
	    setModalFlag (false);

	    // We invoke later to let the modal dialog go first and then this will
	    // set the focus back to us.
	    SwingUtilities.invokeLater (new Runnable () {
		    public void run () {
		    	editorComponent.requestFocus ();
		    }
		}
		);
	    
	}
	
	/**
	 * When this delegate owns the button and the command is "doCustom", it opens a custom editor.
	 * Otherwise, when it is the current delegate, the event (for example Enter in the text field)
	 * commits: validate, fire stopped, and return focus to the table.
	 */
	public void actionPerformed(ActionEvent e) {

	    if ( (_listenerDelegate == this) && (e.getActionCommand ().equals ("doCustom") == true) ) {

	    	Component customComponent = null;
			Object component = null;
			
			try {
				// JS code opens the element view through the workspace "viewElement" action. The
				// table's object is cast to HTMLModel, and nothing opens when it has no resource.
				if (_isJScode) {
					Object theObj = _item._table.getObject ();
	
					HTMLModel model = (HTMLModel)theObj;
					String source = model.getTagSource ();
					IResource res = model.getResource ();
					if (res != null) {
						ViewContext viewCtx = new ViewContext (res, source);
						Workspace.getSharedInstance ().performAction ("viewElement", "MainAppController", viewCtx);
					}
					return;
				}
			
				// The editor class needs a public no-argument constructor. IPropertySettable,
				// IComponentProvider and PropertyEditor are each optional extras.
				component = _item.getEditorClass ().newInstance ();
		
				if (component instanceof IPropertySettable) {
				    ((IPropertySettable)component).setProperty (_item.prop);
				}
		
				if (component instanceof Component) {	
				    customComponent = (Component)component;
				} else if (component instanceof IComponentProvider) {
				    customComponent = (Component)((IComponentProvider)component).getComponent ();
				    ((IComponentProvider)component).setOwner (_item._table.getObject () );
				} else {
				    // An editor that is neither a Component nor an IComponentProvider shows no
				    // dialog.
				    return;
				}
	
				if (component instanceof PropertyEditor) {
				    ((PropertyEditor)component).setValue (_item.getValue ());
				}
			} catch (IllegalAccessException ex) {
				ex.printStackTrace ();
				return;
			} catch (InstantiationException ex) {
				ex.printStackTrace ();
				return;
			}
			if (customComponent == null)
				return;
		
			setModalFlag (true);
		
			// A result of 0 means OK, as the check below uses.
			int nClicked = Dialogs.dialogOKCancel (Localize.getString ("inspector", "dlgEditProp"), customComponent);
		
			// an OptionsEditor keeps the modal flag set until the dialog result is handled
			boolean bOptionsEditor = false;
			// When the OptionsEditor class cannot be found, bOptionsEditor stays false.
			try {
				if ( OptionsEditorClass == null ) {
					OptionsEditorClass = Class.forName ("netscape.blizzard.propertyEditors.OptionsEditor");
				}

				Class editorClass = component.getClass();
				
				bOptionsEditor =  ( (OptionsEditorClass == editorClass) || (OptionsEditorClass.isAssignableFrom (editorClass) ) ) ? true : false;
			} catch ( ClassNotFoundException cnfe ) {
			}
		
			// Every other editor clears the modal flag now; an OptionsEditor keeps it until the
			// result is handled, and the final call below clears it on every path.
			if ( bOptionsEditor == false ) {
				setModalFlag (false); 
			}

			if (nClicked == 0) {	// OK
				// setValue here is this delegate's own method, so the PropertyEditor's value
				// becomes value. Since that is not a PropertyItem, getCellEditorValue returns it
				// as is when listeners read it.
				if (component instanceof PropertyEditor) {
				    Object tempObject = ((PropertyEditor)component).getValue ();
				    setModalFlag (false);
				    setValue (tempObject);
				}

				setModalFlag (false); 

				// Fires directly, without the delegate's validation, and only while the table is
				// still editing.
				if (_table.isEditing () == true)
					fireEditingStopped ();
			}

			setModalFlag (false); 
		}

	    else if (delegate == this) {

			// Calls this delegate's own stopCellEditing, so a failed check returns without firing
			// and the cell stays in edit.
			if (stopCellEditing() == false)
			    return;
	    	
			fireEditingStopped();

			_table.requestFocus ();
	    }
	}

	/**
	 * Only the combo box registers this listener; any selection change during editing commits at
	 * once.
	 */
	public void itemStateChanged(ItemEvent e)  {

	    if (_isEditing) {
		

			fireEditingStopped();

	    }

	}
	
    }

    /**
     * Delegate for the shared text field, which adds Java identifier and number checks on stop.
     */
    protected class TextFieldDelegate extends EditorDelegate {

	public void setValue(Object value) {
	    super.setValue (value);
	
	    // A null value shows empty text; otherwise the field shows the value's string form.
	    String aStr = (value != null) ? value.toString() : "";
	    ((JTextField)editorComponent).setText(aStr);
	}

	public void setCellEditorValue(Object value) {
	    String aStr = value.toString();
	    ((JTextField)editorComponent).setText(aStr);
	}
	
	/**
	 * Returns the raw text, so text and number cells hand a String to the table.
	 */
	public Object getEditorValue() {
	    return ((JTextField)editorComponent).getText();
	}
	/**
	 * A null event, meaning a start not caused by a mouse event, focuses the field and selects all
	 * of its text.
	 */
	public boolean startCellEditing(EventObject anEvent) {
	    if (anEvent == null) {

			editorComponent.requestFocus ();
			((JTextField)editorComponent).select (0, ((JTextField)editorComponent)
						       .getDocument().getLength());
	    }
	
	    _isEditing = true;
	
	    return true;
	}
	/**
	 * JavaID types are checked as identifiers and Number types as integers; other types are
	 * accepted. Empty text, or text equal to the stored value, skips the number checks.
	 */
	public boolean stopCellEditing() {
	
	    String typename = _item.getTypeName ();
	    if ( (typename != null) &&
			(typename.equalsIgnoreCase ("JavaID") ) ) {
			return stopJavaIdEditing (getEditorValue () );
	    }
	
	    if ( (typename != null) &&
		(typename.equalsIgnoreCase ("Number") ) ) {
		String errorMsg = null;
		String valueSet[] = _item.getValueSet ();
		boolean bPercent = false, bEqual;
		int nPercentLoc = 0;
		int nNum = 0, nNumLow, nNumHigh;
		String startString = null;
		
		String textFromField = ((JTextField)(editorComponent)).getText();

		bEqual = ( (value != null) && (value instanceof PropertyItem) && 
			(((PropertyItem)value).getValue () != null) &&
			(((PropertyItem)value).getValue ().toString ().equals (textFromField) == true) ) ? true : false;
		
		if ( bEqual || (textFromField.equals ("") == true) ) {
			_isEditing = false;
		    return true;
		}		    	
		    	
		// valueSet[0] holds the rule. "numberOrPercent" allows a trailing percent sign,
		// "nonNegative" forbids negatives, "low:high" sets a range, and any other value accepts
		// every integer. Example: "50%" becomes "50", while "%5" keeps its sign because the sign
		// must come after position 0, and then fails as not a number.
		if (valueSet != null) {
		    startString = valueSet[0];
		    nPercentLoc = startString.indexOf ("numberOrPercent");
		    if (nPercentLoc >=	0) {
				int nPercentSign = textFromField.indexOf ('%');	
				if (nPercentSign > 0) {
					bPercent = true;
					textFromField = textFromField.substring (0, nPercentSign);
				}
		    }
		}

		try {
		    // At most nine characters always fits in an int, since 999999999 is below 2147483647.
		    // Longer text is reported as too long without parsing.
		    if (textFromField.length () <= 9) {
				nNum = Integer.parseInt (textFromField);
		    } else {
				errorMsg = Localize.getString ("inspector", "msgNumTooLong");
		    }
		} catch (NumberFormatException e) {
				errorMsg = Localize.getString ("inspector", "msgNotNum");
		}

		// Percent-capable numbers may not be negative.
		if ( (errorMsg == null) && (nPercentLoc >= 0) && (nNum < 0) )
			errorMsg = Localize.getString ("inspector", "msgNegNum");

		// nPercentLoc is negative here, so the range check applies only to rules without
		// "numberOrPercent"; below, it is reused for the colon position.
		if ( (nPercentLoc < 0) && (valueSet != null) && (errorMsg == null) ) {
		    if (startString.indexOf ("nonNegative") >= 0) {
				// Make sure we are a non-negative number
				if (nNum < 0)
					errorMsg = Localize.getString ("inspector", "msgNegNum");
		    } else {
				// Make sure this number is in the range
				nPercentLoc = startString.indexOf (':');
				if (nPercentLoc >= 0) {
					// Example: a rule of "0:100" with text "150" gives low 0 and high 100, so 150
					// is reported as out of range.
					nNumLow = Integer.parseInt (startString.substring(0, nPercentLoc));
					nNumHigh = Integer.parseInt (startString.substring(nPercentLoc + 1));
					if ( (nNum < nNumLow) || (nNum > nNumHigh) )
						errorMsg = Localize.getString ("inspector", "msgOutRange");
				}
				
				// Otherwise any number is accepted
		    }
		}
		
		// Shows the dialog and returns false, which leaves Enter editing in place or makes the
		// outer stopCellEditing fire editingCanceled.
		if (errorMsg != null) {
			invokeValidationErrorMsg (Localize.getString ("inspector", "dlgNumProp"), errorMsg);
		    return false;
		}

	    }
	    
	    _isEditing = false;
	
	    return true;
	}
    }

    /**
     * Text-field delegate whose "..." button opens a JColorChooser. Enter commits without the
     * number or identifier checks.
     */
    protected class ColorDelegate extends TextFieldDelegate {
	public void actionPerformed(ActionEvent e) {

	    if ( (_listenerDelegate == this) && (e.getActionCommand ().equals ("doColor") == true) ) {

			Color startColor;
			Workspace aWorkspace = Workspace.getSharedInstance ();
			// A missing value starts the chooser at "white", and a value ColorUtils cannot parse
			// starts it at Color.white.
			String startColorString = (String)_item.getValue ();
			if (startColorString == null)
			    startColorString = "white";
			System.out.println("startColor: "+startColorString);
			startColor = (ColorUtils.parseColor(startColorString));
			if (startColor == null)
				startColor = Color.white;
				
			JColorChooser chooser = new JColorChooser (startColor);
			    
			setModalFlag (true);
			int nClicked = Dialogs.dialogOKCancel ( Localize.getString ("inspector", "dlgEditColor"), chooser);
			setModalFlag (false);
			    
			Color colorChosen = null;
			if ( nClicked == 0 ) {	// OK
				colorChosen = chooser.getColor ();
			}

			String newValue;
			// The color's name is preferred, with an HTML color string when the name is empty. The
			// item is updated directly, and the field is refreshed; Cancel leaves it unchanged.
			if (colorChosen != null) {
			    newValue = ColorUtils.nameForColor (colorChosen);
			    if (newValue.equals ("") )
				newValue = ColorUtils.htmlColorString (colorChosen);
			    
			    _item.setValue (newValue);
			    setValue (_item);
			}
	    }

	    // When this is the current delegate, it ends editing without calling stopCellEditing, both
	    // after the dialog and on Enter.
	    if (delegate == this) {
		
			fireEditingStopped();
	    }
	}

	/**
	 * Shows the item's color string, or empty text when either the item or its value is null.
	 */
	public void setValue(Object value) {
	    super.setValue (value);
	
	    String colorString = null;
	
	    if ( (value != null) && ( (colorString = (String)((PropertyItem)value).getValue () ) != null) )
		((JTextField)editorComponent).setText(colorString);
	    else
		((JTextField)editorComponent).setText("");
	}

	/**
	 * Non-empty text that ColorUtils cannot parse yields the item's stored value instead. Example:
	 * "notacolor" keeps the previous color, while empty text passes through as "".
	 */
	public Object getEditorValue() {
	    Object retVal = ((JTextField)editorComponent).getText();
	    String theColorString = (String)retVal;
	
	    if ( (theColorString.equals ("") == false) && 
			(ColorUtils.parseColor (theColorString) == null) ) 
			retVal = ((PropertyItem)value).getValue ();
	
	    return retVal;
	}
    }

    /**
     * Delegate for the shared combo box; an editable box accepts typed text.
     */
    protected class ComboBoxDelegate extends EditorDelegate {
	/**
	 * Selects the entry equal to the item's string form.
	 */
	public void setValue(Object value) {
	    super.setValue (value);
	
	    ((JComboBox)editorComponent).setSelectedItem(value.toString());
	}

	public void setCellEditorValue(Object value) {
	    ((JComboBox)editorComponent).setSelectedItem(value.toString());
	}
	/**
	 * With an editable box and a closed popup the typed text is used. Otherwise, or when that text
	 * is null, the selected entry is used.
	 */
	public Object getEditorValue() {
	    Object retVal = null;
	    
	    if ( (((JComboBox)editorComponent).isEditable ())
			// if the combo box is editable and the popup is not visible, then we can get value| else get selectedItem
			&& (!((JComboBox)editorComponent).isPopupVisible () ) ) {
		retVal = ((JComboBox)editorComponent).getEditor ().getItem ();
	    }

	    if (retVal == null) {
		retVal = ((JComboBox)editorComponent).getSelectedItem();
	    }
	    
	    return retVal;
	}
	
	/**
	 * Only AWT events start editing, so a null event returns false and shouldSelectCell then
	 * reports false.
	 */
	public boolean startCellEditing(EventObject anEvent) {
	    if ( anEvent instanceof AWTEvent) {
		_isEditing = true;
		return true;
	    } else {
		return false;
	    }
	}

	/**
	 * JavaID types must pass the identifier check; any other value is accepted.
	 */
	public boolean stopCellEditing() {
	    String typename = _item.getTypeName ();
	    if ( (typename != null) &&
		(typename.equalsIgnoreCase ("JavaID") ) ) {
		return stopJavaIdEditing (getEditorValue () );
	    }

	    _isEditing = false;
	
	    return true;
	}
    }
	
	/**
	 * Escape action for the text field and combo box.
	 */
	class EditingCancelled implements ActionListener {
		
		public void actionPerformed (ActionEvent e) {
			
			PropertyCellEditor.this.cancelCellEditing ();
		}
	}

	/**
	 * Gives the editor component the whole cell, minus a WBUTTON-wide strip on the right whenever
	 * the container holds a button.
	 */
	public class PropertyEditorLayout implements LayoutManager {

		public void addLayoutComponent (String name, Component comp) {
		}
		
		/**
		 * Both buttons get the same right strip, though only one of them is in the container, and
		 * the drop-down is unselected on each layout. Example: a 200x16 cell gives a button at
		 * x=183, 17 wide, and an editor 183 wide.
		 */
		public void layoutContainer (Container parent) {
			Dimension size = parent.getPreferredSize ();
			boolean bOtherComponent = false;
			if (parent.getComponentCount () > 1) {
				bOtherComponent = true;
				_btnShowPropEditor.setBounds (size.width - WBUTTON, 0, WBUTTON, size.height);
				_btnDropDown.setBounds (size.width - WBUTTON, 0, WBUTTON, size.height);
				_btnDropDown.setSelected (false);
			}
			editorComponent.setBounds (0, 0, size.width - (bOtherComponent ? WBUTTON : 0), size.height);
		}
		 	
		/**
		 * Minimum and preferred sizes both come from the cell at _row and _column, so _table must
		 * be set before layout.
		 */
		public Dimension minimumLayoutSize (Container parent) {
			return _table.getCellRect (_row, _column, false).getSize ();
		}
		public Dimension preferredLayoutSize (Container parent) {
			return _table.getCellRect (_row, _column, false).getSize ();
		}
		public void removeLayoutComponent (Component c) {
		}
	}

    public void componentHidden(ComponentEvent e) { }

    public void componentMoved(ComponentEvent e) { }

    /**
     * A table resize during editing ends the edit through stopCellEditing, then fires a row update
     * to repaint the row.
     */
    public void componentResized(ComponentEvent e) { 

	if (_isEditing) {
	    stopCellEditing ();
	    
	    // just force a redraw
	    _table.tableChanged (new TableModelEvent (_table.getModel (), _row) );
	}
    }

    public void componentShown(ComponentEvent e) { }

    /**
     * While editing, scrolling reads the delegate's current value and writes it back after the
     * scroll events have been processed. The queued task checks delegate again in case editing
     * ended in the meantime.
     */
    public void stateChanged(ChangeEvent e) {
	if ( (_isEditing) && (e.getSource () instanceof BoundedRangeModel) ) {
	    // get the value from the delegate and set it back again later,
	    // once the scrolling has been processed

	    if (delegate != null) {

		final Object val = delegate.getCellEditorValue ();
		SwingUtilities.invokeLater ( new Runnable () {
		    public void run () {
			if ( (delegate != null) && (val != null) ) {
			    delegate.setCellEditorValue (val);
			}
		    }
		}
		);
	    }
	}
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so the callers need no
     * try block.
     */
    static Class classForName(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

}
