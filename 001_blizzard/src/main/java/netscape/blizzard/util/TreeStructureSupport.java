package netscape.blizzard.util;

import java.util.Enumeration;

/********************************************************************
 * TreeStructureSupport is an implementation of TreeStructureSource.
 ********************************************************************/
public class TreeStructureSupport
extends EventSupport implements TreeStructureSource 
{
	// Add an item to the list of tree structure listeners.
	public void addTreeStructureListener(TreeStructureListener listener) {
		addElement(listener);
	}

	// Remove an item from the list of tree structure listeners.
	public void removeTreeStructureListener(TreeStructureListener listener) {
		removeElement(listener);
	}
	
	// Tell listeners that a child has been added
	public void fireChildAdded(Tree node, int i) 
	{
        TreeStructureListener listener;
        for (Enumeration e = elements(); e.hasMoreElements(); ) {
            listener = (TreeStructureListener)e.nextElement();
            try {
                listener.childAdded(node, i);
            } catch (Exception e1) {
                eventHandlerWarning(e1, "TreeStructureChange", listener);
            }
        }
	}
	
	// Tell listeners that a child is about to be removed
	public void fireChildRemoved(Tree node, int i)
	{
        TreeStructureListener listener;
        for (Enumeration e = elements(); e.hasMoreElements(); ) {
            listener = (TreeStructureListener)e.nextElement();
            try {
                listener.childRemoved(node, i);
            } catch (Exception e1) {
                eventHandlerWarning(e1, "TreeStructureChange", listener);
            }
        }
	}
	
    // Tell listeners that the source has been removed.
    public void eventSourceRemoved() {
        RemovableListener listener;
        for (Enumeration e = elements(); e.hasMoreElements(); ) {
            // Every registered listener must be a TreeStructureListener, or this cast throws
            // ClassCastException outside the try.
            listener = (TreeStructureListener)e.nextElement();
            try {
                listener.eventSourceRemoved();
            } catch (Exception e1) {
                eventHandlerWarning(e1, "SourceRemoved", listener);
            }
        }
    }
}
