package netscape.blizzard.util;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import java.util.Enumeration;
import java.util.Vector;

/**
* This class is a wrapper around a hashtable.  It maps <code>Object</code>
* keys to <code>Vectors</code> of <code>Object</code>s.  Thus, you provide
* both a key and an integer into the list and get a single value
* per combination, similar to an (x,y) pair.
*<pre><tt>
*          List ----> Key           0            1            2           3
*
*               1-------colname    dude         3            45         swow
*               2-------colname2   joe          12           365         slow
*               3-------colnamez   tom                       ?
*
*               ^
*               |
*               ^
*          table row count
*</tt></pre>
*
* Data is accessed via getValueAt(Object_key, int)
*<pre>
*             getValueAt(colname, 3) == swow
*</pre>
*
* The two-integer table model accessors are not implemented.
*
* Within the bowels of this class, this hashtable
* has object keys and vector values.
* So, you trust the external caller who messes with the hashtable
* to get the order of the keys right and to change the vector values
* properly.
*/


public class DVectorHash extends AbstractTableModel implements IDictionary {
    /**
     * When editable, one extra blank row is counted past the data so a new entry can be typed;
     * every rowCount calculation adds or removes that 1.
     */
    private boolean m_editable = false;

    public DVectorHash() {
    	hash = new DHashtable();
    }

    public int size()                               { return hash.size(); }

    public boolean isEmpty()                        { return hash.isEmpty(); }

    public Enumeration keys()                       { return hash.keys(); }

    public Enumeration elements()                   { return hash.elements();}

    public Object get(Object key)                   { return hash.get(key); }

    /**
     * Stores a Vector of row values under the key, growing the row count
     * to fit it.  Values that are not Vectors are rejected.
     */
    public Object put (Object key, Object value) {
	if ( value instanceof java.util.Vector ) {
	    // rowCount only grows here; a shorter Vector never lowers it. With editing on, a 4-element
	    // Vector makes rowCount at least 5.
	    if ( ((java.util.Vector)value).size() + (m_editable ? 1 : 0) > rowCount ) {
		rowCount = (((java.util.Vector)value).size() + (m_editable ? 1 : 0));
	    }
	    return hash.put(key,value);
	}
	// Throws NullPointerException instead when key or value is null.
	throw new IllegalArgumentException("Key:"+key.toString()+"  Value:"+value.toString());
    }

    public Object remove(Object key) {
        // that's bad.  We cache the rowcounts.  Big trouble ahead.
        return hash.remove(key);
    }

    public void clear() {
    	hash.clear();
    	// An empty editable table still shows its one blank entry row.
    	rowCount = (m_editable ? 1 : 0);
    }

    public int getRowCount() {
	return rowCount;
    }

    public void setRowCount( int rowCount ) {
	this.rowCount = rowCount;
    }

    public boolean isEditable() {
	return m_editable;
    }

    public void setEditable( boolean editable ) {
	// Switching the mode adds or drops the blank row and repaints the whole table.
	if ( m_editable && ! editable ) {
	    m_editable = false;
	    if ( rowCount >= 1 ) {
		setRowCount( rowCount-1 );
		sendTableChanged();
	    }
	} else if ( ! m_editable && editable ) {
	    m_editable = true;
	    setRowCount( rowCount+1 );
	    sendTableChanged();
	}
    }

    private DHashtable hash;
    private int rowCount;
    static final boolean _debug = Diagnostics.isEnabled(DVectorHash.class);

    public int getColumnCount()                     {
	if ( _debug ) {
	    System.out.println( "DVectorHash.getColumnCount(): Not implemented");
	}
	Thread.dumpStack();
	return 0;
    }

    public boolean isCellEditable(int row, int column) {
	return true;
    }

    public void moveRow(int row1, int row2) {
	if ( row1 == -1 ) {
	    if ( row2 != -1 ) {
		insertRow( row2 );
	    }
	} else if ( row2 == -1 ) {
	    if ( row1 != -1 ) {
		deleteRow( row1 );
	    }
	} else {
	    if ( row1 == row2 ) return;
	    boolean rowsChanged = false;
	    for (Enumeration e = hash.keys(); e.hasMoreElements();) {
		String key = (String)e.nextElement();
		//rows and column, both 0-based
		java.util.Vector data = (java.util.Vector)hash.get(key);
		// Columns shorter than row1 are not touched when the moved row lies past their end;
		// columns no longer than row2 get a null padded in at row2.
		if ( data.size() > row1 ) {
		    rowsChanged = true;
		    Object o = data.elementAt(row1);
		    data.removeElementAt( row1 );
		    // Moving past the current end pads the column with nulls so the value lands at index
		    // row2.
		    if ( row2 >= data.size() ) {
			data.setSize( row2 );
			data.addElement( o );
		    } else {
			data.insertElementAt( o, row2 );
		    }
		} else if ( data.size() <= row2 ) {
		    data.setSize( row2 + 1 );
		}
	    }
	    if ( rowsChanged ) {
		fireTableRowsDeleted( row1, row1 );
		fireTableRowsInserted( row2, row2 );
	    }
	}
    }


    public void deleteRow(int row) {
	boolean rowsChanged = false;
	for (Enumeration e = hash.keys(); e.hasMoreElements();) {
	    String key = (String)e.nextElement();
	    java.util.Vector data = (java.util.Vector)hash.get(key);
	    if ( data.size() > row ) {
		rowsChanged = true;
		data.removeElementAt(row);
	    }
	}
	if (rowsChanged) {
	    rowCount--;
	    fireTableRowsDeleted(row,row);
	}
    }

    public void insertRow(int row) {
	boolean rowsChanged = false;
	for (Enumeration e = hash.keys(); e.hasMoreElements();) {
	    String key = (String)e.nextElement();
	    java.util.Vector data = (java.util.Vector)hash.get(key);
	    // Only columns long enough to reach row get a null inserted; shorter ones stay as they
	    // are.
	    if ( data.size() >= row ) {
		rowsChanged = true;
		data.insertElementAt(null, row);
	    }
	}
	if (rowsChanged) {
	    rowCount++;
	    fireTableRowsInserted(row,row);
	}
    }
    public Object getValueAt(int row, int column) {
	if ( _debug ) {
	    System.out.println( "DVectorHash.getValueAt(int, int): Not implemented");
	}
	Thread.dumpStack();
	return "";
    }
    public void setValueAt(Object value, int row, int column) {
	if ( _debug ) {
	    System.out.println( "DVectorHash.setValueAt(Object, int, int): Not implemented");
	}
	Thread.dumpStack();
    }

	 //getValueAt(key, row)
	 public Object getValueAt(Object key, int row) {
	     java.util.Vector data = (java.util.Vector)hash.get(key);
			// A missing key, a row past the end and a null cell all read back as "".
			if ( data != null && row < data.size() ) {
				 Object o = data.elementAt(row);
				 if ( o == null ) {
						return "";
				 } else {
					 return o;
				 }
			}
			else {
				 return "";
		    }
		}

    //insert if row > rows
    public void setValueAt(Object value, Object key, int row) {
	 java.util.Vector data = (java.util.Vector)get(key);
	 boolean rowChanged = false;
	 if ( data == null ) {
		 data = new java.util.Vector(rowCount);
		 // that's bad.  We cache the rowcounts.  Big trouble ahead.
		 hash.put( key, data );
	 }

	 // Writing at or past the last data row grows the table, but an empty string there is dropped
	 // so a blank edit does not add a row. E.g. editable with rowCount 3: row 2 sets rowCount to
	 // 4.
	 if (row >= (rowCount - (m_editable ? 1 : 0)) ) {
	   if ( value instanceof String && ((String)value).length() == 0 ) {
	     return;
	   }
	   rowCount = row+(m_editable ? 2 : 1);

	   rowChanged = true;
	 }

	// Pads the column with nulls up to the data row count so setElementAt does not go out of
	// range.
	if ( row >= data.size() ) {
	    data.setSize((rowCount - (m_editable ? 1 : 0)));
	}
	// convert Booleans into Strings
	 if ( value instanceof Boolean ) {
		 // Booleans are stored as "true" or "false" text.
		 value = ((Boolean)value).booleanValue() ? "true" : "false";
	}
	data.setElementAt( value, row);
	if ( rowChanged ) {
	    fireTableRowsInserted(1+row+(m_editable ? 1 : 0),1+row+(m_editable ? 1 : 0));
	}
    }

    public void sendRowsChanged( int action, int row1, int row2 ) {
	 fireTableChanged( new TableModelEvent( this, row1, row2, action ) );
    }

    public void sendTableChanged( ) {
	 fireTableChanged( new TableModelEvent( this, -1 ) );
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("DVectorHash={");
        Object key;
        for (Enumeration keyEnum=keys();keyEnum.hasMoreElements();) {
            key=keyEnum.nextElement();
            buf.append(key.toString());
            buf.append("=");
            try {
                // A null value makes this throw; the exception is swallowed and only the key is
                // shown.
                buf.append(get(key).toString());
            } catch (Exception e){}
            buf.append(", ");
        }
        buf.append("}");
        return buf.toString();
    }
}
