package netscape.naf.util;

/**
 * Object compare interface
 */
public interface CompareOperator {

	/**
	 * Less than
	 */
	public static final int LESS = -1;

	/**
	 * Equal
	 */
	public static final int EQUAL = 0;

	/**
	 * Greater than
	 */
	public static final int GREATER = 1;

	/**
	 * Compare two objects
	 * 
	 * @param obj1 an object
	 * @param obj2 another object
	 * @return LESS if obj1 < obj2, EQUAL if obj1 == obj2, GREATER if obj1 > obj2
	 */
	public int compareTo(Object obj1, Object obj2);

}
