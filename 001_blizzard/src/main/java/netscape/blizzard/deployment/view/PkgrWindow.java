/*
 * Runs the packager's top-level workspace part, which turns menu actions into dialogs for
 * creating, opening, deploying and downloading JAR packages and for editing root paths. The
 * constructor that takes a Workspace subscribes to workspace notifications: on start the part
 * registers itself and sets the frame icon, and once the frame is visible it opens any file given
 * through setFirstFile. performAction dispatches each menu action. New and open build a JarEditor
 * and attach it to one shared part named "ContentsWindow", reusing that part if it already exists.
 * The class is also the JarEditor's callback, showing its messages and questions as dialogs and
 * driving one workspace progress bar.
 */
package netscape.blizzard.deployment.view;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import java.awt.Dimension;
import java.io.File;
import java.util.Vector;

import netscape.blizzard.IResourceView;
import netscape.blizzard.beanedit.BeanClassLoader;
import netscape.blizzard.deployment.model.BaseContent;
import netscape.blizzard.deployment.model.IContent;
import netscape.blizzard.deployment.model.IJarEditorCB;
import netscape.blizzard.deployment.model.JarEditor;
import netscape.blizzard.ntvEditor.NtvEditorSA;
import netscape.blizzard.prefs.model.Customize;
import netscape.blizzard.util.Diagnostics;
import netscape.blizzard.util.Dialogs;
import netscape.blizzard.util.FileSystem;
import netscape.blizzard.util.Registry;
import netscape.blizzard.util.RootPaths;
import netscape.blizzard.util.TabbedMessageBox;
import netscape.blizzard.widget.FileChooser;
import netscape.naf.sprocket.SprocketTree;
import netscape.naf.util.Localize;
import netscape.naf.util.Notification;
import netscape.naf.util.NotificationCenter;
import netscape.naf.util.StringUtil;
import netscape.naf.ws.ICheckBoxMenuItemSource;
import netscape.naf.ws.IPart;
import netscape.naf.ws.IProgressState;
import netscape.naf.ws.IView;
import netscape.naf.ws.WSDialog;
import netscape.naf.ws.Workspace;

/**
 * This is the toplevel class of the packager: package up
 * output and do deployments and such.
 */
public class PkgrWindow implements IPart, ICheckBoxMenuItemSource,
				   IJarEditorCB
{
    /**
     * Package name used as the lookup namespace for the menu property list and for the "newJar"
     * and "roots" dialog layouts.
     */
    private static final String NBDV="netscape.blizzard.deployment.view";
    /**
     * Localized default compiler label; doRootPaths shows it when no custom compile command is
     * set, and stores null when the user leaves it unchanged.
     */
    private static String BUILTIN_COMPILER =
      Localize.getString("kds","prefCompilerDflt");

    /**
     * Enables console tracing in performAction, doEdit, doDeploy and say.
     */
    protected boolean m_debug = Diagnostics.isEnabled(this);
    protected Workspace _ws;
    /**
     * Starting directory of the open-file chooser; doOpen replaces it with the parent of each
     * chosen file.
     */
    protected String _startDir = System.getProperty("user.dir");
    /**
     * Directory of the most recently edited JAR, set by doEdit; doDeploy starts its chooser here
     * and puts it in the dialog title.
     */
    protected String _dir = System.getProperty("user.dir");
    /**
     * Path opened once the workspace frame becomes visible; null means nothing is opened.
     */
    protected String _firstFile;
    /**
     * Progress indicator pushed by startProgress; it is non-null only between startProgress and
     * endProgress.
     */
    private IProgressState _bar;

    /**
     * Registers no notification observers, so whenWsStart, whenWsVisible and addClassDir are not
     * triggered by this constructor.
     */
    public PkgrWindow()
    { _ws = Workspace.getSharedInstance(); }

    public PkgrWindow(Workspace w) {
	_ws = w;
	NotificationCenter c = NotificationCenter.getSharedInstance();
	// Handlers are named by string, so renaming one of these public methods also requires changing
	// the string here.
	c.addObserver(this, "whenWsStart", w, "workspace/start", null);
	c.addObserver(this, "whenWsVisible", w, "workspace/workspaceFrameBecameVisible", null);
	// Listens by notification type from any sender, unlike the two observers above, which are tied
	// to this workspace.
	c.addObserverByType(this, "addClassDir", "ClassPathNeedsWork");
    }

    public void setFirstFile(String f)
    { _firstFile = f; }

    public void whenWsStart(Notification n)
    {
	_ws.addPart(this, "PkgrWindow");
	_ws.getFrame().setIconImage
	  (_ws.getImageNamed("netscape.blizzard.images", "NAB.gif")
	   .getImage());
    }

    /**
     * Reuses the menu's "open" path, so the user is still asked to save unsaved work first;
     * nothing happens if the file is not readable.
     */
    public void whenWsVisible(Notification n) {
        if (_firstFile == null)
            return;

	if (null == FileSystem.getReadableFile(_firstFile, Localize.getString
                ("deploy", "NADA")))
	    return;

	performAction("open", _firstFile);
    }

    /**
     * Notification data must be a String directory, which becomes a new apps base path; other data
     * types throw ClassCastException.
     */
    public void addClassDir(Notification n)
    { BaseContent.pushBasePath(IContent.ROOT_APPS, (String)n.getData()); }

    /**
     * The name argument is ignored; this installs the packager menu, sets the frame title and
     * starts forwarding frame activation.
     */
    public void initWithName(String nm)
    { _ws.addMenuHierarchy(_ws.getPropertyListNamed
			   (NBDV, "PkgrMenu"));
    _ws.getFrame().setTitle
      (Localize.getString("deploy","NADA"));
    observeFrameActivation();
    }

    /**
     * Forwards frame activation and deactivation to the active view; all other window events are
     * ignored.
     */
    private class anonWindowListener implements java.awt.event.WindowListener
    {
	public void windowActivated(java.awt.event.WindowEvent e)
	{
	    callActivateOnCurrentView(true);
	}
	public void windowClosed(java.awt.event.WindowEvent e) {}
	public void windowClosing(java.awt.event.WindowEvent e) {}
	public void windowDeactivated(java.awt.event.WindowEvent e)
	{
	    callActivateOnCurrentView(false);
	}
	public void windowDeiconified(java.awt.event.WindowEvent e) {}
	public void windowIconified(java.awt.event.WindowEvent e) {}
	public void windowOpened(java.awt.event.WindowEvent e) {}
    }

    private void observeFrameActivation()
    {
	_ws.getFrame().addWindowListener(new anonWindowListener());
    }

    /**
     * Does nothing when there is no active view or it is not an IResourceView, because instanceof
     * is false for null.
     */
    private void callActivateOnCurrentView(boolean activate)
    {
	IView v = _ws.getActiveView();
	if (v instanceof IResourceView)
	{
	    if (activate)
		((IResourceView)v).activate();
	    else
		((IResourceView)v).deactivate();
	}
    }

    /**
     * Never vetoes shutdown; uninit then persists the class directory list.
     */
    public boolean willUninit()
    { return true; }
    public void uninit()
    {
         BeanClassLoader.saveClassDir();
    }
    /**
     * Must list exactly the actions that performAction handles; any other action would reach its
     * fallback dialog.
     */
    public boolean canPerformAction(String action) {
	if (action.equals("exit") ||
	    action.equals("deployDir") ||
	    action.equals("download") ||
	    action.equals("rootPaths") ||
	    action.equals("messages") ||
	    action.equals("new") ||
	    action.equals("open"))
	    return true;
	return false;
    }
    
    /**
     * Early returns inside the "new" and "open" branches skip the validateUIStates call at the
     * end.
     */
    public void performAction(String action, Object data) {
if (m_debug) System.out.println("PkgrWindow.performAction: " + action);
	if (action.equals("new")) /* new "app" or "jar" */
	{
	    // A false result means the user cancelled saving the current JAR, so no new one is
	    // started.
	    if (!maybeDoSave(Localize.getString("deploy", "dlgNewJAR")))
		return;

	    String s[] = askAppName();
	    if (s == null)
		return;

	    if (s[0] == null || s[0].length() == 0)
		return;

	    // Returns the directory with a trailing separator, or null if the user declines to create
	    // it; e.g. name "demo" and "/work/demo" give "/work/demo/", and the JAR becomes
	    // "/work/demo/demo.jar".
	    s[1] = confirmDirectory(s[1], s[0]);

	    if (s[1] == null)
		return;

	    // askAppName strips one ".jar" suffix so confirmDirectory sees the bare name; the suffix
	    // is added back here.
	    if (!s[0].toLowerCase().endsWith(".jar"))
		s[0] = s[0] + ".jar";

	    doEdit(s[1] + s[0], true); /* s[1] = name of new dir */
	}
	else if (action.equals("open"))
	{
	    if (!maybeDoSave(Localize.getString("deploy", "dlgOpenJAR")))
		return;

	    // A String argument comes from whenWsVisible; a menu invocation has no path and opens a
	    // chooser instead.
	    String pth = (data instanceof String)
	        ? (String)data : doOpen();
	    if (pth == null)
		return;

	    // The check is case-sensitive; a path ending in ".jar" triggers a warning but is still
	    // opened.
	    if (pth.endsWith(".jar"))
		Dialogs.dialogOK
		(Localize.getString("kds", "menuItmOpenFile"),
		 Localize.getString("deploy", "warnJARFile"));

	    doEdit(pth, false);
	}
	else if (action.equals("deployDir")) {
	    if (maybeDoSave(Localize.getString("deploy", "dlgDeployJar")))
		doDeploy();
	}
	else if (action.equals("download")) {
	       doDownload();
	 }
	else if (action.equals("exit")) {
	    _ws.exit();
	}
	else if (action.equals("rootPaths"))
	    doRootPaths();
	else if (action.equals("messages")) {
	    TabbedMessageBox.openTabbedMsgWindow(); }
	else {
	    Dialogs.dialogOK("PkgrWindow",
		action + " is like living in the aquarium.");
	}
	_ws.validateUIStates();
    }
    
    // choose file to open
    private String doOpen() {
        FileChooser	chooser	= FileChooser.sharedOpenFileChooser();
	chooser.setTitle("Sehe et broe in icen.");
	chooser.setDirectory(_startDir);
	// Restricts the chooser to the listed extensions; JAR files are not among them.
	chooser.setShownType("", "*.txt;*.dxm;*.gxm", null);
	if (chooser.showDialog(_ws.getFrame()) == FileChooser.APPROVE_OPTION)
	{
	    File selected = chooser.getSelectedFile();
	    if (selected != null) {
		_startDir = selected.getParent(); // remember new path
		return selected.getAbsolutePath(); }}
	return null; }
    
    // return { appname, appdir; }
    private String[] askAppName()
    {
	// The dialog layout is built from the "newJar" resource; a failure here is only printed.
	SprocketTree	t = new SprocketTree();
	try { _ws.getSprocketNamed(NBDV, "newJar", t); }
	catch (Exception e) { e.printStackTrace(); }
	JTextField fld_apps = (JTextField)t.getInstance("appname");
	JTextField fld_dirs = (JTextField)t.getInstance("dirname");

	// The directory field starts as the home directory plus a separator, and the listener then
	// appends the typed name to it.
	fld_dirs.setText(RootPaths.getHomeDir() + File.separator);
	fld_apps.getDocument().addDocumentListener
	  (new AppNameListener(fld_apps, fld_dirs));

	if (Dialogs.dialogOKCancel(Localize.getString("deploy", "dlgNewJAR"),
				   t.getContainer()) == 0)
	{
	    String appname = fld_apps.getText().trim();
	    // The suffix test ignores case, so "Demo.JAR" becomes "Demo".
	    if (appname.toLowerCase().endsWith(".jar"))
		appname = appname.substring(0, appname.length() - 4);
	    String dirname = fld_dirs.getText().trim();
	    return (new String[] { appname, dirname });
	}
	return null;
    }

    /**
     * Keeps the last component of the directory field equal to the typed application name while
     * the user types.
     */
    class AppNameListener implements DocumentListener
    {
	private JTextField _source;
	private JTextField _target;
	AppNameListener(JTextField source, JTextField target)
	{
	    _source = source;
	    _target = target;
	}
	public void insertUpdate(DocumentEvent e)
	{ updateText(); }
	public void removeUpdate(DocumentEvent e)
	{ updateText(); }
	public void changedUpdate(DocumentEvent e)
	{ updateText(); }

	public void updateText()
	{
	    // Deferred to the event queue, so the other field changes after the current document
	    // notification has finished.
	    SwingUtilities.invokeLater
	    (new Runnable()
	     {
	         public void run()
		 {
		     String s1 = _source.getText().trim();
		     String s2 = _target.getText();
		     // E.g. target "/home/u/" and source "demo" gives i=7 and "/home/u/demo"; typing "x"
		     // then gives "/home/u/demox". With no separator, or only one at index 0, the field is
		     // left unchanged.
		     int i = s2.lastIndexOf(File.separatorChar);
		     if (i <= 0) return;
		     if (i==-1) return;
		     _target.setText(s2.substring(0,i+1)+s1);
		     return;
		 } });
	    return;
	}
    }

    /**
     * If the path does not contain the name anywhere, it is replaced by home/name. The parent is
     * found by cutting the name plus one separator from the end, so "/work/demo" with "demo" gives
     * "/work", which is pushed as an apps base path because it is not the home directory.
     */
    private String confirmDirectory(String fullpath, String appname)
    {
	String homedir = RootPaths.getHomeDir();

	if (fullpath.indexOf(appname) == -1)
	    fullpath = homedir + File.separator + appname;

	String parentdir = fullpath.substring
	    (0, fullpath.length() - appname.length() - 1);

	if (!parentdir.equals(homedir))
	    BaseContent.pushBasePath(IContent.ROOT_APPS, parentdir);

	if (!fullpath.endsWith(File.separator))
	    fullpath += File.separator;

	File f = new File(fullpath);
	if (f.exists())
	    return fullpath;

	// Answer 1 means the user declined creating the directory, so the whole "new" action stops;
	// any other answer creates it.
	if (Dialogs.dialogYesNo
	    (Localize.getString("deploy", "dlgNewJAR"),
	     Localize.formatString("deploy", "qMakeJARdir",
				   fullpath)) == 1)
	    return null;

	f.mkdirs();
	return fullpath;
    }

    /**
     * New or nonexistent paths only set the JAR path, while existing files are read by open; a
     * single ContentsWindow part is reused and cleared before taking the new editor.
     */
    private void doEdit(String newJar, boolean isNew)
    {
	if (m_debug)
	    System.out.println("PkgrWindow.doEdit: " + newJar + isNew);

	JarEditor je = makeJarEditor();
	je.setCallback(this);

	if (isNew || !(new File(newJar).exists()))
	    je.setJARPath(newJar);
	else
	    je.open(newJar);

        ContentsWindow cw =
	  (ContentsWindow)_ws.getPartNamed("ContentsWindow");
        if (cw == null) {
            cw = makeContentsWindow(je);
            _ws.addPart(cw, "ContentsWindow");
        }
        else {
            cw.clear();
            cw.setJarEditor(je);
        }

        // E.g. "/work/demo/demo.jar" gives _dir "/work/demo" and app name "demo". Without a
        // separator, k is -1, so the whole name is used and _dir stays unchanged.
        String newname = RootPaths.toLocalPathForSure(newJar);

	int k = newname.lastIndexOf(File.separatorChar);
	if (k != -1)
	    _dir = newname.substring(0,k);

        cw.setAppName
          (StringUtil.getPathWithoutExtension
           (newname.substring(k+1)));

	_ws.getFrame().setTitle
	  (Localize.formatString("deploy", "NADA1", newname));
    }

    /**
     * Factory hooks that subclasses can override to supply their own window or editor.
     */
    protected ContentsWindow makeContentsWindow(JarEditor je) {
	return new ContentsWindow (je); }
    protected JarEditor makeJarEditor() {
	return new JarEditor (); }

    /**
     * Returns true when no contents window exists yet, since there is nothing to save.
     */
    private boolean maybeDoSave(String title) {
        ContentsWindow cw =
            (ContentsWindow)_ws.getPartNamed("ContentsWindow");
        if (cw != null)
            return cw.maybeDoSave(title);
        return true; /* indicate save done or saving not an issue */
    }

    /**
     * Fills the fields from the current settings and, on OK, stores each field that passes
     * directory validation; fields that fail keep their old value.
     */
    private void doRootPaths() {
	SprocketTree	t = new SprocketTree();
	try { _ws.getSprocketNamed(NBDV, "roots", t); }
	catch (Exception e) { e.printStackTrace(); }

	JTextField fld_approot = (JTextField)t.getInstance("appRoot");
	fld_approot.setText(BaseContent.getBasePath (IContent.ROOT_APPS));

	JTextField fld_binroot = (JTextField)t.getInstance("binRoot");
	fld_binroot.setText(BaseContent.getBasePath (IContent.ROOT_BIN));

	JTextField fld_webroot = (JTextField)t.getInstance("webRoot");
	fld_webroot.setText(BaseContent.getBasePath (IContent.ROOT_WEB));

	JTextField fld_classpath = (JTextField)t.getInstance("classPath");
  // Loads the saved class directories first, so the field shows the persisted list.
  BeanClassLoader.loadClassDir();
	fld_classpath.setText(BeanClassLoader.getClassDirs());

        JTextField fld_compiler = (JTextField)t.getInstance("compilerField");
        Customize c = Customize.getSharedInstance();
        String ss = c.agentCompileCommand;
        if (ss == null || ss.length() == 0)
            ss = BUILTIN_COMPILER;
        fld_compiler.setText(ss);

	
	String title =
	  Localize.getString("deploy", "dlgPkgrOptions");
	if (Dialogs.dialogOKCancel(title,
                                   t.getContainer()) == 0)
        {

	    ss = fld_approot.getText().trim();
	    if (FileSystem.areValidDirs(ss, title))
	      BaseContent.setBasePath
		(IContent.ROOT_APPS, RootPaths.toLocalPath(ss));

	    ss = fld_binroot.getText().trim();
	    if (FileSystem.areValidDirs(ss, title))
	      BaseContent.setBasePath
		(IContent.ROOT_BIN, RootPaths.toLocalPath(ss));

	    ss = fld_webroot.getText().trim();
	    if (FileSystem.areValidDirs(ss, title))
	      BaseContent.setBasePath
		(IContent.ROOT_WEB, RootPaths.toLocalPath(ss));

	    ss = fld_classpath.getText().trim();
	    // The class path is separated by semicolons and replaced as a whole: it is cleared, then
	    // each token is added, so "a;b" yields two directories.
	    if (FileSystem.areValidDirs
                (ss, Localize.getString("deploy","dlgClassPath")))
            {
                BeanClassLoader.clearClassDir();
                ss = RootPaths.toLocalPath(ss);
                java.util.StringTokenizer toks =
                    new java.util.StringTokenizer(ss, ";");
                while (toks.hasMoreElements())
                    BeanClassLoader.addClassDir
                        ((String)toks.nextElement());
            }
            ss = fld_compiler.getText().trim();
            // An empty entry, the default label or "javac" are all stored as null, so the dialog
            // shows BUILTIN_COMPILER next time.
            if (ss.length()==0 || ss.equals(BUILTIN_COMPILER)
                               || ss.equals("javac"))
                ss = null;
            c.agentCompileCommand = ss;
            Registry.setCommand("AgentCompileCommand", ss);
	}
    }

    /**
     * The chooser is shared, so its directories-only mode is reset right after the dialog closes
     * and other users of it are unaffected.
     */
    private void doDeploy()
    {
        String start = _dir;
        FileChooser	chooser	= FileChooser.sharedOpenFileChooser();
	chooser.setDirectory(start);
        chooser.setShownType("", "*.jar", null);
	chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	int res = chooser.showDialog(_ws.getFrame());
	chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
	// A result of -1 stops the deployment.
	if (res == -1) return;

	File selected = chooser.getSelectedFile();
	if (selected == null) return;

	String deployDir;
	// If a plain file was returned, its parent directory is used as the deploy target.
	if (selected.isDirectory())
	    deployDir = selected.toString();
	else
	    deployDir = selected.getParent();

if (m_debug) System.out.println("PkgrWindow.doDeploy: " + deployDir + " " + selected);

	// Lays the panel out without the download option, shows it in a dialog, then starts the
	// deployment.
	DeployJars panel = new DeployJars(deployDir);
	panel.initLayout(false);
        String title =
            Localize.formatString("deploy", "dlgDeployJar", _dir);
	WSDialog dlog = new WSDialog(title);
	dlog.getContentPane().add(panel);
	dlog.pack();
	dlog.show();
	panel.spawnDeploy();
    }

 private void doDownload()
    {

	// Same sequence as doDeploy, but with no target directory and with the download layout.
	DeployJars panel = new DeployJars();
	panel.initLayout(true);
	String title =
	    Localize.getString("deploy", "DownloadProject");
	WSDialog dlog = new WSDialog(title);
	dlog.getContentPane().add(panel);
	dlog.pack();
	dlog.show();
	panel.spawnDeploy();
    }

    /* for the messages open/close item */
    public boolean getCheckBoxMenuItemState(String id)
    {
	// Reports the messages view as checked only if it exists and is visible; every other id
	// reports false.
	if (id.equals("showHideMsgs"))
        {
	    IView v = (IView)_ws.getPartNamed(TabbedMessageBox.GMSGS);
	    if (v != null && _ws.isViewVisible(v))
		return true;
	    return false;
	}
	return false;
    }

    public void setCheckBoxMenuItemState(String id, boolean b)
    {
	if (id.equals("showHideMsgs"))
        {
	    // Ignored when the messages view has not been created.
	    IView v = (IView)_ws.getPartNamed(TabbedMessageBox.GMSGS);
	    if (v != null)
                _ws.setViewVisible(v, b);
	}
    }

    //-----------------------------------------------------------------
    // IJarEditorCB
    //-----------------------------------------------------------------

    /**
     * @param severity    severity of the message
     */
    public void say(int severity, String message) {
        // In debug mode, severity above 2 also dumps the calling stack.
        if (m_debug && severity > 2) {
            System.out.println("vvvvvvvvvvvvvvvvvvvvvvvvvvv");
            Thread.dumpStack();
            System.out.println("^^^^^^^^^^^^^^^^^^^^^^^^^^^");
        }

	JTextComponent tc;
        JComponent c;
	// Single-line messages go in a 60-column field; multi-line ones in a scrolling 600x300 area.
	// Both are read-only.
	if (message.indexOf('\n') == -1) {
            tc = new JTextField(message, 60);
            c = tc;
        }
	else {
	    JScrollPane sp =
		new JScrollPane
		(tc = new JTextArea(message, 5, 60));
            c = sp;
	    sp.setPreferredSize(new Dimension(600,300));
	    sp.setMinimumSize(new Dimension(200,50));
	}
	tc.setEditable(false);
	Dialogs.dialogOKLater
	    (Localize.getString("deploy", "errSeverity", severity),
	     c);
	// The message also goes to the status line, and the dialog is requested via dialogOKLater.
	_ws.updateStatus(message);
    }
    public int ask(String title, String instructions, Vector choices)
    { return Dialogs.queryListWithMessage(title, instructions, choices); }
    public boolean askYesNo(String title, String message)
    {
        // Answer 0 (Yes) maps to true.
        return (Dialogs.dialogYesNo(title, message)==0)
                    ? true : false;
    }
    public int askYesNoCancel(String title, String message)
    { return Dialogs.dialogYesNoCancel(title, message); }
    public boolean askOKCancel(String title, String message)
    {
        // Answer 0 (OK) maps to true.
        return (Dialogs.dialogOKCancel(title, message)==0)
                    ? true : false;
    }
    public boolean startProgress(long total, int interruptable)
    {
        // Reuses an already pushed bar, so a second start only resets its range. A total below 1
        // is raised to 1, the interruptable flag is ignored, and the method always returns true.
        if (_bar == null)
            _bar = _ws.pushProgress();
        _bar.setMinimumValue(0);
        if (total<1)
            total = 1;
        _bar.setMaximumValue((int)total);
        _bar.setValue(0);
        return true;
    }
    public void updateProgress(long curr, int interruptable)
    { if (_bar != null) _bar.setValue((int)curr); }
    public void endProgress()
    {
        // Pops only a bar this class pushed and clears the reference, so the next startProgress
        // pushes a new one.
        if (_bar != null) {
            _ws.popProgress();
            _bar = null;
        }
    }

    //-----------------------------------------------------------------
    // Hooks

    boolean doSaveMost()
    {
        // Walks the views from last to first, asking native and bean property editors to save. It
        // stops and returns false at the first one the user declines.
        Vector views = _ws.getViews();
        for (int i=views.size();i-->0;) {
            IView v = (IView)views.elementAt(i);
            if (v instanceof NtvEditorSA)
                if (! ((NtvEditorSA)v).promptForSave())
                    return false;
            if (v instanceof netscape.blizzard.beanedit.BeanPropEd)
                if (! ((netscape.blizzard.beanedit.BeanPropEd)v).getBeanEdit().promptForSave())
                    return false;
        }
        return true;
    }
}
