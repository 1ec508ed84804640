package netscape.blizzard.beanedit;

import netscape.naf.util.Localize;
import netscape.naf.util.StringUtil;

/**
 *  This class provides static utility methods to do things like get
 *  property resources from the resource database file.
 */
public class ResourceUtil
{   static
    {   // set the default resource bundle
        Localize.setDefaultStringPackage("netscape.blizzard.strings");
    }

    /**
     * Resource keys use underscores for spaces, so "Key Label" is looked up as "Key_Label".
     */
    static String underscoreSpaces(String s)
        {   int spaceIndex = s.indexOf(' ');
            // If there are no spaces, just return it.
            if (spaceIndex != -1)
            {   // Break the string up by spaces and join the components by underscore:
                s = StringUtil.getComponentsUnionBy(StringUtil.getComponentsSeparatedBy(s, ' '), '_');
            }

            return s;
        }

    /**
     *  Get the string associated with this property name.
     *
     *  @param    name of property
     *  @return   value for this property name
     */
    public static String getString(String name)
        {
            // Callers may pass readable names with spaces; they are converted here before the
            // lookup.
            name = underscoreSpaces(name);
            return Localize.getString("beanedit", name);
        }

    /**
     *  Get the string associated with this property name from the kds strings.
     *
     *  @return   value for this property name
     */
    public static String getKdsString(String name)
    {
        // Unlike getString, spaces are not converted here, so callers must pass the exact key.
        return Localize.getString("kds", name);
    }
    /**
     * Gets the Java command portion of the generated deployment cmd
     *
     * @return String Java command
     */
    static String getJavaCommand()
    {   StringBuffer cmd = new StringBuffer(System.getProperty("java.home"));
        cmd.append("/bin/java");
        cmd.append(" -classpath ");
        cmd.append(BeanClassLoader.getEJBClassPath());
        cmd.append(" ");
        return cmd.toString();
    }
}
