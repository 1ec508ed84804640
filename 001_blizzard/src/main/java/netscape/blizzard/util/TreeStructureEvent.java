package netscape.blizzard.util;

import java.util.EventObject;

/*********************************************************************
 * TreeStructureEvent represents tree structure events
 *********************************************************************/

public class TreeStructureEvent extends EventObject {

    /******************************************************
     * These are the types of tree structure events:
     *
     * REMOVED: some node has been removed from the tree
     * INSERTED: some node has been inserted into the tree
     ******************************************************/
    public static final int REMOVED = 0;
    public static final int INSERTED = 1;

    protected int _type;
    protected Tree _node;
    protected int _index;

    /******************************************************
     * Constructor
     ******************************************************/
    public TreeStructureEvent(Tree source, int type,
        Tree node, int i) {
        super(source);
        _type = type;
        _node = node;
        _index = i;
    }

    /******************************************************
     * Constructor: index is unknown
     ******************************************************/
    public TreeStructureEvent(Tree source, int type,
        Tree node) {
        // The index is looked up in source. If the lookup fails, the error is only printed and the
        // index stays 0.
        super(source);
        _type = type;
        _node = node;
        try {
            _index = source.indexOf(node);
        } catch (Exception e) {
            Environment.printException(e, "TreeStructureEvent constructor");
        }
    }

    /** Get the index of the node involved. **/
    public int getIndex() {
        return _index;
    }

    /** Get the node involved in the event. **/
    public Tree getNode() {
        return _node;
    }

    /** Get the type of the event. **/
    public int getType() {
        return _type;
    }

}
