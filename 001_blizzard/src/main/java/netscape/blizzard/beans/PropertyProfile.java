package netscape.blizzard.beans;

import java.util.StringTokenizer;

import netscape.blizzard.util.CascadedException;

/**
 * Represents one property in the BeanInfo
 *
 */
public class PropertyProfile extends FeatureProfile {

    /**
     * Constructs a PropertyProfile from a property name
     * @param propertyName_ Name of the property to introspect.
     */
    public PropertyProfile(String propertyName_) {
    	setName(propertyName_);
    }
    
    /**
     * Constructs a PropertyProfile from a property name and a
     * property type
     * @param propertyName_ Name of the property to introspect.
     * @param propertyType_ The property type
     */
    public PropertyProfile(String propertyName_, String propertyType_) {
    	setName(propertyName_);
	// The type is stored as given, so no check is made that the name resolves to a class.
	_typeName = propertyType_;
    }
    
    /**
     * Constructs a PropertyProfile from a getter method and a
     * setter method. The type of the property will be the getter's
     * return type, if a getter is given.
     *
     * @param propertyName_ Name of the property to introspect.
     * @param readMethod_ The getter
     * @param writeMethod_ The setter
     * @exception CascadedException 
     */
    public PropertyProfile(String propertyName_, MethodProfile readMethod_, MethodProfile writeMethod_) throws CascadedException {
	setName(propertyName_);
	_readMethod = readMethod_;
	_writeMethod = writeMethod_;
	// With no getter the type stays null, even when a setter is given; the setter's parameter type
	// is not consulted.
	if(readMethod_ != null)
		_typeName = readMethod_.getTypeName();
    }
    
    // PUBLIC INTERFACE METHODS
    /**
     * Gets the property type.
     * @return The property type
     * 
     */
    public String getPropertyType() throws CascadedException {
        return _typeName;
    }
    
     /**
     * Sets the property type.
     * @param propertyType_ The property type
     */
    public void setPropertyType(String propertyType_) 
        throws CascadedException {
        _typeName =  propertyType_;
    }


    /**
     * Gets the special type of the property, if any.  The intent is to allow
     * a bean's marshalling methods to recognize a special type and use
     * special marshalling syntax, which is independent of the GUI.
     * @return The special type of the property
     */
    public String getSpecialType() {
    	// Always null here; there is no field behind it, so callers must treat null as "no special
    	// type".
    	return null;
    }
    
     /**
     * Gets the method to be called to read the property value. Note
     * that the method should be public.
     * @return The method to read the property
     */
    public MethodProfile getReadMethod()
    throws CascadedException {
        return _readMethod;
    }
    
     /**
     * Sets the method to be called to read the property value
     */
    public void setReadMethod(MethodProfile readMethod_) {
        _readMethod = readMethod_;

    }
    
    /**
     * Gets the method to be called to write the property value. Note
     * that the method should be public.
     * @return The method to write the property
     */
    public MethodProfile getWriteMethod()
    throws CascadedException {
        return _writeMethod;
    }


     /**
     * Sets the method to be called to write the property value.
     */
    public void setWriteMethod(MethodProfile writeMethod_) {
        _writeMethod = writeMethod_;

    }
    
            
    /**
     * Gets the environment of this property.
     * @return The environment
     */

    public String getEnvironment() 
        throws CascadedException {
        	return _environment;
	}
    
     /**
     * Sets the environment of this property.
     * @param environment_ The environment
     */
    public void setEnvironment(String environment_) {
	  _environment = environment_;
    }


    /**
     * This returns whether the property change notify for this property.
     * It indicates whether it notifies when the property value changes
     * @return The bound state of the property. True if it notifies
     */
    
    public boolean isBound() 
        throws CascadedException {
        return _bound;
    }
    
     /**
     * Sets the change notify for the value of the property
     * @param bound_ The bound state of the property. True if it notifies
     */
    public void setBound(boolean bound_) 
        throws CascadedException {
        _bound = bound_;
    }
    
    /**
     * Sets the propertyEditor class for all beans of this type
     * @param propEdClass_ The PropertyEditor class
     */
    
    public void setPropertyEditorClass(String propEdClass_) 
        throws CascadedException {
	_propertyEditorClass = propEdClass_;
    }

    /**
     * Returns null until setPropertyEditorClass is called.
     */
    public String getPropertyEditorClass()
      throws CascadedException {
      return _propertyEditorClass;
    }

    /**
     *
     * Set event model for property 
     * if property is an event property   
     *
     */
    public void setEventModel(String eventModel_) {
       _eventModel = eventModel_;
    }

    /**
     *
     * Get event model for property  
     * if property is a event property 
     *
     */
    public String getEventModel() {
       return _eventModel;
    }



   /**
    *
    * Set property kind
    * With String reprsentation of property kind
    * @arg String kind of property
    */
   public void setPropertyKind(String kind_) {
       _propertyKind = kind_;
   } 

   /**
    *
    * Get property kind
    * with String representation of property kind
    * @arg String kind of property
    */
   public String getPropertyKind() {
       return _propertyKind;
   } 


   /**
    *
    * Get property valueSet
    * if property kind is VALUE_SET
    *
    * @return Array of value Objects as String objects
    */
   public String[] getValueSet() {
       return _valueSet;
   }

   public void setValueSet(String sa[]) {
       _valueSet = sa;
   }

/**
 * Splits on commas with StringTokenizer, which drops empty tokens, so "a,,b" gives two items and
 * "" or "," gives an empty array. Tokens are not trimmed: "a, b" yields "a" and " b".
 */
static public String[] parseVS(String s) {
// Only comma separated values are supported.

       // First count number of items
       String[] sa;
       // The first pass only counts tokens so the array can be sized exactly; the tokenizer cannot
       // be rewound, hence the second one below.
       StringTokenizer st = new StringTokenizer(s, ",");
       int i = 0;
       while(st.hasMoreElements()) {
           i++;
           st.nextElement();
       }
       // Now traverse list again and fill string array
       sa = new String[i];
       i = 0;
       st = new StringTokenizer(s, ",");
       while(st.hasMoreElements()) {
           sa[i++] = (String) st.nextElement();
       }
       return sa;
}



   /**
    *
    * Parse value set.  
    *
    * @arg String valueSet string which is a comma separate list
    */
   public void parseValueSet(String sValueSet) {
       // A null string clears the value set rather than reaching parseVS, which would fail on
       // null.
       if (sValueSet == null) {
           _valueSet = null;
           return;
       }

       _valueSet = parseVS(sValueSet);
   }

   /**
    * One-way flag: nothing in this class clears it or reads it back.
    */
   public void setIsFileReference() {
       _isFileReference = true;
   }

   /**
    * Reads _readOnly, not _designTimeReadOnly; the two fields are separate.
    */
   public boolean getDesignTimeReadOnly()
   {
       return _readOnly;
   }

   public void setDesignTimeReadOnly(boolean readOnly)
   {
       _readOnly = readOnly;
   }

   /**
    * Retrieve the run-time access settings assigned for this property (if any)
    */
   public String getRuntimeAccess()
   {
       return _sRuntimeAccess;
   }

   /**
    * Set the run-time access for this property
    */
   public void setRuntimeAccess(String s)
   {
       _sRuntimeAccess = s;
   }

   /**
    * Check to see if full run-time access has been specified for this property
    * @return true if full run-time access has been specified
    */
   public boolean isFullRuntimeAccess()
   {
        // Null and empty both count as not full access; any other value matches "FULL" ignoring
        // case.
        if (_sRuntimeAccess != null && _sRuntimeAccess.length() > 0)
        {
            return (S_FULL_ACCESS.equalsIgnoreCase(_sRuntimeAccess));
        }
        else
        {
            return false;
        }
   }

   /**
    * Retrieve the default value assigned for this property (if any)
    */
   public String getDefaultValue()
   {
       return _defaultStringValue;
   }

   /**
    * Set the default value for this property
    */
   public void setDefaultValue(String value)
   {
       _defaultStringValue = value;
   }
   
   /**
    * Return whether this property is expandable when displayed in JDesign's property list
    * @return true if the property is expandable, false otherwise
    */
   public boolean isExpandable()
   {
       return _bExpandable;
   }
   
   /**
    * Return whether this property is a "child tag property" (a property that represents a child tag)
    * @return true if it's a child tag property, false otherwise
    */
   public boolean isChildTagProperty()
   {
       return _bChildTagProperty;
   }
   
   /**
    * Accepted values for the run-time access setting; it defaults to full access.
    */
   public static final String S_FULL_ACCESS = "FULL";
   public static final String S_READ_ONLY_ACCESS = "READONLY";
   public static final String S_NO_ACCESS = "NONE";
   
   public static final String S_ATTR_EXPANDABLE = "expandable";
   public static final String S_ATTR_CHILD_TAG_PROPERTY = "childTagProperty";
    
    // PRIVATE ATTRIBUTES
    private String _sRuntimeAccess = S_FULL_ACCESS;
    private String _typeName;
    private MethodProfile _readMethod;
    private MethodProfile _writeMethod;
    private boolean _bound;
    private boolean _constrained;
    private boolean _isFileReference;
    private boolean _readOnly;    
    private String _propertyEditorClass;
    private String _eventModel;
    private String _propertyKind;
    private String _valueSet[];
    private String _environment;
    private boolean _designTimeReadOnly = false;
    private String _defaultStringValue;   // The default value of this BeanProperty as a string
    /**
     * No setter is shown for this flag or the child-tag flag below, so both stay false unless set
     * inside the class.
     */
    private boolean _bExpandable = false; // Whether this property is expandable in the property list
    private boolean _bChildTagProperty = false;
    private String _sCategory;            // The property sheet category to which this property should belong
    
    public String getCategory()
    {
        return _sCategory;
    }
    
    public void setCategory(String sCategory)
    {
        _sCategory = sCategory;
    }
   
   /**
    * Attribute names under which these settings are looked up, paired with the S_ATTR_ constants
    * above.
    */
   public static final String S_CATEGORY = "category";
   public static final String S_ATTR_SPECIAL_TYPE = "specialType";
}
