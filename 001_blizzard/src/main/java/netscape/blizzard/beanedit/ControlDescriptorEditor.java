/*
 * Builds a Swing panel that edits an enterprise bean's control descriptors. A strip of bean-wide
 * defaults (transaction attribute, isolation level, run-as mode and identity) sits above a table
 * of per-method overrides. load turns EBControlDescriptor objects into localized display strings
 * held as Object[] rows in m_data. save turns the defaults and each row back into new descriptors,
 * with the default first. The nested action classes reach the editor's fields through an owner
 * reference and update m_data, the dirty flag and the table, while subclasses supply the data
 * model, cell editors and default-value components through the abstract methods.
 */
package netscape.blizzard.beanedit;

import com.kivasoft.eb.EBControlDescriptor;
import com.kivasoft.eb.EBMethod;
import com.kivasoft.eb.NASIdentity;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.CellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.security.Identity;
import java.util.Vector;

import netscape.blizzard.util.SortedVector;
import netscape.blizzard.widget.model.UniqueListModel;
import netscape.naf.sprocket.SprocketTree;
import netscape.naf.util.Localize;
import netscape.naf.ws.WSOptionPane;
import netscape.naf.ws.Workspace;

/**
 * Base edit pane for bean default and per-method control descriptors.
 */
abstract public class ControlDescriptorEditor extends JPanel
{
    /**
     * Set by createDataModel; it must exist before makeOverridesPanel builds tableView from it.
     */
    protected TableModel dataModel;
    protected JTable tableView;
    protected JScrollPane scrollpane;
    /**
     * Transaction-attribute combo for the override cells; load reshapes its items (passing isCombo
     * false) when the entity flag changes.
     */
    protected JComboBox m_taCellEditor;
	/**
	 * Transaction-attribute combo for the bean default; load reshapes its items (passing isCombo
	 * true) when the entity flag changes.
	 */
	protected JComboBox m_taEditor;
    protected EBMethod[] m_Methods;
	/**
	 * Starts false, so both combos are taken to be in their non-entity shape, with Not Supported
	 * and any Bean Managed item at the front, until the first entity load.
	 */
	private boolean m_isEntity = false;
	protected int m_currentRow;
	protected Vector m_groupsList;
	protected SortedVector m_groupsSorted;
    /**
     * True only while load runs; listeners that would prompt or show messages check it, so
     * programmatic selection changes stay silent.
     */
    protected boolean m_Loading = false;
    protected boolean m_isDirty = false;
    protected JButton m_newButton;
    protected JButton m_deleteButton;
    protected JComponent m_IsolationLevelComponent;
    protected JComboBox m_RunAsModeCombo;
    protected JComponent m_TransactionalAttributeComponent;
    protected JTextField m_RunAsModeIdentityField;
    protected JPanel m_RunAsModeIdentityPanel;
	/**
	 * The default transaction attribute as of the last load or the last BeanManagedListener event;
	 * it is compared with the new value to detect a change away from Bean Managed.
	 */
	Object m_PreviousTransactionAttributeValue;

    // columns should be declared in display order
    protected static final int METHOD_COL = 0;
    protected static final int ISOLATION_COL = 2;
    protected static final int RUNASMODE_COL = 3;
    protected static final int TRANSACTION_ATTRIBUTE_COL = 1;
    protected static final int NEW_DESCRIPTOR_HIDDEN_COL = 4; // not displayed, only used for marker
    protected static final int DATA_WIDTH = 5;

    /**
     * Localized display strings. Most checks use equals, but a few compare by reference, which
     * matches because the combo items are these same objects.
     */
    public static final String READ_UNCOMMITTED = ResourceUtil.getString("Read Uncommitted");
    public static final String REPEATABLE_READ = ResourceUtil.getString("Repeatable Read");
    public static final String READ_COMMITTED = ResourceUtil.getString("Read Committed");
    public static final String SERIALIAZABLE = ResourceUtil.getString("Serializable");
    public static final String ISOLATION_DEFAULT = READ_COMMITTED;

    public static final String CLIENT_IDENTITY = ResourceUtil.getString("Client");
    public static final String SPECIFIED_IDENTITY = ResourceUtil.getString("Specified");
    public static final String RUNASMODE_DEFAULT = CLIENT_IDENTITY;

    public static final String TX_MANDATORY = ResourceUtil.getString("Mandatory");
    public static final String TX_NOT_SUPPORTED = ResourceUtil.getString("Not Supported");
    public static final String TX_BEAN_MANAGED = ResourceUtil.getString("Bean Managed");
    public static final String TX_REQUIRED = ResourceUtil.getString("Required");
    public static final String TX_REQUIRES_NEW = ResourceUtil.getString("Requires New");
    public static final String TX_SUPPORTS = ResourceUtil.getString("Supports");
    public static final String TRANSACTION_ATTRIBUTE_DEFAULT = TX_SUPPORTS; 

    /**
     * One Object[DATA_WIDTH] per method override, kept in display-string order by
     * addSortedElement.
     */
    protected Vector m_data = new Vector();
    protected final String[] headers = {ResourceUtil.getString("Method Name Header"),
            ResourceUtil.getString("Transaction Attribute Header"), ResourceUtil.getString("Isolation Level Header"),
            ResourceUtil.getString("Run As Mode Header")};
    JFrame m_frame;

    protected static class NewButtonAction extends AbstractAction
    {
        private ControlDescriptorEditor owner;
        public void actionPerformed(ActionEvent e)
        {
            // Finishes any open cell edit so its value is written into its row before new rows are
            // inserted and row indices shift.
            CellEditor celleditor = owner.tableView.getCellEditor();
            if (celleditor != null)
            {
                celleditor.stopCellEditing();
            }
            MethodChoiceDialog dialog = new MethodChoiceDialog();
            // The dialog gets every method and the already overridden ones; a null result means
            // cancel and nothing changes.
            Vector choices = dialog.askForMethods(owner.m_Methods, owner.getOverriddenMethods());
            if (choices == null)
            {
                return;
            }
            for (int i = 0; i < choices.size(); i++)
            {
                Object[] cd = new Object[DATA_WIDTH];
                cd[METHOD_COL] = choices.elementAt(i);
                // New rows copy the bean defaults. A specified default identity is written as
                // "<name> " + SPECIFIED_IDENTITY, the form setRunAsMode later splits back into a
                // name.
                if (owner.m_RunAsModeCombo.getSelectedItem().equals(SPECIFIED_IDENTITY))
                {
                    cd[RUNASMODE_COL] = owner.m_RunAsModeIdentityField.getText() + " " + SPECIFIED_IDENTITY;
                }
                else
                {
                    cd[RUNASMODE_COL] = owner.m_RunAsModeCombo.getSelectedItem();
                }
                cd[ISOLATION_COL] = owner.getDefaultIsolationLevel();
                cd[TRANSACTION_ATTRIBUTE_COL] = owner.getDefaultTransactionalAttribute();
                // A Bean Managed default is not copied into an override; the row gets
                // TRANSACTION_ATTRIBUTE_DEFAULT (Supports) instead.
                if (cd[TRANSACTION_ATTRIBUTE_COL].equals(TX_BEAN_MANAGED))
                {
                    cd[TRANSACTION_ATTRIBUTE_COL] = TRANSACTION_ATTRIBUTE_DEFAULT;
                }
                cd[NEW_DESCRIPTOR_HIDDEN_COL] = new Boolean(true);
                // Inserts in display order and selects the row, so after a multi-method add the
                // last inserted row is the one selected.
                owner.addSortedElement(cd);
            }
            owner.m_isDirty = true;
            owner.m_deleteButton.setEnabled(true);
            owner.scrollpane.validate();
            // This validate, addNotify and repaint sequence recurs wherever m_data is changed
            // directly, to refresh the table view.
            owner.tableView.addNotify();
            owner.scrollpane.repaint();
        }
        protected NewButtonAction(ControlDescriptorEditor c) {owner = c;}
    }

    protected static class DeleteButtonAction extends AbstractAction
    {
        private ControlDescriptorEditor owner;

        public void actionPerformed(ActionEvent e)
        {
            CellEditor celleditor = owner.tableView.getCellEditor();
            if (celleditor != null)
            {
                celleditor.stopCellEditing();
            }
            // -1 means no row is selected, so there is nothing to delete.
            int selected = owner.tableView.getSelectedRow();
            if (selected == -1)
            {
                return;
            }
            // The size checks below read m_data afterwards, so they assume the subclass removed
            // the row from it.
            owner.deleteControlDescriptor(owner.tableView.getSelectedRow());
            // After removing the last row, the selection index can point past the end. Re-select
            // the new last row; a table left empty keeps no selection.
            if (owner.tableView.getSelectedRow() >= owner.m_data.size() && owner.m_data.size() > 0)
            {   // if we've deleted last one, select new last one
                owner.tableView.setRowSelectionInterval(owner.m_data.size()-1, owner.m_data.size()-1);
            }
            owner.scrollpane.validate();
            owner.tableView.addNotify();
            owner.scrollpane.repaint();
            owner.m_isDirty = true;
            // Delete is disabled once no overrides remain; the New action enables it again.
            if (owner.m_data.size() <= 0)
                owner.m_deleteButton.setEnabled(false);
        }

        protected DeleteButtonAction(ControlDescriptorEditor c) {owner = c;}
    }

    protected static class RunAsModeComboAction extends AbstractAction
    {
        private ControlDescriptorEditor owner;
        public void actionPerformed(ActionEvent e)
        {
            JComboBox source = (JComboBox)(e.getSource());
            // Only the Specified choice does anything; choosing Client needs no prompt.
            if (source.getSelectedItem().equals(SPECIFIED_IDENTITY))
            {
                // getIdentity(null) returns null on cancel, or when nothing was picked after both
                // attempts.
                String s = owner.getIdentity(null);
                if (s == null)
                {
                    // the table's cell editor has already stored the bare choice in the row
                    ((Object[]) owner.m_data.elementAt(owner.tableView.getSelectedRow()))[RUNASMODE_COL] = CLIENT_IDENTITY;
                    source.setSelectedItem(CLIENT_IDENTITY);
                    owner.validate();
                    owner.tableView.addNotify();
                    owner.repaint();
                    return;
                }
                Object[] o = null;
                int r = owner.tableView.getSelectedRow();
                o = (Object[]) owner.m_data.elementAt(r);
                // Stores the chosen name in the selected row as "<name> " + SPECIFIED_IDENTITY.
                o[RUNASMODE_COL] = s + " " + SPECIFIED_IDENTITY;
                owner.m_data.removeElementAt(r);
                // If resetting the combo to Client fires this listener again, the Specified check
                // above makes that call return at once.
                source.setSelectedItem(CLIENT_IDENTITY);
                owner.m_data.insertElementAt(o, r);
                owner.validate();
                owner.tableView.addNotify();
                owner.repaint();
            }
        }
        protected RunAsModeComboAction(ControlDescriptorEditor c) { owner = c;}
    }

    protected static class DefaultRunAsModeComboAction extends AbstractAction
    {
        private ControlDescriptorEditor owner;
        public void actionPerformed(ActionEvent e)
        {
            JComboBox source = (JComboBox)(e.getSource());
            // load selects items programmatically; without this guard, loading a Specified default
            // would open the identity prompt.
            if (!(owner.m_Loading))
            {
                // A reference comparison, which matches because the combo's item is the
                // SPECIFIED_IDENTITY constant itself.
                if (source.getSelectedItem() == SPECIFIED_IDENTITY)
                {
                    // Prompts only when no identity is set yet; an existing identity is reused and
                    // the panel is just shown.
                    if (owner.m_RunAsModeIdentityField.getText().equals(""))
                    {
                        String s = owner.getIdentity(owner.m_RunAsModeIdentityField.getText());
                        if (s == null)
                        {
                            // On cancel the mode reverts to Client; the action event this fires
                            // takes the else branch and hides the identity panel.
                            source.setSelectedItem(CLIENT_IDENTITY);
                            return;
                        }
                        owner.m_RunAsModeIdentityField.setText(s);
                    }
                    owner.m_RunAsModeIdentityPanel.setVisible(true);
                }
                else
                {
                    owner.m_RunAsModeIdentityPanel.setVisible(false);
                }
            }
        }
        protected DefaultRunAsModeComboAction(ControlDescriptorEditor c) { owner = c;}
    }

    protected static class EditDefaultRunAsIdentityAction extends AbstractAction
    {
        private ControlDescriptorEditor owner;

        public void actionPerformed(ActionEvent e)
        {
            // On cancel getIdentity returns the current text, so the field ends up unchanged. The
            // button's separate DirtyAction marks the editor dirty either way.
            String s = owner.getIdentity(owner.m_RunAsModeIdentityField.getText());
            if (s == null)
            {
                return;
            }
            owner.m_RunAsModeIdentityField.setText(s);
        }

        protected EditDefaultRunAsIdentityAction(ControlDescriptorEditor c) { owner = c;}
    }


    protected static class BeanManagedListener extends AbstractAction
    {
        private ControlDescriptorEditor owner;
        
        public void actionPerformed(ActionEvent e)
        {
            if (owner.m_Loading == false)
            {
                // When the default is Bean Managed, any open override edit is committed first, and
                // then an info message is shown.
                if (owner.getDefaultTransactionalAttribute().equals(TX_BEAN_MANAGED))
                {
                    CellEditor celleditor = owner.tableView.getCellEditor();
                    if (celleditor != null)
                    {
                        celleditor.stopCellEditing();
                    }
                    // invokeLater shows the dialog only after the current combo event has
                    // finished.
                    SwingUtilities.invokeLater(new Runnable() { public void run() { AmphiDialog.showInfoDialog(ResourceUtil.getString("Change To Bean Managed Message")); } });
                }
                // A separate message is shown when the value recorded at the last event or load
                // was Bean Managed.
                if (TX_BEAN_MANAGED.equals(owner.m_PreviousTransactionAttributeValue))
                {
                    SwingUtilities.invokeLater(new Runnable() { public void run() { AmphiDialog.showInfoDialog(ResourceUtil.getString("Change From Bean Managed Message")); } });
                }
 
                owner.m_PreviousTransactionAttributeValue = owner.getDefaultTransactionalAttribute();
               
                // Greys the override transaction column while the default is Bean Managed and
                // restores a plain renderer otherwise.
                owner.setTransactionalAttributeColumnColor();
                owner.tableView.validate();
                owner.tableView.addNotify();
                owner.tableView.repaint();
            }
        }
        protected BeanManagedListener(ControlDescriptorEditor c){ owner = c; }
    }

    /*===== TABLE =============================================================*/
    static class TableUI extends BasicTableUI
    {
       private ControlDescriptorEditor owner;
       private MouseInputListener base; // the table's own mouse handling, which the two methods below wrap

       /**
        * Keeps the default listener as base and returns a wrapper. Press and release go through
        * this class; every other event is passed straight to base.
        */
       protected MouseInputListener createMouseInputListener()
       {
           base = super.createMouseInputListener();
           return new MouseInputAdapter() {
               public void mousePressed(MouseEvent e) { TableUI.this.mousePressed(e); }
               public void mouseReleased(MouseEvent e) { TableUI.this.mouseReleased(e); }
               public void mouseClicked(MouseEvent e) { base.mouseClicked(e); }
               public void mouseEntered(MouseEvent e) { base.mouseEntered(e); }
               public void mouseExited(MouseEvent e) { base.mouseExited(e); }
               public void mouseDragged(MouseEvent e) { base.mouseDragged(e); }
               public void mouseMoved(MouseEvent e) { base.mouseMoved(e); }
           };
       }
        /**
         * handles window focus after a mouse click
         */
        public void mouseReleased(MouseEvent e)
        {
            // Queued so that FocusHelper runs after the release has been handled and any editor it
            // started is installed.
            SwingUtilities.invokeLater(owner.new FocusHelper());
            base.mouseReleased(e);
        }

        /**
         * gets notified of mouse click events on the table.
         * stops cell editing if shift or control are pressed.
         */
        public void mousePressed(MouseEvent e)
        {
            /* 
            * Set focus on ScrollPane so that a cell being edited loses
            * focus before the click is processed.
            */
            owner.scrollpane.requestFocus();
            base.mousePressed(e);
            // This extra work applies only when a cell editor is active after the default press
            // handling.
            CellEditor celleditor = owner.tableView.getCellEditor();
            if (celleditor != null)
            {
                ListSelectionModel lsm = owner.tableView.getSelectionModel();
                Point p = e.getPoint();
                // The row under the click is made the only selected row and the lead index, so the
                // selection follows the click even while editing.
                int row = super.table.rowAtPoint(p);
                lsm.clearSelection();
                lsm.addSelectionInterval(row, row);
                lsm.setLeadSelectionIndex(row);

                // A Ctrl or Shift click ends editing instead of moving focus into the editor.
                if ((e.isControlDown()) || (e.isShiftDown()))
                {
                    celleditor.stopCellEditing();
                    return;
                }
                SwingUtilities.invokeLater(owner.new FocusHelper());
            }
        }

        TableUI(ControlDescriptorEditor c) { owner = c;}
    }

    /**
     * focus helper class to trigger focus on editors.
     */
    class FocusHelper implements Runnable
    {
        /**
         * focus helper to trigger focus on editors.
         * editors which are combo boxes do not get the focus.
         */
        public void run()
        {
            // getEditorComponent is null when no cell is being edited, so nothing happens then.
            Component com = tableView.getEditorComponent();
            if (com != null && !(com instanceof JComboBox))
            {
                com.requestFocus();
            }
        }
    }

    /*===== END TABLE =========================================================*/
    protected static class DirtyAction extends AbstractAction
    {
        private ControlDescriptorEditor owner;

        public DirtyAction(ControlDescriptorEditor c)
        {
            super("sets dirty bit to true");
            owner = c;
        }

        public void actionPerformed(ActionEvent ae)
        {
            // Used on the default combos and the identity button; load clears the flag afterwards
            // because its own widget changes also fire this.
            owner.m_isDirty = true;
        }
    }

    public ControlDescriptorEditor(JFrame frame, Vector groupsList)
    {
        m_frame = frame;
        setLayout(new BorderLayout());
        // Must run before makeOverridesPanel, which builds tableView from dataModel.
        createDataModel();
        m_groupsList = groupsList;
        // getIdentity lists groups from this sorted copy; setGroupsList replaces both fields
        // together.
        m_groupsSorted = new SortedVector(groupsList);
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        // The defaults strip goes in North and the overrides in Center. Since makeDefaultsTable
        // runs first, the default components already exist when registerEditors is called.
        makeDefaultsTable();
        makeOverridesPanel();
    }

    public boolean isDirty()
    {
        return m_isDirty;
    }

    void setGroupsList(Vector groupsList)
    {
        // Later identity prompts use the new groups.
        m_groupsList = groupsList;
        m_groupsSorted = new SortedVector(groupsList);
    }

    protected void makeOverridesPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(UIFactory.makeTitledBorder(ResourceUtil.getString("Method Overrides Title")));

        JPanel tablePanel = new JPanel();
        tablePanel.setLayout(new BorderLayout());
        tablePanel.setBorder(BorderFactory.createEtchedBorder());
        tableView = UIFactory.makeTable(dataModel);
        tableView.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tableView.setCellSelectionEnabled(false);
        tableView.setColumnSelectionAllowed(false);
        tableView.setRowSelectionAllowed(true);
        // Runs once tableView exists, so subclasses can install column editors and renderers on
        // it.
        registerEditors();

        scrollpane = JTable.createScrollPaneForTable(tableView);

        tableView.setPreferredScrollableViewportSize(new Dimension(300, 150));


        tablePanel.add("Center", scrollpane);
        panel.add("Center", tablePanel);
        panel.add("South", makeControlsPanel());
        add("Center", panel);
    }

    protected JComponent makeControlsPanel()
    {
        JPanel panel = new JPanel();
        JPanel backPanel = new JPanel();
        backPanel.setLayout(new FlowLayout());
        m_newButton = UIFactory.makeButton(ResourceUtil.getString("Add New Method Override"));
        m_newButton.addActionListener(new NewButtonAction(this));
        m_deleteButton = UIFactory.makeButton(ResourceUtil.getString("Delete Method Override"));
        m_deleteButton.addActionListener(new DeleteButtonAction(this));
        // Delete starts disabled; load and the New action enable it once rows exist.
        m_deleteButton.setEnabled(false);
        backPanel.add(m_newButton);
        backPanel.add(m_deleteButton);
        panel.add(backPanel);
        return panel;
    }

    // finds first bigger description and inserts the new data in front of it,
    protected void addSortedElement(Object[] data)
    {
        EBMethod method1 = (EBMethod) data[METHOD_COL];
        for (int i = 0; i < m_data.size(); i++)
        {
            String method2 = MethodUtils.getDisplayString((EBMethod) ((Object[]) m_data.elementAt(i))[METHOD_COL]);
            // The new row goes before the first row whose display string is greater or equal, so
            // equal names precede existing ones. For example, with rows "a" and "c" a new "b"
            // fails against "a", matches at "c", and is inserted and selected at index 1.
            if (method2.compareTo(MethodUtils.getDisplayString(method1)) >= 0)
            {
                m_data.insertElementAt(data, i);
                tableView.setRowSelectionInterval(i, i);
                return;
            }
        }
        // When no row compares greater or equal, including on an empty table, the row is appended
        // and selected.
        m_data.addElement(data);
        tableView.setRowSelectionInterval(m_data.size() - 1, m_data.size() - 1);
    }

    // CREATE AND MAINTAIN IsolationLevel
    protected JComboBox makeIsolationCombo()
    {
        Object[] items = {READ_UNCOMMITTED, REPEATABLE_READ, READ_COMMITTED, SERIALIAZABLE};
        JComboBox iso = UIFactory.makeComboBox(items, 0);
        // Any selection change marks the editor dirty.
        iso.addActionListener(new DirtyAction(this));
        return iso;
    }

    // CREATE AND MAINTAIN RunAsMode
    protected JComboBox makeRunAsModeCombo()
    {
        Object[] items = { CLIENT_IDENTITY, SPECIFIED_IDENTITY };
        JComboBox mode = UIFactory.makeComboBox(items, 0);
        mode.setToolTipText(ResourceUtil.getString("Default Run As Mode Tooltip"));
        mode.addActionListener(new DirtyAction(this));
        return mode;
    }

    // CREATE AND MAINTAIN TransactionAttribute
    protected JComboBox makeTransactionAttributeCombo(boolean method)
    {
        // Items run Not Supported, Bean Managed (only when method is true), Required, Requires
        // New, Mandatory, Supports. adjustTransactionAttributes depends on the first two
        // positions.
        JComboBox transAttributes = UIFactory.makeComboBox(new Object[]{TX_NOT_SUPPORTED}, 0);
        if (method)        // offers bean managed
        {
            transAttributes.addItem(TX_BEAN_MANAGED);
			// Only combos built with method true get BeanManagedListener, so only they react to
			// switching to or from Bean Managed.
			transAttributes.addActionListener(new BeanManagedListener(this));
        }
        transAttributes.addItem(TX_REQUIRED);
        transAttributes.addItem(TX_REQUIRES_NEW);
        transAttributes.addItem(TX_MANDATORY);
        transAttributes.addItem(TX_SUPPORTS);
        transAttributes.addActionListener(new DirtyAction(this));
        return transAttributes;
    }

	private void adjustTransactionAttributes(JComboBox theArg, boolean isEntity, boolean isCombo)
	{
		// Entity mode removes the items at the front, checking index 0 each time. After Not
		// Supported is removed, a Bean Managed second item moves to index 0 and is removed too; a
		// combo without Bean Managed now starts with Required and is left as is.
		if (isEntity)
		{
            if (theArg.getItemAt(0) == TX_NOT_SUPPORTED)
            {
                theArg.removeItem(TX_NOT_SUPPORTED);
            }
            if (theArg.getItemAt(0) == TX_BEAN_MANAGED)
            {
                theArg.removeItem(TX_BEAN_MANAGED);
            }
		}
		else
		{
			// Clears the selection before items are inserted ahead of it.
			theArg.setSelectedItem(null);
			if (isCombo)        // the default combo offers bean managed
			{
				theArg.insertItemAt(TX_BEAN_MANAGED, 0);
			}
			// Inserting Bean Managed and then Not Supported at index 0 restores the order Not
			// Supported, Bean Managed, Required. load calls this only when the entity flag
			// changes, so items are never inserted twice.
			theArg.insertItemAt(TX_NOT_SUPPORTED, 0);
		}
	}

	protected void setTransactionalAttributeColumnColor()
	{
		// The column is found by its header text, which must match the entry in headers.
		TableColumn columnToChange = tableView.getColumn(ResourceUtil.getString("Transaction Attribute Header"));
		// A fresh renderer on every call, so a plain one replaces an earlier grey one when the
		// default is no longer Bean Managed.
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		if (getDefaultTransactionalAttribute().equals(TX_BEAN_MANAGED))
		{
			renderer.setBackground(UIFactory.UNEDITABLE_COLOR);
		}
		columnToChange.setCellRenderer(renderer);
		return;
	}

    protected void makeDefaultsTable()
    {
        JPanel panel = new JPanel();
        // One row of four cells: transaction attribute, isolation level, run-as mode and the
        // identity panel.
        panel.setLayout(new GridLayout(1, 4));
        panel.setBorder(UIFactory.makeTitledBorder(ResourceUtil.getString("Bean Default Title")));

        m_TransactionalAttributeComponent = makeDefaultTransactionalAttributeComponent();
        panel.add(UIFactory.makeLabeledVerticalComponent(
                ResourceUtil.getString("Transaction Attribute Label"),
                m_TransactionalAttributeComponent,
                ResourceUtil.getString("Tooltip Default Transactional Attribute")));

        m_IsolationLevelComponent = makeDefaultIsolationLevelComponent();
        panel.add(UIFactory.makeLabeledVerticalComponent(
                ResourceUtil.getString("Isolation Level Label"),
                m_IsolationLevelComponent,
                ResourceUtil.getString("Tooltip Default Isolation Level")));

        m_RunAsModeCombo = makeRunAsModeCombo();
        m_RunAsModeCombo.addActionListener(new DefaultRunAsModeComboAction(this));
        panel.add(UIFactory.makeLabeledVerticalComponent(
                ResourceUtil.getString("Run As Mode Label"),
                m_RunAsModeCombo,
                ResourceUtil.getString("Tooltip Default Run As Mode")));

        // The identity is read-only here; it changes only through the button, which marks the
        // editor dirty and opens the prompt.
        m_RunAsModeIdentityField = UIFactory.makeUneditableTextField(8);
        m_RunAsModeIdentityField.setToolTipText(ResourceUtil.getString("Tooltip Default Run As Identity"));
        JButton AuthIDButton = UIFactory.makeButton(ResourceUtil.getString("Change Run As Mode ID"));
        AuthIDButton.setToolTipText(ResourceUtil.getString("Tooltip Default Run As Identity"));
        AuthIDButton.addActionListener(new DirtyAction(this));
        AuthIDButton.addActionListener(new EditDefaultRunAsIdentityAction(this));

        JPanel RunAsModeIdentityField = new JPanel();
        RunAsModeIdentityField.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0)); 
        RunAsModeIdentityField.setLayout(new BorderLayout());
        RunAsModeIdentityField.add("Center", m_RunAsModeIdentityField);
        RunAsModeIdentityField.add("East", AuthIDButton);

        m_RunAsModeIdentityPanel = (JPanel) UIFactory.makeLabeledVerticalComponent(
                ResourceUtil.getString("Run As Identity Label"),
                RunAsModeIdentityField,
                ResourceUtil.getString("Tooltip Default Run As Identity"));
        // Stays hidden until the default run-as mode is Specified, as set by load or
        // DefaultRunAsModeComboAction.
        m_RunAsModeIdentityPanel.setVisible(false);

        panel.add(m_RunAsModeIdentityPanel);

        add("North", panel);
    }

    protected void setIsolationLevel(String level, EBControlDescriptor cd)
    {
        // Maps the display string, ignoring case, to a numeric code: Read Uncommitted 1, Read
        // Committed 2, Repeatable Read 4, Serializable 8. An unmatched string leaves the
        // descriptor unchanged.
        if (level.equalsIgnoreCase(READ_UNCOMMITTED))
        {
            cd.setIsolationLevel(1);
        }
        else if (level.equalsIgnoreCase(REPEATABLE_READ))
        {
            cd.setIsolationLevel(4);
        }
        else if (level.equalsIgnoreCase(READ_COMMITTED))
        {
            cd.setIsolationLevel(2);
        }
        else if (level.equalsIgnoreCase(SERIALIAZABLE))
        {
            cd.setIsolationLevel(8);
        }
    }

    // from EB Descriptor
    protected String getIsolationLevel(EBControlDescriptor cd)
    {
        // The reverse mapping; any code other than 1, 4 or 2 is shown as Serializable.
        if (cd.getIsolationLevel() == 1)
        {
            return READ_UNCOMMITTED;
        }
        else if (cd.getIsolationLevel() == 4)
        {
            return REPEATABLE_READ;
        }
        else if (cd.getIsolationLevel() == 2)
        {
            return READ_COMMITTED;
        }
        else
        {
            return SERIALIAZABLE;
        }
    }

    protected void setRunAsMode(String mode, EBControlDescriptor cd)
    {
        // Client gives mode 0 with no identity set. Any other string is treated as the "<name> " +
        // SPECIFIED_IDENTITY row form and gives mode 1.
        if (mode.equalsIgnoreCase(CLIENT_IDENTITY))
        {
            cd.setRunAsMode(0);
        }
        else
        {
            cd.setRunAsMode(1);
            // The override's run-as string has the form "<name> <SPECIFIED_IDENTITY>", so cutting
            // one character before the last occurrence of the suffix drops the suffix and its
            // separating space. For "bob Specified", lastIndexOf gives 4, minus 1 gives 3, and
            // substring(0, 3) yields "bob". A bare suffix (loaded without an identity) gives an
            // empty name.
            int nLastSpecified = mode.lastIndexOf(SPECIFIED_IDENTITY) - 1;
            cd.setRunAsIdentity(new NASIdentity(mode.substring(0, Math.max(nLastSpecified, 0))));
        }
    }

    protected String getRunAsMode(EBControlDescriptor cd)
    {
        // Mode 0 shows Client. Any other mode shows the identity's name plus the suffix, which is
        // the form setRunAsMode parses back.
        if (cd.getRunAsMode() == 0)
        {
            return CLIENT_IDENTITY;
        }
        else
        {
            Identity id = cd.getRunAsIdentity();
            if (id == null)
            {
                System.err.println("Specified Identity has no RunAsIdentity");
                // With no identity, the bare suffix is returned; setRunAsMode then stores an empty
                // name for it.
                return SPECIFIED_IDENTITY;
            }
            return id.getName() + " " + SPECIFIED_IDENTITY;
        }
    }


    // to EB Descriptor
    protected void setTransactionAttribute(String transaction, EBControlDescriptor cd)
    {
		// While the bean default is Bean Managed, every saved descriptor, default and overrides
		// alike, gets code 1 whatever its own string. Otherwise Not Supported is 0, Bean Managed
		// 1, Required 2, Supports 3, Requires New 4 and Mandatory 5, and an unmatched string
		// leaves the descriptor unchanged.
		if (getDefaultTransactionalAttribute().equals(TX_BEAN_MANAGED))
		{
			cd.setTransactionAttribute(1);
		}
        else if (transaction.equalsIgnoreCase(TX_MANDATORY))
        {
            cd.setTransactionAttribute(5);
        }
        else if (transaction.equalsIgnoreCase(TX_NOT_SUPPORTED))
        {
            cd.setTransactionAttribute(0);
        }
        else if (transaction.equalsIgnoreCase(TX_BEAN_MANAGED))
        {
            cd.setTransactionAttribute(1);
        }
        else if (transaction.equalsIgnoreCase(TX_REQUIRED))
        {
            cd.setTransactionAttribute(2);
        }
        else if (transaction.equalsIgnoreCase(TX_REQUIRES_NEW))
        {
            cd.setTransactionAttribute(4);
        }
        else if (transaction.equalsIgnoreCase(TX_SUPPORTS))
        {
            cd.setTransactionAttribute(3);
        }
    }

    protected String getTransactionAttribute(EBControlDescriptor cd)
    {
        if (cd.getTransactionAttribute() == 5)
        {
            return TX_MANDATORY;
        }
        else if (cd.getTransactionAttribute() == 0)
        {
            return TX_NOT_SUPPORTED;
        }
        else if (cd.getTransactionAttribute() == 1)
        {
            // Code 1 on a per-method descriptor reads back as Required. Overrides saved under a
            // Bean Managed default therefore reload as Required, while the default itself reloads
            // as Bean Managed.
            if (cd.getMethod() != null)
            {
                return TX_REQUIRED;
            }
            return TX_BEAN_MANAGED;
        }
        else if (cd.getTransactionAttribute() == 2)
        {
            return TX_REQUIRED;
        }
        else if (cd.getTransactionAttribute() == 3)
        {
            return TX_SUPPORTS;
        }
        else
        {
            // Any code not matched above, including 4, reads as Requires New.
            return TX_REQUIRES_NEW;
        }
    }

    /**
     * Retrieve the EBControlDescriptor data from the UI.
     */
    public EBControlDescriptor[] save(boolean clearDirty)
    {
        Vector descriptors = new Vector();
        // The bean default has no method and becomes element 0 of the result; overrides follow in
        // table order.
        EBControlDescriptor defaultCD = new EBControlDescriptor();
        setIsolationLevel(getDefaultIsolationLevel(), defaultCD);
        setTransactionAttribute(getDefaultTransactionalAttribute(), defaultCD);
        // For a Specified default the identity is taken straight from the field text, not from the
        // suffixed row form that setRunAsMode parses.
        if (((String) m_RunAsModeCombo.getSelectedItem()).equals(SPECIFIED_IDENTITY))
        {
            defaultCD.setRunAsMode(1);
            defaultCD.setRunAsIdentity(new NASIdentity(m_RunAsModeIdentityField.getText()));
        }
        else
        {
            setRunAsMode((String) m_RunAsModeCombo.getSelectedItem(), defaultCD);
        }
        descriptors.addElement(defaultCD);
        for (int i = 0; i < m_data.size(); i++)
        {
            Object[] cd = (Object[]) m_data.elementAt(i);
            // Each row gets a new descriptor for its method; the hidden new-row marker is not
            // saved.
            EBControlDescriptor cd1 = new EBControlDescriptor((EBMethod) cd[METHOD_COL]);
            setIsolationLevel((String) cd[ISOLATION_COL], cd1);
            setRunAsMode((String) cd[RUNASMODE_COL], cd1);
            setTransactionAttribute((String) cd[TRANSACTION_ATTRIBUTE_COL], cd1);
            descriptors.addElement(cd1);
        }
        EBControlDescriptor[] result = new EBControlDescriptor[descriptors.size()];
        descriptors.copyInto(result);
        // Passing false returns the data without marking the editor as saved.
        if (clearDirty)
        {
            m_isDirty = false;
        }
        return result;
    }

    /**
     * Set the EBMethod and EBControlDescriptor data on the UI.
     */
    public void load(EBMethod[] meths, EBControlDescriptor[] cds, boolean isEntity)
    {
		// Set first so the listeners fired by the widget updates below skip their prompts and
		// messages.
		m_Loading = true;
        m_Methods = meths;
		// The combos are reshaped only when the entity flag changes, so repeated loads with the
		// same flag leave their items alone.
		if (m_isEntity != isEntity)
		{
			if (m_taEditor != null)
			{	
				adjustTransactionAttributes(m_taEditor, isEntity, true);
			}
			if (m_taCellEditor != null)
			{	
				adjustTransactionAttributes(m_taCellEditor, isEntity, false);
			}
		}
		m_isEntity = isEntity;

        EBControlDescriptor defaultDescriptor = null;
        m_deleteButton.setEnabled(false);
        // Previous rows are discarded, and a null descriptor array is treated as empty.
        m_data = new Vector();
        if (cds == null)
        {
            cds = new EBControlDescriptor[0];
        }
        for (int i = 0; i < cds.length; i++)
        {
            Object[] data = new Object[DATA_WIDTH];
            // A descriptor without a method is the bean default; if there are several, the last
            // one wins.
            if (cds[i].getMethod() == null)   // bean default descriptor
            {
                defaultDescriptor = cds[i];
            }
            else
            {
                data[METHOD_COL] = cds[i].getMethod();
                data[RUNASMODE_COL] = getRunAsMode(cds[i]);
                data[ISOLATION_COL] = getIsolationLevel(cds[i]);
                data[TRANSACTION_ATTRIBUTE_COL] = getTransactionAttribute(cds[i]);
                data[NEW_DESCRIPTOR_HIDDEN_COL] = new Boolean(false);
                addSortedElement(data);
                m_deleteButton.setEnabled(true);
            }
        }
        if (defaultDescriptor == null)
        {
            // When the input holds no bean default, DDUtils supplies one.
            defaultDescriptor = DDUtils.makeDefaultEBControlDescriptor();
        }
        setDefaultTransactionalAttribute(getTransactionAttribute(defaultDescriptor));
		// Seeded after the default is set, so the next BeanManagedListener event compares against
		// the loaded value.
		m_PreviousTransactionAttributeValue = getDefaultTransactionalAttribute();
        setDefaultIsolationLevel(getIsolationLevel(defaultDescriptor));
        if (getRunAsMode(defaultDescriptor).equals(CLIENT_IDENTITY))
        {
            // A client default hides the identity panel; any other mode selects Specified and
            // shows the stored name.
            m_RunAsModeCombo.setSelectedItem(getRunAsMode(defaultDescriptor));
            m_RunAsModeIdentityPanel.setVisible(false);
        }
        else
        {
            m_RunAsModeCombo.setSelectedItem(SPECIFIED_IDENTITY);
            Identity id = defaultDescriptor.getRunAsIdentity();
            // On this branch getRunAsMode returned a non-client mode; a descriptor may name no
            // identity for it.
            m_RunAsModeIdentityField.setText(id == null ? "" : id.getName());
            m_RunAsModeIdentityPanel.setVisible(true);
        }
		// Recolors the override column for the loaded default.
		setTransactionalAttributeColumnColor();

        validate();
        tableView.addNotify();
        repaint();
        m_Loading = false;
        // Cleared last because the programmatic changes above fire DirtyAction.
        m_isDirty = false;
    }

    /**
     * Used by NewButtonAction as the list of already overridden methods it passes to the method
     * chooser.
     */
    protected Vector getOverriddenMethods()
    {
        Vector v = new Vector();
        for (int i = 0; i < m_data.size(); i++)
        {
            Object[] o = (Object[]) m_data.elementAt(i);
            // This returns the method of each override in table order.
            v.addElement(o[METHOD_COL]);
        }
        return v;
    }

    private static String s_dftGroup = null;

    // prompts user to select an identity from a group or from the group's users;
    // on cancel, or if nothing is chosen, the prior access identity is returned.
    private String getIdentity(String priorAccessId)
    {
        // The prompt is a SprocketTree with a group list and a user list; picking a group fills
        // the user list.
        SprocketTree tree = new SprocketTree();

        // the groups panel
        JList glist = new JList(new UniqueListModel(m_groupsSorted));
        glist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tree.addInstance("groups", new JScrollPane(glist));

        // the users panel
        JList alist = new JList(); // filled when a group is selected
		alist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tree.addInstance("users", new JScrollPane(alist));

        // when a group is chosen, populate the user list:
        glist.addListSelectionListener(new GetUsersListener(alist));

        // bring up the sprocket that has the two panels
        try
        {Workspace.getSharedInstance().getSprocketNamed("netscape.blizzard.beanedit", "findUser", tree); }
        catch(Exception e){e.printStackTrace(); System.out.println("^^^^^^^^^^^^^^^^^^^^^^");}
        

        // bring up the message dialog:
        String groupBtn = Localize.getString("beanedit", "btnGroup");
        String allBtn = Localize.getString("beanedit", "btnUser");
        String cancelBtn = Localize.getString("kds", "btnCancel");
        String buttons[] = { groupBtn, allBtn, cancelBtn };
        String title = ResourceUtil.getString("Choose Identity Title");

        String proposed = null;
        int result = -1;
        // The dialog is shown at most twice; the first empty choice gets an error message and a
        // second try.
        for(int loopv = 0; loopv < 2; ++loopv)	// two attempts max, one with error msg
        {
            // Result 0 is the group button, 1 the user button and 2 cancel, following the order of
            // the buttons array.
            result =
                WSOptionPane.showOptionDialog
                    (tree.getContainer(),
                    title,
                    JOptionPane.DEFAULT_OPTION,
                    JOptionPane.PLAIN_MESSAGE,
                    null,
                    buttons,
                    groupBtn);

            // Cancel returns the prior identity unchanged, which is null when the caller passed
            // null.
            if(result == 2)
                return priorAccessId;	// cancel

            if(result == 0)	// a group was chosen
                proposed = (String)glist.getSelectedValue();

        	if(result == 1)	// a user was chosen
			{             		
                proposed = (String)alist.getSelectedValue();
			}
            // if something was found and it should be used, we're out of this
            if(proposed != null | loopv == 1)
                break;

            // ... otherwise, show an error:
            String errKey = "errNoUser"; // default
            if(result == 0)
                errKey = "errNoGroup";
            AmphiDialog.showInfoDialog(Localize.getString("beanedit", errKey), title);
        }

        // When still nothing is chosen the prior value is used, so the result can be null.
        if(proposed == null)
            proposed = priorAccessId; // none was chosen, so revert to the previous selection

        return proposed;
    }

    // listener class - when group is selected, display users of that group
    private class GetUsersListener implements ListSelectionListener
    {
        private JList _target;
        protected GetUsersListener(JList target){_target = target;}
        public void valueChanged(ListSelectionEvent e)
        {
            JList glist = (JList)e.getSource();
            Object item = glist.getSelectedValue(); // the group chosen
            // A cleared selection fires this listener too and is ignored.
            if(item == null) return;

            Vector mbrs =  BeaneditMetaUtil.getSharedInstance().getGroupMembers((String)item);

            // A null member list leaves the user list as it was.
            if(mbrs == null) return;
            
            // sort & replace:
            SortedVector lst = new SortedVector(mbrs);
            // Shows the members sorted, in a new model.
            _target.setModel(new UniqueListModel(lst));
            _target.repaint();
        }
    }


    /**
     * load calls it with the loaded default's display string.
     */
    protected abstract void setDefaultTransactionalAttribute(String defaultTransactionalAttribute);

    /**
     * The result must not be null, since callers call equals on it.
     */
    protected abstract String getDefaultTransactionalAttribute();

    /**
     * Called once from makeDefaultsTable; the result is kept in m_TransactionalAttributeComponent.
     */
    protected abstract JComponent makeDefaultTransactionalAttributeComponent();

    protected abstract void setDefaultIsolationLevel(String defaultIsolationLevel);

    protected abstract String getDefaultIsolationLevel();

    protected abstract JComponent makeDefaultIsolationLevelComponent();

    /**
     * Called from makeOverridesPanel right after tableView is created.
     */
    protected abstract void registerEditors();

    /**
     * Called first in the constructor and must set dataModel.
     */
    protected abstract void createDataModel();

    /**
     * Called by DeleteButtonAction with the selected row, which then reads m_data.size() on the
     * assumption that the row is gone.
     */
    protected abstract void deleteControlDescriptor(int row);
}
