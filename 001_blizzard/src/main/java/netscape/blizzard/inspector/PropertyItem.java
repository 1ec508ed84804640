/*
 * Adapts one Property to a row of the inspector tree and builds its child rows when the property
 * holds a collection. The constructor reads the property's value once. An IPropertyVector, or a
 * value that is a Vector, makes the item a container: its elements become child PropertyItem or
 * EnumeratedProperty rows, and Inspectable elements get their own visible properties nested
 * beneath them. The accessors forward to the Property, catching and printing any Throwable and
 * falling back to a default, so a failing property shows as empty or read-only instead of breaking
 * the table.
 */
package netscape.blizzard.inspector;

import java.awt.Color;
import java.util.Vector;

import netscape.blizzard.util.IPropertyVector;
import netscape.blizzard.util.Inspectable;
import netscape.blizzard.util.Property;

public class PropertyItem extends InspectorItem {
    // this is the "model" for this item
    Property    prop = null;
    
    // set when the property holds a vector of child items
    boolean     _isContainer = false;
    
    /**
     * getValueSet returns this for every boolean-typed property, so each caller gets the same
     * array instance.
     */
    static final String[] _booleanValueSet = {"true", "false"};

    
    protected PropertyItem(InspectorTableModel table, Property prop) {
        this(table, prop, null);
    }

    protected PropertyItem(InspectorTableModel table, Property prop, InspectorItem parent) {
        super(table, parent);

        // Assigned before any child is added, because addChild calls getEditorClass, which reads
        // prop.
        this.prop = prop;

        Object            data = null;
        if (this.prop != null) {
            try {
                // If getValue throws, data stays null and a plain Property gets no children; an
                // IPropertyVector still does, since its elements come from getValueAt.
                data = this.prop.getValue();
            } catch (Throwable t) { t.printStackTrace(); }
            IPropertyVector    vector = null;
            Vector            v = null;
        
            // see if this guy is a container
            if (this.prop instanceof IPropertyVector) {
                // An IPropertyVector takes precedence, and its value is then not checked for being
                // a Vector.
                vector = (IPropertyVector)this.prop;
            } else if ((data != null) && (data instanceof Vector)) {
                v = (Vector)data;
            }
            if ((vector != null) || (v != null)) {
                int            numItems = 0;
                boolean        shouldMarkContainer = true;
                boolean        areInspectable = false;

                // Element access below uses the same test, so exactly one of vector or v is read
                // for both the count and the elements.
                numItems = vector != null ? vector.getSize() : v.size();                
                _isContainer = true;

                for (int i = 0; i < numItems; i++) {
                    Object            data2 = vector != null ? vector.getValueAt(i) : v.elementAt(i);
                    PropertyItem    container = null;
                    
                    if (data2 instanceof Property) {
                        // if it's a property already, then just add it
                        Property    p = (Property)data2;
                        
                        // a vector holding properties gets no trailing entry for new items
                        shouldMarkContainer = false;
                        
                        container = new PropertyItem(table, p);
                        
                    } else {
                        // Any non-Property element, null included, becomes an EnumeratedProperty
                        // carrying its index i and raw value.
                        container = new EnumeratedProperty(table, null, i, data2);
                    }

                    addChild(container);
                    
                    // An Inspectable element gets its non-hidden properties nested under its row,
                    // and it counts toward the trailing-entry decision below.
                    if (data2 instanceof Inspectable) {
                        areInspectable = true;
                        container.addInspectable((Inspectable)data2);
                    }
                    
                }

                // ensure that the expand flag is consistent with the acquired data.                
                if ((vector != null) && (vector.canAdd()) && shouldMarkContainer) {
                    try {
                        // The trailing entry uses index numItems, one past the last element, and a
                        // null value; for three elements it is index 3, the fourth child.
                        EnumeratedProperty        end = new EnumeratedProperty(table, null, numItems, null);
                        addChild(end);

                        // Each return below only skips setting _expands, because the trailing
                        // entry has already been added; an entry with an editor keeps _expands
                        // off, as addChild also enforces.
                        if (end.getEditorClass() != null)
                            return;                        
                        
                        // When elements are present, the new-item row expands only if at least one
                        // element was Inspectable.
                        if (numItems > 0) {
                            if (!areInspectable) return;            
                            
                            end._expands = true;
                        } else {
                            // An empty vector gives no elements to judge by, so the declared type
                            // name decides.
                            if (!prop.getTypeName().equals("InspectableVector")) return;
        
                            end._expands = true;
                        }
                    } catch (Throwable t) { t.printStackTrace(); }
                }
            }
        }
    }


    protected boolean isPropertyVector() {
        // True only when the property itself implements IPropertyVector; a property whose value is
        // a plain Vector returns false even though the constructor made it a container.
        if ((prop != null) && (prop instanceof IPropertyVector)) return true;
        
        
        return false;
    }


    protected void addChild(InspectorItem child) {
        super.addChild(child);
        
        // Checked on each child added, so an item with an editor class does not stay expandable,
        // whatever the constructor set.
        if (getEditorClass() != null) {
            // this item has an editor, so set our expands flag off
            _expands = false;
        }
    }

    
    protected void addInspectable(Inspectable insp) {
        Property           properties[] = null;

        try {
            // If getProperties throws, nothing is added; hidden properties are always skipped.
            properties = insp.getProperties();
        } catch (Throwable t) { t.printStackTrace(); }
        
        if (properties != null) {
            for (int i = 0; i < properties.length; i++) {
                Property    p = properties[i];
                
                if (!p.isHidden())
                    addChild(new PropertyItem(_table, p));
            }
        }
    }
    
    
    protected boolean isSubject(Object obj) {
        Object        value = getValue();
        
        // Compares identity, not equals: an equal but distinct object does not match, and a null
        // value matches nothing.
        if ((value != null) && (value == obj)) {
            return true;
        }

        return false;    
    }

    
    protected String getName() {
        String        title = null;
        
        if (prop != null) {
            try {
                title = prop.getDisplayName();
            } catch (Throwable t) { t.printStackTrace(); }
        }
        // Never returns null, so callers can use the name directly.
        if (title == null) title = "";

        return title;
    }


    protected String getTypeName() {
        // The default applies only when prop is null or getTypeName throws; a null returned by the
        // property is passed through, which getValueSet guards against.
        String        type = "String";    // default type
        
        if (prop != null) {
            try {
                type = prop.getTypeName();
            } catch (Throwable t) { t.printStackTrace(); }
        }

        return type;
    }

    
    protected String getCategory() {
        String        cat = null;
        
        if (prop != null) {        
            try {
                cat = prop.getDisplayCategory();
            } catch (Throwable t) { t.printStackTrace(); }
        }
        
        return cat;
    }

    
    protected Object getValue() {
        Object        data = null;
        
        try {
            if (prop == null) return null;
            
            data = prop.getValue();
        } catch (Throwable t) { t.printStackTrace(); }

        return data;        
    }


    protected void setValue(Object obj) {
        if (prop != null) {
            try {
                prop.setValue(obj);
            } catch (Throwable t) { t.printStackTrace(); }
        }
    }


    public String[] getValueSet() {
        String[]    vs = null;
        String        type = getTypeName();

        // special-case boolean
        if ((type != null) && type.equalsIgnoreCase("boolean")) {
            // The boolean check runs before prop is consulted, so any value set the property
            // defines is ignored for boolean types, which are matched case-insensitively.
            return _booleanValueSet;
        }


        try {
            if (prop == null) return null;
        
            vs = prop.getValueSet();
        } catch (Throwable t) { t.printStackTrace(); }

        return vs;            
    }


    public Class getEditorClass() {
        Class           cls = null;
        
        try {        
            if (prop == null) return null;

            cls = prop.getEditorClass();
        } catch (Throwable t) { t.printStackTrace(); }
        
        return cls;
    }


    public String toString() {
        Object value = getValue();
        // Vectors show an empty cell because their elements appear as child rows, and arrays show
        // empty too. A Color shows its ARGB int in lowercase hex without padding, so opaque red
        // (getRGB 0xFFFF0000) prints as 0xffff0000.
        if (value != null) {
            if (value instanceof Vector)
                return "";
            else if (value instanceof Color)
                return "0x"+Integer.toHexString(((Color)value).getRGB());
            else if (value.getClass().isArray())
                return "";
            else
                return value.toString();
        } else
            return "";
    }


    protected boolean getReadOnly() {
        // Read-only is the fallback when there is no property or readOnly throws, so an unreadable
        // property cannot be edited.
        boolean        ro = true;                // read-only by default

        try {
            if (prop == null) return ro;

            ro = prop.readOnly();
        } catch (Throwable t) { t.printStackTrace(); }

        return ro;
    }

    
    public String getDescription() {
        String        desc = null;
    
        if (prop != null) {
            try {
                desc = prop.getShortDescription();
            } catch (Throwable t) { t.printStackTrace(); }
        }
        
        // May be null when there is no property, when the call throws, or when the property gives
        // no description.
        return desc;
    }
}
