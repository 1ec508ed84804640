/*
 * Provides a form for registering a deployment server, built from the "reg_svr" layout loaded from
 * the shared workspace. The entered host, user, password and server kind are passed to the owning
 * JarServersPanel. The second constructor fills the form from DeployAuth for a server that is
 * already known. Add runs reg, which checks the input, registers through the owner and, for the
 * two non-HTTP kinds, tests the logon and asks whether to keep a server that fails. Close hides
 * the enclosing internal frame, and status text goes both to the panel's label and to the
 * workspace status bar.
 */
package netscape.blizzard.deployment.view;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import netscape.blizzard.deployment.DeployAuth;
import netscape.blizzard.util.Constants;
import netscape.blizzard.util.Diagnostics;
import netscape.blizzard.util.Dialogs;
import netscape.blizzard.util.GUI;
import netscape.blizzard.util.HelpButton;
import netscape.naf.sprocket.SprocketTree;
import netscape.naf.util.Localize;
import netscape.naf.ws.Workspace;

public class AddServerPanel extends JPanel implements ActionListener, KeyListener {


    /**
     * Debug flag looked up per instance through Diagnostics; it only controls the console traces
     * in reg.
     */
    private boolean m_debug=Diagnostics.isEnabled(this);

    JButton addButton, closeButton;
    HelpButton helpButton;
    JRadioButton nasButton, weblessButton, httpButton;
    JTextField serverField, userField;
    JPasswordField passField;
    /**
     * Owning panel that holds the server list; reg adds, verifies and removes servers through it.
     */
    JarServersPanel _caller;
    JLabel l_status;
    Workspace m_ws = Workspace.getSharedInstance();

    public AddServerPanel(JarServersPanel owner) {
        String pkg = "netscape.blizzard.deployment.view";
        SprocketTree ardb = new SprocketTree();

        _caller = owner;

        // If loading the layout throws, the exception is only printed and construction continues
        // with the lookups below.
        try {
            Workspace.getSharedInstance().getSprocketNamed(pkg, "reg_svr", ardb);
        } catch(Exception ex){
            ex.printStackTrace();
        }

        // Components are fetched by their names in the layout, so these keys must match the layout
        // definition.
        addButton = (JButton) ardb.getInstance("commands.bAdd");
        closeButton = (JButton) ardb.getInstance("commands.bCan");
        helpButton = (HelpButton) ardb.getInstance("commands.bHelp");
        helpButton.setURL(Localize.getString("help","urlRegisterServer"));

        // Setup the radios
        ButtonGroup bg = new ButtonGroup();
        // The group makes nas and webless mutually exclusive; the http radio is left out of the
        // group and hidden.
        nasButton = (JRadioButton) ardb.getInstance("nas");
        bg.add(nasButton);
        weblessButton = (JRadioButton) ardb.getInstance("webless");
        bg.add(weblessButton);
        httpButton = (JRadioButton) ardb.getInstance("http");
        httpButton.setVisible(false);
        // NAS_AND_WEB is the default kind when neither other radio is selected.
        bg.setSelected(nasButton.getModel(), true);

        l_status = (JLabel) ardb.getInstance("status");
        serverField = (JTextField) ardb.getInstance("serverField");
        userField = (JTextField) ardb.getInstance("userField");
        passField = (JPasswordField) ardb.getInstance("passField");

        addButton.addActionListener(this);
        closeButton.addActionListener(this);

        add(ardb.getContainer());
    }


    /**
     * Kind strings are matched exactly; any other kind leaves the default nas selection. The
     * password field is not filled in.
     */
    public AddServerPanel(JarServersPanel owner, String server) {
        this(owner);

        String kind = DeployAuth.getServerKind(server);
        int port;

        if (kind.equals("NAS_AND_WEB"))
            nasButton.setSelected(true);
        if (kind.equals("NAS_WEBLESS"))
            weblessButton.setSelected(true);
        if (kind.equals("HTTP"))
            httpButton.setSelected(true);

        serverField.setText(server);
        userField.setText(DeployAuth.getServerUID(server));
        port = DeployAuth.getServerPort(server);
        // The default port depends on the kind: HTTP uses the HTTP default, every other kind uses
        // the KES default.
        int defport = kind.equals("HTTP") ? Constants.HTTP_DEFAULT_PORT : Constants.KES_DEFAULT_PORT;

        if (port != defport && server.indexOf(':')==-1) {
            server += ":" + String.valueOf(port);
        }
    }



    /**
     * Keeps the panel label and the workspace status bar showing the same message.
     */
    private void updateStatus(String msg) {
        l_status.setText(msg);
        m_ws.updateStatus(msg);
    }

    /**
     * Reacts only to the Add and Close buttons, the only sources this panel registers on.
     */
    public void actionPerformed(ActionEvent e) {

        Object b = e.getSource();
        if (b instanceof JButton) {
            if (b == addButton) reg();
            if (b == closeButton) {
                GUI.getJInternalFrame(this).setVisible(false);
            }
        }
    }

    /**
     * The kind is derived in order, so a later check overrides an earlier one: webless gives
     * NAS_WEBLESS, http gives HTTP, and otherwise it stays NAS_AND_WEB.
     */
    private void reg() {

        String kind="NAS_AND_WEB";
        if (weblessButton.isSelected())
            kind = "NAS_WEBLESS";
        if (httpButton.isSelected())
            kind = "HTTP";
        if (m_debug)
            System.out.println("AddServerPanel.reg: " + kind);

        // HTTP servers skip the finding message and the logon check, and they may be registered
        // without a user name.
        boolean needVerify = !httpButton.isSelected();
        String err = null;
        String svr = serverField.getText().trim();

        if (svr.length()==0) {
            err = Localize.getString("deploy","msgNeedSvrName");
        } else {
            if (needVerify){
                updateStatus(Localize.formatString("deploy","msgFindingServer",svr));
            }
            String status = Localize.formatString("deploy","msgRegServer",svr);
            String uid = userField.getText().trim();
            String pwd = new String (passField.getText());
            // A missing user is an error for the verified kinds; for HTTP the server is registered
            // with an empty password and a no-user status.
            if (uid.length()==0) {
                if (needVerify) {
                    err = Localize.getString("deploy","msgNeedUserName");
                } else {
                    Localize.getString("deploy","msgNoUserNameForServer");
                    status = Localize.formatString("deploy","msgRegServerNoUserName",svr);
                    pwd = "";
                }
            } else {
                // A user with an empty password is not an error: the owner shows a message and
                // registration goes on with a no-password status.
                if (pwd.length()==0) {
                    _caller.say(Localize.getString("deploy","msgNoPassForServer"),true);
                    status = Localize.formatString("deploy","msgRegServerNoPass",svr);
                }
            }
            if (err == null) {
                if (m_debug)
                {
                    System.out.println("AddServerPanel.reg: "+svr+uid+kind);
                }

                // The server is registered first and checked afterward, so a failed check that the
                // user does not accept is undone with remServer.
                _caller.addServer(svr, uid, pwd, kind);

                if ((needVerify) && (!_caller.isGoodServer(svr, uid, pwd))) {

                    err = Localize.formatString("deploy","ENoLogon",svr);

                    String title = Localize.getString("deploy","dlgRegServer");
                    Dialogs.dialogOK(title, Localize.formatString("deploy","msgNoCanLogon",svr));


                    // A result of 0 clears the error and keeps the server; any other answer
                    // removes it again.
                    if (Dialogs.dialogYesNo(title, Localize.formatString("deploy","qRegAnyway",svr)) == 0)
                        err = null;
                    else
                        _caller.remServer(svr);

                }
            }
            // On success all three fields are cleared, focus returns to the server field, and the
            // success status is shown.
            if (err == null) {
                svr = uid = pwd = "";
                serverField.setText(svr);
                userField.setText(uid);
                passField.setText(pwd);
                serverField.requestFocus();
                updateStatus(status);
                return;
            }
        }
        // Failure path: the error is shown in a dialog and as the status.
        String title = Localize.getString("deploy","dlgRegServer");
        if (err != null)
            Dialogs.dialogOK(title, err);
        updateStatus(err);
    }


    /**
     * Tab moves server to user to password and back to server, selecting the target's text. It
     * then clears the selection in the source field and consumes the event.
     */
    public void keyPressed(KeyEvent e) {
        Object evtSrc = e.getSource();
        if (evtSrc instanceof JTextField && e.getKeyChar() == '\t') {
            if (evtSrc == serverField) {
                userField.requestFocus();
                userField.selectAll();
            }
            else if (evtSrc == userField) {
                passField.requestFocus();
                passField.selectAll();
            }
            else if (evtSrc == passField) {
                serverField.requestFocus();
                serverField.selectAll();
            }
            else
                return;
            ((JTextField)evtSrc).select(0, 0);
            e.consume();
        }
    }

    /**
     * Required by KeyListener; only key presses are handled.
     */
    public void keyTyped(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

}
