package netscape.blizzard.util;

import java.util.Vector;

import netscape.naf.util.FastVector;

/**
* A vector kept sorted by the case-insensitive string value of its elements.
*/


public class SortedVector extends FastVector {
	/**
	 * Index of the most recent insert, used as a search hint for presorted input; -1 means no
	 * hint.
	 */
	int m_lastInsertPosition = -1;

	public SortedVector()
	{
		super();
		
	}
    public SortedVector(Vector v) {
        // Elements go through insertElement one at a time, so input order does not matter and
        // duplicates are dropped.
        super(v == null ? 0 : v.size());
        if (v != null)
        {
            int l = v.size();
            Object[] s = new Object[l];
            v.copyInto(s);
            ensureCapacity(l);
            for(int i = 0; i < l; i++)
                insertElement(s[i]);
        }
    }

    public SortedVector(String[] strings) {
        super(strings == null ? 0 : strings.length);
        if (strings != null)
        {
        ensureCapacity(strings.length);
        for(int i = 0; i < strings.length; i++)
            insertElement(strings[i]);
        }
    }


    /**
     * Overridden so appends keep the sort order; callers cannot append out of order.
     */
    public void addElement(Object data)  {
    	insertElement(data);
    }
    /**
     * Inserts an Object into a SortedVector efficiently.  Algorithm is
     * 1. if the element is already present, return its index.
     * 2. start the search right of the last inserted position if the new
     * element sorts after it, otherwise from the start.
     * 3. do a binary search of the list to place it at the correct value.
    */
    public synchronized int insertElement(Object data)
    {
    	int mid = 0;
    	// Duplicates are detected by equals, not by the case-insensitive key, so "A" and "a" can
    	// both be stored.
    	if (contains(data))
    		return indexOf(data);
    	
    	if(_count == 0)	//if we are empty
    	{
    		super.addElement(data);
    		m_lastInsertPosition = 0;
    		return 0;
    	}
    		
    	String dataStr    = data.toString().toLowerCase();
    	int count = _count - 1;
    	int first = 0; //same as mid if no lastInsertedPosition
    	// The bound check guards against a stale hint left after elements are removed.
    	if (m_lastInsertPosition != -1 && m_lastInsertPosition < _count)
    	{   // we try the last inserted, because of sorted inserts
    		String thisStr    = elementAt(m_lastInsertPosition).toString().toLowerCase();
    		if (thisStr.compareTo(dataStr) < 0)
    			first = m_lastInsertPosition + 1; // search right of it
    		else
    			first = 0; // search from the start
    	}

    	int last = count;
    	// first equals _count when the new element sorts after the last insert at the end, so it
    	// is appended without searching.
    	if (first < _count)
    	{
    		while (last >= first)
    		{
	    		if (last == first)
	    		{
	    			String thisStr  = elementAt(last).toString().toLowerCase();
	    			if (thisStr.compareTo(dataStr) < 0)
	    				mid = last + 1; // add after last
	    			else
	    				mid = last; // add by last
	    			break;
	    		}
	    		else if (first < last)
	    		{
					// The binary search narrows toward the lowest index whose key is not less than
					// the new one. Example: keys a,c,e and new d go mid=1 (c<d, first=2), then
					// last==first=2 (e>=d), so d is inserted at 2.
					mid = first + ((last - first) / 2);
	
					String thisStr  = elementAt(mid).toString().toLowerCase();
	    			if (thisStr.compareTo(dataStr) < 0)
	    				first = mid + 1;
	    			else
	    				last = mid;
	    		}
			}
    	}
    	else  // auto add to end ( last + 1)
    		mid = first;

    	if (mid == _count)
    		super.addElement(data);
    	else
    		insertElementAt(data, mid);
    	
		m_lastInsertPosition = mid;
		return mid;
    }
} // SortedVector
