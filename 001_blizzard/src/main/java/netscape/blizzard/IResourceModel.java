package netscape.blizzard;

import java.io.Reader;
import java.io.Writer;

import netscape.blizzard.undo.IUndoableCommandHistory;

/**
 * Document management for Blizzard.
 *
 * <p>The resource model is nestable in the sense that you may
 * supply your own model, which puts itself before a previous one.
 * This is DELEGATION (not inheritance)
 **/
public interface IResourceModel {
	//*************************************************
	//           constants
	//*************************************************
	public static final String MODEL_CHANGED = "modelChanged";

	//************************************************************************
	//            	Retrieve type information
	//************************************************************************

	/**
	 * get the type of the model
	 */
	public IModelType getModelType();
	/**
	 * set the type of the model
	 */
	public void setModelType(IModelType modelType);

	//************************************************************************
	//            	Session and buffer management
	//************************************************************************

	/**
	 * Resource getter
	 */
	public IResource getResource();

	/**
	 * Resource setter
	 */
	public void setResource(IResource r);

	/**
	 * Method to be invoked that will tell you to READ THE BUFFER.
	 */
	public void initializeTheModel() throws Exception;

	/**
	 * Method to do the actual reading task from the buffer.
	 */
	public void readBufferCallback(Reader br) throws Exception;

 	/**
	 * Method to do the actual writing task to the buffer.
	 */
	public void writeBufferCallback(Writer bw) throws Exception;


	//************************************************************************
	//            	Command management
	//************************************************************************

	/**
	 * Tell self that the model should write itself to the buffer.
	 */
	public void writeToBuffer() throws Exception;

	/** this tells IResource to save ***/
	public void writeToFile() throws Exception;

	/**
	 * Dirty means the model holds changes that are not yet in the resource buffer.
	 */
	public boolean isDirty();
	public void setDirty(boolean newState);

	/**
	 * Announces a coming change before the model is marked dirty, so listeners can react early.
	 */
	public boolean willBeDirty();
	public void setWillBeDirty(boolean willBeDirty);

	/**
	 * Invalid means the model no longer matches the buffer and must be read again.
	 */
	public void setInvalid(boolean invalid);
	public boolean isInvalid();

	/**
	 * Called when the buffer behind the model has changed.
	 */
	public void bufferChanged() throws Exception;

	/**
	 * Synchronize the resource with this model.
	 */
	public void synchronize() throws Exception;

	/**
	* Get the document command history for an undoable document
	*
	* <Br>-&nbsp;<b>Returns</b> the command history for the current document
	*/
	public IUndoableCommandHistory getCommandHistory();
}
