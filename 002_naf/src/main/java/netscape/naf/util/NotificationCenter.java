package netscape.naf.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;
import javax.swing.SwingUtilities;

/**
 * Delivers Notifications to observers. An observer registers a public method taking a
 * Notification, for notifications of one type from one sender (a null sender means any sender).
 * Observers handle notifications with Swing calls, so delivery happens on the event thread: at
 * once when posted there, later (invokeLater) when posted from another thread.
 */
public class NotificationCenter {

	/**
	 * One shared center. Instances made with new share no observers with it.
	 */
	private static final NotificationCenter s_shared = new NotificationCenter();

	private static class Entry {
		final Object observer;
		final String method;
		final Object sender;
		final String type;

		Entry(Object observer, String method, Object sender, String type)
		{
			this.observer = observer;
			this.method = method;
			this.sender = sender;
			this.type = type;
		}

		/**
		 * The sender is compared by identity and the type by equals; a null entry sender matches
		 * any sender.
		 */
		boolean matches(Object s, String t)
		{
			return (sender == null || sender == s) && type.equals(t);
		}
	}

	/**
	 * Guarded by this. deliver copies the matching entries out first, so observers may add or
	 * remove entries while being called.
	 */
	private final Vector _entries = new Vector();

	public static NotificationCenter getSharedInstance()
	{
		return s_shared;
	}

	/** The last argument is not used. */
	public synchronized void addObserver(Object observer, String methodName, Object sender, String type, Object unused)
	{
		// Duplicates are kept, so registering the same method twice delivers twice.
		_entries.addElement(new Entry(observer, methodName, sender, type));
	}

	public void addObserverByType(Object observer, String methodName, String type)
	{
		addObserver(observer, methodName, null, type, null);
	}

	public void removeObserver(Object observer)
	{
		remove(observer, true, null, true, null);
	}

	/** The last argument is not used. */
	public void removeObserver(Object observer, Object sender, String type, Object unused)
	{
		remove(observer, false, sender, false, type);
	}

	public void removeObserverByType(Object observer, String type)
	{
		remove(observer, true, null, false, type);
	}

	public void removeObserverBySender(Object observer, Object sender)
	{
		remove(observer, false, sender, true, null);
	}

	/** Removes the observer's entries of that sender and that type, or of any where any is set. */
	private synchronized void remove(Object observer, boolean anySender, Object sender, boolean anyType, String type)
	{
		// Walks backwards so that removing an element does not shift the ones still to be checked.
		for (int i = _entries.size() - 1; i >= 0; i--) {
			Entry e = (Entry) _entries.elementAt(i);
			if (e.observer == observer && (anySender || e.sender == sender) && (anyType || e.type.equals(type))) {
				_entries.removeElementAt(i);
			}
		}
	}

	public void postNotification(final Notification n)
	{
		// On the event thread, delivery finishes before this returns. From elsewhere it runs
		// later.
		if (SwingUtilities.isEventDispatchThread()) {
			deliver(n);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run()
				{
					deliver(n);
				}
			});
		}
	}

	/** The flag is accepted for the callers' sake; delivery is the same either way. */
	public void postNotification(Notification n, boolean flag)
	{
		postNotification(n);
	}

	public void postNotification(Object sender, String type, boolean flag)
	{
		postNotification(new Notification(sender, type, null));
	}

	public void postNotification(Object sender, String type, Object data, boolean flag)
	{
		postNotification(new Notification(sender, type, data));
	}

	private void deliver(Notification n)
	{
		// Matches are taken at delivery time, not at post time, so for a queued post the entries
		// in place then decide.
		Vector targets = new Vector();
		synchronized (this) {
			for (int i = 0; i < _entries.size(); i++) {
				Entry e = (Entry) _entries.elementAt(i);
				if (e.matches(n.getSender(), n.getType())) {
					targets.addElement(e);
				}
			}
		}
		// Observers are called outside the lock and from the copy, so changes they make to the
		// entries only affect later deliveries.
		for (int i = 0; i < targets.size(); i++) {
			Entry e = (Entry) targets.elementAt(i);
			try {
				// getMethod finds only public methods, inherited ones included, whose single
				// parameter is exactly Notification.
				Method m = e.observer.getClass().getMethod(e.method, Notification.class);
				m.setAccessible(true); // the observer's class need not be public
				m.invoke(e.observer, n);
			} catch (InvocationTargetException ex) {
				// An exception thrown by the observer is printed, and the remaining observers
				// still get the notification.
				ex.getCause().printStackTrace();
			} catch (ReflectiveOperationException ex) {
				// If no such method is found or it cannot be called, this is logged and the entry
				// is kept.
				System.err.println("NotificationCenter: cannot call " + e.method + " for " + n.getType() + ": " + ex);
			}
		}
	}
}
