package netscape.blizzard.util;

/********************************************************************
 * This interface describes the event-supplying functionality of an object
 * that supplies tree structure events.
 ********************************************************************/
public interface TreeStructureSource {
    /** Add a tree structure listener. **/
    void addTreeStructureListener(TreeStructureListener e);

    /** Remove a tree structure listener. **/
    void removeTreeStructureListener(TreeStructureListener e);

}
