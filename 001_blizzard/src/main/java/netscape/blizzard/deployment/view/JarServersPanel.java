/*
 * Builds the two selection lists of a jar deployment dialog, one of deployment servers and one of
 * jar files, and tells a caller whether both have a selection. The constructor adjusts server
 * names and, outside download mode, fills the jar list from one file or by scanning a directory
 * tree. In download mode the jar list is instead refilled from the caller each time a server is
 * picked. Register and remove buttons, wired up by postSprocket, lead to a registration dialog or
 * a confirmation dialog, and both paths update the list model and the DeployAuth registry
 * together.
 */
package netscape.blizzard.deployment.view;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import java.awt.GridLayout;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Enumeration;
import java.util.Vector;

import netscape.blizzard.deployment.DeployAuth;
import netscape.blizzard.util.Constants;
import netscape.blizzard.util.Diagnostics;
import netscape.blizzard.util.Dialogs;
import netscape.blizzard.util.FileSystem;
import netscape.blizzard.util.OS;
import netscape.blizzard.util.SortedVector;
import netscape.blizzard.widget.NASList;
import netscape.blizzard.widget.WrapLabel;
import netscape.blizzard.widget.model.UniqueListModel;
import netscape.naf.sprocket.SprocketTree;
import netscape.naf.util.Localize;
import netscape.naf.ws.WSDialog;
import netscape.naf.ws.Workspace;

public class JarServersPanel	implements ActionListener, ListSelectionListener {
    /**
     * Debug output is printed only when diagnostics are enabled for this instance.
     */
    private boolean                 m_debug         = Diagnostics.isEnabled(this);
    private Workspace               m_ws            = Workspace.getSharedInstance();
    protected NASList               availServersList;
    protected NASList               jarsList;
    protected UniqueListModel       availServersModel;
    protected UniqueListModel       jarsModel;
    /**
     * Owner of the panel; the download-mode jar lookup casts it to DeployJars without a check,
     * while server validation and deploy-state notification check its type first.
     */
    protected Object                _caller;
    /**
     * True when jars are listed per selected server rather than gathered from the file system; it
     * is also passed negated to both NASList constructors.
     */
    boolean                         _isDownload     = false;
    JButton                         _regButton;
    JButton                         _deregButton;

    // findJars collects jar files into _allJars
    private static final int        MAX_JARS        = 25;
    /**
     * Entries are placed in sorted order on insert, so the order in which directories are read
     * does not affect the display.
     */
    private SortedVector            _allJars = new SortedVector();

    /**
     * Constructor for the non-download case.
     */
    JarServersPanel(Object caller, Enumeration servers, String dir) {
        this(caller, servers, false, dir);
    }

    JarServersPanel(Object caller, Enumeration servers, boolean isDownload, String dir) {
        String both;
        int defPort, specPort;
        _caller = caller;
        _isDownload = isDownload;

        // Append a non-default port to the server name if it has none yet
        Vector vServers = new Vector();
        while (servers.hasMoreElements()) {
            both = (String)servers.nextElement();
            // HTTP servers are compared against the HTTP default port and all other kinds against
            // the KES default. A port of 0 leaves the name as it is. A nonzero port that differs
            // from the default is appended only when the name has no colon yet, so port 9000 turns
            // "alpha" into "alpha:9000" but leaves "alpha:9000" unchanged.
            defPort = DeployAuth.getServerKind(both).equals("HTTP") ? Constants.HTTP_DEFAULT_PORT : Constants.KES_DEFAULT_PORT;
            specPort = DeployAuth.getServerPort(both);
            if (specPort == 0) {
                specPort = defPort;
            } else {
                if (specPort != defPort && both.indexOf(':') == -1) {
                    both = both + ":" + String.valueOf(specPort);
                }
            }
            vServers.addElement(both);
        }
        availServersList = new NASList(5, !isDownload, new SortedVector(vServers));
        // The model is kept as a UniqueListModel so that addServer and remServer can edit the list
        // directly.
        availServersModel = (UniqueListModel)availServersList.getModel();

        if (!isDownload) {
            File fDir = new File(dir);
            String title = Localize.getString("deploy", "dlgDeployJar");
            if (fDir.isDirectory()) {
                // If validation fails, the constructor returns here, before jarsList is built and
                // before either list gets this panel as its selection listener.
                if (FileSystem.getValidDir(dir, title) == null) return;
                findJars(dir, 1);
                if (m_debug) System.out.println("JarServersPanel.findJars: " + dir);
            } else {
                if (FileSystem.getReadableFile(dir, title) == null) return;
                _allJars.insertElement(dir);
            }
        }

        // In download mode _allJars stays empty, so the jar list starts blank until a server is
        // picked.
        jarsList = new NASList(5, !isDownload, _allJars);
        jarsModel = (UniqueListModel)jarsList.getModel();
        availServersList.addListSelectionListener(this);
        jarsList.addListSelectionListener(this);

        // The lowered bevel borders are added on every platform except Windows.
        if (!OS.isWindows()) {
            availServersList.setBorder(new BevelBorder(BevelBorder.LOWERED));
            jarsList.setBorder(new BevelBorder(BevelBorder.LOWERED));
        }
    }

    // Collects .jar files in dir and its subdirectories until about MAX_JARS are found.
    private void findJars(String dir, int depth) {
        // The guards check size <= MAX_JARS before each insert, so collection stops at MAX_JARS +
        // 1 entries. With 25 already held, one more is added, giving 26, and then every loop and
        // recursion stops.
        if (_allJars.size() > MAX_JARS) return;

        File fDir = new File(dir);
        // Names are lowercased before the suffix test, so ".JAR" also matches; list returns null
        // when the directory cannot be listed, which ends this level.
        final String[] subFiles = fDir.list(new FilenameFilter() {
            public boolean accept(File ignore, String fName) {
                fName = fName.toLowerCase();
                return (fName.endsWith(".jar"));
            }
        });
        if (subFiles == null) return;

        // SortedVector does "proper" ordering (no need to sort)
        String filename;
        int i = subFiles.length;
        // Files are visited from the end of the array backward; the SortedVector decides their
        // final position anyway.
        while (i-- > 0 && _allJars.size() <= MAX_JARS) {
            filename = dir + File.separator + subFiles[i];
            _allJars.insertElement(filename);
        }

        // This second listing is used only for what its filter does: accept recurses into each
        // subdirectory while the limit allows, and the returned array is discarded. The search is
        // depth-first, so one deep subdirectory can use up the limit before its later siblings are
        // visited.
        fDir.list(new FilenameFilter() {
            public boolean accept(File parent, String name) {
                if (new File(parent, name).isDirectory() && _allJars.size() <= MAX_JARS) {
                    findJars(parent.toString() + File.separator + name, depth-1);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Finds the register and remove buttons by name in the sprocket tree and makes this panel
     * their listener; until it runs, button clicks never reach actionPerformed.
     */
    protected void postSprocket(SprocketTree sprocket) {
        _regButton = (JButton)sprocket.getInstance("regOps.bReg");
        _deregButton = (JButton)sprocket.getInstance("regOps.bUnreg");
        _regButton.addActionListener(this);
        _deregButton.addActionListener(this);
    }

    public void say(String message, boolean isPopup) {
        m_ws.updateStatus(message);
        if (isPopup) {
            Dialogs.dialogOK(
                Localize.getString("deploy", "Deployment"), message);
        }
    }

    public void actionPerformed(ActionEvent e) {
        e.getActionCommand();
        // The selection is read before dispatch, so both buttons act on the servers selected at
        // the moment of the click.
        Object[] svrs = availServersList.getSelectedValues();
        Object src = e.getSource();
        if (src == _regButton) {
            regServers(svrs);
            return;
        }
        if (src == _deregButton) {
            maybeDeregServers(svrs);
        }
    }

    /**
    * Opens a dialog to register a server.
    *
    * @param       svrs array with Selected Server. empty = nothing selected.
    */
    protected void regServers(Object[] svrs) {
        // The status line is cleared with a single space. The dialog is prefilled with the first
        // selected server when there is one; any other selected servers are ignored.
        say(" ", false); //clear
        String title = Localize.getString("deploy", "dlgRegServer");
        WSDialog wsd = new WSDialog(title);
        AddServerPanel asp = (svrs.length == 0)
            ? new AddServerPanel(this)
            : new AddServerPanel(this, (String)svrs[0]);
        wsd.getContentPane().add(asp);
        wsd.pack();
        wsd.show();   // pack+show so that known size when show called.
    }

    /**
    * Remove server from list of registered servers.
    * Called by Removed Button.
    *
    * @param       svrs array with Selected Server. null = get selected values.
    */
    protected void maybeDeregServers(Object[] svrs) {
        if (svrs == null) {
            svrs = availServersList.getSelectedValues();
        }
        // With nothing selected, the user gets a popup and no server is touched.
        if (svrs.length == 0) {
            say(Localize.getString("deploy", "msgSelRegSvr"), true);
        } else {
            StringBuffer msg = new StringBuffer();
            for (int i = 0; i < svrs.length; i++) {
                if (i != 0) {
                    msg.append("\n");
                }
                msg.append((String)svrs[i]);
            }
            String title = Localize.getString("deploy", "dlgUnReg");
            String helpTopic = Localize.getString("help", "urlUnRegisterServer");
            String upperText = Localize.getString("deploy", "labelRemoveInfo");
            {
                WrapLabel upper = new WrapLabel(upperText);
                // The text area has one row per selected server and cannot be edited, so it only
                // shows what is about to be removed.
                TextArea lower = new TextArea(msg.toString(), svrs.length, 30, TextArea.SCROLLBARS_VERTICAL_ONLY);
                lower.setEditable(false);
                JPanel content = new JPanel(new GridLayout(2, 1));
                content.add(upper);
                content.add(lower);
                // A result of 0 from the OK/Cancel dialog counts as confirmation; any other value
                // leaves every server registered.
                if (Dialogs.dialogOKCancel(title, content, helpTopic) == 0) {
                    int j = svrs.length;
                    // Servers are removed from the last selected name back to the first, and the
                    // status message then reports how many were removed.
                    while (j > 0) {
                        --j;
                        remServer((String)svrs[j]);
                    }
                    String ok = Localize.formatString("deploy", "msgUnReg", String.valueOf(svrs.length));
                    say(ok, false);
                }
            }
        }
    }

    // for Downloader
    public void valueChanged(ListSelectionEvent e) {
        // Events fired while the selection is still being adjusted are skipped, so the work runs
        // once per settled selection.
        if (e.getValueIsAdjusting()) {
            return;
        }
        String selectedServer = (String)availServersList.getSelectedValue();
        // Jars are reloaded only in download mode and only for a settled selection in the server
        // list. The old jar selection is cleared first, and a null list from the caller ends the
        // method before the caller is notified.
        if (_isDownload &&
            e.getSource() == availServersList &&
            selectedServer != null) {
            jarsList.clearSelection();
            Vector jarList = ((DeployJars)_caller).getJARList(selectedServer);
            if (jarList == null) {
                return;
            }
            // A new model replaces the old one, so jars from the previously selected server do not
            // remain.
            jarsList.setModel(
                new UniqueListModel(new SortedVector(jarList)));
            jarsList.repaint();
        }
        // The caller is told deployment is possible only while both a server and a jar are
        // selected.
        if (_caller instanceof DeployJars) {
            ((DeployJars)_caller).canDeploy(
                selectedServer != null &&
                jarsList.getSelectedValue() != null);
        }
    }

    /**
     * Same rule as the notification in valueChanged: true only when both lists have a selection.
     */
    boolean canDeploy() {
        if (availServersList.getSelectedValue() == null ||
            jarsList.getSelectedValue() == null) {
            return false;
        }
        return true;
    }

/////////////////////////////////////////////////////////////////////////////////////
//  ServerList Helper Functions
////////

    public boolean isGoodServer(String host, String acct, String pw) {
        // Server checks are handed to a DeployJars caller; with any other caller every server is
        // reported as not good.
        if(_caller instanceof DeployJars) {
            return ((DeployJars)_caller).isGoodServer(host, acct, pw);
        }
        return false;
    }

    public void addServer(String name, String host, String acct, String pw) {
      // The registry is updated first; the contains check keeps a name that is added again from
      // appearing twice in the list.
      DeployAuth.addServer(name, host, acct, pw);

      // put name in available server list
      if (!availServersModel.contains(name)) {
          availServersModel.addElement(name);
      }
    }

    protected void remServer(String name) {
        // The list entry is removed under its full text, but only the part before the first space
        // is passed to DeployAuth, so "alpha extra" becomes "alpha".
        availServersModel.removeElementAt(availServersModel.indexOf(name));
        int sp = name.indexOf(' ');   // keep only the part before the first space
        name = (sp == -1) ? name : name.substring(0, sp);
        DeployAuth.remServer(name);
    }
}
