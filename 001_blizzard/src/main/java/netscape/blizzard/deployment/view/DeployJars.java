/*
 * Swing panel where the user picks servers and JAR archives, then either deploys the JARs to those
 * servers or downloads one JAR from a server; it also serves as the engine's IDeployCallback.
 * initLayout builds the form for one of the two modes. The deploy, update and cancel buttons only
 * record the choice and hide the enclosing WSDialog, and spawnDeploy must be called afterwards to
 * start a DeployThread that does the work off the event thread. That work goes through a lazily
 * created DeployEngine and logs on via DeployAuth. Every message passes through deploymentStatus,
 * which feeds the workspace status bar and the static shared progress window s_progress, and can
 * stop the run when the user declines to continue after an error.
 */
package netscape.blizzard.deployment.view;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import netscape.blizzard.IProject;
import netscape.blizzard.IResource;
import netscape.blizzard.deployment.DeployAuth;
import netscape.blizzard.deployment.DeploymentException;
import netscape.blizzard.deployment.IDeploy;
import netscape.blizzard.deployment.IDeployCallback;
import netscape.blizzard.deployment.model.DeployEngine;
import netscape.blizzard.deployment.model.JarEditor;
import netscape.blizzard.util.Diagnostics;
import netscape.blizzard.util.Dialogs;
import netscape.blizzard.util.HelpButton;
import netscape.blizzard.util.RootPaths;
import netscape.blizzard.util.TabbedMessageBox;
import netscape.blizzard.widget.FileChooser;
import netscape.naf.sprocket.SprocketTree;
import netscape.naf.util.Localize;
import netscape.naf.ws.WSDialog;
import netscape.naf.ws.Workspace;

public class DeployJars extends JPanel implements ActionListener,
 IDeployCallback {
 /**
  * Debug switch looked up once per instance from Diagnostics; when on, most methods print their
  * arguments to standard output.
  */
 private boolean m_debug = Diagnostics.isEnabled(this);
 /**
  * Path of the last JAR saved by doDownload, set only when the engine reports success, so it
  * always ends in .jar.
  */
 private String _fileDownloaded;
 static final int LINE_HEIGHT = 17;
 /**
  * Localized prefix plus a space, put in front of exception messages shown in the status bar.
  */
 static final String ERROR_PREFIX = Localize.getString("deploy",
  "strErrPrefix") + " ";
 static String basePkg = "netscape.blizzard.deployment.view";
 JButton deployButton;
 JButton updateButton;
 JButton cancelButton;
 HelpButton helpButton;
 Button serversButton;
 DeployEngine engine;
 private boolean _confirmedDeploy = false;
 /**
  * Static, so one progress window is shared by all instances; DeployThread, doDownload and the
  * callback methods all update or finish this same object.
  */
 static DeploymentProgressBar s_progress = null;
 Hashtable default_paths = new Hashtable();
 JarServersPanel svrPanel;
 Workspace m_ws = Workspace.getSharedInstance();
 /**
  * Static, so the JAR filter dialog remembers its checkbox between calls.
  */
 static boolean _filterJava = true;
 static boolean _filterHTMLC = false;
 boolean registerAL = true;
 boolean[] deployFlags;
 boolean _isDownload = false;
 /**
  * _acting and _updating are written by actionPerformed on the event thread and read later by
  * spawnDeploy and doDeployWork.
  */
 boolean _acting = false;
 boolean _updating = false;
 /**
  * Servers that passed logon in the last doDeployWork, or null when that run was abandoned at the
  * logon step.
  */
 protected Vector hosts;
 protected String admin_uid = "";
 protected String admin_pw = "";
 /**
  * Set when any error message or download failure is reported; nothing in this class clears it
  * again.
  */
 protected boolean error_seen = false;
 private String _dir;
 /**
  * Worker thread for one run, so logons, waiting dialogs and transfers happen off the event
  * dispatch thread; it reads the list selections when it runs, not when it is created.
  */
 class DeployThread extends Thread {
  private DeployJars owner = null;
  public void run() {
   if (owner._isDownload) {
    owner.startDownload();
    return;
   }
   Object[] from = owner.svrPanel.availServersList.
    getSelectedValues();
   Object[] jars = owner.svrPanel.jarsList.getSelectedValues();
   owner.doDeployWork(from, jars);
   // Only the deploy branch finishes the progress window here; doDownload finishes its own.
   if (s_progress != null)
    s_progress.finished();
  }

  DeployThread(DeployJars jp) {
   owner = jp;
  }
 }

 public DeployJars() {
  // no project defined - default some paths
  _dir = RootPaths.getHomeDir();
  // Falls back to the JVM working directory when RootPaths has no home directory.
  if (_dir == null) {
   _dir = System.getProperty("user.dir");
  }
  if (m_debug)
   System.out.println("DeployJars<init>0 " + _dir);
 }

 public DeployJars(String startDir) {
  _dir = startDir;
  if (m_debug)
   System.out.println("DeployJars<init>1 " + _dir);
 }

 public DeployJars(IProject proj) {
  // start in the directory of the project file
  IResource res = proj.getResource();
  String strFile = res.getFilename();
  // The resource name is converted to a local path first; only its parent directory is kept as the
  // start folder for the server panel.
  _dir = (new File(RootPaths.toLocalPath(strFile))).getParent();
 }

 /**
  * Download mode uses the downloadj layout and help URL and has no update button; deploy mode uses
  * deployj and adds bDep2. The scroll panes and help button are registered by name before the
  * layout is loaded, and the buttons are read back by name afterwards.
  */
 public void initLayout(boolean isDownloading) {
  _isDownload = isDownloading;
  SprocketTree sprocketTree = new SprocketTree();
  svrPanel = new JarServersPanel(this, DeployAuth.getServers(), isDownloading,
   _dir);
  sprocketTree.addInstance("panel1.availSP",
   new JScrollPane(svrPanel.availServersList));
  sprocketTree.addInstance("panel1.JarsSP",
   new JScrollPane(svrPanel.jarsList));
  String help = (isDownloading) ? "urlDownload" : "urlDeploy";
  helpButton = new HelpButton(Localize.getString("help", help));
  sprocketTree.addInstance("commands.bHelp", helpButton);
  try {
   String layoutName = (isDownloading) ? "downloadj" : "deployj";
   Workspace.getSharedInstance().getSprocketNamed(basePkg, layoutName,
    sprocketTree);
  } catch (Exception e) {
   e.printStackTrace();
  }
  deployButton = (JButton) sprocketTree.getInstance("commands.bDep1");
  // Deploy and update stay disabled until canDeploy(true) is called.
  deployButton.setEnabled(false);
  deployButton.addActionListener(this);
  if (!isDownloading) {
   updateButton = (JButton) sprocketTree.getInstance("commands.bDep2");
   updateButton.setEnabled(false);
   updateButton.addActionListener(this);
  }
  cancelButton = (JButton) sprocketTree.getInstance("commands.bCan");
  cancelButton.addActionListener(this);
  svrPanel.postSprocket(sprocketTree);
  this.add(sprocketTree.getContainer());
 }

 /**
  * Switches both action buttons together; updateButton is null in download mode, hence the check.
  */
 protected void canDeploy(boolean sure) {
  deployButton.setEnabled(sure);
  if (updateButton != null)
   updateButton.setEnabled(sure);
 }

 /**
  * Runs on the event thread and only records the request, then hides the enclosing WSDialog found
  * by walking up the parent chain. A deploy or update click leaves the dialog open when
  * canDeploy() finds the server list empty.
  */
 public void actionPerformed(ActionEvent e) {
  if (m_debug)
   System.out.println("DeployJars.actionPerformed: " + e.toString());
  Component dialog = this;
  while ( (dialog != null) && !(dialog instanceof WSDialog))
   dialog = dialog.getParent();
  Object src = e.getSource();
  if (src instanceof JButton) {
   if ( (src == deployButton) || (src == updateButton)) {
    if (canDeploy()) {
     _acting = true;
     // Distinguishes the update button from plain deploy; the flag is later passed to
     // deployJARsToHosts.
     _updating = ( (src == updateButton));
     ( (WSDialog) dialog).hide();
    }
   }
   if (src == cancelButton) {
    ( (WSDialog) dialog).hide();
   }
  }
 }

 /**
  * Call after the dialog has closed. A DeployThread starts only if deploy or update was accepted;
  * on cancel, any engine left over from getJARList or isGoodServer is told it is done.
  */
 public void spawnDeploy() {
  DeployAuth.initUids();
  if (_acting)
   (new DeployThread(this)).start();
  else
  if (engine != null)
   engine.done();
 }

 /**
  * Runs on the DeployThread with the single selected server and JAR path. With no server it shows
  * a reminder, scheduled on the event thread, and returns before any progress window opens.
  */
 protected void startDownload() {
  String host = (String) svrPanel.availServersList.
   getSelectedValue();
  String path = (String) svrPanel.jarsList.getSelectedValue();
  if (m_debug)
   System.out.println("DeployJars.startDownload " + host + " " + path);
  if (host == null) {
   final String msg = Localize.getString("deploy", "ChooseServerPlease");
   Runnable doit = new Runnable() {
    public void run() {
     Dialogs.dialogOK(Localize.getString("deploy", "Download"), msg);
    }
   };
   SwingUtilities.invokeLater(doit);
   return;
  }
  doDownload(host, path);
 }

 /**
  * Asks where to save, then has the engine copy the remote path to that file. The suffix test
  * ignores case, so 'lib' becomes 'lib.jar' while 'A.JAR' is kept. A chooser result of -1 or no
  * selected file ends the method without a message.
  */
 protected void doDownload(String host, String path) {
  if (m_debug)
   System.out.println("DeployJars.doDownload " + host + " " + path);
  FileChooser fc = FileChooser.sharedSaveFileChooser();
  fc.setShownType("", "*.jar", null);
  int rval = fc.showDialog(Workspace.getSharedInstance().getFrame());
  if (rval == -1)
   return;
  File jfile = fc.getSelectedFile();
  if (jfile == null)
   return;
  String newName = jfile.getPath();
  // append the .jar extension if it is missing
  if (! (newName.toLowerCase().endsWith(".jar")))
   newName = newName + ".jar";
  try {
   boolean isNoProblem = false;
   openProgressWindow(Localize.getString("deploy", "Downloading"), 0, 0);
   isNoProblem = engine.downloadFile(newName, path);
   if (isNoProblem)
    _fileDownloaded = newName;
  } catch (DeploymentException pde) {
   setStatusText(ERROR_PREFIX + pde.getMessage());
   error_seen = true;
  }
  // Reached after both success and failure, so Stop is disabled and the workspace indicator is
  // popped either way.
  if (s_progress != null)
   s_progress.finished();
 }

 // check that it is okay to deploy (got servers to deploy to)
 private boolean canDeploy() {
  // must have something in the servers list, or inform.
  Object[] to = svrPanel.availServersModel.toArray();
  // The test is on the whole server list model, not on the selection.
  if (to.length == 0) {
   String msg = Localize.getString("deploy", "AddServers");
   Dialogs.dialogOK(Localize.getString("deploy", "Deploy"), msg);
   return false;
  }
  if (m_debug) {
   for (int ndx = 0; ndx < to.length; ndx++)
    System.out.println("\t" + to[ndx].toString());
   return true;
  }
  return true;
 }

 /**
  * Builds the server name array, ensures an engine exists, opens the progress window and filters
  * the servers by logon. It then hands the JARs and the surviving hosts to the engine, with this
  * object as callback. Returns false when the logon step gives up or the user stopped the run; a
  * DeploymentException is reported and still returns true unless cancelled.
  */
 protected boolean doDeployWork(Object[] from, Object[] jars) {
  int len = from.length;
  String[] strSvrList = new String[len];
  if (m_debug)
   System.out.println("DeployJars.doDeployWork");
  int intControlCount = 0;
  // Collects one 'host kind' line per server with the last newline trimmed; hosts a (HTTP) and b
  // (NAS_WEBLESS) give 'a HTTP\nb NAS_WEBLESS'.
  StringBuffer sb = new StringBuffer();
  for (int ndx = 0; ndx < len; ndx++) {
   String svr = (String) from[ndx];
   strSvrList[ndx] = svr;
   sb.append(svr); // host
   sb.append(" ");
   String svrKind = getServerKind(svr);
   if (svrKind.startsWith("NAS_"))
    ++intControlCount;
   sb.append(svrKind); // server kind
   sb.append("\n");
  }
  if (len > 0)
   sb.setLength(sb.length() - 1);
  if (engine == null)
   engine = new DeployEngine();
  openProgressWindow(Localize.getString("deploy", "Deploy"), 0, 0);
  hosts = getAccessibleHosts(strSvrList);
  if (hosts == null)
   return false;
  Vector webJars = new Vector();
  // Copies the selection in reverse, so selected jars x, y, z are queued as z, y, x.
  for (int ndx = jars.length; ndx-- > 0; ) {
   webJars.addElement(jars[ndx]);
  }
  // With no JAR selected, the engine is not called.
  if (!webJars.isEmpty()) {
   try {
    engine.deployJARsToHosts(webJars, hosts, admin_uid,
     admin_pw, this, _updating);
   } catch (DeploymentException de) {
    deploymentStatus(Localize.getString("deploy", "strErrPrefix") + " " +
     de.getMessage(), false);
   }
  }
  if (engine.isDeploymentCancelled()) {
   return false;
  }
  return true;
 }

 /**
  * Returns the usable hosts in input order. HTTP servers need no logon. For any other kind, a
  * failed logon, which already shows a failure dialog, opens a registration dialog prefilled with
  * host, credentials and the webless flag, followed by one more logon attempt. If hosts are
  * missing, msgErrLogon goes through deploymentStatus, asking the user only when at least one host
  * is left; a false answer finishes the progress window and returns null.
  */
 protected Vector getAccessibleHosts(String[] strSvrList) {
  int numHosts = strSvrList.length;
  Vector accessible = new Vector(numHosts);
  for (int ndx = 0; ndx < numHosts; ndx++) {
   String host = strSvrList[ndx];
   StringBuffer uid = new StringBuffer();
   StringBuffer pwd = new StringBuffer();
   String kind = getServerKind(host);
   // HTTP servers are taken without a logon.
   if ( ("HTTP".equals(kind)) || logon(host, uid, pwd))
    accessible.addElement(host);
   else {
    // offer to register the server, then try to log on again
    AddServerPanel addSvr = new AddServerPanel(svrPanel);
    addSvr.serverField.setText(host);
    addSvr.userField.setText(new String(uid));
    addSvr.passField.setText(new String(pwd));
    if (kind.equals("NAS_WEBLESS"))
     addSvr.weblessButton.setSelected(true);
    WSDialog dialog2 = new WSDialog(Localize.getString("deploy",
     "dlgRegServer"));
    dialog2.getContentPane().add(addSvr);
    dialog2.pack();
    Container comp = (Container) Workspace.getSharedInstance().getRootComponent();
    comp.add(dialog2);
    if (m_debug)
     System.out.println("DeployJars.getAccessibleHosts: posting register dialog");
    dialog2.show();
    if (logon(host, uid, pwd))
     accessible.addElement(strSvrList[ndx]);
   }
  }
  // some servers could not be logged on to; report it and maybe stop
  if ( (accessible.size() < numHosts) &&
   (!deploymentStatus(Localize.getString("deploy", "msgErrLogon"),
   accessible.size() > 0))) {
   if (s_progress != null)
    s_progress.finished();
   return null;
  }
  return accessible;
 }

 protected void openProgressWindow(String what, int max, int filesToSend) {
  // Only one progress window exists at a time because s_progress is static; a second request for
  // the same engine only raises the message window.
  if (s_progress != null && s_progress.engine == engine) {
   // just raise the messagebox window
   TabbedMessageBox.openTabbedMsgWindow();
   return;
  }
  // A window bound to a different engine, or none yet, is replaced by a new one; the old window is
  // not finished here.
  s_progress = new DeploymentProgressBar(engine, what, filesToSend);
  s_progress.init(max, filesToSend);
 }

 /**
  * Returns the dialog result, 0 meaning OK. Only on OK is the checkbox stored in the static
  * _filterJava, and when it is checked the APPLOGIC content files are removed from the editor;
  * cancel changes neither.
  */
 static public int doFilterDialog(JarEditor jeditor, String caption) {
  SprocketTree jarFilter = new SprocketTree();
  try {
   Workspace.getSharedInstance().getSprocketNamed(basePkg, "jarFilter",
    jarFilter);
  } catch (Exception e) {
   e.printStackTrace();
  }
  JCheckBox filterJava = (JCheckBox) jarFilter.getInstance("filterJava");
  filterJava.setSelected(_filterJava);
  String help = Localize.getString("help", "urlAdminDeployConfirm");
  int retval = Dialogs.dialogOKCancel(caption, jarFilter.getContainer(), help);
  if (retval == 0) {
   _filterJava = filterJava.isSelected();
   if (_filterJava) {
    jeditor.removeContentFilesByType(IResource.gasTypeNames[IResource.TYPE_APPLOGIC]);
   }
  }
  return retval;
 }

 /**
  * Connects to one host and returns its JAR locations, or null on any failure. logon fills uid and
  * pwd, which then open an engine session; if logon fails, begin is skipped and rval keeps its
  * initial value. A failed logon shows a dialog, while a DeploymentException only updates the
  * status bar.
  */
 protected Vector getJARList(String host) {
  StringBuffer uid = new StringBuffer();
  StringBuffer pwd = new StringBuffer();
  int rval = 3;
  setStatusText(Localize.formatString("deploy", "ConngToServer", host));
  if (engine == null)
   engine = new DeployEngine();
  if (logon(host, uid, pwd)) {
   rval = engine.begin(host, new String(uid), new String(pwd), this);
  }
  if (rval == IDeploy.LOGON_OK) {
   setStatusText(Localize.formatString("deploy", "ConndToServer", host));
   Vector jars = new Vector();
   try {
    jars = engine.getJARLocations(this);
   } catch (DeploymentException pde) {
    setStatusText(ERROR_PREFIX + pde.getMessage());
    return null;
   }
   // A null list is reported through deploymentStatus; null is returned whatever that call
   // answers.
   if ( (jars == null) &&
    !deploymentStatus(ERROR_PREFIX + Localize.formatString("deploy",
    "NoProjsOn", host), true))
    return null;
   if (jars == null)
    return null;
   // Example: four locations on host h give the NumProjsOn message with '4' and 'h'.
   deploymentStatus(Localize.formatString("deploy", "NumProjsOn",
    String.valueOf(jars.size()), host), false);
   return jars;
  } else { // No can; tell 'em and quit
   String tst = Localize.formatString("deploy", "msgNoCanLogon", host);
   Dialogs
    .dialogOK(Localize.getString("deploy", "Download"), tst);
   return null;
  }
 }

 /**
  * With no engine yet, it creates one, opens a quick session and returns isLoggedOn, leaving that
  * session open. Otherwise it ends the current session, tries a quick one, closes it again and
  * returns whether it gave LOGON_OK; any exception counts as false.
  */
 protected boolean isGoodServer(String host, String uid, String pwd) {
  if (m_debug)
   System.out.println("DeployJars.isGoodServer: " + host);
  boolean rval = false;
  if (engine == null) {
   engine = new DeployEngine();
   engine.beginQuick(host, uid, pwd, this);
   return engine.isLoggedOn();
  }
  engine.done();
  try {
   rval = (engine.beginQuick(host, uid, pwd, this) == IDeploy.LOGON_OK);
   engine.done();
  } catch (Exception re) {}
  return rval;
 }


  ////////////////////////////////////////////////////////////////////////////////////////
  // 									 //
  //				 IDeployCallback	    			 //
  //									 //
  ////////////////////////////////////////////////////////////////////////////////////////

  public boolean startProgress(long bytesToSend, int filesToSend) {
  // Called by the engine when a transfer starts. It opens the shared window or re-initialises the
  // existing one with the byte total as maximum; the int cast keeps only the low 32 bits of totals
  // above Integer.MAX_VALUE.
  if (m_debug)
   System.out.println("DeployJars.startProgress: " + bytesToSend + " " + filesToSend);
  String files = String.valueOf(filesToSend);
  deploymentStatus(Localize.formatString("deploy", "msgStartDeploy",
   String.valueOf(bytesToSend), files), false);
  final String what = Localize.formatString("deploy", "dlgDeploying",
   files);
  if (s_progress == null) {
   openProgressWindow(what, (int) bytesToSend, filesToSend);
  } else {
   s_progress.init((int) bytesToSend, filesToSend);
  }
  // only hide this panel if it is nested in a container
  if (getParent() != null)
   setVisible(false);
  return true;
  }

  /**
   * Called by the engine for each step; the counts are copied into finals so the bar update can
   * run later on the event thread.
   */
  public void updateProgress(long bytesSoFar, int sentFilesSoFar) {
  deploymentStatus(Localize.formatString("deploy", "msgDeployed",
   String.valueOf(bytesSoFar), String.valueOf(sentFilesSoFar)), false);
  final int sendreal = (int) bytesSoFar;
  final int filesSentSoFar = sentFilesSoFar;
  if (s_progress != null) {
   Runnable doit = new Runnable() {
    public void run() {
     s_progress.update(sendreal, filesSentSoFar);
    }
   };
   SwingUtilities.invokeLater(doit);
  }
  }

 public void endProgress() {
  if (s_progress != null)
   s_progress.finished();
 }

  /**
   * Posts to the status bar through the event thread, so worker threads may call it.
   */
  protected void setStatusText(final String msg) {
        Runnable doit = new Runnable() {
            public void run() {
                m_ws.updateStatus(msg);
            }
        };
        SwingUtilities.invokeLater(doit);
  }


  /**
   * A message counts as an error only when it starts with one of the two localized strErrFixMe
   * prefixes; this decides whether deploymentStatus shows a dialog and returns false.
   */
  private boolean isErrorMessage(String msg) {
   String fixMsg = Localize.getString("deploy", "strErrFixMe");
   String fixMsg2 = Localize.getString("deploy", "strErrFixMe2");


  if (msg.startsWith(fixMsg) || msg.startsWith(fixMsg2))
      return true;
  else
      return false;

  }

 /**
  * Non-interactive form: an error shows a deferred dialog and returns false without asking.
  */
 public boolean deploymentStatus(String msg) {
  return deploymentStatus(msg, false);
 }

 /**
  * Prints the message, posts it to the status bar and appends it to the shared report. Non-errors
  * return true; errors return true only when interactive and the user chose OK. The interactive
  * path blocks in invokeAndWait, so it must not run on the event dispatch thread, where
  * invokeAndWait throws an Error that these catch blocks do not handle.
  */
 public boolean deploymentStatus(final String msg, final boolean interactive) {

  System.out.println(msg);
  try {
   // show the message in the workspace status bar
   Runnable doit = new Runnable() {
        public void run() {
            m_ws.updateStatus(msg);
        }
   };
   SwingUtilities.invokeLater(doit);
   if (s_progress != null) {
    s_progress.addReport(msg);
   } else {
    if (m_debug)
     System.out.println("DeployJars.deploymentStatus: no progress bar yet for " +
      msg);
   }
   if (isErrorMessage(msg)) {
    // Set false first, so a cancelled or failed question leaves the run stopped; the dialog
    // Runnable can only raise it to true.
    _status = false;
    if (interactive) {
     try {
      Runnable ask = new Runnable() {
       public void run() {
        // ask whether to continue the deployment
        int answer = Dialogs
         .dialogOKCancel(
          Localize.getString("deploy",
          "Deployment"),
          msg +
          Localize.getString("deploy",
          "EContinueDep"),
          "urlDeployStatus");
        if (answer == 0) {
         _status = true;
        }
       }
      };
      SwingUtilities.invokeAndWait(ask);
     } catch (Exception e) {
      e.printStackTrace();
     }
    }
    else
     Dialogs.dialogOKLater(Localize.getString("deploy",
      "Deployment"), msg);
    error_seen = true;

   }
   else
   _status = true;
  } catch (Exception e) {
   e.printStackTrace();
  }
  return _status;
 }

 /**
  * Answer of the last deploymentStatus call, written both by the calling thread and by the dialog
  * Runnable on the event thread.
  */
 protected boolean _status = false;

 // Wrappers around DeployAuth.
 public String getServerKind(String host) {
  return DeployAuth.getServerKind(host);
 }

 /**
  * Callers pass empty buffers and read them afterwards, as getAccessibleHosts does to prefill its
  * registration form; a failure shows msgNoCanLogon for the host before returning false.
  */
 public boolean logon(String host, StringBuffer uid, StringBuffer pwd) {
  if (DeployAuth.logon(host, uid, pwd))
   return true;
  else {
   String msg = Localize.formatString("deploy", "msgNoCanLogon", host);
   askToReg(msg);
   return false;
  }
 }

 public boolean httpAuth(String host, StringBuffer uid, StringBuffer pwd) {
  return DeployAuth.httpAuth(host, uid, pwd);
 }


 private static void askToReg(String msg) {
  String title = Localize.getString("deploy", "Deployment");
  // On the event thread a plain OK dialog is shown; other threads use the waiting variant.
  if (SwingUtilities.isEventDispatchThread()) {
   Dialogs.dialogOK(title, msg);
  } else {
   Dialogs.dialogOKWait(title, msg);
  }
 }
}
