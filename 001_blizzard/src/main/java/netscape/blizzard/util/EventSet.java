/*
 * Describes an event set by its names and short description, and lets it be edited.
 */
package netscape.blizzard.util;

public interface EventSet {
	public String getName() throws CascadedException;
	public String getEventName() throws CascadedException;
	public String getDisplayName() throws CascadedException;
	public String getShortDescription() throws CascadedException;
	public void edit();		
}
