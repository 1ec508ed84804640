package netscape.blizzard.beanedit;

/**
 * One row of the environment properties table: a property key and its value.
 */
public class KeyValuePair
{
    private String m_Key;
    private String m_Value;

    /**
     * Never changed after construction. An edit puts a new pair in the row instead.
     */
    public KeyValuePair(String key, String value)
    {
        m_Key = key;
        m_Value = value;
    }

    public String getKey()
    {
        return m_Key;
    }

    public String getValue()
    {
        return m_Value;
    }
}
