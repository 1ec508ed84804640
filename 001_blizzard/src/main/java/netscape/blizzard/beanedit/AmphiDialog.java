/*
 * Provides a dialog base class and static helpers for file choosers and message and confirm boxes
 * that work in two hosting modes. When an internal frame has been registered through setNABdialog,
 * content goes into that frame and WSOptionPane and the shared FileChooser are used. Otherwise it
 * falls back to a normal JDialog, an AWT FileDialog and JOptionPane parented on _wsframe. The
 * frames, default directory and reused FileDialog are static and shared by all callers, so the
 * setters must run before anything is shown.
 */
package netscape.blizzard.beanedit;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import java.awt.Component;
import java.awt.FileDialog;
import java.io.File;

import netscape.blizzard.util.Diagnostics;
import netscape.blizzard.widget.FileChooser;
import netscape.naf.util.Localize;
import netscape.naf.ws.WSOptionPane;

public class AmphiDialog extends JDialog
{
  static Class classAmphiDialog;
  /**
   * The Class object is looked up once and cached in classAmphiDialog before the debug flag is
   * read.
   */
  private static boolean s_debug = Diagnostics.isEnabled(
				classAmphiDialog != null ? classAmphiDialog : (classAmphiDialog = classForName( "netscape.blizzard.beanedit.AmphiDialog" )));
  private static String ALERT = Localize.getString( "beanedit", "Alert_Dialog_Title" );

  private static JInternalFrame _NABdlg = null;
  private static Component _wsframe = null;  // parent for file choosers and option panes
  
	private static FileDialog m_FileDialog = null;
	
  private static String _dftDir = null;

  public AmphiDialog( JFrame owner, String title, boolean modal )
  {
    super( owner, title, modal );
  }
  
  public static void setNABdialog(JInternalFrame v)
  {
    _NABdlg = v;
  }

  public static void setWSFrame(Component v)
  {
    _wsframe = v;
  }
	
  /**
   * In internal-frame mode the JDialog itself is never made visible. Its content pane is moved
   * into the shared frame, which takes this dialog's title.
   */
  public void showOverPanel( Component panel )
  {
    if( _NABdlg == null ) {
      setLocationRelativeTo( panel );
      setVisible( true );
    } else {
      _NABdlg.setTitle( getTitle() );
      _NABdlg.getRootPane().setContentPane( getContentPane() );
			_NABdlg.pack();
			_NABdlg.show();   
    }
  }

  /**
   * Also hides the shared internal frame, which may still hold this dialog's content.
   */
  public void dispose()
  {
    if( _NABdlg != null )
	{
      _NABdlg.hide();
	}
    super.dispose();
  }
	
	
  static String showFileDialog( JFrame parent, String title, int mode, String filetype ) 
  {
		return showFileDialog(parent, title, mode, filetype, null );
  }

  /**
   * Returns the chosen full path, or null when the user cancels. The extension may be appended.
   */
  static String showFileDialog( JFrame parent, String title, int mode, String filetype, String initialFile) 
  {
    String filespec = null;
    // Any filetype other than "PropertiesFile" filters on "*.ser".
    String pattern = "*.properties";
    if( ! filetype.equals("PropertiesFile"))
		{
			pattern = "*.ser";
		}

    if( _NABdlg == null ) 
	{
			// The FileDialog is created once, with the first caller's parent, and reused. Later
			// calls change only its title and mode.
			if (m_FileDialog == null) 
			{
	    		m_FileDialog = new FileDialog(parent, title, mode);
			} 
			else 
			{
	    		m_FileDialog.setTitle( title );
	    		m_FileDialog.setMode( mode );
			}
	    
			// The pattern goes in first, so a non-null initialFile replaces it as the preselected
			// name.
			m_FileDialog.setFile(pattern);
			if( _dftDir != null ) {
					m_FileDialog.setDirectory( _dftDir );
			}
	    
			if( initialFile != null ) {
					m_FileDialog.setFile(initialFile);
			}
			// For a modal FileDialog, setVisible blocks until the user closes it, so the directory
			// and initial file are set before it.
			m_FileDialog.setVisible(true);
	    
	 		// Gives focus back to the parent once the modal dialog has closed.
	 		parent.requestFocus();

			String dir  = m_FileDialog.getDirectory();
			String file = m_FileDialog.getFile();
	    // A null file name means the user cancelled.
	    if( file == null )
				return null;
			else
	    	filespec = dir + file;
	} 
	else 
	{
    	FileChooser fileChooser = null;
    	// Open or save mode is picked only by whether the title contains "Open".
    	boolean open = (title.indexOf("Open") != -1);
    	if( open )
				fileChooser = FileChooser.sharedOpenFileChooser();
	    else
	    	fileChooser = FileChooser.sharedSaveFileChooser();
	 	fileChooser.setShownType( "", pattern, null );
		if( _dftDir != null ) {
	    	fileChooser.setDirectory(_dftDir);
		}
		
		if( initialFile != null ) {
	    	fileChooser.setSelectedFile(new File(initialFile));
		}
		
		// A return of -1 from showDialog is treated as cancel.
		if( fileChooser.showDialog( _wsframe ) != -1 )
	    	filespec = fileChooser.getSelectedFile().getPath();
	    else
	    	return null;
	}

    // Example: "foo" with PropertiesFile becomes "foo.properties", and "bar.txt" with
    // DeploymentDescriptor becomes "bar.txt.ser". Other filetype values are left unchanged.
    if( filetype.equals("PropertiesFile") && ! filespec.endsWith(".properties") )
	{
		filespec = filespec + ".properties";
	}
    else if( (filetype.equals("DeploymentDescriptor") || filetype.equals("EBDeploymentDescriptor")) && ! filespec.endsWith(".ser") )
	{
		filespec = filespec + ".ser";
	}

    return filespec;
  }

	
  public static void setDefaultDirectory( String dir )
  {
    _dftDir = dir;
  }
	
  static void showInfoDialog( Object msg )
  {
    showInfoDialog( msg, Localize.getString( "beanedit", "Deployment_Title" ), JOptionPane.PLAIN_MESSAGE );
  }
	
  static void showInfoDialog( Object msg, String title )
  {
    showInfoDialog( msg, title, JOptionPane.PLAIN_MESSAGE );
  }
	
  static void showInfoDialog( Object msg, String title, int msgType )
	{
    if( _NABdlg != null ) {
      WSOptionPane.showMessageDialog( msg, title, msgType );
    } else {
      JOptionPane.showMessageDialog( _wsframe, msg, title, msgType );
    }
	}

  static void showAlertDialog( String msg ) 
	{
		showInfoDialog( msg, ALERT, JOptionPane.ERROR_MESSAGE);
	}
	
  /**
   * Queues the message on the event thread instead of blocking the caller. Class loading uses this
   * path to report errors.
   */
  static void showInfoDialogLater( final Object msg, final String title , final int type)
	{
    	SwingUtilities.invokeLater(
				new Runnable() {
					public void run()
					{
						showInfoDialog(msg, title, type);
					}
				}
			);
	}
	
  /**
   * Offers yes, no and cancel, and returns the JOptionPane option constant that was chosen.
   */
  static int showConfirmDialog( Object msg )
  {
    return showConfirmDialog( msg, Localize.getString( "beanedit", "Deployment_Title" ) );
  }
	
  static int showConfirmDialog( Object msg, String title )
  {
    if( _NABdlg != null )
      return WSOptionPane.showConfirmDialog( msg, title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE );
    else
      return JOptionPane.showConfirmDialog( _wsframe, msg, title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE );
  }
	
  static int showConfirmDialog( Object msg, String title, int options )
  {
    if( _NABdlg != null )
      return WSOptionPane.showConfirmDialog( msg, title, options, JOptionPane.QUESTION_MESSAGE );
    else
      return JOptionPane.showConfirmDialog( _wsframe, msg, title, options, JOptionPane.QUESTION_MESSAGE );
  }

	/**
	 * Turns the checked exception into an error so it can be used inside a static field
	 * initializer.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

  
}
