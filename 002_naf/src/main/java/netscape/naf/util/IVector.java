/*
 * Declares the Vector-style operations FastVector implements: size and capacity control, access by
 * index, equality search forward and backward, insertion and removal.
 */
package netscape.naf.util;

import java.util.Enumeration;

public interface IVector {

	public void copyInto(Object[] anArray);

	public void trimToSize();

	public void ensureCapacity(int minCapacity);

	public void setSize(int size);

	public int capacity();

	public int size();

	public boolean isEmpty();

	public Enumeration elements();

	public boolean contains(Object elem);

	public int indexOf(Object elem);

	public int indexOf(Object elem, int index);

	public int lastIndexOf(Object elem);

	/**
	 * In FastVector the search begins at index - 1, so index is an exclusive upper bound;
	 * lastIndexOf(elem) passes size().
	 */
	public int lastIndexOf(Object elem, int index);

	public Object elementAt(int index);

	public Object firstElement();

	public Object lastElement();

	public void setElementAt(Object obj, int index);

	public void removeElementAt(int index);

	public void insertElementAt(Object obj, int index);

	public void addElement(Object obj);

	public boolean removeElement(Object obj);

	public void removeAllElements();

	public String toString();

}
