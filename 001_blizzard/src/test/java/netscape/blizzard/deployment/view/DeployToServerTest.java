/*
 * Deploys generated JARs to one or two AdminServer instances on free ports and downloads one back,
 * through DeployJars and its engine, comparing files byte for byte in each server's folder. Each
 * test registers its servers with DeployAuth, and the After method closes them and removes their
 * registrations so none carries into the next test. The DeployJars subclass records every status
 * message and presses the progress pane's Stop button when a message contains stopOn.
 */
package netscape.blizzard.deployment.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JButton;

import netscape.blizzard.deployment.DeployAuth;
import netscape.blizzard.deployment.IDeployCallback;
import netscape.naf.util.Localize;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import standin.admin.AdminServer;

/** Deploy and download through DeployJars and DeployEngine, against the stand-in admin server. */
public class DeployToServerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    AdminServer server;
    File serverDir;
    String name;
    /**
     * Every status message the job reports, in order; assertions print it when they fail.
     */
    final List<String> said = new ArrayList<>();
    String stopOn;   // a message on which the user presses Stop
    AdminServer other;   // a second server, when a test starts one
    File otherDir;
    String otherName;

    @Before
    public void startServer() throws Exception {
        serverDir = tmp.newFolder("server");
        // Port 0 lets the server take a free port, which getPort then gives for the server name.
        server = new AdminServer(0, serverDir, "admin", "secret").start();
        name = "localhost:" + server.getPort();
        DeployAuth.initUids();
    }

    @After
    public void stopServer() throws Exception {
        server.close();
        // Registrations persist beyond the test, so each one added is removed here.
        DeployAuth.remServer(name);
        if (other != null) {
            other.close();
            DeployAuth.remServer(otherName);
        }
    }

    /** Starts the second server and registers it with the right password. */
    void startOther() throws Exception {
        otherDir = tmp.newFolder("other");
        other = new AdminServer(0, otherDir, "admin", "secret").start();
        otherName = "localhost:" + other.getPort();
        DeployAuth.addServer(otherName, "admin", "secret", IDeployCallback.SERVER_NAS_WITH_HTTP);
    }

    /** The dialog's part of the job, with the messages it is told kept. */
    DeployJars deployJars(String dir) {
        return new DeployJars(dir) {
            public boolean deploymentStatus(String msg, boolean interactive) {
                said.add(msg);
                // Pressing Stop from inside the status callback halts the job at the moment that
                // message is reported; the message still goes on to the inherited handler.
                if (stopOn != null && msg.contains(stopOn))
                    button(s_progress.reportPane.getParent(), Localize.getString("sprocket", "btnStop")).doClick();
                return super.deploymentStatus(msg, interactive);
            }
        };
    }

    static JButton button(Container c, String text) {
        // Searches every component under c as PackagerSession.all lists them, and gives null when
        // no JButton has the text.
        for (Component k : PackagerSession.all(c))
            if (k instanceof JButton && text.equals(((JButton) k).getText()))
                return (JButton) k;
        return null;
    }

    File jar(String fileName) throws Exception {
        File f = tmp.newFile(fileName);
        byte[] data = new byte[5000];
        // Seeding with the name's hash makes each jar's class bytes differ by file name yet repeat
        // from run to run.
        new Random(fileName.hashCode()).nextBytes(data);
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
            z.putNextEntry(new ZipEntry("AppRoot/shop/Cart.class"));
            z.write(data);
            z.putNextEntry(new ZipEntry("WebRoot/shop/index.html"));
            z.write("<html></html>".getBytes());
        }
        return f;
    }

    @Test(timeout = 60000)
    public void aDeployedJarArrivesOnTheServerAsSent() throws Exception {
        DeployAuth.addServer(name, "admin", "secret", IDeployCallback.SERVER_NAS_WITH_HTTP);
        File jar = jar("shop.jar");
        DeployJars dj = deployJars(jar.getPath());
        assertTrue(dj.doDeployWork(new Object[] {name}, new Object[] {jar.getPath()}));
        assertArrayEquals(Files.readAllBytes(jar.toPath()), Files.readAllBytes(new File(serverDir, "shop.jar").toPath()));
        // The expected message is formatted with the jar's length in bytes as its first argument.
        assertTrue(said.toString(), said.contains(Localize.formatString("deploy", "msgDeployed", String.valueOf(jar.length()), "1")));
    }

    @Test(timeout = 60000)
    public void stopHaltsTheDeployToTheSecondServerAlsoInALaterRun() throws Exception {
        DeployAuth.addServer(name, "admin", "secret", IDeployCallback.SERVER_NAS_WITH_HTTP);
        startOther();
        File a = jar("a.jar"), b = jar("b.jar");
        // The first run deploys a.jar to the first server only.
        deployJars(a.getPath()).doDeployWork(new Object[] {name}, new Object[] {a.getPath()});
        // Stop is pressed when the second server reports b.jar started; the message carries that
        // file's canonical path.
        stopOn = new File(otherDir, "b.jar").getCanonicalPath() + " started";
        // The assertions below show b.jar reaching both servers and a.jar never reaching the
        // second one, so the stop ends the job once b.jar is there.
        deployJars(tmp.getRoot().getPath()).doDeployWork(new Object[] {name, otherName}, new Object[] {a.getPath(), b.getPath()});
        assertTrue(new File(serverDir, "b.jar").exists());
        assertTrue(new File(otherDir, "b.jar").exists());
        assertFalse(new File(otherDir, "a.jar").exists());
    }

    @Test(timeout = 60000)
    public void aDownloadedJarEqualsTheServersOne() throws Exception {
        DeployAuth.addServer(name, "admin", "secret", IDeployCallback.SERVER_NAS_WITH_HTTP);
        File onServer = new File(serverDir, "apps/shop.jar");
        // A new server folder has no apps folder yet.
        onServer.getParentFile().mkdirs();
        Files.copy(jar("made.jar").toPath(), onServer.toPath());
        DeployJars dj = deployJars(tmp.getRoot().getPath());
        // getJARList should list just the one jar under apps; its entry is passed back as the
        // remote name to download.
        Vector jars = dj.getJARList(name);
        assertEquals(1, jars.size());
        File local = new File(tmp.getRoot(), "got/shop.jar");
        assertTrue(dj.engine.downloadFile(local.getPath(), (String) jars.get(0)));
        assertArrayEquals(Files.readAllBytes(onServer.toPath()), Files.readAllBytes(local.toPath()));
    }

    @Test(timeout = 60000)
    public void aRefusedLogonIsReportedAndCancelStopsTheDeployment() throws Exception {
        // The wrong password makes the logon to the first server fail; the second server was
        // registered correctly, so only the Cancel answer keeps the jar from reaching it.
        DeployAuth.addServer(name, "admin", "wrong", IDeployCallback.SERVER_NAS_WITH_HTTP);
        startOther();
        File jar = jar("shop.jar");
        String question = Localize.getString("deploy", "EContinueDep").trim();
        // Registers Cancel as the answer to the continue question; the finally removes it so later
        // tests get no such answer.
        PackagerSession.standing.put(question, d -> d.press(Localize.getString("kds", "btnCancel")));
        try {
            deployJars(jar.getPath()).doDeployWork(new Object[] {name, otherName}, new Object[] {jar.getPath()});
        } finally {
            PackagerSession.standing.remove(question);
        }
        assertTrue(said.toString(), said.contains(Localize.formatString("deploy", "msgInvalLogon", "localhost", String.valueOf(server.getPort()))));
        // The question must have been shown, and not as an entry starting with UNEXPECTED.
        assertTrue(PackagerSession.shown.toString(), PackagerSession.shown.stream().anyMatch(t -> t.contains(question) && !t.startsWith("UNEXPECTED")));
        assertFalse(new File(serverDir, "shop.jar").exists());
        assertFalse(new File(otherDir, "shop.jar").exists());
    }
}
