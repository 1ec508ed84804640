/*
 * Implements the common behaviour of editor views that are bound to a resource model: saving,
 * save-as, closing, activation and window titles. Saves first flush the view's edits into the
 * model with updateModel, then synchronize the model and write the resource to disk. Save-as asks
 * for a path with a platform file dialog, adjusts the extension and checks for collisions. It then
 * either renames the current resource or saves a clone and rebinds the view to it. Closing runs
 * willUninit, which can prompt to save or discard, and then uninit. Most methods read the model
 * set by setModel and need it, and its resource, to be non-null.
 */
package netscape.blizzard;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

import java.awt.FileDialog;
import java.awt.Point;
import java.io.File;

import netscape.blizzard.application.model.ApplicationException;
import netscape.blizzard.util.Dialogs;
import netscape.blizzard.util.OS;
import netscape.blizzard.util.RootPaths;
import netscape.blizzard.util.StandardPath;
import netscape.blizzard.widget.FileChooser;
import netscape.naf.util.Localize;
import netscape.naf.util.Notification;
import netscape.naf.util.NotificationCenter;
import netscape.naf.util.StringUtil;
import netscape.naf.ws.WSOptionPane;
import netscape.naf.ws.Workspace;

public abstract class ResourceViewImpl implements IResourceView
{
	/**
	 * "saveAs" is enabled whenever a model with a resource exists, while "save" also needs pending
	 * changes as reported by willBeDirty; any other action ID returns false.
	 */
	public boolean canPerformAction(String actionID)  
	{
		if (actionID.equals("saveAs"))
		{
			IResourceModel model = getModel();
			if (model == null || model.getResource() == null)
				return false;
			else
				return true;
		}
		else if (actionID.equals("save"))
		{
			IResourceModel model = getModel();
			if (model == null || model.getResource() == null)
				return false;
			else
				return willBeDirty();		
		}
		else if (actionID.equals("saveAs"))
		{
			return true;
		}
		return false;
	}
	
	public IEditorType getEditorType()
	{
		return _oEditorType;
	}
	
	public void setEditorType(IEditorType editorType)
	{
		_oEditorType = editorType;
	}
	
	public abstract int getWindowType();
	public abstract ImageIcon getWindowIcon();
	public abstract Object getContextSensitiveMenu(Point mouseLocation);
	public abstract Object getContextSensitiveMainMenu();
	public abstract JComponent getComponent();

	public abstract void initWithName(String name);

	public abstract Object getSelection();

	public abstract void requestFocus();

    public void setResource(IResource resource)
    {
    }
    
	/**
	 * The base version only clears the model's will-be-dirty flag; callers run it before
	 * synchronizing or saving so that the model holds the view's latest edits.
	 */
	public void updateModel() throws Exception
	{
		IResourceModel model = getModel();
		model.setWillBeDirty(false);
	}
	
	/**
	 * At teardown, unsaved changes are dropped by reloading the resource with
	 * overrideChangedOnDisk false, and any reload failure is ignored; afterwards this view stops
	 * observing all notifications.
	 */
	public void uninit()
	{
		IResource resource = getModel().getResource();
		
		if (willBeDirty())
		{
			try { reload(false); }
			catch (Exception e) {}
		}
		NotificationCenter.getSharedInstance().removeObserver(this);
	}

	/**
	 * Returns whether the view may close. Edits are flushed first so that the dirty check sees
	 * them, and a flush failure is only printed.
	 */
	public boolean willUninit()
	{
		try { updateModel(); }
		catch (Exception e) { e.printStackTrace(); }
		
		IResource resource = getModel().getResource();
		
		if (willBeDirty())
		{
			// 0 = save, 1 = discard, 2 = cancel
			switch (
				BlackBox.getApplication().showOnCloseDialog(resource.getFilename()))
			{
				// Cancel keeps the view open.
				case 2:
					return false;
				case 0:
					// With Save, the view closes only if the save succeeds.
					return doSave();
				case 1:
					// Discarding a resource that was never saved also removes it from the project.
					if (resource.isNewResource())
						BlackBox.getApplication().getProject().removeFile(resource);
					return true;
			}
		}
		return true;
	}
		
	public boolean willBeDirty()
	{
		IResourceModel model = getModel();
		IResource resource = model.getResource();

		return resource.willBeDirty();
	}

	public void reload(boolean overrideChangedOnDisk) throws Exception
	{
		IResourceModel model = getModel();
		IResource resource = model.getResource();

		resource.reload(overrideChangedOnDisk);		
	}
	
	/**
	 * A new resource goes through the save-as dialog in place. Otherwise the view is flushed, the
	 * model synchronized and the resource written; any exception is shown in a message dialog and
	 * reported as false.
	 */
	public boolean doSave()
	{
		IResourceModel model = getModel();
		IResource resource = model.getResource();

		if (resource.isNewResource())
		{
			return doSaveAs(true);
		}
		else
		{
			try
			{
				updateModel();
				model.synchronize();
				resource.saveToFile(true);
			}
			catch (Exception e)
			{
				WSOptionPane.showMessageDialog(e.toString());
				return false;
			}
			setDocumentChanged(false);
			return true;
		}
	}
	
	/**
	 * Asks for a target path and hands it to the three-argument overload. A failure while flushing
	 * is only printed, so the dialog still appears.
	 */
	public boolean doSaveAs(boolean doInPlace)
	{
		try { updateModel(); }
		catch (Exception e) { e.printStackTrace(); }
		
		IResourceModel model = getModel();
		IResource resource = model.getResource();
		IResourceType resourceType = resource.getResourceType();
        IModelType modelType = model.getModelType();
        
		IProject project = BlackBox.getApplication().getProject();
		
		// The dialog title uses the type's display name, or its key name when there is no display
		// name.
		String dialogType = resourceType.getDisplayName();
		if (dialogType == null)
			dialogType = resourceType.getKeyName();
		String title = Localize.formatString(
			"kds", "dlgSaveResourceAs", dialogType);

		String[] siblingExtensions = resourceType.getExtensions();
		String fileName = resource.getFilename();
		String filePath = RootPaths.toLocalPath(fileName);
		String directory = project.getProjectDirectory();

		// For a file under the HTML root, the dialog starts in the HTML root plus the project
		// directory's home-relative part.
		if (RootPaths.isInHtmlDir(filePath) || (RootPaths.isInHtmlDir(fileName)))
        {
			String relativeProjectPath = RootPaths.truncateHomePath(directory); 
			directory = RootPaths.toLocalPath(RootPaths.getHtmlDir() + File.separator + relativeProjectPath);
        }
		
		String newDirectory = null;
		String newName = null;
		
		// Windows uses the AWT FileDialog; other platforms use the shared FileChooser, where a
		// result of -1 means the user cancelled.
		if (OS.isWindows())
		{
			FileDialog fileDialog = new FileDialog(
				Workspace.getSharedInstance().getFrame(), title, FileDialog.SAVE);
			fileDialog.setDirectory(directory);
			fileDialog.setFile(StringUtil.getLastPathComponent(filePath));
			fileDialog.show();
			newDirectory = fileDialog.getDirectory();
			newName = fileDialog.getFile();
		}
		else
		{
			FileChooser fileChooser = FileChooser.sharedSaveFileChooser();
			fileChooser.setTitle(title);
			fileChooser.setDirectory(directory);
			fileChooser.setSelectedFile(new File(filePath));
			
			if (fileChooser.showDialog() == -1)
				newName = newDirectory = null;
			else
			{
				File newFile = fileChooser.getSelectedFile();
				newDirectory = StringUtil.getPathWithoutLastPathComponent(
					newFile.getPath());
				newName = StringUtil.getLastPathComponent(newFile.getPath());
			}
		}

		// A blank directory or name counts as cancelled and ends in false below.
		if (newDirectory != null && newDirectory.trim().length() == 0)
			newDirectory = null;

		if (newName != null && newName.trim().length() == 0)
			newName = null;
			
		if (newDirectory != null && newName != null)
		{
			// A name is accepted as typed if it ends with "." plus any of the type's extensions,
			// compared case-insensitively; with extensions {"html","htm"}, "Index.HTM" matches
			// ".htm".
			boolean validName = false;
			String lowerName = newName.toLowerCase();
			for (int i = 0; i < siblingExtensions.length; ++i)
			{
				String testExtension =
					new StringBuffer(".")
						.append(siblingExtensions[i].toLowerCase())
						.toString();

				if (lowerName.endsWith(testExtension))
				{
					validName = true;
					break;
				}
				// A name ending in an extension followed by the literal ".*.*" loses its last four
				// characters: "page.html.*.*" becomes "page.html".
				testExtension =
					new StringBuffer(testExtension).append(".*.*")
						.toString();
				if (lowerName.endsWith(testExtension))
				{
					newName = newName.substring(0, newName.length() - 4);
					validName = true;
					break;
				}
			}
			
			// Otherwise the first extension is appended, so "page" becomes "page.html"; only an
			// appended name triggers the overwrite prompt in checkNewResourceName.
			if (!validName)
			{
				newName =
					new StringBuffer(newName).append(".")
						.append(siblingExtensions[0])
						.toString();
			}
			
			// Directory and name are joined without a separator, so newDirectory must already end
			// with one.
			String newPath =new StringBuffer(newDirectory).append(newName).toString();
			if (!checkNewResourceName(!validName, newPath))
				return false;
				
			return doSaveAs(doInPlace, newPath, fileName);
		}

		return false;
	}
	
	/**
	 * Refuses, with a message, a path that is already a project resource and whose file exists.
	 * For an appended name whose file exists, it asks yes/no, and answer 1 cancels. Otherwise it
	 * returns true.
	 */
	public boolean checkNewResourceName(boolean isNewName, String newPath)
	{
		if (BlackBox.getApplication().getProject().findResource(newPath) != null
				&& new File(newPath).exists())
		{
			WSOptionPane.showMessageDialog(
					Localize.formatString("kds", "FileAlreadyInProject", newPath),
							Localize.getString("kds", "dlgSaveAs"),
							-1);
			return false;
		}
		else if (isNewName && new File(newPath).exists() &&
			Dialogs.dialogYesNo(Localize.getString("kds", "dlgSaveAs"),
				Localize.formatString("kds", "msgFileExists", newPath))
					== 1)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * In place, the resource is renamed and saved at newPath. Otherwise a clone is saved there,
	 * added to the project only if the old file was in it, and the view is rebound to the clone.
	 * In both branches the part registered under oldFileName, or this view, is retitled and
	 * renamed in the workspace.
	 */
	public boolean doSaveAs(boolean doInPlace, String newPath, String oldFileName)
	{
		IResourceModel model = getModel();
		IResource resource = model.getResource();
		IResourceType resourceType = resource.getResourceType();
		IModelType modelType = model.getModelType();
		IProject project = BlackBox.getApplication().getProject();
		Workspace workspace = Workspace.getSharedInstance();
		
		if (doInPlace)
		{
			try
			{
				resource.rename(newPath);
				updateModel();
				model.synchronize();
				model.writeToBuffer();
				IResourceView view = (IResourceView) workspace.getPartNamed(oldFileName);
				if (view == null)
				{
					// No part registered under the old name; use this view.
					view = this;
				}
				resource.saveToFile(true);
				workspace.validateWindowTitle(view);
				workspace.renamePart(view,
						RootPaths.toStandardPath(newPath));
				workspace.validateUIStates();
			}
			catch (Exception e) { e.printStackTrace(); return false; }
		}
		else // !doInPlace
		{
			try
			{
				updateModel();
				model.synchronize();
				model.writeToBuffer();
				
				IResource newResource = (IResource)resource.clone_me();
				newResource.rename(newPath);
				
				IResourceModel newModel = newResource.getModel(modelType);
				
				// The copy joins the project only when the original belongs to it.
				if (project.findResource(oldFileName) != null)
				{
					project.addResource(null, newResource);
				}
				newResource.saveToFile(true);
				
				// Looks up the part registered under the old name, falling back to this view as the
				// in-place branch does.
				IResourceView view = (IResourceView) workspace.getPartNamed(oldFileName);
				if (view == null)
					view = this;
				view.setModel(newModel);
				view.setResource(newResource);
				workspace.validateWindowTitle(view);
				workspace.renamePart(view,
					RootPaths.toStandardPath(newPath));
				workspace.validateUIStates();
				
				// Reloading the original drops the in-memory edits that now live in the copy.
				resource.reload(false);
			}
			catch (Exception e) { e.printStackTrace(); return false; }
		}
		// Failures are printed and reported to callers as false.
		return true;
	}

	/**
	 * With a resource, the title is the last standard-path component of its filename; without one,
	 * it is suffixOrBlank. A "*" is appended when dirty, so a dirty file whose last component is
	 * index.html gives "index.html*".
	 */
	public static String windowTitleForResource(String suffixOrBlank, 
			IResource resource, boolean isDirty)
	{
		String asterisk;
		if (isDirty) asterisk = "*"; else asterisk = "";

		if (resource != null)
		{
			String resourceName = resource.getFilename();
			return StandardPath.getLastStandardPathComponent(resourceName).concat(asterisk.toString());
		}
		return suffixOrBlank.concat(asterisk.toString());
	}
	
	public String getWindowTitle()
	{
		return windowTitleForResource("", getModel().getResource(), willBeDirty());
	}

	/**
	 * Undo is activated only if synchronization succeeds; errors are logged and not rethrown.
	 */
	public void activate()
	{
		try 
		{
			synchronizeModel();
			activateUndo();
		}
		catch (Exception e) 
		{ 
			System.out.println("ResourceViewImpl.activate() " + e); 
			e.printStackTrace();
		}
	}

	/**
	 * Undo is deactivated before the model is flushed.
	 */
	public void deactivate()
	{	
		try
		{
			deactivateUndo();
			updateModel();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void activateUndo()
	{
	}
	
	public void deactivateUndo()
	{
	}

	public void performAction(String actionID, Object context)
	{
		if (actionID.equals("save"))
		{
			doSave();
		}
		else if (actionID.equals("saveAs"))
		{
			if (getModel().getResource().isNewResource())
				doSaveAs(true);
			else
				doSaveAs(false);
		}
	}

	/**
	 * The base version always reports the document as changed.
	 */
	public boolean isDocumentChanged()
	{
		return true;
	}
	
	public void setDocumentChanged(boolean value)
	{
	}

	public boolean initialize(boolean isNewDocument)
	{
		return true;
	}
	
	/**
	 * Setting the same model again does nothing. Replacing it removes this view's modelChanged,
	 * resourceCleaned and resourceDirtied observations of the old model and its resource, then
	 * observes only modelChanged on the new model.
	 */
	public void setModel(IResourceModel model)
	{
		if (model != _oModel)
		{
			if (_oModel != null)
			{
				NotificationCenter.getSharedInstance().removeObserver(this, _oModel, "modelChanged", null);
				NotificationCenter.getSharedInstance().removeObserver(this, _oModel.getResource(), "resourceCleaned", null);
				NotificationCenter.getSharedInstance().removeObserver(this, _oModel.getResource(), "resourceDirtied", null);
			}
			_oModel = model;
			if (model != null)
			{
				NotificationCenter.getSharedInstance().addObserver(this, "modelChanged", model, "modelChanged", null);
			}
		}
	}

	public void modelChanged(Notification note)
	{
	}
	
	/**
	 * Retries until the model synchronizes. If the file changed on disk, the user is asked to
	 * confirm; answer 0 reloads the resource with overrideChangedOnDisk true and ends the loop,
	 * while any other answer retries and may prompt again. All other ApplicationExceptions are
	 * rethrown.
	 */
	public void synchronizeModel() throws Exception
	{
		updateModel();

		IResourceModel model = getModel();
		boolean synchronizeComplete = false;

		while (!synchronizeComplete)
		{
			try
			{
				model.synchronize();
				synchronizeComplete = true;
			}
			catch (ApplicationException e)
			{
				int errorID = e.getErrorID();
				if (errorID == ApplicationException.FILE_CHANGED_ON_DISK
					|| errorID == ApplicationException.FILE_CHANGED_ON_DISK_AND_MEMORY)
				{
					String title = Localize.getString("kds", "NAB");
					if (WSOptionPane.showConfirmDialog(e.toString(), title,
						0) == 0)
					{
						IResource resource = model.getResource();
						resource.reload(true);
						synchronizeComplete = true;
					}
				}
				else
					throw e;
			}
		}
	}
	
	public IResourceModel getModel()
	{
		return _oModel;
	}

	private IResourceModel _oModel;
	private IEditorType _oEditorType;
}
