package netscape.blizzard.undo;

import netscape.blizzard.util.CascadedException;

/*
 * Protocol for a transaction.  It is a ICommandHistory.
 * A transaction is owned by a command history (another ICommandHistory),
 * and is a command itself.  it is necessary for the transaction's commands
 * to be distinct from its owner's commands.  Therefore, it is not acceptable
 * for the transaction to inherit from the command history.
 */

public interface ITransaction extends ICommandBase, ICommandHistory {

	/**
	 * Commits the transaction to its owner.
	 */
	public void commit() throws CascadedException;
	
	/**
	 * Aborts the transaction.
	 */
	public void abort() throws CascadedException;

}
