package netscape.blizzard.undo;

import netscape.blizzard.util.CascadedException;
import netscape.blizzard.util.Observable;

/**
 * A command history that others can observe and that can be walked in either direction. REVERSE
 * and FORWARD choose which way nextExecutableCommand, executableCommands and executeAll move,
 * while executeCommand runs a single entry chosen by its index.
 */
public interface IUndoableCommandHistory extends ICommandHistory, Observable {

	/**
	 * Repeats the most recent command in the same direction.
	 */
	public void repeatCommand() throws CascadedException;

	/**
	 * Executes a command at the given index.
	 */
	public void executeCommand(int indexOfCommand) throws CascadedException;

	/**
	 * Returns the next executable command in the given direction (or null
	 * if no appropriate executable exists).
	 * 
	 * @see ICommandBase#REVERSE 
	 * @see ICommandBase#FORWARD 
	*/
	public ICommandBase nextExecutableCommand(int direction);

	/**
	 * Returns the executable commands in the given direction.
	 * If no appropriate executable exists, the array returned is of zero length.
	 * 
	 * @see ICommandBase#REVERSE 
	 * @see ICommandBase#FORWARD 
	*/
	public ICommandBase[] executableCommands(int direction);


	/**
	 * Executes the command history in entirety.  The first executable command
	 * is executed (@see nextExecutableCommand) and so on, until the next executable is
	 * null.
	 */
	public void executeAll(int direction) throws CascadedException;

	
	/**
	 * Erases the command history.
	 */
	public void erase();
	
	
}
