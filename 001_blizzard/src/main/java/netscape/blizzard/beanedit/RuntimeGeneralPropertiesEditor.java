/*
 * Supplies read-only versions of the general property editors by building each one as a label
 * through UIFactory instead of an editable control. Each get/set pair casts the matching component
 * field, held by GeneralPropertiesEditor, to JLabel and reads or replaces its text, so that field
 * must hold a JLabel. The reentrant flag is kept only as label text and is turned back into a
 * boolean by comparing strings.
 */
package netscape.blizzard.beanedit;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;

public class RuntimeGeneralPropertiesEditor extends GeneralPropertiesEditor
{
	
	public RuntimeGeneralPropertiesEditor(JFrame frame)
	{
		super( frame );
	}

	protected JComponent makeHomeNameComponent()
	{
		return ( UIFactory.makeLabel("") );
	}
	
	protected String getHomeName()
	{
		return ( ((JLabel)m_HomeName).getText() );
	}
	
	protected void setHomeName( String name )
	{
		( (JLabel)m_HomeName).setText(name);
	}
	
	protected JComponent makePrimaryKeyClassNameComponent()
	{
		return ( UIFactory.makeLabel("") );
	}
	
	protected String getPrimaryKeyClassName()
	{
		return ( ((JLabel)m_PrimaryKeyClassName).getText() );
	}
	
	protected void setPrimaryKeyClassName(String name)
	{
		( (JLabel)m_PrimaryKeyClassName).setText(name);
	}
	
	
	protected JComponent makeStateTypeComponent()
	{
		return ( UIFactory.makeLabel("") );
	}
	
	protected JList makeStateTypeListBox()
	{
		// No list is supplied here; the state type is read and written only through the label from
		// makeStateTypeComponent.
		return ( null );
	}
	
	protected String getStateType()
	{
		return ( ((JLabel)m_StateType).getText() );
	}
	
	protected void setStateType(String state)
	{
		( (JLabel)m_StateType).setText(state);
	}
	
	protected JComponent makeReentrantComponent() 
	{
		// The label starts out reading the localized "Reentrant Label" text, a colon and a space,
		// then the localized "false", the same text that setReentrant(false) writes.
		return ( UIFactory.makeLabel( getString( "Reentrant Label" )+ ": " + getString( "false" )) );
	}
	
    protected boolean isReentrant()
    {
    	// The boolean comes from comparing the whole label text to the exact string
    	// setReentrant(true) writes, so any other text, including a different prefix, gives false.
    	if ( ((JLabel)m_IsReentrant).getText().equals( getString( "Reentrant Label")+ ": " + getString( "true" )) )
    		return ( true );
    	else
    		return ( false );
    }
     
    protected void setReentrant(boolean reentrant )
    {
    	if ( reentrant )
    	{
    		((JLabel)m_IsReentrant).setText(getString( "Reentrant Label")+ ": " + getString( "true" ));
    	}
    	else
    	{
    		((JLabel)m_IsReentrant).setText(getString( "Reentrant Label")+ ": " + getString( "false" ));    		
    	}
    }

}
