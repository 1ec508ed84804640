/*
 * Holds a named string value with a description and answers Property queries about it, mostly with
 * fixed results. The name, value and description are set only through the three-argument
 * constructor; the no-argument constructor leaves all three null. The read-only flag starts true,
 * and setEditable clears it.
 */
package netscape.blizzard.util;

/**
 * A simple string property. It is read-only unless setEditable() is called.
 */
public class StringProperty implements Property
{

    public String   propName;
    String          value;
    String          description;
    /**
     * Starts true; setEditable is the only shown code that changes it, and nothing here sets it
     * back.
     */
    boolean         _readOnly  = true;

    public StringProperty()
    {
    }

    public StringProperty(String name, String _value, String desc)
    {
        propName        = name;
        value           = _value;
        description     = desc;
    }

    public String    getName() throws CascadedException
    {
        return propName;
    }

    /**
     * Returns the stored string as the value object.
     */
    public Object    getValue() throws CascadedException
    {
        return value;
    }

    public void      setValue(Object data) throws CascadedException
    {
    }

    public Class     getEditorClass() throws  CascadedException
    {
        return null;
    }

    /**
     * The type name is always "String", whatever value is stored.
     */
    public String    getTypeName() throws CascadedException
    {
        return "String";
    }

    public String    getDisplayName() throws  CascadedException
    {
        // The display name is the same as the property name.
        return propName;
    }

    public String    getDisplayCategory() throws CascadedException
    {
        return null;
    }

    public String    getShortDescription() throws CascadedException
    {
        return description;
    }

    public String[]  getValueSet() throws CascadedException
    {
        return null;
    }

    public boolean    readOnly() throws CascadedException
    {
        return _readOnly;
    }

    public void       setEditable()
    {
        _readOnly = false;
    }

    public boolean isHidden()
    {
        return false;
    }

    public boolean isExpert()
    {
        return false;
    }

    public boolean canBeExpression() throws CascadedException
    {
        return false;
    }

    public String getValueAsExpression() throws CascadedException
    {
        return null;
    }
}
