package netscape.blizzard.ntvEditor;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import netscape.blizzard.IResourceModel;
import netscape.blizzard.util.Diagnostics;
import netscape.blizzard.util.Dialogs;
import netscape.blizzard.util.RootPaths;
import netscape.blizzard.widget.FileChooser;
import netscape.naf.util.Localize;
import netscape.naf.util.Notification;
import netscape.naf.util.NotificationCenter;
import netscape.naf.util.StringUtil;
import netscape.naf.ws.Workspace;

/**
 * NTV editor that saves its model to a standalone .ntv file.
 *
 * Supports the basic functionality supported by NtvEditor with the following
 * additions:
 * <ul>
 * <li>any model set in the editor must be of class NtvModelSA<br>
 * <li>the editor must be supplied a name to display as title (via setTitle()).
 * <li>the editor must be supplied a default filename for the save dialog.
 * <li>the editor must be supplied the fully qualified servlet name of the
 * servlet being edited. This is passed on in the notification posted
 * after a save.
 * <li>a 'fileKind' ending in appInfo.ntv marks the edited file as an
 * appInfo.ntv file; otherwise saving under the name appInfo.ntv is refused.
 * <li>On save, this editor sends out a notification carrying the saved file,
 * the file kind and the servlet name.
 * <li>When no .ntv filename is known, the standard save file dialog is used,
 * pre-filled with the filename and an ntv directory next to the original.
 * </ul>
 */
public class NtvEditorSA extends NtvEditor
{
    // Debugging
    private boolean m_debug = Diagnostics.isEnabled(this);
    private static boolean s_debug = Diagnostics.isEnabled(NtvEditorSA.class);

    // Private members
    String _fileName                 = null; // Default filename
    String _fileKind                 = null; // Special file description
    String _title                    = null; // Name to use in title bar
    String _servlet                  = null; // Servlet name being edited
    boolean _isAppInfo               = false; // Is it appInfo.ntv being edited

    /**
     * Detaches this editor from notifications sent by the previous model before swapping it; the
     * tree view is then pointed at the new model's tree.
     */
    public void setModel(NtvModelSA model)
    {
	if ( super._model != null )
	    NotificationCenter.getSharedInstance().removeObserverBySender
            (this, super._model);
	super._model =  model;
	
        super._treeView.setModel(super._model._tree);
    }

    /*        ==========================================================
              Simple manipulators
            ========================================================== */

    public IResourceModel getModel() { return super._model; }
    public void setFileName(String fileName) { _fileName = fileName; }
    public void setTitle(String title) { _title = title; }
    public void setServlet(String servlet) { _servlet = servlet; }


    /*        ==========================================================
              Construction
            ========================================================== */

    public NtvEditorSA(String fileKind)
    {
	_fileKind = fileKind;
	if ( s_debug ) 
	    System.out.println("NtvEditorSA: " + fileKind);

	// A null fileKind throws here; the suffix decides both the workspace action name and whether
	// appInfo.ntv may be written.
	_isAppInfo = _fileKind.endsWith("appInfo.ntv");
    }

    /*        ==========================================================
              Methods implementing ResourceEditor
            ========================================================== */

    public void initWithName(String name)
    {
	// Register with the workspace so we can perform the Save operations
	Workspace.getSharedInstance().registerPartForAction
	    (this, (_isAppInfo ? "appInfoSave" : "svltSave"), true);
    }

    /**
     * Returning false (the user chose cancel) keeps the editor open.
     */
    public boolean willUninit() { return promptForSave(); }

    public void uninit()
    {
	// Unregister with the workspace
	Workspace.getSharedInstance().unregisterPartForAction
	    (this, (_isAppInfo ? "appInfoSave" : "svltSave"));
    }

    public String getWindowTitle()
    {
	// The trailing "*" marks unsaved changes, e.g. "MyServlet*".
	String title = ( _title == null ? "(empty)" : _title );
	if ( documentChanged )	title += "*";
	return title;
    }

    public void activate() { }
    public void deactivate() { }

    /*        ==========================================================
              Saving an ntvEditor as... overrides NtvEditor
            ========================================================== */

    public boolean canPerformAction(String action)
    {
	// Any action ending in "Save" is claimed here, covering both "appInfoSave" and "svltSave".
	if ( action.endsWith("Save") )
	    return true;
	else
	    return super.canPerformAction(action);
    }

    public void performAction(String action, Object obj)
    {
	if ( m_debug ) 
	    System.out.println("NtvEditorSA.performAction: " + action);
	
	// Saves are handled entirely here and never reach NtvEditor.
	if ( action.endsWith("Save") )
	{
	    save();
	    return;
	}

	super.performAction(action, obj);
    }

    public void saveIfNec() { if ( documentChanged ) save(); }

    public boolean promptForSave()
    {
	// Answers: 0 = yes, 1 = no, 2 = cancel
	int answer = ( ! documentChanged && ! super._model.isDirty() ?
		       1 :
		       Dialogs.dialogYesNoCancel
		       (Localize.getString("kds", "dlgCloseWindow"),
			Localize.formatString("kds", "msgSavePrompt",
					      _fileName)) );

	if ( answer == 0 ) save();
	// Cancel blocks closing, as does a yes whose save fails or is abandoned.
	if ( answer == 0 && ( documentChanged || super._model.isDirty() ) ) return false;
	if ( answer == 2 ) return false;
	return true;
    }

    public void setDirty(boolean bDirty)
    {
	documentChanged = bDirty;
    }

    public void save()
    {
	if (m_debug) 
	System.out.println("NtvEditorSA.save");

	// --- Get the filename from the user - Standard save-as dialog.
	File itsFile = null;
	// A known .ntv name is written directly without asking; any other name only seeds the dialog.
	if ( _fileName != null && _fileName.endsWith(".ntv") )
	    itsFile = new File(_fileName);
	else
	{
	    FileChooser fc = FileChooser.sharedSaveFileChooser();

	    // --- If we know what directory to use, init the file chooser.
	    if ( _fileName != null )
	    {
		String path = RootPaths.toLocalPath(_fileName);
                // Appends "ntv" to the parent path, so the suggested folder is a sibling "ntv"
                // directory, e.g. a/b/Foo.java gives a/b/ntv/Foo.ntv.
                String tmp =
                    StringUtil.getPathWithoutLastPathComponent(path) + "ntv";
                // The folder is created before the dialog opens so the chooser can show it, even
                // if the user then cancels.
                new File(tmp).mkdirs();
                String dir = StringUtil.getPathWithoutExtension
                    (StringUtil.getLastPathComponent(_fileName));
                File suggested = new File(tmp, dir + ".ntv");
		fc.setDirectory(tmp);
		fc.setSelectedFile(suggested);
	    }
            
	    fc.setShownType(Localize.getString("kds", "NTVFiles"),
			    "*.ntv", null);
	
            int status = fc.showDialog(Workspace.getSharedInstance().getFrame());
	    // Any status other than 0 leaves itsFile null and the save is abandoned silently.
	    if ( status == 0 ) 
		itsFile = fc.getSelectedFile();
	}

	if ( itsFile == null )
	    return;

	// Perform some simple filename verification
	if ( ! _isAppInfo && itsFile.getName().endsWith("appInfo.ntv") )
	{
	    Dialogs.dialogOK(Localize.getString("deployment", "dlgSaveInfo"),
			     Localize.formatString("deployment", "errNotAppInfo", "appInfo.ntv"));
	    return;
	}

	// --- Write the data
	BufferedWriter w = null;
	try {
            // getParent() is null for a bare filename, which would throw here.
            new File(itsFile.getParent()).mkdirs();
            w = new BufferedWriter(new FileWriter(itsFile));
	    ((NtvModelSA)super._model).write(w);
	    // The writer is closed only on success; after an IOException it stays open.
	    w.close();

	    // Mark as saved and update the file panel
	    this.documentChanged = false;
	    // Both flags are cleared so promptForSave no longer asks.
	    super._model.setDirty(false);
	    // Observers receive the saved file, the file kind and the servlet name.
	    NotificationCenter.getSharedInstance().postNotification(new Notification(itsFile, _fileKind, _servlet));

            return;
	} catch ( IOException x ) {
	    Dialogs.dialogOK("Save Servlet Info", x.toString());
	}
    }
}
