/*
 * Represents one element of a vector-valued property in the inspector, addressed by an index or by
 * a key. An item whose _object is null is the trailing "new item" placeholder. Typing a non-empty
 * value into it (setValue) or expanding it (setExpanded) appends to the parent's IPropertyVector.
 * It then adds a fresh placeholder at _index + 1, both as a child of the parent and as the row
 * right after this one in the table's _items. These paths require the parent to be a PropertyItem
 * whose prop is an IPropertyVector, and delete relies on each child's position in the parent
 * matching its _index.
 */
package netscape.blizzard.inspector;

import java.util.Vector;

import netscape.blizzard.util.IPropertyVector;
import netscape.blizzard.util.Inspectable;
import netscape.naf.util.Localize;

public class EnumeratedProperty extends PropertyItem {
    /**
     * Stays -1 when the item is built with a key instead of an index.
     */
    int     _index  = -1;
    Object  _key;
    Object  _object;
    
   
    protected EnumeratedProperty(
        InspectorTableModel table,
        InspectorItem       parent,
        int                 index,
        Object              object
    ) {
        super(table, null, parent);
        _index  = index;
        _object = object;
    }
    
    protected EnumeratedProperty(
        InspectorTableModel table,
        InspectorItem       parent,
        Object              key,
        Object              object
    ) {
        super(table, null, parent);
        _key    = key;
        _object = object;        
    }
    
    
    protected int getIndex() {
        return _index;
    }
    
    
    /**
     * Compares by identity, not equals, so only the exact bound object matches.
     */
    protected boolean isSubject(Object subject) {
        if (_object != null && _object == subject) {
            return true;
        }
        
        return false;
    }
    
    
    public boolean isNewItem() {
        if (_object != null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only existing elements can be deleted, and only when the parent's vector reports that
     * removal is allowed.
     */
    public boolean canDelete() {
        if (!isNewItem()) {
            PropertyItem parentItem = (PropertyItem)_parent;
            
            if (parentItem.prop instanceof IPropertyVector) {
                return ((IPropertyVector)parentItem.prop).canRemove();
            }
        }
        
        return false;
    }
    
    
    /**
     * Uses _index to remove the element from the vector before the siblings are renumbered.
     * Example: deleting index 1 from children [0, 1, 2, new(3)] removes vector element 1,
     * renumbers the later rows to 1 and 2, and then removes child position 1. The placeholder is
     * renumbered along with the others.
     */
    public void delete() {
        // Remove ourselves from the property vector
        ((IPropertyVector)((PropertyItem)_parent).prop).removeValueAt(_index);
        
        // Remove ourselves from this table's controlling vector
        _table.removeItem(this);
        
        // Adjust the offset of all elements contained in the parent vector
        Vector children = _parent.getChildren();
        // Starts just past this item and assumes every later child is an EnumeratedProperty whose
        // position equals its index.
        for (int i = _index + 1; i < children.size(); i++) {
            ((EnumeratedProperty)children.elementAt(i))._index--;
        }
        
        // Remove ourselves from the parent vector
        _parent.removeChildAt(_index);
    }
    
    
    /**
     * A key takes precedence over the index. The placeholder shows the localized new-item label,
     * and any other item shows a label built from its index.
     */
    protected String getName() {
        if (_key != null) {
            return _key.toString();
        }
        
        if (_object == null) {
            return Localize.getString("inspector", "lblNewItem");
        }

        return Localize.formatString("inspector", "lblEnumItem",String.valueOf(_index));
    }
    
    
    protected String getCategory() {
        return null;
    }
    
    protected String getTypeName() {
        return  ((PropertyItem)_parent).getTypeName();
    }
    
    /**
     * The placeholder shows an empty string and string elements show themselves; every other
     * object yields null.
     */
    protected Object getValue() {
        if (_object == null) {
            return "";
        } else if (_object instanceof String) {
            return _object;
        } else {
            return null;
        }
    }
    
    
    /**
     * Does nothing unless the parent is a PropertyItem whose property is an IPropertyVector.
     */
    protected void setValue(Object object) {
        if (_parent != null && _parent instanceof PropertyItem) {
            PropertyItem parent = (PropertyItem)_parent;
            
            if (parent.prop instanceof IPropertyVector) {
                IPropertyVector prop = (IPropertyVector)parent.prop;
                
                // The placeholder accepts only non-empty text, which is appended to the end of the
                // vector. The new placeholder is created without a parent so that addChild can
                // attach it and set its level.
                if ( _object == null ) {
                    if( ! object.toString().equals("")) {
                        prop.addValue(object);
                        
                        EnumeratedProperty epChild = new EnumeratedProperty(_table,
                                                                            null, _index + 1, null);
                        parent.addChild(epChild);
                        
                        int itemIndex = _table._items.indexOf(this);
                        // Puts the new placeholder directly below this row among the visible table
                        // rows.
                        _table._items.insertElementAt(epChild, itemIndex + 1);
                    }
                } else {
                    prop.setValueAt(object, _index);
                }
                
                // Rebinds this item to whatever the vector now holds at its index. Example: with 2
                // elements the placeholder has index 2; after a non-empty add the size is 3, 2 <
                // 3, so it becomes a regular row. After empty input the size stays 2 and it
                // remains the placeholder.
                if (_index < prop.getSize()) {
                    _object = prop.getValueAt(_index);
                }
            }
        }
    }

    
    public String toString() {
        if (_object instanceof String) {
            return (String)_object;
        }
        
        return "";
    }
    
    
    /**
     * The placeholder is editable and string elements follow the parent's read-only flag; any
     * other object is read-only in place.
     */
    protected boolean getReadOnly() {
        if (_object == null) {
            return false;
            
        } else if (_object instanceof String) {
            return _parent.getReadOnly();
            
        } else {
            return true;
        }
    }
    
    
    public String[] getValueSet() {
        return _parent.getValueSet();
    }

    
    /**
     * A bound element expands normally. The placeholder reacts only to going from collapsed to
     * expanded while it is expandable, and it turns that into creating a new element.
     */
    public void setExpanded(boolean expanded) {
        if (!isNewItem()) {
            super.setExpanded(expanded);
            
        } else if (_expanded == false && expanded == true && _expands && _expanded != expanded) {
            if ((_parent != null) && (_parent instanceof PropertyItem)) {
                PropertyItem parent = (PropertyItem)_parent;
                
                if (parent.prop instanceof IPropertyVector) {
                    IPropertyVector prop = (IPropertyVector)parent.prop;
                    Object value = prop.addNew();
                    
                    // addNew may return something that is not Inspectable; in that case the
                    // placeholder stays unbound, but a new placeholder is still added.
                    if (value instanceof Inspectable) {
                        addInspectable((Inspectable)value);
                        
                        // bind this item to the new object only when it is inspectable
                        _object = value;
                    }
                    
                    InspectorItem child = new EnumeratedProperty(_table, null, _index + 1, null);
                    
                    // Marked expandable so the new placeholder can itself be expanded to create
                    // another element.
                    child._expands = true;
                    parent.addChild(child);
                    
                    int itemIndex = _table._items.indexOf(this);
                    
                    _table._items.insertElementAt(child, itemIndex + 1);
                    super.setExpanded(expanded);
                }
            }
        }
    }
}
