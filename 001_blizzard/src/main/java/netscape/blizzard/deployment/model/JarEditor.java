package netscape.blizzard.deployment.model;

import com.kivasoft.eb.EBProperties;
import com.netscape.server.servlet.extension.NTVReader;
import com.netscape.server.servlet.extension.OrderedHash;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import netscape.blizzard.IResource;
import netscape.blizzard.beanedit.BeanClassLoader;
import netscape.blizzard.util.Diagnostics;
import netscape.blizzard.util.FileSystem;
import netscape.blizzard.util.Guid;
import netscape.blizzard.util.OS;
import netscape.blizzard.util.RootPaths;
import netscape.blizzard.util.SortedVector;
import netscape.naf.util.FastStringBuffer;
import netscape.naf.util.FastVector;
import netscape.naf.util.IVector;
import netscape.naf.util.Localize;
import netscape.naf.util.Notification;
import netscape.naf.util.NotificationCenter;
import netscape.naf.util.PListDecoder;
import netscape.naf.util.StringUtil;

/**
Edit the contents of a deployable JAR project. This class keeps a sorted
list of content files, tracks the relationships between class files, their
servlet or EJB descriptors and EJB stubs, and writes the JAR file, its
manifest and a DXM directive list.

To open an existing project, use {@link #open} or the
{@link #JarEditor(String)} constructor.

This editor listens for the {@link #PROPERTY_CHANGED} notification and marks
itself dirty when one of its content files changes.
*/
public class JarEditor {
    protected boolean m_debug = Diagnostics.isEnabled(this);
    /** Prefix of data source names. */
    public static final String DSNAME_PREFIX = "jdbc/"; 

    /** This notification is sent whenever a content file changes. The sender is the affected IContent. */
    public static final String PROPERTY_CHANGED = "JAR entry changed"; 

    private static boolean s_debug = Diagnostics.isEnabled(JarEditor.class);

    private IJarEditorCB _cb;
    private File _dxm; // ".dxm" file.
    private IContent _dxmC;
    
    private SortedVector _contents = new SortedVector();
    protected String _projectDir; // full path to directory, ends with File.separator
    protected String _projectName; // JAR file's base name, without extension
    
    private boolean _isDirty = true;

    protected Hashtable _beans = new Hashtable();
    /** References to data source names for each content. <br><m>IContent -> <n>String</n></m> */
    private Hashtable _dsNames = new Hashtable();
    /** Maps a content file to its meta file: the servlet NTV descriptor or EJB properties
        descriptor that describes it. An EJB stub is mapped to its EJB descriptor.
        <br><m>IContent -> IContent</m> (metaFile) */
    private Hashtable _metaFiles = new Hashtable();
    /** Descriptors and skeleton files seen before the content they belong to.
        Keyed by class name or stub file name.
        <br><m>String -> IContent</m> */
    private Hashtable _tmpMeta = new Hashtable();
    

    /** References stub files with their EJBs. Upon loading a dxm file, stubs are referenced by
        name, rather than IContent. After all files are loaded, we substitute IContent for these stub names.
        <br><m>IContent -> Objects []</m> (each object is an IContent or a String giving the entry name) */
    private Hashtable _stubFiles = new Hashtable();
    
    
    /** Name of attribute in manifest ({@value})  */
    private static final String NASDIR = "NAS-Directives: ";
    
    /** The javax.ejb.EnterpriseBean class, loaded by name */
    public static Class EJB_IMPL = null;
    /** The javax.ejb.EJBHome class, loaded by name */
    public static Class EJB_HOME = null;
    /** The javax.ejb.EJBObject class, loaded by name */
    public static Class EJB_REMOTE = null;
    
    private static Class SERVLET = null;
    
    private static final BeanClassLoader s_bcl = BeanClassLoader.getSharedInstance();

    private Hashtable _groups = new Hashtable(); // names -> [contents]
    private Hashtable _filesInGroup = new Hashtable(); // content -> name of group

    static Guid guidGen = new Guid();
    
    private static void init() {
        try {
            EJB_IMPL = Class.forName("javax.ejb.EnterpriseBean");
            EJB_HOME = Class.forName("javax.ejb.EJBHome");
            EJB_REMOTE = Class.forName("javax.ejb.EJBObject");
            SERVLET = Class.forName("javax.servlet.Servlet");
        }
        catch(ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    protected void say(int urgency, String message) {
        if (_cb == null) { System.out.println(message); return; }
        _cb.say(urgency, message);
    }
    
    private String doubleUpChar(String s, char cDoubleUp) {
	FastStringBuffer r = new FastStringBuffer();
	int cur = 0;
	int start = 0;

	int length = s.length();
	char[] tmp = new char[length];
	s.getChars(0, length, tmp, 0);
	while ((cur = s.indexOf(cDoubleUp, start)) != -1) {
	    // Copies up to and including the found character, then appends it once more, so "a'b" with
	    // '\'' gives "a''b".
	    r.append(tmp, start, cur + 1 - start);
	    r.append(cDoubleUp);
	    cur++;
	    start = cur;
	}
	if (start < length) {
	    r.append(tmp, start, length - start);
	}
	return r.toString();
    }

    /** Turn '$' into '.' and "$$" into '$'. */
    protected static String unmangle(String name) {
        // With no "$$" every '$' becomes '.', so "a$b" gives "a.b"; otherwise "a$$b" gives "a$b"
        // and "x$y$$z" gives "x.y$z".
        if (name.indexOf("$$") == -1) return name.replace('$', '.');
        
        char D = '$';
	FastStringBuffer r = new FastStringBuffer();
	int cur = 0;
	int start = 0;

	int length = name.length();
	char[] tmp = new char[length];
	name.getChars(0, length, tmp, 0);
	while ((cur = name.indexOf(D, start)) != -1) {
	    r.append(tmp, start, cur - start);
	    cur++;
	    if (tmp[cur] == D) {
		r.append(D);
		cur++;
	    } else {
		r.append('.');
	    }
	    start = cur;
	}
	if (start < length) {
	    r.append(tmp, start, length - start);
	}
	return r.toString();
    }

    /** Create an editor and load the given project file. */
    public JarEditor(String pathToJAR) {
        this();
        if (m_debug) System.out.println(new StringBuffer("JarEditor<init> ").append(pathToJAR).toString());
        open(pathToJAR);
    }
    
    public JarEditor() {
        // Runs for every editor and reloads the EJB and servlet classes by name; if one is missing
        // the stack trace is printed and later type tests cannot use it.
        init();
        // Registers for PROPERTY_CHANGED so that edits to any listed content mark this editor
        // dirty.
        NotificationCenter.getSharedInstance().addObserverByType(this, "changedFile", PROPERTY_CHANGED);
    }
    
    public boolean isUntitled() {
        return (_projectName==null || _projectName.length()==0);
    }

    /** Return a live list of this contents of this JAR */
    public IVector getContents() {
        return _contents;
    }

    /** This callback is not the same as those used for NotificationCenter. It's { say, askYesNo }
    methods are called when conditions occur for which the JarEditor does not have enough context
    to choose a consistent response. */
    public void setCallback(IJarEditorCB cb) {
        _cb = cb;
    }

    /** Load the specified <i>pathToJAR</i> as the contents of this JAR project.
        If <i>pathToJAR</i> is not an absolute local file path,
        it is relative to the current working directory.
        @return <b>true</b> if loaded successfully.
    */
    public boolean open(String pathToJAR) throws IllegalArgumentException {
        setJARPath(pathToJAR);
        boolean answer = false;
        // Lower-cased only after setJARPath, so the project name keeps its original case while the
        // file is opened by the folded path.
        if (OS.isFileSystemCaseInsensitive()) pathToJAR = pathToJAR.toLowerCase();
        
        try {
            String extension = StringUtil.getExtension(pathToJAR).toLowerCase();
            if (extension.equals("ntv")) loadNTV(pathToJAR);
            else if (extension.equals("txt") || extension.equals("text")) loadTXT(pathToJAR);
            else if (extension.equals("dxm")) loadDXM(pathToJAR);
            else if (extension.equals("jar")) { loadZipFile(new ZipFile(pathToJAR)); _isDirty = false; }
            else say(3, new StringBuffer("JarEditor cannot open: ").append(pathToJAR).toString());

            // bind class files to their servlet and EJB descriptors and resolve stub files
	    patchMetaInfo();
	    
	    answer = true;
	} catch (IOException e) {
            e.printStackTrace();
	}
    
        return answer;
    }

    private FastVector loadZipFile(ZipFile zipFile) throws IOException {
	Enumeration e = zipFile.entries();
	FastVector v = new FastVector();
	while (e.hasMoreElements()) {
            ZipEntry ze = (ZipEntry)e.nextElement();
	    // The manifest and the project's own directive list are written anew on each save.
	    if (!ze.isDirectory() && !ze.getName().equals("META-INF/MANIFEST.MF")
	        && !ze.getName().equals(IContent.STAGE_APPS+_projectName+"/"+_projectName+".dxm")) {
		IContent p = new ZipEntryContent(ze.getName(), zipFile);
		addContentFile(p);
		v.addElement(p);
	    }
	}
	_isDirty = false;
	return v;
    }
    
    private void loadNTV(String pathToFile) throws IOException {
        File f = new File(pathToFile);
        final OrderedHash ntv = NTVReader.readNTVFromReader(new BufferedReader(new FileReader(f)));
        String[] keys = ntv.keysArray();
        for (int i = keys.length; i-- > 0;) {
            String k = keys[i];
            String filename = unmangle(k);
            BaseContent p = new PlainContent(filename);
            p.loadNTV((OrderedHash)ntv.get(k));
            addContentFile(p);
        }
        _isDirty = true;
    }
    
    private void loadTXT(String pathToFile) throws IOException {
        try {
            BufferedReader r = new BufferedReader(new FileReader(pathToFile));
            String line = null;
            while ((line = r.readLine()) != null) {
                line = line.trim();
                if (line.length() < 2 || line.startsWith("//")) continue;
                addContentFile(new PlainContent(line));
            }
        }
        catch (IOException e) { e.printStackTrace(); throw e; }
        _isDirty = true;
    }
    
    /**
     * Read a DXM directive list. Each directive is a block of lines between
     * a StartDirective line and an EndDirective line. Each line in the block
     * has the form key="value", where key is one of FileType, AbsoluteSource,
     * RelativeSource, RelativeDest, Argument or StubFiles.
     */
    private void loadDXM(String pathToFile) throws IOException {
        try {
            BufferedReader r = new BufferedReader(new FileReader(pathToFile));
            String line = null; String l2;
            Vector rec = null;
            while ((line = r.readLine())!=null) {
                l2 = line.trim().toLowerCase();
                if (l2.startsWith("startdirective")) {
                    rec = new Vector();
                }
                else if (l2.startsWith("enddirective")) {
                    IContent p = makePlainContent(rec);
                    if (p != null) addContentFile(p);
                    rec=null;
                }
                else if (rec!=null) {
                    rec.addElement(line);
                }
            }
        }
        catch (IOException e) { e.printStackTrace(); throw e; }
        _isDirty = true;
    }
    
    private IContent makePlainContent(Vector rec) {
        Hashtable props = linesToProperties(rec);
        String fileType = (String)props.get("filetype");
        String where = (String)props.get("absolutesource");
        if (where==null) {
            if (s_debug) System.out.println("JarEditor.makePlainContent: need source path\n"+rec);
            return null;
        }
        if (fileType==null) {
            if (s_debug) System.out.println("JarEditor.makePlainContent: need type\n"+rec);
            return null;
        }
        
        BaseContent cf = null;
        // "(jarPath)..." names an entry inside a JAR file
        if (where.startsWith("(")) {
            int closeParen = where.indexOf(')');
            if (closeParen != -1) {
                String fileName = where.substring(1, closeParen);
                if (m_debug) System.out.println(fileName);
                ZipFile jar = null;
                try { jar = new ZipFile(fileName); }
                catch (IOException e) { e.printStackTrace(); return null; }
                String stagingPath = (String)props.get("relativesource");
                ZipEntry ze = jar.getEntry(stagingPath);
                cf = new ZipEntryContent(ze, jar);
                cf.setType(fileType);
                cf.setRootFromType();
            }
        }
        else {
            PlainContent pc = new PlainContent(RootPaths.toLocalPath(where), fileType);
            String relDest = (String)props.get("relativedest");
            if (relDest != null) {
                if ((new File(relDest)).isAbsolute()) {
                    // An absolute destination may change the root, so the root derived from the
                    // source is saved and put back.
                    int r = pc.getRoot();
                    pc.setDestinationFullPath(relDest);
                    pc.setRoot(r);
                }
                else {
                    pc.setDestinationFullPath(relDest);
                }
            }
            cf = pc;
        }
        String dsName = (String)props.get("argument");
        if (dsName != null) _dsNames.put(cf, dsName);
        
        String stubFiles = (String)props.get("stubfiles");
        if (stubFiles != null) {
            Object[] stubs = null;
            // A value starting with "[" is read as a property-list array of stub names; any other
            // value is a single stub name.
            if (stubFiles.startsWith("[")) {
                stubs = (Object[])(PListDecoder.readObjectFromString(stubFiles));
            }
            else {
                stubs = new Object[] { stubFiles };
            }
            // Stubs are kept as names for now and replaced by content files in patchMetaInfo once
            // everything is loaded.
            setEJBStubs(cf, stubs);
        }
        return cf;
    }

    private Hashtable linesToProperties(Vector rec) {
        Hashtable props = new Hashtable();
        int index = rec.size();
        // Lines are read from last to first, so when a key appears twice the first occurrence
        // wins.
        while(index-- > 0) {
            String line = (String)rec.elementAt(index);
            int idx = line.indexOf('=');
            if (idx == -1) continue;            
            String key = line.substring(0, idx).trim().toLowerCase();
            String value = line.substring(idx+1).trim();
            int len = value.length();
            // Only double-quoted values are kept; an unquoted value drops the whole key.
            if (value.charAt(0)=='\"' && value.charAt(len-1)=='\"') {
                value = value.substring(1, len-1);
            }
            else {
                if (s_debug) System.out.println("JarEditor.makePlainContent: bad value:"+value+":");
                continue;
            }
            props.put(key, value);
        }
        return props;
    }

    /** Has this JAR been altered since loading?
        @return <b>true</b> iff this JAR should be saved before being used.
    */
    public boolean needsSaving() {
        return _isDirty;
    }

    /** Determine if any contents have a root of 0 */
    public boolean hasRootlessContent() {
        for (Enumeration en = _contents.elements(); en.hasMoreElements(); ) {
            IContent cf = (IContent)en.nextElement();
            // Root 0 is the value given to content with no root, as the manifest is.
            if (cf.getRoot()==IContent.ROOT_UNDEFINED) {
                if (m_debug) System.out.println("JarEditor.hasRootlessContent: "+cf.toString());
                return true;
            }
        }
        return false;
    }

    /** Check to see if any content files lack META-INF info */
    public boolean hasIncompleteMetaInfo() {
        for (Enumeration en=_contents.elements(); en.hasMoreElements(); ) {
            IContent f = (IContent)en.nextElement();
            if (needsMetaInfo(f)) return true;
        }
        return false;
    }

    /** Something in this JAR has changed 
        @param n contains the {@link IContent} which changed.
    */
    public void changedFile(Notification n) {
        Object src = n.getSender();
        // Notifications about contents of other editors are ignored.
        if (_contents.contains(src) == false) return;
        _isDirty = true;
    }

    /** Construct a JAR file using the current project's name and directory.
        @see #save(File)
        @see #setProjectName
        @see #setProjectDir
        @exception IllegalArgumentException if the project directory is unknown.
    */
    public boolean save() {
        if (_projectDir==null) throw new IllegalArgumentException("Need a directory to save JAR.");
        return save(new File(_projectDir+_projectName+".jar"));
    }

    /**  Construct a JAR file from the current list of content files.
         The manifest is written to META-INF/MANIFEST.MF next to <i>f</i>
         and added as the last entry.
         @param f name of file to write.
         @return <b>true</b> if saved successfully.
    */
    public boolean save(File f) {
	if (m_debug) System.out.println(new StringBuffer("JarEditor.save: ").append(f).toString());
        
	// Fails before anything is written when a file is missing or a class file is empty.
	if (checkContentFiles() == false) return false;
	IContent cf = null;
	try {
	    String fs = f.getPath();
	    if (m_debug) System.out.println(new StringBuffer("JarEditor.save: f is ").append(fs).toString());
	    // Keeps the trailing separator, so "/x/p.jar" gives "/x/" and the manifest lands in
	    // "/x/META-INF/".
	    String fdir = fs.substring(0, fs.lastIndexOf(File.separatorChar)+1); // include "/"
	    if (m_debug) System.out.println(new StringBuffer("JarEditor.save: fdir is ").append(fdir).toString());

            IContent manContent = saveManifest(fdir);
	    // Written beside f and then moved over it, since contents may still be read from f itself.
	    File written = new File(fs + "~");
	    ZipMaker zm = new ZipMaker(new FileOutputStream(written), 0);
	    
	    for (Enumeration ce = _contents.elements(); ce.hasMoreElements(); ) {
		cf = (IContent)ce.nextElement();
		zm.addFile(cf);
	    }
	    // The manifest goes in last, after all content files; it is skipped if the META-INF
	    // directory could not be made.
	    if (manContent != null) zm.addFile(manContent);
	    zm.close();
	    java.nio.file.Files.move(written.toPath(), f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
	    _isDirty = false;
	    return true;
	}
	catch (Throwable e) {
	    System.out.println(new StringBuffer("JarEditor.save: ").append(e.toString()).append(" ").append(cf).toString());
	    say(3, new StringBuffer(String.valueOf(cf)).append(" ").append(e.toString()).toString());
	}
	return false;
    }

    /** Construct a manifest file. Unlike normal JAR files, the NAS manifest may specify
        a custom deployment model using the "NAS-Project: True" directive.
        This is called as part of {@link #save(File) }.
        @param destDir path to staging directory
        @return {@link IContent} for newly written manifest file, or null if the
        META-INF directory could not be created.
    */
    public IContent saveManifest(String destDir) throws IOException {
        if (m_debug) System.out.println("JarEditor.saveManifest: "+destDir);
        
        String dir = destDir+"META-INF/";
        final File dirF = new File(dir);
        if (dirF.exists() == false) {
            boolean didIt = dirF.mkdirs();
            if (!didIt) {
                if (m_debug) System.out.println("JarEditor.saveManifest could not mkdirs for "+dirF);
                return null;
            }
            if (m_debug) System.out.println("JarEditor.saveManifest: found "+dirF);
        }
        
        final String fName = destDir+"META-INF/MANIFEST.MF";
        File manf = new File(RootPaths.toLocalPath(fName));
        FileWriter val = new FileWriter(manf);
        
        val.write("Manifest-Version: 1.1\n");
        val.write("NAS-Project: True\n");
        val.write("NAB-Version: 4.0\n");
        val.write("NAB-JAR-ID: ");
        // The generator is shared by all editors, so a new id and its read must happen under one
        // lock.
        synchronized(guidGen) {
            guidGen.newGuid();
            val.write(guidGen.getGuid().toString());
        }
        
        // if there already is a DXM file for this content, write out a reference for it.
        if (_dxm != null) {
            val.write("\n");
            val.write(NASDIR);
            val.write(_dxmC.getStagingPath());
        }
        val.write("\n");
        for (int i=0, loop = _contents.size(); i<loop; i++) {
            IContent cf = (IContent) _contents.elementAt(i);
            val.write("\nName: ");
            val.write(cf.getStagingPath());
            val.write("\nModified: ");
            val.write(String.valueOf(cf.getLastModified()));
            val.write("\n");
        }
        
        val.close();
        if (m_debug) System.out.println("JarEditor.saveManifest wrote "+val+" "+fName);
        
        // Root 0 marks the manifest as having no root, unlike the content files.
        BaseContent manf2 = new PlainContent("META-INF/MANIFEST.MF", manf, "undefined");
        manf2.setRoot(IContent.ROOT_UNDEFINED);
        return manf2;
    }
    
    /** Construct a directive list named for ".dxm" file using the current
        project's name and directory.
        @return path to DXM file produced.
        @see #setProjectName
        @see #setProjectDir
    */
    public String saveDXM() throws IOException {
        if (m_debug) System.out.println("JarEditor.saveDXM");
        if (_projectDir==null) throw new IllegalArgumentException("Need a directory to save DXM list.");
        return saveDXM(_projectDir+_projectName+".dxm");
    }

    /** Construct a directive list file.
    Interact with the user to determine where to save
    the contents list, starting from <i>fname</i>.
    @return path to dxm file produced or null iff user cancels input.
    @see netscape.blizzard.util.FileSystem#getWritableFile
    */
    public String saveDXM(String fname) throws IOException {
        _dxm = FileSystem.getWritableFile(fname,
            Localize.getString("deploy", "dlgSaveContentsList"));
        if (_dxm==null) return null;
        if (m_debug) System.out.println("JarEditor.saveDXM: "+fname);
        return saveDXM(_dxm);
    }

    /** Construct the text file of a directive list. Contents of NAB type 0 are
        skipped, except the project's own ".dxm" file. The written list replaces
        any previous list as a content file of this JAR, so that it will be
        included in the JAR file.
        @see #saveDXM(String)
    */
    public String saveDXM(File f) throws IOException {
        if (m_debug) System.out.println("JarEditor.saveDXM to file "+f);
        _dxm = f;
        
        PrintWriter out = new PrintWriter(new FileWriter(f));
        for (Enumeration en=_contents.elements(); en.hasMoreElements(); ) {
            IContent cf = (IContent)en.nextElement();
            
            // Contents of NAB type 0 have no directive, except the project's own DXM file when it
            // is listed.
            if (cf.getNABType()==0 && cf.getSourcePath().equals(_projectDir+_projectName+".dxm")==false) {
                if (m_debug) System.out.println("  JarEditor.saveDXM skipping "+cf+" "+cf.getType());
                continue;
            }
            
            out.println("StartDirective");
            out.print("FileType=\"");
            out.print(cf.getType());
            out.println("\"");
            out.print("AbsoluteSource=\"");
            out.print(cf.getSourcePath());
            out.println("\"");
            out.print("RelativeSource=\"");
            out.print(cf.getStagingPath());
            out.println("\"");
            out.print("RelativeDest=\"");
            out.print(cf.getDestinationFullPath());
            out.println("\"");
            
            String dsName = (String) _dsNames.get(cf);
            if (dsName != null) {
                out.print("Argument=\"");
                out.print(dsName);
                out.println("\"");
            }

            Object[] stubs = (Object[]) _stubFiles.get(cf);
            if (stubs!=null && stubs.length>0) {
                out.print("StubFiles=\"");
                // Only the first stub reference is written, though a loaded DXM may have listed
                // several.
                out.print(stubs[0]);
                out.println("\"");
            }
            out.println("EndDirective\n");
        }
        
        out.flush(); out.close();
        // The previous DXM content is replaced so the JAR holds a single directive list, stored
        // under the project name, e.g. "proj/proj.dxm".
        if (_dxmC!=null) {
            removeContentFile(_dxmC);
        }
        _dxmC = new PlainContent(_dxm);
        _dxmC.setRoot(IContent.ROOT_APPS);
        _dxmC.setDestinationPath(getProjectName()+"/"+_dxm.getName());
        addContentFile(_dxmC);
        
        return _dxm.toString();
    }
    
    /**
     * <p>1. Add the file to the sorted list of contents, or, if it is a JAR file
     * the user chooses to expand, add its entries instead.
     * <p>2. If the file is a servlet NTV descriptor or an EJB properties
     * descriptor, scan it for the class names it refers to.
     * <p>3. If the file is a class file, bind it to a known descriptor.
     * @see #removeContentFile(IContent)
     */
    public void addContentFile(IContent p) {
        _isDirty = true;
        if (maybeExpandJAR(p)==false) _contents.insertElement(p);

        int type = p.getNABType();
        try {
            if (type==IResource.TYPE_NTV) { // servlet descriptor
                parseServletInfo(p);
            }
            else if (type==IResource.TYPE_BEANPROPS) { // EJB descriptor
                parseEJBProps(p);
            }
            else if (type==IResource.TYPE_CLASS) { // class file: remember stub names
                String name = p.toString();
                // The 9 is the length of "ejb_skel_", so for a skeleton named
                // ejb_skel_pkg_Bean.class the key becomes "pkg_Bean.class", the same form
                // updateMetaInfo builds from a class name.
                int skelOffset = name.indexOf("ejb_skel_");
                if (skelOffset != -1) {
                    String kEJB = name.substring(skelOffset+9);
                    _tmpMeta.put(kEJB, p);
                }
            }
        } catch (IOException  e) {
            e.printStackTrace();
        }
        
        // A descriptor may arrive after the classes it names, so every class is rebound; a class
        // file needs only its own binding.
        if (type==IResource.TYPE_NTV || type==IResource.TYPE_BEANPROPS) {
            patchMetaInfo();
        }
        else if (type==IResource.TYPE_CLASS) {
            updateMetaInfo(p);
        }
    }
    
    private void updateMetaInfo(IContent cf) {
        String clname = getPkgrClassName(cf);
            
        IContent meta = (IContent) _tmpMeta.get(clname);
        if (meta != null) {
            int t = meta.getNABType();
            if (t==IResource.TYPE_NTV || t==IResource.TYPE_BEANPROPS) {
                setMetaFile(cf, meta);
                _tmpMeta.remove(clname);
                if (m_debug) System.out.println("JarEditor.updateMetaInfo: replaced "+clname+" with "+cf+" for "+meta);
            }
        }
        
        // the stubs may have been encountered first, in which
        // case they are attached to this class's EJB descriptor.
        String stubName = clname.replace('.', '_')+".class";
        IContent stub = (IContent) _tmpMeta.get(stubName);
        if (stub != null) {
            IContent desc = getMetaFile(cf);
            if (m_debug) System.out.println("JarEditor.updateMetaInfo: "+stubName+" "+stub+" "+desc);
            // Stubs are attached only to an EJB descriptor (type 13); with no descriptor, or a
            // servlet one, the stub stays waiting in _tmpMeta.
            if (desc==null || desc.getNABType()!=IResource.TYPE_BEANPROPS) return;
            setEJBStubs(desc, new Object[]{ stub });
            _tmpMeta.remove(stubName);
        }
    }

    
    /** Load the class directory, bind class files to their descriptors and
        replace stub names of EJB descriptors by the matching content files.
        This needs a fully represented JAR, which occurs after all files have been
        loaded.
    */
    protected void patchMetaInfo() {
        // Loads the class directory first, so class names can be derived from the content paths.
        BeanClassLoader.loadClassDir();
        
        for (Enumeration en=_contents.elements(); en.hasMoreElements(); ) {
            IContent cf = (IContent)en.nextElement();
            int type = cf.getNABType();
            if (type==IResource.TYPE_CLASS) updateMetaInfo(cf);
            
            if (type==IResource.TYPE_BEANPROPS) {
                // Strings in the stub array are swapped for the matching content files in place,
                // and each found stub is mapped to this descriptor as its meta file; unfound names
                // stay strings.
                Object[] stubs = (Object[]) _stubFiles.get(cf);
                if (stubs!=null) {
                    for (int i=0, loop=stubs.length; i<loop; i++) {
                        Object s = stubs[i];
                        if ((s instanceof String) == false) continue;
                        IContent realStub = findContentFile((String)s);
                        if (realStub != null) {
                            stubs[i] = realStub;
                            _metaFiles.put(realStub, cf);
                        }
                    }
                }
            }
        }
    }
    
    /** Check whether a piece of content needs additional meta information
        for the purposes of saving our project. */
    public boolean needsMetaInfo(IContent cf) {
        final int type = cf.getNABType();
        boolean answer = false;
        switch(type) {
            case IResource.TYPE_BEANPROPS:
                answer = (getEJBStubs(cf)==null); break;
            case IResource.TYPE_CLASS:
                IContent meta = getMetaFile(cf);
                if (meta != null) break; // only info needed on orphan fragments
                
                // one way to test inheritance between two classes is to
                // isAssignableFrom() the less derived from the more!
                try {
                    String path = cf.getSourcePath();
                    // Files named like EJB home, stub or skeleton classes never need a descriptor
                    // of their own.
                    if (looksLikeStubFileName((new File(path)).getName())) break;
                    
                    Class cls = s_bcl.loadFile(path);
                    // Binding is tried again here, since a descriptor may be known only after the
                    // class was added.
                    updateMetaInfo(cf); // bind descriptor directly to class contents
                    if (getMetaFile(cf) != null) break; 
                    if (cls == null) break;
                    if (EJB_REMOTE.isAssignableFrom(cls) || EJB_HOME.isAssignableFrom(cls)
                            || EJB_IMPL.isAssignableFrom(cls)) {
                        answer = true; break;
                    }
                    // A servlet whose name ends in "BaseServlet" is treated as a base class and
                    // needs no descriptor.
                    if (SERVLET.isAssignableFrom(cls) && !cls.getName().endsWith("BaseServlet")) answer=true;
                } catch (ClassNotFoundException e) { say(3, e.toString()); e.printStackTrace(); }
        }
        return answer;
    }

    /** Heuristic to avoid false positives on EJB stub naming */
    protected static boolean looksLikeStubFileName(String file) {
        if (file.startsWith("ejb_") == false) return false;
        if (!(file.startsWith("ejb_home_") || file.startsWith("ejb_kcp_s") || file.startsWith("ejb_stub_") || file.startsWith("ejb_skel_"))) return false;
        return true;        
    }
    
    /** Does the file need meta information to work on the server?
    @return localized message explaining what meta information is needed; "" implies no additional info
    */
    public String explainMetaInfo(IContent cf) {
        String mesgKey = null;
        switch(cf.getNABType()) {
        case IResource.TYPE_CLASS:
            IContent meta = getMetaFile(cf);
            if (meta != null) break; // only info needed on orphan fragments
            try {
                String path = cf.getSourcePath();
                // Any name starting with "ejb_" is treated as generated and needs no explanation.
                if ((new File(path)).getName().startsWith("ejb_")) return "";
                Class cls = s_bcl.loadFile(path);
                updateMetaInfo(cf); // bind descriptor directly to class contents
                if (getMetaFile(cf) != null) return "";
                if (cls == null) return "";
                if (EJB_REMOTE.isAssignableFrom(cls) || EJB_HOME.isAssignableFrom(cls)
                        || EJB_IMPL.isAssignableFrom(cls)) {
                    mesgKey = "msgClassInEJB"; break;
                }
                if (SERVLET.isAssignableFrom(cls) && !cls.getName().endsWith("BaseServlet")) mesgKey="msgServletNeedsInfo";
            }
            catch (ClassNotFoundException e) { say(3, e.toString()); e.printStackTrace(); }
            break;
            case IResource.TYPE_BEANPROPS:
            if (getEJBStubs(cf)==null) mesgKey="msgEJBNeedsStubs";
            break;
        }
        // An empty string means no further information is needed.
        return (mesgKey==null) ? "" : Localize.getString("deploy", mesgKey);
    }
    
    /**
        Search an NTV configuration file looking for <i>ServletRunnerInfo</i> and
        extract the <i>ServletClassPath</i> string value from it. 
    */
    private void parseServletInfo(IContent p) throws IOException {
        final Object[] elements = NTVReader.readNTVFromReader(p.getBufferedReader()).elementsArray();
        for (int i = elements.length; i-- > 0;) {
            Object o = elements[i];
            if (o instanceof OrderedHash == false) continue;
            OrderedHash oh = (OrderedHash)o;
            Object v = oh.get("ServletRunnerInfo");
            if (v instanceof OrderedHash == false) continue;
            v = ((OrderedHash)v).get("ServletClassPath");
            // Keyed by the class path so updateMetaInfo can bind the servlet class to this
            // descriptor.
            if (v instanceof String) _tmpMeta.put(v, p);
            if (m_debug) System.out.println("JarEditor.parseServletInfo: "+v+" <- "+p);
        }
    }

    /** Properties of an EJB descriptor that name the bean's classes. */
    private static final String[] TAGS = {
        "HomeInterfaceClassName",
        "RemoteInterfaceClassName",
        "EnterpriseBeanClassName"
    };
    
    /**
        Search an EJB properties descriptor for the class names in {@link #TAGS}.
    */
    private void parseEJBProps(IContent p) throws IOException {
	InputStream is = p.getInputStream();
	if (is==null) return;
	EBProperties props = new EBProperties();
	try {
	    props.load(is);
	} catch (IOException e) {
	    e.printStackTrace();
	}
	for (int i = TAGS.length; i-- > 0;) {
            String v = props.getProperty(TAGS[i]);
            if (m_debug) System.out.println("JarEditor.parseEJBProps: "+v+" <- "+p);
	    // Each of the home, remote and bean class names maps to this descriptor.
	    if (v != null) _tmpMeta.put(v, p);
	}
    }
    
    private static String getPkgrClassName(IContent cf) {
        String name = StringUtil.getPathWithoutExtension(cf.getSourcePath());
        // Strips the class directory, so "/cls/pkg/Bean.class" with class dir "/cls" gives
        // "pkg.Bean".
        name = RootPaths.truncateDir(BeanClassLoader.getClassDirsV(), name, true);
        return name.replace('/', '.');
    }
    
    /** If <i>f</i> is a JAR file, offer to add its entries instead of the JAR itself.
        @return <b>true</b> if the entries were added. */
    private boolean maybeExpandJAR(IContent f) {
        // Only contents of NAB type -1 with a ".jar" source path can be expanded; a JAR without a
        // manifest is added whole.
        if (f.getNABType() != IResource.TYPE_UNDEFINED) return false;
        final String path = f.getSourcePath();
        if (!path.toLowerCase().endsWith(".jar")) return false;
        
        boolean looksLikeModel = false;
        BufferedReader r = null;
        ZipFile jar = null;
        ZipEntry zip;
    
        try {
            jar = new ZipFile(f.getSourcePath());
            zip = jar.getEntry("META-INF/MANIFEST.MF");
            if (zip==null) {
                say(1, Localize.formatString("deploy", "warnNoManifest", f.toString()));
                return false;
            }
            InputStream s = jar.getInputStream(zip);
            r = new BufferedReader(new InputStreamReader(s));
        } catch (IOException e) { System.err.println(e.toString()); say(1, e.toString()+" "+f.toString()); return false; }
        
        try {
            String line;
            while ((line=r.readLine())!=null) {
                line = line.trim();
                if (line.startsWith("Enterprise-Bean:")) {
                    if (line.indexOf("True") != -1) { looksLikeModel = true; break; }
                }
            }
            boolean expand = askExpandJAR(jar, looksLikeModel);
            if (expand) { loadZipFile(jar); return true; }
        }
        catch (IOException e) { e.printStackTrace(); }
        return false;
    }

    private boolean askExpandJAR(ZipFile jar, boolean ejb) {
        String localPath = RootPaths.toLocalPathForSure(jar.getName());
        String title = Localize.getString("deploy", "dlgInsertFile");
        String message = Localize.formatString("deploy", (ejb) ? "qExpandJAR2" : "qExpandJAR1",
            StringUtil.getLastPathComponent(localPath));
        
        // With no callback set through setCallback, the JAR file is added whole.
        if (_cb == null) return false;
        boolean answer = _cb.askYesNo(title, message);
        // The answer is inverted for a JAR whose manifest marks it as an enterprise bean: there a
        // yes keeps the JAR whole, while for any other JAR a yes expands it.
        return (ejb != answer);
    }
    
    /** 
     * Remove a content file from the list of contents, together with its
     * meta file link and the links of any contents whose meta file it is.
     * @see #addContentFile(IContent)
     */
    public void removeContentFile(IContent p) {
        _contents.removeElement(p);
        _isDirty = true;
        _metaFiles.remove(p);
        // If p was the meta file of others, those links are removed too so no content points at a
        // removed descriptor.
        if (_metaFiles.contains(p)) {
            // p is the meta file of other contents: unlink them
            Enumeration keys = _metaFiles.keys();
            for (; keys.hasMoreElements(); ) {
                Object k = keys.nextElement();
                if (_metaFiles.get(k).equals(p)) _metaFiles.remove(k);
            }
        }
            
    }

    /** Find the content file with a matching sourcePath in this list of content files.
        @param loc the source path or JAR (zip entry) name
        @return null if not found.
    */
    public IContent findContentFile(String loc) {
        // The query matches by source path, the same key the sorted list uses.
        BaseContent query = new PlainContent(loc);
        int index = _contents.indexOf(query);
        return (index == -1) ? null : ((IContent) _contents.elementAt(index));
    }

    /** Determine if this list of content files contains an entry whose sourcePath
        matches <i>p</i>
    */
    public boolean containsContentFile(String p) {
        BaseContent query = new PlainContent(p);
        return _contents.contains(query);
    }
    
    /** Determine if this list of content files contains an entry <b>p</b>.
    */
    public boolean containsContentFile(IContent p) {
        return _contents.contains(p);
    }
    
    /** Determine if each of this JAR's files can be read.
    @return <b>true</b> if every file exists and no class file is empty.
    */
    private boolean checkContentFiles() {
        boolean answer = true;
        StringBuffer err = new StringBuffer();
        for (Enumeration en=_contents.elements(); en.hasMoreElements(); ) {
            IContent cf = (IContent)en.nextElement();
            File f = cf.getFile();
            // Contents with no local file, such as JAR entries, are not checked.
            if (f==null) continue;
            if (f.exists() == false) {
                String emsg = Localize.formatString("deploy", "errFNF", f.getAbsolutePath());
                err.append(emsg); answer = false;
            }
            else if (f.length() == 0) {
                String emsg = Localize.formatString("deploy", "errEmptyFile", f.getAbsolutePath());
                // An empty class file fails the save; any other empty file only produces a notice.
                if (cf.getNABType() == IResource.TYPE_CLASS) { err.append(emsg); answer = false; }
                else say(0, emsg);
            }
            else continue;
            err.append("\n");
        }
        
        if (answer==false) say(2, err.toString());
        return answer;
    }
    
    /**
        Not implemented; reports that and adds nothing.
        @return number of files added to the content list.
        @param exclusions extensions we don't care about
    */
    public int addContentFilesFromDirectory(File dir, Hashtable exclusions) {
        say(0,  "JarEditor.addContentFilesFromDirectory not implemented");
        return 0;
    }
 
    /** Number of content files in this JAR. */
    public int size() { return _contents.size(); }
    
    private Enumeration doContentFilesByPath(String desc, boolean wantList) {
	boolean caseInsensitive = OS.isFileSystemCaseInsensitive();
	if (caseInsensitive) desc = desc.toLowerCase();
        
        FastVector v = (wantList) ? new FastVector() : null;
        for (Enumeration en = wantList ? _contents.elements() : doContentFilesByPath(desc, true); en.hasMoreElements(); ) {
            IContent cf = (IContent)en.nextElement();
            String path = cf.getSourcePath();
	    if (caseInsensitive) path = path.toLowerCase();
            if (path.startsWith(desc) == false) continue;
            if (wantList) v.addElement(cf);
            else { _contents.removeElement(cf); _isDirty = true; }
        }
        if (wantList) return v.elements();
        return null;
    }

    /** Lists my content files. */
    public Enumeration getContentFiles() {
        return _contents.elements();
    }
    
    /** Lists all content files whose source path starts with
        <var>s</var>.
        @param s starting path name for file. Not necessarily a complete file name.
        @see #listContentFilesByType
        @see #removeContentFilesByPath
        @see #removeContentFilesByType
    */
    public Enumeration listContentFilesByPath(String s) {
        return doContentFilesByPath(s, true);
    }

    /** Remove all content files whose source path starts with
        <var>s</var>.
        @param s starting path name for file. Not necessarily a complete file name.
        @see #listContentFilesByPath
        @see #listContentFilesByType
        @see #removeContentFilesByType
    */
    public void removeContentFilesByPath(String s) {
        doContentFilesByPath(s, false);
    }
    
    private Enumeration doContentFilesByType(String s, boolean wantList) {
        FastVector v = (wantList) ? new FastVector() : null;
        // Removal walks the list of matches: the live enumeration skips the one after each removal.
        for (Enumeration en = wantList ? _contents.elements() : doContentFilesByType(s, true); en.hasMoreElements(); ) {
            IContent cf = (IContent)en.nextElement();
            if (cf.getType().equals(s) == false) continue;
            if (wantList) v.addElement(cf);
            else { _contents.removeElement(cf); _isDirty = true; }
        }
        if (v==null) return null;
        return v.elements();
    }
    private Enumeration doContentFilesByType(int t, boolean wantList) {
        FastVector v = (wantList) ? new FastVector() : null;
        for (Enumeration en = _contents.elements(); en.hasMoreElements(); ) {
            IContent cf = (IContent)en.nextElement();
            if (cf.getNABType() != t) continue;
            if (wantList) v.addElement(cf);
            else { _contents.removeElement(cf); _isDirty = true; }
        }
        if (v==null) return null;
        return v.elements();
    }

    /** Lists all content files with the given MIME type.
        @see #listContentFilesByType(int)
        @see #listContentFilesByPath
    */
    public Enumeration listContentFilesByType(String s) {
        return doContentFilesByType(s, true);
    }

    /** Lists all content files with the given IContent type.
        @see #listContentFilesByType(String)
        @see #listContentFilesByType
    */
    public Enumeration listContentFilesByType(int type) {
        return doContentFilesByType(type, true);
    }

    /** Removes all content files with the given MIME type.
        @see #listContentFilesByType
        @see #listContentFilesByPath
    */
    public void removeContentFilesByType(String s) {
        doContentFilesByType(s, false);
    }

    /** Find a content file whose destination path holds the class
        <var>path</var> and load it with the shared class loader.
        @param path fully qualified class name, e.g. "netscape.blizzard.beanedit.BeanClassLoader"
        @return <b>true</b> if a matching content file was loaded.
    */
    public boolean loadClassNamed(String path) {
        String s = path.replace('.', '/')+".class";
        if (m_debug) System.out.println("JarEditor.loadClassNamed: "+s);
        
        for (Enumeration en = _contents.elements(); en.hasMoreElements(); ) {
            IContent cf = (IContent)en.nextElement();
            String dest = cf.getDestinationPath();
            if (dest.endsWith(s) == false) continue;
            
            if (loadClassContent(cf, path)) return true;
        }
        return false;
    }
    
    /** Load a class from content stream using the shared class loader.
    @return <b>false</b> if the content is not below a class directory, is of an
    unknown kind, or loading failed; otherwise <b>true</b>
    @param cf the content stream to load
    @param name full name of the class to load
    */
    public boolean loadClassContent(IContent cf, String name) {
        String sourcePath = cf.getSourcePath();
        if (m_debug) System.out.println("JarEditor.loadClassContent: "+sourcePath);
        
        if (m_debug) System.out.println("JarEditor.loadClassContent: "+BeanClassLoader.getClassDirs());
        String shortPath = RootPaths.truncateDir(BeanClassLoader.getClassDirs(), sourcePath);
        if (m_debug) System.out.println("JarEditor.loadClassContent: "+sourcePath+" - "+shortPath+";");
        // A shorter path means the source lies below one of the class directories; anything else
        // is not loaded.
        if (shortPath.length() < sourcePath.length()) {
            InputStream is = null;
            Class cls = null;
            try {
                switch(cf.getKind()) {
                    case IContent.KIND_FILE: // load from the source path
                    cls = s_bcl.loadFile(cf.getSourcePath(), name);
                    break;
                    
                    case IContent.KIND_ZIPENTRY: // load from the content's stream
                    try { is = cf.getInputStream(); }
                    catch (IOException e) { e.printStackTrace(); return false; }
                    cls = BeanClassLoader.getSharedInstance().loadStream(is, (int)cf.length(), name);
                    break;
                    default: return false;
                }
            }
            catch (ClassNotFoundException e) { return false; }
            if (m_debug && cls==null) {
                try { Class.forName(name);  }
                catch (ClassNotFoundException e) { System.out.println(e); }
            }
            // Returns true whenever no exception occurred, even if the loader gave back no class.
            return true;
        }
        return false;
    }
    
    /** Return source paths of content files whose destination path holds the class
        <var>name</var>.
        @param name fully qualified class name, e.g. "netscape.blizzard.beanedit.BeanClassLoader"
        @return a list of source paths
        @see #loadClassNamed
    */
    public Vector guessClassNamed(String name) {
        name = name.replace('.', '/');
        String s = name+".class";
        if (m_debug) System.out.println("JarEditor.guessClassNamed: "+s);
        
        Vector answer = new Vector();
        for (Enumeration en = _contents.elements(); en.hasMoreElements(); ) {
            IContent cf = (IContent)en.nextElement();
            String dest = cf.getDestinationPath();
            if (dest.endsWith(s)) answer.addElement(cf.getSourcePath());
        }
        return answer;
    }

    /** Associate a DS name with a content file. Any content file may be associated with a DS 
    name. This information is saved with the DXM file. The name is given the
    {@link #DSNAME_PREFIX} if it lacks it.
    @param cf the content file to associate with the DS name
    @param dsName the name of the DS
    **/
    public void setDSName(IContent cf, String dsName) {
        // "mydb" is stored as "jdbc/mydb"; a name with the prefix is kept as is.
        if (dsName.startsWith(DSNAME_PREFIX) == false) dsName=DSNAME_PREFIX+dsName;
        _dsNames.put(cf, dsName);
    }

    /**
    Return the meta file associated with a content file. A meta file is the descriptor
    that contains additional information about how to deploy or configure the content file.
    @param cf content file whose associated meta content file is requested
    @return null if no file found, otherwise the IContent representing the meta file
    @see #allMetaFiles
    @see #setMetaFile
    @see #setEJBStubs
    **/
    public IContent getMetaFile(IContent cf) {
        return (IContent) _metaFiles.get(cf);
    }
    
    /** Set one content file to be the meta file for another content file. 
     * A null meta file removes the association.
     * @see #getMetaFile(IContent)
     */
    public void setMetaFile(IContent cf, IContent meta) {
        // A null meta removes the link instead of storing null, which a Hashtable would refuse.
        if (meta==null) { _metaFiles.remove(cf); return; }
        _metaFiles.put(cf, meta);
    }
    
    /** Return all meta files. Each meta file is typically
    a property resource bundle for an EJB or an NTV resource file describing a servlet.
    @see #getMetaFile
    **/
    public Enumeration allMetaFiles() {
        return _metaFiles.elements();
    }

    /**
    * Set the stub file references of an EJB descriptor. Each element is the IContent
    * of a stub file or a String naming it.
    */
    public void setEJBStubs(IContent ejb, Object[] stubs) {
        _stubFiles.put(ejb, stubs);
    }
    
    /** Return the list of EJB stub file references. Each element may be either the IContent for
        the stub file or a String naming it. If the
    stubs have not been set return null.
    @see #setEJBStubs
    */
    public Object[] getEJBStubs(IContent ejb) {
        Object val = _stubFiles.get(ejb);
        if (val==null) return null;
        if (val.getClass().isArray()) return (Object[]) val;
        return null;
    }

    /**
    * Get the number of bytes required to store my entire contents.
    */
    public long diskSpaceNeeded() {
        long answer = 0;
        for (Enumeration en = _contents.elements(); en.hasMoreElements(); ) {
            // Sums the length reported by each content; an empty list needs 0 bytes.
            answer += ((IContent)en.nextElement()).length();
        }
        return answer;
    }
    
    /** Each JAR file must know what directory it is being saved in.
        A trailing File.separator is added if missing.
    @param dir name of directory into which this JAR is saved.
    */
    public void setProjectDir(String dir) {
        _isDirty = true;
        // "/work" becomes "/work/" so that directory and name can be joined directly.
        if (dir.endsWith(File.separator)==false) dir+=File.separator;
	_projectDir = dir;
    }

    /** Return the value passed to {@link #setProjectDir }.
    */
    public String getProjectDir() { return _projectDir; }

    /** Each JAR file must have a name: the base name of the JAR file, without extension.
    */
    public void setProjectName(String fname) { _projectName = fname; }

    /** Return the value passed to {@link #setProjectName }. */
    public String getProjectName() { return _projectName; }

    /**
        Assign a name and directory to this project's JAR record.
        A relative path is taken relative to the current working directory.
    */
    public void setJARPath(String pathToJAR) {
        pathToJAR = RootPaths.toLocalPath(pathToJAR);
        
	File f = new File(pathToJAR);
        if (m_debug) System.out.println("JarEditor.setJARPath: "+f);
        _projectDir = (f.getParent()==null) ? "" : f.getParent()+File.separator;
        if (m_debug) System.out.println("JarEditor.setJARPath: "+_projectDir);
        if (f.isAbsolute()==false) {
            // A relative path is prefixed with the working directory, e.g. "sub/p.jar" run in
            // "/home" gives "/home/sub/".
            _projectDir = System.getProperty("user.dir")+File.separator+_projectDir;
        }
        
        _projectName = StringUtil.getPathWithoutExtension(f.getName());
    	_isDirty = true;
    }

    public String getJARPath() {
        return _projectDir+_projectName+".jar";
    }

    /** Define a named group of content files. A content file may belong to
        at most one group.
        @return <b>false</b> if one of the members already belongs to a group.
        @param name the name of the group.
        @param members the content files of the group.
        @see #listGroups
        @see #listFilesInGroup
        @see #removeGroup
    */
    public boolean makeGroup(String name, Enumeration members) {
        FastVector v = new FastVector();
        // All members are checked before anything changes, so a refused group leaves no partial
        // entries.
        for (Enumeration en=members; en.hasMoreElements(); ) {
            IContent cf = (IContent)en.nextElement();
            if (_filesInGroup.get(cf) != null) return false;
            v.addElement(cf);
        }
        _groups.put(name, v);
        for (Enumeration en=v.elements(); en.hasMoreElements(); ) {
            IContent cf = (IContent)en.nextElement();
            _filesInGroup.put(cf, name);
        }
        _isDirty = true;
        return true;
    }
    
    /** Enumerate this JAR's list of group names. This list is of type String.
        @see #makeGroup
        @see #listFilesInGroup
        @see #removeGroup
    */
    public Enumeration listGroups() { return _groups.keys(); }
    
    /** Enumerate all files in a group.
        @return null if group does not exist
        @see #makeGroup
        @see #listGroups
        @see #removeGroup
        @param name the name of the group.
    */
    public Enumeration listFilesInGroup(String name) {
        FastVector v = (FastVector)_groups.get(name);
        return (v == null) ? null : v.elements();
    }

    /** Delete a group.
        @see #makeGroup
        @see #listGroups
        @see #listFilesInGroup
    */
    public void removeGroup(String name) {
        FastVector v = (FastVector) _groups.get(name);
        _groups.remove(name);
        if (v != null) {
            for (Enumeration en=v.elements(); en.hasMoreElements(); ) {
                IContent cf = (IContent)en.nextElement();
                _filesInGroup.remove(cf);
            }
        }
        _isDirty = true;
    }

}
