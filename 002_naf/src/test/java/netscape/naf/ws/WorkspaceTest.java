/*
 * Runs the shared `Workspace` on its own thread, because `run` blocks until `exit`. It records the
 * notifications the workspace posts and the calls it makes on one part. The expected log fixes the
 * order: "workspace/start" arrives before the frame is visible, adding the part calls
 * `initWithName`, visibility is posted next, and `exit` calls `willUninit` before `uninit` and
 * then drops the part.
 */
package netscape.naf.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

import netscape.naf.util.Notification;
import netscape.naf.util.NotificationCenter;

import org.junit.Test;

public class WorkspaceTest {

    /** As the Packager starts: its main part joins on "workspace/start"; exit takes it out. */
    @Test(timeout = 20000)
    public void runPostsStartThenVisibleAndExitUninitsTheParts() throws Exception {
        Workspace ws = Workspace.getSharedInstance();
        List<String> log = Collections.synchronizedList(new ArrayList<>());
        IPart part = new IPart() {
            public void initWithName(String name) { log.add("init " + name); }
            public boolean willUninit() { log.add("willUninit"); return true; }
            public void uninit() { log.add("uninit"); }
            public boolean canPerformAction(String action) { return false; }
            public void performAction(String action, Object data) { }
        };
        // The notification center calls `note` by name on this observer for each of the two types
        // registered below.
        Object observer = new Object() {
            public void note(Notification n) {
                log.add(n.getType() + " visible=" + ws.getFrame().isVisible());
                if (n.getType().equals("workspace/start"))
                    ws.addPart(part, "main");
            }
        };
        NotificationCenter nc = NotificationCenter.getSharedInstance();
        nc.addObserver(observer, "note", ws, "workspace/start", null);
        nc.addObserver(observer, "note", ws, "workspace/workspaceFrameBecameVisible", null);
        Thread runner = new Thread(ws::run);
        runner.start();
        // Three entries mean the start, init and visible steps have all happened.
        while (log.size() < 3)
            Thread.sleep(10);
        runner.join(100);
        assertTrue(runner.isAlive());
        // Exit runs on the event thread; it must unwind the parts and let `run` return.
        SwingUtilities.invokeAndWait(ws::exit);
        runner.join(5000);
        // The center is shared across tests, so the observer is taken out again.
        nc.removeObserver(observer);
        assertFalse(runner.isAlive());
        assertEquals(Arrays.asList("workspace/start visible=false", "init main",
                                   "workspace/workspaceFrameBecameVisible visible=true",
                                   "willUninit", "uninit"), log);
        assertNull(ws.getPartNamed("main"));
    }
}
