/*
 * Edits environment properties as a Vector of KeyValuePair rows shared between this panel, its
 * table model and NewPropertyDialog. load copies a Properties object into rows sorted by key. The
 * Add and Edit actions hand the Vector itself to the dialog and then find out whether it changed:
 * Add compares the row count, Edit compares the row object's identity. When something changed they
 * call changed(), which sets the dirty flag, refreshes the table and reselects a row. save turns
 * the rows back into a new Properties object.
 */
package netscape.blizzard.beanedit;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.Properties;
import java.util.Vector;

/**
 * The Environment tab: the bean's environment properties as a table of keys and values. Rows are
 * added and edited through NewPropertyDialog, which checks the key and value and writes the
 * KeyValuePair into the row Vector it is given.
 */
public class EnvironmentPropertiesEditor extends JPanel
{
    private JFrame m_frame;
    private Vector m_data = new Vector();   // KeyValuePair rows
    private AbstractTableModel m_Model;
    JTable m_TableView;
    private JButton m_EditButton;
    private JButton m_DeleteButton;
    /**
     * Set by changed() after any edit, add or delete. Cleared by load and by save(true).
     */
    private boolean m_isDirty = false;

    public EnvironmentPropertiesEditor(JFrame frame)
    {
        m_frame = frame;
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

        final String[] headers = {ResourceUtil.getString("Key Name"), ResourceUtil.getString("Value")};
        m_Model = new AbstractTableModel()
        {
            public int getColumnCount() { return headers.length; }
            public int getRowCount() { return m_data.size(); }
            public String getColumnName(int column) { return headers[column]; }
            public Object getValueAt(int row, int col)
            {
                KeyValuePair pair = (KeyValuePair) m_data.elementAt(row);
                return col == 0 ? pair.getKey() : pair.getValue();
            }
        };
        m_TableView = UIFactory.makeTable(m_Model);
        m_TableView.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_TableView.setPreferredScrollableViewportSize(new Dimension(300, 150));

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(UIFactory.makeTitledBorder(ResourceUtil.getString("Environment Boder Title")));
        panel.add("Center", new JScrollPane(m_TableView));

        JPanel buttons = new JPanel();
        buttons.setLayout(new FlowLayout());
        JButton add = UIFactory.makeButton(ResourceUtil.getString("Add New Property"));
        add.addActionListener(new AddAction(this));
        m_EditButton = UIFactory.makeButton(ResourceUtil.getString("Edit Property"));
        m_EditButton.addActionListener(new EditAction(this));
        m_DeleteButton = UIFactory.makeButton(ResourceUtil.getString("Delete Property"));
        m_DeleteButton.addActionListener(new DeleteAction(this));
        buttons.add(add);
        buttons.add(m_EditButton);
        buttons.add(m_DeleteButton);
        panel.add("South", buttons);
        add("Center", panel);
        // The table starts empty, so Edit and Delete start disabled.
        enableButtons();
    }

    public boolean isDirty()
    {
        return m_isDirty;
    }

    /** Shows the properties sorted by key; null shows none. */
    public void load(Properties props)
    {
        m_data = new Vector();
        if (props != null)
        {
            // stringPropertyNames also includes keys from the Properties defaults, and only those
            // whose key and value are Strings. Sorting fixes the table order.
            Vector keys = new Vector(props.stringPropertyNames());
            Collections.sort(keys);
            for (int i = 0; i < keys.size(); i++)
            {
                String key = (String) keys.elementAt(i);
                m_data.addElement(new KeyValuePair(key, props.getProperty(key)));
            }
        }
        // The table model reads m_data on every call, so it picks up the replaced Vector once this
        // event fires.
        m_Model.fireTableDataChanged();
        enableButtons();
        m_isDirty = false;
    }

    public Properties save(boolean clearDirty)
    {
        Properties props = new Properties();
        for (int i = 0; i < m_data.size(); i++)
        {
            KeyValuePair pair = (KeyValuePair) m_data.elementAt(i);
            // If two rows share a key, the later row's value is the one kept.
            props.setProperty(pair.getKey(), pair.getValue());
        }
        if (clearDirty)
        {
            m_isDirty = false;
        }
        return props;
    }

    private void enableButtons()
    {
        m_EditButton.setEnabled(m_data.size() > 0);
        m_DeleteButton.setEnabled(m_data.size() > 0);
    }

    /** After a dialog or a delete: shows the rows, selects row (if any) and marks the change. */
    private void changed(int row)
    {
        m_isDirty = true;
        // The full data-changed event clears the table selection, so the row is selected again
        // below when it is in range.
        m_Model.fireTableDataChanged();
        if (row >= 0 && row < m_data.size())
        {
            m_TableView.setRowSelectionInterval(row, row);
        }
        enableButtons();
    }

    private static class AddAction extends AbstractAction
    {
        private EnvironmentPropertiesEditor owner;
        public void actionPerformed(ActionEvent e)
        {
            // Taken before the dialog opens. A larger size afterwards means a row was appended,
            // and changed() selects that last row.
            int size = owner.m_data.size();
            // Modal: the dialog appends the new pair to the rows when its OK succeeds.
            new NewPropertyDialog(owner.m_frame, owner.m_data).showOverPanel(owner);
            if (owner.m_data.size() != size)
            {
                owner.changed(owner.m_data.size() - 1);
            }
        }
        AddAction(EnvironmentPropertiesEditor c) { owner = c; }
    }

    private static class EditAction extends AbstractAction
    {
        private EnvironmentPropertiesEditor owner;
        public void actionPerformed(ActionEvent e)
        {
            int row = owner.m_TableView.getSelectedRow();
            if (row == -1)
            {
                return;
            }
            // Compared by identity. Cancel leaves the same object in place, while an OK puts in a
            // new pair even when the text is unchanged, which still marks the editor dirty.
            Object before = owner.m_data.elementAt(row);
            // On OK the dialog puts a new pair in place of the old one.
            new NewPropertyDialog(owner.m_frame, owner.m_data, row).showOverPanel(owner);
            if (owner.m_data.elementAt(row) != before)
            {
                owner.changed(row);
            }
        }
        EditAction(EnvironmentPropertiesEditor c) { owner = c; }
    }

    private static class DeleteAction extends AbstractAction
    {
        private EnvironmentPropertiesEditor owner;
        public void actionPerformed(ActionEvent e)
        {
            int row = owner.m_TableView.getSelectedRow();
            if (row == -1)
            {
                return;
            }
            owner.m_data.removeElementAt(row);
            // Keeps the selection at the same index, or moves it to the new last row. Deleting the
            // only row passes -1, which selects nothing.
            owner.changed(Math.min(row, owner.m_data.size() - 1));
        }
        DeleteAction(EnvironmentPropertiesEditor c) { owner = c; }
    }
}
