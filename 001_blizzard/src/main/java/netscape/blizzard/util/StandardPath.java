package netscape.blizzard.util;

import java.io.File;

import netscape.naf.util.StringUtil;

public class StandardPath
{
    /**
     * Returns the last item in the standard path.
     */
    public static String getLastStandardPathComponent(String standardPath)
    {
        // Standard paths always use '/', whatever the platform separator. A null argument throws
        // NullPointerException.
        String path = standardPath;
        int last = path.lastIndexOf('/');
        if (last == -1)
            return path;
        return path.substring(last + 1);
    }

    /**
     * Returns the last item in the standard path without the extension.
     */
    public static String getNameFromStandardPath(String standardPath)
    {
        // The extension removal is delegated, so a name like "a.b.c" depends on StringUtil's rule.
        return StringUtil.getPathWithoutExtension(getLastStandardPathComponent(standardPath));
    }

    /**
     * Returns the standard path without the last component.
     */
    public static String getStandardPathWithoutLastComponent(String standardPath)
    {
        String path = standardPath;
        int last = path.lastIndexOf('/');
        if (last == -1)
            return path;
        // The trailing '/' is kept: "x/y/z.txt" gives "x/y/". A path with no '/' is returned whole
        // rather than as empty.
        return path.substring(0, last + 1);
    }

    /**
     * Convert a standard path to a machine dependent path.
     */
    public static String convertStandardPathToPath(String standardPath)
    {
        // This maps root prefixes via RootPaths, unlike convertToMachineDependentPath, which only
        // swaps separators.
        return RootPaths.toLocalPath(standardPath);
    }

    /**
     * Convert a machine dependent path into a standard path.
     */
    public static String convertPathToStandardPath(String path)
    {
        return RootPaths.toStandardPath(path);
    }

    /**
     * Convert a standard path to a machine dependent path.
     */
    public static String convertToMachineDependentPath(String standardPath)
    {
        // On '/' platforms the input is returned unchanged, including any backslashes it contains.
        if (File.separatorChar == '/')
            return standardPath;
        return standardPath.replace('/', File.separatorChar);
    }

    /**
     * Convert a machine dependent path into a standard path.
     */
    public static String convertToStandardPath(String path)
    {
        if (File.separatorChar == '/')
            return path;
        return path.replace(File.separatorChar, '/');
    }

}
