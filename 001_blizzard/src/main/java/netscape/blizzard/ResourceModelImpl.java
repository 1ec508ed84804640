package netscape.blizzard;

import java.io.Reader;
import java.io.Writer;

import netscape.blizzard.undo.IUndoableCommandHistory;
import netscape.naf.util.NotificationCenter;

/**
 * This is the default document model, for the new resource APIs.
 **/
public class ResourceModelImpl implements IResourceModel {
	//**************************************
	// Constructor
	//**************************************

	public ResourceModelImpl( IResourceModel del) { _oDelegator = del; }

	/**
	 * With no delegator, the model delegates to itself, so every _oDelegator call lands here.
	 */
	public ResourceModelImpl()
	{
		// All state changes go through _oDelegator, so an outer model wrapping this one sees them
		// and can override them.
		_oDelegator = this;
	}

	//**************************************
	// Methods
	//**************************************

	public IModelType getModelType()
	{
	    return _oModelType;
	}

	public void  setModelType(IModelType _modelType)
	{
	    _oModelType = _modelType;
	}

	public IResource getResource()
	{
		return _oResource;
	}

	public void setInvalid(boolean invalid)
	{
		_bInvalid = invalid;
	}

	public boolean isInvalid()
	{
		return _bInvalid;
	}
	private boolean _bInvalid = false;

	/**
	 * In any case, this guy has his invalid flag set.
	 */
	public void setResource(IResource _resource)
	{
		// A new resource means the contents are stale, so the model is marked invalid until it is
		// read or written.
		_oResource = _resource;
		_oDelegator.setInvalid(true);
	}

	/**
	 * Reads the resource's buffer into the model.
	 */
	public void initializeTheModel() throws Exception
	{
		// The resource calls back into the delegator to read, so an outer model's
		// readBufferCallback is the one used.
		_oDelegator.getResource().readFromBuffer(_oDelegator);
	}

	public void setDirty(boolean _isDirty)
	{
		//
		// Tell the resource whenever the model becomes dirty
		//
		if (_isDirty)
		{
			// Notifies only on the change to dirty; clearing the flag tells the resource nothing.
			// A null resource is skipped.
			IResource i = _oDelegator.getResource();
			if (i != null)
				i.modelChanged(_oDelegator);
		}
		_bDirty = _isDirty;
	}

	public boolean isDirty()
	{
		return _bDirty;
	}

	public boolean willBeDirty()
	{
		return _bWillBeDirty;
	}

	private boolean _bWillBeDirty = false;

	public void setWillBeDirty( boolean willBeDirty)
	{
		// Acts only on a real change, so repeated calls post no duplicate notification.
		if (willBeDirty != _bWillBeDirty)
		{
			_bWillBeDirty = willBeDirty;

			//
			// Announce the resource as dirtied if it is not dirty yet
			//
			IResource i = getResource();
			// Posted only when not already dirty, since a dirty resource has already been
			// announced. Uses this object's getResource, not the delegator's.
			if (willBeDirty && !isDirty())
				NotificationCenter.getSharedInstance().postNotification(
					i, IResource.RESOURCE_DIRTIED,
					null, true);
		}
	}

	/**
	 * Synchronizes the resource with the model, then marks the model clean and valid.
	 */
	public void synchronize() throws Exception
	{
		// Clean and valid are set only after the resource synchronizes; if it throws, both flags
		// stay unchanged.
		_oDelegator.getResource().synchronizeModel(_oDelegator);

		_oDelegator.setDirty(false);
		_oDelegator.setInvalid(false);
	}

	/**
	* Marks the model invalid after the buffer has changed.
	*/
	public void bufferChanged() throws Exception
	{
		// Only flags the model; it is read again later, not here.
		_oDelegator.setInvalid(true);
	}

	/**
	* Posts a model changed notification for the views.
	*/
	public void notifyView()
	{
		NotificationCenter.getSharedInstance().postNotification(_oDelegator, IResourceModel.MODEL_CHANGED, _oDelegator, true);
	}

	/**
	 * Does nothing by default, so a plain model reads nothing; a delegating model supplies the
	 * content.
	 */
	public void readBufferCallback(Reader br)
		throws Exception
	{

	}

	/**
	 * Does nothing by default, so a plain model writes nothing into the buffer.
	 */
	public void writeBufferCallback(Writer bw) throws Exception
	{

	}

	/** writes the model to the resource's buffer ***/
	public void writeToBuffer() throws Exception
	{
		// the model is written even when it is not dirty
		if (isDirty() || true)
		{
			// The resource calls back into the delegator's writeBufferCallback. If it throws, the
			// dirty and invalid flags stay set.
			_oDelegator.getResource().writeToBuffer(_oDelegator);
			_oDelegator.setDirty(false);
			_oDelegator.setInvalid(false);
		}
	}

	/** writes the model to the buffer and tells IResource to save ***/
	public void writeToFile() throws Exception
	{
		// The buffer is written first so the saved file holds the latest model contents.
		_oDelegator.writeToBuffer();
		// Passes true for the raw save.
		_oDelegator.getResource().saveToFile(true);
	}

	public IUndoableCommandHistory getCommandHistory()
	{
		// No undo history by default; callers must allow for null.
		return null;
	}

	private boolean _bDirty = false;
	private IResource _oResource;
	/**
	 * Either this object or an outer model that wraps it; never replaced after construction.
	 */
	private IResourceModel _oDelegator;
	private IModelType _oModelType;
}
