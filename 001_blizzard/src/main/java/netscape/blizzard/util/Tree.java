/*
 * A node in a parent/child hierarchy: parent links, the "Quiet" child edits, indexed and
 * enumerated access to children, top and common-ancestor lookups, and cloning. In TreeImpl,
 * cloneTree copies the node and then calls beenCloned on the copy.
 */
package netscape.blizzard.util;

import java.util.Enumeration;

public interface Tree {
    Tree findTop();
    Tree getParent();
    void setParent(Tree t) throws CascadedException;
    void addChildQuiet(Tree t) throws CascadedException;
    void insertChildQuiet(Tree t, int i) throws CascadedException;
    void removeChildQuiet(Tree t) throws CascadedException;
    int numChildren();
    boolean hasChildren();
    Tree childAt(int i) throws CascadedException;
    int indexOf(Tree child) throws CascadedException;
    Enumeration getChildren() throws CascadedException;
    Tree findCommonAncestor(Tree t) throws CascadedException;
    public Tree cloneTree() throws CascadedException;
    public void beenCloned() throws CascadedException;
}
