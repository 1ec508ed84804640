/*
 * Heading row that groups properties under a category name in the inspector table. It starts out
 * expandable and expanded, carries no property, reports its name as both label and category, and
 * never has a value.
 */
package netscape.blizzard.inspector;

public class CategoryItem extends PropertyItem {
    String  _categoryName;
    
    protected CategoryItem(InspectorTableModel table, String categoryName) {
        // No property object is passed on, so the row holds nothing to edit.
        super(table, null);
        _expands = true;
        _expanded = true;
        _categoryName = categoryName;
    }
    
    
    protected boolean isCategoryItem() {
        return true;
    }
    
    
    protected String getName() {
        return _categoryName;
    }
    
    
    protected String getCategory() {
        return _categoryName;
    }
    
    
    protected Object getValue() {
        return null;
    }
}
