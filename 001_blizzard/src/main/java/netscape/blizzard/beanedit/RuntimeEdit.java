package netscape.blizzard.beanedit;

import com.kivasoft.eb.EBDeploymentDescriptor;
import com.kivasoft.eb.EBProperties;
import com.kivasoft.eb.EBPropertiesUtil;
import javax.swing.JFrame;
import javax.swing.UIManager;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

public class RuntimeEdit extends JFrame
{

    /**
     * Shares the class loader singleton so that bean classes named in the properties file are
     * resolved the same way as elsewhere in the editor.
     */
    EBPropertiesUtil ebPropertiesUtil = new EBPropertiesUtil(BeanClassLoader.getSharedInstance());
    NASABeanEditor       m_editor;

    final static String BROWSERBINNM  =  "netscape";
    final static String FRAME_TITLE   =  "NAS 4.0 Runtime Deployment Descriptor Editor";

    public RuntimeEdit()
    {
        super(FRAME_TITLE);

        // Get the principal groups the run-as and access identities are chosen from
        Vector groupsList = BeaneditMetaUtil.getSharedInstance().getAllGroups();

        // Instantiate our editor
        m_editor = new NASABeanEditor(this, groupsList);

        // Set the window to behave like an application
        addWindowListeners();

        // pack runs after the editor is built, so the size fits the components it added.
        pack();
    }

    /**
     *  Load a properties file.
     *
     *  @param fileName properties file to load
     */
    public boolean load(String fileName)
    {
        FileInputStream in = null;

        // The file type is decided by suffix only; any other file is rejected before it is opened.
        if (fileName.endsWith(".properties"))
        {
            EBDeploymentDescriptor descriptor = null;
            EBProperties ebProperties = new EBProperties();
            try {
                // Try to open the file for reading
                in = new FileInputStream(fileName);
            }

            // File does not exist?
            catch (FileNotFoundException e) {
                AmphiDialog.showAlertDialog("Unknown File: " + fileName);
                return false;
            }

            try {
                // reading and parse
                ebProperties.load(in);
                // Any failure while loading or converting, not only parse errors, is reported as a
                // malformed file and load returns false.
                descriptor = ebPropertiesUtil.propertiesToDescriptor(ebProperties);
            }
            catch (Exception e) {
                e.printStackTrace(System.out);
                AmphiDialog.showAlertDialog("Malformed properties file: " + fileName);
                return false;
            }
            // the real work gets done by the NASABeanEditor:

            UIFactory.setEnabledTree(this, true);
            // The UI is enabled and the descriptor handed over only after a successful parse, so a
            // bad file leaves the editor as it was.
            m_editor.setDeploymentDescriptor( descriptor );
            m_editor.setVisible(true);
            // OK leaves the edited descriptor, Cancel the loaded one and closing the window none
            EBDeploymentDescriptor edited = m_editor.getDeploymentDescriptor();
            if (edited == null || edited == descriptor)
                return true;
            try {
                new BeanEngine(null).save(edited, fileName, BeanEngine.PROPERTIES_FILE);
            }
            catch (IOException e) {
                AmphiDialog.showAlertDialog("Could not save " + fileName + ": " + e.getMessage());
                return false;
            }
            return true;
        }
        else
        {
            // We don't know what the file is
            AmphiDialog.showAlertDialog("This editor only recognises .properties files");
            return false;
        }
    }

    /**
     * Prepares this frame to behave like an application window
     */
    private void addWindowListeners()
    {
        // Closing the window is the same as quitting the application
        addWindowListener(new WindowAdapter() {
                public void windowClosing (WindowEvent e) {
                    // Closing this window exits the whole VM, including any other open windows.
                    System.exit(0);
                }
            });
    }

    /**
     * Returns a fixed list of user names.
     *
     * @return a collection of string usernames
     */
    public Vector getUsersList()
    {
        // These names are not looked up anywhere; the same list is returned on every call.
        Vector list = new Vector();

        list.addElement("jdoe");
        list.addElement("barney");
        list.addElement("betty");
        list.addElement("asmith");
        list.addElement("fred");
        list.addElement("fbrown");
        list.addElement("dgreen");
        list.addElement("bjones");
        list.addElement("cwhite");
        list.addElement("somebody else");
        list.addElement("wilma");

        return list;
    }

    /**
     * Main takes the name of a .properties file as a parameter
     *
     * @param args name of the .properties file to edit; the program exits if none is given
     */
    public static void main(String[] args)
    {
        try {
            // Use the system look and feel
            UIManager.setLookAndFeel(
                    UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception e) {
            System.err.println("Couldn't use the cross-platform look and feel: " + e);
        }

        // The frame is built before the arguments are checked, so the usage error path still
        // creates the UI before exiting.
        RuntimeEdit bm = new RuntimeEdit();
        if (args.length > 0)
            System.exit(bm.load(args[0]) ? 0 : 1);
        else
        {
            System.out.println("You must supply a .properties file as input");
            // Exit code 1 means no file was given.
            System.exit(1);
        }
        UIFactory.setFontSize(bm);
    }
}
