/*
 * Wraps an access control entry for one method and keeps a ready-made display string of the
 * identities allowed to call it. Each constructor and setAccessControlEntry rebuild that string,
 * so getGroupsString matches the current entry.
 */
package netscape.blizzard.beanedit;

import com.kivasoft.eb.EBAccessControlEntry;
import com.kivasoft.eb.EBMethod;

import java.security.Identity;

public class ACLTableEntry 
{
	private EBAccessControlEntry m_accessControlEntry;
	private String m_groupsString;

	public ACLTableEntry(EBAccessControlEntry accessControlEntry) 
	{
		m_accessControlEntry = accessControlEntry;
		m_groupsString = makeGroupsString();
	}

	/**
	 * Starts from a fresh entry built from the method, with its own allowed identities.
	 */
	public ACLTableEntry(EBMethod method) 
	{
		m_accessControlEntry = new EBAccessControlEntry(method);
		m_groupsString = makeGroupsString();
	}

	public EBAccessControlEntry getAccessControlEntry() 
	{
		return m_accessControlEntry;
	}

	public void setAccessControlEntry(EBAccessControlEntry entry) 
	{
		m_accessControlEntry = entry;
		m_groupsString = makeGroupsString();
	}

	public EBMethod getMethod() 
	{
		return m_accessControlEntry.getMethod();
	}

	public String getGroupsString() 
	{
		return m_groupsString;
	}

	/**
	 * Joins identity names with ", " and cuts the trailing separator: names A and B give "A, B, ",
	 * then substring drops the last two characters to give "A, B". A null or empty array returns
	 * the fixed all-users text.
	 */
	private String makeGroupsString() 
	{
		String groupsString = "";
		Identity[] allowedIdentities = m_accessControlEntry.getAllowedIdentities();
		if( (allowedIdentities == null) || (allowedIdentities.length == 0)) 
		{
			return "All Users Have Access";	    
		}
		
		for(int i=0; i < allowedIdentities.length; i++ ) {
		    groupsString = groupsString.concat(allowedIdentities[i].getName() + ", ");
		}	
		return groupsString.substring(0, (groupsString.length()-2));
	}
}
