package netscape.blizzard.beanedit;

import com.kivasoft.eb.jndi.GDSNameParser;

import javax.naming.NamingException;

/*
 *	This class is a custom component for handling entry of a new JNDI name...
 *
 */
public class JNDICompoundNameField extends ConstantCheckField 
{
	public JNDICompoundNameField(int textLength) 
	{
		super(textLength);
	}
	
	/**
	 * A name is valid only if the GDS name parser accepts it without throwing NamingException.
	 */
	boolean isValid(String query) 
	{
		boolean valid = true;
		try 
		{
			GDSNameParser gdsnp = new GDSNameParser();
			gdsnp.parse(query);
		}
		catch (NamingException ne) 
		{
			valid = false;
		}	
		return valid;
	}
}
