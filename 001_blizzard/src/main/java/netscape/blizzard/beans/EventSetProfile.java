package netscape.blizzard.beans;

import netscape.blizzard.util.CascadedException;

/**
 * Describes one event set: its listener type, add and remove methods, unicast flag, and whether it
 * belongs to the default event set.
 */
public class EventSetProfile extends FeatureProfile
{
    /**
     * Constructor - Event set profile
     * 
     * @param name
     * @param eventModel
     */
    public EventSetProfile(
        String name, 
        String eventModel )
        throws CascadedException
    {
        // The event model is stored as given; null is kept as null.
        setName( name );
        setEventModel( eventModel );
    } 


    /**
     * Set the listener type
     * 
     * @param listenerType - String listener type
     * @param listenerTypeName - String listener type name
     * @exception CascadedException thrown if error occurs
     */
    public void setListenerType(
        String listenerType, String listenerTypeName)
        throws CascadedException
    {
        // Only the listener type is kept; the listenerTypeName argument is not stored.
        _listenerType = listenerType;
    }


    /**
     * Set the add and remove methods
     * 
     * @param addMethod - MethodProfile with method
     * @param removeMethod - MethodProfile with method
     */
    public void setAddRemoveMethods(
        MethodProfile addMethod, 
        MethodProfile removeMethod)
    {
        // Both methods are replaced together; either may be null.
        _addMethod = addMethod;
        _removeMethod = removeMethod;
    }


    /**
     * Return the listener type
     */
    public String getListenerType()
        throws CascadedException
    {
        return _listenerType;
    }


    /**
     * Get the add listener method
     */
    public MethodProfile getAddListenerMethod()
        throws CascadedException
    {
        return _addMethod;
    }


    /**
     * Get the remove listener method
     */
    public MethodProfile getRemoveListenerMethod()
        throws CascadedException
    {
        return _removeMethod;
    }


    /**
     * Set whether or not the event set is unicast
     * 
     * @exception CascadedException
     */
    public void setUnicast( boolean unicast )
        throws CascadedException
    {
        _unicast = unicast;
    }


    /**
     * Get the unicast status of event set.
     * 
     * @exception CascadedException
     */
    public boolean isUnicast()
        throws CascadedException
    {
        return _unicast;
    }


    /**
     * Set the eventModel type of the event set.
     * 
     * @param eventModel
     */
    public void setEventModel(String eventModel)
    {
        _eventModel = eventModel;
    }
   
    
    /**
     * Get the eventModel type of the event set.
     */
    public String getEventModel()
    {
        return _eventModel;
    }


    /**
     * Set whether or not event set is part of default set of events.
     * 
     * @exception CascadedException
     */
    public void setInDefaultEventSet(boolean inDefaultEventSet)
        throws CascadedException
    {
        _inDefaultEventSet= inDefaultEventSet;
    }


    /**
     * Get whether or not event set is part of default set of events.
     * 
     * @exception CascadedException
     */
    public boolean isInDefaultEventSet()
        throws CascadedException
    {
        return _inDefaultEventSet;
    }
    

    private String _listenerType;
    private MethodProfile _addMethod;
    private MethodProfile _removeMethod;
    private boolean _unicast;
    /**
     * A new event set counts as part of the default set until told otherwise.
     */
    private boolean _inDefaultEventSet= true;
    private String _eventModel;

}
