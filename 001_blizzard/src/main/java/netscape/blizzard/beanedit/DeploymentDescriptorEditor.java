/*
 * Edits a bean's deployment descriptor across four tabs: general attributes, control descriptors,
 * environment properties and access control. Each tab is backed by its own sub-editor. The editor
 * type picks the runtime or the deployment variant of the general and control editors. load splits
 * a descriptor across the sub-editors, with a static loading flag raised while it runs. save
 * rebuilds a descriptor from the general editor and fills in the other three parts. The control
 * and ACL editors share one groups vector, and the editor counts as dirty if its own flag or any
 * sub-editor is dirty.
 */
package netscape.blizzard.beanedit;

import com.kivasoft.eb.EBAccessControlEntry;
import com.kivasoft.eb.EBControlDescriptor;
import com.kivasoft.eb.EBDeploymentDescriptor;
import com.kivasoft.eb.EBEntityDescriptor;
import com.kivasoft.eb.EBMethod;
import javax.swing.BorderFactory;
import javax.swing.CellEditor;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ToolTipManager;

import java.awt.BorderLayout;
import java.util.Properties;
import java.util.Vector;

public class DeploymentDescriptorEditor extends JPanel {

    /**
     * Accepted editorType values; they select which general and control editor variants are built.
     */
    public static final int RUNTIME_EDITOR = 0;
    public static final int DEPLOYMENT_EDITOR = 1;

    /**
     * Fixed tab positions used when inserting the first two tabs and when reselecting the general
     * tab.
     */
    private static final int CONTROL_DESCRIPTORS_INDEX = 1;
    private static final int GENERAL_ATTRIBUTES_INDEX = 0;
	
    private JTabbedPane m_TabbedPane;
    private ControlDescriptorEditor m_ControlDescriptorEditor;

    private EnvironmentPropertiesEditor m_PropertiesEditor;
    private GeneralPropertiesEditor m_GeneralPropertiesEditor;
    private ACLEditor m_ACLEditor;
	
    private JFrame m_frame;
	
    private Class m_RemoteClass;
    private Class m_HomeClass;
    private Class m_ImplClass;	
	
    /**
     * Methods taken from the loaded descriptor and handed to both the ACL and control editors.
     */
    private EBMethod[] m_editableMethods;

    /**
     * Passed by reference to the control and ACL editors, so they see the same vector.
     */
    private Vector m_groupsList;

    protected EBDeploymentDescriptor m_DeploymentDescriptor;

    private boolean   _isDirty = false;
    /**
     * Static, so it is shared by every instance; it is true only while load is running.
     */
    private static boolean s_isLoading = false;

    public DeploymentDescriptorEditor(JFrame parent, Vector groupsList, int editorType)
    {
        m_frame = parent;

        m_groupsList = groupsList;

        if(m_groupsList == null)
            m_groupsList = new Vector();

        // Any other value only prints a message and leaves the general and control editors unset.
        if (editorType == RUNTIME_EDITOR) {
            m_GeneralPropertiesEditor = new RuntimeGeneralPropertiesEditor(m_frame);
            m_ControlDescriptorEditor = new RuntimeControlDescriptorEditor(m_frame, m_groupsList);
        }
        else if (editorType == DEPLOYMENT_EDITOR) {
            m_GeneralPropertiesEditor = new DeployGeneralPropertiesEditor(m_frame);
            m_ControlDescriptorEditor = new DeployControlDescriptorEditor(m_frame, m_groupsList);
        }
        else {
            System.err.println("Invalid Editor type.  Choose RUNTIME_EDITOR or DEPLOYMENT_EDITOR");
        }

        m_ACLEditor = new ACLEditor(m_frame, m_groupsList);
        m_PropertiesEditor = new EnvironmentPropertiesEditor(m_frame);

        layoutWindow();
    }
    /**
     * This constructor takes no groups List.
     **/
    public DeploymentDescriptorEditor(JFrame parent, int editorType) {
        m_frame = parent;

        m_groupsList = new Vector();

        if (editorType == RUNTIME_EDITOR) {
            m_GeneralPropertiesEditor = new RuntimeGeneralPropertiesEditor(m_frame);
            m_ControlDescriptorEditor = new RuntimeControlDescriptorEditor(m_frame, m_groupsList);
        }
        else if (editorType == DEPLOYMENT_EDITOR) {
            m_GeneralPropertiesEditor = new DeployGeneralPropertiesEditor(m_frame);
            m_ControlDescriptorEditor = new DeployControlDescriptorEditor(m_frame, m_groupsList);
        }
        else {
            System.err.println("Invalid Editor type.  Choose RUNTIME_EDITOR or DEPLOYMENT_EDITOR");
        }

        m_ACLEditor = new ACLEditor(m_frame, m_groupsList);
        m_PropertiesEditor = new EnvironmentPropertiesEditor(m_frame);

        layoutWindow();
    }

    /**
     * Tabs added here come after the four built-in tabs.
     */
    public void addTab(String name, JComponent panel, String toolTipText) {
        m_TabbedPane.addTab(name, null, panel, toolTipText);
    }

    public void setDirty(boolean dirty) {
        _isDirty = dirty;
    }

    /**
     * Dirty if the flag is set or any of the general, control, environment or ACL editors is dirty.
     */
    public boolean isDirty() {
        if (_isDirty) {
            return true;
        }
        if ((m_ControlDescriptorEditor.isDirty() == true) ||
                (m_PropertiesEditor.isDirty() == true) ||
                (m_ACLEditor.isDirty() == true) ||
                (m_GeneralPropertiesEditor.isDirty() == true)) {
            return true;
        }
        return false;
    }

    /**
     * Hands the new vector itself to the control and ACL editors, keeping them on one shared list.
     */
    public void setGroupsList(Vector groups)
    {
        m_groupsList = groups;
        m_ControlDescriptorEditor.setGroupsList(m_groupsList);
        m_ACLEditor.setGroupsList(m_groupsList);
    }

    /**
     * The shared ToolTipManager is application-wide, so this switches tooltips on for every
     * component, not only this editor.
     */
    public void turnOnToolTips() {
        ToolTipManager.sharedInstance().setEnabled(true);
    }

    public void turnOffToolTips() {
        ToolTipManager.sharedInstance().setEnabled(false);
    }

    public boolean areToolTipsEnabled() {
        return ToolTipManager.sharedInstance().isEnabled();
    }



    private void layoutWindow() {

        setLayout(new BorderLayout());
        add("Center", makeTabbedPane());

    }

    private JComponent makeTabbedPane() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(6,6,6,6));

        m_TabbedPane = new JTabbedPane();

        // Inserting at 0 and then 1 into the empty pane puts general first and control second;
        // environment and access control are then appended at 2 and 3.
        m_TabbedPane.insertTab(ResourceUtil.getString("General Attributes Tab"), null,
					    new JScrollPane(m_GeneralPropertiesEditor), ResourceUtil.getString("Tooltip General Attributes Tab"),
					    GENERAL_ATTRIBUTES_INDEX);

        m_TabbedPane.insertTab(ResourceUtil.getString("Control Descriptors Tab"), null,
            new JScrollPane(m_ControlDescriptorEditor),
            ResourceUtil.getString("Tooltip Control Descriptors Tab"),
            CONTROL_DESCRIPTORS_INDEX);

        m_TabbedPane.addTab(ResourceUtil.getString("Environment Tab"), null,
            new JScrollPane(m_PropertiesEditor), ResourceUtil.getString("Tooltip Environment Properties Tab"));

        m_TabbedPane.addTab(ResourceUtil.getString("Access Control Tab"), null,
            new JScrollPane(m_ACLEditor), ResourceUtil.getString("Tooltip ACL Tab"));

        m_TabbedPane.setSelectedIndex(GENERAL_ATTRIBUTES_INDEX);
        panel.add("Center", m_TabbedPane);
        return panel;
    }

    /**
     * Gathers the sub-editors' contents into one descriptor. Open table edits are committed first
     * so typed values are included. If the general editor returns null, the other parts are not
     * saved and null is returned. setPristinePageState is passed to each sub-editor and, when
     * true, also clears this editor's own flag.
     */
    public EBDeploymentDescriptor save(boolean setPristinePageState){
        EBAccessControlEntry[] accessControlEntries;
        EBControlDescriptor[] controlDescriptors;
        Properties environmentProperties;

        stopAllCellEditing();

        // The general editor creates the descriptor object that the other parts are attached to.
        EBDeploymentDescriptor dd = m_GeneralPropertiesEditor.save(setPristinePageState);

        if ( dd != null ) {

            environmentProperties = m_PropertiesEditor.save(setPristinePageState);

            dd.setEnvironmentProperties(environmentProperties);

            controlDescriptors = m_ControlDescriptorEditor.save(setPristinePageState);

            dd.setControlDescriptors(controlDescriptors);

            accessControlEntries = m_ACLEditor.save(setPristinePageState);

            dd.setAccessControlEntries(accessControlEntries);

            if ( setPristinePageState )
                _isDirty = false;
        }
        return dd;
    }
    /**
     * Gives each part of the descriptor to its sub-editor and then shows the general tab.
     * Sub-editors can call isLoading during this to tell loading apart from user edits.
     */
    public void load(EBDeploymentDescriptor dd){
        EBAccessControlEntry[] accessControlEntries;
        EBControlDescriptor[] controlDescriptors;
        Properties environmentProperties;

        stopAllCellEditing();

        s_isLoading = true;

        m_DeploymentDescriptor = dd;

        m_editableMethods = dd.getEBMethods();

        m_GeneralPropertiesEditor.load(dd);

        environmentProperties = dd.getEnvironmentProperties();
        m_PropertiesEditor.load(environmentProperties);
        accessControlEntries = dd.getAccessControlEntries();
        m_ACLEditor.load(accessControlEntries, m_editableMethods);
        controlDescriptors = dd.getControlDescriptors();
        // Control descriptors are edited differently for entity beans, so the descriptor's type is
        // passed along.
        m_ControlDescriptorEditor.load(m_editableMethods, controlDescriptors, dd instanceof EBEntityDescriptor);

        m_TabbedPane.setSelectedIndex(GENERAL_ATTRIBUTES_INDEX);

        s_isLoading = false;
    }

    /**
     * Commits any cell being edited in the control and environment tables. getCellEditor is null
     * when no cell is being edited.
     */
    private void stopAllCellEditing() {
        CellEditor cellEditor = null;
        cellEditor = m_ControlDescriptorEditor.tableView.getCellEditor();
        if (cellEditor != null)
            cellEditor.stopCellEditing();
        cellEditor = m_PropertiesEditor.m_TableView.getCellEditor();
        if (cellEditor != null)
            cellEditor.stopCellEditing();
    }

    /**
     * Lets the sub-editors in this package check whether a load is in progress.
     */
    protected static boolean isLoading() {
        return DeploymentDescriptorEditor.s_isLoading;
    }
}
