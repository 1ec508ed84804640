/*
 * Runtime variant of the control descriptor table editor. It installs its own table model,
 * renderers and cell editor, and shows the default transaction attribute and isolation level as
 * plain labels instead of editable controls. Each row of m_data is an Object array indexed by
 * column. When the default transaction attribute is bean-managed, every row shows TX_BEAN_MANAGED
 * in the transaction attribute column whatever it stores. Columns 0 to 2 are read-only and every
 * other column is editable; the run-as mode column gets a combo box editor.
 */
package netscape.blizzard.beanedit;

import com.kivasoft.eb.EBMethod;
import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import java.util.Vector;

/**
 *  Control descriptor editor for runtime use; only the run-as mode
 *  column can be edited.
 */
public class RuntimeControlDescriptorEditor extends ControlDescriptorEditor
{   public RuntimeControlDescriptorEditor( JFrame frame, Vector data )
    {   super( frame, data );
    }
    protected void createDataModel()
    {   super.dataModel = new AbstractTableModel()
        {   public int getColumnCount()
            {   return headers.length;
            }
            public int getRowCount()
            {   return m_data.size();
            }
            public Object getValueAt(int row, int column)
            {
                // Records the row most recently read by the table, as a side effect of rendering.
                m_currentRow = row;
                Object[] metadata = (Object[]) m_data.elementAt(row);
                if (column == METHOD_COL)
                    return MethodUtils.getDisplayString((EBMethod) metadata[column]);
                // a bean-managed default overrides the per-method attribute
                if ((column == TRANSACTION_ATTRIBUTE_COL) && (getDefaultTransactionalAttribute().equals(TX_BEAN_MANAGED)))
                {
                    return TX_BEAN_MANAGED;
                }
                // Other columns return the stored array element unchanged.
                return metadata[column];
            }
            public String getColumnName(int column)
            {   return headers[column];
            }
            public Class getColumnClass( int c )
            {
                // Every column reports String; the Class is looked up once and cached in the
                // static stringClass.
                if (stringClass != null) return stringClass;
                return stringClass = classForName("java.lang.String");
            }
            public boolean isCellEditable(int rowIndex, int columnIndex)
            {   if ( (columnIndex == 0) ||
                    (columnIndex == 1) ||
                    (columnIndex == 2) )
                {
                    // stopCellEditing commits the active editor's value through setValueAt rather
                    // than discarding it.
                    CellEditor ed = tableView.getCellEditor();
                    if(ed != null){ // stop any edit in progress on a read-only column
                        ed.stopCellEditing();
                    }
                    return false;
                }
                return true;
            }

            // Writes straight into the row's Object array in m_data, so anything else holding that
            // array sees the change.
            public void setValueAt(Object v, int row, int col)
            {
                 ((Object[])m_data.elementAt(row))[col] = v;
            }
        };
    }
    protected void registerEditors()
    {
        // The read-only columns get a renderer with the uneditable colour
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        // getColumn finds a column by its identifier, here the localized header text, and throws
        // IllegalArgumentException if no column matches.
        renderer.setBackground(UIFactory.UNEDITABLE_COLOR);
        super.tableView.getColumn(ResourceUtil.getString("Method Name Header")).setCellRenderer(renderer);
        super.tableView.getColumn(ResourceUtil.getString("Transaction Attribute Header")).setCellRenderer(renderer);
        super.tableView.getColumn(ResourceUtil.getString("Isolation Level Header")).setCellRenderer(renderer);

        // This column is editable with combo.
        TableColumn column = super.tableView.getColumn(ResourceUtil.getString("Run As Mode Header"));
        JComboBox combo = makeRunAsModeCombo();
        combo.addActionListener( new RunAsModeComboAction(this) );
        // DefaultCellEditor ends the edit when a combo item is chosen and stores it in the row via
        // setValueAt; RunAsModeComboAction also listens to the same combo.
        column.setCellEditor(new DefaultCellEditor(combo));
    }
    protected void setTransactionalAttributeColumnColor()
    {
        // no action for runtime transactional attribute
    }
    protected JComponent makeDefaultIsolationLevelComponent()
    {
        // A label, so the default isolation level is shown but cannot be changed here; the getter
        // and setter below read and write its text.
        return UIFactory.makeLabel("");
    }
    protected String getDefaultIsolationLevel()
    {
        return ((JLabel)super.m_IsolationLevelComponent).getText();
    }
    protected void setDefaultIsolationLevel( String selection )
    {
         ((JLabel)super.m_IsolationLevelComponent).setText( selection );
    }

    protected JComponent makeDefaultTransactionalAttributeComponent()
    {
        return UIFactory.makeLabel("");
    }
    protected String getDefaultTransactionalAttribute()
    {
        // The cast relies on the component made by makeDefaultTransactionalAttributeComponent
        // being a JLabel; getValueAt compares this text with TX_BEAN_MANAGED on every read.
        return ((JLabel)super.m_TransactionalAttributeComponent).getText();
    }
    protected void setDefaultTransactionalAttribute( String selection )
    {
        ((JLabel)super.m_TransactionalAttributeComponent).setText( selection );
    }
    /**
    *  Delete the metadata for this row.
    *
    *  @param row The row for which to delete the related metadata.
    */
    protected void  deleteControlDescriptor(int row)
    {
        // row must be a valid index or elementAt throws.
        Object[] metadata = (Object[]) super.m_data.elementAt(row);
        // The hidden column of the row array must hold a Boolean, or this cast and unboxing fail.
        Boolean defaultInUse = (Boolean)metadata[NEW_DESCRIPTOR_HIDDEN_COL];
        // only rows whose flag is set may be deleted
        if (defaultInUse.booleanValue())
        {
            // Rows after the removed one move up by one index.
            super.m_data.removeElementAt(row);
        }
        else
        {
            AmphiDialog.showInfoDialog(
                "xyz "+
                "I'm sorry, you can not delete this Control descriptor "+
                "because its state is saved in the system."
                );
        }
    }
    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so
     * getColumnClass need not declare it.
     */
    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    static Class stringClass;
}
