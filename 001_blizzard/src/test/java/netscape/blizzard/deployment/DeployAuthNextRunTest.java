/*
 * Checks that a server registered through DeployAuth is kept in the registry file and read back by
 * a later run: NextRun runs this class's main twice on the same registry, first with add and then
 * with logon, and the second run's printed line is compared.
 */
package netscape.blizzard.deployment;

import static org.junit.Assert.assertEquals;

import java.io.File;

import netscape.blizzard.util.NextRun;
import netscape.blizzard.util.RootPaths;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DeployAuthNextRunTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** One run: "add" registers a server; any other argument logs on to it and prints the result. */
    public static void main(String[] args) {
        DeployAuth.initUids();
        if (args[0].equals("add")) {
            DeployAuth.addServer("alpha:10900", "joe", "s3cret", IDeployCallback.SERVER_NAS_WITH_HTTP);
            return;
        }
        StringBuffer uid = new StringBuffer(), pwd = new StringBuffer();
        boolean ok = DeployAuth.logon("alpha:10900", uid, pwd);
        System.out.println(ok + " " + uid + " " + pwd + " " + DeployAuth.getServerPort("alpha:10900")
                + " " + RootPaths.getHomeDir());
    }

    @Test
    public void aServerAddedInOneRunLogsOnInTheNext() throws Exception {
        File registry = new File(tmp.getRoot(), "registry");
        NextRun.run(registry, DeployAuthNextRunTest.class, "add");
        String home = new File(tmp.getRoot(), "server/APPS").getCanonicalPath();
        // Expected: logon succeeds, the stored user and password come back, the port is 10900 as
        // in alpha:10900, and the home directory resolves to server/APPS under the temporary
        // folder.
        assertEquals("true joe s3cret 10900 " + home, NextRun.run(registry, DeployAuthNextRunTest.class, "logon"));
    }
}
