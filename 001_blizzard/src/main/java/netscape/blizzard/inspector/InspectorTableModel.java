/*
 * Keeps a flat list of InspectorItem rows (_items) for a two-column JTable that shows an inspected
 * object's properties. PropertiesTableModel.setObject rebuilds that list in steps. It saves the
 * selected row and the expanded rows as ItemDesc keys, asks the Inspectable for its Property
 * array, and groups visible properties under CategoryItems or sorts them by name. It then flattens
 * expanded children into _items, re-expands matching rows, fires a full table change and reselects
 * the saved row. ItemDesc matches rows by name, adjusted level, index and ancestor names, so old
 * rows can be found among newly built ones.
 */
package netscape.blizzard.inspector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import netscape.blizzard.util.Inspectable;
import netscape.blizzard.util.Property;
import netscape.naf.util.FastVector;

/**
* @brief Base table model for the inspector; PropertiesTableModel lists
*        the properties of the inspected object.
*/
public
class InspectorTableModel extends AbstractTableModel
{
    protected Object _object;
	/**
	 * Changed only through setObject's toggleCategories flag; it decides whether itemizeProperties
	 * groups by category, and it shifts levels by one in ItemDesc and restoreExpandedItems.
	 */
	protected boolean _isCategorized		= false;
	/**
	 * Static, so every model instance shares these category tables; the hash finds a CategoryItem
	 * by name, the vector keeps categories in first-seen order, and clearCategories empties both
	 * before each rebuild.
	 */
	private static Hashtable _hashCategories= new Hashtable();
	private static FastVector
        _vectorCategories=                    new FastVector();
	
/**
 * Re-entrancy guard: a setObject call made while a rebuild is running returns without doing
 * anything.
 */
private boolean _inSetObject				= false;

public
void notifyListeners(TableModelEvent ev) {

	fireTableChanged(ev);
}

public int getRowCount() { return 0; }	
public int getColumnCount() { return 0; }
public Object getValueAt(int rowIndex, int columnIndex) { return null; }

public void setObject(Object obj)
{
    setObject(obj, null, false);
}

public void setObject(Object obj, JTable table)
{
    setObject(obj, table, false);
}

public void setObject(Object obj, JTable table, boolean toggleCategories)
{}

public
Object getObject() { 

	return _object; 
}


public
boolean canCategorize() { return false; }

public
boolean getCategorized() { 

	return _isCategorized;
}

public
void categorize(JTable table) { }

public
void alphabetize(JTable table) { }

/**
 * Compares the expands flag of every row with the first row's flag, e.g. true, true, false returns
 * true at the third row; an empty list or a single row gives false.
 */
public boolean mixesTopLevelExpanders() {

    boolean firstVal = false;
    for (int i=0; i<_items.size(); i++) {
        InspectorItem	    item= (InspectorItem) _items.elementAt(i);
        boolean	            curVal= item.getExpands();
        if (i==0)
            firstVal= curVal;
        else if (curVal != firstVal)
            return true;
    }
    return false;
}

/**
 * Bubble sort by name using String.compareTo, so the order is case-sensitive; passes repeat until
 * one makes no swap, and equal names are never swapped, so their relative order is kept.
 */
protected
void sortItems(Vector items) {

	boolean done;
	do {
		done= true;
		for (int i=items.size()-1; i>0; i--) {
			InspectorItem	a= (InspectorItem)items.elementAt(i);
			InspectorItem	b= (InspectorItem)items.elementAt(i-1);
			if (a.getName().compareTo(b.getName()) < 0) {
				done= false;
				items.setElementAt(a, i-1);
				items.setElementAt(b, i);
			}
		}
	} while (!done);
}

/**
 * Depth-first flattening that puts each item before its children, descending only into items that
 * expand, are expanded and have a child vector; the return value counts every row appended,
 * descendants included.
 */
protected
int appendItems(Vector dst, Vector src) {

	int	cnt= 0;
	for (int i=0; i<src.size(); i++) {
		InspectorItem	item= (InspectorItem)src.elementAt(i);
		dst.addElement(item);
		cnt++;
		if (item.getExpands() && item.getExpanded() && item.getChildren() != null)
			cnt+= appendItems(dst, item.getChildren());
	}
	return cnt;
}

/**
 * Removes the item plus the contiguous run of following rows it reports as children; deleting from
 * the highest index down keeps the remaining target indexes valid, e.g. idx 3 with count 2 removes
 * 5, 4, then 3. An unknown item leaves the list unchanged.
 */
public 
void removeItem(InspectorItem item) {

	int	idx= _items.indexOf(item);
	if (idx < 0)
		return;

	int	count= 0;
	for (int j=idx+1; j<_items.size(); j++) {
		InspectorItem	item2= (InspectorItem)_items.elementAt(j);
		if (item.isChild(item2))
			count++;
		else
			break;
	}

	for (int k=idx+count; k>=idx; k--)
		_items.removeElementAt(k);
}

public
boolean includesObject(Inspectable obj) {

	if (_object == obj) return true;

	for (int i=0; i<_items.size(); i++)
		if (((InspectorItem) _items.elementAt(i)).findSubject(obj) != null) 
			return true;
	return false;
}

public 
int locateItem(ItemDesc deets) {

	for (int i=0; i<_items.size(); i++) 
	{
		InspectorItem item= (InspectorItem) _items.elementAt(i);	
		if (deets.equals(item)) 
			return i;
	}
	return -1;
}

/**
 * Holds descriptions of the expanded rows only while setObject re-inspects the same object; it is
 * emptied and set to null once they are restored.
 */
protected Vector _expandedItems;

protected
boolean isExpandedItem(InspectorItem item) {

	if (_expandedItems != null) {
		for (int i=0; i<_expandedItems.size(); i++) {
			ItemDesc	deets= (ItemDesc)_expandedItems.elementAt(i);
			if (deets.equals(item))
				return true;
		}
		return false;
	}
	else return false;
}


Vector		_items= new Vector();

public static final int PROPERTIES	= 1;
public static final int EVENTS		= 2;
public static final int METHODS		= 3;

protected static InspectorTableModel thePropsModel= null;

public static class PropertiesTableModel extends InspectorTableModel {

/**
 * Result of the last getProperties call; stays null when the object is not Inspectable or the call
 * throws.
 */
Property[]	_props;

public synchronized
void setObject (Object obj, JTable table, boolean toggleCategories) {

	if (super._inSetObject)
		return;

	try {
		super._inSetObject= true;

		ItemDesc itemDeets = null;
		boolean selectionRestored = false;

		// The selected row is read before _items is cleared, because the row index only means
		// something against the old list.
		if (table != null) 
		{
			// Remember which property was selected:
			int row = table.getSelectedRow();

			if(row >= 0 && row < _items.size()) 
			{
				InspectorItem item = (InspectorItem) _items.elementAt(row);
				itemDeets = new ItemDesc(item);
			}
		}

		// Expansion state is kept only when the same non-null object is set again; category rows
		// are skipped because they are rebuilt.
		if (obj != null && _object == obj) 
		{
			// Same object again: remember which items are expanded:
			if (_expandedItems != null)
				_expandedItems.removeAllElements();
			else
				_expandedItems= new Vector();

			for (int i = 0; i < _items.size(); i++) 
			{
				InspectorItem item= (InspectorItem) _items.elementAt(i);
				if (item.getExpands() && item.getExpanded() 
					&& !item.isCategoryItem())
				{
					_expandedItems.addElement(new ItemDesc(item));
				}

			}
		}

		// Toggled before rebuilding so itemizeProperties sees the new mode.
		if (toggleCategories)
			_isCategorized= !_isCategorized;

		_object= obj;
		_props= null;

		clearCategories();
		_items.removeAllElements();

		if (_object != null &&  _object instanceof Inspectable) 
		{
			Inspectable ins= (Inspectable) _object;

			// A failing getProperties is printed and swallowed, which leaves the model with no
			// rows.
			try	{ _props = ins.getProperties(); }
			catch (Throwable tr) { tr.printStackTrace(); }

			if (_props != null) 
			{
				// Split up into category items if necessary.

				Vector v= itemizeProperties(_props);

				// Now put everything into _items:
				appendItems(_items, v);
			}

			if (_expandedItems != null) {
				restoreExpandedItems();
						// restore the expanded items
				_expandedItems.removeAllElements();
						// cleanup
				_expandedItems= null;
				}

			// This only checks that the saved row still exists; selecting it has to wait until
			// after the table-changed event.
			if (table != null && itemDeets != null && _object != null)
			{
				int row = locateItem(itemDeets);
				if (row >= 0)
				{
					selectionRestored = true;
				}
			}
		}

		if ( (!selectionRestored)  && table != null)
			table.clearSelection();

					// notify model views (incl. tables)
		fireTableChanged(new TableModelEvent(this));

		// The full-table change above clears the table's selection, so it is set afterwards.
		if (selectionRestored)
		{
			int row = locateItem(itemDeets);
			table.setRowSelectionInterval(row, row);
		}
	} finally {

		super._inSetObject= false;
	}
}

/**
 * Restores expansion one level per pass, starting at level 1 when categorized because level 0 then
 * holds the category rows; the loop stops at the first level where nothing was expanded.
 */
protected
void restoreExpandedItems() {

	boolean	more= true;
	int	lvl= _isCategorized ? 1 : 0;
	while (more) {
		more= false;
		for (int i=0; i<_items.size(); i++) {
		InspectorItem	item= (InspectorItem) _items.elementAt(i);
		if (item.getLevel() == lvl && item.getExpands() 
				&& !item.isCategoryItem() 
				&& isExpandedItem(item)) {
                item.setExpanded(true);
                more= true;
            }
		}
	lvl++;
	}
}

public
int getRowCount() { return _items.size(); }

/*
 * 	Our getValueAt always returns the InspectorItem for the row.
 */
public
Object getValueAt(int row, int col) {

	InspectorItem	item= (InspectorItem) _items.elementAt(row);

	if (col == 0)
		if (_isCategorized)
			return item;
		else {
			return item;
			}
	else if (col == 1)
		return item;
	return null;
}

public
int getColumnCount() { return 2; }

public
void setValueAt(Object value, int row, int col) {

	// Rows outside the list are ignored, so the set is a no-op.
	if (row >= 0 && row < _items.size()) {
		InspectorItem	item= (InspectorItem) _items.elementAt(row);
		item.setValue(value);
		}
}

public
boolean isCellEditable(int rowIndex, int columnIndex) {

	// The name column is always editable and the value column is editable unless the item is
	// read-only; rowIndex is not range-checked.
	InspectorItem	item= (InspectorItem)_items.elementAt(rowIndex);
	if (columnIndex == 0)
		return true;
	else if (columnIndex == 1) {
		if (item.getReadOnly())
			return false;
		else
			return true;
	}
	return false;
}

public
boolean canCategorize() { return true; }

/**
 * Passing !_isCategorized always ends categorized: from false it toggles to true, and from true no
 * toggle happens. alphabetize passes _isCategorized, which always ends alphabetical.
 */
public
void categorize(JTable table) { setObject(_object, table, !_isCategorized); }

public
void alphabetize(JTable table) { setObject(_object, table, _isCategorized); }

protected
void clearCategories() {

	_vectorCategories.removeAllElements();
	_hashCategories.clear();
}

/**
 * Hidden properties are dropped. In categorized mode a property with a category becomes a child of
 * that category's item, and category items are appended after uncategorized ones in first-seen
 * order, only if they have children. In alphabetical mode the result is sorted by name.
 */
protected
Vector itemizeProperties(Property[] props) {

	Vector	items= new Vector();

	for (int i=0; i<props.length; i++) 
	{
		Property	property = props[i];

		if (property.isHidden())
			continue;

		PropertyItem	item= new PropertyItem(this, property);

		if (getCategorized() && item.getCategory() != null)
		{
			String	cat= item.getCategory();
			CategoryItem	catItem= 
				(CategoryItem) _hashCategories.get(cat);
			if (catItem == null) 
			{
				catItem= new CategoryItem(this, cat);
				_hashCategories.put(cat, catItem);
				_vectorCategories.addElement(catItem);
			}

			catItem.addChild(item);
		}
		else
		{
			items.addElement(item);
		}
	}

	if (getCategorized()) 
	{
		for (Enumeration e = _vectorCategories.elements();
			 e.hasMoreElements();
			 ) 
		{
			InspectorItem item = (InspectorItem) e.nextElement();
			Vector children = item.getChildren();
			if (children != null && children.size() > 0)
				items.addElement(item);
		}
	}

	if (!getCategorized())
		sortItems(items);
	return items;
}

}	// PropertiesTableModel

public
static
final
InspectorTableModel
CreatePropertiesTableModel() {

	// Lazily creates one model and returns that same instance on later calls.
	if (thePropsModel == null)
	{
		thePropsModel= new PropertiesTableModel();
	}
	return thePropsModel;
}

public
static
class
ItemDesc {

String	name;
String	parentName;
int	level, index;

/**
 * Level is reduced by one in categorized mode. For example, an item at level 2 under a category
 * becomes level 1, and parentName then holds only its direct parent's name, not the category's.
 */
public
ItemDesc(InspectorItem item) {

	name= item.getName();
	level= item.getLevel();
	index= item.getIndex();
	InspectorTableModel
		model= item.getTableModel();
	boolean isCat= model.getCategorized();
	if (isCat)
		level--;
	if (level > 0)
		parentName= getParentName(item, level);
}

/**
 * Joins up to lvl ancestor names with no separator, outermost first: a grandparent "A" and a
 * parent "B" with lvl 2 give "AB".
 */
protected
String getParentName(InspectorItem item, int lvl) {

	String	s= "";
	InspectorItem	curItem= item.getParent();
	while (lvl > 0 && curItem != null) {
		s= curItem.getName() + s;
		lvl--;
		curItem= curItem.getParent();
	}
	return s;
}

/**
 * An overload taking an InspectorItem, not Object.equals. It applies the same categorized level
 * adjustment to the item, and it compares parent names only when level is above 0.
 */
public
boolean equals(InspectorItem item) {

	if (name.equals(item.getName())) {
	InspectorTableModel
		model= item.getTableModel();
	boolean isCat= model.getCategorized();
	int itemLevel= item.getLevel();
	if (isCat) itemLevel--;
	return level == itemLevel
		&& index == item.getIndex() 
		&& (level <= 0 ? true
			: parentName.equals(getParentName(item, level)));
	}
	return false;
}

}	// class ItemDesc

}	// class InspectorTableModel
