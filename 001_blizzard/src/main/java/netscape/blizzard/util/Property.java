package netscape.blizzard.util;

/**
 * This interface defines the basic elements of a "Property".  This allows
 * us to work with properties in a generic manner, rather than always having to
 * include code specific to the types of properties we use.
 */
public interface Property {

  /**
   * Get the name under which the property is registered.
   */
  public String getName() throws CascadedException;
    
  /**
   * Get the current value of the property.
   */
  public Object getValue() throws CascadedException;
    
  /**
   * Sets the current value of the property.
   */
  public void setValue(Object newValue) throws CascadedException;
    
  /**
   * Gets the editor class for this property.
   *
   * @return null if no Editor class is registered, otherwise returns the
   *     Class that has been registered as the editor.
   */
  public Class getEditorClass() throws CascadedException;

  /**
   * Get the name of the type that this property is
   */
  public String getTypeName() throws CascadedException;

  /**
   * Get the compact name the user should see for this property
   */
  public String getDisplayName() throws CascadedException;

  /**
   * Get the category this property should appear under
   */
  public String getDisplayCategory() throws CascadedException;

  /**
   * Get the concise description for this property
   */
  public String getShortDescription() throws CascadedException;

  /**
   * Get the choices for this property's valid value set, or NULL if none.
   *
   * <copied from="PropertyTypeDescriptor">
   * Returns the label to be shown in an editor for a set 
   * of values of this type.  If this Label starts with a get method name
   * then the "values set" is determined by calling the named "get" method as
   * if it were the getValueSet() method;  this "get" method must be a public
   * final method with no parameters returning (most likely) a String[].
   * </copied>
   */
  public String[] getValueSet() throws CascadedException;

  /**
   * Does this property support being changed?
   */
  public boolean readOnly() throws CascadedException;
  
  /**
   * Test whether this property should be treated as a behind-the-scenes
   * type.  If this property is "hidden", then by default no editor will see the
   * property.
   */
  public boolean isHidden();
  
  /**
   * Expert attribute, setted when the property must be set only by experts
   */
  public boolean isExpert();
  
  /**
   * Test whether the property can be set using a Beans-style expression 
   */
  public boolean canBeExpression() throws CascadedException;

  /**
   * Get the property as an expression
   */
  public String getValueAsExpression() throws CascadedException;
}
