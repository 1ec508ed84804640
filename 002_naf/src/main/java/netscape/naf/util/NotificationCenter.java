package netscape.naf.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import javax.swing.SwingUtilities;

/**
 * Delivers Notifications to observers. An observer registers a public method taking a
 * Notification, for notifications of one type from one sender (a null sender means any sender).
 * Observers handle notifications with Swing calls, so delivery happens on the event thread: at
 * once when posted there, later (invokeLater) when posted from another thread.
 */
public class NotificationCenter {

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

		boolean matches(Object s, String t)
		{
			return (sender == null || sender == s) && type.equals(t);
		}
	}

	private final List<Entry> _entries = new ArrayList<Entry>();

	public static NotificationCenter getSharedInstance()
	{
		return s_shared;
	}

	/** The last argument is not used. */
	public synchronized void addObserver(Object observer, String methodName, Object sender, String type, Object unused)
	{
		_entries.add(new Entry(observer, methodName, sender, type));
	}

	public void addObserverByType(Object observer, String methodName, String type)
	{
		addObserver(observer, methodName, null, type, null);
	}

	public synchronized void removeObserver(Object observer)
	{
		_entries.removeIf(e -> e.observer == observer);
	}

	/** The last argument is not used. */
	public synchronized void removeObserver(Object observer, Object sender, String type, Object unused)
	{
		_entries.removeIf(e -> e.observer == observer && e.sender == sender && e.type.equals(type));
	}

	public synchronized void removeObserverByType(Object observer, String type)
	{
		_entries.removeIf(e -> e.observer == observer && e.type.equals(type));
	}

	public synchronized void removeObserverBySender(Object observer, Object sender)
	{
		_entries.removeIf(e -> e.observer == observer && e.sender == sender);
	}

	public void postNotification(Notification n)
	{
		if (SwingUtilities.isEventDispatchThread()) {
			deliver(n);
		} else {
			SwingUtilities.invokeLater(() -> deliver(n));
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
		List<Entry> targets = new ArrayList<Entry>();
		synchronized (this) {
			for (Entry e : _entries) {
				if (e.matches(n.getSender(), n.getType())) {
					targets.add(e);
				}
			}
		}
		for (Entry e : targets) {
			try {
				Method m = e.observer.getClass().getMethod(e.method, Notification.class);
				m.setAccessible(true); // the observer's class need not be public
				m.invoke(e.observer, n);
			} catch (InvocationTargetException ex) {
				ex.getCause().printStackTrace();
			} catch (ReflectiveOperationException ex) {
				System.err.println("NotificationCenter: cannot call " + e.method + " for " + n.getType() + ": " + ex);
			}
		}
	}
}
