package netscape.blizzard.beanedit;

import com.kivasoft.eb.EBMethod;
import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import java.util.Vector;

/**
 * Deployment-time control descriptor table, which uses combo boxes for the defaults and for each
 * per-method cell.
 */
public class DeployControlDescriptorEditor extends ControlDescriptorEditor
{

public DeployControlDescriptorEditor(JFrame p, Vector ctrlDescs)
{
    super(p, ctrlDescs);
}

protected void createDataModel()
{
	super.dataModel = new AbstractTableModel()
	{
		//
		// must override these
		//
		public int getColumnCount()
		{
			return headers.length;
		}

		public int getRowCount()
		{
			return m_data.size();
		}

		public Object getValueAt(int row, int col)
		{
			// Records the last row read so the run-as combo action and other editor code can tell
			// which row is active.
			m_currentRow = row; //cache

			Object[] rowData = (Object[]) m_data.elementAt(row);
			
			//
			// col 0 is the labels
			//
			if(col == METHOD_COL)
			 {
					// Column 0 holds the EBMethod itself and shows its display string, so it must
					// never be overwritten with a String.
					return MethodUtils.getDisplayString((EBMethod) rowData[col]);
			 }

			//
			// 1 is the transaction attribute
			//
			if(col == TRANSACTION_ATTRIBUTE_COL)
			 {
				//
				// if bean managed, then set to BeanManaged
				//
				if( getDefaultTransactionalAttribute().equals(TX_BEAN_MANAGED) )
			 	 {
					// When the default is bean managed, every row shows bean managed whatever is
					// stored, but the stored per-row value is left unchanged.
					return TX_BEAN_MANAGED;
				 }
			 }

			return rowData[col];
		}

		public String getColumnName(int column)
		{
			return headers[column];
		}

		//
		// cached class returned by getColumnClass()
		//
		private Class stringClass = null;

		// Every column reports String so that the table uses the string renderer and editor; the
		// class is looked up once and cached.
		public Class getColumnClass( int columnIndex )
		{
			if(stringClass != null) return stringClass;

			stringClass = classForName("java.lang.String");
			return stringClass;
		}

		public boolean isCellEditable(int row, int col)
		{
			//
			// column 0 is NEVER editable
			//
			if(col == METHOD_COL) 
			 {
				//
				// cancel editing
				//
				CellEditor cr = tableView.getCellEditor();
				// Stops any edit in progress before refusing, so that an active editor does not
				// stay open on a locked cell.
				if(cr != null) cr.stopCellEditing();
				return false;
			 }

			//
			// if bean managed, then the transaction
			// attribute is not editable
			//
			if( col == TRANSACTION_ATTRIBUTE_COL && getDefaultTransactionalAttribute().equals(TX_BEAN_MANAGED) )
		 	 {
				//
				// cancel editing
				//
				CellEditor cr = tableView.getCellEditor();
				if(cr != null) cr.stopCellEditing();
				// The transaction attribute column is locked while the bean-managed default is
				// selected, which matches what getValueAt displays.
				return false;
			 }

			return true;
		}

		public void setValueAt(Object value, int row, int col)
		{
			//
			// yuck, Object -> Object[]
			//
			Object[] rowData = (Object[]) m_data.elementAt(row);
			// Stores the value straight into the shared row array in m_data; no change event is
			// fired here.
			rowData[col] = value;
		}
	};
}

protected void registerEditors()
{
	//
	// set the column renderer for the first column
	//
	TableColumn column = super.tableView.getColumn(ResourceUtil.getString("Method Name Header"));

	//
	// create a renderer and set the backgroundColor
	//
	DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
	// Grey background marks the method name column as read-only, matching isCellEditable.
	renderer.setBackground(UIFactory.UNEDITABLE_COLOR);

	//
	// set the renderer for all rows of column 0
	//
	column.setCellRenderer(renderer);
	
	//
	// set the values for the isolation column
	//
	column = super.tableView.getColumn(ResourceUtil.getString("Isolation Level Header"));
	column.setCellEditor(new DefaultCellEditor(makeIsolationCombo()));

	//
	// create the runAsMode combo box 
	//
	column = super.tableView.getColumn(ResourceUtil.getString("Run As Mode Header"));
	JComboBox runAsMode = makeRunAsModeCombo();
	runAsMode.addActionListener( 
		new ControlDescriptorEditor.RunAsModeComboAction(this) );
	column.setCellEditor(new DefaultCellEditor(runAsMode));
	
	//
	// set the values for the transaction attribute comboBox
	//
	column = super.tableView.getColumn(ResourceUtil.getString("Transaction Attribute Header"));
	// The per-row combo is built with false, while the default combo is built with true; the two
	// therefore offer different choice sets.
	m_taCellEditor = makeTransactionAttributeCombo(false);
	column.setCellEditor(new DefaultCellEditor(m_taCellEditor));
}

protected JComponent makeDefaultIsolationLevelComponent()
{
	return makeIsolationCombo();
}

protected String getDefaultIsolationLevel()
{
	return (String) ((JComboBox) super.m_IsolationLevelComponent).getSelectedItem();
}

protected void setDefaultIsolationLevel(String isolationLevel)
{
	((JComboBox) super.m_IsolationLevelComponent).setSelectedItem(isolationLevel);
}

protected JComponent makeDefaultTransactionalAttributeComponent()
{
	m_taEditor = makeTransactionAttributeCombo(true);
	return m_taEditor;
}

protected String getDefaultTransactionalAttribute()
{
	return (String) ((JComboBox) super.m_TransactionalAttributeComponent).getSelectedItem();
}

protected void setDefaultTransactionalAttribute(String taDefault)
{
	((JComboBox) super.m_TransactionalAttributeComponent).setSelectedItem(taDefault);
}

protected void deleteControlDescriptor(int row)
{
	// Only removes the row data; the caller is left to notify the table.
	m_data.removeElementAt(row);
}


/**
 ** Loads the named class, throwing NoClassDefFoundError if it is not found.
 **/
static Class classForName(String name) 
 {
	try
	 {
		return Class.forName(name);
	 }
	catch(ClassNotFoundException cnfe)
	 {
		// Turns a missing class into an Error, so callers need no checked exception handling.
		throw new java.lang.NoClassDefFoundError( cnfe.getMessage() );
	 }
 }
}
