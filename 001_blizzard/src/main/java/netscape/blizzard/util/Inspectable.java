package netscape.blizzard.util;

import netscape.blizzard.beans.NSBeanInfo;

/**
 * An inspectable is an interface that exposes
 * a component's sub components, properties, and
 * tree position.
 */
public interface Inspectable {

	/** Gets the name of a component */
	public String getObjectName()
	  throws CascadedException;

	/** Gets the type name of a component -- as a string */
	public String getTypeName()
	  throws CascadedException;


	/** Gets the parent of this component */
  public Inspectable getInspectableParent()
    throws CascadedException;

	/** Gets the children of this component */
  public Inspectable[] getInspectableChildren()
    throws CascadedException;

  /** Gets properties for a component */
	public Property[] getProperties()
	  throws CascadedException;

	/** Gets event sets for a component */
  public EventSet[] getEventSets()
    throws CascadedException;

	/** Gets JavaBean info */
  public NSBeanInfo getBeanInfo()
    throws CascadedException;


	/**
	 * Every accessor may throw CascadedException, so callers must handle failure on each query.
	 */
	public boolean hasMetaInfo() throws CascadedException;

	public boolean isServerComponent() throws CascadedException;

	/**
	 * Unlike the other methods, this one declares a plain Exception.
	 */
	public void synchronizeModel() throws Exception;

}
