package netscape.blizzard.projectmanager.model;

import javax.swing.ImageIcon;

import java.io.File;
import java.io.PrintWriter;

import netscape.blizzard.util.GUI;
import netscape.blizzard.util.OS;
import netscape.blizzard.util.RootPaths;

/**
* Represents a file or directory associated with a particular "node"
* in a tree structure.
*/
public class FileNode extends IOObject {

    public boolean isDir = false;
    public boolean isExpanded = false;
    
    public String path;
    public String filename;
    
    private static final String FILENODEKEY_FILENAME  = "Filename=";
    private static final String FILENODEKEY_PATH      = "AbsolutePath=";
    private static final String FILENODEKEY_ISDIR     = "IsDir=";
    
    /**
    * Creates a FileNode.
    * <br>@return FileNode object with path, filename and isDir initialized to null and
    * false, respectively.
    */
    public FileNode() {
    }
    
      /**
      * Creates a FileNode. All paths are stored in standard format.
      * <br><b>Note:</b> The path parameter will be altered using the method
      * <code>toStandardPath</code> defined in the class RootPaths.
      *
      * @param name The name of the file.
      * @param isDir True if the file object is a directory; false otherwise.
      * @param path The absolute path of the file.
      */ 
    
    public FileNode(String name, boolean isDir, String path) {
	    // The path is normalized on the way in, so getPath always returns the standard form; a
	    // null path is passed through to toStandardPath as is.
	    this.path = RootPaths.toStandardPath(path);
        this.filename = name;
        this.isDir = isDir;
    }
    
    /**
    * Returns true if the file object is a directory; false otherwise.
    * 
    * <br>@return True if the file object is a directory; false otherwise.
    */
    public boolean isDirectory() {
        return isDir;
    }
    
    /**
    * Sets the node's isDir property.
     *
     * @param b True if the file object is a directory; false otherwise.
     */
    public void setDirectory(boolean b) {
        isDir=b;
    }
    
    /**
    * Returns a copy of the object that called the method.
    *
    * <br>@return Object A clone of the object that called the method.
    */
    public Object clone_me() {
        // The copy starts from the no-argument constructor, so every field it ends up with comes
        // from clone_me(FileNode) below.
        FileNode p = new FileNode();
        clone_me(p);
        return p;
    }
    
    /**
    * Copies the object that calls the method into the parameter object.
    *
    * @param p The FileNode to which the calling object is copied.
    */
    public void clone_me(FileNode p) {
        // The base class copies its own state first, then this class copies its four fields on
        // top.
        super.clone_me(p);
        p.path = path;
        p.filename = filename;
        p.isDir = isDir;
        p.isExpanded = isExpanded;
    }
	
	/**
	 * Sets the absolute path associated with this file object.
     * All paths are stored in standard format.
     * 
     * <br><b>Note:</b> The path will be altered using the method defined in
     * the class RootPaths.
     * @param path A path.
     * @see netscape.blizzard.util.RootPaths#RootPaths
	 */
	public void setPath(String path) {
        this.path = RootPaths.toStandardPath(path);
	}
    	
    /**
    * Returns the absolute path associated with an instance of
    * <code>FileNode</code>. All paths are stored in standard format.
    *
    * <br>@return The absolute path associated with a file object.
    */
	public String getPath() {
        return path;
	}

    /**
    * This method is not currently implemented.
    */
	public void setRelPathDest(String relPath) {
        // NOOP;
	}

    public String getRelPathDest() {
        return null;
    }
    
    /**
    * Returns a String representation of the file object that executes the method. This
    * string is the file name, <b>not</b> the absolute path.
    *
    * <br>@return The name of the file.
    */
    
    public String toString() {
        return filename;
    }
    
    /**
     * This getter and setFilename read and write the path field, not filename, and the setter
     * skips toStandardPath. toString and the saved Filename= key use the filename field instead.
     */
    public String getFilename() { return path; }
    
    public void setFilename(String l) { path = l; }

    /**
    * Determines if a node is expandable.  If it is a directory and contains files,
    * then it is expandable.
    * 
    * <br>@return True if the node is expandable; false otherwise.
    * @see java.io.File
    */
    public boolean isExpandable() {
        if (isDir == false) return false;
        // With no path there is nothing to list, so the node is reported as expandable without
        // touching the disk.
        if (path == null || path.trim().length() == 0) 
            // A directory node without a path is always expandable.
            return true;
        File f = new File(path);
        // File.list returns null when the path is not a readable directory, and that case gives
        // false, the same as an empty directory.
        String[] a = f.list();
        if (a != null && a.length > 0 ) return true;
        return false;
    }

    /**
     * Toggles the node's isExpanded property.
     */
    public void toggleExpanded() {
        // Toggling a plain file does nothing, so isExpanded can only be true for a directory.
        if (isDir) isExpanded = !isExpanded;
    }
        
    /**
    * Returns an informative String describing the node.
    *
    * <br>@return The state of the node in accordance with all its fields.
    */
    
    public String detailedToString() {
        StringBuffer sb = new StringBuffer();
        sb.append("class = ").append(getClass().getName()).append(" ");
        sb.append("isDir = ").append(isDir).append(" ");
        sb.append("path  = ").append(path).append(" ");
        sb.append("filename = ").append(filename).append(" ");
        return sb.toString();
    }

    /** 
    * Overrides <code>Object.equals</code>.
    *
    * @param o The <code>FileNode</code> to which this one will be compared.
    * <br>@return True if the two objects are equal; false otherwise.
    */
    @Override
    public boolean equals(Object o) {
        if (o instanceof FileNode)
            return equals((FileNode)o);
        else
            return super.equals(o);
    }

    /** 
    * Checks the equality of two FileNodes.  If the filesystem is case insensitive,
    * then two FileNodes are considered equal if they have the same isDir value,
    * matching paths and the same name.  Case is not considered.  On filesystems
    * that are case sensitive, the matching is based on case.
    * <br>@param n The <code>FileNode</code> to which this one will be compared.
    * <br>@return True if the two objects are equal; false otherwise.
    */
    
    public boolean equals(FileNode n) {
        // A null path and a blank path count as the same "missing" state. Both sides must agree on
        // that before any string is compared.
        boolean nPathMissing = n.path == null || n.path.trim().length()==0;
        boolean thisPathMissing = path == null || path.trim().length()==0;
        boolean nFileNameMissing = n.filename == null || n.filename.trim().length()==0;
        boolean thisFileNameMissing = filename == null || filename.trim().length() ==0;
        if (nPathMissing != thisPathMissing) return false;
        if (nFileNameMissing != thisFileNameMissing) return false;
    	// When both paths are missing, the short-circuit skips path.equals. The same holds for the
    	// filenames, so a null filename is never dereferenced.
    	if (OS.isFileSystemCaseInsensitive()) {
        	return (isDir == n.isDir &&
                	(thisPathMissing && nPathMissing || path.equalsIgnoreCase(n.path)) &&
                	(thisFileNameMissing && nFileNameMissing || filename.equalsIgnoreCase(n.filename)));
    	}
    	return (isDir == n.isDir &&
                (thisPathMissing && nPathMissing || path.equals(n.path)) &&
                (thisFileNameMissing && nFileNameMissing || filename.equals(n.filename)));
    }
    
    
    /**
    * Saves a representation of the <code>FileNode</code> object
    * in the text file associated with the <code>PrintWriter</code> object that
    * is used as a parameter.<br>
    * <ul><b>Note:</b> This method writes the following keys:
    * <li><code>FILENODEKEY_FILENAME</code> </li>
    * <li><code>FILENODEKEY_PATH</code> </li>
    * <li><code>FILENODEKEY_ISDIR</code> </li>
    * </ul>
    * @param pw The <code>PrintWriter</code> used to write to a specified text file.
    * @see java.io.PrintWriter
    */
    
    public void save(PrintWriter pw) throws Exception {
        pw.println(FILENODEKEY_FILENAME + (filename != null ? filename : ""));
        pw.println(FILENODEKEY_PATH + (path != null ? path : ""));
        pw.println(FILENODEKEY_ISDIR + (isDir ? "true" : "false"));
    }
    
    /**
    * Updates the <code>FileNode</code> state by reading in the current line
    * from a buffered reader stream.  The contents of the line are placed in the appropriate
    * <code>FileNode</code> fields. <br>
    * <br><b>Note:</b> This method recognizes the following keys:
    * <ul><li><code>FILENODEKEY_FILENAME</code></li>
    * <li><code>FILENODEKEY_PATH</code></li>
    * <li><code>FILENODEKEY_ISDIR</code></li>
    * </ul>
    * @param oneLine The current line of data in the buffered reader stream.
    * <br><br>@return False if the current line cannot be identified.  True otherwise.
    */
    @Override
    public boolean loadLine(String oneLine) {
        if (oneLine.startsWith(FILENODEKEY_FILENAME)) {
            // A key followed only by whitespace counts as empty and stores null. Otherwise the
            // value keeps any trailing spaces, because the untrimmed line is substringed.
            if (oneLine.trim().length() == (FILENODEKEY_FILENAME).length())
                filename = null;
            else
                filename = oneLine.substring((FILENODEKEY_FILENAME).length());
            return true;
        } else if (oneLine.startsWith(FILENODEKEY_PATH)) {
            if (oneLine.trim().length() == (FILENODEKEY_PATH).length())
                path = null;
            else
                path = oneLine.substring((FILENODEKEY_PATH).length());
            return true;
        } else if (oneLine.startsWith(FILENODEKEY_ISDIR)) {
            // A bare "IsDir=" leaves isDir and isExpanded as they were. Any value other than
            // exactly "true", such as "TRUE", loads as false.
            if (oneLine.trim().length() != (FILENODEKEY_ISDIR).length()) {
                isDir = oneLine.substring((FILENODEKEY_ISDIR).length()).equals("true");
                isExpanded = isDir; // Directories start out expanded
            }
            return true;
        }
        // Lines with none of the three keys go to the base class, whose loadLine returns false.
        return super.loadLine(oneLine);
    }
    
    /**
    * Returns the icon used for file nodes.
    *
    * <br><br>@return The file icon.
    */
    public ImageIcon getImageIcon() {
        return GUI.getImageIcon("file.gif");
    }

    /** 
    * Returns the resource type based on the extension of the given filename.  The
    * extensions considered are .java, .cpp, .h, .class, .obj, .dll, .o, .sl, 
    * .so, .gxq, .kdm, .pdm, .gxm, .gxr, .gif, .png, .jpeg, .jpg, .mid, .au,
    * .wav, .ra, .avi, .mp2, .mp3, .mpeg, .mpg, .html, .htm, .js, .jar, .ebx,
    * .ntv, .properties, .props and .jsp.
    *
    * <br><br>@param filename The name of the file for which the type is returned.
    */
    public static int getTypeFromFilename(String filename) {
        int type = -1;
        // The name is lower-cased once, so most extension checks ignore case. The checks run in
        // order, and the first match wins.
        String lowerName = filename.toLowerCase();
        if (lowerName.endsWith(".java")) {
            type = 3;
        } else if (lowerName.endsWith(".cpp")) { // CPP
            type = 3;
        } else if (lowerName.endsWith(".h")) { // Header
            type = 3;
        } else if (lowerName.endsWith(".class")) { // CLASS
            type = 9;
        } else if (lowerName.endsWith(".obj") ||
                   lowerName.endsWith(".dll") ||
                   filename.endsWith(".o") || 
                   filename.endsWith(".sl") || 
                   filename.endsWith(".so")) {
            type = 16;
        } else if (lowerName.endsWith(".gxq")) {
            type = 6;
        } else if (lowerName.endsWith(".kdm")) {      // Data model
            type = 7;
        } else if (lowerName.endsWith(".pdm")) {      // Data model
            type = 7;
        } else if (lowerName.endsWith(".gxm")) {
            type = 1;
        } else if (lowerName.endsWith(".gxr")) {
            type = 2;
        } else if (lowerName.endsWith(".gif") ||         // Images
                   lowerName.endsWith(".png") ||
				   lowerName.endsWith(".jpeg") ||
				   lowerName.endsWith(".jpg") || 
				   lowerName.endsWith(".mid") ||         // Media
				   lowerName.endsWith(".au") ||
				   lowerName.endsWith(".wav") ||
				   lowerName.endsWith(".ra") ||
				   lowerName.endsWith(".avi") ||
				   lowerName.endsWith(".mp2") ||
				   lowerName.endsWith(".mp3") ||
				   lowerName.endsWith(".mpeg") ||
				   lowerName.endsWith(".mpg")) {
            type = 8;
        } else if (lowerName.endsWith(".html") || lowerName.endsWith(".htm")) {
            // HTML files map to 4 or 5 depending on whether RootPaths places them in the HTML
            // directory.
            if (RootPaths.isInHtmlDir(filename)) {
                type = 4;
            } else {
                type = 5;
            }
        } else if (lowerName.endsWith(".js")) {
            type = 10;
        } else if (lowerName.endsWith(".jar")) {
            // Jar files get -1 explicitly, the same result as an unknown extension.
            type = -1;
        } else if (lowerName.endsWith(".ebx")) {
            type = 11;
        } else if (lowerName.endsWith(".ntv")) {
            type = 12;
        } else if (lowerName.endsWith(".properties")) {
            type = 13;
        } else if (lowerName.endsWith(".props")) {
            type = 14;
        } else if (lowerName.endsWith(".jsp")) {
            type = 15;
        }
        return type;
    }
}
