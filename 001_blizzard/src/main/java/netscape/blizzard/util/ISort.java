package netscape.blizzard.util;

/**
 * This interface is used to implement a sort algorithm.
 * 
 */
public interface ISort {
	/**
	 * Compares two objects for the sorting order.
	 * 
	 * @param o1 the first object to sort
	 * @param o2 the second object to sort
	 * 
	 * @return a negative integer if o1 is less than o2
	 *			a positive integer if o1 is greater than o2
	 *			a zero if o1 is equal to o2
	 *
	 */
	public int compare(Object o1, Object o2);
}
