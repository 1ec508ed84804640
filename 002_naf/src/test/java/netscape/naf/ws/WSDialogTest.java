/*
 * Checks that a modal `WSDialog`'s `show` blocks until the dialog is hidden, whether `show` runs
 * on the event thread and is hidden from a worker, or runs on a worker and is hidden on the event
 * thread.
 */
package netscape.naf.ws;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class WSDialogTest {

    private static void awaitVisible(WSDialog d) throws InterruptedException {
        // Polls every 10 ms, giving up after about 5 seconds.
        for (int i = 0; i < 500 && !d.isVisible(); i++)
            Thread.sleep(10);
        assertTrue(d.isVisible());
    }

    /** Modal on the event thread; hidden from a worker thread. */
    @Test(timeout = 20000)
    public void showOnEventThreadReturnsAfterHideFromWorker() throws Exception {
        WSDialog d = new WSDialog("modal");
        CountDownLatch returned = new CountDownLatch(1);
        SwingUtilities.invokeLater(() -> {
            d.show();
            returned.countDown();
        });
        awaitVisible(d);
        // Not returning within 200 ms shows that `show` is still blocked while the dialog is up.
        assertFalse(returned.await(200, TimeUnit.MILLISECONDS));
        d.hide();
        assertTrue(returned.await(5, TimeUnit.SECONDS));
    }

    /** As DeployJars does: shown from its deploy thread, closed by a button on the event thread. */
    @Test(timeout = 20000)
    public void showOnWorkerThreadReturnsAfterHide() throws Exception {
        WSDialog d = new WSDialog("modal");
        Thread worker = new Thread(d::show);
        worker.start();
        awaitVisible(d);
        worker.join(200);
        assertTrue(worker.isAlive());
        // Hiding through `setVisible(false)` on the event thread also has to release the blocked
        // worker.
        SwingUtilities.invokeAndWait(() -> d.setVisible(false));
        worker.join(5000);
        assertFalse(worker.isAlive());
    }
}
