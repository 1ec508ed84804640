/*
 * Drives the Packager through PackagerSession against a local AdminServer: a one-entry JAR is
 * deployed to a server registered from inside the deploy dialog, then that server is unregistered
 * from the Download JAR dialog. Answers are queued before each click in the order the dialogs
 * open, since each new dialog takes the next one.
 */
package netscape.blizzard.deployment.view;

import static netscape.blizzard.deployment.view.PackagerSession.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import netscape.blizzard.deployment.DeployAuth;
import netscape.naf.util.Localize;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import standin.admin.AdminServer;

/** The server jobs from the Packager's menus, against the stand-in admin server. */
public class PackagerServersTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @After public void exitIfRunning() throws Exception {
        // Leftover answers are dropped so that Exit's dialogs get fresh ones. This runs after a
        // failure too, because the test itself never exits.
        answers.clear();
        if (ws != null && ws.getFrame().isShowing())
            exit();
    }

    /** The Register Server dialog: server, user and password typed, then Register. */
    static void register(Dlg d, String server, String password) {
        // Values go to the text fields in the order they are found (server, user, password), so
        // the dialog must have at most three. The user and password match those the AdminServer is
        // started with.
        String[] typed = {server, "admin", password};
        int i = 0;
        for (JTextField f : d.find(JTextField.class))
            f.setText(typed[i++]);
        d.press("Register");
    }

    @Test(timeout = 120000)
    public void registerAServerUpdateAJarOnItAndUnregisterIt() throws Exception {
        File serverDir = tmp.newFolder("server");
        // The server starts on port 0, and the port getPort reports forms the name
        // localhost:<port>.
        AdminServer server = new AdminServer(0, serverDir, "admin", "secret").start();
        String name = "localhost:" + server.getPort();
        File jar = new File(tmp.newFolder("jars"), "shop.jar");
        try (JarOutputStream j = new JarOutputStream(new FileOutputStream(jar))) {
            j.putNextEntry(new ZipEntry("WebRoot/index.html"));
            j.write("<html></html>".getBytes());
        }
        start();

        // JAR / Deploy Directory: the JAR's folder, then in the dialog Register...; then Update.
        choose(jar);
        // Register... opens the register dialog, which takes the next answer. The list selections
        // after it need that server registered by then; Update then sends the JAR.
        answer(d -> SwingUtilities.invokeLater(() -> {
            d.press("Register...");
            d.find(JList.class).get(0).setSelectedValue(name, false);
            d.find(JList.class).get(1).setSelectedIndex(0);
            d.press("Update");
        }));
        answer(d -> SwingUtilities.invokeLater(() -> {
            register(d, name, "secret");
            d.press("Close");
        }));
        click("JAR", "Deploy Directory...");
        assertTrue(Collections.list(DeployAuth.getServers()).contains(name));
        File sent = new File(serverDir, "shop.jar");
        String bye = Localize.formatString("deploy", "msgDisconnectFrom", "localhost");
        // Polls up to 300 times at 50 ms, about 15 seconds, until the JAR is in the server's
        // folder and the report shows the disconnect.
        for (int i = 0; i < 300 && !(sent.exists() && DeployJars.s_progress.reportText.getText().contains(bye)); i++)
            Thread.sleep(50);
        assertTrue(DeployJars.s_progress.reportText.getText().contains("UPDATE " + sent.getCanonicalPath()));

        // JAR / Download JAR: the server selected and unregistered.
        answer(d -> SwingUtilities.invokeLater(() -> {
            JList servers = d.find(JList.class).get(0);
            servers.setSelectedValue(name, false);
            d.press("Unregister");
            d.press("Cancel");
        }));
        answer("OK");
        click("JAR", "Download JAR...");
        assertFalse(Collections.list(DeployAuth.getServers()).contains(name));
        server.close();
    }
}
