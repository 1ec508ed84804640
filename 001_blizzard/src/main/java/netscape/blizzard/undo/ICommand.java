package netscape.blizzard.undo;

/**
 * An undoable/redoable command.
 */
public interface ICommand extends ICommandBase {

	/**
	 * Performs a deep copy of the command, if that operation makes
	 * sense.
	 */
	public Object clone() throws CloneNotSupportedException;
	
	/**
	 * Specifies that clone() was called and the command returned.
	 */
	public Object setCloned(boolean is);

}
