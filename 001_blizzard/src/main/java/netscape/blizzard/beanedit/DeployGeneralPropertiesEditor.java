/*
 * Supplies concrete Swing widgets for the general-properties editor: text fields for the home name
 * and primary key class, a combo box for state type and a checkbox for reentrancy. Each make
 * method attaches a DirtyAction, so user edits mark the editor changed. The getters and setters
 * cast the superclass fields such as m_HomeName back to these widget types, so they assume each
 * field holds the component its make method returned. Two nested listeners check input: the home
 * name must parse as a JNDI name, and the primary key class must load through the shared
 * BeanClassLoader; otherwise an alert is shown.
 */
package netscape.blizzard.beanedit;

import com.kivasoft.eb.jndi.GDSNameParser;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;


import javax.naming.NamingException;

public class DeployGeneralPropertiesEditor extends GeneralPropertiesEditor
{
	/**
	 * Registered for both action and focus events, so the home name is checked on Enter and again
	 * when focus moves. A NamingException from the parser produces the alert.
	 */
	protected static class ValidJNDINameAction extends ActionAndFocusListener
	{
		private DeployGeneralPropertiesEditor editor;
		void myAction()
		 {
			try
			 {
				GDSNameParser nameParser = new GDSNameParser();
				nameParser.parse(editor.getHomeName());
			 }
			catch(NamingException ne)
			 {
				AmphiDialog.showAlertDialog( getString("Invalid JNDI Name") );
			 }
		 }

		protected ValidJNDINameAction(DeployGeneralPropertiesEditor e)
		 {
			super(); editor = e;
		 }
	}

	/**
	 * Any exception while loading the class, not only ClassNotFoundException, shows the
	 * primary-key alert.
	 */
	protected static class ValidClassNameAction extends ActionAndFocusListener
	{
		private DeployGeneralPropertiesEditor editor;
		void myAction()
		 {
			try
			 {
				BeanClassLoader loader = BeanClassLoader.getSharedInstance();
				loader.loadClass( editor.getPrimaryKeyClassName() );
			 }
			catch(Exception e)
			 {
				AmphiDialog.showAlertDialog( getString("Primary Key Error") );
			 }
		 }

		protected ValidClassNameAction(DeployGeneralPropertiesEditor e)
		 {
			super(); editor = e;
		 }
	}

	public DeployGeneralPropertiesEditor(JFrame parent)
	{
		super(parent);
	}
	

/**
* placeholders for specific bean type
*/
protected JComponent makeHomeNameComponent()
{
	JTextField homeName = new JNDICompoundNameField(32);
	ValidJNDINameAction vjna = new ValidJNDINameAction(this);
	homeName.addActionListener( vjna );
	homeName.addFocusListener(vjna);
	homeName.addKeyListener( new DirtyAction(this) );
	return homeName;
}

protected String getHomeName()
{
	return ((JTextField) super.m_HomeName).getText();
}

protected void setHomeName(String hn)
{
	((JTextField) super.m_HomeName).setText(hn);
}

protected JComponent makePrimaryKeyClassNameComponent()
{
	JTextField pk = new ClassPathField(16);
	// Only an action listener is added here, so the class name is checked on Enter but not on
	// focus loss.
	pk.addActionListener( new ValidClassNameAction(this) );
	pk.addKeyListener( new DirtyAction(this) );
	return pk;
}

protected String getPrimaryKeyClassName()
{
	return ((JTextField) super.m_PrimaryKeyClassName).getText();
}

protected void setPrimaryKeyClassName(String pkClassName)
{
	((JTextField) super.m_PrimaryKeyClassName).setText(pkClassName);
}

protected JComponent makeStateTypeComponent()
{
	//
	// Set a blank entry as the initial value
	//
	Object[] items = new Object[] 
	 { " " ,
		super.STATEFUL_SESSION ,super.STATELESS_SESSION } ;

	JComboBox stateType = UIFactory.makeComboBox( items, 0 );
	stateType.addActionListener( new DirtyAction(this) );
	return stateType;
}

/**
 * Offers the same two types without the blank entry and allows only one selection.
 */
protected JList makeStateTypeListBox()
{
	String[] items = new String[]{ STATEFUL_SESSION, STATELESS_SESSION } ;
	JList listBox = new JList(items);
	listBox.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
	return listBox;
}

protected String getStateType()
{
	return (String) ((JComboBox) super.m_StateType).getSelectedItem();
}

/**
 * Any value other than STATEFUL_SESSION, including the blank, selects stateless. A null type
 * throws NullPointerException.
 */
protected void setStateType(String type)
{
	//
	// if type == Stateful
	//
	if(type.equals(super.STATEFUL_SESSION))
	 {
		((JComboBox) super.m_StateType).setSelectedItem(super.STATEFUL_SESSION);		
	 }
	else
	 {
		((JComboBox) super.m_StateType).setSelectedItem(super.STATELESS_SESSION);		
	 }
}

protected JComponent makeReentrantComponent()
{
	//
	// use UIFactory to make checkbox so we can set font style, etc.
	//
	AbstractButton isReentrant = 
	 UIFactory.makeCheckBox( getString("Reentrant Label") );
	isReentrant.addActionListener( new DirtyAction(this) );
	return isReentrant;
}

protected boolean isReentrant()
{
	return ((JCheckBox) super.m_IsReentrant).isSelected();
}

protected void setReentrant(boolean reentrant)
{
	((JCheckBox) super.m_IsReentrant).setSelected(reentrant);
}

}
