package netscape.blizzard.widget.model;

import javax.swing.AbstractListModel;

import netscape.blizzard.util.SortedVector;
import netscape.naf.util.IVector;

/**
 * A list model over an IVector (a SortedVector by default, which keeps its elements sorted and
 * unique). Every change fires the matching list data event.
 */
public class UniqueListModel extends AbstractListModel {

	private IVector _vector;

	public UniqueListModel()
	{
		this(new SortedVector());
	}

	public UniqueListModel(IVector vector)
	{
		_vector = vector;
	}

	public void setVector(IVector vector)
	{
		// The event covers the larger of the old and new sizes, so rows only the old vector had
		// are refreshed too. With both empty the range is 0 to 0.
		int last = Math.max(_vector.size(), vector.size()) - 1;
		_vector = vector;
		fireContentsChanged(this, 0, Math.max(last, 0));
	}

	public int getSize()
	{
		return _vector.size();
	}

	public Object getElementAt(int index)
	{
		return _vector.elementAt(index);
	}

	/** Adds the element unless it is there already (a SortedVector puts it in sorted place); its index. */
	public int insertElement(Object o)
	{
		// addElement does no duplicate check of its own; this method does.
		if (!_vector.contains(o)) {
			addElement(o);
		}
		return _vector.indexOf(o);
	}

	public void addElement(Object o)
	{
		_vector.addElement(o);
		// The index is looked up after the add, because a sorted vector may place the element
		// anywhere.
		int i = _vector.indexOf(o);
		fireIntervalAdded(this, i, i);
	}

	public boolean contains(Object o)
	{
		return _vector.contains(o);
	}

	public int indexOf(Object o)
	{
		return _vector.indexOf(o);
	}

	public Object[] toArray()
	{
		Object[] a = new Object[_vector.size()];
		_vector.copyInto(a);
		return a;
	}

	public void removeElementAt(int index)
	{
		_vector.removeElementAt(index);
		fireIntervalRemoved(this, index, index);
	}

	public void removeElement(Object o)
	{
		int i = _vector.indexOf(o);
		if (i >= 0) {
			removeElementAt(i);
		}
	}

	public void removeAllElements()
	{
		int n = _vector.size();
		_vector.removeAllElements();
		// An already empty list fires no event.
		if (n > 0) {
			fireIntervalRemoved(this, 0, n - 1);
		}
	}
}
