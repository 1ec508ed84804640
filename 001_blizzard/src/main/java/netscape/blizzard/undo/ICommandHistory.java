package netscape.blizzard.undo;

import netscape.blizzard.util.CascadedException;
import netscape.blizzard.util.Observer;

/*
 * Protocol for a command history.  It is also a command list, but without
 * the ability to access commands (when a command list has an owner,
 * the commands and its owner's commands must not be intermixed).
 */

public interface ICommandHistory extends ICommandList, Observer {

	/**
	 * Open a transaction.
	 */
	public ITransaction openTransaction(String description) throws CascadedException;
	
	/**
	 * Executes and logs the command into a command history.
	 * Logging is done by appending to the current list of commands, or by merging with the current
	 * command if possible (which depends on whether the current command is a Transaction, and
	 * if it has an open subtransaction).
	 */
	public void executeAndLogCommand(ICommand cmd) throws CascadedException;

    /**
     * Retrieves the most recent open subcommand history,
     * or itself if no subcommand history is open.
     */
    public ICommandHistory getLeaf();

}
