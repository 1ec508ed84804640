/*
 * Describes one parameter by its type name and an optional set of allowed string values, which can
 * be given as an array or parsed from a comma-separated string.
 */
package netscape.blizzard.beans;

import java.util.StringTokenizer;

public class ParameterProfile extends FeatureProfile
{
    public String getTypeName()
    {
        return _typeName;
    }
    

    public void setTypeName( String typeName )
    {
        _typeName = typeName;
    }

    
    public String[] getValueSet()
    {
        return _valueSet;
    }
    

    public void setValueSet( String[] valueSet )
    {
        _valueSet = valueSet;
    }

    
    public void parseValueSet( String valueSet )
    {
        // A null input gives an empty array, not null.
        if ( valueSet == null )
        {
            _valueSet = new String[0];
            return;
        }
        // The first pass only counts tokens to size the array. StringTokenizer skips empty tokens
        // and keeps spaces, so "a,,b" gives 2 entries and "a, b" gives "a" and " b".
        StringTokenizer tok = new StringTokenizer( valueSet, "," );
        int cToks = 0;
        while ( tok.hasMoreElements() )
        {
            cToks++;
            tok.nextElement();
        }
        _valueSet = new String[cToks];
        cToks = 0;
        // A new tokenizer is needed because the counting pass used up the first one.
        tok = new StringTokenizer( valueSet, "," );
        while ( tok.hasMoreElements() )
        {
            _valueSet[cToks++] = (String)tok.nextElement();
        }
    }

    
    private String _typeName;
    private String[] _valueSet;
}
