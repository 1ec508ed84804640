/*
 * Holds the descriptive data shared by the profile types: a name, an optional display name and
 * short description, expert and hidden flags, and a table of named attribute values that is
 * created on demand. Lookups fall back in a chain, so an unset display name yields the name, and
 * an unset short description yields the display name.
 */
package netscape.blizzard.beans;

import java.util.Enumeration;
import java.util.Hashtable;

import netscape.blizzard.util.CascadedException;

public class FeatureProfile
{
    public void setName( String name )
    {
        _name = name;
    }

    
    public String getName()
    {
        return _name;
    }


    public void setDisplayName( String displayName )
    {
        _displayName = displayName;
    }

  
    public String getDisplayName()
        throws CascadedException
    {
        // Fallback: if no display name was set, the plain name is shown.
        if ( _displayName == null )
        {
            return _name;
        }
        return _displayName;
    }


    public void setExpert( boolean expert )
    {
        _expert = expert;
    }


    public boolean isExpert()
        throws CascadedException
    {
        return _expert;
    }


    public void setHidden( boolean hidden )
    {
        _hidden = hidden;
    }


    public boolean isHidden()
        throws CascadedException
    {
        return _hidden;
    }


    public void setShortDescription( String description )
    {
        _shortDescription = description;
    }


    public String getShortDescription()
        throws CascadedException
    {
        if ( _shortDescription == null )
        {
            // Fallback chain: with neither description nor display name set, this returns the
            // name.
            return getDisplayName();
        }
        return _shortDescription;
    }

  
  	public void setValue(String attributeName, Object value)
  		throws CascadedException
 	{
		// The table is created on the first write; Hashtable throws NullPointerException for a
		// null name or value.
		if (_table == null)
		{
			_table = new Hashtable();
		}
		_table.put(attributeName, value);
	}


	public Object getValue(String attributeName)
		throws CascadedException
	{
	    // A read before any write returns null without creating the table.
	    if (_table == null)
	    {
	        return null;
	    }
		return _table.get(attributeName);
	}

  
	public Enumeration attributeNames()
		throws CascadedException
	{
		// Creating an empty table here makes the enumeration empty rather than null.
		if (_table == null)
		{
			_table = new Hashtable();
		}
		return _table.keys();
	}
    
    
    private String _name;
    private String _displayName;
    
    private boolean _expert;
    private boolean _hidden;
    
    private String _shortDescription;
    
    /**
     * Null until the first setValue or attributeNames call.
     */
    private Hashtable _table;
}
