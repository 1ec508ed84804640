package netscape.naf.util;

/**
 * A FastVector of Strings: its array is a String[], so getArray() may be cast to String[].
 */
public class StringVector extends FastVector {

	public StringVector()
	{
		super();
	}

	public StringVector(int initialCapacity)
	{
		super(initialCapacity);
	}

	/**
	 * Returning a String[] here is what lets getArray() be cast to String[].
	 */
	public Object[] allocArray(int size)
	{
		return new String[size];
	}
}
