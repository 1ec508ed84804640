package netscape.blizzard.util;

import java.util.HashMap;

/**
 * A map from Strings to ints; an unknown key gives 0.
 */
public class IntHash {

	private final HashMap<String, Integer> _map = new HashMap<String, Integer>();

	public void put(String key, int value)
	{
		_map.put(key, value);
	}

	public int get(String key)
	{
		Integer i = _map.get(key);
		return i == null ? 0 : i;
	}
}
