/*
 * Shows an NtvModel's tree of named, typed nodes in a scrolling JTree and edits it through modal
 * dialogs. setModel installs the model's tree model, and modelChanged reinstalls it when the model
 * swaps trees. canPerformAction decides from the current selection which of add, edit, delete and
 * print apply. performAction then builds the property dialog from the ntvProp.spr sprocket,
 * validates the typed name and value, and applies them through the model's add and remove or the
 * node's setVal and rename, marking the model dirty after an edit. NtvCellRenderer draws each
 * node, and selection changes are reported to the Workspace.
 */
package netscape.blizzard.ntvEditor;

import com.netscape.server.servlet.extension.NASVector;
import com.netscape.server.servlet.extension.OrderedHash;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import netscape.blizzard.IResourceModel;
import netscape.blizzard.ResourceViewImpl;
import netscape.blizzard.util.Dialogs;
import netscape.blizzard.util.GUI;
import netscape.blizzard.util.Printer;
import netscape.naf.sprocket.MarginLayout;
import netscape.naf.sprocket.SprocketTree;
import netscape.naf.util.Localize;
import netscape.naf.util.Notification;
import netscape.naf.util.NotificationCenter;
import netscape.naf.ws.ITool;
import netscape.naf.ws.IView;
import netscape.naf.ws.Workspace;

public class NtvEditor extends ResourceViewImpl
implements ChangeListener, TreeSelectionListener {

    /**
     * Wraps _treeView; getComponent hands it to the workspace, and it is what receives focus.
     */
    JScrollPane _sp;
    /**
     * Set only by setModel, while modelChanged and the add, edit and delete actions dereference
     * it, so setModel must run before them.
     */
    NtvModel _model;
    JTree _treeView;
    String _title;
    
    /**
     * Keeps the add dialog's value field in step with the chosen type: list and string-array types
     * disable the field and grey it, and any other type re-enables it with the normal window
     * background.
     */
    class TypeListener implements ItemListener
    {
        JTextField _valueTxt;
        public TypeListener(JTextField valueTxt)
        {
            super();
            _valueTxt = valueTxt;
        }
        public void itemStateChanged(ItemEvent e)
        {
            // The combo's items are TYPESTR strings, so the cast holds; a change fires once for
            // the item deselected and once for the one selected, and the field ends up matching
            // the last item reported.
            String type = (String)e.getItem();
            // types at index 5 and 6 take no value
            if (type.equals(NtvNode.TYPESTR[NtvNode.TYPE_LIST]) ||
                type.equals(NtvNode.TYPESTR[NtvNode.TYPE_STRINGARRAY])) {
                _valueTxt.setBackground(SystemColor.text);
                _valueTxt.setEnabled(false);
            }
            else {
                _valueTxt.setBackground(SystemColor.window);
                _valueTxt.setEnabled(true);
            }
        }
    }

    boolean documentChanged = false;

    /**
     * Builds the view without a model, so the tree stays empty until setModel supplies the
     * NtvModel's tree.
     */
    public NtvEditor() {
        super();
        _treeView = new JTree();
        _treeView.setCellRenderer(new NtvCellRenderer());
        _sp = new JScrollPane(_treeView);
        _title = Localize.getString("ntv", "toolTitle");
        // Each selection change reaches valueChanged, which forwards it to the Workspace.
        _treeView.getSelectionModel().addTreeSelectionListener(this);        
    }

    /**
     * Observers this view registered for the previous model are dropped first, so the old model
     * stops reaching modelChanged. The cast accepts only an NtvModel, and super.setModel runs
     * last, after the JTree already shows the new tree.
     */
    public void setModel(IResourceModel model) {
        if (_model != null) {
            NotificationCenter.getSharedInstance().removeObserverBySender(this,_model);
        }
        _model= (NtvModel)model;
        _treeView.setModel(_model._tree);
        super.setModel(model);
    }

    public void modelChanged(Notification n) {
        // Check to see if the toplevel tree model has changed
        if (_model._tree != _treeView.getModel()) {
            // Reinstalled only when the model replaced its tree object, because JTree.setModel
            // also discards the tree's expansion state.
            _treeView.setModel(_model._tree);
        }
    }

    public void initWithName(String name) {
    }

    /**
     * Implemented to remove view from notification center.
     */
    public void uninit() {
        // Drops every registration of this view, across all senders, before the superclass
        // teardown.
        NotificationCenter.getSharedInstance().removeObserver(this);
        super.uninit();
    }

    boolean selectionExists()
    { 
        if (_treeView.getSelectionPath() == null) {
            return false;
        }
        else {
            return true;
        }
    }
    
    /**
     * add needs exactly one selected node that accepts children; edit needs exactly one non-root
     * node; delete needs at least one selection whose lead path is not the root; print is always
     * allowed. Any other op is decided by the superclass.
     */
    public boolean canPerformAction(String op)
    {
        if (op.equals("add")) {
            if (_treeView.getSelectionCount() != 1) {
                return false;
            }
            NtvNode sel = (NtvNode)_treeView.getSelectionPath().getLastPathComponent();
            if (sel.getAllowsChildren()) {
                return true;
            }
            else {
                return false;
            }
        }
        else if (op.equals("edit")) {
            if (_treeView.getSelectionCount() != 1) {
                return false;
            }
            NtvNode sel = (NtvNode)_treeView.getSelectionPath().getLastPathComponent();
            if (sel.isRoot()) {
                return false;
            }
            else {
                return true;
            }
        }
        else if (op.equals("delete")) {
            if (_treeView.getSelectionCount() == 0) {
                return false;
            }
            // Only the lead path is checked here; performAction skips the root itself, so a
            // multi-selection that includes the root still deletes the other nodes.
            NtvNode sel = (NtvNode)_treeView.getSelectionPath().getLastPathComponent();
            if (sel.isRoot()) {
                return false;
            }
            else {
                return true;
            }
        }
        else if (op.equals("print")) {
            return true;
        }
        return super.canPerformAction(op); 
    }

    public void performAction(String op, Object data)
    {    
        if (op.equals("edit")) {
            boolean modified = false;
            TreePath selPath;
            selPath = _treeView.getSelectionPath();
            NtvNode previous = (NtvNode)selPath.getLastPathComponent();

            // The combo is registered as the "type" instance before the sprocket loads, so the
            // ntvProp.spr layout places this combo; the name and value fields are created by the
            // sprocket and fetched afterwards.
            JComboBox typeCombo = new JComboBox(NtvNode.TYPESTR);
            Container parent = new JPanel();
            parent.setLayout(new MarginLayout());
            SprocketTree tree = new SprocketTree();
            tree.setContainer(parent);
            tree.addInstance("type",typeCombo);
            Workspace.getSharedInstance().getSprocketNamed("netscape.blizzard.ntvEditor",
                                                        "ntvProp.spr", tree);
            JTextField nameTxt = (JTextField)tree.getInstance("name");
            JTextField valueTxt = (JTextField)tree.getInstance("value");

            // The name can only be edited for entries of a hash
            nameTxt.setText(previous.getName());
            // Only entries whose parent is an OrderedHash can be renamed; a NASVector entry keeps
            // its name, and the field is greyed.
            nameTxt.setEnabled(previous._parent instanceof OrderedHash);
            if ((previous._parent instanceof NASVector)) {
                // indicate non-editable field
                nameTxt.setBackground(SystemColor.text);
            }
            valueTxt.setText(previous.getValueAsString(false));
            valueTxt.setColumns(40);
            // Disallow value editing on hash/vector
            valueTxt.setEnabled(!previous.getAllowsChildren());
            if (previous.getAllowsChildren()) {
                // indicate non-editable field
                valueTxt.setBackground(SystemColor.text);
            }
            // The type is shown but cannot change on edit.
            typeCombo.setEnabled(false);
            typeCombo.setSelectedItem(previous.getTypeStr());

            // Only result 0 applies changes; any other result leaves the node untouched.
            switch (Dialogs.dialogOKCancel(Localize.getString("ntv","dlgEdit"),parent))
            {
            case 0:
                String newName = nameTxt.getText().trim();                
                // The name is checked before anything is written, so a rejected name leaves both
                // name and value as they were; an empty name, or one a sibling already uses, is
                // refused.
                if (nameTxt.isEnabled() && !newName.equals(previous.getName())) {
                    // something has actually changed
                    // verify new name
                    if (newName.length() == 0) {
                        Dialogs.dialogOK(Localize.getString("ntv","dlgEdit"),Localize.getString("ntv","msgInvalidName"));
                        return;
                    }
                    if (previous.isSibling(newName)) {
                        Dialogs.dialogOK(Localize.getString("ntv","dlgEdit"),Localize.getString("ntv","msgDuplicateName"));
                        return;
                    }
                }
                String newVal = valueTxt.getText().trim();                
                // The value is written only when the text differs from its current rendering; if
                // setVal throws, the invalid-value message is shown and the method returns before
                // any rename.
                if (valueTxt.isEnabled() && !newVal.equals(previous.getValueAsString(false)))
                {
                    try {
                        previous.setVal(newVal);
                        modified = true;
                    } catch (Exception e) {
                        Dialogs.dialogOK(Localize.getString("ntv","dlgEdit"),Localize.getString("ntv","msgInvalidVal"));
                        return;
                    }
                }
                if (nameTxt.isEnabled() && !newName.equals(previous.getName())) {
                    // Renaming runs only after the value has been accepted, so a bad value never
                    // leaves a renamed node.
                    previous.rename(previous.getName(),newName);
                    modified = true;
                }
                // The tree model is told of the change, and the model marked dirty, only when
                // something was actually written.
                if (modified) {
                    _model._tree.nodeChanged(previous);
                    _model.setDirty(true);
                    
                }
                break;                
            }
        }

        if (op.equals("add")) {
            JComboBox typeCombo = new JComboBox(NtvNode.TYPESTR);
            NtvNode previous = (NtvNode)_treeView.getSelectionPath().getLastPathComponent();
            Container parent = new JPanel();
            parent.setLayout(new MarginLayout());
            SprocketTree tree = new SprocketTree();
            tree.setContainer(parent);
            tree.addInstance("type",typeCombo);
            Workspace.getSharedInstance().getSprocketNamed("netscape.blizzard.ntvEditor",
                                                        "ntvProp.spr", tree);
            
            JTextField nameTxt = (JTextField)tree.getInstance("name");
            JTextField valueTxt = (JTextField)tree.getInstance("value");
            valueTxt.setColumns(40);
            // Under the root or a list the user picks the name and type, with index 0 preselected
            // and the listener attached afterwards; under any other parent the name comes from
            // getNewChildName and the type is fixed to the string type, both locked.
            if (previous.isRoot() || previous.isList()) {
                typeCombo.setSelectedIndex(0);
                typeCombo.addItemListener(new TypeListener(valueTxt));
            }
            else {
                // The new child gets a generated placeholder name and the first type
                nameTxt.setText(previous.getNewChildName());
                nameTxt.setBackground(SystemColor.text);
                nameTxt.setEnabled(false);                
                typeCombo.setSelectedItem(NtvNode.TYPESTR[NtvNode.TYPE_STRING]);
                typeCombo.setEnabled(false);                
            }

            switch (Dialogs.dialogOKCancel(Localize.getString("ntv","dlgAdd"),parent))
            {
            case 0:
                String newName = nameTxt.getText().trim();
                // Names are checked only where the user typed them; an empty name, or one already
                // used by a child of previous, is refused.
                if (previous.isRoot() || previous.isList())
                {
                    if (newName.length() == 0) {
                        Dialogs.dialogOK(Localize.getString("ntv","dlgAdd"),Localize.getString("ntv","msgInvalidName"));
                        return;
                    }
                    if (previous.isChild(newName)) {
                        Dialogs.dialogOK(Localize.getString("ntv","dlgAdd"),Localize.getString("ntv","msgDuplicateName"));            
                        return;
                    }
                }
                try {
                    // The model receives the type as its display string, and any exception from
                    // add is reported as an invalid value and logged.
                    _model.add(previous, (String)typeCombo.getSelectedItem(),
                               newName,valueTxt.getText().trim());
                } catch (Exception e) {
                    Dialogs.dialogOK(Localize.getString("ntv","dlgAdd"),Localize.getString("ntv","msgInvalidVal"));            
                    e.printStackTrace();
                    return;
                }
                break;
            }
        }

        else if (op.equals("print")) {
            // Print the tree itself, not the viewport.
            new Printer(_treeView,Localize.getString("ntv","toolTitle")).print();
        }
        
        else if (op.equals("delete")) {
  
            // Iterate backwards through the selected paths
            TreePath paths[] = _treeView.getSelectionPaths();
            // Root nodes are skipped, so a selection containing the root removes only its other
            // nodes. This depends on canPerformAction having required a selection, because
            // getSelectionPaths gives null when there is none.
            for (int i=paths.length-1; i>=0; i--) {
                NtvNode node = (NtvNode)paths[i].getLastPathComponent();
                if (!node.isRoot()) {
                    _model.remove(node);
                }
            }
        }
        else {
            // Reached for every op other than add, print and delete.
            super.performAction(op,data);
        }
    }

    public int getWindowType() 
    {
        return 0;
    }
    
    public ImageIcon getWindowIcon()
    {
        return GUI.getImageIcon("ntvfile.gif");
    }

    public Object getContextSensitiveMainMenu()
    {
        // Menus come from the Workspace's property lists for this package: one list for the main
        // menu, and another for the pop-up menu whatever the point.
        return Workspace.getSharedInstance().getPropertyListNamed("netscape.blizzard.ntvEditor", 
                                                                  "NtvEditorMenu");
    }

    public Object getContextSensitiveMenu(Point where)
    {
        return Workspace.getSharedInstance().getPropertyListNamed("netscape.blizzard.ntvEditor", 
                                                                  "NtvEditorPopUpSelMenu");
    }
    
    public ITool[] getContextSensitiveTools()
    {
        return null;
    }
    
    public ITool[] getContextSensitiveStatusTools()
    {
        return null;
    }

    public JComponent getComponent()
    {
        return _sp;
    }

    public Object getSelection()
    {
        // Returns only the lead TreePath, or null when nothing is selected; other selected paths
        // are not included.
        return _treeView.getSelectionPath();
    }    

    public boolean isCloneable() 
    {
        return true;
    }

    public IView cloneView()
    {
        // The clone copies only the title and has no model until setModel is called on it.
        NtvEditor editor = new NtvEditor();
        editor._title = _title;
        return editor;
    }

    public void requestFocus()
    {
        _sp.requestFocus();
    }

    // Document changes mark this view changed and refresh its window title
    public void insertUpdate(DocumentEvent e)
    {
        documentChanged = true;
        Workspace.getSharedInstance().validateWindowTitle(this);
    }

    public void removeUpdate(DocumentEvent e)
    {
        documentChanged = true;
        Workspace.getSharedInstance().validateWindowTitle(this);
    }

    public void changedUpdate(DocumentEvent e)
    {
        documentChanged = true;
        Workspace.getSharedInstance().validateWindowTitle(this);
    }        

    public void stateChanged(ChangeEvent e)
    {
    }

    /**
     * Draws every non-leaf node with folder icons that are loaded from the Workspace images on
     * first use and cached in fields, so each image is fetched once per renderer.
     */
    static class NtvCellRenderer extends DefaultTreeCellRenderer {
        public NtvCellRenderer() {
            super();
        }

        Font normalFont = GUI.getDefaultFont();
        Font boldFont = new Font(normalFont.getName(),Font.BOLD,normalFont.getSize());
        
        ImageIcon dirIcon;
        ImageIcon openDirIcon;
        ImageIcon jarIcon;
        ImageIcon openJarIcon;
        Color backgroundColor;
    
        public Icon getOpenJarIcon() {
            if(openJarIcon == null) {
                openJarIcon = Workspace.getSharedInstance().getImageNamed("netscape.blizzard.images", "openjar.gif");
            }
            return openJarIcon;
        }
    
        public Icon getClosedJarIcon() {
            if(jarIcon == null) {
                jarIcon = Workspace.getSharedInstance().getImageNamed("netscape.blizzard.images", "jar.gif");
            }
            return jarIcon;
        }
    
        public Icon getOpenIcon() {
            if(openDirIcon == null) {
                openDirIcon = Workspace.getSharedInstance().getImageNamed("netscape.blizzard.images", "opendir.gif");
            }
            return openDirIcon;
        }
    
        public Icon getClosedIcon() {
            if(dirIcon == null) {
                dirIcon = Workspace.getSharedInstance().getImageNamed("netscape.blizzard.images", "dir.gif");
            }
            return dirIcon;
        }
    
        public Component getTreeCellRendererComponent(JTree tree,
                                              Object value,
                                              boolean selected,
                                              boolean expanded,
                                              boolean leaf, int row,
                                              boolean hasFocus) {
            // The text comes from the tree's convertValueToText, which for a plain JTree is the
            // node's toString.
            setText(tree.convertValueToText(value, selected, expanded, leaf, row, hasFocus));
            if(selected)
                setForeground(getTextSelectionColor());
            else
                setForeground(getTextNonSelectionColor());
            if(leaf)
                setIcon(getLeafIcon());
            else if(expanded)
                setIcon(getOpenIcon());
            else
                setIcon(getClosedIcon());
            // The superclass reads this field when painting the selection background, and it must
            // be set here because the superclass's getTreeCellRendererComponent is never called.
            super.selected = selected;
            return this;
        }      
    }

    public void valueChanged(TreeSelectionEvent e) {
      // Every selection change, including clearing the selection, is reported to the Workspace.
      Workspace.getSharedInstance().selectionChanged();
    }    

}
