/*
 * Serves as the base node of the inspector's tree, whose visible rows are kept in display order in
 * the shared table model's _items vector. Expanding inserts the direct children right after the
 * item. Collapsing first collapses each child and then removes it. Either change sends a single
 * row-range event to the table's listeners. addChild links parent and child and pushes levels down
 * the subtree. The query methods return neutral defaults (no name, no value, read-only, not
 * deletable) for subclasses to override.
 */
package netscape.blizzard.inspector;

import javax.swing.event.TableModelEvent;

import java.util.Vector;

import netscape.blizzard.widget.TreeCellModel;

public class InspectorItem implements TreeCellModel {
    // properties of the item
    boolean                     _expands    = false;
    /**
     * True while this item's children are expected to appear in the table's _items.
     */
    boolean                     _expanded   = false;
    /**
     * Nesting depth: 0 for an item with no parent, and one more than the parent's depth once set
     * through addChild.
     */
    int                         _level;

    // item organization
    InspectorItem               _parent;
    Vector                      _children;
    
    // table model
    InspectorTableModel         _table;
    
    
    /**
     * Creates an unattached item with no parent, at level 0.
     */
    protected InspectorItem(InspectorTableModel table) {
        _table = table;
    }
    
    /**
     * With a non-null parent, attaches through addChild, which sets both the parent link and the
     * level.
     */
    protected InspectorItem(InspectorTableModel table, InspectorItem parent) {
        _table = table;
        
        if (parent != null) {
            parent.addChild(this);
        }
    }
    
    
    public InspectorTableModel getTableModel() {
        return _table;
    }
 
 
    
    protected boolean isCategoryItem() {
        return false;
    }
    
    
    protected int getIndex() {
        return -1;
    }
    
    
    protected String getName() {
        return null;
    }
    
    
    protected String getCategory() {
        return null;
    }
    
    
    protected Object getValue() {
        return null;
    }
    
    
    protected void setValue(Object object) {
    }
    
    
    protected boolean getReadOnly() {
        return true;
    }
    
    
    public String[] getValueSet() {
        return null;
    }

    public String getDescription() {
        return null;
    }
    
    
    public boolean canDelete() {
        return false;
    }
    
    
    public void delete() {
            // Does nothing unless a subclass knows how to delete itself
    }
    
    
    public String getLabel() {
        return getName();
    }
    
    
    public boolean getExpands() {
        return _expands;
    }

    public boolean getExpanded() {
        return _expanded;
    }

    /**
     * Returns early when nothing changes or the item cannot expand. The flag is stored before the
     * children check, so a childless item still records the new state without touching the rows.
     */
    public void setExpanded(boolean expanded) {
        if (_expanded == expanded) {
            return;
        }

        if (!_expands) {      // e.g., can't _expand_!
            return;
        }
        
        _expanded = expanded;
        
        if (_children == null) {
            // No children to show or hide
            return;
        }

        // The item must already be among the visible rows; its position there anchors where
        // children are inserted or removed.
        Vector           items = _table._items;
        int              myIndex, childIndex;
        
         // my index + 1 is our first child index
        childIndex = (myIndex = items.indexOf(this));
        
        TableModelEvent  tme;
        
        if (_expanded) {
            // Insert the children right after this item
            
            for (int i = 0; i < _children.size(); i++) {
                // Example: at row 4 with 3 children, the children are inserted at rows 5, 6 and 7,
                // and the event reports rows 5 through 7, that is myIndex + 1 through myIndex +
                // size.
                childIndex++;
                items.insertElementAt(_children.elementAt(i), childIndex);
            }
            
            // Constructor arguments: model, first row, last row, column (-1 for all), event type

            tme = new TableModelEvent(_table, myIndex + 1, myIndex + _children.size(), TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT);
        } else {
            // The removal slot stays at myIndex + 1. Each child is collapsed first, which removes
            // its own descendants from the rows just below it, and then the child itself is
            // removed from that slot, which moves the next sibling up into it.
            childIndex++;
             
            for (int i = 0; i < _children.size(); i++) {
                 // collapse each child first so its own children are removed too
                 
              ((InspectorItem)_children.elementAt(i)).setExpanded(false);
              items.removeElementAt(childIndex);
            }
            
            // The event reports rows myIndex + 1 through myIndex + the number of direct children.
            tme = new TableModelEvent(_table, myIndex + 1, myIndex + _children.size(), TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE);
        }
        
        _table.notifyListeners(tme);
    }
    
    
    public int getLevel() {
        return _level;
    }
    
    
    public boolean getEmphasized() {
        return isCategoryItem();
    }
    
   
    /**
     * An item is greyed out only when it has nothing to expand and cannot be edited.
     */
    public boolean getDisabled() {
        if (!getExpands() && getReadOnly()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Recurses through the whole subtree, so each descendant ends up one level deeper than its
     * parent.
     */
    protected void setLevel(int level) {
        _level = level;
        
        if (_children != null) {
            for (int i = 0; i < _children.size(); i++) {
                ((InspectorItem)_children.elementAt(i)).setLevel(_level + 1);
            }
        }
    }
    
    
    protected void setParent(InspectorItem parent) {
        _parent = parent;
    }
    
    
    protected InspectorItem getParent() {
        return _parent;
    }
    
    
    /**
     * The children vector is created on first use, and any item that gains a child becomes
     * expandable. The child is not added to the table rows here; it appears only when this item is
     * expanded.
     */
    protected void addChild(InspectorItem child) {
        if (_children == null) {
            _children = new Vector();
        }
        
        _children.addElement(child);
        _expands = true;
        
        child.setParent(this);
        child.setLevel(_level + 1);
    }
    
    
    /**
     * Indices beyond the end are ignored. Only the children list changes; the table rows are left
     * as they are.
     */
    protected void removeChildAt(int index) {
        if ((_children != null) && (index < _children.size())) {
            _children.removeElementAt(index);
        }
    }
    
    
    protected Vector getChildren() {
        return _children;
    }
    
    
    /**
     * Searches the whole subtree depth-first, matching with Vector.indexOf, which uses equals.
     */
    protected boolean isChild(InspectorItem item) {
        if (_children != null) {
            int childIndex = _children.indexOf(item);
            
            if (childIndex >= 0) {
                return true;
            } else {
                for (int i = 0; i < _children.size(); i++) {
                    if ( ((InspectorItem)_children.elementAt(i)).isChild(item) ) {
                        return true;
                    }
                }
                return false;
            }
        }
            
        return false;
    }
    
    
    
    /**
     * Searches in pre-order, checking this item before its children, and returns the first match
     * or null if there is none.
     */
    public InspectorItem findSubject(Object subject) {
        if (isSubject(subject)) {
            return this;
        }
        
        if (_children != null) {
            InspectorItem result = null;
            
            for (int i = 0; i < _children.size(); i++) {
                result = ((InspectorItem)_children.elementAt(i)).findSubject(subject);
                
                if (result != null) {
                    return result;
                }
            }
            return null;
        } else {
            return null;
        }
    }
    
    /**
     * A plain item never matches; subclasses bound to an object override this.
     */
    protected boolean isSubject(Object subject) {
        return false;
    }

} /* InspectorItem */
