/*
 * Editor view for one bean descriptor that ties the workspace to a BeanEdit form and serves as the
 * BeanEngine callback. Saving and the EJBc action both take a descriptor from the form and can
 * pass it to invokeKidl, which runs BeanEngine on a background thread and posts the resulting
 * class file list to NotificationCenter. Compiler progress is appended to a read-only text area in
 * a tabbed message window, created on first need and reused afterwards. Setting a resource model
 * loads the model's properties file into the form and hands closing decisions to the base view.
 */
package netscape.blizzard.beanedit;

import com.kivasoft.eb.EBDeploymentDescriptor;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import java.awt.Point;
import java.io.File;
import java.io.IOException;

import netscape.blizzard.IResourceModel;
import netscape.blizzard.ResourceViewImpl;
import netscape.blizzard.util.Diagnostics;
import netscape.blizzard.util.GUI;
import netscape.blizzard.util.TabbedMessageBox;
import netscape.naf.util.Localize;
import netscape.naf.util.Notification;
import netscape.naf.util.NotificationCenter;
import netscape.naf.ws.ITool;
import netscape.naf.ws.IView;
import netscape.naf.ws.WSDialog;
import netscape.naf.ws.Workspace;

/**
 * Container for the Properties, includes the content pane.
 */
public class BeanPropEd extends ResourceViewImpl implements IView, IBeanCallback
{
        /**
         * Turns on console tracing of the descriptors passed to invokeKidl.
         */
        private boolean m_debug = Diagnostics.isEnabled(this);

        /**
         * Same topic text that BeanEngine and invokeKidl post their notifications under.
         */
        public static final String EJB_STUB = "EJB stubs and skeletons";

        /**
        * This is in the MsgTab.
        */
        private JTextArea       _reportText; 

        /**
         * Used unless replaced through setBeanEdit.
         */
        BeanEdit _beanEdit = new BeanEdit();

        /**
         * Non-null once setModel has run, and its presence changes how willUninit handles closing.
         */
        private EBXModel        _model;

        public void setBeanEdit(BeanEdit bed)
        {
            _beanEdit = bed;
        }

        public BeanEdit getBeanEdit()
        {
            return( _beanEdit );
        }

        /**
         * Saves descriptor to disk.
         */
        public void save() 
        {
            // The descriptor returned by the form's save is offered for compilation, and compiled
            // only on a Yes answer.
            EBDeploymentDescriptor dd = _beanEdit.saveFile();

            if ( askYesNo(Localize.getString( "beanedit", "qDoEJBc" ),
                          Localize.getString( "beanedit", "Save_Descriptor" )) ) {
                // compile classes
                invokeKidl( dd );
            }
        }

        public void setFile( String fileName )
        {
            _beanEdit.setFile(fileName);
        }

        public String getFile()
        {
            return( _beanEdit.m_File );
        }

        public void initWithName(String name)
        {
            _beanEdit.initLayout();

            Workspace wks = Workspace.getSharedInstance();
            // Registers this view for the EJBc action handled in performAction, and points the
            // shared dialog helper at the workspace frame.
            wks.registerPartForAction(this, "EJBc", true);
            AmphiDialog.setNABdialog( new WSDialog() );
            AmphiDialog.setWSFrame( wks.getFrame() );
        }

        /*
         * Ask the user whether to save before closing.
         */
        public boolean willUninit()
        {
            // Model-backed views use the base class close handling; only views without a model ask
            // here.
            if ( _model != null ) {
                return( super.willUninit() );
            }

            // Yes saves, which may also compile, then allows closing; No closes without saving;
            // Cancel keeps the view open; any other result also allows closing.
            switch( _beanEdit.queryForSave() )
            {
                case JOptionPane.YES_OPTION:
                    save();
                    break;

                case JOptionPane.NO_OPTION:
                    return( true );

                case JOptionPane.CANCEL_OPTION:
                    return( false );
            }
            return( true );
        }

        /**
        * Undo the inits.
        */
        public void uninit()
        {
            /**
             * Save the class directory of the class loader.
             */
            BeanClassLoader.saveClassDir();
            _beanEdit.setVisible(false);
        }

        public boolean canPerformAction(String action)
        {
            // beanSave and EJBc are always allowed; any other action is left to the base class.
            if (!(action.equals("beanSave")||action.equals("EJBc")) && !super.canPerformAction(action) ) {
                return false;
            }

            return true;
        }

        public void performAction(String action, Object obj)
        {
            // Both beanSave and the generic save run the same save-then-ask sequence.
            if (action.equals("beanSave")||action.equals("save")) {
                save();
            }

            if (action.equals("EJBc")) {
                // save(false) takes the descriptor from the editor, and EJBc then compiles without
                // asking for confirmation.
                EBDeploymentDescriptor dd = _beanEdit.getDDEditor().save(false);
                invokeKidl( dd );
            }
        }

        /**
         * Invoke compiler BeanEngine to compile the stubs.
         */
        private void invokeKidl(final EBDeploymentDescriptor dd)
        {
            /**
             * Make sure the msg tab exists to show the compiler output.
             */
            initMsgTab();

            if (m_debug) System.out.println( "BeanPropEd.invokeKidl: "+dd.toString() );
            // A fresh engine is built per run and given _dd directly, since load is never called
            // on it; the compile then runs off the calling thread.
            final BeanEngine engine = new BeanEngine(this);
            engine._dd = dd;
            new Thread(){
                public void run() {
                    try {
                        // getDirectory is evaluated on the worker thread, and a null result from
                        // invokeKidl, meaning failure, is still posted to observers.
                        String[] filesGenerated = engine.invokeKidl( getDirectory() );
                        /*
                         * Relay the generated files to the observers.
                         */
                        NotificationCenter.getSharedInstance().postNotification(
                            _beanEdit.m_File, 
                            "EJB stubs and skeletons",
                            filesGenerated, 
                            false );

                    } catch( IOException se ) {
                        se.printStackTrace();
                        System.err.println( "Failed to exec "+ResourceUtil.getString("EJBc Class")+se.getMessage() );
                    }
                }
            }.start();
        }

        /**
         * Returns the parent directory of the edited file, or an empty string when no file is set;
         * getParent itself gives null for a bare file name.
         */
        final String getDirectory()
        {
            String directory = "";

            if ( _beanEdit.m_File != null ) {
                File file = new File( _beanEdit.m_File );
                directory = file.getParent();
            }

            return( directory );
        }

        public void addProcessToOutput( Process toAdd )
        {
            // Pipes the process's standard output and error into the report area on two daemon
            // threads, so neither keeps the program alive.
            Thread worker;
            worker = new Repeater( toAdd.getInputStream(), _reportText );
            worker.setDaemon(true);
            worker.start();

            worker = new Repeater( toAdd.getErrorStream(), _reportText );
            worker.setDaemon(true);
            worker.start();
        }

        public void appendText( String text )
        {
            // Creates the message tab lazily so callback text always has somewhere to go.
            if ( _reportText == null ) {
                initMsgTab();
            }
            _reportText.append(text);
        }

        public boolean askYesNo( String question, String title )
        {
            int dialogResult = AmphiDialog.showConfirmDialog( question, title );

            // Only an explicit Yes counts; No, Cancel or closing the dialog all give false.
            if ( dialogResult != JOptionPane.YES_OPTION ) {
                return( false );

            } else {
                return( true );
            }
        }

        /**
         * You may want to call this explicitly, and it may be called again
         * if it is already open.
         */
        public void initMsgTab()
        {
            // instanceof is false for null, so this returns early only when the area already
            // exists.
            if ( _reportText instanceof JTextArea ) {
                // keep the existing report text
                return;
            }

            _reportText = new JTextArea();
            _reportText.setEditable(false);
            _reportText.setFont( GUI.getDefaultFont() );
            _reportText.setLineWrap( true );
            // The area is added to the shared tabbed message window under the localized EJBc tab
            // title.
            TabbedMessageBox.openTabbedMsgWindow().addMessageBox( Localize.getString("beanedit", "tabEJBc"), _reportText, (String)null );
        }

        public void showErrorDialog( String message, String title )
        {
            _beanEdit.showErrorDialog( message, title );
        }

        public int getWindowType()
        {
            return 0;
        }

        public String getWindowTitle()
        {
            return( _beanEdit.getTitle() );
        }

        public ImageIcon getWindowIcon()
        {
            return( null );
        }

        public Object getContextSensitiveMainMenu()
        {
            return( null );
        }

        public Object getContextSensitiveMenu(Point p)
        {
            return( null );
        }

        public ITool[] getContextSensitiveTools()
        {
            return( null );
        }

        public ITool[] getContextSensitiveStatusTools()
        {
            return( null );
        }

        public JComponent getComponent()
        {   
            // The descriptor editor is the component the workspace shows and focuses.
            return( _beanEdit.getDDEditor() );
        }

        public Object getSelection()
        {
            return( null );
        }

        public void activate()
        {
        }

        public void deactivate()
        {
        }

        public boolean isCloneable()
        {
            return( false );
        }

        public IView cloneView()
        {
            return( null );
        }

        public void requestFocus()
        {
            getComponent().requestFocus();
        }

        public void setModel( IResourceModel model )
        {
            // Observers this view registered for the old model are removed before switching, then
            // the form reloads from the new model's properties file.
            if ( _model != null ) {
                NotificationCenter.getSharedInstance().removeObserverBySender( this, _model );
            }
            // Only EBXModel models are accepted; any other model makes this cast throw
            // ClassCastException.
            _model = (EBXModel)model;
            _beanEdit.load( _model.getPropertiesFilename() );
            super.setModel(model);
        }

        public void modelChanged(Notification notification)
        {
            Thread.dumpStack();
            System.out.println( "************************" );
        }

        public boolean willBeDirty()
        {
            // Dirty state comes straight from the descriptor editor.
            return( _beanEdit.getDDEditor().isDirty() );
        }

}
