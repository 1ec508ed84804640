/*
 * Checks that the shared NotificationCenter hands TalkBack's dialogOK notices to observers
 * registered by type and by sender. Delivery goes through the method named by string, happens on
 * the Swing event thread, and stops once the registration is removed.
 */
package netscape.blizzard.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import javax.swing.SwingUtilities;

import netscape.naf.util.Notification;
import netscape.naf.util.NotificationCenter;

import org.junit.Test;

public class TalkBackNotificationTest {

	public static class Observer {
		final List<Notification> got = new ArrayList<Notification>();
		boolean onEventThread = true;

		public void heard(Notification n) {
			// The &= keeps false once any delivery ran off the event thread.
			onEventThread &= SwingUtilities.isEventDispatchThread();
			got.add(n);
		}
	}

	@Test
	public void deliversToNamedMethodBySenderAndByType() throws Exception {
		NotificationCenter nc = NotificationCenter.getSharedInstance();
		TalkBack tb = TalkBack.sharedInstance();
		Observer byType = new Observer();
		Observer bySender = new Observer();
		Observer otherSender = new Observer();
		nc.addObserverByType(byType, "heard", "parsed");
		nc.addObserver(bySender, "heard", tb, "parsed", null);
		// Same type but another sender, so this observer must get nothing.
		nc.addObserver(otherSender, "heard", new Object(), "parsed", null);

		tb.dialogOK("parsed", "page.html");
		// A different type reaches none of the observers.
		tb.dialogOK("other type", null);
		// Running an empty task with invokeAndWait waits until the event queue has run everything
		// posted before it, so the asserts see the deliveries.
		SwingUtilities.invokeAndWait(() -> { });

		assertEquals(1, byType.got.size());
		assertSame(tb, byType.got.get(0).getSender());
		assertEquals("page.html", byType.got.get(0).getData());
		assertTrue(byType.onEventThread);
		assertEquals(1, bySender.got.size());
		assertEquals(0, otherSender.got.size());

		nc.removeObserverByType(byType, "parsed");
		nc.removeObserverBySender(bySender, tb);
		tb.dialogOK("parsed", "again.html");
		SwingUtilities.invokeAndWait(() -> { });
		// After removal, the second dialogOK leaves both counts at 1.
		assertEquals(1, byType.got.size());
		assertEquals(1, bySender.got.size());
	}
}
