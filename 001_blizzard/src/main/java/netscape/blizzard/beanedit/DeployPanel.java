/*
 * Shows the deployment step of the bean editor: the user picks one of two programs in a combo box
 * and runs it against the descriptor currently held by the editor, and the started process's
 * output appears in the lower pane. Changing the combo swaps the options panel in the centre of
 * m_processPane. The run button dispatches on the selected item. The beanreg path saves the
 * descriptor, writes it as properties to a temp file and starts an external command with "-d" and
 * that file. The EJBc path hands the descriptor and a destination directory to BeanEngine. The
 * directory field and m_fileDialog keep the chosen directory in step with each other.
 */
package netscape.blizzard.beanedit;

import com.kivasoft.eb.EBDeployException;
import com.kivasoft.eb.EBDeploymentDescriptor;
import com.kivasoft.eb.EBPropertiesUtil;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JFileChooser;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Properties;

public class DeployPanel extends JPanel {
    /**
     * Source of the descriptor for both programs; calling save(false) on it leaves its dirty state
     * as it is.
     */
    DeploymentDescriptorEditor m_deploymentDescriptorEditor;
    /**
     * Receives the echoed command line and the started process's error and output streams.
     */
    OutputPanel m_outputPane;

    // Components
    JComboBox   m_programCombo;
    JButton     m_runButton;
    JPanel      m_processPane;

    /**
     * Replaces the options panel in the centre of m_processPane when the combo selection changes.
     * Removing a component that is not a child does nothing, so this holds whichever panel is
     * showing.
     */
    private static class ChangeProgramListener extends AbstractAction {

        private DeployPanel deployPanel;

        ChangeProgramListener(DeployPanel dp){
            deployPanel = dp;
        }
        public void actionPerformed(ActionEvent e){
            JComboBox source = (JComboBox)e.getSource();
            // Identity comparison works because the combo was filled with these same String
            // objects.
            if (source.getSelectedItem() == BEANREG){
                deployPanel.m_processPane.remove(deployPanel.m_kidlOptions);
                // With BorderLayout, add without a constraint places the panel in the centre,
                // where the removed panel was.
                deployPanel.m_processPane.add(deployPanel.m_beanregOptions);
            } else if (source.getSelectedItem() == KIDL){
                deployPanel.m_processPane.remove(deployPanel.m_beanregOptions);
                deployPanel.m_processPane.add(deployPanel.m_kidlOptions);
            }
            // The layout is redone and the panel repainted after the swap; without this the old
            // panel would stay on screen until the next layout.
            deployPanel.m_processPane.invalidate();
            deployPanel.m_processPane.validate();
            deployPanel.m_processPane.repaint();
        }
    }

    // Types
    static final String BEANREGBINNM = ResourceUtil.getJavaCommand() 
	+ ResourceUtil.getString("Beanreg Class");
    static final String BEANREG = ResourceUtil.getString("Beanreg Name");
    static final String KIDL = ResourceUtil.getString("EJBc Name");

    /// Member Variables
    /// attempt put temp file in one of following directories, in order 

    static final String[] PREFIXES ={"", "/tmp/", "/temp/"};

    /// name of temp file, deleted when we're done

    static final String TMPFILENM = "ddedittemp.properties";

    // Panels
    JPanel      m_beanregOptions;
    JPanel      m_kidlOptions;

    // Private components
    JTextField  m_KidlDirectoryField;

    // File dialog
    JFileChooser m_fileDialog;

    // Frame for centering dialogs
    BeanEdit m_frame;

    /**
     * The order matters: the chooser must exist before makeKidlOptionsPane reads its current
     * directory, and both option panes must exist before layoutWindow adds the beanreg one.
     */
    public DeployPanel(DeploymentDescriptorEditor dd, 
		       BeanEdit f) {
        m_frame = f;
        m_deploymentDescriptorEditor = dd;
        m_fileDialog = new JFileChooser();
        // directories only
        m_fileDialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        setBorder(BorderFactory.createEmptyBorder(8,8,8,8));
        m_beanregOptions = makeBeanregOptionsPane();
        m_kidlOptions = makeKidlOptionsPane();
        layoutWindow();
    }

    private void layoutWindow() {
        setLayout(new BorderLayout());
        JPanel centerpane = new JPanel();
        centerpane.setBorder(UIFactory.makeTitledBorder
			     (ResourceUtil.getString("Deployment Title")));
        centerpane.setLayout(new BorderLayout());
        centerpane.add("North", makeProcessPane());
        m_outputPane = new OutputPanel();
        centerpane.add("Center", m_outputPane);
        add("Center", centerpane);
    }

    private JComponent makeProcessPane(){
        m_processPane = new JPanel();
        m_processPane.setLayout(new BorderLayout());
        m_processPane.add("West", makeRunPane());
        // The beanreg options are the panel shown until the combo changes.
        m_processPane.add("Center", m_beanregOptions);
        return m_processPane;
    }

    private JComponent makeRunPane(){
        JPanel runPane = new JPanel();
        runPane.setLayout(new BorderLayout());
        runPane.add("North", 
		     UIFactory.makeLabel(ResourceUtil.getString("Program Label"), 
					 2));
        JPanel runPanel = new JPanel();
        runPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        m_runButton = UIFactory.makeButton(ResourceUtil.getString("Run Button"));
        m_runButton.setToolTipText(ResourceUtil.getString("Tooltip Run Button"));
        m_programCombo = makeProgramCombo();
        m_programCombo.setToolTipText(ResourceUtil.getString("Tooltip Program Combo"));
        m_runButton.addActionListener(new RunButtonAction(this));
        runPanel.add(m_programCombo);
        runPanel.add(m_runButton);
        runPane.add("East",runPanel);
        return runPane;
    }

    private static class RunButtonAction extends AbstractAction {

        private DeployPanel deployPanel;

        RunButtonAction(DeployPanel dp){
            deployPanel = dp;
        }
        public void actionPerformed(ActionEvent e){
	    // Same identity dispatch as ChangeProgramListener; any other selection does nothing.
	    if (deployPanel.m_programCombo.getSelectedItem() == BEANREG){
                deployPanel.invokeBeanreg();
	    } else if(deployPanel.m_programCombo.getSelectedItem() == KIDL){
		deployPanel.invokeKidl();
	    }
        }
    }

    private JComboBox makeProgramCombo(){
        JComboBox combo = UIFactory.makeComboBox(new Object[]{
	    BEANREG, KIDL}, 0);
        combo.addActionListener(new ChangeProgramListener(this));
        return combo;
    }

    /// Private methods and listeners

    private JPanel makeKidlOptionsPane(){
        JPanel kidlOptions = new JPanel();
        kidlOptions.setLayout(new BorderLayout());
        kidlOptions.add("North",UIFactory.makeLabel(ResourceUtil.getString("Root Destination Label")));
        JPanel fieldPanel = new JPanel();
        fieldPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        // Takes a value only if it names an existing path.
        m_KidlDirectoryField = new DirectoryField(25);
        m_KidlDirectoryField.setToolTipText(ResourceUtil.getString("Tooltip Directory Field"));
        // Registered as both action and focus listener, so the same check is tied to Enter and to
        // focus changes.
        m_KidlDirectoryField.addActionListener(new SetValidFileAction(this));
        m_KidlDirectoryField.addFocusListener(new SetValidFileAction(this));
        // Starts out showing the chooser's default directory.
        m_KidlDirectoryField.setText(m_fileDialog.getCurrentDirectory().toString());
        fieldPanel.add(m_KidlDirectoryField);
        JButton directoryButton = UIFactory.makeButton(ResourceUtil.getString("Browse"));
        directoryButton.setToolTipText(ResourceUtil.getString("Tooltip Directory Browse"));
        directoryButton.addActionListener(new ChangeDirectoryAction(this));
        fieldPanel.add(directoryButton);
        kidlOptions.add("Center", fieldPanel);
        UIFactory.setFontSize(kidlOptions);
        return kidlOptions;
    }

    private JPanel makeBeanregOptionsPane(){
        JPanel beanregOptions =  new JPanel();
        beanregOptions.setLayout(new FlowLayout(FlowLayout.LEFT));
        return beanregOptions;
    }

    /**
     * Checks the typed destination. If it does not exist, an error dialog is shown and the
     * chooser's directory is left unchanged; otherwise the next Browse opens in that directory.
     */
    private static class SetValidFileAction extends ActionAndFocusListener {

        private DeployPanel deployPanel;

        SetValidFileAction(DeployPanel dp){
            deployPanel = dp;
        }
        void myAction(){
            String dest = deployPanel.m_KidlDirectoryField.getText();
            File checkfile = new File(dest);
            if(!checkfile.exists()){
                AmphiDialog.showInfoDialog
		    (ResourceUtil.getString("Invalid Destination Directory"), 
		     ResourceUtil.getString("Alert Dialog Title"),
		     JOptionPane.ERROR_MESSAGE);
                return;
            }
            deployPanel.m_fileDialog.setCurrentDirectory(checkfile);
        }
    }

    private static class ChangeDirectoryAction extends AbstractAction {

        private DeployPanel deployPanel;

        ChangeDirectoryAction(DeployPanel dp){
            deployPanel = dp;
        }
        public void actionPerformed(ActionEvent e){
            deployPanel.m_fileDialog.setDialogTitle
		(ResourceUtil.getString("Directory Choice Dialog Title"));
            // Modal dialog, centred on the editor frame; it returns APPROVE_OPTION only when the
            // user confirms a choice.
            int val = deployPanel.m_fileDialog.showOpenDialog(deployPanel.m_frame);
            deployPanel.requestFocus();
            if(val == JFileChooser.APPROVE_OPTION){
                File selectedFile = deployPanel.m_fileDialog.getSelectedFile();
                // Skips the update when the chooser confirms without a selection.
                if(selectedFile == null) return;
                String systemdir = selectedFile.toString();
                deployPanel.m_KidlDirectoryField.setText(systemdir);
                deployPanel.invalidate();
                deployPanel.validate();
                deployPanel.repaint();
            }
        }
    }

    /**
     * Starts the EJBc path directly, the same as Run with the EJBc entry selected.
     */
    private static class KidlAction extends AbstractAction {

        private DeployPanel deployPanel;

        KidlAction(DeployPanel dp){
            deployPanel = dp;
        }
        public void actionPerformed(ActionEvent e){
            deployPanel.invokeKidl();
        }
    }
    
    /**
     * Runs EJBc on the saved descriptor, with the directory field's text as the root destination.
     * Any exception, including one from saving, is only printed to standard error.
     */
    private void invokeKidl(){
	try {
	    EBDeploymentDescriptor dd 
		= m_deploymentDescriptorEditor.save(false);
	    BeanEngine beanEngine = new BeanEngine(m_frame);
	    beanEngine._dd = dd;
	    beanEngine.invokeKidl(m_KidlDirectoryField.getText());
	} catch (Exception ex){
	    System.err.println
		(new StringBuffer("Failed to exec EJBc ").append(ex.getMessage()).toString());
	}
    }

    /**
     * Starts the beanreg path directly, the same as Run with the beanreg entry selected.
     */
    private static class BeanregAction extends AbstractAction {

        private DeployPanel deployPanel;

        BeanregAction(DeployPanel dp){
            deployPanel = dp;
        }
        public void actionPerformed(ActionEvent e){
            deployPanel.invokeBeanreg();
        }
    }

    /**
     * Writes the saved descriptor to a temp properties file and starts beanreg on it, showing its
     * output in m_outputPane.
     */
    public void invokeBeanreg(){
	FileOutputStream out = null;
        String fileNm = null;
	
	/// find place to make out file, and loop through files and dirs
	/// till able to make one, if not pop up an alert mesg 

        for(int i = 0; i < PREFIXES.length; i++){
	    try {
		fileNm = new StringBuffer(PREFIXES[i]).append(TMPFILENM).toString();
		out = new FileOutputStream(fileNm);
	    } catch (Exception e){}

	    if (out != null) {
		// Leaving here keeps fileNm on the name that opened.
		break;
	    }
	}
	// The alert does not end the method; the later steps run with fileNm set to the last name
	// tried.
	if (out == null) {
	    AmphiDialog.showInfoDialog
		(ResourceUtil.getString("Can't make Temp File Error"),
		 ResourceUtil.getString("Alert Dialog Title"),
		 JOptionPane.ERROR_MESSAGE);
	}
        EBDeploymentDescriptor dd 
	    = m_deploymentDescriptorEditor.save(false);
	try {
	    // Opens the same name again, truncating it, and writes the descriptor as key=value pairs.
	    // A conversion failure prints a stack trace; other exceptions here are ignored.
	    FileOutputStream fileout = new FileOutputStream(fileNm);
	    EBPropertiesUtil converter = new EBPropertiesUtil();
	    try {
		Properties props = converter.descriptorToProperties(dd);
		props.save(fileout,"" );
	    } catch (EBDeployException ex) {
		ex.printStackTrace(System.out);
	    }
	} catch (Exception e){}

	try {
	    // The command line is split at blanks into the program and its arguments; the file name
	    // is passed whole, so a path with spaces is not split.
	    String[] cmd = BEANREGBINNM.trim().split(" ");
	    // For example, a prefix "prog cls" becomes {"prog", "cls", "-d",
	    // "/tmp/ddedittemp.properties"}.
	    String[] args = java.util.Arrays.copyOf(cmd, cmd.length + 2);
	    args[cmd.length] = "-d";
	    args[cmd.length + 1] = fileNm;
	    // Echoes the full command line to the output pane before starting it.
	    m_outputPane.appendText("\n\n");
	    m_outputPane.appendText(ResourceUtil.getString("Forking Process"));
	    for (int i = 0; i < args.length; i++) {
		m_outputPane.appendText
		    (new StringBuffer(args[i]).append(" ").toString());
	    }
	    m_outputPane.appendText("\n\n");
	    // The array form of exec passes each element as one argument, without shell parsing.
	    Process proc = Runtime.getRuntime().exec(args);
	    addProcessToOutput(proc);
	} catch (Exception e){
	    e.printStackTrace(System.out);
	    System.out.println
		(new StringBuffer("Failed to exec ").append(BEANREGBINNM).append
		 (", reason: ").append(e.getMessage()).toString());
	}
        // delete temp file once this program ends; the started process reads it first

	new File(fileNm).deleteOnExit();
    }

    /**
     * Hands the process's error stream and then its standard output to the output pane.
     */
    private void addProcessToOutput(Process proc){
        InputStream err = proc.getErrorStream();
        InputStream out = proc.getInputStream();
        m_outputPane.setStream(err);
        m_outputPane.setStream(out);
    }
}
