/*
 * Declares an indexed list of values, with canAdd and canRemove letting callers check whether
 * growing or shrinking is permitted.
 */
package netscape.blizzard.util;

public interface IPropertyVector {
	// ------------------------------------------------------------
	// Public API.
	// ------------------------------------------------------------
	int getSize();
	boolean canAdd();
	boolean canRemove();
	Object getValueAt(int index);
	void setValueAt(Object data, int index);
	void addValue(Object data);
	Object addNew();
	void removeValueAt(int index);
}
