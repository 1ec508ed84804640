package netscape.naf.util;

import java.util.Enumeration;

/**
 * <p>FastVector class - lightweight version of java.util.Vector <p> Extensions
 *  include: <ul> <li> copy on write optimization.  This allows the
 *  FastVector to reuse the end-user-allocated array.  The flag
 *  "_doCopyOnWrite" is set any time that a FastVector is constructed using
 *  an array; thereafter this flag must be reset to "false" upon the first
 *  call which changes the vector.  </ul>
 */
public class FastVector implements Cloneable, IVector {
	// Set to true for debugging
	private static final boolean DEBUG = false;

	////////////////////////////////////////////////
	//
	// Constructors
	//
	////////////////////////////////////////////////

	/**
	 * Make a default vector.
	 */
	public FastVector()
	{
		this._count = 0;
	}

	/**
	 * Constructs a vector using 'initialCapacity' as the initial array
	 * size.
	 */
	public FastVector(int initialCapacity)
	{
		_children = allocArray(initialCapacity);
		this._count = 0;
	}

	/**
	 * Constructs a vector from the array provided.
	 */
	public FastVector(Object[] children)
	{
		// The caller's array is adopted as is, with every slot counted; the copy-on-write flag
		// makes the first change copy it so the caller's array is not altered.
		_children = children;
		if (children != null) {
			this._count = children.length;
			this._doCopyOnWrite = true;
		} else {
			this._count = 0;
		}
	}

	/**
	 * Make a clone of this object. Note that the array holding the vector
	 *  elements is deep cloned, but the elements themselves are not!
	 */
	public Object clone()
		throws CloneNotSupportedException
	{
		// The clone gets its own array sized exactly to the count, so changes to either vector do
		// not show in the other; a copy-on-write flag carries over but only causes one extra copy.
		FastVector newVect = (FastVector) super.clone();
		if (_count == 0) {
			newVect._children = null;
		} else {
			newVect._children = allocArray(_count);
			System.arraycopy(_children, 0, newVect._children, 0, _count);
			newVect._count = _count;
		}
		return newVect;
	}

	/**
	 * Allocates that array that holds the FastVector's elements.  In
	 *  FastVector, these are instances of Object class.  In derived
	 *  classes that use a vector of a specific type, this function can
	 *  be overridden to instantiate the array of the specific type.
	 */
	//////////////////////////////////////////////////
	//-- Subclass should override this and all other public methods
	//////////////////////////////////////////////////
	public Object[] allocArray(int size)
	{
		return new Object[size];
	}

	/**
	 * Returns the number of elements in this list.
	 */
	public final int size()
	{
		return _count;
	}

	/**
	 * Ensures the that vector has enough capacity to be increased/decreased to and set
	 * to the given size. Also sets the number of elements in this list to 
	 * that given size.
	 */

	public void setSize(int size)
	{
		ensureCapacity(size);
		_count = size;
	}

	/**
	 * Checks the size of the vector.
	 * @return true if this list contains no elements.
	 */
	public final boolean isEmpty()
	{
		return _count == 0;
	}

	/**
	 * Adds the elements of aVector to this vector.
	 */
	public void addElements(FastVector aVector)
	{
		int addCount = aVector.size();
		// Grows once ahead of the loop so the per-element adds do not each reallocate.
		if (_children == null || _count + addCount >= _children.length)
			ensureCapacity(_count + addCount);
		// Before the copy, _children is still the caller's array.
		if (_doCopyOnWrite)
			copyOnWrite();
		for (int i = 0; i < addCount; i++)
			addElement(aVector.elementAt(i));
	}

	/**
	 * Remove the first element in this vector and returns it.
	 *
	 * @return	The first element in this FastVector, or null.
	 */
	public Object removeFirstElement()
	{
		if (_count == 0)
			return null;
		Object result = elementAt(0);
		removeElementAt(0);
		return result;
	}

	/**
	 * Remove the last element in this vector and returns it.
	 *
	 * @return      The last element in this FastVector, or null.
	 */
	public Object removeLastElement()
	{
		if (_count == 0)
			return null;
		Object result = elementAt(_count - 1);
		removeElementAt(_count - 1);
		return result;
	}

	/**
	 * Gets a handle to the whole array, use sparingly!
	 *
	 * @return	Raw array that represents this vector.
	 */
	public Object[] getArray()
	{
		// The returned array may be longer than size(), and it may still be the array passed to
		// the constructor.
		return _children;
	}

	/**
	 * Copies the content of this vector into the array passed in
	 * @param anArray - the array into which the vectors content will be copied
	 */
	public void copyInto(Object[] anArray)
	{
		if (_count > 0) {
			System.arraycopy(_children, 0, anArray, 0, _count);
		}
	}

	/**
	 * Build a new private array that is tight.  If _count is the 
	 * exact # of entries then no waste.
	 */
	public void trimToSize()
	{
		// An empty vector releases its array; later adds reallocate from scratch.
		if (_count == 0) {
			_children = null;
		} else if (_count != _children.length) {
			Object[] oldArray = _children;
			_children = allocArray(_count);
			// The fresh array is private, so the caller's array is no longer shared.
			_doCopyOnWrite = false; //-- only reset flag if we actually new array
			System.arraycopy(oldArray, 0, _children, 0, _count);
		}
	}

	/**
	 * Removes all components from this vector.
	 */
	public final void removeAllElements()
	{
		// Clearing slots would otherwise wipe the caller's array.
		if (_doCopyOnWrite)
			copyOnWrite();
		// null objects for grbcol, but don't trim capacity
		Object[] children = _children;
		int count = _count;
		for (int i = 0; i < count; i++) {
			children[i] = null;
		}
		_count = 0;
	}

	/**
	 * Make sure that vector is at a certain level of maturity. Note that if the
	 *  vector is already at the requested capacity or larger it will be left
	 *  unchanged.
	 */
	public void ensureCapacity(int minCapacity)
	{
		int currentLen = 0;
		if (_children != null)
			currentLen = _children.length;
		// Equal capacity still reallocates, so callers pass the needed size and tolerate one extra
		// growth step.
		if (minCapacity < currentLen)
			return;
		// Grows by a third plus ten, e.g. 30 becomes 50 and an empty array becomes 10, unless the
		// request is larger.
		int newLength = ((currentLen * 4) / 3) + 10;
		if (newLength < minCapacity)
			newLength = minCapacity;
		Object[] oldArray = _children;
		_children = allocArray(newLength);
		// Any new array is private, so copy-on-write is no longer needed.
		_doCopyOnWrite = false; //-- only reset flag if we actually new array
		// Only the first _count slots are copied; anything past the count after setSize shrinks is
		// dropped.
		if (oldArray != null)
			System.arraycopy(oldArray, 0, _children, 0, _count);
	}

	/**
	 * Returns the current capacity of the vector.
	 */
	public int capacity()
	{
		return _children == null ? 0 : _children.length;
	}

	/**
	 * Returns an enumeration of the components of this vector.
	 */
	public Enumeration elements()
	{
		return new FastVectorEnumerator(this);
	}

	/**
	 * Returns true if this vector contains the element passed.
	 */
	public boolean contains(Object element)
	{
		return indexOf(element, 0) != -1;
	}

	/**
	 * Returns true if this vector contains the element passed.
	 * Does an indentity match instead of equiality method
	 */
	public boolean containsIdentical(Object element)
	{
		return indexOfIdentical(element, 0) != -1;
	}

	/**
	 * Searches for the first occurence of the given argument,
	 * testing for equality using the equals method.
	 * @param element an object.
	 * @return the index of the first occurrence of the argument in this vector;
	 * returns -1 if the object is not found.
	 */
	public int indexOf(Object element)
	{
		return indexOf(element, 0);
	}

	/**
	 * Searches for the first occurence of the given argument,
	 * testing for equality using the equals method.
	 * @param element an object.
	 * @param index the non-negative index to start searching from.
	 * @return the index of the first occurrence of the object argument in this 
	 * vector at position index or later in the vector;
	 * returns -1 if the object is not found.
	 * @see    Object#equals(Object)
	 */
	public int indexOf(Object element, int index)
	{
		Object[] children = _children;
		int count = _count;
		for (int i = index; i < count; i++) {
			// The identity test lets a null element match null slots without calling equals.
			if (element == children[i] ||
			   (children[i] != null && children[i].equals(element))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Searches for the first occurence of the given argument,
	 * testing for equality using the == operator
	 * @param element an object.
	 * @param index the non-negative index to start searching from.
	 * @return the index of the first occurrence of the object argument in this 
	 * vector at position index or later in the vector;
	 * returns -1 if the object is not found.
	 */
	public int indexOfIdentical(Object element, int index)
	{
		Object[] children = _children;
		int count = _count;
		for (int i = index; i < count; i++) {
			if (children[i] == element) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Searches for the first occurence of the given argument,
	 * testing for indentity using the == operator
	 * @param element an object.
	 * @return the index of the first occurrence of the argument in this vector;
	 * returns -1 if the object is not found.
	 */
	public int indexOfIdentical(Object element)
	{
		return indexOfIdentical(element, 0);
	}

	/**
	 * Returns the index of the last occurrence of the specified object in
	 * this vector.
	 */
	public int lastIndexOf(Object element)
	{
		return lastIndexOf(element, _count);
	}

	/**
	 * Searches backwards for the specified object, starting from the specified
	 * index, and returns an index to it.
	 */
	public int lastIndexOf(Object element, int index)
	{
		// The search starts just below index, so index equal to the count covers the whole vector.
		if (index > _count)
			throw new ArrayIndexOutOfBoundsException(index + " > " + _count);

		Object[] children = _children;
		for (int i = index - 1; i >= 0; i--)
			if (element == children[i] ||
			   (children[i] != null && children[i].equals(element)))
				return i;
		return -1;
	}

	/**
	 * Returns the component at the specified index.
	 */
	public Object elementAt(int index)
	{
		// Bounds are checked against the count, not the capacity, so slots beyond size() are never
		// read.
		if (index >= _count)
			throw new ArrayIndexOutOfBoundsException(index + " >= " + _count);

		if (index < 0)
			throw new ArrayIndexOutOfBoundsException(index + " < " + 0);

		return _children[index];
	}

	/**
	 * Returns the first component (the item at index 0) of this vector.
	 */
	public Object firstElement()
	{
		if (_count == 0)
			return null;
		return _children[0];
	}

	/**
	 * Returns the last component of the vector.
	 */
	public Object lastElement()
	{
		if (_count == 0)
			return null;
		return _children[_count - 1];
	}

	/**
	 * Sets the component at the specified index of this vector to be the
	 * specified object.
	 */
	public void setElementAt(Object element, int index)
	{
		if (index >= _count)
			throw new ArrayIndexOutOfBoundsException(index + " >= " + _count);

		if (index < 0)
			throw new ArrayIndexOutOfBoundsException(index + " < " + 0);

		if (_doCopyOnWrite)
			copyOnWrite();
		_children[index] = element;
	}

	/**
	 * Deletes the component at the specified index.
	 *
	 * @param index 	Index of element to remove.
	 */
	public void removeElementAt(int index)
	{
		if (index >= _count)
			throw new ArrayIndexOutOfBoundsException(index + " >= " + _count);

		if (index < 0)
			throw new ArrayIndexOutOfBoundsException(index + " < " + 0);

		if (_doCopyOnWrite)
			copyOnWrite();

		// if not last element
		// then copy items from "right" of index down one
		// and clear last entry
		int copyCount = _count - index - 1;
		if (copyCount > 0) {
			System.arraycopy(_children, index + 1, _children, index, copyCount);
		}
		_count--;
		// null for grbcol
		_children[_count] = null;
	}

	/**
	 * Inserts the specified object as a component in this vector at the
	 * specified index.
	 */
	public void insertElementAt(Object element, int index)
	{
		// Index may equal the count, which appends.
		if (index >= _count + 1)
			throw new ArrayIndexOutOfBoundsException(index + " >= " + _count);

		if (index < 0)
			throw new ArrayIndexOutOfBoundsException(index + " < " + 0);

		// Growth must come before the shift so the slot after the last element exists.
		if (_children == null || _count >= _children.length)
			ensureCapacity(_count + 1);
		if (_doCopyOnWrite)
			copyOnWrite();

		// Shifts elements at and after index up by one; arraycopy handles the overlapping range.
		System.arraycopy(_children, index, _children, index + 1, _count - index);
		_children[index] = element;
		_count++;
	}

	/**
	 * Adds the specified component to the end of this vector.
	 */
	public void addElement(Object element)
	{
		if (_children == null || _count >= _children.length)
			ensureCapacity(_count + 1);
		if (_doCopyOnWrite)
			copyOnWrite();
		_children[_count] = element;
		_count++;
	}

	/**
	 * Deletes the first component of this vector that matches the argument.
	 */
	public boolean removeElement(Object element)
	{
		int i = indexOf(element);
		if (i < 0)
			return false;

		removeElementAt(i);
		return true;
	}

	/**
	 * Deletes the first component of this vector that exactly matches the argument.
	 */
	public boolean removeElementIdentical(Object element)
	{
		int i = indexOfIdentical(element, 0);
		if (i < 0)
			return false;

		removeElementAt(i);
		return true;
	}

	/**
	 * Attempts to find a string representation of the vector.  Useful
	 * for most primitive wrappers.
	 */
	public String toString()
	{
		// Null elements throw here, since toString is called on each.
		int max = size() - 1;
		FastStringBuffer buf = new FastStringBuffer();
		Enumeration e = elements();
		buf.append("[");
		for (int i = 0; i <= max; i++) {
			buf.append(e.nextElement().toString());
			if (i < max)
				buf.append(", ");
		}
		buf.append("]");
		return buf.toString();
	}

	////////////////////////////////////////////////
	//
	// protected methods
	// 
	////////////////////////////////////////////////
	protected final void copyOnWrite()
	{
		// Keeps the same capacity but copies only counted elements into a private array.
		Object[] arr = allocArray(_children.length);
		_doCopyOnWrite = false; // reset it
		System.arraycopy(_children, 0, arr, 0, _count);
		_children = arr;
	}

	////////////////////////////////////////////////
	//
	// protected members
	// 
	////////////////////////////////////////////////
	protected Object[] _children;
	protected int _count;
	protected boolean _doCopyOnWrite = false;
}
