/*
 * Implements Tree by keeping a node's children in the FastVector it extends and its parent in a
 * separate field. The child edits keep both sides matched: add and insert accept only a node with
 * no parent and then point it here; remove accepts only a node whose parent is this one and then
 * clears that link. cloneTree and beenCloned together copy a whole subtree recursively. The
 * ancestor lookups walk parent references upward.
 */
package netscape.blizzard.util;

import java.util.Enumeration;

import netscape.naf.util.FastVector;

public class TreeImpl extends FastVector implements Tree, Cloneable {

    /**************************************************
     * Get the parent
     **************************************************/
    public Tree getParent() {
        return _parent;
    }
    
    /**************************************************
     * Set the parent
     **************************************************/
    public void setParent(Tree p) 
        throws CascadedException {
        // Changes only this reference and updates no child list. Callers outside add, insert and
        // remove must keep both sides consistent themselves.
        _parent = p;
    }
    
    /**************************************************
     * Add a child
     **************************************************/
    public void addChildQuiet(Tree t)
        throws CascadedException
    {
        // A node may have only one parent, so a child still attached elsewhere is refused with
        // HAS_PARENT and nothing changes.
        if (t.getParent() != null) {
            CascadedException e = new CascadedException(CascadedException.HAS_PARENT);
            e.addToken("child", t.toString());
            throw e;
        }
        
        addElement(t);
        t.setParent(this);
    }
    
    /**************************************************
     * Insert a child at the specified index
     **************************************************/
    public void insertChildQuiet(Tree t, int index)
        throws CascadedException
    {
        if (t.getParent() != null) {
            CascadedException e = new CascadedException(CascadedException.HAS_PARENT);
            e.addToken("child", t.toString());
            throw e;
        }
        
        insertElementAt(t, index);
        t.setParent(this);
    }

    /**************************************************
     * Remove a child
     **************************************************/
    public void removeChildQuiet(Tree t)
        throws CascadedException
    {
        // The parent is compared by identity, so a node that belongs to another parent fails with
        // NOT_MY_CHILD before the vector is touched.
        if (t.getParent() != this) {
            CascadedException e = new CascadedException(CascadedException.NOT_MY_CHILD);
            e.addToken("child", t.toString());
            throw e;
        }
            
        removeElement(t);
        t.setParent(null);
    }
    
    /**************************************************
     * Get the number of children
     **************************************************/
    public int numChildren() {
        return size();
    }
    
    /**************************************************
     * Do we have children?
     **************************************************/
    public boolean hasChildren() {
        return size() > 0;
    }
    
    /**************************************************
     * Get the child at an index
     **************************************************/
    public Tree childAt(int i) {
        return (Tree)elementAt(i);
    }
    
    /**************************************************
     * Get the index
     **************************************************/
    public int indexOf(Tree child)
        throws CascadedException
    {
        return indexOfIdentical(child, 0);
    }
    
    /*****************************************************
     * Get an enumeration of all the children
     *****************************************************/
    public Enumeration getChildren() {
        return elements();
    }

    /*****************************************************
     * Clone the tree
     *****************************************************/
    public Tree cloneTree()
        throws CascadedException
    {
        try {
            // Any failure, from clone or from the recursive copy, is wrapped as PARENT_CLONE with
            // this node's text attached.
            Tree cloned = (Tree)clone();
            cloned.beenCloned();
            return cloned;
        } catch (Exception e) {
            CascadedException ce =
                new CascadedException(CascadedException.PARENT_CLONE, e);
            ce.addToken("parent", this.toString());
            throw ce;
        }
    }
    
    /*****************************************************
     * Detach a fresh clone and clone its children too.
     *****************************************************/
    public void beenCloned()
        throws CascadedException
    {
        try {
            // Clearing the parent makes the copy a root. Each child slot up to _count is then
            // replaced by that child's own cloneTree, which recurses through its subtree, and the
            // copy is linked back to this node. The null check covers a node emptied by flush.
            _parent = null;
            if (_children != null) {
                for (int i=0; i<_count; i++) {
                    Tree t = ((Tree)_children[i]).cloneTree();
                    t.setParent(this);
                    _children[i] = t;
                }
            }
        } catch (Exception e) {
            CascadedException ce =
                new CascadedException(CascadedException.CHILD_CLONE, e);
            ce.addToken("parent", this.toString());
            throw ce;
        }
    }

    /*****************************************************************
     * Find the common ancestor
     *****************************************************************/
    public Tree findCommonAncestor(Tree t)
        throws CascadedException
    {
        // Goes up this node's path to the root, nearest node first, and scans t's path for the
        // same object; the first match is the nearest shared ancestor. Example: C is under B, B is
        // under A, and D is under B. C.findCommonAncestor(D) tries C, then finds B. Nodes in
        // separate trees give null.
        Tree tt = this;
        while (tt != null)
        {
            Tree ancestor = t;
            while (ancestor != null)
            {
                if (tt == ancestor)
                {
                    return tt;
                }
                ancestor = ancestor.getParent();
            }
            tt = tt.getParent();
        }
        
        return null;
    }

    /*****************************************************************
     * Find the top of the tree
     *****************************************************************/
    public Tree findTop()
    {
        Tree tt = this;
        Object parent = null;
        while ((parent = tt.getParent()) != null) {
            tt = (Tree)parent;
        }
        return tt;
    }

    // Flush this guy
    public void flush()
        throws CascadedException
    {
        // Resets the inherited count and array directly, dropping all children at once. The
        // dropped children still hold references to this node as their parent.
        _parent = null;
        super._count = 0;
        super._children = null;
    }
    
    private final static boolean DEBUG = false;
    
    /**
     * Null for a root. Set by add and insert; cleared by remove, beenCloned and flush.
     */
    protected Tree _parent;
}
