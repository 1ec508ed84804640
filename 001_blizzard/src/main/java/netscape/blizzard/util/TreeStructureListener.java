package netscape.blizzard.util;

/********************************************************************
 * TreeStructureListener
 ********************************************************************/
public interface TreeStructureListener extends RemovableListener {

    /** Tell listeners that a node has been added. **/
    void childAdded(Tree node, int i) throws CascadedException;

    /** Tell listeners that a node is going to be removed. **/
    void childRemoved(Tree node, int i) throws CascadedException;

}
