/*
 * Edits a bean's access control list as a default entry plus method override rows. load splits the
 * given entries: an entry with no method becomes m_defaultEntry, and each other entry is inserted
 * into m_data in display-string order. The table model and the default field read that shared
 * state. The Add, Edit and Delete actions change m_data or m_defaultEntry, set m_isDirty and call
 * showRows to refresh. save rebuilds an entry array from the same state. ACLEditDialog hands back
 * the identities the user picked through its m_result field, which EditAction reads after
 * showOverPanel returns.
 */
package netscape.blizzard.beanedit;

import com.kivasoft.eb.EBAccessControlEntry;
import com.kivasoft.eb.EBMethod;
import com.kivasoft.eb.NASIdentity;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.security.Identity;
import java.util.Vector;

/**
 * The Access Control tab: the identities allowed to call the bean (the bean default, an entry
 * without a method) and, per method, overrides of it. An entry without identities lets all users
 * in. Identities are picked in ACLEditDialog from the groups list the editor is given.
 */
public class ACLEditor extends JPanel
{
    private JFrame m_frame;
    private Vector m_groupsList;
    private EBMethod[] m_Methods;
    /**
     * Holds a method-less entry even before load. It never goes into m_data, so it is shown only
     * in m_DefaultField and not in the table.
     */
    private ACLTableEntry m_defaultEntry = new ACLTableEntry((EBMethod) null);
    private Vector m_data = new Vector();   // ACLTableEntry rows in display-string order
    private AbstractTableModel m_Model;
    JTable m_TableView;
    private JTextField m_DefaultField;
    private JButton m_EditButton;
    private JButton m_DeleteButton;
    /**
     * Set by each action that changes the rows or the default. Cleared only by load and by
     * save(true).
     */
    private boolean m_isDirty = false;

    public ACLEditor(JFrame frame, Vector groupsList)
    {
        m_frame = frame;
        m_groupsList = groupsList;
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

        JPanel defaults = new JPanel();
        defaults.setLayout(new BorderLayout(6, 0));
        defaults.setBorder(UIFactory.makeTitledBorder(ResourceUtil.getString("Bean Default Title")));
        JButton defaultButton = UIFactory.makeButton(ResourceUtil.getString("Choose Default Identities"));
        defaultButton.setToolTipText(ResourceUtil.getString("Tooltip Default Edit Button"));
        defaultButton.addActionListener(new EditAction(this, true));
        m_DefaultField = UIFactory.makeUneditableTextField(20);
        m_DefaultField.setToolTipText(ResourceUtil.getString("Tooltip Default Identities Field"));
        defaults.add("West", defaultButton);
        defaults.add("Center", m_DefaultField);
        add("North", defaults);

        final String[] headers = {ResourceUtil.getString("Method Name Header"),
                ResourceUtil.getString("Allowed Identities Header")};
        // Each call reads the m_data field itself, so the new Vector that load installs is shown
        // once fireTableDataChanged runs.
        m_Model = new AbstractTableModel()
        {
            public int getColumnCount() { return headers.length; }
            public int getRowCount() { return m_data.size(); }
            public String getColumnName(int column) { return headers[column]; }
            public Object getValueAt(int row, int col)
            {
                ACLTableEntry entry = (ACLTableEntry) m_data.elementAt(row);
                return col == 0 ? MethodUtils.getDisplayString(entry.getMethod()) : entry.getGroupsString();
            }
        };
        m_TableView = UIFactory.makeTable(m_Model);
        m_TableView.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_TableView.setPreferredScrollableViewportSize(new Dimension(300, 150));

        JPanel methods = new JPanel();
        methods.setLayout(new BorderLayout());
        methods.setBorder(UIFactory.makeTitledBorder(ResourceUtil.getString("Access Control Title")));
        methods.add("Center", new JScrollPane(m_TableView));
        JPanel buttons = new JPanel();
        buttons.setLayout(new FlowLayout());
        JButton add = UIFactory.makeButton(ResourceUtil.getString("Add Method Override"));
        add.addActionListener(new AddAction(this));
        m_EditButton = UIFactory.makeButton(ResourceUtil.getString("Edit Allowed Identities"));
        m_EditButton.addActionListener(new EditAction(this, false));
        m_DeleteButton = UIFactory.makeButton(ResourceUtil.getString("Delete Method Override"));
        m_DeleteButton.addActionListener(new DeleteAction(this));
        buttons.add(add);
        buttons.add(m_EditButton);
        buttons.add(m_DeleteButton);
        methods.add("South", buttons);
        add("Center", methods);
        // No rows exist yet, so this fills the default field from the empty default entry and
        // disables Edit and Delete.
        showRows(-1);
    }

    /**
     * Only dialogs opened after this call see the new list, because EditAction reads m_groupsList
     * each time it opens ACLEditDialog.
     */
    public void setGroupsList(Vector groups)
    {
        m_groupsList = groups;
    }

    public boolean isDirty()
    {
        return m_isDirty;
    }

    public void load(EBAccessControlEntry[] entries, EBMethod[] methods)
    {
        // Kept for AddAction, which offers these methods when a new override is added.
        m_Methods = methods;
        // Fresh objects replace the old state, so nothing from an earlier load survives. A null
        // entries array leaves an empty table and an empty default.
        m_defaultEntry = new ACLTableEntry((EBMethod) null);
        m_data = new Vector();
        for (int i = 0; entries != null && i < entries.length; i++)
        {
            // If more than one entry has no method, the last one becomes the default and the
            // earlier ones are dropped.
            if (entries[i].getMethod() == null)
                m_defaultEntry = new ACLTableEntry(entries[i]);
            else
                addSorted(new ACLTableEntry(entries[i]));
        }
        showRows(-1);
        // Cleared after the refresh so that a freshly loaded list counts as unchanged.
        m_isDirty = false;
    }

    /** The bean default comes first, and only when it names identities; then one entry a row. */
    public EBAccessControlEntry[] save(boolean clearDirty)
    {
        Vector entries = new Vector();
        // A default with a null or empty identity list is left out. For example, an empty default
        // with two override rows gives an array of length 2.
        Identity[] ids = m_defaultEntry.getAccessControlEntry().getAllowedIdentities();
        if (ids != null && ids.length > 0)
            entries.addElement(m_defaultEntry.getAccessControlEntry());
        for (int i = 0; i < m_data.size(); i++)
            entries.addElement(((ACLTableEntry) m_data.elementAt(i)).getAccessControlEntry());
        EBAccessControlEntry[] result = new EBAccessControlEntry[entries.size()];
        entries.copyInto(result);
        // Passing false returns a snapshot without marking the editor as saved.
        if (clearDirty)
            m_isDirty = false;
        return result;
    }

    /**
     * Scans for the first row whose display string is not less than the new one and inserts before
     * it, so an equal name goes ahead of the existing rows. With rows "a" and "c", inserting "b"
     * stops at i = 1 and returns 1. compareTo orders by char code, so uppercase sorts before
     * lowercase. The returned index lets callers select the new row.
     */
    private int addSorted(ACLTableEntry entry)
    {
        String name = MethodUtils.getDisplayString(entry.getMethod());
        int i = 0;
        while (i < m_data.size()
                && MethodUtils.getDisplayString(((ACLTableEntry) m_data.elementAt(i)).getMethod()).compareTo(name) < 0)
            i++;
        m_data.insertElementAt(entry, i);
        return i;
    }

    private void showRows(int select)
    {
        m_DefaultField.setText(m_defaultEntry.getGroupsString());
        // A full data-changed event clears the JTable selection, so the select argument is what
        // restores it. A value of -1 or an index out of range leaves nothing selected.
        m_Model.fireTableDataChanged();
        if (select >= 0 && select < m_data.size())
            m_TableView.setRowSelectionInterval(select, select);
        // Enabled whenever rows exist, even with nothing selected. Edit and Delete return early
        // themselves when no row is selected.
        m_EditButton.setEnabled(m_data.size() > 0);
        m_DeleteButton.setEnabled(m_data.size() > 0);
    }

    /**
     * Builds a new entry rather than changing the old one. Edit replaces the row's entry with the
     * result.
     */
    private static EBAccessControlEntry withIdentities(EBMethod method, Identity[] ids)
    {
        EBAccessControlEntry entry = new EBAccessControlEntry(method);
        entry.setAllowedIdentities(ids);
        return entry;
    }

    private static class AddAction extends AbstractAction
    {
        private ACLEditor owner;
        public void actionPerformed(ActionEvent e)
        {
            // Gathers the method of every existing row and passes it, together with m_Methods, to
            // the method chooser.
            Vector used = new Vector();
            for (int i = 0; i < owner.m_data.size(); i++)
                used.addElement(((ACLTableEntry) owner.m_data.elementAt(i)).getMethod());
            Vector choices = new MethodChoiceDialog().askForMethods(owner.m_Methods, used);
            // Nothing chosen means no change, and the dirty flag stays as it was.
            if (choices == null || choices.size() == 0)
                return;
            // A new override starts with the bean default's identities.
            Identity[] ids = owner.m_defaultEntry.getAccessControlEntry().getAllowedIdentities();
            int row = -1;
            // Only the index of the last insertion is kept. That index is still valid after the
            // loop, so the last chosen method ends up selected; for example, choosing two methods
            // selects the row where the second one landed.
            for (int i = 0; i < choices.size(); i++)
                row = owner.addSorted(new ACLTableEntry(withIdentities((EBMethod) choices.elementAt(i), ids)));
            owner.m_isDirty = true;
            owner.showRows(row);
        }
        AddAction(ACLEditor c) { owner = c; }
    }

    private static class EditAction extends AbstractAction
    {
        private ACLEditor owner;
        private boolean beanDefault;
        public void actionPerformed(ActionEvent e)
        {
            // The row is read even for the bean default so that showRows can keep the table
            // selection afterwards.
            int row = owner.m_TableView.getSelectedRow();
            if (!beanDefault && row == -1)
                return;
            // For the bean default, the selected row is ignored and the default entry is edited
            // instead.
            ACLTableEntry entry = beanDefault ? owner.m_defaultEntry : (ACLTableEntry) owner.m_data.elementAt(row);
            ACLEditDialog dialog = new ACLEditDialog(owner.m_frame, owner.m_groupsList,
                    entry.getAccessControlEntry().getAllowedIdentities());
            dialog.showOverPanel(owner);
            // A null result means the dialog closed without OK, so the entry and the dirty flag
            // stay unchanged.
            if (dialog.m_result == null)
                return;
            // The new entry keeps the row's method. An OK with an empty access list stores a
            // zero-length array.
            entry.setAccessControlEntry(withIdentities(entry.getMethod(), dialog.m_result));
            owner.m_isDirty = true;
            owner.showRows(row);
        }
        EditAction(ACLEditor c, boolean beanDefault) { owner = c; this.beanDefault = beanDefault; }
    }

    private static class DeleteAction extends AbstractAction
    {
        private ACLEditor owner;
        public void actionPerformed(ActionEvent e)
        {
            int row = owner.m_TableView.getSelectedRow();
            if (row == -1)
                return;
            owner.m_data.removeElementAt(row);
            owner.m_isDirty = true;
            // Keeps the selection at the same index, or moves it to the new last row. With 3 rows,
            // deleting row 2 gives min(2, 1) = 1; deleting the only row gives -1, so nothing is
            // selected.
            owner.showRows(Math.min(row, owner.m_data.size() - 1));
        }
        DeleteAction(ACLEditor c) { owner = c; }
    }

    /**
     * Moves identities between the available groups and those with access; OK leaves the chosen
     * ones in m_result (empty: all users), Cancel leaves it null.
     */
    static class ACLEditDialog extends AmphiDialog
    {
        /**
         * Both models hold group names as Strings. They become Identity objects only when OK is
         * pressed.
         */
        private DefaultListModel m_available = new DefaultListModel();
        private DefaultListModel m_access = new DefaultListModel();
        Identity[] m_result;

        ACLEditDialog(JFrame parent, Vector groups, Identity[] allowed)
        {
            super(parent, ResourceUtil.getString("Edit Allowed Identities Title"), true);
            // Allowed identities are listed by getName(). A group equal to one of those names is
            // left out of the available list, so it does not show up in both.
            for (int i = 0; allowed != null && i < allowed.length; i++)
                m_access.addElement(allowed[i].getName());
            for (int i = 0; groups != null && i < groups.size(); i++)
                if (!m_access.contains(groups.elementAt(i)))
                    m_available.addElement(groups.elementAt(i));
            final JList available = new JList(m_available);
            final JList access = new JList(m_access);

            JPanel lists = new JPanel();
            lists.setLayout(new GridLayout(1, 2, 6, 0));
            lists.setBorder(BorderFactory.createEmptyBorder(6, 8, 2, 8));
            lists.add(labeled(ResourceUtil.getString("All Users Label"), available));
            lists.add(labeled(ResourceUtil.getString("Have Access Label"), access));
            JPanel move = new JPanel();
            JButton give = UIFactory.makeButton(">>");
            give.addActionListener(new AbstractAction()
            {
                public void actionPerformed(ActionEvent e)
                {
                    moveSelected(available, m_available, m_access);
                }
            });
            JButton take = UIFactory.makeButton("<<");
            take.addActionListener(new AbstractAction()
            {
                public void actionPerformed(ActionEvent e)
                {
                    moveSelected(access, m_access, m_available);
                }
            });
            move.add(give);
            move.add(take);

            JButton ok = UIFactory.makeButton(ResourceUtil.getKdsString("btnOK"));
            ok.addActionListener(new AbstractAction()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Each name in the access list becomes a new NASIdentity, in list order. An
                    // empty list gives a zero-length array, which is different from the null that
                    // Cancel leaves.
                    m_result = new Identity[m_access.size()];
                    for (int i = 0; i < m_result.length; i++)
                        m_result[i] = new NASIdentity((String) m_access.elementAt(i));
                    dispose();
                }
            });
            // Pressing Enter in the dialog triggers OK.
            getRootPane().setDefaultButton(ok);
            AbstractButton cancel = UIFactory.makeButton(ResourceUtil.getKdsString("btnCancel"));
            cancel.addActionListener(new AbstractAction()
            {
                public void actionPerformed(ActionEvent e)
                {
                    dispose();
                }
            });
            AbstractButton help = UIFactory.makeButton(ResourceUtil.getKdsString("btnHelp"));
            help.addActionListener(new AbstractAction()
            {
                public void actionPerformed(ActionEvent e)
                {
                    try {
                        // Starts the browser program with the help page as its argument. Any
                        // failure is shown in an info dialog, and this dialog stays open.
                        Runtime.getRuntime().exec(new String[] {BeanEdit.BROWSERBINNM,
                                ResourceUtil.getString("ACLEditDialog Help Page")});
                    } catch (Exception ex) {
                        AmphiDialog.showInfoDialog(ex.getMessage(), getTitle());
                    }
                }
            });
            JPanel buttons = new JPanel();
            buttons.setLayout(new FlowLayout(FlowLayout.RIGHT));
            buttons.add(ok);
            buttons.add(cancel);
            buttons.add(help);

            Container contentPane = getContentPane();
            contentPane.setLayout(new BorderLayout());
            contentPane.add("Center", lists);
            JPanel south = new JPanel();
            south.setLayout(new BorderLayout());
            south.add("North", move);
            south.add("South", buttons);
            contentPane.add("South", south);
            UIFactory.setFontSize(this);
            setSize(420, 260);
        }

        private static JPanel labeled(String label, JList list)
        {
            JPanel panel = new JPanel();
            panel.setLayout(new BorderLayout());
            panel.add("North", UIFactory.makeLabel(label));
            panel.add("Center", new JScrollPane(list));
            return panel;
        }

        private static void moveSelected(JList from, DefaultListModel fromModel, DefaultListModel toModel)
        {
            // The selection is captured before any removal, so shifting indexes do not matter.
            // Each moved name is appended to the end of the target list, unsorted.
            Object[] chosen = from.getSelectedValues();
            for (int i = 0; i < chosen.length; i++)
            {
                fromModel.removeElement(chosen[i]);
                toModel.addElement(chosen[i]);
            }
        }
    }
}
