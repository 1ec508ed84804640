/*
 * A CascadedException for non-fatal problems. It records when it was created and builds its text
 * from an error id, with lookup supplying one message template for each id. findTopLevelWarning
 * searches a chain of previous exceptions for a Warning.
 */
package netscape.blizzard.util;

import java.util.Date;

public class Warning extends CascadedException {
    public static final int LISTENER_EXCEPTION = 1;
    public static final int ICON_TYPE_EXCEPTION = 2;
    public static final int GET_RESOURCE = 3;
    public static final int OBSERVABLE = 4;

    public Warning(int errorID, Exception e) {
        super(errorID, e);
    }
    public Warning(int errorID) {
        super(errorID);
    }
    /**
     * Set when the object is constructed, so every rendering shows when the warning was created,
     * not when it was printed.
     */
    private java.util.Date _timeStamp = new java.util.Date();
    public String toString() {
        // Gives "Warning: " plus the id's text, then the creation time on the next line. When a
        // previous exception is linked, its text follows under "exception caught:".
        StringBuffer sb = new StringBuffer("Warning: ");
        sb.append(getTextForId(errorID));
        sb.append("\n");
        sb.append(_timeStamp.toString());
        if (previous != null) {
            sb.append("\n    exception caught:\n");
            sb.append(previous.toString());
        }
        return sb.toString();
    }
    
    /************************************************************
     * Get a one-line representation for this warning.
     ************************************************************/
    public String getOneLiner() {
        StringBuffer sb = new StringBuffer(_timeStamp.toString());
        sb.append(": ");
        sb.append(getTextForId(errorID));
        return sb.toString();
    }
    
    /** Gets a string representing the time of this warning. 
     */
    public String getTimeStamp() {
        return _timeStamp.toString();
    }
    
    /** Gets a string representing the text of this warning. 
     */
    public String getMainContext() {
        return getTextForId(errorID);
    }
    
    protected String lookup(int errorID) {
    
        String msg = null;
        switch (errorID) {
        
            case Warning.LISTENER_EXCEPTION: msg = "Exception thrown from a listener to the $support interface on $holder."; break;

            case Warning.ICON_TYPE_EXCEPTION: msg = "Invalid icon type $int requested for icon $name"; break;
            
            case Warning.GET_RESOURCE: msg = "Exception while getting URL for resource $name"; break;            
            
            case Warning.OBSERVABLE: msg = "Exception in Event Observer ($event)\nsource = $source\ndest = $dest\n\n"; break;
            
            case 0: msg = "Unspecified Warning ($msg)"; break;

            // An unknown id still gives a message with its number, e.g. id 7 gives "Warning 7
            // ($msg)".
            default: msg = "Warning " + errorID + " ($msg)"; break;
        
        }
        return msg;
    }

    static public Warning findTopLevelWarning(CascadedException ce) {
        Warning warning = null;
        // Starts with ce itself and follows getPrevious while each link is a CascadedException.
        // The first Warning found is returned. A null or non-CascadedException link ends the
        // search, giving null if no Warning was found.
        while (ce != null) {
            if (ce instanceof Warning) {
                warning = (Warning)ce;
                break;
            }
            Exception e = ce.getPrevious();
            ce = (e instanceof CascadedException
                ? (CascadedException)e
                : null
                );
        }
        return warning;
    }
}
