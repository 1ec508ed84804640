package netscape.blizzard.undo;

import netscape.blizzard.util.CascadedException;

/**
 * An undoable/redoable command.
 */
public interface ICommandBase {

	/**
	 * Forward direction flag for execute().
	 */
	static public final int FORWARD = 0;

	/**
	 * Reverse direction flag for execute().
	 */
	static public final int REVERSE = 1;


	/**
	 * Returns the description of the command (e.g. "typing", "fill", "cut", etc.).
	 * This identifier can be used in the user interface (e.g. for undo/redo menu items).
	 */
	public String description();

	/**
	 * Indicates whether the command can be executed in the status quo.
	 */
	public boolean canBeExecuted(int direction);

	/**
	 * Determines whether the command (the receiver) can be merged with the given command.
	 */
	public boolean canBeMergedWith(ICommandBase cmd);

	/**
	 * Performs the actual merge.
	 */
	public void doMergeWith(ICommandBase cmd);

	/**
	 * Executes the command in the specified direction.
	 * The direction flags FORWARD and REVERSE are specified in this interface.
	 */
	public ICommandBase execute(int direction) throws CascadedException;

	/**
	 * Executes the command, but does not make the command undoable.
	 */
	public void executeNonundoably() throws CascadedException;
	
	/**
	 * Adjust this command given another command's action.
	 */
	public void adjust(ICommandBase cmd, int direction) throws CascadedException;
	
	/**
	 * Deadjust this command given another command's action.
	 */
	public void deadjust(ICommandBase cmd, int direction);

}
