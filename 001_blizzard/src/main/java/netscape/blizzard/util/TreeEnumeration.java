/*
 * Visits every descendant of a tree, but not the root, in depth-first pre-order. It keeps a stack
 * of child enumerations, one for each level that still has unvisited children.
 */
package netscape.blizzard.util;

import java.util.Enumeration;
import java.util.Stack;

/********************************************************************
 * Enumerate all the descendants of a tree
 ********************************************************************/
public class TreeEnumeration {

    /******************************************************************
     * Constructor
     ******************************************************************/
    public TreeEnumeration(Tree t)
        throws CascadedException
    {
        // A root with no children pushes nothing, so hasMoreElements is false at once.
        if (t.numChildren() > 0)
            _eStack.push(t.getChildren());
    }
    
    /******************************************************************
     * Are there more elements?
     ******************************************************************/
    public synchronized boolean hasMoreElements() {
        // Pops enumerations that are used up, so even this query changes the stack.
        while (!_eStack.empty()) {
            if (((Enumeration)_eStack.peek()).hasMoreElements())
                return true;
            else
                _eStack.pop();
        }
        return false;
    }
    
    /******************************************************************
     * Get the next element
     ******************************************************************/
    public synchronized Object nextElement()
        throws CascadedException
    {
        if (hasMoreElements()) {
            Tree nextElement =
                (Tree)((Enumeration)_eStack.peek()).nextElement();
            // Recorded before the element's own children are pushed, so a child of the root
            // reports level 1 and a grandchild level 2. Before the first call the level is 0.
            _lastLevel = _eStack.size();
            if (nextElement.numChildren() > 0) {
                _eStack.push(nextElement.getChildren());
            }
            return nextElement;
        } else
            throw new CascadedException(CascadedException.END_OF_TREE);
    }
    
    public int getLevelOfElement()
    {
        return _lastLevel;
    }

    private Stack _eStack = new Stack();
    private int _lastLevel;
}
