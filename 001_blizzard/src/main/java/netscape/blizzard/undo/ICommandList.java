package netscape.blizzard.undo;

/*
 * Protocol for a command list.
 */

public interface ICommandList {

	
	/*
	 * Commands.
	 */

	/**
	 * Returns the maximum number of commands in the list.
	 */
	public int getMaxNumberOfCommands();
	
	/**
	 * Sets the maximum number of commands in the list.
	 */
	public void setMaxNumberOfCommands(int max);

	/**
	 * Returns the name of the kind of commands in the list
	 * (e.g. "undo", "redo", "globals").
	 */
	public String getName();

	/**
	 * Returns the number of commands in the list.
	 */
	public int getNumberOfCommands();
	
	/**
	 * Returns the commands in the command list.
	 */
	public ICommandBase[] getCommands();
	
	/**
	 * Returns the command at the specified index in the command list.
	 */
	public ICommandBase getCommandAt(int index);
	
}
