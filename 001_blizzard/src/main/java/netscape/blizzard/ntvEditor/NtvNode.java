package netscape.blizzard.ntvEditor;

import com.netscape.server.servlet.extension.NASVector;
import com.netscape.server.servlet.extension.OrderedHash;
import com.netscape.server.servlet.extension.StringHash;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *
 * this class contains the elements of a tree node
 */
public class NtvNode extends DefaultMutableTreeNode {
	public static final String[] TYPESTR =
		{
			"String",
			"Integer",
			"Boolean ( true | false )",
			"DateTime (yyyy-mm-dd hh:mm:ss z)",
			"Double",
			"List",
			"String Array" };

	public static final int TYPE_STRING = 0;
	public static final int TYPE_INTEGER = 1;
	public static final int TYPE_BOOLEAN = 2;
	public static final int TYPE_DATETIME = 3;
	public static final int TYPE_DOUBLE = 4;
	public static final int TYPE_LIST = 5;
	public static final int TYPE_STRINGARRAY = 6;

	private SimpleDateFormat df;
	public Object _parent;

	// this Hash contains all of the names in this collection as Strings
	// and the child objects as Objects
	StringHash hash;

	/**
	 * Creates a new instance of the NtvNode class
	 */
	public NtvNode() {
	}

	/**
	 * Creates a new instance of the NtvNode class
	 * 
	 * @param parent the collection holding this node's value
	 */
	public NtvNode(Object parent) {
		_parent = parent;
	}

	/**
	 * get the date format to use for dates
	 */
	private SimpleDateFormat getSimpleDateFormat() {
		// The format is built on first use and cached per node; it is not shared between nodes.
		if (df == null)
			df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");

		return df;
	}

	/**
	 * insert a node in this collection and index it by name when its value lives in a hash
	 * 
	 * @param newChild
	 * @param childIndex
	 */
	public void insert(MutableTreeNode newChild, int childIndex) {
		super.insert(newChild, childIndex);

		// only NtvNode children backed by an OrderedHash are indexed by name
		if (!(newChild instanceof NtvNode))
			return;

		// The child's _parent is the collection that holds its value, so the child's index here
		// must match its key position in that OrderedHash.
		Object obj = ((NtvNode) newChild)._parent;
		if (!(obj instanceof OrderedHash))
			// child of an array, no name to index
			return;

		// The name index is created lazily; getChildNamed returns null until a hash-backed child
		// has been inserted.
		if (hash == null)
			hash = new StringHash();

		// add to the parents list
		hash.put(((OrderedHash) obj).getKeyAt(childIndex), newChild);
	}

	/**
	 * get rid of the child at position index
	 * 
	 * @param index
	 */
	public void remove(int index) {
		// The child is read before super.remove so its name can still be looked up at the same
		// index.
		NtvNode node = (NtvNode) getChildAt(index);

		// drop the name index entry
		if (hash != null) {
			// Assumes that when a name index exists, every child is backed by an OrderedHash; an
			// array-backed child here would fail the cast.
			OrderedHash t = (OrderedHash)node._parent;
			hash.remove(t.getKeyAt(index));
		}

		// Removes the value from the backing collection first, while the tree position that
		// node.remove() relies on is still valid.
		node.remove();
		super.remove(index);
	}

	/**
	 * find the direct child by name
	 * 
	 * @param val
	 * @return the child, or null if there is none with that name
	 */
	public NtvNode getChildNamed(String val) {
		if (hash == null)
			return null;

		return (NtvNode) hash.get(val);
	}

	/**
	 * Throws if the node has no parent, so the root cannot use getName or getValue.
	 */
	public int getPositionAsChild() {
		// find your position as a child of your parent
		return getParent().getIndex(this);
	}

	public boolean getAllowsChildren() {
		if (isRoot() || isList() || isArray())
			return true;

		return false;
	}

	/**
	 * what is yor name in your parents namespace
	 */
	public String getName() {
		int ii = getPositionAsChild();

		if (_parent instanceof OrderedHash)
			// i am a child of a hash
			return ((OrderedHash) _parent).getKeyAt(ii);

		// i am a simple value in an array like _parent[ii]
		strVal.setLength(0);
		// Array elements have no key, so the name is built from the parent's name, e.g. a third
		// element of "hosts" gives "hosts[2]".
		strVal.append(((NtvNode) getParent()).getName()).append("[").append(String.valueOf(ii)).append("]");
		return strVal.toString();
	}

	/**
	 * get my value, if this is of type hash or array, then it should be one of those that is returned
	 */
	public Object getValue() {
		// The tree index doubles as the index into the backing collection, so tree order and
		// collection order must stay in step.
		int ii = getPositionAsChild();

		if (_parent instanceof OrderedHash)
			// parent is hash
			return ((OrderedHash) _parent).getElementAt(ii);

		// parent is array
		return ((NASVector) _parent).elementAt(ii);
	}

	/**
	 * These buffers are reused across calls, so a returned String is built fresh each time but the
	 * buffers are not safe for concurrent use.
	 */
	private StringBuffer strVal = new StringBuffer();
	private StringBuffer strVal2 = new StringBuffer();

	public String getValueAsString() {
		return getValueAsString(true);
	}

	/**
	 * Arrays render as {"a", 3, "b"}, with strings and dates quoted and dates in the cached format
	 * regardless of quoteStr.
	 */
	public String getValueAsString(boolean quoteStr) {
		// strings and dates are put in quotes when quoteStr is set
		Object obj = getValue();
		if (obj instanceof NASVector) {
			strVal.setLength(0);
			strVal.append("{");
			for (int ii = 0; ii < ((NASVector) obj).size(); ii++) {
				if (ii != 0)
					strVal.append(", ");

				Object ele = ((NASVector) obj).elementAt(ii);
				if (ele instanceof String || ele instanceof Date)
					strVal.append("\"");

				if (ele instanceof Date)
					strVal.append(getSimpleDateFormat().format(ele));
				else
					strVal.append(ele);

				if (ele instanceof String || ele instanceof Date)
					strVal.append("\"");
			}
			strVal.append("}");
			return strVal.toString();
		}
		else if (obj instanceof OrderedHash)
			return TYPESTR[TYPE_LIST];

		else if (quoteStr && (obj instanceof String || obj instanceof Date)) {
			strVal.setLength(0);
			strVal.append("\"");

			if (obj instanceof Date)
				strVal.append(getSimpleDateFormat().format((Date) obj));
			else
				strVal.append(obj);

			strVal.append("\"");
			return strVal.toString();
		}

		if (obj instanceof Date) {
			return getSimpleDateFormat().format((Date) obj);
		}
		else {
			return String.valueOf(obj);
		}
	}

	public boolean isList() {
		if (isRoot())
			return false;
		return getValue() instanceof OrderedHash;
	}

	public boolean isArray() {
		// The root holds no value of its own, so it is never treated as an array.
		if (isRoot())
			return false;

		return getValue() instanceof NASVector;
	}

	public String toString() {
		// A String _parent marks a node whose label is fixed text rather than a value in a
		// collection.
		if (_parent instanceof String)
			return (String) _parent;

		if (isList())
			return getName();

		else {
			strVal2.setLength(0);
			strVal2.setLength(0);
			strVal2.append(getName());

			if (isArray())
				strVal2.append("[]");

			strVal2.append(" = ").append(getValueAsString());
			return strVal2.toString();
		}
	}

	/**
	 * A hash-backed value is removed by key; an array-backed one by its current tree index.
	 */
	public void remove() {
		if (_parent instanceof OrderedHash) {
			// parrent is hash
			((OrderedHash) _parent).remove(getName());
			return;
		}

		// parrent is array
		((NASVector) _parent).removeElementAt(getPositionAsChild());
	}

	public String getTypeStr() {
		Object obj = getValue();
		if (obj instanceof String)
			return TYPESTR[TYPE_STRING];
		if (obj instanceof Integer)
			return TYPESTR[TYPE_INTEGER];
		if (obj instanceof Boolean)
			return TYPESTR[TYPE_BOOLEAN];
		if (obj instanceof Date)
			return TYPESTR[TYPE_DATETIME];
		if (obj instanceof Double)
			return TYPESTR[TYPE_DOUBLE];
		if (obj instanceof OrderedHash)
			return TYPESTR[TYPE_LIST];
		// Any NASVector reports as a string array, whatever its elements are.
		if (obj instanceof NASVector)
			return TYPESTR[TYPE_STRINGARRAY];

		return "Unknown";
	}

	/**
	 * The next index equals the current child count, e.g. three children give "name[3]".
	 */
	public String getNewChildName() {
		strVal.setLength(0);
		strVal.append(getName()).append("[").append(getChildCount()).append("]");
		return strVal.toString();
	}

	public void rename(String oldName, String newName) {
		if (_parent instanceof OrderedHash) {
			((OrderedHash) _parent).rename(oldName, newName);
			if (getParent() instanceof NtvNode && ((NtvNode) getParent()).hash != null) {
				((NtvNode) getParent()).hash.remove(oldName);
				((NtvNode) getParent()).hash.put(newName, this);
			}
		}
	}

	/**
	 * Parses the text into the type the value already has; an unrecognised type in a hash is left
	 * unchanged, and array elements are always stored as Strings. Parse failures surface as
	 * exceptions.
	 */
	public void setVal(String newVal) throws Exception {
		Object indexedObj = getValue();
		if (_parent instanceof OrderedHash) {
			// parrent is hash
			if (indexedObj instanceof String)
				((OrderedHash) _parent).put(getName(), newVal);
			else if (indexedObj instanceof Integer)
				((OrderedHash) _parent).put(getName(), new Integer(newVal));
			else if (indexedObj instanceof Boolean)
				((OrderedHash) _parent).put(getName(), new Boolean(newVal));
			else if (indexedObj instanceof Date)
				((OrderedHash) _parent).put(getName(), getSimpleDateFormat().parse(newVal));
			else if (indexedObj instanceof Double)
				((OrderedHash) _parent).put(getName(), new Double(newVal));

		}
		else
			// parrent is array
			((NASVector) _parent).setElementAt(newVal, getPositionAsChild());
	}

	public void setValue(Object newObj) throws Exception {
		if (_parent instanceof OrderedHash) {
			// parrent is hash
			((OrderedHash) _parent).put(getName(), newObj);
		}
		else
			// parrent is array
			((NASVector) _parent).setElementAt(newObj, getPositionAsChild());
	}

	public boolean isSibling(String value) {
		if (_parent instanceof OrderedHash) {
			// parrent is hash
			return ((OrderedHash) _parent).contains(value);
		}
		else
			// parrent is array
			return false;
	}

	public boolean isChild(String value) {
		Object child = null;
		// The root's collection is found through its first child, so an empty root has nothing to
		// search.
		if (isRoot()) {
			if (getChildCount() == 0)
				return false;

			child = ((NtvNode) getChildAt(0))._parent;
		}
		else
			child = getValue();

		if (child instanceof OrderedHash) {
			return ((OrderedHash) child).contains(value);
		}
		else
			return false;

	}

	public NtvNode add(String objType, String name, String value) throws Exception {
		NtvNode ret;
		Object collection = null;
		Object enew = null;

		// For an empty root a new OrderedHash is created here; each later child reuses the one
		// held by the first child.
		if (isRoot())
			if (getChildCount() == 0)
				// no kids yet, need to create the collection object
				collection = new OrderedHash();
			else
				collection = ((NtvNode) getChildAt(0))._parent;
		else
			collection = getValue();

		// An objType matching no entry in TYPESTR stores null under the name.
		if (collection instanceof OrderedHash) {
			// parrent is hash
			if (objType.equals(TYPESTR[TYPE_STRING]))
				enew = value;

			else if (objType.equals(TYPESTR[TYPE_INTEGER]))
				enew = new Integer(value);

			else if (objType.equals(TYPESTR[TYPE_BOOLEAN]))
				enew = new Boolean(value);

			else if (objType.equals(TYPESTR[TYPE_DATETIME]))
				enew = getSimpleDateFormat().parse(value);

			else if (objType.equals(TYPESTR[TYPE_DOUBLE]))
				enew = new Double(value);

			else if (objType.equals(TYPESTR[TYPE_LIST]))
				enew = new OrderedHash();

			else if (objType.equals(TYPESTR[TYPE_STRINGARRAY]))
				enew = new NASVector();

			((OrderedHash) collection).put(name, enew);

		}
		else {
			// parrent is a vector
			((NASVector) collection).addElement(value);
		}

		// The new node is appended last, so its index lines up with the element just appended to
		// the collection.
		ret = new NtvNode(collection);
		super.add(ret);
		return ret;
	}

	public NtvNode add(String newName, Object value) throws Exception {
		NtvNode ret;
		Object collection = null;
		if (isRoot())
			if (getChildCount() == 0)
				// no kids yet, need to create the collection object
				collection = new OrderedHash();
			else
				collection = ((NtvNode) getChildAt(0))._parent;
		else
			collection = getValue();

		if (collection instanceof OrderedHash) {
			// parrent is hash
			((OrderedHash) collection).put(newName, value);

		}
		else {
			// parrent is a vector
			((NASVector) collection).addElement(value);
		}

		ret = new NtvNode(collection);
		super.add(ret);
		return ret;
	}
}
