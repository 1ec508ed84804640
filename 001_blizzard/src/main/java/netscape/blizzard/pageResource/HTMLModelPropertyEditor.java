/*
 * Reads and writes a node's named properties, either as Property objects or as raw values. It also
 * exposes the listeners registered for property changes and for tree-structure changes.
 */
package netscape.blizzard.pageResource;

import java.util.Enumeration;

import netscape.blizzard.util.CascadedException;
import netscape.blizzard.util.Inspectable;
import netscape.blizzard.util.Property;

public
interface HTMLModelPropertyEditor extends Inspectable
{
	Property getProperty(String propertyName)
		throws CascadedException;
		
	Object getPropertyValue(String aPropertyName)
		throws CascadedException;
	
	/**
	 * Values are typed Object, so each implementation decides which types it accepts.
	 */
	void setPropertyValue(String aPropertyName, Object aPropertyValue)
		throws CascadedException;

	Enumeration getProperyChangeListeners();
	
	Enumeration getTreeStructureListeners();
}
