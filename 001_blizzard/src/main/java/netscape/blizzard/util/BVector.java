package netscape.blizzard.util;

import java.util.Enumeration;

import netscape.naf.util.FastStringBuffer;
import netscape.naf.util.IVector;

/**
 * java.util.Vector uses a single array to contain all its elements. This means
 * that inserting or deleting an element at a specified index is an O(n) operation.
 *
 * BVector avoids this problem by using a two-tiered implementation. Elements are
 * grouped into buckets of PREF_SIZE. This means that inserting into a non-overflowing
 * bucket is an O(n) operation on a small n, and special case code is available to
 * handle splitting up / combining buckets when they over- / under-flow.
 *
 * NOTE: this class is not synchronized; callers should synchronize.
 */
public final class BVector implements Cloneable, IVector {
    /**
     * Appends start a new bucket once the last one holds PREF_SIZE elements. Inserts may grow a
     * bucket up to MAX_SIZE, and the next insert splits it into PREF_SIZE plus the remainder.
     */
    private static final int PREF_SIZE = 100;
    private static final int MAX_SIZE = PREF_SIZE * 2;

    /** The array of buckets */
    protected Object _children[];
    /** The sizes of the buckets */
    protected int _sizes[];
    /** Number of buckets */
    protected int _count;

    /** Number of total elements */
    protected int _totalCount;

    /** Debugging */
    private static final boolean DEBUG = false;

    /** class Enumerator implements an Enumeration interface for BVectors. */
    private class Enumerator implements Enumeration {
	/**
	 * Reads through elementAt, so changes made to the vector during enumeration are seen.
	 * Sequential reads stay cheap because elementAt caches the bucket it last found.
	 */
	int index;

	public boolean hasMoreElements() {
	    if (index >= _totalCount)
		return false;
	    return true;
	}

	public Object nextElement() {
	    return elementAt(index++);
	}
    }

    public BVector() {
	_count = 0;
	_totalCount = 0;
    }

    public BVector(int initialCapacity) {
	// One bucket per PREF_SIZE of capacity, plus one. For example, 250 gives 3 buckets of 100
	// slots each. All of them are counted in _count even though their sizes are zero.
	_children = allocArray(1+initialCapacity/PREF_SIZE);
	_sizes = new int[_children.length];
	for (int i = 0; i < _children.length; i++) {
		_children[i] = allocArray(PREF_SIZE);
	}
	_totalCount = 0;
	_count = _children.length; // not *entirely* efficient
    }

    /**
     * Buckets are copied trimmed to their used size, and empty buckets stay null in the copy. The
     * elements themselves are shared between the two vectors, not cloned.
     */
    public Object clone() throws CloneNotSupportedException {
	// Unlike Vector, we explicitly control the two-level stuff.
	BVector c = (BVector)super.clone();
	if (_count != 0) {
		c._children = allocArray(_count);
		for (int i = 0; i < _count; i++) {
			Object ta = _children[i];
			if (ta == null)
				continue;
			if (_sizes[i] > 0) {
				c._children[i] = allocArray(_sizes[i]);
				System.arraycopy(ta, 0, c._children[i], 0, _sizes[i]);
			}
		}
		c._sizes = new int[_count];
		System.arraycopy(_sizes, 0, c._sizes, 0, _count);
	} else {
		c._children = null;
	}
	return c;
    }

    /**
     * Allocate an array of the specified size.
     */
    private Object[] allocArray(int size) { return new Object[size]; }

    /**
     * Returns the size of the BVector, or: the number of elements in the
     * vector.
     */
    public final int size() {
	return _totalCount;
    }

    /**
     * Shrinks the BVector to that size by removing the last entries
     * if it was too big, doing nothing to it if it was too small. This
     * doesn't mean quite the same thing as Vector's "set the size of the
     * BVector", but "set the returned value of size() to a certain value".
     */
    public void setSize(int size) {
	// Only shrinks the vector; a size at or above the current count leaves it unchanged.
	if (size < _totalCount) {
	    while (size < _totalCount)
		removeLastElement();
	} else {
	    // do nothing
	}
    }

    /*
     * Efficient mechanisms specific to BVector 
     */

    /** Returns true if the BVector is empty. */
    public final boolean isEmpty() {
	if (_totalCount != 0)
	    return false;
	return true;
    }

    /** Removes the first element of the BVector and returns it. */
    public Object removeFirstElement() {
	if (_totalCount == 0)
	    return null;
	Object retVal = elementAt(0);
	removeElementAt(0);
	return retVal;
    }

    /** Removes the last element of the BVector and returns it. */
    public Object removeLastElement() {
	Object retVal;
	if (_totalCount == 0)
	    return null;
	retVal = elementAt(_totalCount-1);
	removeElementAt(_totalCount-1);
	return retVal;
    }

    /**
     * Copies the BVector piecemeal into the specified array. The array must be
     * large enough to hold all the objects in the BVector.
     */
    public void copyInto(Object dstArray[]) {
	if (_totalCount > 0) {
		int dIndex = 0;
		for (int k = 0; k < _count; k++) {
			if (_sizes[k] > 0) {
				System.arraycopy(_children[k], 0, dstArray, dIndex, _sizes[k]);
				dIndex += _sizes[k];
			}
		}
	} else {
		// no elements, do nothing
	}
    }

    /**
     * Trims the size of the BVector to the minimal amount needed to contain all
     * the objects.
     */
    public void trimToSize() {
	// Cuts the bucket table to _count entries and each bucket to its exact size. A later
	// addElement or insertElementAt regrows a trimmed bucket to MAX_SIZE.
	if (_count == 0) {
		_children = null;
		return;
	} else if (_count != _children.length) {
		Object ta[] = _children;
		_children = allocArray(_count);
		System.arraycopy(ta, 0, _children, 0, _count);
		int oldA[] = _sizes;
		_sizes = new int[_count];
		System.arraycopy(oldA, 0, _sizes, 0, _count);
		for (int i = 0; i < _count; i++) {
			ta = (Object[]) _children[i];
			if (ta != null && _sizes[i] < ta.length) {
				_children[i] = allocArray(_sizes[i]);
				System.arraycopy(ta, 0, 
						(Object[]) _children[i], 0, _sizes[i]);
			}
		}
	}
    }

    /** Removes all elements in the BVector. */
    public final void removeAllElements() {
	Object ta[] = _children;
	int ia[] = _sizes;
	int n = _count;

	// Drops the buckets themselves, so new bucket arrays are allocated on the next add. The lookup
	// caches and search hint are reset because they refer to buckets that no longer exist.
	for (int i = 0; i < n; i++) {
		ta[i] = null;
		ia[i] = 0;
	}
	_count = 0;
	_bucketCache = 0;
	_sizeCache = 0;
	_totalCount = 0;
	_lastSearchedIndex = 0;
    }

    /** Increases the capacity of the current BVector to the target capacity */
    public void ensureCapacity(int targetCapacity) {
	int newCap = 0;
	int oldCap = 0;

	if (_children != null)
		oldCap = _children.length;

	if (targetCapacity < oldCap)
		return;

	/* Could be a bit more efficient here and not do this call
	 * for the first (n) calls fill the BVector
	 */

	newCap = (oldCap * 4)/3 + 10;

	if (newCap < targetCapacity)
		newCap = targetCapacity;

	Object ta[] = _children;
	_children = allocArray(newCap);
	if (ta != null)
		System.arraycopy(ta, 0, _children, 0, _count);
	int oldA[] = _sizes;
	_sizes = new int[newCap];
	if (oldA != null)
		System.arraycopy(oldA, 0, _sizes, 0, _count);
    }

    /** Returns the total capacity of the BVector's buckets. */
    public int capacity() {
	int c = 0;
	for (int i = 0; i < _count; i++) {
		Object ta[] = (Object[]) _children[i];
		if (ta != null)
			c += ta.length;
	}
	return c;
    }

    /** Returns an enumeration of the elements of the BVector. */
    public Enumeration elements() {
	return new Enumerator();
    }

    /** Returns true if the object is present in the BVector. */
    public boolean contains(Object o) {
	if (indexOf(o) == -1)
	    return false;
	return true;
    }

    /** Returns true if the identical object is present in the BVector. */
    public boolean containsIdentical(Object o) {
	if (indexOfIdentical(o) == -1)
	    return false;
	return true;
    }

    /**
     * The last index that was previously searched. This implements
     * a sort of cache, the idea being that items are likely to be
     * searched for in the same order the Vector is in; also that
     * the purpose of the call may be to find the index into which
     * a specified Object will be later placed.
     */
    protected int _lastSearchedIndex;

    /** Returns the index of the element. If not found, returns -1. */
    public int indexOf(Object o) {
	// start searching a little before the last hit
	int start = Math.max(0, _lastSearchedIndex - 2);
	// Searches forward from two before the previous hit, then backward below that start. For
	// example, with a previous hit at 10, it scans from 8 to the end, then from 7 down to 0.
	// Order-following lookups therefore stay short.
	int retval = indexOf(o, start);
	if (retval == -1 && start > 0) {
		retval = lastIndexOf(o, start);
	}
	_lastSearchedIndex = retval;
	return retval;
    }

    /** Returns the index of the element, searching from index. If not found, returns -1. */
    public int indexOf(Object o, int index) {
	Object ta[], ta2[];
	int sizes[];
	int n;
	int count; // elements in the buckets skipped so far
	int k;

	ta = _children;
	sizes = _sizes;
	n = _count;

	// start from the cached bucket if it lies before index
	if (index >= _sizeCache) {
		count = _sizeCache;
		index -= count;
		k = _bucketCache;
	} else {
		k = 0;
		count = 0;
	}

	for (; (k < n) && (sizes[k] <= index); k++) {
		index -= sizes[k];
		count += sizes[k];
	}

	for (; k < n; k++) {
		int l = sizes[k];
		ta2 = (Object[]) ta[k];
		for (int j = index; j < l; j++) {
			if (o == ta2[j] ||
				(ta2[j] != null && ta2[j].equals(o))) {
				_bucketCache = k;
				_sizeCache = count;
				return j+count;
			}
		}
		count += l;
		index = 0;
	}
	return -1;
    }

    /**
     * Returns the index of the first element identical to target, searching
     * from index. If not found, returns -1.
     */
    public int indexOfIdentical(Object target, int index) {
	Object ta[], ta2[];
	int sizes[];
	int n;
	int count; // elements in the buckets skipped so far
	int k;

	ta = _children;
	sizes = _sizes;
	n = _count;

	// start from the cached bucket if it lies before index
	if (index >= _sizeCache) {
		count = _sizeCache;
		index -= count;
		k = _bucketCache;
	} else {
		k = 0;
		count = 0;
	}

	for (; (k < n) && (sizes[k] <= index); k++) {
		index -= sizes[k];
		count += sizes[k];
	}

	for (; k < n; k++) {
		int l = sizes[k];
		ta2 = (Object[]) ta[k];
		for (int j = index; j < l; j++) {
			if (target == ta2[j]) {
				_bucketCache = k;
				_sizeCache = count;
				return j+count;
			}
		}
		count += l;
		index = 0;
	}
	return -1;
    }

    /**
     * Returns the index of the first instance of o using IDENTICAL.
     */
    public int indexOfIdentical(Object o) {
	// start searching a little before the last hit
	int start = Math.max(0, _lastSearchedIndex - 2);
	int retval = indexOfIdentical(o, start);
	if (retval == -1 && start > 0) {
		return _lastSearchedIndex = lastIndexOfIdentical(o, start);
	}
	_lastSearchedIndex = retval;
	return retval;
    }

    /** linearly searches Vector from the end */
    public int lastIndexOf(Object o) {
	// Passing _totalCount makes the search begin at the last element, because index is decremented
	// first.
	return lastIndexOf(o, _totalCount);
    }

    /** linearly searches Vector backwards from the element before index */
    public int lastIndexOf(Object o, int index) {
	Object ta[], ta2[];
	int sizes[];
	int n;
	int count; // elements in the buckets skipped so far
	int k;

	if (index > _totalCount)
		throw new ArrayIndexOutOfBoundsException(index +" > "+ _totalCount);

	ta = _children;
	sizes = _sizes;
	n = _count;

	// the search starts at the element before index
	index--;

	if (index >= _sizeCache) {
		count = _sizeCache;
		index -= count;
		k = _bucketCache;
	} else {
		k = 0;
		count = 0;
	}

	for (; (k < n) && (sizes[k] <= index); k++) {
		index -= sizes[k];
		count += sizes[k];
	}

	// A negative index here means the original index was 0, so nothing lies before it.
	if (index < 0)
		return -1;

	for (; k >= 0; k--) {
		int l = sizes[k];
		ta2 = (Object[]) ta[k];
		// On stepping back into an earlier bucket, the scan starts at its last element, and count
		// drops by that bucket's size to stay the number of elements before it.
		if (index == -1) {
			index = l-1;
			count -= l;
		}
		for (int j = index; j >= 0; j--) {
			if (o == ta2[j] ||
				(ta2[j] != null && ta2[j].equals(o))) {
				_bucketCache = k;
				_sizeCache = count;
				return j+count;
			}
		}
		index = -1;
	}
	return -1;
    }

    /** linearly searches Vector backwards from the element before index */
    public int lastIndexOfIdentical(Object o, int index) {
	Object ta[], ta2[];
	int sizes[];
	int n;
	int count; // elements in the buckets skipped so far
	int k;

	if (index > _totalCount)
		throw new ArrayIndexOutOfBoundsException(index +" > "+ _totalCount);

	ta = _children;
	sizes = _sizes;
	n = _count;

	// the search starts at the element before index
	index--;

	if (index >= _sizeCache) {
		count = _sizeCache;
		index -= count;
		k = _bucketCache;
	} else {
		k = 0;
		count = 0;
	}

	for (; (k < n) && (sizes[k] <= index); k++) {
		index -= sizes[k];
		count += sizes[k];
	}

	if (index < 0)
		return -1;

	for (; k >= 0; k--) {
		int l = sizes[k];
		ta2 = (Object[]) ta[k];
		if (index == -1) {
			index = l-1;
			count -= l;
		}
		for (int j = index; j >= 0; j--) {
			if (o == ta2[j]) {
				_bucketCache = k;
				_sizeCache = count;
				return j+count;
			}
		}
		index = -1;
	}
	return -1;
    }

    /** Returns the Object located at the specified index. */
    public Object elementAt(int index) {
	int sizes[];
	int n;
	int count; // elements in the buckets skipped so far
	int k;

	if (index >= _totalCount)
		throw new ArrayIndexOutOfBoundsException(index +" >= "+ _totalCount);
	if (index < 0)
		throw new ArrayIndexOutOfBoundsException(index +" < "+ 0);

	n = _count;
	sizes = _sizes;

	if (index >= _sizeCache) {
		count = _sizeCache;
		index -= count;
		k = _bucketCache;
	} else {
		k = 0;
		count = 0;
	}

	for (; (k < n) && (sizes[k] <= index); k++) {
		index -= sizes[k];
		count += sizes[k];
	}

	// Records the bucket just found, so the next nearby or sequential access starts here instead
	// of at bucket 0.
	_sizeCache = count;
	_bucketCache = k;

	return ((Object[]) _children[k])[index];
    }

    /** Returns the first element in the BVector, or null if size is 0. */
    public Object firstElement() {
	if (_totalCount == 0)
	    return null;
	return elementAt(0);
    }

    /** Returns the last element in the BVector, or null if size is 0. */
    public Object lastElement() {
	if (_totalCount == 0)
	    return null;
	return elementAt(_totalCount-1);
    }

    /** Sets the element at the location to the specified object. */
    public void setElementAt(Object obj, int index) {
	Object ta[];
	int sizes[];
	int n;
	int count; // elements in the buckets skipped so far
	int k;

	if (index >= _totalCount)
		throw new ArrayIndexOutOfBoundsException(index +" >= "+ _totalCount);
	if (index < 0)
		throw new ArrayIndexOutOfBoundsException(index +" < "+ 0);

	ta = _children;
	n = _count;
	sizes = _sizes;

	if (index >= _sizeCache) {
		count = _sizeCache;
		index -= count;
		k = _bucketCache;
	} else {
		k = 0;
		count = 0;
	}

	for (; (k < n) && (sizes[k] <= index); k++) {
		index -= sizes[k];
		count += sizes[k];
	}

	_sizeCache = count;
	_bucketCache = k;

	((Object[]) ta[k])[index] = obj;
    }

    /** Index of the bucket found by the last lookup. */
    protected int _bucketCache;

    /** Number of elements in the buckets before _bucketCache. */
    protected int _sizeCache;

    /** Removes the element at the specified index, shifting elements to fill it. */
    public void removeElementAt(int index) {
	Object ta[], ta2[];
	int sizes[];
	int n;
	int k;
	int bucketSize, childIndex;

	if (index >= _totalCount)
		throw new ArrayIndexOutOfBoundsException(index +" >= "+ _totalCount);
	if (index < 0)
		throw new ArrayIndexOutOfBoundsException(index +" < "+ 0);

	ta = _children;
	n = _count;
	sizes = _sizes;

	if (index >= _sizeCache) {
		index -= _sizeCache;
		k = _bucketCache;
	} else {
		k = 0;
	}

	for (; (k < n) && (sizes[k] <= index); k++) {
		index -= sizes[k];
	}

	ta2 = (Object[]) ta[k];
	bucketSize = sizes[k];
	childIndex = bucketSize - index - 1;

	// decrement the appropriate values
	if (k < _bucketCache) _sizeCache--;

	// shift array backwards if not at end of array
	if (childIndex > 0)
		System.arraycopy(ta2, index+1, ta2, index, childIndex);

	// A bucket that would become empty is removed outright, and later buckets shift down one slot.
	if (sizes[k] > 1) {
		// just decrement _sizes[k]
		sizes[k] = sizes[k]-1;
		ta2[sizes[k]] = null;
	} else {
		// if only one element was in the bucket, shift downwards
		if (n-k-1 > 0) {
			System.arraycopy(ta, k+1, ta, k, n-k-1);
			System.arraycopy(sizes, k+1, sizes, k, n-k-1);
		}
		// adjust for array shifting
		if (_bucketCache > k)
			_bucketCache--;
		else if (_bucketCache == k && _bucketCache > 0) {
			// The cache pointed at the removed bucket, so it moves to the previous one and
			// subtracts that bucket's size. sizes[k-1] is still intact because the shift only
			// touched slots k and above.
			_bucketCache--;
			_sizeCache -= sizes[k-1];
		}
		// decrement so that the top one can be nulled
		_count--;
		ta[_count] = null;
		sizes[_count] = 0;
	}

	_totalCount--;

	// Keeps the search hint within range after the vector shrinks.
	if (_lastSearchedIndex >= _totalCount)
		_lastSearchedIndex = 0;
    }

    /** Inserts the element at the specified index, shifting elements to make space. */
    public void insertElementAt(Object obj, int index) {
	Object ta[], ta2[];
	int sizes[];
	int n;
	int k;
	int bucketSize;

	// An index equal to _totalCount is allowed and appends at the end.
	if (index >= _totalCount+1)
		throw new ArrayIndexOutOfBoundsException(index +" >= "+ (_totalCount+1));
	if (index < 0)
		throw new ArrayIndexOutOfBoundsException(index +" < "+ 0);

	ta = _children;
	n = _count;
	sizes = _sizes;

	if (index >= _sizeCache) {
		index -= _sizeCache;
		k = _bucketCache;
	} else {
		k = 0;
	}

	for (; (k < n) && (sizes[k] <= index); k++) {
		index -= sizes[k];
	}

	// The index lies past every bucket, so a fresh bucket is appended to receive it.
	if (n <= k) {
		// we just added on a bucket to the BVector
		ensureCapacity(n+1);
		ta = _children;
		sizes = _sizes;
		_count++;
		n = _count;
	}

	ta2 = (Object[]) ta[k];
	bucketSize = sizes[k];
	if (ta2 == null || ta2.length < bucketSize+1) {
		// Splits a bucket that would exceed MAX_SIZE. The first PREF_SIZE elements stay in place,
		// the rest move to a new bucket at k+1, and the insert position follows them when it lies
		// past PREF_SIZE. For example, with 200 elements and index 150, the insert goes to bucket
		// k+1 at index 50.
		if (bucketSize+1 > MAX_SIZE) {
			// split the full bucket in two: shift over the arrays
			ensureCapacity(n+1);
			ta = _children;
			sizes = _sizes;
			_count++;
			n = _count;
			System.arraycopy(ta, k, ta, k+1, n-k);
			System.arraycopy(sizes, k, sizes, k+1, n-k);			
			sizes[k] = PREF_SIZE;
			// put right part of old bucket into new bucket
			Object ta3[] = allocArray(MAX_SIZE);
			System.arraycopy(((Object[]) ta[k]), PREF_SIZE,
				ta3, 0, bucketSize-PREF_SIZE);
			ta[k+1] = ta3;
			for (int i = PREF_SIZE; i < ((Object[]) ta[k]).length; i++)
				((Object[]) ta[k])[i] = null;
			sizes[k+1] = bucketSize-PREF_SIZE;

			if (k < _bucketCache) {
				_bucketCache++;
			}
			if (index > PREF_SIZE) {
				k++;
				index -= PREF_SIZE;
			}

			bucketSize = sizes[k];
			ta2 = (Object[]) ta[k];
		} else
		if (ta2 == null) {
			ta2 = allocArray(MAX_SIZE);
			ta[k] = ta2;
		}
		else {
			// A bucket trimmed to its exact size is regrown to MAX_SIZE before the insert shifts
			// elements right.
			ta[k] = allocArray(MAX_SIZE);
			System.arraycopy(ta2, 0, ta[k], 0, bucketSize);
			ta2 = (Object[]) ta[k];
		}
	}

	System.arraycopy(ta2, index, ta2, index+1, bucketSize-index);
	ta2[index] = obj;

	// increment the appropriate values
	if (k < _bucketCache) _sizeCache++;
	_sizes[k]++;
	_totalCount++;
    }

    /** Adds the element to the end of the BVector. */
    public void addElement(Object obj) {
	int n = _count;
	int sizes[] = _sizes;

	// Starts a new bucket when there is none or when the last one has reached PREF_SIZE. For
	// example, 250 appends leave buckets of 100, 100 and 50.
	if (sizes == null || n <= 0 || sizes[n-1] >= PREF_SIZE) {
		ensureCapacity(n+1);
		_count++;
		n++;
		sizes = _sizes;
		if (_children[n-1] == null)
			_children[n-1] = allocArray(MAX_SIZE);
	}
	else if (_children[n-1] == null) {
		_children[n-1] = allocArray(MAX_SIZE);
	}
	else if (((Object[]) _children[n-1]).length <= sizes[n-1]) {
		// the bucket was trimmed to its size; grow it
		Object ta2[] = allocArray(MAX_SIZE);
		System.arraycopy(_children[n-1], 0, ta2, 0, sizes[n-1]);
		_children[n-1] = ta2;
	}
	((Object[]) _children[n-1])[sizes[n-1]] = obj;
	sizes[n-1]++;
	_totalCount++;
    }

    /** Removes the specified object if it exists in the vector.
     * @return true if the object was present.
     */
    public boolean removeElement(Object obj) {
	int index = indexOf(obj);
	if (index < 0)
	    return false;
	removeElementAt(index);
	return true;
    }

    /** Removes the specified object using the IDENTICAL() check.
     * @return true if the object was present.
     */
    public boolean removeElementIdentical(Object obj) {
	int index = indexOfIdentical(obj);
	if (index < 0)
	    return false;
	removeElementAt(index);
	return true;
    }

    public String toString() {
	int last = size()-1;
	FastStringBuffer fsb = new FastStringBuffer();
	Enumeration e = elements();
	fsb.append("[");
        int k = 0;
        while (k <= last) {
            Object o = e.nextElement();
            fsb.append(o == null ? (String)null : o.toString());
            if( k < last ) {
                fsb.append(", ");
            }
            ++k;
        }
	fsb.append("]");
	return fsb.toString();
    }

}
