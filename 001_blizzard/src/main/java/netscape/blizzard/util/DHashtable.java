/*
 * Lets a plain Hashtable be used wherever an IDictionary is expected, passing capacity and load
 * factor straight through to Hashtable.
 */
package netscape.blizzard.util;

import java.util.Hashtable;

public class DHashtable extends Hashtable implements IDictionary {
    public DHashtable() {
	super();
    }
    public DHashtable(int i) {
	super(i);
    }
    public DHashtable(int i, float f) {
	super(i,f);
    }
}
