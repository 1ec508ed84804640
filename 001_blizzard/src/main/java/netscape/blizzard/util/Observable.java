package netscape.blizzard.util;

/**
 * This interface is used to attach an observer object to a event source.
 */
public interface Observable	
{
	/**
	 * Add the specified observer to my list of observers.
	 */
	public void add( Observer o );
	/**
	 * Remove the specified observer from my list of observers.
	 */
	public void remove( Observer o );
}
