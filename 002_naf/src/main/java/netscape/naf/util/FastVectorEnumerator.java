/*
 * Walks a FastVector from index 0, rechecking its live _count on each call, so edits made during
 * enumeration change what it yields.
 */
package netscape.naf.util;

import java.util.Enumeration;

/**
 * Utility enumerator class for FastVector
 */
class FastVectorEnumerator implements Enumeration {
	FastVector vector;
	int index;


	FastVectorEnumerator(FastVector vector)
	{
		this.vector = vector;
		index = 0;
	}

	public boolean hasMoreElements()
	{
		return index < vector._count;
	}

	public Object nextElement()
	{
		return vector.elementAt(index++);
	}
}
