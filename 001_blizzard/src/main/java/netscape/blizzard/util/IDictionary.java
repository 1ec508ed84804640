/*
 * Declares a key-value store shaped like java.util.Dictionary plus clear(), enumerating keys and
 * values.
 */
package netscape.blizzard.util;

import java.util.Enumeration;

public interface IDictionary {
	public int size();
	public boolean isEmpty();
	public Enumeration keys();
	public Enumeration elements();
	public Object get(Object key);
	public Object put(Object key, Object value);
	public Object remove(Object key);
	public void clear();
}
