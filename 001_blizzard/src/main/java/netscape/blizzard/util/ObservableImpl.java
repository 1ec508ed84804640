package netscape.blizzard.util;

import java.util.Enumeration;

import netscape.naf.util.FastVector;

/**
 * Keeps an observer list and tells each observer of a change; when built with a delegator,
 * observers receive the delegator instead of this object.
 */
public class ObservableImpl implements Observable {

  final static private boolean DEBUG = true;
  
  public ObservableImpl() { 
    _delegator = null;    
  }

  public ObservableImpl(Observable delegator) {
    _delegator = delegator;    
  }
  
 // ------------------------------------------------------------------------
 // Accessor Functions
 // ------------------------------------------------------------------------


  public void add(Observer observer) { addElement(observer); }


  public void addElement(Object observer) { 
    // Check to ensure that this object is not already an observer of this Observable.
    if (DEBUG) {
       // Duplicate registration is checked only while DEBUG is set; otherwise the same observer
       // can be added twice and then gets notified twice.
       for (int i=0;i<_observers.size();i++) {
         ER.T(observer != _observers.elementAt(i), 
              "Observable should not already have this observer!", 
              observer);
       }
    }
    _observers.addElement(observer); 
  }


  /**
   * Removes only the first matching entry, so an observer added twice stays registered once.
   */
  public void remove(Observer observer) { _observers.removeElement(observer); }


  public void removeElement(Object observer) { 
    _observers.removeElement(observer); 
  }
  
  
  public void notifyObservers() {
    Enumeration observers = _observers.elements();
    while(observers.hasMoreElements()) {
      // Each element is cast to Observer, so anything added through addElement that is not an
      // Observer fails here with a ClassCastException.
      notifyObserver((Observer)observers.nextElement());
    }
  }


  public void notifyObserver(Observer observer) {
    // The delegator, when present, stands in as the source so observers see the outward object and
    // not this helper.
    if(_delegator != null) {
      observer.changed(_delegator);
    } else {
      observer.changed(this);
    }
  }


  public Enumeration observers() { return _observers.elements(); }
  
  
  
  /**
   * Report an exception that occurred while trying to deliver a notification.
   *
   * @param destination the destination of the notification, that caused the exception
   * @param notification a string describing the notification that failed
   * @param exception the exception
   */
  public void reportException(Exception exception, 
                              String    notification, 
                              Object    destination) 
  {
    Warning warning = new Warning(Warning.OBSERVABLE, exception);
    // The source token follows the same rule as notification, naming the delegator when there is
    // one.
    warning.addToken( "source", (_delegator != null) ? _delegator.toString() : toString() );
    // The destination must be non-null, since its toString() is called directly.
    warning.addToken( "dest", destination.toString() );
    warning.addToken( "event", notification );
    Environment.getWarningList().addWarning(warning);
  }


  public boolean isEmpty() {
    boolean result=true;
    
    if (_observers.size()!=0) 
      result = false;
    
    return result;
  }
  
  // ------------------------------------------------------------------------
  // Data Members
  // ------------------------------------------------------------------------
  private FastVector   _observers = new FastVector();
  protected Observable _delegator;
}
