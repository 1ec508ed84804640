/*
 * Abstract base for one deployable content item. It holds a source path, a type name with its
 * index, an install root and a destination path relative to that root. Setting the type picks the
 * root: forms and images go to the web root, binaries to the bin root, and every other known type
 * to the apps root. getStagingPath and getDestinationFullPath put the current root's stage or root
 * string in front of the destination path. getNTV and loadNTV save and restore the fields as an
 * ordered name/value hash. A static cache holds one base path per root, filled on first use from
 * the registry, then RootPaths, then the working directory.
 */
package netscape.blizzard.deployment.model;

import com.netscape.server.servlet.extension.OrderedHash;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import netscape.blizzard.IResource;
import netscape.blizzard.projectmanager.model.FileNode;
import netscape.blizzard.util.Diagnostics;
import netscape.blizzard.util.KIVA;
import netscape.blizzard.util.OS;
import netscape.blizzard.util.Registry;
import netscape.blizzard.util.RootPaths;

abstract public class BaseContent implements IContent {

    private boolean m_debug = Diagnostics.isEnabled(this);
    private static boolean s_debug = Diagnostics.isEnabled(BaseContent.class);

    String _srcPath;
    /**
     * Defaults to the first type name, the same name that setType treats as a reset to "no type".
     */
    String _type = IResource.gasTypeNames[0];
    /**
     * Index into IResource.gasTypeNames that matches _type; setType and setRootFromType keep the
     * two in step.
     */
    int _wkType;
    /**
     * Stays ROOT_UNDEFINED until setType, setRootFromType or setRoot picks a root; getStagingPath
     * and getDestinationFullPath use it as an array index.
     */
    int _whichRoot = IContent.ROOT_UNDEFINED; // install root type (in IContent)
    String _comment;
    String _version;
    String _destPath;
    String _charSet;
    boolean _isDOS = false;
    private Hashtable _projLocales;

    /**
     * One cache slot per logical root, filled by getBasePath. Each entry ends in a separator and
     * may become a ';'-joined list after pushBasePath.
     */
    private static String BasePaths[] = new String[IContent.LOGICAL_ROOTS.length];
    /**
     * Registry value names, listed in the same order as the root indexes, so BasePathKeys[which]
     * names the value that is read or written for root which.
     */
    private static final String BasePathKeys[] = {
        "",
        "AppBasePath",
        "WebBasePath",
        "BinBasePath"
    };

    
    public BaseContent() {

    }

    /**
     * The "Unknown" type skips the index lookup, so _wkType stays 0. Unlike setType, this
     * constructor never sets _whichRoot.
     */
    public BaseContent(String sourcePath, String type) {
        this();
        _srcPath = sourcePath;
        _type = type;
        if (!type.equals("Unknown"))
            setWkType();
        _charSet = calcCharSet(_srcPath);
    }

    /**
     * Scans every name without breaking, from the last to the first, so if a name appears twice
     * the lowest index wins. With no match, _wkType is left as it was.
     */
    private void setWkType() {
        String[] typeArray = IResource.gasTypeNames;
        for (int i = typeArray.length; i-- > 0; ) {
            if (typeArray[i].equals(_type)) {
                _wkType = i;
            }
        }
    }

    public String getSourcePath() {
        return _srcPath;
    }

    public void setSourcePath(String path) {
        _srcPath = path;
    }

    public String getStagingPath() {
        if (_destPath == null && m_debug )
            System.out.println("BaseContent.getStagingPath: null dest " + _srcPath);
        // Example: with the root set to the web root and a destination of "img/a.gif", the result
        // is the web stage string followed by "img/a.gif".
        return IContent.LOGICAL_STAGES[_whichRoot] + _destPath;
    }

    // destination path of the file on the user system
    public String getDestinationFullPath() {
    	return IContent.LOGICAL_ROOTS[_whichRoot] + _destPath;
    }

    public int getRoot() {
        return _whichRoot;
    }
    
    public void setRoot(int root) {
        _whichRoot = root;
    }

    public String getDestinationPath() {
        return _destPath;
    }

    /**
     * A null path is still stored, but a stack dump is printed to show which caller passed it.
     */
    public void setDestinationPath(String path) {
        _destPath = path;
        if (_destPath == null) {
            System.out.println("vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv");
            Thread.dumpStack();
            System.out.println("^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^^");
        }
    }

    public boolean isText() {
        // Every type except "Class" and "Image" counts as text, including unknown names; a null
        // type does not.
        return (_type != null
             && !_type.equals("Class")
             && !_type.equals("Image"));
    }

    public boolean isDOSText() {
    	return false;
    }


    public String getCharSet() {
        return _charSet;
    }

    public void setCharSet(String charSet) {
        _charSet = charSet;
    }

    public String getType() {
        return _type;
    }

    /**
     * A null type is ignored. A name found at index 1 to 16 sets both the index and the root. An
     * unknown name still replaces _type but leaves _wkType and _whichRoot unchanged. The only
     * exception is gasTypeNames[0], which resets them to 0 and ROOT_UNDEFINED.
     */
    public void setType(String type) {
        if (type == null)
            return;
        _type = type;
        
        // find the type among indexes 16..1; ends at 0 when not found
        int i = 17;
        while (i-- > 1) {
            if (IResource.gasTypeNames[i].equals(type))
                break;
        }
        // not found: only the first type name resets the runtime state
        if (i == 0) {
            if (IResource.gasTypeNames[0].equals(type)) {
                _wkType = 0;
                _whichRoot = IContent.ROOT_UNDEFINED;
            }
            return;
        }
        // set runtime stuff from type

        _wkType = i;
        // Same type-to-root mapping as setRootFromType; a change to one needs the same change in
        // the other.
        if (i == IResource.TYPE_FORM || i == IResource.TYPE_IMAGE) {
            _whichRoot = IContent.ROOT_WEB;
        }
        else if (i == IResource.TYPE_BINARY) {
            _whichRoot = IContent.ROOT_BIN;
        }
        else {
            _whichRoot = IContent.ROOT_APPS;
        }
    }

    public int getNABType() {
        return _wkType; // internal int
    }

    public String getComment() {
        return _comment;
    }

    public void setComment(String comment) {
        _comment = comment;
    }

    public String getVersionInfo() {
        return _version;
    }

    public void setVersionInfo(String version) {
        _version = version;
    }

    public OrderedHash getNTV() {
        // SourcePath, Type and DestinationPath are always put in, even when null. Comment and
        // VersionInfo go in only when they are set. CharSet is not among the keys written here.
        OrderedHash hash = new OrderedHash();
        hash.put("SourcePath", getSourcePath());
        hash.put("Type", getType());
        hash.put("DestinationPath", getDestinationPath());
        if (_comment != null)
            hash.put("Comment", _comment);
        if (_version != null)
            hash.put("VersionInfo", _version);
        return hash;
    }

    /**
     * Each key is applied only if it is present. Type is assigned to _type directly, bypassing
     * setType, so _wkType and _whichRoot are not recomputed. The literal text "(null)" is skipped
     * for Comment and VersionInfo.
     */
    public void loadNTV(OrderedHash hash) {
        Object value = null;

        if ((value = hash.get("SourcePath")) != null) {
            setSourcePath((String) value);
        }
        if ((value = hash.get("Type")) != null) {
            _type = (String) value;
        }
        if ((value = hash.get("DestinationPath")) != null) {
            setDestinationPath((String) value);
        }
        if ((value = hash.get("CharSet")) != null) {
            _charSet = (String) value;
        }

        if ((value = hash.get("Comment")) != null
             && !((String) value).equals("(null)") ) {
            setComment((String) value);
        }

        if ((value = hash.get("VersionInfo")) != null
             && !((String) value).equals("(null)") ) {
            setVersionInfo((String) value);
        }
    }

    protected String calcCharSet(String fileName) {
        if (Registry.isNLS()) {
            return "ASCII";
        }
        return "ASCII";
    }

    /**
     * FileNode picks the type index from the file name. A template that sits under the web base
     * path is promoted to a form, so setRootFromType then sends it to the web root rather than the
     * apps root.
     */
    protected void setTypeFromFilename(String file) {
        _wkType = FileNode.getTypeFromFilename(file);
        if (_wkType == IResource.TYPE_TEMPLATE && RootPaths.isInPath(file, getBasePath(IContent.ROOT_WEB))) {
            _wkType = IResource.TYPE_FORM;
        }
        setRootFromType();
    }

    protected void setRootFromType() {
        // Only 0..16 are valid indexes into gasTypeNames. Any other value, such as -1, leaves
        // _type unchanged and clears the root.
        if (-1 < _wkType && _wkType < 17) {
            _type = IResource.gasTypeNames[_wkType];
            if (_wkType == IResource.TYPE_FORM || _wkType == IResource.TYPE_IMAGE) {
                _whichRoot = IContent.ROOT_WEB;
            }
            else if (_wkType == IResource.TYPE_BINARY) {
                _whichRoot = IContent.ROOT_BIN;
            }
            else {
                _whichRoot = IContent.ROOT_APPS;
            }
        }
        else {
            _whichRoot = IContent.ROOT_UNDEFINED;
        }
    }

    /**
     * summary string
     */
    public String toString() {
        return _srcPath;
    }

    /**
     * A ContentProperties wrapper is unwrapped to its content first. Items are equal when their
     * source paths match, and case is ignored on case-insensitive file systems.
     */
    public boolean equals(Object o) {
    	if (o instanceof ContentProperties) {
    		return equals(((ContentProperties) o).getContent());
    	}
    	else if (o instanceof IContent) {
    		if (OS.isFileSystemCaseInsensitive()) {
    			return _srcPath.equalsIgnoreCase(((IContent) o).getSourcePath());
    		}
    		else {
    			return _srcPath.equals(((IContent) o).getSourcePath());
    		}
    	}
    	return false;
    }

    /**
     * The result is cached for the JVM's lifetime, so only setBasePath, pushBasePath or
     * popBasePath change it afterwards. Example: with no registry value for the web root and an
     * HTML dir of "/srv/html", the cache becomes "/srv/html/". A root not handled by the switch
     * falls straight through to user.dir.
     */
    public static String getBasePath(int which) {
        if (BasePaths[which] == null) {

            // from the registry
            KIVA.maybeMakeNASDMKey();
            String data = Registry.getEngineString("\\NASDM", BasePathKeys[which]);
            
            if (data == null) {
                // fall back to rootpaths
                switch (which) {

                case IContent.ROOT_APPS:
                    data = RootPaths.getHomeDir();
                    break;
    
                case IContent.ROOT_WEB:
                    data = RootPaths.getHtmlDir();
                    break;

                case IContent.ROOT_BIN:
                    data = RootPaths.getNASBinDir();
                    break;

                }
                
            }

            if (data == null) {
                // last resort: the working directory
                data = System.getProperty("user.dir");
            }

            // Forcing a trailing separator lets callers append relative paths and test prefixes
            // directly.
            if (!data.endsWith(File.separator)) {
                data = data + File.separator;
            }
            BasePaths[which] = data;
        }
        return BasePaths[which];
    }

    /**
     * Appends a path to the ';'-separated base path list unless it is already there.
     */
    public static void pushBasePath(int which, String path) {
        // BasePaths[which] is read through getBasePath, which fills it on first use. Where case
        // is ignored, the path is lowercased before comparing.
        if (s_debug) System.out.println("BasePaths.pushBasePath: " + which + " " + path);
        if (OS.isFileSystemCaseInsensitive())
            path = path.toLowerCase();
        if (!path.endsWith(File.separator))
            path += File.separator;
        String basePath = getBasePath(which);
        // Nothing is added when the list already ends with this path. Example: for base "/a/",
        // pushing "/b" gives "/a/;/b/", and pushing "/b" again changes nothing.
        if (basePath.endsWith(path)) // if trying to push the head, get out
            return;
        // append only if it is not already in the list
        int where = basePath.indexOf(path);
        while (where != -1) {
            where += path.length();
            if (basePath.charAt(where) == File.separatorChar)
                return;
            else
                where = basePath.indexOf(path, where);
        }
        BasePaths[which] += ";" + path;
    }

    /**
     * Keeps only the first entry, so every pushed path goes at once. Example: "/a/;/b/;/c/"
     * becomes "/a/". It reads the array directly, so getBasePath or pushBasePath must have filled
     * that slot first.
     */
    public static void popBasePath(int which) {
        int index = BasePaths[which].indexOf(';');
        if (index != -1) {
            BasePaths[which] = BasePaths[which].substring(0, index);
        }
    }

    /**
     * Replaces the cached entry, dropping any pushed paths, and stores the new value in the
     * registry under the root's key.
     */
    public static void setBasePath(int which, String path) {
        KIVA.maybeMakeNASDMKey();
        if (!path.endsWith(File.separator))
            path += File.separator;
        String key = BasePathKeys[which];
        BasePaths[which] = path;
        Registry.setEngineString("\\NASDM", key, path);
    }

    /**
     * Subclasses supply the kind (file, zip entry or reader) and access to the underlying data.
     */
    abstract public int getKind();
    
    abstract public long getLastModified();

    abstract public long length();
    
    abstract public File getFile();
    
    abstract public ZipEntry getZipEntry();
    
    abstract public ZipFile getZipFile();

    abstract public BufferedReader getBufferedReader() throws IOException;
    
    abstract public InputStream getInputStream()throws IOException;
    
    abstract public File createFile() throws IOException;
}
