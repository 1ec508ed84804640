package netscape.naf.util;

import java.util.Collections;
import java.util.Vector;

/**
 * Sorting helpers.
 */
public class Sort {

	/** Sorts a Vector of mutually comparable elements (e.g. Strings) in place. */
	public static void sortVector(Vector v)
	{
		// All elements must be comparable with each other, and equal elements keep their order.
		Collections.sort(v);
	}
}
