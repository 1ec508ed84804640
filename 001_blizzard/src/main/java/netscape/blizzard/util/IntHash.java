package netscape.blizzard.util;

import java.util.Hashtable;

/**
 * A map from Strings to ints; an unknown key gives 0.
 */
public class IntHash {

	/**
	 * A Hashtable, so a null key throws NullPointerException.
	 */
	private final Hashtable _map = new Hashtable();

	public void put(String key, int value)
	{
		_map.put(key, new Integer(value));
	}

	public int get(String key)
	{
		Integer i = (Integer) _map.get(key);
		// A stored 0 and a missing key give the same result.
		return i == null ? 0 : i.intValue();
	}
}
