package netscape.naf.util;

/**
 * Object compare interface
 */
public interface IComparable {

	/**
	 * Compare two objects
	 * 
	 * @param o another object
	 * @return LESS if this < o, EQUAL if this == o, GREATER if this > o
	 */
	public int compareTo(Object o);

}
