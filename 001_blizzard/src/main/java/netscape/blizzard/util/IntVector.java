/*
 * Keeps ints in _children, where only the first _count slots are live and the array length is the
 * capacity. Mutators first grow the array through ensureCapacity when it is full. They then call
 * copyOnWrite while _doCopyOnWrite is set, so an array passed to the constructor is never written
 * through. ensureCapacity and trimToSize clear the flag because the array they allocate belongs
 * only to this vector. Reads check indexes against _count, not against capacity.
 */
package netscape.blizzard.util;

import netscape.naf.util.FastStringBuffer;

/**
 *   Growable array of ints. An array passed to the constructor is shared
 *   until the first modification, which copies it.
 */
public class IntVector implements Cloneable
{
	// Protected Instance Fields.

	protected int _children[];
	/**
	 * Number of live elements. Slots from here up to the array length hold zeros or values left
	 * behind by removals.
	 */
	protected int _count;

	public IntVector()
	{
		// _children stays null until the first growth, so methods test for null before reading its
		// length.
		_count = 0;
	}

	public IntVector(int initialSize)
	{
		_children = allocArray(initialSize);
		_count = 0;
	}

	public IntVector(int[] list)
	{
		// Every slot of the caller's array counts as live; a null list gives an empty vector with
		// no array and no copy-on-write flag.
		_children = list;

		if (list == null)
		{
			_count = 0;
		}
		else
		{
			_count = list.length;
			_doCopyOnWrite = true;
		}
	}

	// Public Instance Methods.

	public Object clone() throws CloneNotSupportedException
	{
		IntVector result = (IntVector) super.clone();

		// An empty source gives a clone with no array; otherwise the clone gets its own array
		// sized exactly to _count, with no spare capacity.
		if (_count == 0)
		{
			result._children = null;
		}
		else
		{
			result._children = allocArray(_count);
			System.arraycopy(this._children, 0, result._children, 0, _count);
		}
		
		return result;
	}

	public final int[] allocArray(int size)
	{
		return new int[size];
	}

	public final int size()
	{
		return _count;
	}

	public void setSize(int size)
	{
		// Slots are not cleared, so growing the size exposes zeros in newly allocated space or
		// values left behind by earlier removals.
		ensureCapacity(size);
		_count = size;
	}

	public final boolean isEmpty()
	{
		return(_count == 0);
	}

	public void addElements(IntVector list)
	{
		int elementCount = list.size();

		// Room for the whole batch is reserved first, so the addElement calls below do not regrow
		// one element at a time.
		if (_children == null || _count + elementCount >= _children.length)
		{
			ensureCapacity(_count+elementCount);
		}

		if (_doCopyOnWrite) 
		{
			copyOnWrite();
		}

		for (int i = 0; i < elementCount; i++)
		{
			addElement(list.elementAt(i));
		}
	}

	public int removeFirstElement()
	{
		// An empty vector returns -1, which looks the same as a stored -1.
		if (_count == 0)
		{
			return -1;
		}
		else
		{
			int result = elementAt(0);
			removeElementAt(0);
			return result;
		}
	}

	public int removeLastElement()
	{
		if (_count == 0)
		{
			return -1;
		}
		else
		{
			int result = elementAt(_count-1);
			removeElementAt(_count-1);
			return result;
		}
	}

	public int[] getArray()
	{
		// Returns the backing array itself, which may be longer than size() or still be the
		// constructor's array; writes to it bypass copy-on-write.
		return _children;
	}

	public void copyInto(int[] arrayToCopyTo)
	{
		if (_count > 0)
		{
			// The destination must hold at least size() elements; an empty vector copies nothing.
			System.arraycopy(_children, 0, arrayToCopyTo, 0, _count);
		}
	}

	public void trimToSize()
	{
		// An empty vector drops its array. Otherwise the array is reallocated only when capacity
		// exceeds the count.
		if (_count == 0)
		{
			_children = null;
		}	
		else if (_count != _children.length)
		{
			int oldArray[] = _children;
			_children = allocArray(_count);
			_doCopyOnWrite = false;
			System.arraycopy(oldArray, 0, _children, 0, _count);
		}
	}

	public final void removeAllElements()
	{
		if (_doCopyOnWrite) 
		{
			copyOnWrite();
		}  

		_count = 0;
	}
	
	public void ensureCapacity(int requestedCapacity)
	{
		// Only enlarge the array if needed.
		int oldCapacity = 0;

		if (_children != null)
		{
			oldCapacity = _children.length;
		}

		// Returns only when the request is strictly below capacity, so a request equal to the
		// capacity still reallocates.
		if (requestedCapacity < oldCapacity)
		{
			return;
		}

		// Enlarge the array. If we are out of memory, this effort to
		// enlarge will throw OutOfMemoryError.

		int newCapacity = (oldCapacity * 4) / 3 + 10;

		if (newCapacity < requestedCapacity)
		{
			newCapacity = requestedCapacity;
		}

		int oldArray[] = _children;
		_children = allocArray(newCapacity);
		_doCopyOnWrite = false;

		if (oldArray != null)
		{
			// Only the _count live elements are carried over; the rest of the new array stays
			// zero.
			System.arraycopy(oldArray, 0, this._children, 0, _count);
		}
	}

	public int capacity()
	{
		return _children.length;
	}

	public boolean contains(int object)
	{
		int index = indexOf(object, 0);

		if (index == -1)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	public int indexOf(int object)
	{
		return indexOf(object, 0);
	}

	/**
	 * Linear scan from index up to size(); a start at or past size() returns -1.
	 */
	public int indexOf(int object, int index)
	{
		int array[] = _children;
		int count = _count;
		
		for (int i = index; i < count; i++)
		{
			if (object == array[i])
			{
				return i;
			}
		}

		return -1;
	}

	public int lastIndexOf(int object)
	{
		return lastIndexOf(object, _count);
	}

	public int lastIndexOf(int object, int index)
	{
		// index is exclusive: the scan starts at index - 1 and walks down to 0, so lastIndexOf(x,
		// size()) covers every element.
		if (index > _count)	
		{
			throw new ArrayIndexOutOfBoundsException(index + " > " + _count);
		}

		int array[] = _children;
		
		for (int i = index - 1; i >= 0; --i)
		{
			if (object == array[i])
			{
				return i;
			}
		}

		return -1;
	}

	public int elementAt(int index)
	{
		if (index >= _count)
		{
			throw new ArrayIndexOutOfBoundsException(index + " >= " + _count);
		}
		else if (index < 0)
		{
			throw new ArrayIndexOutOfBoundsException(index + " < " + 0);
		}
		
		return _children[index];
	}

	public int firstElement()
	{
		int result;
		
		// Unlike elementAt, an empty vector returns -1 here instead of throwing.
		if (_count == 0)
		{
			result = -1;
		}
		else
		{
			result = _children[0];
		}
		
		return result;
	}	

	public int lastElement()
	{
		int result;
		
		if (_count == 0)
		{
			result = -1;
		}	
		else
		{
			result = _children[_count-1];
		}
		
		return result;
	}

	public void setElementAt(int element, int index)
	{
		if (index >= _count)	
		{
			throw new ArrayIndexOutOfBoundsException(index + " >= " + _count);
		}
		else if (index < 0)
		{
			throw new ArrayIndexOutOfBoundsException(index + " < " + 0);
		}
		else
		{
			if (_doCopyOnWrite) 
			{
				copyOnWrite();
			}
				
			_children[index] = element;
		}
	}

	public void removeElementAt(int index)
	{
		if (index >= _count)	
		{
			throw new ArrayIndexOutOfBoundsException(index + " >= " + _count);
		}
		else if (index < 0)
		{
			throw new ArrayIndexOutOfBoundsException(index + " < " + 0);
		}
		else
		{
			if (_doCopyOnWrite) 
			{
				copyOnWrite();
			}

			// Count of elements after index that shift left by one. Removing the last element
			// moves nothing, and the vacated slot keeps its old value.
			int j = _count - index - 1;

			if (j > 0)
			{
				System.arraycopy(_children, index + 1, _children, index, j);
			}	

			_count--;
		}
	}

	public void insertElementAt(int element, int index)
	{
		// index may equal size(), which appends; any larger index is rejected.
		if (index >= _count + 1)	
		{
			throw new ArrayIndexOutOfBoundsException(index + " >= " + _count);
		}
		else if (index < 0)
		{
			throw new ArrayIndexOutOfBoundsException(index + " < " + 0);
		}

		if (_children == null || _count >= _children.length)
		{
			ensureCapacity(_count + 1);
		}

		if (_doCopyOnWrite)
		{
			copyOnWrite();
		}

		// Shifts the tail right one slot: inserting 9 at 1 into [4, 5, 6] moves 5 and 6 to slots 2
		// and 3, giving [4, 9, 5, 6].
		System.arraycopy(_children, index, _children, index + 1, _count - index);
		_children[index] = element;
		_count++;
	}

	public void addElement(int element)
	{
		if (_children == null || _count >= _children.length)
		{
			ensureCapacity(_count + 1);
		}

		if (_doCopyOnWrite)
		{
			copyOnWrite();
		}

		_children[_count++] = element;
	}

	public boolean removeElement(int object)
	{
		// Only the first occurrence is removed.
		int i = indexOf(object);

		if (i < 0)
		{
			return false;
		}
		else
		{
			removeElementAt(i);
			return true;
		}
	}	

	public String toString()
	{
		// Gives text such as [1, 2, 3], and [] when empty.
		int last = size() - 1;
		FastStringBuffer sb = new FastStringBuffer();
		sb.append("[");
		for(int i = 0; i <= last; ++i) {
			sb.append(String.valueOf(elementAt(i)));
			if (i < last) {
				sb.append(", ");
			}
		}
		sb.append("]");
		return sb.toString();
	}

	// Protected Instance Methods.

	protected final void copyOnWrite()
	{
		// Keeps the same capacity but copies only the live elements. It is reached only while the
		// flag is set, which happens only with a non-null array.
		int newArray[] = allocArray(_children.length);
		_doCopyOnWrite = false;
		System.arraycopy(_children, 0, newArray, 0, _count);
		_children = newArray;
	}

	// Protected Instance Fields.

	protected boolean _doCopyOnWrite;

}
