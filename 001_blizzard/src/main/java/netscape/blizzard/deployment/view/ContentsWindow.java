/*
 * Shows the entries of a JAR held by a JarEditor as a sorted, selectable list and turns workspace
 * menu tags into edits of that JAR: adding files, directories and subtrees, cut, copy, paste and
 * remove, saving, deploying, and creating or editing bean descriptors, servlet NTV files and
 * appInfo.ntv. The list model holds ContentProperties wrappers around IContent entries;
 * addOneFile, doPaste and doRemove keep it in step with the JarEditor. Other parts announce new
 * properties, servlet info, appInfo and stub files through the NotificationCenter. The constructor
 * subscribes to those notification types and uninit unsubscribes from them. Entries still lacking
 * meta information are drawn red, and the list background turns pale pink while the JAR reports
 * incomplete meta information.
 */
package netscape.blizzard.deployment.view;

import com.netscape.server.servlet.extension.NASVector;
import com.netscape.server.servlet.extension.NTVReader;
import com.netscape.server.servlet.extension.NTVWriter;
import com.netscape.server.servlet.extension.OrderedHash;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import netscape.blizzard.IResource;
import netscape.blizzard.beanedit.AmphiDialog;
import netscape.blizzard.beanedit.BeanClassLoader;
import netscape.blizzard.beanedit.BeanEngine;
import netscape.blizzard.beanedit.DDUtils;
import netscape.blizzard.beanedit.DeploymentDescriptorEditor;
import netscape.blizzard.beanedit.NewDeploymentDescriptorDialog;
import netscape.blizzard.deployment.model.BaseContent;
import netscape.blizzard.deployment.model.ContentProperties;
import netscape.blizzard.deployment.model.IContent;
import netscape.blizzard.deployment.model.JarEditor;
import netscape.blizzard.deployment.model.PlainContent;
import netscape.blizzard.deployment.model.ZipEntryContent;
import netscape.blizzard.inspector.Inspector;
import netscape.blizzard.ntvEditor.NtvEditorSA;
import netscape.blizzard.ntvEditor.NtvModelSA;
import netscape.blizzard.util.Diagnostics;
import netscape.blizzard.util.Dialogs;
import netscape.blizzard.util.FileSystem;
import netscape.blizzard.util.Guid;
import netscape.blizzard.util.Inspectable;
import netscape.blizzard.util.OS;
import netscape.blizzard.util.RootPaths;
import netscape.blizzard.util.SortedVector;
import netscape.blizzard.util.StandardPath;
import netscape.blizzard.widget.FileChooser;
import netscape.blizzard.widget.WrapLabel;
import netscape.blizzard.widget.model.UniqueListModel;
import netscape.naf.sprocket.SprocketTree;
import netscape.naf.util.Localize;
import netscape.naf.util.Notification;
import netscape.naf.util.NotificationCenter;
import netscape.naf.util.StringUtil;
import netscape.naf.ws.ICheckBoxMenuItemSource;
import netscape.naf.ws.IPart;
import netscape.naf.ws.ITool;
import netscape.naf.ws.IView;
import netscape.naf.ws.WSDialog;
import netscape.naf.ws.WSOptionPane;
import netscape.naf.ws.Workspace;

/**
 * Lists the files contained in a JAR.
 */
public class ContentsWindow extends JFrame
	    implements IView, ICheckBoxMenuItemSource, ListSelectionListener {

    private static boolean      s_debug = Diagnostics.isEnabled(ContentsWindow.class);

    private boolean             m_debug = Diagnostics.isEnabled(this);

    private static final String NBDV = "netscape.blizzard.deployment.view";

    /**
     * Selection background for ordinary rows in ProblemCellRenderer, read from the look and feel
     * once, when the class is loaded.
     */
    private static final Color DARK_BLUE =
        UIManager.getColor("List.selectionBackground");
    /**
     * Background of the whole list while the JarEditor reports incomplete meta information;
     * changeBackground switches it back to white once that clears.
     */
    private static final Color PALE_PINK = new Color(0xFF, 0xE6, 0xDC);

    /**
     * The JAR editor whose contents we list.
     */
    protected JarEditor		_je;

    /**
     * The list component.
     */
    private JList                                m_cList;
    /**
     * Model behind m_cList, built over a SortedVector. addOneFile can replace it with a freshly
     * built model, and it then reassigns both this field and the list's model together, so code
     * should always go through this field rather than keep its own reference.
     */
    private UniqueListModel                     m_cModel;
    /**
     * Selection array saved by copy or cut. Paste re-adds these same ContentProperties objects and
     * leaves the buffer in place, so paste can be repeated; canPerformAction offers paste only
     * once this is non-null.
     */
    private Object[]                          m_cutBuffer;
    /**
     * Starting directory for the add-file chooser. It begins at the working directory, becomes the
     * project directory for a titled JAR, and then follows whatever doAdd last chose: the chosen
     * directory, or the chosen file's parent.
     */
    private String                                   m_searchDir = System.getProperty("user.dir");

    /**
     * The application name.
     */
    private String                                   m_appName;

    /**
     * The view cached in this instance.
     */
    private JComponent                                 m_compt;

    /**
     * The Workspace class singleton.
     */
    protected Workspace _ws = Workspace.getSharedInstance();

    /**
     * Value 30 * 60 = 1800, written as "timeout" under SessionInfo in a newly created appInfo.
     */
    private static Integer DFT_TIMEOUT = new Integer(30 * 60);

    private static Integer ZERO = new Integer(0);

    /**
     * Used both as a notification type handled by addFile and as the editor kind handed to
     * editNTVFile for servlet NTV files.
     */
    private static final String SERVLET_INFO = "ServletInfoFile";

    /**
     * Key in appInfo whose NASVector lists the names of servlet NTV files; updateAppInfo and
     * incrementAppInfo maintain it.
     */
    private static final String SERVLET_FILE = "ServletFiles";

    /**
     * File alteration types.
     */
    private static final int ADD_FILE = 0;
    /**
     * doAdd treats any value above ADD_FILE as a directory pick, and only ADD_SUBTREE makes
     * doAddDir recurse into subdirectories.
     */
    private static final int ADD_DIR = 1;
    private static final int ADD_SUBTREE = 2;

    /**
     * Distinguished selection modes, ordered by generality.
     */
    private static final int NO_SELECT = 0;
    private static final int SELECT = 1;
    /**
     * Shares the value 2 with ADD_SUBTREE. The switch in addOneFile matches on ADD_SUBTREE, and
     * that case adds the new row to the existing selection instead of replacing it.
     */
    private static final int SELECT_EXTENDED = 2;

    /**
     * An object to obtain unique GUIDs from.
     */
    static Guid guidGen = new Guid();

    static String LESS = "v";
    static String MORE = "^";

    /**
     * Keeps the explanation field under the incomplete-files list of askSaveIncomplete in step
     * with its selection. That list holds IContent objects directly, not ContentProperties, which
     * is why the cast works. With nothing selected the field shows a single space, so its height
     * stays the same.
     */
    class MetaInfoExplain implements ListSelectionListener {
	private JTextField _expln;

	MetaInfoExplain(JTextField expln) {
	    super();
	    _expln = expln;
	}

	public void valueChanged(ListSelectionEvent le) {
	    Object v = ((JList) le.getSource()).getSelectedValue();
	    if (v == null)
		_expln.setText(" ");
	    else
		_expln.setText(_je.explainMetaInfo((IContent) v));
	}
    }

    /**
     * Enumerates a selection array for doEJBcAll. Each ContentProperties is unwrapped into its
     * IContent, so a selection looks like the JarEditor's own enumerations of entries; other
     * elements pass through as they are.
     */
    class CPArrayEnum implements Enumeration {
	private Object[]	_elts;
	private int			_i;
	private int			_max;

	CPArrayEnum(Object[] elts) {
	    super();
	    _elts = elts;
	    _max = elts.length;
	}

	public boolean hasMoreElements() {
	    if (_i >= _max) return false;

	    return true;
	}

	public Object nextElement() {
	    Object result = _elts[_i++];
	    if ( result instanceof ContentProperties )
		return ((ContentProperties)result).getContent();
	    return result;
	}

    }

    /**
     * Create a window to list the contents of a Sprocket JAR file.
     *
     * @param je the JarEditor editing these JAR contents
     */
    public ContentsWindow(JarEditor je) {
	super();
	     // The model must exist before setJarEditor runs, because that method fills it with the
	     // JAR's current entries.
	     m_cModel = new UniqueListModel(new SortedVector());
	setJarEditor(je);

	String root;
	// A titled JAR with a project directory starts the file chooser there; an untitled JAR keeps
	// the working directory.
	if (! _je.isUntitled() &&
	        (root = _je.getProjectDir()) != null)
	    m_searchDir = root;

	NotificationCenter nc = NotificationCenter.getSharedInstance();
	// Each subscription names its handler method by string, so addFile, addStubs and changedFile
	// must stay public with a Notification parameter. uninit removes exactly these five types, so
	// a new type has to be added in both places.
	nc.addObserverByType(this, "addFile", "PropertiesFile");
	nc.addObserverByType(this, "addFile", SERVLET_INFO);
	nc.addObserverByType(this, "addFile", "appInfo.ntv");
	nc.addObserverByType(this, "addStubs", "EJB stubs and skeletons");
	nc.addObserverByType(this, "changedFile", "JAR entry changed");
	if (m_debug)
	    System.out.println("ContentsWindow<init>: " + m_searchDir);

	// Bean dialogs open in the same directory as this window's file chooser.
	AmphiDialog.setDefaultDirectory(m_searchDir);
    }

    /**
     * Associate the given JarEditor with us.
     *
     * @param je the JarEditor editing these JAR contents
     */
    protected void setJarEditor(JarEditor je) {
	// _je is set before changeBackground reads it. When this runs from the constructor, m_cList is
	// still null and the colour is not applied; initLayout applies it once the list exists.
	_je = je;

	// Each JAR entry is wrapped in a ContentProperties, which is the type the renderer and the
	// action handlers cast list values to.
	for ( Enumeration e = je.getContentFiles(); e.hasMoreElements(); )
	     m_cModel.insertElement(new ContentProperties((IContent)e.nextElement()));

	changeBackground();
    }

    /**
     * Set the application name.
     *
     * @param appName the application name
     */
    public void setAppName(String appName) {
	m_appName = appName;
    }

    /**
     * Build the list and its scroll pane; called from initWithName.
     */
    private void initLayout() {
	// The list is created here, not in the constructor, so the view's component exists only after
	// initWithName; until then getComponent returns null.
	m_cList = new JList(m_cModel);
	changeBackground();

	m_cList.setCellRenderer(
	    new ProblemCellRenderer(this));

	m_cList.addMouseListener(new CWMouseListener(m_cList));
	// Registers this window's valueChanged, which refreshes workspace selection state and the
	// status line on every selection change.
	m_cList.addListSelectionListener(this);
	m_compt = new JScrollPane(m_cList);
	getContentPane().add(m_compt);
    }

    /**
     * Forget the JAR and the listed contents.
     */
    void clear() {
	// Empties the list and drops the JAR and application name. m_cutBuffer and the notification
	// observers are left alone; uninit removes the observers right after calling this. With _je
	// null, canPerformAction disables every tag tested after its null check.
	if (m_debug)
	    System.out.println("ContentsWindow.clear");

	     m_cModel.removeAllElements();
	m_cList.invalidate();
	m_appName = null;
	_je = null;
    }

    /**
     * Our contents list has changed, stash state in Workspace.
     *
     * @param le event
     */
    public void valueChanged(ListSelectionEvent le) {
	// Order matters here: the workspace's selection-dependent state is refreshed and the status
	// line cleared first, so that updateNeeds can then fill the status with the explanation for
	// the newly selected entry.
	_ws.selectionChanged();
	_ws.validateUIStates();
	_ws.updateStatus("");
	updateNeeds((JList) le.getSource());
    }

    /**
     * Accepts a selected value that is either a raw IContent or a ContentProperties wrapper. With
     * no selection it returns at once, and the status line stays empty.
     */
    private void updateNeeds(JList list) {
	Object v = list.getSelectedValue();
	if (v == null)
	    return;
	IContent c = ( v instanceof IContent )
	                ? (IContent)v
	                : ((ContentProperties)v).getContent();
	_ws.updateStatus(_je.explainMetaInfo(c));
    }

    // IView Interface
    /**
     * An init function similar to wsInit.
     *
     * @param initData unused
     */
    public void initWithName(String initData) {
	initLayout();
    }

    /**
     * Can this IView close visually?
     * YES if its JAR is (being / no longer) edited.
     *
     * @return whether to CLOSE
     */
    public boolean willUninit() {
	// The prompt title depends on whether the whole workspace is exiting or only this JAR is
	// closing. The result of maybeDoSave decides whether the view may close.
	return maybeDoSave(_ws.isExiting()
	                   ? Localize.getString("kds", "menuItmExit")
	                   : Localize.getString("deploy", "dlgCloseJar"));
    }

    public void uninit() {
	// The list is cleared before the observers are removed.
	clear();

	NotificationCenter nc = NotificationCenter.getSharedInstance();
	nc.removeObserverByType(this, "PropertiesFile");
	nc.removeObserverByType(this, SERVLET_INFO);
	nc.removeObserverByType(this, "appInfo.ntv");
	nc.removeObserverByType(this, "EJB stubs and skeletons");
	nc.removeObserverByType(this, "JAR entry changed");
    }

    /**
     * Tags are tested in order. view*, insert_*, inspector, selectAll, appInfoEdit, close and
     * EJBcAll are enabled even with no JAR, find* is always disabled, and every later tag needs a
     * JAR. A tag that matches nothing returns false.
     */
    public boolean canPerformAction(String tag) {
	Object[] ary = m_cList.getSelectedValues();
	int length = ary.length;
	Object v = m_cList.getSelectedValue();

	if (tag.startsWith("view")) {
	    return true;
	} else if (tag.startsWith("insert_")) {
	    return true;
	} else if (tag.startsWith("find")) {
	    return false;
	} else if (tag.equals("inspector") || tag.equals("selectAll")
	               || tag.equals("appInfoEdit") || tag.equals("close")
	               || tag.equals("EJBcAll")) {
	    return true;
	} else if (_je == null) {
	    return false;
	} else if (tag.startsWith("save")) {
	    return true;
	} else if (tag.equals("paste")) {
	    if (m_cutBuffer == null)
		return false;
	    return true;
	} else if (tag.equals("copy") || tag.equals("cut")
	               || tag.equals("remove")) {
	    if (v == null)
		return false;
	    return true;
	} else if (tag.equals("svltEdit")) {
	    if (v == null)
		return false;
	    // Needs exactly one selected entry whose type is a class or NTV file. For example, one
	    // selected class file gives true, and two selected class files give false.
	    int t = ((ContentProperties) v).getContent().getNABType();
	    return (length != 1 || (t != IResource.TYPE_CLASS
	                            && t != IResource.TYPE_NTV))
	           ? false
	           : true;
	} else if (tag.equals("newBean")) {
	    if (v == null)
		return false;
	    return true;
	} else if (tag.equals("EJBc")) {
	    if (v == null)
		return false;
	    // A non-null v means at least one entry is selected. Only the last element of the
	    // selection array is checked, so the result depends on that entry being a bean properties
	    // file.
	    if ( length-- > 0 )
		if ((((ContentProperties) ary[length]).getContent().getNABType()
		        == IResource.TYPE_BEANPROPS))
		    return true;
		else
		    return false;
	} else if (tag.equals("beanEdit")) {
	    // Needs exactly one selected entry, and it must be a bean properties file; with one entry
	    // selected, v is that entry.
	    return (length == 1
	            && ((ContentProperties) v).getContent().getNABType()
	            == IResource.TYPE_BEANPROPS) ? true : false;
	} else if (tag.equals("deploy")) {
	    // Deploying needs a JAR that has a path on disk, so an untitled JAR is refused.
	    return (_je.isUntitled() ? false : true);
	}
	return false;
    }

    /**
     * @param tag of the action to perform, like "selectAll"
     * @param data extra information, or null
     */
    public void performAction(String tag, Object data) {
	if (m_debug)
	    System.out.println("ContentsWindow.performAction: " + tag);

	// The selection is read once. Cut copies this array and then removes the same entries.
	Object[] ary = m_cList.getSelectedValues();

	if (tag.equals("cut")) {
	    doCopy(ary);
	    doRemove(ary, tag);
	} else if (tag.equals("selectAll"))
	    doSelectAll();
	else if (tag.equals("copy"))
	    doCopy(ary);
	else if (tag.equals("paste"))
	    doPaste();
	else if (tag.equals("insert_f"))
	    doAdd(ADD_FILE);
	else if (tag.equals("insert_d"))
	    doAdd(ADD_DIR);
	else if (tag.equals("insert_s"))
	    doAdd(ADD_SUBTREE);
	else if (tag.equals("remove"))
	    doRemove(ary, tag);
	else if (tag.equals("deploy")) {
	    // Before deploying, an open packager window saves its own state, then the JAR itself may
	    // be saved. Deployment starts only if the JAR file can be read.
	    IPart p = _ws.getPartNamed("PkgrWindow");
	    if ( p instanceof PkgrWindow ) {
		if (! ((PkgrWindow)p).doSaveMost())
		    return;
	    }
	    if (! maybeDoSave(Localize.getString("deploy", "dlgDeployJar")))
		return;

	    String jarPath = _je.getJARPath();
	    File file = FileSystem.getReadableFile(jarPath,
	                                           Localize.getString("deploy", "dlgDeployJar"));

	    if (file != null)
		doDeploy(jarPath);
	} else if (tag.startsWith("view"))
	    m_cList.repaint();
	else if (tag.equals("inspector"))
	    doInspector((String) data);
	else if (tag.equals("saveList"))
	    doSaveList();
	else if (tag.startsWith("save"))
	    doSave(tag);
	else if (tag.equals("close")) {
	    if (! maybeDoSave(Localize.getString("deploy", "dlgCloseJar")))
		return;

	    // Runs only once the save prompt lets the close go on; the JAR is dropped and the window
	    // is removed from the workspace.
	    _je = null;
	    _ws.removePart(this);
	} else if (tag.equals("newBean")) {
	    doNewBean(ary);
	} else if (tag.equals("beanEdit")) {
	    // beanEdit re-checks the type, because the tag can reach here without canPerformAction. A
	    // part registered under the file's source path is asked to save; otherwise newBPE supplies
	    // the shared editor. The file is loaded only once all three bean classes can be loaded.
	    IContent c = ((ContentProperties) ary[0]).getContent();
	    if (c.getNABType() != IResource.TYPE_BEANPROPS) {
			Dialogs.dialogOK(Localize.getString("deploy", "dlgEditBean"),
			   Localize.getString("deploy", "msgNeedBPFile"));
			return;
	    }
	    String src = c.getSourcePath();
	    BeanPropEd bpe = (BeanPropEd) _ws.getPartNamed(src);
	    if (bpe == null)
			bpe = newBPE();
	    else
			bpe.getBeanEdit().promptForSave();

	    if (findBeanClasses(src))
			bpe.getBeanEdit().load(src);
	} else if (tag.equals("svltEdit")) {
	    doEditServlet(((ContentProperties) m_cList.getSelectedValue())
	                      .getContent());
	} else if (tag.equals("appInfoEdit")) {
	    doUpdateAppInfo(true);
        } else if (tag.equals("EJBcAll")) {
            // Passes every JAR entry listed for type code 13. doEJBcAll itself skips anything that
            // is not a bean properties file.
            doEJBcAll(_je.listContentFilesByType(13));
	} else if (tag.equals("EJBc")) {
            // Passes only the selected entries, unwrapped by CPArrayEnum.
            doEJBcAll(new CPArrayEnum(ary));
	} else
	    Dialogs.dialogOK("ContentsWindow", tag
	                     + " is, in a sense, her grandson.");

	// Every branch that does not return early ends by recolouring, because most actions can change
	// whether the JAR's meta information is incomplete.
	changeBackground();
    }

    private void changeBackground() {
	// The null check covers calls made before initLayout has built the list, such as the one from
	// setJarEditor in the constructor.
	if ( m_cList != null )
	    m_cList.setBackground(
	        _je != null && _je.hasIncompleteMetaInfo()
	        ? PALE_PINK
	        : Color.white);
    }

    /**
     * Scan a bean properties file for mentioned classes, making sure
     * they are in scope for new dynamic loads.
     *
     * @param path of file with extension .properties
     * @return success of loading all three classes
     */
    private boolean findBeanClasses(String path) {
	// Reads three class-name properties from the file. Any class the JarEditor cannot load
	// triggers askPlausibleClassFile and then a single retry. For example, if the home interface
	// still fails after the user picks a file, false is returned and the remote interface is not
	// tried.
	Properties props = new Properties();

	try {
	    props.load(new FileInputStream(path));
	    String[] classProps = { "EnterpriseBeanClassName",
	                            "HomeInterfaceClassName", "RemoteInterfaceClassName", };
	    for ( int i = 0; i < classProps.length; i++ ) {
		String cn = props.getProperty(classProps[i]);
		if (! _je.loadClassNamed(cn)) {
		    askPlausibleClassFile(cn);
		    if (! _je.loadClassNamed(cn))
			return false;
		}
	    }
	} catch (IOException e) {
	    e.printStackTrace();
	}
	return true;
    }

    /**
     * Offers the JarEditor's candidate files for a class name. A confirmed pick adds the directory
     * that holds the class's package tree to the bean class path. No candidates, a dialog answer
     * other than 0, or no selection leaves the class path unchanged.
     */
    private void askPlausibleClassFile(String cn) {
	Vector candidates = _je.guessClassNamed(cn);
	if (candidates.isEmpty())
	    return;

	SprocketTree tree = new SprocketTree();
	JList list = new JList(candidates);

	tree.addInstance("fileList", new JScrollPane(list));
	tree.addInstance("caption", new WrapLabel(Localize.formatString(
	    "deploy", "lbWhichClassFile", cn)));
	try {
	    // Fills the tree from the "guessClass" layout. A failure is only printed, and the dialog
	    // still shows whatever was added.
	    _ws.getSprocketNamed(NBDV, "guessClass", tree);
	} catch (Exception e) {
	    e.printStackTrace();
	}

	if (Dialogs.dialogYesNoCancel(Localize.getString("deploy",
	                                                 "dlgWhichClassFile"), tree.getContainer()) != 0)
	    return;

	String chosen = (String) list.getSelectedValue();
	if (chosen == null)
	    return;

	// Cuts the class's relative path off the chosen file. With '/' as separator, cn "com.x.Y"
	// gives tail "com/x/Y.class", and a chosen "/lib/com/x/Y.class" leaves "/lib/".
	String tail = cn.replace('.', File.separatorChar) + ".class";
	chosen = chosen.substring(0, chosen.length() - tail.length());

	BeanClassLoader.addClassDir(RootPaths.toLocalPath(chosen));
    }

    /**
     * Returns false when the dialog is closed without a choice, or when option 0 does not save.
     * Options 1 and 2 allow the action to go on.
     */
    boolean maybeDoSave(String action) {
	// With no JAR, or nothing unsaved, the action goes on with no prompt.
	if (_je == null || ! _je.needsSaving())
	    return true;

	int choice;
	String[] options = Localize.getStringArray("deploy", "qMaybeSave");

	// options[1] is the default button, so pressing the default writes only the contents list.
	choice = WSOptionPane.showOptionDialog(
	             Localize.getString("deploy", "qSaveJARFirst"),
	             action, JOptionPane.DEFAULT_OPTION,
	             JOptionPane.QUESTION_MESSAGE, null, options,
	             options[1]);

	switch (choice) {
	case 0:
	    // If the full save fails or is cancelled, the caller's action stops too.
	    if (! doSave("save"))
		return false;
	    break;
	case 1:
	    // Choice 1 writes only the contents list through saveDXM and lets the action go on with
	    // the JAR itself unsaved.
	    doSaveList();
	    break;
	case 2:
	    break;
	default:	// dialog closed without a choice
	    return false;
	}

	return true;
    }

    private void doSaveList() {
	String dt = "";
	String msg;
	try {
	    // saveDXM returns a message to show, or null, in which case no dialog appears.
	    msg = _je.saveDXM();
	} catch (IOException e) {
	    e.printStackTrace();
	    msg = Localize.formatString("kds", "msgUnableToSave", dt, e
	                                .toString());
	}

	if (msg == null)
	    return;

	Dialogs.dialogOK(Localize.getString("deploy", "dlgSaveContentsList"),
	                 msg);
    }

    private boolean doSave(String action) {

	// An untitled JAR, or Save As, first asks for a path in the shared save chooser. The suggested
	// file is the application name plus ".jar" inside the project directory.
	if (_je.isUntitled() || action.equals("saveAs")) {
	    FileChooser fc = FileChooser.sharedSaveFileChooser();
	    String jarPath;

	    jarPath = _je.getProjectDir();
	    fc.setDirectory(jarPath);
	    fc.setSelectedFile(new File(jarPath, m_appName + ".jar"));
	    fc.setShownType("", "*.jar", null);
	    if (fc.showDialog(_ws.getFrame()) == -1)
		return false;
	    File nt = fc.getSelectedFile();
	    if (nt == null)
		return false;

	    // The extension is stripped before setJARPath. For example, "/out/shop.jar" becomes
	    // "/out/shop". The last dot anywhere in the path is used, so a path without one stays as
	    // it is.
	    jarPath = nt.getPath();
	    int lastDot = jarPath.lastIndexOf('.');
	    if (lastDot != -1)
		jarPath = jarPath.substring(0, lastDot);

	    _je.setJARPath(jarPath);
	}

	boolean cancel = false;
	// Without an appInfo, accepting the prompt writes a default appInfo to disk and the save goes
	// on. Cancelling opens a default one in the editor and stops the save.
	if (findAppInfo() == null) {
	    cancel = (Dialogs.dialogOKCancel(
	                  Localize.getString("deploy", "dlgEditAppI"), Localize
	                  .getString("deploy", "qEditAppInfo")) != 0);
	}
	// With an appInfo already present, cancel stays false, and the merged appInfo is rewritten on
	// disk before the JAR is saved.
	doUpdateAppInfo(cancel);
	if (cancel)
	    return false;

	// verify any pkgr view list
	IPart p = _ws.getPartNamed("PkgrWindow");
	if ( p instanceof PkgrWindow ) {
	    if (! ((PkgrWindow)p).doSaveMost())
		return false;
	}

	// The remaining gates run in this order: rootless entries, incomplete meta information, then
	// the filter dialog. Any answer other than OK stops the save with false.
	if (_je.hasRootlessContent() && ! askSaveRootless())
	    return false;

	if (_je.hasIncompleteMetaInfo() && ! askSaveIncomplete())
	    return false;

	if (DeployJars.doFilterDialog(_je, Localize.getString("deploy",
	                              "dlgSaveJar")) != 0)
	    return false;

	String msg;

	String jarPath = _je.getJARPath();
	try {
	    // The contents list is written before the JAR. The same dialog reports either outcome of
	    // save, and only an IOException produces the "unable to save" message.
	    _je.saveDXM();
	    boolean saved = _je.save();
	    msg = Localize.formatString("kds", saved ? "msgFileSaved"
	                                : "msgNoCanSave", jarPath);
	    Dialogs.dialogOK(Localize.getString("deploy", "dlgSaveJar"), msg);

	    return saved;
	} catch (IOException e) {
	    e.printStackTrace();
	    msg = Localize.formatString("kds", "msgUnableToSave", jarPath, e
	                                .toString());
	    Dialogs.dialogOK(Localize.getString("deploy", "dlgSaveJar"), msg);
	}

	return false;
    }

    private boolean askSaveRootless() {
	if (Dialogs.dialogOKCancel(
	        Localize.getString("deploy", "dlgSaveJar"),
	        Localize.getString("deploy", "qSaveRootless")) != 0)
	    return false;
	return true;
    }

    /**
     * Show the files still missing meta information and offer to
     * continue saving the JAR.
     *
     * @return whether to continue
     */
    public boolean askSaveIncomplete() {
	// Gathers every JAR entry that still needs meta information, shows them red in a scrolling
	// list with an explanation field below, and continues only on the first option, "Save".
	SortedVector moreInfoNeeded = new SortedVector();

	for ( Enumeration e = _je.getContentFiles(); e.hasMoreElements(); ) {
	    IContent c = (IContent) e.nextElement();
	    if (_je.needsMetaInfo(c))
	        moreInfoNeeded.insertElement(c);
	}
	JList list = new JList(new UniqueListModel(moreInfoNeeded));
	list.setForeground(Color.red);
	list.setBackground(Color.white);

	WrapLabel l = new WrapLabel(Localize.getString("deploy",
	                                              "qSaveJarIncomplete"));
	JTextField expln = new JTextField(Localize.getString("deploy",
	                                                     "msgExplainIt"));
	list.addListSelectionListener(new MetaInfoExplain(expln));

	JPanel jp = new JPanel(new BorderLayout(2, 1));
	jp.add("North", l);
	jp.add(new JScrollPane(list));
	jp.add("South", expln);

	if (WSOptionPane.showOptionDialog(jp, Localize.getString("deploy",
	                                  "dlgSaveJar"), JOptionPane.DEFAULT_OPTION,
	                                  JOptionPane.QUESTION_MESSAGE, null, new String[]{"Save",
	                                          "Cancel"}, "Save") != 0)
	    return false;
	return true;
    }

    /**
     * Create a new EJB descriptor from the selected class files,
     * unhooking them from other meta files along the way.
     *
     * @param objAry array of contentfiles
     */
    private void doNewBean(Object[] objAry) {
	String dlgName = Localize.getString("deploy", "dlgNewBean");
	String	g;
	// guidGen is a shared static generator. newGuid and getGuid are paired under its lock, so
	// concurrent callers cannot read each other's GUID.
	synchronized (guidGen) {
	    guidGen.newGuid();
	    g = guidGen.getGuid().toString();
	}

	// An already open bean editor is asked to save its current document first; a refusal aborts
	// the new bean.
	BeanPropEd bpe = oldBPE();
	if (bpe != null && ! bpe.getBeanEdit().promptForSave())
	    return;

	Vector homes = new Vector();
	Vector iclasses = new Vector();
	Vector refs = new Vector();

	// categoriseClasses fills the three vectors from the selection. Any unlinking of meta files it
	// asks about happens before the emptiness check below.
	categoriseClasses(dlgName, objAry, refs, homes, iclasses);
	if ( refs.isEmpty() && homes.isEmpty() && iclasses.isEmpty() ) {
	    Dialogs.dialogOK(dlgName, Localize.getString("deploy",
	                     "msgNeedBeanClass"));
	    return;
	}

	// offer every class file where no candidate was found
	if ( refs.isEmpty() || homes.isEmpty() || iclasses.isEmpty() ) {
	    // One shared vector of source paths for type code 9 stands in for each empty category.
	    Vector everything = e2v(_je.listContentFilesByType(
	                                9));

	    if ( refs.isEmpty() )
		refs = everything;
	    if ( homes.isEmpty() )
		homes = everything;
	    if ( iclasses.isEmpty() )
		iclasses = everything;
	}

	NewDeploymentDescriptorDialog dialog;
	try {
	    dialog = NewDeploymentDescriptorDialog.makeNDDD
	                 (this, g, refs, homes, iclasses);
	} catch ( ClassFormatError e ) {
	    Dialogs.dialogOK(dlgName, e.toString(), 0);
	    System.err.println(e.toString());
	    e.printStackTrace();
	    return;
	}
	if ( dialog == null ) {
	    Dialogs.dialogOK(dlgName,
	                     Localize.getString("beanedit", "Could_Not_Find_Classes"), 0);
	    return;
	}
	// Both the dialog's OK button and the dialog's own OKaction check must succeed.
	if ( Dialogs.dialogOKCancel(dlgName,
	                            dialog.getContentPane()) != 0
	        || ! dialog.OKaction() )
	    return;

	// All four choices are required; a missing one ends the command without creating an editor.
	if ( dialog.getRemoteClass() == null ) return;
	if ( dialog.getHomeClass() == null ) return;
	if ( dialog.getImplementationClass() == null ) return;
	if ( dialog.getGUID() == null ) return;

	if (bpe == null)
	    bpe = newBPE();

	// The selected files are remembered and the file name cleared, so the editor holds a new
	// descriptor with no file. It is marked dirty so that it will be saved.
	bpe.rememberFiles(objAry);
	bpe.setFile(null);
	DeploymentDescriptorEditor ddEditor =
	    bpe.getBeanEdit().getDDEditor();
	ddEditor.load(DDUtils.makeDefaultEBDeploymentDescriptor(
	                  dialog.getRemoteClass(), dialog.getHomeClass(),
	                  dialog.getImplementationClass(),
	                  dialog.getGUID()));
	ddEditor.setDirty(true);
    }

    /**
     * partition the selected content files to potential interface classes.
     * @param title of error dialogs
     * @param objAry of list selections
     * @param refs, to receive remote interface files
     * @param homes, to receive home interface files
     * @param iclasses, to receive implementation class files
     */
    private void categoriseClasses(String title, Object[] objAry, Vector refs, Vector homes, Vector iclasses) {
	// Walks the selection from last to first and considers only class files. Each loadable class
	// is put into every vector whose EJB type it is assignable to, so one class can appear in
	// several.
	int i = objAry.length;
	while ( i-- > 0 ) {
	    IContent c = ((ContentProperties) objAry[i]).getContent();
	    if (c.getNABType() == IResource.TYPE_CLASS) {

		IContent mc = _je.getMetaFile(c);
		if (mc != null) {
		    String msg = "qSwitchBean";
		    if (mc instanceof IContent && mc.getNABType() == IResource.TYPE_NTV)
				msg = "qSvlt2Bean";

		    // Cancelling returns at once, so files visited earlier stay in the vectors. Confirming
		    // unlinks the class from its current meta file.
		    if (Dialogs.dialogOKCancel(
		            title,
		            Localize.formatString("deploy", msg,
		                                  c.toString(), mc.toString())) != 0)
			return;

		    _je.setMetaFile(c, null);
		}

		if (m_debug)
		    System.out.println("ContentsWindow.doNewBean: " + c + " "
		                       + c.getType() + " " + c.getNABType());

		String dst = c.getSourcePath();
		String cn = RootPaths.truncateDir(BeanClassLoader.getClassDirs(), dst);
		// cnValid is true when truncation shortened dst, meaning dst lies under one of the bean
		// class directories.
		boolean cnValid = (cn.length() == dst.length()) ? false : true;
		// Turns the relative path into a dotted name. For example, "com/x/Foo.class" becomes
		// "com/x/Foo" and then "com.x.Foo".
		int lastDot = cn.lastIndexOf('.');
		if (lastDot != -1)
		    cn = cn.substring(0, lastDot);
		cn = cn.replace('/', '.');

		// skip generated ejb_ classes
		if (cn.regionMatches(cn.lastIndexOf('.') + 1, "ejb_", 0, 4))
		    continue;

		// For a class outside the bean class directories, a failed load may lead to a prompt that
		// extends the class path. The relative name is then computed again against the updated
		// directories.
		if (! cnValid) {
		    try {
			BeanClassLoader.getSharedInstance().loadFile(dst);
		    } catch (ClassNotFoundException e) {
			e.printStackTrace();
			maybeUpdateClassPath(dst, title);
		    }
		    cn = RootPaths.truncateDir(BeanClassLoader.getClassDirs(), dst);
		}
		// What remains of dst after removing the relative part is its class root directory, which
		// becomes the default for bean dialogs.
		String sourceDir = dst.substring(0, dst.length() - cn.length());

		AmphiDialog.setDefaultDirectory(sourceDir);

		Class cClass = null;
		try {
		    cClass = BeanClassLoader.getSharedInstance().loadFile(dst);
		} catch (ClassFormatError e) {
		    e.printStackTrace();
		} catch (ClassNotFoundException e) {
		    e.printStackTrace();
		}

		if (cClass == null)
		    continue;

 		if (JarEditor.EJB_IMPL.isAssignableFrom(cClass))
		    iclasses.addElement(dst);
 		if (JarEditor.EJB_HOME.isAssignableFrom(cClass))
		    homes.addElement(dst);
 		if (JarEditor.EJB_REMOTE.isAssignableFrom(cClass))
		    refs.addElement(dst);
	    }
	}
    }

    /**
     * Extract source paths from listing of files.
     *
     * @param filesl files to choose from
     * @return Vector of source paths
     */
    private Vector e2v(Enumeration filesl) {
	Vector result = new Vector();

	for ( ; filesl.hasMoreElements(); )
	    result.addElement(
	        ((IContent) filesl.nextElement()).getSourcePath());
	return result;
    }

    /**
     * Ask for fully-qualified class name of a bean interface.
     *
     * @param title of the dialog
     * @param className offered default value
     * @param fileName value used for "for file" label
     * @return class name or null if canceling
     */
    public static String askClassName (String title, String className, String fileName) {
        SprocketTree tree = new SprocketTree();
        try {
            Workspace.getSharedInstance().getSprocketNamed(NBDV, "className", tree);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((JLabel) tree.getInstance("fname")).setText(Localize.formatString(
            "deploy", "lbClassName4Bean", fileName));

        JTextField cNameTF = (JTextField) tree.getInstance("cname");

        // Strips a leading "(...)" prefix and the separator right after it. With '/' as separator,
        // "(apps)/com/x/Y" has its ')' at 5; 6 holds '/', so the text from 7, "com/x/Y", is kept.
        // Without that separator, the text from 6 is kept.
        if (className.startsWith("(")) {
            int lastParen = className.indexOf(')');
            lastParen++;
            if (className.length() <= lastParen ||
                    className.charAt(lastParen) != File.separatorChar)
                lastParen--;
            className = className.substring(lastParen + 1);
        }
        cNameTF.setText(className);

        if (Dialogs.dialogOKCancel(title, tree.getContainer()) != 0) {
            return null;
        }

        // Blank input is treated like cancelling and returns null.
        String result = cNameTF.getText().trim();
        if (result.length() == 0)
            return null;

        return result;
    }

    private BeanPropEd oldBPE() {
	// Every bean editor is registered under the single part name "Bean Prop Ed", so there is at
	// most one.
	return (BeanPropEd) _ws.getPartNamed("Bean Prop Ed");
    }

    private BeanPropEd newBPE() {
	BeanPropEd bpe = (BeanPropEd) _ws.getPartNamed("Bean Prop Ed");
	if (m_debug)
	    System.out.println("ContentsWindow.newBPE: " + bpe);

	// A missing editor is created and registered. An existing one is made visible and asked to
	// save its current document.
	if (bpe == null) {
	    bpe = new BeanPropEd();
	    _ws.addPart(bpe, "Bean Prop Ed");
	    if (m_debug)
		System.out.println(" ContentsWindow.newBPE: " + bpe);
	} else {
	    _ws.setViewVisible(bpe, true);
	    bpe.getBeanEdit().promptForSave();
	}

	return bpe;
    }

    /**
     * Create a new servlet META-INF description, if necessary.
     *
     * @param c the file to describe or to find one for
     */
    private void doEditServlet(IContent c) {
	// Picks the NTV data to edit: an NTV file is read as it is, and a class file uses its NTV meta
	// file or a fresh default description. Any other type gets a message and no editor.
	OrderedHash ht = null;
	boolean newInfo = false;

	// A read failure leaves ht null, and the check further down then returns without opening an
	// editor.
	if ( c.getNABType() == IResource.TYPE_NTV ) {
	    try {
		ht = NTVReader.readNTVFromReader(c.getBufferedReader());
	    } catch ( IOException e ) {
	        e.printStackTrace();
	    }
        } else if ( c.getNABType() == IResource.TYPE_CLASS ) {
	    IContent mc = _je.getMetaFile(c);
	    // A class already described by an NTV meta file edits that file instead.
	    if (mc instanceof IContent && mc.getNABType() == IResource.TYPE_NTV ) {
		doEditServlet (mc);
		return;
	    }

	    if (mc != null) {
		// A class linked to some other meta file must be unlinked first, with the user's consent.
		if (Dialogs.dialogOKCancel(
		        Localize.getString("deploy", "dlgEditSvlt"),
		        Localize.formatString("deploy", "qBean2Svlt",
		                              c.toString(), mc.toString())) != 0)
		    return;
		_je.setMetaFile(c, null);
	    }

	    ht = createDefaultServletInfo(c,
	                                  _je.getProjectName());

	    // A new description is marked unsaved, so the editor opens dirty.
	    newInfo = true;
	} else {
	Dialogs.dialogOK(Localize.getString("deploy", "dlgEditSvlt"),
	                 Localize.getString("deploy", "msgNeedSvlt"));
	}

	// appInfo.ntv is refused here, even after it has been read; it is edited through appInfoEdit
	// instead.
	if (c.getSourcePath().endsWith("appInfo.ntv")) {
	    Dialogs.dialogOK(Localize.getString("deploy", "dlgEditSvlt"),
	                     Localize.getString("deploy", "msgNotAppInfo"));
	    return;
	}

	if (ht == null)
	    return;

	IContent temp = c;

	if (c.getNABType() == IResource.TYPE_CLASS) {
	    // A class gets a new NTV file named after it in the project's ntv directory. For example,
	    // ".../Foo.class" becomes the project directory plus "ntv", a separator and "Foo.ntv".
	    String bp = _je.getProjectDir() + "ntv";
	    bp += File.separator + StringUtil.getPathWithoutExtension(
	                StringUtil.getLastPathComponent(c.getSourcePath()))
	          + ".ntv";
	    if (m_debug)
		System.out.println("ContentsWindow.doEditServlet: " + bp);

	    temp = new PlainContent(bp, IResource.TYPE_NTV);
	}

	// The editor receives the original entry's destination path, so it records the servlet itself,
	// not the NTV file.
	editNTVFile(temp, SERVLET_INFO, ht, newInfo, c.getDestinationPath());
    }

    /**
     * Builds a default servlet description keyed by the servlet's name. Under that key are
     * ServletRegistryInfo with group, enable flag and a fresh GUID; ServletRunnerInfo with the
     * class path; ServletData with cache settings, one sample parameter and a submit handler; and
     * InitArgs with one sample argument.
     */
    private static OrderedHash createDefaultServletInfo(IContent c, String appName) {
	String uri = StandardPath.getNameFromStandardPath(RootPaths
	                                       .toStandardPath(c.getSourcePath()));

	String guid;
	synchronized (guidGen) {
	    guidGen.newGuid();
	    guid = guidGen.getGuid().toString();
	}

	OrderedHash ht = new OrderedHash();
	OrderedHash inner = new OrderedHash();
	ht.put(uri, inner);

	OrderedHash itemOut = new OrderedHash();
	inner.put("ServletRegistryInfo", itemOut);
	NASVector group = new NASVector();
	group.addElement(appName);
	itemOut.put("group", group);
	itemOut.put("enable", "y");
	itemOut.put("guid", guid);

	OrderedHash def = new OrderedHash();
	inner.put("ServletRunnerInfo", def);

	// The servlet name is also passed as the dialog title for any class path prompt in
	// getPkgrClassName.
	String cn = getPkgrClassName(c, true, uri);
	def.put("ServletClassPath", cn);

	def = new OrderedHash();
	inner.put("ServletData", def);

	def.put("CacheTimeOut", new Integer(3));
	def.put("CacheSize", new Integer(3));
	def.put("CacheCriteria", "");
	def.put("RequiredSessionVars", new NASVector());
	OrderedHash params = new OrderedHash();
	def.put("Parameters", params);

	// placeholder parameter
	OrderedHash arg1 = new OrderedHash();
	params.put("arg1", arg1);
	arg1.put("inputRequired", "y");
	arg1.put("inputRule", "VALIDATE_REQUIRED + VALIDATE_TYPENONE");

	OrderedHash actions = new OrderedHash();
	def.put("FormActionHandlers", actions);
	actions.put("submit", "OnSubmit");

	def = new OrderedHash();
	inner.put("InitArgs", def);

	def.put("arg1", "value1");

	return ht;
    }

    /**
     * Get a package and class name for a content file relative to the
     * class path, possibly asking the user to extend the class path.
     */
    private static String getPkgrClassName(IContent c, boolean askUser, String appName) {
	if (appName.length() == 0)
	    appName = Localize.getString("deploy", "dlgClassPath");

	String cp = StringUtil.getPathWithoutExtension(
	                        c.getSourcePath());

	// Strips the first bean class directory that contains the path. Equal lengths afterwards mean
	// the file lies outside them all.
	String pkgAndCN = RootPaths.truncateDir(BeanClassLoader
	                                        .getClassDirs(), cp);

	if (askUser && pkgAndCN.length() == cp.length()) {
	    if (appName.length() == 0)
		appName = Localize.getString("deploy", "dlgClassPath");

	    // After the user extends the class path, the name is computed once more with askUser
	    // false, which prevents a second prompt.
	    if (maybeUpdateClassPath(
	            StringUtil.getPathWithoutLastPathComponent(cp),
	            appName))
		return getPkgrClassName(c, false, appName);
	}

	// For example, a relative "com/x/Servlet" becomes "com.x.Servlet".
	return pkgAndCN.replace('/', '.');
    }

    /**
     * Update the appInfo.ntv with the current servlet files, creating
     * a default one if there is none, and either edit or write it.
     */
    private void doUpdateAppInfo(boolean isEditing) {
	String appInfo = "appInfo.ntv";
	OrderedHash ntvContents = null;
	boolean newInfo = false;

	// Reads the existing appInfo if there is one and merges in the current servlet NTV names.
	// Without one, or if the read fails, a default is created.
	IContent cc = findAppInfo();
	if (m_debug)
	    System.out.println("ContentsWindow.doUpdateAppInfo (" + isEditing
	                      + "): found " + cc);

	if (cc != null) {
	try {
	    ntvContents = NTVReader.readNTVFromReader(
	                          cc.getBufferedReader());
	    updateAppInfo(ntvContents);
	} catch (IOException e) {
	    e.printStackTrace();
	}
	}
	if (ntvContents == null) {
	ntvContents = createDefaultAppInfo();
	newInfo = true;

	// A new appInfo goes to the project's ntv directory on disk. Its JAR destination is set under
	// ${NAS_APPROOT}, in the project's ntv directory.
	cc = new PlainContent(_je.getProjectDir() + "ntv" + File.separator
	                      + appInfo);
	((PlainContent) cc).setDestinationFullPath("${NAS_APPROOT}/"
	        + _je.getProjectName() + "/ntv/" + appInfo);
	if (m_debug)
	    System.out.println("ContentsWindow.doEditAppInfo: " + cc.getSourcePath());
	}

	if (isEditing) {
	// When editing, the data goes into an NTV editor, which opens dirty if the appInfo is new.
	editNTVFile(cc, "appInfo.ntv", ntvContents, newInfo, appInfo);
	} else try { // just write to disk
	// A JAR-backed entry is written to the file created for it, a loose entry to its source path.
	// Missing parent directories are created first.
	File dest = cc instanceof ZipEntryContent
	            ? cc.createFile()
	            : new File(cc.getSourcePath());

	if (! dest.exists())
	    new File(dest.getParent()).mkdirs();

	NTVWriter.writeObjectToWriter(new BufferedWriter(
	                                  new FileWriter(dest)), ntvContents);

	// An existing appInfo is only rewritten. A new one is also added to the JAR, selected, and the
	// user is told a default was written.
	if (! newInfo)
	    return;

	    addOneFile(cc, SELECT);
	    Dialogs.dialogOK(Localize.getString("deploy", "dlgEditAppI"),
	                     Localize.getString("deploy", "msgDftAppInfo"));
	} catch (IOException e) {
	    e.printStackTrace();
	}
    }

    private void incrementAppInfo(IContent c, boolean add) {
	// Adds or removes one servlet NTV name in appInfo's ServletFiles and writes the file back.
	// Nothing happens if there is no readable appInfo, or if c is the appInfo itself.
	IContent cc = findAppInfo();
	OrderedHash ht = null;

	if (cc != null) {
	try {
	    ht = NTVReader.readNTVFromReader(
	                                  cc.getBufferedReader());
	} catch (IOException e) {
	    e.printStackTrace();
	}
	}

	if (ht == null || c == cc)
	    return;

	// an open appInfo editor owns the file; send the user there
	NtvEditorSA nev = (NtvEditorSA) _ws.getPartNamed("appInfo.ntv");
	// An open appInfo editor holds the data, so instead of writing the file, the user is told to
	// make the change there and that editor is brought forward.
	if (nev != null) {
	    String n = StandardPath.getNameFromStandardPath(c
	                       .getDestinationPath());
	    Dialogs.dialogOK(Localize.getString("deploy", "dlgRemoveFile"),
	                     Localize.formatString("deploy", add ? "msgAddMetaFile"
	                                           : "msgRemoveMetaFile", n));
	    _ws.makeActiveView(nev);
	    return;

	} else {

	String n = StandardPath.getNameFromStandardPath(c
	               .getDestinationPath());

	Object v = ht.get(SERVLET_FILE);
	// Without a ServletFiles vector in the file, nothing is changed.
	if (! (v instanceof NASVector))
	    return;

	NASVector nv = (NASVector) v;
	if (add) {
	    // Adding skips a name already listed. Removing takes out a listed occurrence of the name.
	    if (! nv.contains(n))
		nv.addElement(n);
	} else
	    nv.removeElement(n);
	ht.put(SERVLET_FILE, nv);

	if (cc != null) {
	    try {
		File dest = cc instanceof ZipEntryContent
	                        ? cc.createFile()
	                        : new File(cc.getSourcePath());

		if (! dest.exists())
		    new File(dest.getParent()).mkdirs();
		NTVWriter
		.writeObjectToWriter(new BufferedWriter(
		                         new FileWriter(dest)), ht);
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	}
	}
    }

    /**
     * Edit an appInfo.ntv or servlet.ntv via stock NtvEditor.
     *
     * @param c the file to edit
     * @param viewType the kind of NTV editor to create
     * @param dovs the document model to edit
     * @param newInfo whether the information has not been saved yet
     * @param destPath the logical path in the JAR for writing
     */
    protected void editNTVFile(IContent c, String viewType, OrderedHash dovs, boolean newInfo, String destPath) {
	String fname = c.getSourcePath();
	// The title is the path relative to the apps base path.
	String title = RootPaths.truncateDir(BaseContent.getBasePath(IContent.ROOT_APPS), fname);

	String partName = fname;
	// Every appInfo.ntv shares one part name, which lets incrementAppInfo find an open appInfo
	// editor whatever its path. Other files use their full path as part name.
	if (fname.endsWith("appInfo.ntv"))
	    partName = "appInfo.ntv";
	NtvEditorSA ne = (NtvEditorSA) _ws.getPartNamed(partName);

	if ( ne == null ) {
        ne = new NtvEditorSA(viewType);
        ne.setFileName(fname);
	ne.setTitle(title);
	ne.setServlet(destPath);
	_ws.addPart(ne, partName);
	} else {
	_ws.makeActiveView(ne);
	ne.setFileName(fname);
	ne.setTitle(title);
	}

	// A new model is built from dovs on every call and replaces any model the editor had; the
	// dirty flag follows newInfo.
	NtvModelSA nm = new NtvModelSA(fname);
	nm.read(dovs);
	ne.setModel(nm);
	ne.setDirty(newInfo);
    }

    private IContent findAppInfo() {
	String searchTerm = "appInfo.ntv";
	// Returns the first NTV entry whose JAR destination ends with appInfo.ntv, or null.
	Enumeration e = _je.listContentFilesByType(IResource.gasTypeNames[IResource.TYPE_NTV]);

	while (e.hasMoreElements()) {
	    IContent c = (IContent) e.nextElement();
	    if (c.getDestinationPath().endsWith(searchTerm))
		return c;
	}

	return null;
    }

    private OrderedHash createDefaultAppInfo() {
	OrderedHash ht = new OrderedHash();
	ht.put("AppName", m_appName);

	// ServletFiles is filled from the JAR's NTV meta files before SessionInfo is added.
	updateAppInfo(ht);

	OrderedHash oh = new OrderedHash();
	ht.put("SessionInfo", oh);
	oh.put("timeout", DFT_TIMEOUT);
	oh.put("flags", new NASVector());
	oh.put("sessionID", "123456789");
	oh.put("sessionManagement", ZERO);

	return ht;
    }

    private void updateAppInfo(OrderedHash ht) {
	Object v = ht.get(SERVLET_FILE);
	if (m_debug)
	    System.out.println("ContentsWindow.updateAppInfo: " + v);
	// Existing names are kept. Names of NTV meta files not yet listed are appended, and a missing
	// or non-vector value is replaced by a new vector.
	NASVector nv = v instanceof NASVector
	               ? (NASVector) v
	               : new NASVector();

	for ( Enumeration e = _je.allMetaFiles(); e.hasMoreElements(); ) {
	    IContent mf = (IContent) e.nextElement();
	    if (mf.getNABType() != IResource.TYPE_NTV)
		continue;

	    String n = StandardPath.getNameFromStandardPath(mf.getDestinationPath());

	    if (! nv.contains(n))
		nv.addElement(n);
	}

	ht.put(SERVLET_FILE, nv);
    }

    /**
     * Visit all given bean properties files and create their stub
     * files, adding them to meta data.
     *
     * @param fileList content to construct stubs for
     */
    private void doEJBcAll(Enumeration fileList) {
        // One bean editor and engine serve the whole run; the editor's message tab is set up
        // before the engine uses it.
        BeanPropEd bpe = new BeanPropEd();
        bpe.initMsgTab();
        BeanEngine be = new BeanEngine(bpe);

        int built = 0;
        while (fileList.hasMoreElements()) {
            IContent pfc = (IContent)fileList.nextElement();
            if (pfc.getNABType() != IResource.TYPE_BEANPROPS)
                continue;

            try {
                String pfn = pfc.getSourcePath();
                // A file whose classes cannot be loaded, or which the engine cannot load, is
                // skipped without counting.
                if ((! findBeanClasses(pfn)) || ! be.load(pfn))
                    continue;

                if (m_debug)
                    System.out.println("ContentsWindow.doEJBcAll: " + pfn);
                // Stubs are generated from the directory that holds the properties file.
                pfn = StringUtil.getPathWithoutLastPathComponent(pfn);
                // built counts loaded files before generation, so a later IOException does not
                // undo the count.
                built++;

                String[] paths = be.invokeKidl(pfn);
                addStubFiles(paths, pfc);
            } catch (IOException e) {
                e.printStackTrace();
                Dialogs.dialogOK("Yooden Vranx", e.toString(),
		    0);
            }
        }

        // The "no bean properties" message appears only when no file at all was loaded.
        if (built == 0)
            Dialogs.dialogOK(
                Localize.getString("deploy", "dlgBuildStubs"),
                Localize.getString("deploy", "msgNoBeanProps"));
    }

    /**
     * Add makeKidl-created stub and skeleton files to the
     * Content and records of this JarEditor.
     *
     * @param paths array of resulting class file locations
     * @param pfc the bean properties file or content object
     */
    private void addStubFiles(String[] paths, IContent pfc) {
        // Does nothing without paths. Walks them from last to first: each becomes a plain content
        // added to the JAR with the selection extended, and is linked to pfc as its meta file. The
        // whole array is then recorded as pfc's stubs.
        if (paths == null)
            return;

        if (m_debug)
            System.out.println("ContentsWindow.addStubFiles: " + pfc + " "
                               + paths[0]);

        int max = paths.length;
        IContent[] stubs = new IContent[max];
        while (max-- > 0) {
            String path = paths[max];
            File f = new File(path);

            IContent c = new PlainContent(f);
            stubs[max] = c;
            addOneFile(c, ADD_SUBTREE);
            _je.setMetaFile(c, pfc);
        }

        _je.setEJBStubs(pfc, stubs);
        changeBackground();
        // Refreshes the status explanation, because the selected entry's meta information may now
        // be complete.
        updateNeeds(m_cList);
    }

    private void doSelectAll() {
	// Selects rows 0 through size - 1, covering every entry in the model.
	m_cList.getSelectionModel().setSelectionInterval(0, m_cModel.getSize() - 1);
    }

    private void doCopy(Object[] objs) {
	m_cutBuffer = objs;
    }

    private void doPaste() {
	// The selection is cleared first, so afterwards exactly the pasted entries are selected. Each
	// one is re-added to both the JAR and the model.
	int max = m_cutBuffer.length;

	m_cList.getSelectionModel().clearSelection();
	for ( int i = 0; i < max; i++ ) {
	    ContentProperties cp = (ContentProperties) m_cutBuffer[i];
	    _je.addContentFile(cp.getContent());
	     m_cModel.insertElement(cp);
	    int ix = m_cModel.indexOf(cp);
	    m_cList.addSelectionInterval(ix, ix);
	}
    }

    /**
     * Display a file chooser, and add its selected file, or the files
     * of the selected directory or subtree.
     *
     * @param addType ADD_* const
     */
    private void doAdd(int addType) {
	FileChooser fc = FileChooser.sharedOpenFileChooser();
	fc.setDirectory(m_searchDir);
	fc.setShownType(Localize.getString("kds", "allNABFiles"), "*.*", null);
	// Directory-type adds only accept directories. The mode is reset right after the dialog
	// because the chooser is shared with other callers.
	fc.setFileSelectionMode(addType > 0 ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_AND_DIRECTORIES);

	int status = fc.showDialog(_ws.getFrame());
	fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);

	if (status == -1)
	    return;

	File nt = fc.getSelectedFile();
	if (m_debug)
	    System.out.println("ContentsWindow.doAdd: file is " + nt);
	if (nt == null)
	    return;
	// A typed name that does not exist gets an error, and nothing is added.
	if (! nt.exists()) {
	    Dialogs.dialogOK(Localize.getString("kds", "dlgAddProjFile"),
	                     Localize.formatString("deploy", "errFNF", nt
	                                           .getAbsolutePath()), 0);
	    return;
	}

	boolean row = (addType > 0);

	// A plain file picked in directory mode is replaced by its parent directory.
	if (row) {
	    if (!nt.isDirectory())
		nt = new File(nt.getParent());
	}

	if (row)
	    m_searchDir = nt.toString();
	else
	    m_searchDir = nt.getParent();

	String projDst = nt.getAbsolutePath();

	if (! row) {
	    String dlgName = Localize.getString("deploy", "dlgInsertFile");

	    PlainContent c = new PlainContent(nt);
	    // A template file may be a static page. "Yes" retypes it as "HTML Page", "Cancel" (2)
	    // aborts, and "No" keeps the template type.
	    if (c.getNABType() == IResource.TYPE_TEMPLATE)
		switch(Dialogs.dialogYesNoCancel(dlgName,
		                                 Localize.getString("deploy", "qIsStaticPage"))) {
		case 0:
		    c.setType("HTML Page");
		    break;
		case 2:
		    return;
		default:
		    break;
		}
	    // An entry with no logical root is added as it is. If it is in the JAR and still has no
	    // root, the user is warned.
	    if (c.getRoot() == IContent.ROOT_UNDEFINED) {
		probablyAddContentFile(c, true, dlgName);

		if (_je.containsContentFile(c)
		        && c.getRoot() == IContent.ROOT_UNDEFINED) {
		    Dialogs.dialogOK(dlgName,
		                     Localize.getString("deploy", "warnNoRoot"), 2);
		    return;
		}

	    } else if (! maybeUpdateBasePaths(c, projDst, row, dlgName)) {
		return;
	    } else {
		// Once its base path is known, the destination is derived from the source path.
		c.setDestinationPath(c.getSourcePath());
		probablyAddContentFile(c, true, dlgName);
	    }
	    return;
	}

	m_cList.getSelectionModel().clearSelection();
	// A directory counts as known if any logical root's base path contains it; otherwise the split
	// dialog is shown, and cancelling it stops the add.
	if (! maybeUpdateBasePaths(null, projDst, row, Localize
	                           .getString("deploy", "dlgInsertDir")))
	    return;

	doAddDir(nt, addType);
    }

    private void doAddDir(File dir, int addType) {
	String list[] = dir.list();
	int max = list.length;
	for ( int i = 0; i < max; i++ ) {
	    // Names ending in '~' are skipped.
	    if (list[i].endsWith("~"))
		continue;
	    File fi = new File(dir, list[i]);
	    if (fi.isDirectory()) {
		String dn = fi.getName();
		if (m_debug)
		    System.out.println("ContentsWindow.doAddDir: " + dn);
		// On case-insensitive file systems the name is upper-cased first, so "meta-inf" is also
		// excluded from recursion.
		if (OS.isFileSystemCaseInsensitive())
		    dn = dn.toUpperCase();
		if (addType == ADD_SUBTREE && ! dn.equals("META-INF"))
		    doAddDir(fi, addType);
	    } else {
		IContent fc = new PlainContent(fi);
		if (m_debug)
		    System.out.println("\t" + fc);

		// Files are added with the existing selection extended, so after the add all new files end
		// up selected.
		addOneFile(fc, ADD_SUBTREE);
	    }
	}

	changeBackground();
    }

    /**
     * Unless the path already lies below a known base path, ask the
     * user where to split it into a base path and a relative path,
     * and record the chosen base path.
     *
     * @param c null when adding a directory or subtree
     * @param path physical disk path for the content or a directory
     * @param dir whether a directory is being added
     * @param dlgName of dialogs associated
     * @return success or cancel
     */
    private boolean maybeUpdateBasePaths(IContent c, String path, boolean dir, String dlgName) {
	int roots = IContent.LOGICAL_ROOTS.length;
	if (dir) {
	    // Roots from index 1 up are checked; a directory is accepted once any of their base paths
	    // contains it.
	    for ( int ix = 1; ix < roots; ix++ )
		if (RootPaths.truncateDir(
		            BaseContent.getBasePath(ix), path).length() < path.length())
		    return true;
	} else if (RootPaths.truncateDir(
	               BaseContent.getBasePath(c.getRoot()), path).length() < path.length())
	    return true;

	String caption = Localize.getString("deploy", "qSplitPath");

	String imageDir = RootPaths.getImageDir();
	SprocketTree tree = new SprocketTree();
	tree.addInstance("caption", new WrapLabel(caption));
	try {
	    _ws.getSprocketNamed(NBDV, "splitDir", tree);
	} catch (Exception e) {
	    e.printStackTrace();
	}

	JTextField splitRoot = (JTextField) tree.getInstance("splitRoot");
	splitRoot.setEditable(false);
	splitRoot.setFont(new Font("Monospaced", Font.PLAIN, 12));

	JTextField splitRel = (JTextField) tree.getInstance("splitRel");
	splitRel.setEditable(false);
	splitRel.setFont(new Font("Monospaced", Font.PLAIN, 12));

	JTextField[] results = new JTextField[3];
	results[0] = (JTextField) tree.getInstance("result1");
	results[0].setEditable(false);
	results[1] = (JTextField) tree.getInstance("result2");
	results[1].setEditable(false);
	results[2] = (JTextField) tree.getInstance("result3");
	results[2].setEditable(false);

	JButton loseDir = (JButton) tree.getInstance("less");
	loseDir.setText(null);
	// The "less" button shows only the down icon; its text is cleared.
	loseDir.setIcon(_ws.getImageNamed("netscape.blizzard.images", "down.gif"));
	JButton resumeDir = (JButton) tree.getInstance("more");
	resumeDir.setIcon(_ws.getImageNamed("netscape.blizzard.images", "up.gif"));

	Splitter ol = c == null
	              ? new Splitter(path, splitRoot, splitRel, results, loseDir, resumeDir)
	              : new Splitter(c, splitRoot, splitRel, results, loseDir, resumeDir);
	loseDir.addActionListener(ol);
	resumeDir.addActionListener(ol);

	if (Dialogs.dialogOKCancel(dlgName, tree.getContainer()) != 0)
	    return false;

	// The root text is cut at its first space before it becomes the recorded base path.
	path = splitRoot.getText();
	int i = path.indexOf(' ');
	if (i != -1)
	    path = path.substring(0, i);
	addBasePath(RootPaths.toLocalPath(path), c);

	return true;
    }

    /**
     * Record a new base path for the content's root, or for every root
     * when no content is given, and offer to add it to the class path.
     *
     * @param path the base path to record
     * @param c the content doing the adding or null for a tree
     */
    private static void addBasePath(String path, IContent c) {
	int roots = IContent.LOGICAL_ROOTS.length;
	// A tree add records the base path for every root from index 1 up; a file records it only for
	// its own root.
	if (c == null) {
	    for ( int ix = 1; ix < roots; ix++ )
		BaseContent.pushBasePath(ix, path);
	} else {
	    BaseContent.pushBasePath(c.getRoot(), path);
	}

	// class files need their base path on the class path too
	if ((c == null || c.getNABType() == IResource.TYPE_CLASS)
	        && ! BeanClassLoader.isInClassPath(path)) {
	    // Only when the user answers yes (0) is the path added to the bean class path.
	    if (Dialogs.dialogYesNo(Localize.getString("deploy", "dlgClassPath"),
	                            Localize.formatString("deploy", "qAddToCPToo", path)) == 0)
		BeanClassLoader.addClassDir(path);
	}
    }

    /**
     * Asks to add a directory, or one of its ancestors, to the bean class path. It returns false
     * if no valid directory is found or the user skips, and true after adding the chosen
     * directory.
     */
    private static boolean maybeUpdateClassPath(String aDir, String appName) {
	File d = new File(aDir);
	if (! d.isDirectory())
	    aDir = d.getParent();
	d = FileSystem.getValidDir(aDir, appName);
	if (d == null)
	    return false;

	String systemCP = System.getProperty("java.class.path");
	String extraCP = BeanClassLoader.getClassDirs();

	String caption = Localize.getString("deploy", "qAddClassDir");

	SprocketTree tree = new SprocketTree();
	tree.addInstance("caption", new WrapLabel(caption));
	tree.addInstance("dirname", new JTextField(aDir));
	// The extra class directories are split on ';', the system class path on the platform
	// separator; both are shown for reference only.
	JList aList = new JList(StringUtil.getComponentsSeparatedBy(extraCP, ';'));
	tree.addInstance("ExtraCP", new JScrollPane(aList));
	aList = new JList(StringUtil.getComponentsSeparatedBy(systemCP,
	                  File.pathSeparatorChar));
	tree.addInstance("systemCP", new JScrollPane(aList));

	Vector vec = new Vector();
	vec.addElement(aDir);
	String path;
	// Each ancestor is offered as well. For example, when getValidDir returns "/a/b/c" itself, the
	// choices are "/a/b/c", "/a/b", "/a" and "/", with the first one preselected.
	while ((path = d.getParent()) != null ) {
	    vec.addElement(path);
	    d = new File(path);
	}
	JComboBox cb = new JComboBox(vec);
	if (cb.getItemCount() > 0)
	    cb.setSelectedIndex(0);
	tree.addInstance("dirCB", cb);
	try {
	    Workspace.getSharedInstance().getSprocketNamed(NBDV, "addCP",
	            tree);
	} catch (Exception e) {
	    e.printStackTrace();
	}

	String options[] = new String[2];
	options[0] = Localize.getString("deploy", "btnAddDir");
	options[1] = Localize.getString("deploy", "btnSkipDir");

	if (WSOptionPane.showOptionDialog(tree.getContainer(), appName,
	                                  JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
	                                  null, options, options[0]) != 0)
	    return false;

	BeanClassLoader.addClassDir((String) cb.getSelectedItem());
	return true;
    }

    /**
     * Remove content objects from this JAR, and servlet info files
     * optionally from disk.
     */
    private void doRemove(Object[] objs, String cmd) {
	int max = objs.length;
	for ( int i = 0; i < max; i++ ) {
	    ContentProperties cp = (ContentProperties) objs[i];

	    IContent mc, ct = cp.getContent();
	    mc = _je.getMetaFile(ct);
	    // Only a single removed entry with a meta file gets the prompt. "Cancel" (2) stops the
	    // whole removal, and "Yes" (0) queues the meta file for removal as well.
	    if (max == 1 && mc instanceof IContent) {
		int yn = Dialogs.dialogYesNoCancel(
		             Localize.getString("deploy", "dlgRemoveFile"),
		             Localize.formatString("deploy", "qRemoveMetaFile",
		                                   mc.toString(), ct.toString()));
		if (yn == 2)
		    return;
		else if (yn == 0)
		    // revisit this slot to remove the meta file as well
		    objs[i--] = new ContentProperties(mc);
	    }
	    // Each entry leaves the JAR and the list. The selection is cleared once at the end.
	    _je.removeContentFile(ct);
	     m_cModel.removeElement(cp);

	    // A removed NTV file is also dropped from appInfo's ServletFiles. When it is the only
	    // entry and a real file, the user may delete it from disk, and a failed delete is
	    // reported.
	    if (ct.getNABType() == IResource.TYPE_NTV) {
		incrementAppInfo(ct, false);
		if (max == 1 && ct.getKind() == IContent.KIND_FILE) {
		    String nativeName = ct.getSourcePath();
		    if (Dialogs.dialogYesNo(cmd,
		                            Localize.formatString("deploy",
		                                                  "qDelFromDisk", nativeName)) == 0)
			if (! new File(nativeName).delete())
			    Dialogs.dialogOK(cmd, Localize.formatString(
			                         "deploy", "errNoDel",
			                         nativeName));
		}
	    }
	}

	m_cList.getSelectionModel().clearSelection();
    }

    public void doInspector(String op) {
	IPart p = _ws.getPartNamed("INSPECTOR");
	// When the inspector is absent, it is created, and the previously active view is made active
	// again if its selection is Inspectable. When it is present, only the "toggle" op removes it.
	if (p == null) {
	    IView current = _ws.getActiveView();

	    _ws.addPart(new Inspector("NASDM"), "INSPECTOR");

	    if (current != null) {
		Object inspect = current.getSelection();
		if (inspect != null && inspect instanceof Inspectable) {
		    _ws.makeActiveView(current);
		}
	    }
	} else if (op != null && op.equals("toggle"))
	    _ws.removePart(p);
    }

    private void doDeploy(String jarName) {
	DeployJars dj = new DeployJars(jarName);
	// The deploy panel is shown in its own dialog before the deployment is started.
	dj.initLayout(false);

	String title = Localize.formatString("deploy", "dlgDeployJar", getTitle());
	WSDialog w = new WSDialog(title);
	w.getContentPane().add(dj);
	w.pack();
	w.show();
	dj.spawnDeploy();
    }

    /**
     * Notification handler for bean properties, servlet info and
     * appInfo.ntv files created elsewhere, adding them to the JAR and
     * linking them as meta files.
     *
     * @param nf notice of file
     */
    public void addFile(Notification nf) {
	if (nf.getType().equals("PropertiesFile")) {
	    // The sender is the properties file path. Each element of the data array, wrapped or not,
	    // is linked to that file as its meta file.
	    String path = (String) nf.getSender();
	    File f = new File(path);
	    IContent ctr = new PlainContent(path, f, IResource.TYPE_BEANPROPS);

	    try {
		// A NullPointerException while adding is reported as an add failure, and nothing gets
		// linked.
		probablyAddContentFile(ctr, true, "");
	    } catch (NullPointerException e) {
		e.printStackTrace();
		Dialogs.dialogOK("", Localize.formatString("deploy",
		                 "errAddFileToJAR", path), 0);
		return;
	    }

	    Object[] filesl = (Object[]) nf.getData();
	    int max = filesl == null ? 0 : filesl.length;
	    while (max-- > 0) {
		Object rc = filesl[max];
		if (rc instanceof ContentProperties)
		    rc = ((ContentProperties) rc).getContent();
		_je.setMetaFile((IContent) rc, ctr);
		if (m_debug)
		    System.out.println("ContentsWindow.addFile put " + rc
		                       + " => " + ctr);
	    }
	} else if (nf.getType().equals(SERVLET_INFO)) {
	    // The sender is the NTV file and the data is the servlet class's JAR destination. The file
	    // is added, listed in appInfo, and linked to the first other entry with that destination.
	    File module = (File) nf.getSender();
	    IContent ctr = new PlainContent(module);

	    probablyAddContentFile(ctr, true, "");
	    incrementAppInfo(ctr, true);

	    String servletClass = (String) nf.getData();
	    if (m_debug)
		System.out.println("ContentsWindow.addFile servlet "
		                   + servletClass);

	    for ( Enumeration e = _je.getContentFiles(); e.hasMoreElements(); ) {
		IContent c = (IContent) e.nextElement();
		if (! c.getDestinationPath().equals(servletClass) || c == ctr)
		    continue;
		_je.setMetaFile(c, ctr);
		if (m_debug)
		    System.out.println("***Put " + servletClass + " ==> "
		                       + ctr);
		break;
	    }
	} else if (nf.getType().equals("appInfo.ntv")) {
	    File file = (File) nf.getSender();
	    if (m_debug)
		System.out.println("ContentsWindow.addFile: " + file);
	    PlainContent c = new PlainContent(file);

	    if (m_debug)
		System.out.println(" ContentsWindow.addFile: " + c);
	    // appInfo files announced from elsewhere always land in the project's ntv directory and
	    // are added without being selected.
	    c.setDestinationPath(_je.getProjectName() + "/ntv/" + "appInfo.ntv");
	    if (m_debug)
		System.out.println(" ContentsWindow.addFile: "
		                   + c.getDestinationPath());

	    probablyAddContentFile(c, false, "");
	    if (m_debug)
		System.out.println(" ContentsWindow.addFile: " + c);
	}

	changeBackground();
    }

    /**
     * A JAR entry changed; refresh the list.
     */
    public void changedFile(Notification nf) {
	changeBackground();
	// Repaints so the renderer re-evaluates each row's meta-information mark.
	m_cList.repaint();
    }

    /**
     * Notification handler for bean stubs generated elsewhere.  Data is
     * either a base path to record, or the stub paths for the bean
     * properties file named by the sender.
     *
     * @param nf notice of stubs
     */
    public void addStubs(Notification nf) {
        if (m_debug)
            System.out.println("ContentsWindow.addStubs: " + nf);
        Object data = nf.getData();

	// A String payload is a base path to record for the apps root. Any other payload is the array
	// of stub paths for the properties file named by the sender, which gets a new plain content if
	// it is not in the JAR.
	if ( data instanceof String ) {
	    BaseContent.pushBasePath(IContent.ROOT_APPS, (String)data);
	} else {
	    String[] paths = (String[])data;
	    String path = (String) nf.getSender();
	    IContent c = _je.findContentFile(path);
	    if ( c == null )
		c = new PlainContent(path);
	    addStubFiles(paths, c);
	}
    }

    /**
     * Add the content unless already present; for a loose class file
     * outside the class path, offer to extend the class path.
     *
     * @param ctr the content to add
     * @param sel whether to select the new entry
     * @param dlgName of dialogs associated
     */
    private void probablyAddContentFile(IContent ctr, boolean sel, String dlgName) {

	// Entries already in the JAR are ignored.
	if (_je.containsContentFile(ctr))
	    return;

	addOneFile(ctr, sel ? SELECT : NO_SELECT);
	if (ctr.getNABType() != IResource.TYPE_CLASS)
	    return;

	if (ctr.getKind() != IContent.KIND_FILE)
	    return;

	// A class file is left alone if either the system class path or the bean class directories
	// already contain it.
	String cPath = System.getProperty("java.class.path");
	String fPath = ctr.getSourcePath();
	if (RootPaths.truncateDir(cPath, fPath).length() < fPath.length())
	    return;

	cPath = BeanClassLoader.getClassDirs();
	if (RootPaths.truncateDir(cPath, fPath).length() < fPath.length())
	    return;

	// Proposes the apps base-path prefix when it contains the file. Otherwise it proposes the
	// file's own directory.
	cPath = RootPaths.truncateDir(
	                   BaseContent.getBasePath(IContent.ROOT_APPS), fPath);
	if (cPath.length() < fPath.length())
	    cPath = fPath.substring(0, fPath.length() - cPath.length());
	else
	    cPath = StringUtil.getPathWithoutLastPathComponent(fPath);

	maybeUpdateClassPath(cPath, dlgName);
	changeBackground();
    }

    /**
     * Add a file to the JAR and to the list.
     *
     * @param ctr new file
     * @param dest NO_SELECT, SELECT, or ADD_SUBTREE to extend the selection
     */
    private void addOneFile(IContent ctr, int dest) {
	_je.addContentFile(ctr);
	int[] sels = m_cList.getSelectedIndices();

	// If the JAR does not hold the entry afterwards, the list is rebuilt from the JAR's contents
	// with nothing selected. Otherwise only the new row is inserted.
	if (! _je.containsContentFile(ctr)) {
	    // rebuild the list from the JAR contents
	    m_cList.clearSelection();
	     UniqueListModel clModel = new UniqueListModel();
	    for ( Enumeration e = _je.getContentFiles(); e.hasMoreElements(); ) {
		 clModel.insertElement(new ContentProperties((IContent)e.nextElement()));
	    }

	    m_cList.setModel( m_cModel = clModel);
	    m_cList.repaint();
	} else {
	    ContentProperties cp = new ContentProperties(ctr);
	     m_cModel.insertElement(cp);
	    switch (dest) {
	    case SELECT:
		m_cList.setSelectedValue(cp, true);
		break;
	    case ADD_SUBTREE:
		// The new row is added to the rows that are already selected.
		int i = m_cModel.indexOf(ctr);
		int max = sels.length;
		// higher than spot gets moved up
		while ( max-- > 0 && sels[max] >= i )
		    sels[max]++;
		m_cList.addSelectionInterval(i, i);
		break;
	    default:
		break;
	    }
	}

	// Data-source properties files are asked for a name right after being added.
	if (ctr.getNABType() == IResource.TYPE_DSPROPS)
	    askDSName(ctr);
    }

    /**
     * Reuses the class-name dialog layout to ask for a data-source name, prefilled with "jdbc/".
     * Any non-blank answer is stored, so leaving the prefill gives the name "jdbc/".
     */
    private void askDSName(IContent c) {
        SprocketTree tree = new SprocketTree();
        try {
            Workspace.getSharedInstance().getSprocketNamed(NBDV, "className", tree);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JLabel fname = (JLabel) tree.getInstance("fname");
        JTextField cNameTF = (JTextField) tree.getInstance("cname");
        fname.setText(Localize.formatString( "deploy", "qDsName4Props",
                c.getDestinationPath()));

        cNameTF.setText("jdbc/");

        Dialogs.dialogOK(Localize.getString("deploy", "dlgInsertFile"),
                tree.getContainer());

        String result = cNameTF.getText().trim();
        if (result.length() > 0)
            _je.setDSName(c, result);
    }

    // ICheckBoxMenuItemSource interface.
    public boolean getCheckBoxMenuItemState(String tag) {
	boolean status = false;

	// viewSource and viewDest are opposite states of one static ContentProperties flag.
	// showHideInspector is checked while an inspector part exists.
	if (tag.equals("viewSource"))
	    status = ContentProperties._showSource;
	else if (tag.equals("viewDest"))
	    status = ContentProperties._showSource
	             ? false
	             : true;
	else if (tag.equals("showHideInspector"))
	    status = _ws.getPartNamed("INSPECTOR") == null
	             ? false
	             : true;
	else
	    Dialogs.dialogOKLater("NYI", tag + " is not yet checkable.");

	return status;
    }

    public void setCheckBoxMenuItemState(String tag, boolean status) {
	// The status argument is not consulted: the tag alone picks source or destination display, and
	// the flag applies to every list at once.
	if (tag.equals("viewSource"))
	    ContentProperties._showSource = true;
	else if (tag.equals("viewDest"))
	    ContentProperties._showSource = false;
	else
	    return;

	m_cList.invalidate();
	// The title is refreshed because getWindowTitle picks its label from the same flag.
	_ws.validateWindowTitle(this);
    }

    public int getWindowType() {
	return 1;
    }

    public String getWindowTitle() {
	if (_je == null)
	    return Localize.getString("deploy", "msgEmptyJAR");

	// An untitled JAR shows a placeholder name; otherwise the project name plus ".jar" is shown.
	String path = _je.isUntitled()
	              ? Localize.getString("deploy", "msgAnonJAR")
	              : _je.getProjectName() + ".jar";

	return Localize.formatString("deploy",
	                             ContentProperties._showSource
	                             ? "lbJARContentsSrc"
	                             : "lbJARContentsDest", path);
    }

    public ImageIcon getWindowIcon() {
	return null;
    }

    public Object getContextSensitiveMainMenu() {
	return null;
    }

    public Object getContextSensitiveMenu(Point hint) {
	return _ws.getPropertyListNamed("netscape.blizzard.deployment.view", "FileRightClick");
    }

    public ITool[] getContextSensitiveTools() {
	return null;
    }

    public ITool[] getContextSensitiveStatusTools() {
	return null;
    }

    public JComponent getComponent() {
	return m_compt;
    }

    public Object getSelection() {
	return m_cList.getSelectedValue();
    }

    public void activate() {
    }

    public void deactivate() {
    }

    public boolean isCloneable() {
	return false;
    }

    public IView cloneView() {
	return null;
    }

    /**
     * Drives the split-path dialog. The "less" and "more" buttons move a break index through the
     * path's components. Components before the break form the base path; those from the break on
     * form the relative path and its three logical-root destinations.
     */
    class Splitter implements ActionListener {

	private Vector _destCompts;
	private Vector _srcCompts;
	private String _root;
	private int _break, _maxbreak;
	private JTextField _splitRoot;
	private JTextField _splitRel;
	private JTextField[] _results;
	private JButton _less;
	private JButton _more;

	Splitter(String proposed, JTextField splitRoot, JTextField splitRel, JTextField[] results, JButton loseDir, JButton resumeDir) {
	    _splitRoot = splitRoot;
	    _splitRel = splitRel;
	    _results = results;
	    _less = loseDir;
	    _more = resumeDir;

	    PlainContent c = new PlainContent(proposed);
	    adjust(c, proposed);
	}

	Splitter(IContent c, JTextField splitRoot, JTextField splitRel, JTextField[] results, JButton loseDir, JButton resumeDir) {
	    _splitRoot = splitRoot;
	    _splitRel = splitRel;
	    _results = results;
	    _less = loseDir;
	    _more = resumeDir;

	    adjust(c, c.getSourcePath());
	}

	private void adjust(IContent c, String proposed) {
	    int contentRoot;
	    // With no logical root, all three destination fields show. Otherwise only the field at
	    // index root - 1 does.
	    if ((contentRoot = c.getRoot()) == IContent.ROOT_UNDEFINED) {
		for ( int i = 0; i < _results.length; i++ )
		    _results[i].setVisible(true);
	    } else
		for ( int i = 0; i < _results.length; i++ )
		    _results[i].setVisible((i == contentRoot -1));

	    _destCompts = StringUtil.getComponentsSeparatedBy(RootPaths
	                  .toStandardPath(proposed), '/');
	    _srcCompts = StringUtil.getComponentsSeparatedBy(proposed,
	                 File.separatorChar);
	    // When the path names a file, _maxbreak is one lower, so the file name always stays in the
	    // relative part.
	    _maxbreak = _destCompts.size();
	    if (new File(proposed).isFile())
		_maxbreak--;
	    // The break starts at the last source component equal to the project name. For components
	    // a, proj, web and x.html with project "proj", _break is 1. With no match, it starts at
	    // _maxbreak.
	    int brk = _srcCompts.size() - 1;
	    String projName = _je.getProjectName();

	    for (; brk >= 0; brk-- ) {
		String comName = (String) _srcCompts.elementAt(brk);
		if ( OS.isFileSystemCaseInsensitive() ? comName.equalsIgnoreCase(projName) : comName.equals(projName) )
		    break;
	    }
	    _break = brk == -1 ? _maxbreak : brk;
	    reshow();
	}

	public void actionPerformed(ActionEvent ae) {
	    if (ae.getSource() == _less)
		if (_break > 1)
		    _break--;
	    if (ae.getSource() == _more)
		if (_break < _maxbreak)
		    _break++;
	    reshow();
	}

	private void reshow() {

	    StringBuffer sb = new StringBuffer();
	    // Each buffer holds one logical-root prefix; the destination components from the break on
	    // are appended to all three.
	    StringBuffer[] res = new StringBuffer[]{
	        new StringBuffer("${NAS_APPROOT}/"),
	        new StringBuffer("${WWW_DOCROOT}/"),
	        new StringBuffer("${NAS_APPBIN}/")};

	    int nix = 0;
	    for ( Enumeration e2 = _srcCompts.elements(), e3 = _destCompts.elements(); e2
	            .hasMoreElements() && e3.hasMoreElements() ; ) {

		Object comp2 = e2.nextElement(), comp3 = e3.nextElement();

		// On reaching the break, the text so far becomes the base path and is then blanked with
		// spaces, so the relative part lines up under it in the monospaced field. With components
		// a, proj, web, x.html and break 1, the root is "a" plus a separator.
		if (nix++ == _break) {
		    _splitRoot.setText(sb.toString());
		    int i = sb.length();
		    while (i-- > 0)
			sb.setCharAt(i, ' ');
		}
		if ( comp2 instanceof String ) {
		    sb.append((String)comp2).append(File.separator);
		}
		// nix has already been advanced, so this appends destination components from index _break
		// on; in the example, the result reads "${NAS_APPROOT}/proj/web/x.html".
		if ( nix > _break && comp3 instanceof String ) {
		    for ( int i = 0; i < res.length; i++ ) {
			res[i].append((String)comp3).append("/");
		    }
		}
	    }

	    // A break past every component makes the whole path the base and leaves the relative part
	    // empty. Otherwise the trailing separator is dropped.
	    if (_break == _destCompts.size()) {
		_splitRoot.setText(sb.toString());
		sb.setLength(0);
	    } else {
		sb.setLength(sb.length() - 1);
	    }

	    _splitRel.setText(sb.toString());

	    for ( int i = 0; i < res.length; i++ ) {
		// Drops each result's trailing '/'.
		res[i].setLength(res[i].length() - 1);
		_results[i].setText(res[i].toString());
	    }
	}
    }

    /*
     * Renders content file list cells, marking in red the entries
     * that still need meta information.
     */
    static class ProblemCellRenderer extends JLabel
                implements ListCellRenderer {

	/**
	 * Owning window, whose JarEditor decides which rows need meta information.
	 */
	private ContentsWindow contentsWindow;

	public Component getListCellRendererComponent(JList list, Object value, int i, boolean isSelected, boolean hasFocus) {
	    ContentProperties cp = (ContentProperties) value;
	    IContent c = cp.getContent();

	    setText(value.toString());

	    Color fore = Color.black;
	    boolean needInfo = false;

	    try {
		// Any failure while checking meta information is shown in a dialog and printed, and the
		// row is then drawn as complete.
		needInfo = contentsWindow._je.needsMetaInfo(c);
	    } catch (Throwable t) {
	    Dialogs.dialogOK(c.toString(), c.toString() + "\n"
	                     + t.toString(), 0);
	    System.out.println(c.toString() + " " + t.toString());
	    }
	    if (needInfo) {
		fore = Color.red;
		setText("* " + getText());
	    }

	    // A selected row needing information gets a red background, any other selected row the
	    // look-and-feel blue, both with white text. Unselected rows are transparent, so the list's
	    // pink or white background shows through.
	    if (isSelected) {
		setBackground(needInfo ? fore : DARK_BLUE);
		setOpaque(true);
		setForeground(Color.white);
	    } else {
		setForeground(fore);
		setOpaque(false);
	    }

	    return this;
	}

	ProblemCellRenderer(ContentsWindow window) {
	    contentsWindow = window;
	}
    }
}
