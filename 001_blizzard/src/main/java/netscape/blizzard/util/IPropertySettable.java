/*
 * Declares a single callback through which an object receives a Property.
 */
package netscape.blizzard.util;

public interface IPropertySettable {
	void setProperty(Property property);
}
