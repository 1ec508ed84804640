/*
 * Shows and edits the properties and event sets of whatever object is selected in the workspace,
 * with a combo box for moving to the object's parent or siblings and a wrapping tip pane that
 * describes the selected row or event. Workspace selection notifications reach selectionChanged,
 * which calls setObject. setObject fills the navigator, the properties table model and the event
 * list, and it records the object only when it is an Inspectable. INSPECTABLE_CHANGED
 * notifications make setObject reload the current object, and the modal flag turns those reloads
 * off. The nested classes adjust the split pane layout so the top pane takes up any slack, set the
 * tab heights, and keep the tip label wrapped to the width of its viewport.
 */
package netscape.blizzard.inspector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.RepaintManager;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ViewportLayout;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;
import javax.swing.table.TableColumn;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import netscape.blizzard.beans.BeanProfile;
import netscape.blizzard.beans.NSBeanInfo;
import netscape.blizzard.util.CascadedException;
import netscape.blizzard.util.EventSet;
import netscape.blizzard.util.Help;
import netscape.blizzard.util.Inspectable;
import netscape.blizzard.util.MutableEventInspectable;
import netscape.blizzard.util.MutableEventSet;
import netscape.blizzard.widget.TreeCellControl;
import netscape.blizzard.widget.WrapLabel;
import netscape.naf.util.Localize;
import netscape.naf.util.Notification;
import netscape.naf.util.NotificationCenter;
import netscape.naf.ws.ITool;
import netscape.naf.ws.IView;
import netscape.naf.ws.WSToolBar;
import netscape.naf.ws.Workspace;

/**
 * One instance handles every button and the navigator through actionPerformed, listens for
 * selection on both the properties table and the event list in valueChanged, and listens for tab
 * switches in stateChanged; the action command or the event source tells the cases apart.
 */
public class
Inspector implements ActionListener, ListSelectionListener, IView, ChangeListener
{
    /**
     * Holds the Inspectable currently shown and returned by getSelection. It stays null while a
     * non-Inspectable or null object is loaded, and the navigate handler and inspectableChanged do
     * nothing while it is null.
     */
    private Object					_object;
    private JComponent				_rootPanel;
    private GridBagLayout			_layout;
    private JComboBox				_navigator;
    private JToggleButton			_btnAlpha;
    private JToggleButton			_btnCat;
    private JButton					_btnTripleDot;
    /**
     * Entries for the navigator combo box, as built by getNavigatorItems. The first entry is the
     * parent, or the object itself when it has no parent.
     */
    private Vector					_navigatorItems;
    private JTabbedPane				_tabbedPane;
    private String					_sTitle;

    // The Properties tab.
    InspectorTableModel				_dataModel;
    private JTable					_propsTable;
    private JScrollPane				_propsScrollPane;
    /**
     * Renders and edits column 0 of the properties table, the category tree column; setCategorize
     * and setAlphabetize switch its level-zero indent.
     */
    private TreeCellControl			_treeCellControl = new TreeCellControl();
    /**
     * Separate instances serve as the editor and as the renderer of column 1, the property value
     * column.
     */
    private PropertyCellEditor		_propCellEditor = new PropertyCellEditor();
    private PropertyCellEditor		_propCellRenderer = new PropertyCellEditor();
    private JSplitPane				_splitPane;
    private InspectorUI				_ui;
    private WrapLabel				_textArea;
    private JScrollPane				_textScrollPane;

    // The Events tab.
    private JButton					_btnAdd;
    private JButton					_btnEdit;
    private JButton					_btnDel;
    private JList					_eventList;
    /**
     * Row i of _eventList shows _eventSets[i].getDisplayName(), so list selection indexes go
     * straight into this array; it is replaced whenever the event list is rebuilt.
     */
    private EventSet[]				_eventSets;

    // Set (maybe) when an Inspectable is selected.
    private String					_customizerClassName;

    /**
     * While true, inspectableChanged reloads nothing and deactivate leaves any table edit open.
     */
    private boolean					_modalFlag = false;


	/**
	 * Notification name this view observes from any sender; its data is the changed Inspectable,
	 * or null to make the view reload whatever it is showing.
	 */
	public final static String INSPECTABLE_CHANGED = "inspector/inspectableChanged";


    /**
     * The first grid row holds the navigator, which takes all extra width, followed by the two
     * sort toggles. The second row holds the split pane, with tabs on top and the tip pane below
     * it; tab 0 is the properties table and tab 1 is the event panel. The constructor finishes
     * with setCategorize so the model mode matches the categorize toggle, which starts selected.
     */
    public
    Inspector()
    {
        super();

        // Create our panel and throw it into a grid layout.
        _rootPanel = new JPanel();
        _layout = new GridBagLayout();
        _rootPanel.setLayout(_layout);

        // Create the object navigator combo box.
        _navigator = new JComboBox();
		_navigator.addActionListener(this);
		_navigator.setActionCommand("navigate");
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(1,1,1,1);
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.weightx = 1.0;
		c.weighty = 0.0;
		_layout.setConstraints(_navigator, c);
        _rootPanel.add(_navigator);

        // Create the alphabetize button.
        ImageIcon icon = Workspace.getSharedInstance().getImageNamed("netscape.blizzard.inspector",
                                                                     "ialpha.gif");
        ImageIcon icon2 = Workspace.getSharedInstance().getImageNamed("netscape.blizzard.inspector",
                                                                     "icategry.gif");
        // The two toggles, the triple dot button and the navigator's minimum size all take the
        // categorize icon's size, so the toolbar row keeps one height.
        Dimension size = new Dimension(icon2.getIconWidth(), icon2.getIconHeight());
        _btnAlpha = new JToggleButton(icon, false);
        _btnAlpha.setPreferredSize(size);
        _btnAlpha.setMaximumSize(size);
        _btnAlpha.setMinimumSize(size);
        _btnAlpha.setActionCommand("alpha");
        _btnAlpha.addActionListener(this);
        _btnAlpha.setToolTipText(Localize.getString("inspector", "ttipAlpha"));

        // Create the categorize button.
        _btnCat = new JToggleButton(icon2, true);
        _btnCat.setPreferredSize(size);
        _btnCat.setMaximumSize(size);
        _btnCat.setMinimumSize(size);
        _btnCat.setActionCommand("categorize");
        _btnCat.addActionListener(this);
        _btnCat.setToolTipText(Localize.getString("inspector", "ttipCat"));

        // Set the min size of the combobox.
        _navigator.setMinimumSize(size);

        // Create the triple dot button (it is not added to the panel).
        _btnTripleDot = new JButton("...");
        _btnTripleDot.setPreferredSize(size);
        _btnTripleDot.setMaximumSize(size);
        _btnTripleDot.setMinimumSize(size);
        _btnTripleDot.setActionCommand("tripleDot");
        _btnTripleDot.addActionListener(this);
        _btnTripleDot.setEnabled(false);

        // Throw everything into the grid.
        c.gridx = GridBagConstraints.RELATIVE;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0.0;
        c.weighty = 0.0;
        // Alpha gets no right inset and categorize gets no left inset, so the two toggles sit
        // flush as one pair to the right of the navigator.
        c.insets = new Insets(1,1,1,0);
        _layout.setConstraints(_btnAlpha, c);
        _rootPanel.add(_btnAlpha);
        c.insets = new Insets(1,0,1,1);
        _layout.setConstraints(_btnCat, c);
        _rootPanel.add(_btnCat);
        c.insets = new Insets(1,1,1,1);

        // Create the tabbed pane.
        _tabbedPane = new JTabbedPane(SwingConstants.BOTTOM);
        // The same constraints object is reused for the split pane: it spans all three columns of
        // row 1, and weighty 1.0 gives it all the extra height.
        c.gridwidth = 3;
        c.gridheight = GridBagConstraints.REMAINDER;
        c.gridx = 0;
        c.gridy = 1;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        _textArea = new WrapLabel();
        _textArea.setBackground(Color.lightGray);
        _textArea.setMinimumSize(new Dimension(20, 32));
        _textScrollPane = new JScrollPane(_textArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                     ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        // The custom viewport layout keeps the label as wide as the viewport so long text wraps,
        // which matches the horizontal scrollbar being turned off.
        _textScrollPane.getViewport().setLayout(new MyScrollVPLayout(this));

        _textScrollPane.setMinimumSize(new Dimension(20, 34));
        _textScrollPane.setPreferredSize(new Dimension(20, 34));
        _tabbedPane.setMinimumSize(new Dimension(1, 16));

        // And also a split pane!
        _splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, _tabbedPane, _textScrollPane);
        _splitPane.setBorder(new EmptyBorder(0,0,0,0));
        // The split pane already contains the tabbed pane at this point;
        // OurTabbedPaneUI.getPreferredSize reads the parent's bounds and insets, so it needs that
        // parent.
        _tabbedPane.setUI(new OurTabbedPaneUI(this));
        _splitPane.setDividerSize(2);
        _layout.setConstraints(_splitPane, c);
        _rootPanel.add(_splitPane);

        // Properties table with no default editors.
        _dataModel = InspectorTableModel.CreatePropertiesTableModel();
        // Replacing the map with an empty Hashtable means no per-class default editor exists, so
        // the column editors set further down are the only ones the table uses.
        JTable ourTable = new JTable(_dataModel) {
            protected void
            createDefaultEditors()
            {
                defaultEditorsByColumnClass = new Hashtable();
            }
        };

        // A header seems a little silly.
        ourTable.setTableHeader(null);

        // Use our own table UI with its custom key handling.
        _ui = new InspectorUI();
        ourTable.setUI(_ui);
        // Called once the table's UI has been set, so the key handling belongs to this InspectorUI
        // instance; performAction later forwards copy and paste to it.
        _ui.addCustomKeyListener();

        // Listen to row selection changes.
        ourTable.getSelectionModel().addListSelectionListener(this);

        // Glue scroll pane to the table.
        JScrollPane ourScrollPane = JTable.createScrollPaneForTable(ourTable);

        // The fields are assigned after the selection listener is registered; valueChanged reads
        // _propsTable, and only selection changes that come later reach it.
        _propsTable = ourTable;
        _propsScrollPane = ourScrollPane;

        // White background behind the table.
        _propsScrollPane.getViewport().setBackground(Color.white);

        // Wire in the cell renderers and editors.
        TableColumn category = _propsTable.getColumnModel().getColumn(0);
        // Column 0 is the category tree and column 1 is the property value; updateTipPane reads an
        // InspectorItem from column 1.
        TableColumn property = _propsTable.getColumnModel().getColumn(1);

        category.setCellRenderer(_treeCellControl);
        category.setCellEditor(_treeCellControl);

        property.setCellRenderer(_propCellRenderer);
        property.setCellEditor(_propCellEditor);

        // Add the properties tab.
        _tabbedPane.addTab(Localize.getString("inspector", "lblProperties"), ourScrollPane);

        // Create the EventSet panel.
        _eventList = new JList();
        // The event list shares valueChanged with the properties table; the event source decides
        // which tab's tip and button state get updated.
        _eventList.addListSelectionListener(this);
        JScrollPane es = new JScrollPane(_eventList);
        // A 4-pixel gap on every side of each event button.
        final int GAP = 4;
        JPanel panel = new JPanel();
        GridBagLayout gbl = new GridBagLayout();
        panel.setLayout(gbl);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        // REMAINDER makes the list fill a row of its own, so the buttons start on the next row.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbl.setConstraints(es, gbc);
        panel.add(es);

        // Event set - edit button.
        _btnEdit = new JButton(Localize.getString("inspector", "btnEdit"));
        _btnEdit.setActionCommand("edit");
        _btnEdit.addActionListener(this);
        gbc.fill = GridBagConstraints.NONE;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.insets = new Insets(GAP, GAP, GAP, GAP);
        gbl.setConstraints(_btnEdit, gbc);
        panel.add(_btnEdit);

        // Event set - add button.
        _btnAdd = new JButton(Localize.getString("inspector", "btnAdd"));
        _btnAdd.setActionCommand("add");
        _btnAdd.addActionListener(this);
        gbc.anchor = GridBagConstraints.SOUTH;
        gbc.insets = new Insets(GAP, GAP, GAP, GAP);
        gbl.setConstraints(_btnAdd, gbc);
        panel.add(_btnAdd);

        // Event set - delete button.
        _btnDel = new JButton(Localize.getString("inspector", "btnDel"));
        _btnDel.setActionCommand("delete");
        _btnDel.addActionListener(this);
        gbc.anchor = GridBagConstraints.SOUTH;
        gbc.insets = new Insets(GAP, GAP, GAP, GAP);
        gbl.setConstraints(_btnDel, gbc);
        panel.add(_btnDel);

        // Event set - goto source.
        JButton gotoSrc = new JButton(Localize.getString("inspector", "btnGoto"));
        // Unlike edit, add and delete, the goto button is never hidden by setObject, so it shows
        // for every object.
        gotoSrc.setActionCommand("goto");
        gotoSrc.addActionListener(this);
        // REMAINDER ends the button row with goto anchored at the bottom right, while edit sits at
        // the bottom left and add and delete sit in between.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.SOUTHEAST;
        gbc.insets = new Insets(GAP, GAP, GAP, GAP);
        gbl.setConstraints(gotoSrc, gbc);
        panel.add(gotoSrc);

        // Throw that panel in, too!
        _tabbedPane.addTab(Localize.getString("inspector", "lblEvents"), panel);

        // Listen to tab changes.
		_tabbedPane.addChangeListener(this);

        // Save some strings.
        _sTitle = Localize.getString("inspector", "wndProperties");

        // Default preferred size.
        _rootPanel.setPreferredSize(new Dimension(220, 320));

		// Install our own split pane UI and layout manager.
        OurSplitPaneUI ui = new OurSplitPaneUI(this);
        // installLayoutMgr must come after setUI, because it works on the split pane the UI was
        // installed on and replaces the layout manager that setUI put in place.
        _splitPane.setUI(ui);
        ui.installLayoutMgr();

        // Default to categorize.
        setCategorize();
    }

    /**
     * nav must be non-null because equals is called on it.
     */
    public
    Inspector(String nav)
    {
        this();
        // For this exact value, the properties tab's scroll pane is placed directly in the top of
        // the split pane, where the tabbed pane was.
        if (nav.equals("NASDM"))
        {
            _splitPane.setLeftComponent(_tabbedPane.getComponentAt(0));
        }
    }

	// Return the Object being inspected.
	public Object
	getObject()
	{
		return _object;
	}

	// Setup the Inspector for specified object.
	public void
	setObject(Object obj)
	{
		// Calling setObject(null) empties the view. A non-Inspectable still goes to the table
		// model, but _object stays null and the navigator stays empty. Any exception from the
		// model or from the object's event sets is printed and swallowed, and _object is left
		// null. An edit in progress is stopped first, so its value is written to the old object
		// before the model changes.
		boolean 	fAttribPanel;
		boolean		fEventHandlerPanel;

		// Stop any edit in progress.
		if (_propsTable.isEditing())
			_propsTable.getCellEditor().stopCellEditing();

		// Default to off.
		fAttribPanel = false;
		fEventHandlerPanel = false;

		// Calculated.
		if (obj != null)
		{
			if (obj instanceof Inspectable)
			{
				fAttribPanel = true;
			}
			// Add, edit and delete apply only to mutable event objects; a plain Inspectable still
			// gets a read-only event list.
			fEventHandlerPanel = (obj instanceof MutableEventInspectable);
		}

		// Void out what we're working off of.
		_object = null;

		// Reset the navigator.
		_navigator.removeAllItems();

		// Clear the tip text.
		_textArea.setText("");
		_textArea.autosize();

		// Fill the navigator.
		if (fAttribPanel)
		{
			// _object was set to null above because removeAllItems and addItem can fire the
			// navigator's "navigate" action, and actionPerformed ignores that action while _object
			// is null. Without that, refilling the list would start a navigation.
			_navigatorItems = getNavigatorItems((Inspectable)obj);
			for (int i = 0; i < _navigatorItems.size(); i++)
			{
				_navigator.addItem(_navigatorItems.elementAt(i));
			}
			// A new wrapper matches the list entry for the same object because
			// NavigatorItem.equals compares the wrapped object by identity.
			_navigator.setSelectedItem(getNavigatorEntry((Inspectable)obj));
		}

		// Show the add/edit/delete buttons only for mutable event objects.
		_btnEdit.setVisible(fEventHandlerPanel);
		// The three mutable-event buttons are hidden, not disabled, for objects that are not
		// MutableEventInspectable.
		_btnAdd.setVisible(fEventHandlerPanel);
		_btnDel.setVisible(fEventHandlerPanel);

		// Put object into table and validate the view.
        try
        {
            // The model receives the raw object, which may be null or not an Inspectable, together
            // with the table.
            _dataModel.setObject(obj, _propsTable);
            // Always populate event set list.
            Vector listData = new Vector();
            if (fAttribPanel)
            {
                _eventSets = ((Inspectable) obj).getEventSets();
                if (_eventSets != null)
                {
                    for (int i = 0; i < _eventSets.length; i++)
                    {
                        listData.addElement(_eventSets[i].getDisplayName());
                    }
                }
            }
            // Non-Inspectables get an empty list, so the list never keeps rows from the previous
            // object.
            _eventList.setListData(listData);

			// Cache a copy of the class customizer name.
			setCustomizer(obj);

			// _object is assigned last, so if any earlier step throws, the view reports no
			// selection.
			if (fAttribPanel)
			{
				_object = obj;
			}
			// Reset.
			_propsTable.invalidate();
			_rootPanel.validate();
			_rootPanel.repaint();
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
	}

	// Cache a copy of the custom bean name.
	protected void
	setCustomizer(Object obj)
	{
		// Default to none.
		_customizerClassName = null;

		// Sets _customizerClassName from the bean profile, following getBeanInfo then
		// getBeanProfile; a null at any step, or an exception, leaves it null. The triple dot
		// button is updated here only while the properties tab is showing, because on the events
		// tab stateChanged and valueChanged tie it to the event selection instead.
		if ((obj != null) && (obj instanceof Inspectable))
		{
			try {
				NSBeanInfo beanInfo = ((Inspectable)obj).getBeanInfo();
				if (beanInfo != null)
				{
					BeanProfile beanProfile = beanInfo.getBeanProfile();
					if (beanProfile != null)
					{
						_customizerClassName = beanProfile.getCustomizerClassName();
					}
				}
			}
			catch (Throwable t)
			{
				t.printStackTrace();
			}
		}

        // Don't enable triple dot properties customizer
        // unless on properties tab.
        if (_tabbedPane.getSelectedIndex() == 0)
        {
            _btnTripleDot.setEnabled(_customizerClassName != null);
        }
	}

	// Action broadcasted to all observers whenever a InspectableChanged occurs.
	public void
	inspectableChanged(Notification notification)
	{
		// Ignore while modal.
		if (_modalFlag)
			return;

		// Reloads the current object when the notification carries no Inspectable, or carries one
		// the table model includes, and something is being inspected.
		Inspectable used = null;
        Object passedInBySender = notification.getData();
        if ((notification.getData() != null) && (passedInBySender instanceof Inspectable))
		{
			used = (Inspectable)notification.getData();
        }

		if (((used == null) || (_dataModel.includesObject(used))) && (_object != null))
		{
			// The edit is cancelled rather than stopped, so setObject's own stopCellEditing finds
			// nothing to write back to the reloaded object.
			if (_propsTable.isEditing())
				_propsTable.getCellEditor().cancelCellEditing();

			setObject(_object);
		}
	}

    // Workspace selection changed notification.
    public void
    selectionChanged(Notification notification)
    {
        // Make sure we're showing.
        if (!getComponent().isShowing())
        	return;

        // Extract the data.
        IView data = null;
        // Does nothing while the view is not on screen. Data that is not an IView clears the view;
        // data that is this inspector is ignored.
        Object passedInBySender = notification.getData();
        if ((notification.getData() != null) && (passedInBySender instanceof IView))
        {
            data = (IView)notification.getData();
        }
        if (data == null)
        {
            // Someone who is not an IView is being selected.
            if (getObject() != null)
            {
                setObject(null);
            }
        }
        else if (data != this)
        {
            // When the other view's selection is already being inspected, the method returns
            // early, so an open table edit is not stopped and the model is not rebuilt.
            Object sel = data.getSelection();
            if (getObject() == sel)
            {
                return;
            }
            setObject(sel);
        }
    }

	/**
	 * Each call makes a new wrapper; the combo box matches wrappers through NavigatorItem.equals,
	 * which compares the wrapped objects by identity.
	 */
	public NavigatorItem
	getNavigatorEntry(Inspectable obj)
	{
		return (new NavigatorItem(obj));
    }

	/**
	 * Returns the parent followed by all of its children, or, when there is no parent, the object
	 * followed by its own children. Example: B whose parent A has children [B, C] gives [A, B, C];
	 * a root R with children [X] gives [R, X]. Exceptions from the parent lookup count as having
	 * no parent, and exceptions from the children lookup leave only the first entry.
	 */
	protected Vector
	getNavigatorItems(Inspectable obj)
	{
		Inspectable 	objParent	= null;
		Inspectable		objs[]		= null;
		Vector			v;

		// Allocate.
		v = new Vector();

		// Look up the parent.
		try {
			objParent = obj.getInspectableParent();
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}

		// Parent?
		if (objParent != null)
		{
			v.addElement(getNavigatorEntry(objParent));
			try {
				objs = objParent.getInspectableChildren();
			}
			catch (Throwable t)
			{
				t.printStackTrace();
			}
		}
		else
		{
			v.addElement(getNavigatorEntry(obj));
			try {
				objs = obj.getInspectableChildren();
			}
			catch (Throwable t)
			{
				t.printStackTrace();
			}
		}

		// Add all the children.
		if (objs != null)
		{
			for (int i = 0; i < objs.length; i++)
			{
				v.addElement(getNavigatorEntry(objs[i]));
			}
			return v;
		}

		return v;
	}

    /**
     * idx is the tab index: 0 describes the selected property row and 1 describes the selected
     * event set. Any other index, no selection, or a multi-row selection puts empty text in the
     * pane.
     */
    public void
    updateTipPane(int idx)
    {
        String text;

        text = "";

        // Look at the properties.
        if (idx == 0)
        {
            int min, max;

            ListSelectionModel lsm = _propsTable.getSelectionModel();

            min = lsm.getMinSelectionIndex();
            max = lsm.getMaxSelectionIndex();

            // Both indexes are -1 when nothing is selected.
            if (min != -1 || max != -1)
            {
                // Text appears only for a single selected row, and the bounds check skips a
                // selection index beyond the model's current rows. The text falls back from
                // description to name to the empty string.
                if ((min == max) && (min < _dataModel.getRowCount()))
                {
                    InspectorItem item = (InspectorItem)_dataModel.getValueAt(min, 1);
                    text = item.getDescription();
                    if (text == null)
                        text = item.getName();
                    if (text == null)
                        text = "";
                }
            }
        }
        // Look at the event sets.
        else if (idx == 1)
        {
            int selEvent = _eventList.getSelectedIndex();
            // The selection must lie within _eventSets, which may be shorter than the list when
            // the array has been replaced.
            if ((selEvent >= 0) && (selEvent < _eventSets.length))
            {
                try
                {
                    // The short description falls back to the display name; a CascadedException
                    // leaves the empty text in place.
                    text = _eventSets[selEvent].getShortDescription();
                    if (text == null)
                    {
                        text = _eventSets[selEvent].getDisplayName();
                    }
                }
                catch (CascadedException ce)
                {
                    // Nothing.
                }
            }
        }

        // Never show old text.
        _textArea.setText(text);
        _textArea.autosize();
    }

    /**
     * Events from the event list matter only while tab 1 shows, and table selections only while
     * tab 0 shows; events that arrive for the hidden tab are dropped.
     */
    public void
    valueChanged(ListSelectionEvent evt)
    {
        if (evt.getSource() == _eventList &&
            (_tabbedPane.getSelectedIndex() == 1))
        {
            // Update tip window.
            updateTipPane(1);

            // Need an edit button?
            int selEvent = _eventList.getSelectedIndex();
            // On the events tab the triple dot button means goto source, so it is enabled only for
            // a valid event selection.
            _btnTripleDot.setEnabled(selEvent >= 0 && selEvent < _eventSets.length);
            return;
        }
        else if (evt.getSource() != _eventList &&
                (_tabbedPane.getSelectedIndex() == 0))
        {
            // Update tip window.
            updateTipPane(0);

            // Newly selected cell might be off scroll pane vis. Auto scroll to it.
            SwingUtilities.invokeLater(new Runnable() {
                public void
                run()
                {
                    int selRow = _propsTable.getSelectedRow();
                    if (selRow >= 0)
                    {
                        // Column 0 with spacing gives the row's vertical extent; the scroll runs
                        // in a later event so it sees the selection as finally settled.
                        Rectangle cellRect = _propsTable.getCellRect(selRow, 0, true);
                        if (cellRect != null)
                            _propsTable.scrollRectToVisible(cellRect);
                    }
                }
            });
        }
    }

	// Initialize the tool.
	public void
	initWithName(String name)
	{
        // Listen to Workspace selection changes.
        Workspace ws = Workspace.getSharedInstance();
        NotificationCenter nc = NotificationCenter.getSharedInstance();
        // Only selection changes sent by the shared Workspace are observed, while the next
        // registration takes INSPECTABLE_CHANGED from any sender.
        nc.addObserver(this,"selectionChanged", ws, "workspace/selectionChanged", null);

        // Listen to ourselves.
        nc.addObserver(this, "inspectableChanged", null, INSPECTABLE_CHANGED, null);

        // Set active.
        Workspace.getSharedInstance().setToolVisible("Inspector", true);
	}

	// Always allows uninit.
	public boolean
	willUninit()
	{
		return true;
	}

	// Uninitialize the tool.
	public void
	uninit()
	{
        // Stop listening for selection changes.
        NotificationCenter nc = NotificationCenter.getSharedInstance();
        Workspace ws = Workspace.getSharedInstance();
        // Only the selection observer is removed here.
        nc.removeObserver(this, ws, "workspace/selectionChanged", null);

        // Set inactive.
        Workspace workSpace = Workspace.getSharedInstance();

        // During workspace exit the tool's visibility and the inspected object are left as they
        // are.
        if (!workSpace.isExiting())
        {
            Workspace.getSharedInstance().setToolVisible("Inspector", false);

            // Don't let bugs in model survive remove from workspace.
            setObject(null);
        }
    }

    /**
     * Sort, help and copy are always available. Paste is available only when the system clipboard
     * holds content that yields non-null string data; a failure reading the string flavor reports
     * false. Any other action is refused.
     */
    public boolean
    canPerformAction(String action)
    {
        if ((action.equals("alpha")) ||
            (action.equals("categorize")))
        {
            return true;
        }
        else if (action.equals("helpContents"))
        {
            return true;
        }
        else if (action.equals("copy"))
        {
            return true;
        }
        else if (action.equals("paste"))
        {
            // Get the system clipboard
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            // Get the clipboard contents
            Transferable content = clipboard.getContents(_propsTable);
            // getContents is given the table as the requester.
            if (content != null)
            {
                try
                {
                    // Obtain the text from the clipboard
                    String text = (String)content.getTransferData(DataFlavor.stringFlavor);
                    // If there is text enable the paste button
                    if (text != null)
                    {
                        return true;
                    }
                }
                catch(Exception e)
                {
                    // No text on the clipboard so disable paste button
                    return false;
                }
            }
        }

        return false;
	}

    /**
     * Deselects the alpha toggle, rebuilds the model as a category tree, and turns off the extra
     * indent at tree level zero.
     */
    private void
    setCategorize()
    {
        _btnAlpha.setSelected(false);
        _dataModel.categorize(_propsTable);
        _treeCellControl.setLevelZeroIndent(false);
    }

    private void
    setAlphabetize()
    {
        _btnCat.setSelected(false);

        _propsTable.getColumnModel().getColumn(0);

        // The model switches to a flat alphabetical list of the table's rows.
        _dataModel.alphabetize(_propsTable);

        // Repaint the whole scroll pane later.
        SwingUtilities.invokeLater(new Runnable() {
            public void
            run()
            {
                // The whole scroll pane is marked dirty later, so no area painted in tree mode
                // survives the switch.
                JComponent c = _propsScrollPane;
                RepaintManager rm = RepaintManager.currentManager(c);
                rm.markCompletelyDirty(c);
            }
        });
    }

    /**
     * Each check is a separate if, so only the branch whose name matches runs. The early returns
     * keep a repeated sort request from rebuilding the model. Copy and paste are forwarded only
     * while a table row is selected.
     */
    public void
    performAction(String action, Object data)
    {
        if (action.equals("alpha"))
        {
            // Already in alpha mode.
            if (_dataModel.getCategorized() == false)
                return;

            setAlphabetize();
        }
        if (action.equals("categorize"))
        {
            // Already in tree mode.
            if (_dataModel.getCategorized() == true)
                return;

            setCategorize();
        }
        if (action.equals("helpContents"))
        {
			String szURL = Localize.getString("help", "urlInspector");
            Help.doHelpContents(szURL);
        }

        if (_propsTable.getSelectedRow() != -1)
        {
            // Forward copy and paste to the table UI as Ctrl key events.
            if (action.equals("copy"))
            {
                // Copy and paste reach the table UI as synthesized Ctrl+C and Ctrl+V key events
                // sourced from the table, so they follow the same path as typed keys.
                KeyEvent keyEvent = new KeyEvent(_propsTable,1,1L,InputEvent.CTRL_MASK,KeyEvent.VK_C);
                _ui.dispatchKeyEvent(keyEvent);
            }
            if (action.equals("paste"))
            {
                KeyEvent keyEvent = new KeyEvent(_propsTable,1,1L,InputEvent.CTRL_MASK,KeyEvent.VK_V);
                _ui.dispatchKeyEvent(keyEvent);
            }
        }
    }

	public Object
	getContextSensitiveMenu()
	{
		return null;
	}

	public int
	getWindowType()
	{
		return 1;
	}

	public ImageIcon
	getWindowIcon()
	{
		return null;
	}

	// Return window title.
    public String
    getWindowTitle()
    {
		 return _sTitle;
    }

	// Return the main menu.
	public Object
	getContextSensitiveMainMenu()
	{
		return null;
    }

    public Object
    getContextSensitiveMenu(java.awt.Point pt)
    {
        return null;
    }

    public ITool[]
    getContextSensitiveTools()
    {
        return null;
    }

    public ITool[]
    getContextSensitiveStatusTools()
    {
        return null;
    }

    public JComponent
    getComponent()
    {
        return _rootPanel;
    }

    // As used by the Workspace, this is the "Inspectable Object".
    public Object
    getSelection()
    {
        // Always return the Inspectable object.
        return _object;
    }

    /**
     * Asks the inspected object to synchronize its model when the view becomes active; exceptions
     * are printed and swallowed.
     */
    public void
    activate()
    {
        if (_object != null)
        {
            try {
                ((Inspectable) _object).synchronizeModel();
             }
            catch (Exception pe)
            {
                pe.printStackTrace();
            }
        }
    }

    /**
     * Commits an open table edit when the view loses activation, except while modal.
     */
    public void
    deactivate()
    {
        if (!_modalFlag)
        {
            if (_propsTable.isEditing())
                _propsTable.getCellEditor().stopCellEditing();
        }
    }

    public void
    setSelection(Object object)
    {
        // Ignored.
    }

	public boolean
	isCloneable()
	{
		return false;
	}

	public IView
	cloneView()
	{
		return null;
	}

    public void
    requestFocus()
    {
        // What it sounds like.
        _rootPanel.requestFocus();
    }

	/**
	 * Wraps an Inspectable for the navigator combo box; the combo box shows it through toString,
	 * and equality is identity of the wrapped object.
	 */
	protected class
	NavigatorItem
	{
		Inspectable obj;

		protected
		NavigatorItem(Inspectable o)
		{
			obj = o;
		}

		// Object name followed by type name.
		public String
		toString()
		{
			String ret;

			try {
				// The label is the object name, a space and the type name; if either call throws,
				// the object's own toString is used.
				ret = obj.getObjectName() + " " + obj.getTypeName();
			}
			catch (Throwable t)
			{
				t.printStackTrace();
				ret = obj.toString();
			}
			return ret;
		}

		protected Inspectable
		getInspectable()
		{
			return obj;
		}

		public boolean
		equals(Object o2)
		{
			if (o2 instanceof NavigatorItem)
			{
				NavigatorItem ni = (NavigatorItem)o2;
				// Two wrappers are equal only when they wrap the very same instance; equal-looking
				// but distinct objects stay distinct.
				if (obj != ni.obj)
					return false;
				else
					return true;
			}

			return false;
		}
	}

    /**
     * Callers set this around modal work so that change notifications do not reload the view and
     * deactivation does not commit edits.
     */
    public void
    setModalFlag(boolean value)
    {
        _modalFlag = value;
    }

    /**
     * Jumps to the handler source of a mutable event set and then opens it for editing; other
     * event sets are only edited. Nothing happens without a selection.
     */
    protected void
    doGotoEvent()
    {
        int                     		selEvent;


        selEvent = _eventList.getSelectedIndex();
        if (selEvent >= 0)
        {
            // The index comes from the list, whose rows match _eventSets one for one.
            if (_eventSets[selEvent] instanceof MutableEventSet)
                ((MutableEventSet)(_eventSets[selEvent])).gotoSrc();
            _eventSets[selEvent].edit();
        }
    }

    protected void
    doEditEvent()
    {
        int 					selEvent;


        selEvent = _eventList.getSelectedIndex();
        if (selEvent >= 0)
        {
			_eventSets[selEvent].edit();
        }
    }

    protected void
    doDelEvent()
    {
        int 					selEvent;


        selEvent = _eventList.getSelectedIndex();
        if (selEvent >= 0)
        {
            // Only mutable event sets can be deleted; other selections are ignored.
            if (_eventSets[selEvent] instanceof MutableEventSet)
                ((MutableEventSet)(_eventSets[selEvent])).delete();
        }
    }

    protected void
    doAddEvent()
    {
        Object                  obj;

        obj = getObject();
        if (obj instanceof MutableEventInspectable)
        {
            ((MutableEventInspectable)(obj)).addEvent();
            // Reloading the same object rebuilds the event list so the new handler appears.
            setObject(obj);
        }
    }

	/**
	 * Dispatches on the action command strings set in the constructor; unknown commands are
	 * ignored.
	 */
	public void
	actionPerformed(ActionEvent evt)
	{
		String cmd = evt.getActionCommand();

		if ("alpha".equals(cmd) || "categorize".equals(cmd))
        {
			performAction(cmd, null);
        }
        else if ("edit".equals(cmd))
        {
            doEditEvent();
        }
        else if ("delete".equals(cmd))
        {
            doDelEvent();
        }
        else if ("add".equals(cmd))
        {
            doAddEvent();
        }
        else if ("goto".equals(cmd))
        {
            doGotoEvent();
        }
        else if ("tripleDot".equals(cmd))
        {
            // The triple dot button acts only on the events tab, where it behaves as goto.
            if (_tabbedPane.getSelectedIndex() == 1)
            {
                doGotoEvent();
            }
        }
		else if ("navigate".equals(cmd))
		{
			Inspectable 		obj;


			// This guard also swallows the actions the combo box fires while setObject refills it.
			if (_object == null)
				return;

			// The navigator holds only NavigatorItem entries, so the cast holds.
			obj = ((NavigatorItem)_navigator.getSelectedItem()).getInspectable();

			// Choosing the object already shown does nothing.
			if (obj != _object)
			{
			    final Inspectable inspected = obj;
			    // The switch runs later on the event thread. The navigator list is not rebuilt, so
			    // it keeps showing the family of the object that was originally selected.
			    SwingUtilities.invokeLater(new Runnable() {
					public void
					run()
					{
						try
						{
							// Void the text field.
							_textArea.setText("");
							_textArea.autosize();

							// Put object into table and validate the view.
                            _dataModel.setObject(inspected);

                            // Calculate new event list.
							_eventSets = inspected.getEventSets();
							Vector listData = new Vector();
							if (_eventSets != null)
	            		    {
	                    		for (int i = 0; i < _eventSets.length; i++)
	                    		{
	                            	listData.addElement(_eventSets[i].getDisplayName());
	                    		}
							}
        					_eventList.setListData(listData);

							// The object is committed only after the model and the event list
							// loaded without throwing.
							_object = inspected;
							_propsTable.invalidate();
							_rootPanel.validate();
							_rootPanel.repaint();
							// Tells the workspace that the selection changed, so other views can
							// pick up the new object through getSelection.
							Workspace.getSharedInstance().selectionChanged();
					    }
						catch (Throwable t)
       	                {
       	                    t.printStackTrace();
       	                }
					}
			    });
			}
		}
	}

	/**
	 * Runs on tab switches: refreshes the tip text, enables the sort toggles only on the
	 * properties tab, and sets the triple dot button for the new tab.
	 */
	public void
	stateChanged(ChangeEvent e)
	{
		boolean	fPanel;


		// Tip window text.
		if (e.getSource() == _tabbedPane)
        {
    		int	idx = _tabbedPane.getSelectedIndex();
            updateTipPane(idx);
        }

		// Sort buttons are only enabled on the properties tab.
		fPanel = (_tabbedPane.getSelectedIndex() == 0);
		// Sorting applies only to the properties table.
		_btnAlpha.setEnabled(fPanel);
		_btnCat.setEnabled(fPanel);

		// Triple dot enabled or disabled?
		if (fPanel)
			fPanel = (_customizerClassName != null);
		else
		{
			// On the events tab the triple dot button needs a selection inside _eventSets.
			int	idx;
			idx = _eventList.getSelectedIndex();
			fPanel = (idx >= 0) && (idx < _eventSets.length);
		}
		_btnTripleDot.setEnabled(fPanel);
	}


    private void
    onInitialize()
    {

    }

    /**
     * A toolbar built from the named table resource in this package; it is fixed vertical and
     * ignores mouse presses.
     */
    protected static class InspectorToolBar extends WSToolBar
    {
        private Inspector owner;


        protected
        InspectorToolBar(Inspector owner)
        {
            // The resource name and table name tell WSToolBar where to find the toolbar's
            // contents.
            super("netscape.blizzard.inspector", "InspectorToolBar.table");
            this.owner = owner;
            setOrientation(SwingUtilities.VERTICAL);
        }

        public int getPossibleOrientation()
        {
            return SwingUtilities.VERTICAL;
        }

        public void
        mousePressed(MouseEvent evt)
        {
            // Ignored.
        }
    }

    /**
     * Split pane UI whose layout manager gives any change in total height to the top pane first.
     */
    protected static class OurSplitPaneUI extends BasicSplitPaneUI
    {
        private Inspector owner;


        protected
        OurSplitPaneUI(Inspector owner)
        {
            this.owner = owner;
        }

        public void
        installLayoutMgr()
        {
            // layoutManager is the BasicSplitPaneUI field, so the base UI works with this manager
            // from now on.
            layoutManager = new OurSplitPaneLayoutMgr(this);
            // Tell the new layout manager about any children we already have.
            splitPane.setLayout(layoutManager);
            ((OurSplitPaneLayoutMgr)layoutManager).updateComponents();
        }

        /**
         * BasicVerticalLayoutManager is an inner class of BasicSplitPaneUI, so each instance is
         * tied to the UI object passed to the constructor.
         */
        protected static class OurSplitPaneLayoutMgr extends BasicVerticalLayoutManager
        {
            private OurSplitPaneUI	splitUi;


            protected
            OurSplitPaneLayoutMgr(OurSplitPaneUI ui)
            {
                // The qualified super call supplies that UI as the enclosing instance of the inner
                // superclass.
                ui.super();
                this.splitUi = ui;
            }

            public void
            updateComponents()
            {
                super.updateComponents();
            }

            /**
             * Uses the base manager's slots: index 0 is the top pane, 1 the bottom pane and 2 the
             * divider, with sizes[i] holding each height. The method first reconciles the stored
             * sizes with the children's actual heights, then fits them to the space available, and
             * finally places top, divider and bottom in that order.
             */
            public void
            layoutContainer(Container container)
            {
                Dimension	containerSize;
                int			lastSplitLocation;
                int			availableSpace;
                int			totalSize;
                int			newSpace;
                int			i;
                Insets		insets;


                containerSize = container.getSize();
                totalSize = 0;

                insets = splitUi.owner._splitPane.getInsets();
                availableSpace = getAvailableSize(containerSize, insets);

                // The divider location before layout, compared at the end to decide whether the
                // last location should be recorded.
                lastSplitLocation = splitUi.owner._splitPane.getDividerLocation();

                // This layout manager doesn't respect maximum sizes for the
                // components.
                for (i = 0; i < 3; i++)
                {
                    if (components[i] != null)
                    {
                        // A size of -1 means not yet measured; the preferred height is used,
                        // capped at the available space.
                        if (sizes[i] == -1)
                        {
                            sizes[i] = Math.min(availableSpace,
                                                getPreferredSizeOfComponent(
                                                        components[i]));

                        }
                        else
                        {
                            // A child whose real height differs from its stored size was resized,
                            // for example by a divider drag, and the other pane absorbs the
                            // difference. Example: sizes 200 and 100 with the top now 220 gives a
                            // bottom of 80.
                            newSpace = getSizeOfComponent(components[i]);
                            if (sizes[i] != newSpace)
                            {
                                // Child changed its size.
                                if (i == 0)
                                {
                                    if (components[1] != null)
                                    {
                                        sizes[1] = Math.max(0, sizes[1] +
                                                        (sizes[i] - newSpace));
                                    }
                                }
                                else if (i == 1)
                                {
                                    if (components[0] != null)
                                    {
                                        sizes[0] = Math.max(0, sizes[0] +
                                                        (sizes[i] - newSpace));
                                    }
                                }
                                sizes[i] = newSpace;
                                // Skips the bottom pane after the top changed, so its compensated
                                // size is not overwritten by its old real height.
                                if (i == 0)
                                    i++;
                            }
                        }
                    }
                }

                // Make sure the sizes thus far fit in the current
                // bounds of the splitpane.
                for (i = 0; i < 3; i++)
                {
                    totalSize += sizes[i];
                }

                // When the summed sizes differ from the available space, the whole difference goes
                // to the top component first. Example: 300 available and sizes 280 + 2 + 30 = 312
                // gives spaceDelta -12, so the top shrinks to 268.
                if (totalSize != availableSpace)
                {
                    int spaceDelta = availableSpace - totalSize;

                    if (components[0] != null)
                    {
                        // Shrink/expand top component.
                        newSpace = Math.max(0, sizes[0] + spaceDelta);
                        // When the top would fall below zero it is pinned at zero and the
                        // remainder comes out of the bottom. Example: 40 available with sizes 50 +
                        // 2 + 60 = 112 gives a delta of -72; the top becomes 0, the delta becomes
                        // -22, and the bottom becomes 38.
                        if (newSpace == 0)
                        {
                            spaceDelta += sizes[0]; // we don't want a remainder.
                            sizes[0] = 0;
                            if (components[1] != null)
                                sizes[1] = Math.max(0, sizes[1] + spaceDelta);
                        }
                        else
                        {
                            sizes[0] = newSpace;
                        }
                    }
                    else if (components[1] != null)
                    {
                        // Shrink/expand bottom component.
                        sizes[1] = Math.max(0, sizes[1] + spaceDelta);
                    }
                }

                // Reset the location of the divider.
                int componentLoc = getInitialLocation(insets);
                // One extra pixel is added after the top pane and again after the divider.
                int dSize2 = 1;


                // Lay out the top component, then the divider, then the bottom one.
                i = 0;
                // i goes 0, 2, 1, which places top, divider and bottom from the initial location
                // downward. Example: from 0, a top of 268 occupies 0 to 268, the divider starts at
                // 269, and with a size of 2 the bottom starts at 272.
                while (i < 3)
                {
                    if (components[i] != null)
                    {
                        setComponentToSize(components[i], sizes[i], componentLoc,
                                              insets, containerSize);
                        componentLoc += sizes[i];
                    }
                    switch (i)
                    {
                    case 0:
                        i = 2;
                        componentLoc += dSize2;
                        break;
                    case 1:
                        i = 3;
                        break;
                    case 2:
                        i = 1;
                        componentLoc += dSize2;
                        break;
                    }
                }

                // Records the previous divider location only when this layout moved the divider.
                if (lastSplitLocation != splitUi.owner._splitPane.getDividerLocation())
                {
                    // Remember the previous divider location.
                    splitUi.owner._splitPane.setLastDividerLocation(lastSplitLocation);
                }
            }
        }
    }

    /**
     * Tabbed pane UI that sizes the tabs to fill their split pane parent and makes each tab two
     * pixels taller than its content.
     */
    protected static class OurTabbedPaneUI extends BasicTabbedPaneUI
    {
        private Inspector owner;


        protected
        OurTabbedPaneUI(Inspector owner)
        {
            this.owner = owner;
        }

        public Dimension
        getPreferredSize(JComponent c)
        {
            // Fill the parent, leaving room for the tip pane.
            Component parent = c.getParent();
            // Expects a JComponent parent; the cast below depends on it.
            Rectangle parentBounds = parent.getBounds();
            Insets pi = ((JComponent)parent).getInsets();
            int height = parentBounds.height - (pi.top+pi.bottom);
            int width = parentBounds.width - (pi.left + pi.right);
            // The tip pane's minimum height is subtracted. Example: a 220 by 300 parent with zero
            // insets and a 34-pixel tip pane gives 220 by 266.
            height -= owner._textScrollPane.getMinimumSize().height;
            return new Dimension(width, height);
        }

        protected int
        calculateTabHeight(int tabPlacement, int tabIndex, int verticalFMH)
        {
            int maxHeight = verticalFMH;
            Icon icon = getIconForTab(tabIndex);

            if (icon != null)
            {
                maxHeight = Math.max(maxHeight, icon.getIconHeight());
            }

            // The taller of the text height and the icon, plus 2: a 14-pixel font with no icon
            // gives 16.
            return maxHeight + 2;
        }
    }

    protected static class MyScrollVPLayout extends ViewportLayout
    {
        private Inspector owner;


        protected
        MyScrollVPLayout(Inspector owner)
        {
            this.owner = owner;
        }

        /**
         * Sizes the wrapping label to the viewport's extent and keeps
         * the view position within the label's preferred size.
         */
        public void layoutContainer(Container parent)
        {
            // The view must be a WrapLabel, since it is cast for autosize; an empty viewport is
            // left alone.
            JViewport vp = (JViewport)parent;
            Component view = vp.getView();

            if (view == null)
                return;

            vp.getInsets();
            view.getSize();
            // The viewport size converted to view coordinates becomes the label's new size.
            Dimension extentSize = vp.toViewCoordinates(vp.getSize());

            // The label first takes the full extent, and autosize then rewraps it, which sets the
            // preferred size read next.
            view.setSize(extentSize.width, extentSize.height);
            // Let the label rewrap to the new width.
            ((WrapLabel)view).autosize();

            Dimension viewPrefSize = view.getPreferredSize();

            // An axis whose position plus extent would pass the preferred size is reset to 0.
            // Example: a preferred height of 100, an extent of 34 and y of 80 give 114 > 100, so y
            // becomes 0.
            Point viewPosition = vp.getViewPosition();

            // Make sure X or Y components of viewport position
            // are within reasonable bounds.

            if (viewPosition.y + extentSize.height > viewPrefSize.height)
            {
                viewPosition.y = 0;
            }

            if (viewPosition.x + extentSize.width > viewPrefSize.width)
            {
                viewPosition.x = 0;
            }

            vp.setViewPosition(viewPosition);
        }
    }
}
