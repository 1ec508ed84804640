package netscape.blizzard.util;

import java.util.Enumeration;

import netscape.naf.util.FastVector;

/**
 * EventSupport is a base class, providing event-registration/retrieval/removal 
 * functionality plus basic support for invoking an event with zero arguments and 
 * no return value. Subclasses must supply their own event-invocation method for 
 * events that have parameters or a return value. getListeners() is provided as a 
 * way to enumerate the listeners that have subscribed to the 
 * multicast <B>from a subclass</B>, when such parameterized events are invoked. 
 * fireEventSourceRemoved() is an example of an event with zero parameters and no return 
 * value.
 */
public class EventSupport extends FastVector {
	
	public EventSupport() {
		// Initial capacity of 4 listeners.
		super(4);
	}
	
	/**
	 *
	 *@return Enumeration of the listeners
	 */
	public Enumeration getListeners() {
		return this.elements();
	}

	/**
	 * Every element must be a RemovableListener, or the cast throws. A failing listener is logged,
	 * and the remaining listeners are still notified.
	 */
	public void fireEventSourceRemoved() {
		Enumeration en = this.elements();
		RemovableListener l;
		
		while(en.hasMoreElements() == true) {
			l = (RemovableListener) en.nextElement();
			try {
				l.eventSourceRemoved();
			} catch(Exception e) {
				eventHandlerWarning(e, "SourceRemoved", l);
			}
		}
	}
	
	public void eventHandlerWarning(Exception e, String eventName, Object dest) {
		Warning w = new Warning(Warning.OBSERVABLE, e);
		
		w.addToken("event", eventName);
		// dest must be non-null, or toString throws here.
		w.addToken("dest", dest.toString());		
		Environment.getWarningList().addWarning(w);
	}
}
