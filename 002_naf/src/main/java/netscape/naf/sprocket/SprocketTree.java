package netscape.naf.sprocket;

import java.awt.Container;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import netscape.naf.util.FastVector;

/**
 * Sprocket Tree.  Holds the named instances of a Sprocket UI in a stack of
 * symbol tables, together with the container the UI is placed in.
 */

public class
SprocketTree
implements Serializable
{


/**
 * The root table is named "" and is kept on the stack, so popping the last pushed table returns to
 * it.
 */
public
SprocketTree()
{
	_symbolTable = new Hashtable();
	_symbolTables.addElement( _symbolTable );
	_name = "";
	_names.addElement(_name);
}

public
SprocketTree( Container c )
{
	this();
	_container = c;
}

public
SprocketTree( String localization )
{
	this();
	_localization = localization;
}

public
SprocketTree( Container c, String localization )
{
	this(c);
	_localization = localization;
}

public void
setLocalization( String localization )
{
	_localization = localization;
}

public String
getLocalization()
{
	return _localization;
}

/**
 * Removes all references to the components in the current symbol table.
 * Remember, however, that there may be multiple symbol tables on the stack.
 */
public void
removeAllInstances()
{
	_symbolTable.clear();
}

public Object
getInstance( String name )
{
	return _symbolTable.get(name);
}

public void
addInstance(String name, Object c)
{
	_symbolTable.put(name, c);
}

public void
setContainer( Container c )
{
	_container = c;
}

public Container
getContainer()
{
	return _container;
}

/**
 * Saves the current table and then opens a new one holding the entries "name.x" of the old table
 * under the key "x". The old table keeps those entries too.
 */
public void pushSymbolTable(String name)
{
	_names.insertElementAt(_name, 0);
	_symbolTables.insertElementAt(_symbolTable, 0);

	Hashtable oldSymbolTable = _symbolTable;
	_name = name;
	_symbolTable = new Hashtable();
	

	// copy over all names that have this prefix, without the prefix
	String prefix = name + ".";
	int prefix_len = prefix.length();
	
	for (Enumeration e = oldSymbolTable.keys(); e.hasMoreElements() ;) {
		String symbol = (String)e.nextElement();
		if (symbol.startsWith(prefix)) {
			Object value = oldSymbolTable.get(symbol);
			symbol = symbol.substring(prefix_len);
			addInstance(symbol, value);
		}
	}
}

/**
 * Restores the previous table and copies every entry of the popped table back as "name.symbol".
 * New entries are copied back as well, and existing keys are overwritten. Popping past the root
 * table fails on an empty stack.
 */
public void popSymbolTable()
{
	String name = _name;
	Hashtable table = _symbolTable;

	_name = (String)_names.removeFirstElement();
	_symbolTable = (Hashtable)_symbolTables.removeFirstElement();

	// copy all names back, prefixed with the popped table's name
	for(Enumeration e = table.keys(); e.hasMoreElements() ;) {
		String symbol = (String)e.nextElement();
		Object value = table.get(symbol);
		addInstance(name + "." + symbol, value);
	}
}
	
private FastVector _symbolTables = new FastVector();
private FastVector _names = new FastVector();

private String _name;
private Hashtable _symbolTable;
private Container _container;
private String _localization;


}
