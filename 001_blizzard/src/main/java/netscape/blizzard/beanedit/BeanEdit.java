/*
 * A Swing frame for editing EB deployment descriptors. Each menu item carries a small action that
 * calls back into the frame. Loading goes through BeanEngine into the DeploymentDescriptorEditor,
 * and saving asks that editor for a descriptor and hands it to BeanEngine to write. The fields
 * m_File, m_FileType and m_isFileLoaded decide whether Save asks for a file name and whether
 * closing, New, Open, Import or Quit first offer to save. initLayout must run before any menu
 * helper, because those helpers walk m_menuBar; main also adds the Deployment tab and then loads a
 * file or disables the editor.
 */
package netscape.blizzard.beanedit;

import com.kivasoft.IContext;
import com.kivasoft.eb.EBDeploymentDescriptor;
import com.kivasoft.eb.EBPropertiesUtil;
import com.kivasoft.types.GUID;
import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.Vector;

import netscape.blizzard.util.Diagnostics;
import netscape.naf.util.Localize;

/**
 * 
 * Bean descriptor editor for Blizzard EB deployment descriptors. Offers
 * new, open, save, import and export functions.
 * 
 * 
 */
public class BeanEdit
    extends JFrame
    implements IBeanCallback {
  /**
   * Only gates the trace print in save.
   */
  private boolean m_debug = Diagnostics.isEnabled(this);

  private IContext m_ctx;

  /**
   * The editor panel that holds the descriptor; load, save, the dirty check and the tooltip state
   * all go through it.
   */
  private DeploymentDescriptorEditor dde;
  private BeaneditMetaUtil metaUtil;

  EBPropertiesUtil ebPropertiesUtil = new EBPropertiesUtil(BeanClassLoader.getSharedInstance());

  /**
   * Kept as a field so ToggleToolTipAction can relabel it.
   */
  JMenuItem m_tooltipsMenuItem;

  /** Path of the current file; null while the descriptor has not been saved */
  protected String m_File;
  /**
   * Format of the current file, set by load from BeanEngine and by save; saveFile reads it to
   * decide whether to ask for a new name.
   */
  private String m_FileType;
  /**
   * Set to true by setFile, including for a new untitled descriptor, and never reset here; the
   * close, New, Open, Import and Quit paths offer to save only once it is true.
   */
  boolean m_isFileLoaded = false;

  /**
   * Set by main; it decides whether closing or Quit exits the JVM or only hides the frame.
   */
  boolean startedAsApplication = false;
  /**
   * Resolved when the class initializes; HelpAction runs it as the program that opens the help
   * page.
   */
  static final String BROWSERBINNM = getString("Browser Binary");
  private JMenuBar m_menuBar;

  /**
   * Groups fetched from the shared meta utility; they are passed to the editor when it is built.
   */
  private Vector m_groupsList;
  private Vector m_usersList;

  private boolean m_isLoading;

  /** The Deployment tab of the standalone editor; it shows what its programs write */
  private DeployPanel m_deployPanel;

  /**
   * The groups are fetched before the editor is built because the editor takes them. No menu bar
   * exists yet, so initLayout must follow before any menu helper is used.
   */
  public BeanEdit() {
    super(Localize.getString("beanedit", "BeanEdit_Untitled"));
    metaUtil = BeaneditMetaUtil.getSharedInstance();
    m_groupsList = metaUtil.getAllGroups();
    dde = new DeploymentDescriptorEditor(this, m_groupsList, DeploymentDescriptorEditor.DEPLOYMENT_EDITOR);
  }

  public void initLayout() {
    m_menuBar = makeMenuBar();
    // Every item is enabled first, and enableInitialMenubar then turns the save and export items
    // back off; in the other order they would stay enabled.
    setEnabledMenus(true);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add("Center", dde);
    setJMenuBar(m_menuBar);
    enableInitialMenubar();
    UIFactory.setEnabledTree(this, true);
    addWindowListeners();
    pack();
  }

  public void startedAsApplication() {
    startedAsApplication = true;
  }

  public DeploymentDescriptorEditor getDDEditor() {
    return dde;
  }

  /**
   * Used when no file is open at start-up: the editor's components are disabled and only New,
   * Open, Import, Quit and Help stay usable.
   */
  public void initialDisable() {
    UIFactory.setEnabledTree(dde, false);
    enableInitialMenubar();
  }

  /**
   * Labels come from getString, and setEnabledMenu finds items by that same text, so both sides
   * must use the same resource keys.
   */
  private JMenuBar makeMenuBar() {
    JMenuItem jmi;

    JMenu fileMenu = new JMenu(getString("File"));
    fileMenu.setMnemonic('f');

    {
      jmi = new JMenuItem(getString("New Descriptor"), 'n');
      jmi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));
      jmi.addActionListener(new NewFileAction(this));
      fileMenu.add(jmi);
    }

    {
      jmi = new JMenuItem(getString("Open Descriptor"), 'o');
      jmi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
      jmi.addActionListener(new OpenFileAction(this));
      fileMenu.add(jmi);
    }

    fileMenu.addSeparator();

    {
      jmi = new JMenuItem(getString("Save Descriptor"), 's');
      jmi.addActionListener(new SaveFileAction(this));
      jmi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
      fileMenu.add(jmi);
    }

    {
      jmi = new JMenuItem(getString("Save Descriptor As"), 'a');
      jmi.addActionListener(new SaveAsFileAction(this));
      fileMenu.add(jmi);
    }

    fileMenu.addSeparator();
    {
      jmi = new JMenuItem(getString("Import Javax Descriptor"), 'i');
      jmi.addActionListener(new ImportFileAction(this));
      fileMenu.add(jmi);
    }

    {
      jmi = new JMenuItem(getString("Export Javax Descriptor"), 'e');
      jmi.addActionListener(new ExportFileAction(this));
      fileMenu.add(jmi);
    }

    fileMenu.addSeparator();

    {
      jmi = new JMenuItem(getString("Quit"), 'q');
      jmi.addActionListener(new QuitAction(this));
      jmi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK));
      fileMenu.add(jmi);
    }

    JMenu helpMenu = new JMenu(getString("Help Menu"));
    helpMenu.setMnemonic('h');

    {
      jmi = new JMenuItem(getString("Help Item"), 'h');
      jmi.addActionListener(new HelpAction(this));
      jmi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
      helpMenu.add(jmi);
    }

    {
      // The label names what the item will do next; ToggleToolTipAction swaps it on each use.
      m_tooltipsMenuItem = new JMenuItem(getString("Tool Tips Off"), 't');
      m_tooltipsMenuItem.addActionListener(new ToggleToolTipAction(this));
      m_tooltipsMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_MASK));
      helpMenu.add(m_tooltipsMenuItem);
    }

    JMenuBar menuBar = new JMenuBar();
    menuBar.add(fileMenu);
    menuBar.add(helpMenu);

    return menuBar;
  }

  /**
   * Items are matched by label. If a resource is missing, getString returns the same marker text
   * for every missing key, so every item carrying that marker is disabled together.
   */
  public void enableInitialMenubar() {
    setEnabledMenu(getString("Save Descriptor"), false);
    setEnabledMenu(getString("Save Descriptor As"), false);
    setEnabledMenu(getString("Export Javax Descriptor"), false);
  }

  /**
   * Asks for a name unless there is a current file name whose type is the properties format, and
   * writes in that format. If the dialog is cancelled, the cursor is restored and null is
   * returned; promptForSave treats null as a failed save.
   */
  public EBDeploymentDescriptor saveFile() {
    String fileName = m_File;
    String fileType = m_FileType;
    if (fileName == null || fileType != "PropertiesFile") {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      requestFocus();

      fileType = "PropertiesFile";
      fileName = showFileDialog(getString("Save File Dialog Title"), FileDialog.SAVE, fileType);
      if (fileName == null) {
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return null;
      }
    }

    EBDeploymentDescriptor dd = save(fileName, fileType);
    setFile(fileName);
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

    return dd;
  }

  /**
   * Loads the given file into the editor.
   */
  public boolean load(String fileName) {
    // If BeanEngine cannot read the file, false is returned before the editor, menus or file name
    // are touched. On success the whole frame and every menu item are enabled, so Save and Export
    // become usable.
    BeanEngine se = new BeanEngine(this);
    if (!se.load(fileName)) {
      return false;
    }

    m_FileType = se.getFileType();

    dde.load(se._dd);
    UIFactory.setEnabledTree(this, true);
    setEnabledMenus(true);

    setFile(fileName);
    return true;
  }

  public void showErrorDialog(String msg, String title) {
    AmphiDialog.showInfoDialog(msg, title, JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Text reaches the Deployment tab's output pane only after main has created that panel; before
   * that it is dropped.
   */
  public void appendText(String text) {
    if (m_deployPanel != null) {
      m_deployPanel.m_outputPane.appendText(text);
    }
  }

  public void addProcessToOutput(Process p) {
  }

  /**
   * Prints a stack trace to standard error and answers yes without showing a dialog.
   */
  public boolean askYesNo(String msg, String title) {
    System.err.println("BeanEdit.askYesNo");
    Thread.dumpStack();
    System.err.println("^^^^^^^^^^^^^^^^^^^^^^^^");
    return true;
  }

  /**
   * A clean editor yields NO_OPTION, so callers go ahead without a prompt; otherwise the answer
   * from the confirm dialog is returned.
   */
  protected int queryForSave() {
    if (dde.isDirty() == false) {
      return JOptionPane.NO_OPTION;
    }

    return AmphiDialog.showConfirmDialog(getString("Want Save"));
  }

  /**
   * Returns true when the caller may go on. No goes on without saving and Cancel stops. Any other
   * answer saves through saveFile and stops if that returns null, for example when the file dialog
   * is cancelled.
   */
  public boolean promptForSave() {
    switch (queryForSave()) {
    case JOptionPane.NO_OPTION:
      return true;
    case JOptionPane.CANCEL_OPTION:
      return false;
    default:
      if (saveFile() == null) {
        return false;
      }
      return true;
    }
  }

  /**
   * The editor builds the descriptor (save(true)), and BeanEngine writes it in the given format. A
   * null descriptor shows an error but still falls through to record the type and return null; an
   * IOException shows the same error and returns null without changing m_FileType.
   */
  public EBDeploymentDescriptor save(String fileName, String fileType) {
    if (m_debug) {
      System.out.println("BeanEdit.save (" + fileName + ", " + fileType + ")");
    }
    EBDeploymentDescriptor dd = null;

    try {
      dd = dde.save(true);
      if (dd == null) {
        showErrorDialog(Localize.getString("beanedit", "FileNotSaved"),
            Localize.getString("beanedit", "Save_File_Dialog_Title"));
      } else {
        BeanEngine se = new BeanEngine(this);
        se.save(dd, fileName, fileType);
      }
    } catch (IOException ex) {
      ex.printStackTrace(System.out);
      showErrorDialog(Localize.getString("beanedit", "FileNotSaved"),
          Localize.getString("beanedit", "Save_File_Dialog_Title"));
      return null;
    }

    m_FileType = fileType;
    return dd;
  }

  private void addWindowListeners() {
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE); // the listener hides or exits
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        // Cancel in the save prompt keeps the window open.
        if (m_isFileLoaded) {
          if (!promptForSave()) {
            return;
          }
        }

        if (startedAsApplication) {
          System.exit(0);
        } else {
          setVisible(false);
        }
      }
    });
  }

  private String showFileDialog(String title, int mode, String ext) {
    return AmphiDialog.showFileDialog(this, title, mode, ext);
  }

  private String showFileDialog(String title, int mode, String ext, String nameToUse) {
    return AmphiDialog.showFileDialog(this, title, mode, ext, nameToUse);
  }

  /**
   * Get the menu item in menus based on its text
   */
  private JMenuItem getMenuItem(String menuItemText) {
    for (int i = 0, n = m_menuBar.getMenuCount(); i < n; i++) {
      JMenu menu = m_menuBar.getMenu(i);
      for (int j = 0, menuItemCount = menu.getItemCount(); j < menuItemCount; j++) {
        JMenuItem jmi = menu.getItem(j);
        if (jmi != null && menuItemText.equals(jmi.getText())) {
          return jmi;
        }
      }
    }
    return null;
  }

  /**
   * Set the enable/disable state of the menu items in menus based on their text
   * 
   * @param enabled true to enable, false to disable
   */
  private void setEnabledMenu(String menuItemText, boolean enabled) {
    for (int i = 0, n = m_menuBar.getMenuCount(); i < n; i++) {
      JMenu menu = m_menuBar.getMenu(i);
      for (int j = 0, menuItemCount = menu.getItemCount(); j < menuItemCount; j++) {
        JMenuItem jmi = menu.getItem(j);
        if (jmi != null && menuItemText.equals(jmi.getText())) {
          jmi.setEnabled(enabled);
        }
      }
    }
  }

  private void setEnabledMenus(boolean enabled) {
    for (int i = 0, n = m_menuBar.getMenuCount(); i < n; i++) {
      JMenu menu = m_menuBar.getMenu(i);
      for (int j = 0, menuItemCount = menu.getItemCount(); j < menuItemCount; j++) {
        if (menu.getItem(j) != null) { // null for a separator
          menu.getItem(j).setEnabled(enabled);
        }
      }
    }
  }

  /**
   * Takes the text after the last separator of either kind. For example, "/home/x/bean.properties"
   * gives idx1 = 7 and idx2 = -1, so the result is "bean.properties". With no separator, idx is -1
   * and the whole string is returned.
   */
  private String getFileNameFromAbsolute(String str) {
    int idx1 = str.lastIndexOf("/");
    int idx2 = str.lastIndexOf("\\");
    int idx = 0;

    if (idx2 > idx1) {
      idx = idx2;
    } else {
      idx = idx1;
    }
    return str.substring(idx + 1, str.length());
  }

  /**
   * A null name shows the literal "Untitled" in the title and still marks a file as loaded.
   */
  public void setFile(String fileName) {
    m_File = fileName;
    String title = null;

    if (fileName == null) {
      title = "Untitled";
    } else {
      title = getFileNameFromAbsolute(fileName);
    }
    m_isFileLoaded = true;
    setTitle(Localize.formatString("beanedit", "BeanEdit_Title", title));
  }

  // looks up a resource string, returning a marker text when it is missing
  protected static String getString(String key) {
    String str = ResourceUtil.getString(key);
    if (str == null) {
      return "ERROR STRING NOT FOUND";
    } else {
      return str;
    }
  }

  /**
   * The image path is relative to the working directory and the position is fixed; the caller
   * hides the window.
   */
  public static JWindow showSplashScreen() {
    JWindow splash = new JWindow();
    JLabel offScreenLabel = null;

    ImageIcon splashIcon = new ImageIcon("images/EJBDDsplash.gif");
    offScreenLabel = new JLabel(splashIcon);
    splash.getContentPane().add(offScreenLabel);
    splash.pack();
    splash.setLocation(365, 250);
    splash.setVisible(true);
    return splash;
  }

  /**
   * The splash appears before the look and feel is set and the frame is built, and it is hidden
   * only just before the frame is shown.
   */
  public static void main(String[] args) {
    Component splashWindow = showSplashScreen();

    try {
      UIManager
          .setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (Exception ex) {
      System.err.println("Couldn't use the system look and feel: " + ex);
    }

    final BeanEdit f = new BeanEdit();
    f.initLayout();
    // The panel is stored in m_deployPanel so that appendText can reach its output pane.
    f.dde.addTab(getString("Deployment Tab Name"), f.m_deployPanel = new DeployPanel(f.dde, f),
        getString("Deployment Tab Tooltip"));
    UIFactory.setFontSize(f);

    // Only the first argument is used; a failed load leaves the editor disabled, as when no
    // argument is given.
    if (args.length > 0) {
      if (!f.load(args[0])) {
        f.initialDisable();
      }
    } else {
      f.initialDisable();
    }

    f.startedAsApplication();

    f.setSize(770, 475);
    f.setLocation(200, 170);
    splashWindow.setVisible(false);
    f.setVisible(true);
  }

  /**
   * Goes through saveFile, so the file dialog appears only when there is no usable current
   * properties file.
   */
  static class SaveFileAction
      extends AbstractAction {
    private BeanEdit owner;

    public void actionPerformed(ActionEvent e) {
      owner.saveFile();
    }

    SaveFileAction(BeanEdit owner) {
      super();
      this.owner = owner;
    }
  }

  static class HelpAction
      extends AbstractAction {
    private BeanEdit owner;

    public void actionPerformed(ActionEvent e) {
      try {
        // The command is passed as an array, so a space in the browser path or help page does not
        // split the arguments. Any failure is shown in an info dialog.
        Runtime.getRuntime().exec(
            new String[] {BeanEdit.BROWSERBINNM, ResourceUtil.getString("General Help Page")});
      } catch (Exception ex) {
        AmphiDialog.showInfoDialog("Failed to exec " + BeanEdit.BROWSERBINNM + ": " + ex.getMessage(), "BeanEdit");
      }
    }

    HelpAction(BeanEdit owner) {
      super();
      this.owner = owner;
    }
  }

  /**
   * Follows the same load path as Open, but the dialog is filtered for .ser; BeanEngine reports
   * the format. The result of load is ignored, and a failed load leaves the editor as it was.
   */
  static class ImportFileAction
      extends AbstractAction {
    private BeanEdit owner;

    public void actionPerformed(ActionEvent e) {
      if (owner.m_isFileLoaded) {
        if (!owner.promptForSave()) {
          return;
        }
      }

      String fileName = owner.showFileDialog(getString("Open File Dialog Title"), FileDialog.LOAD, "*.ser",
          ".ser");
      if (fileName == null) {
        return;
      }

      owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      owner.load(fileName);
      owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    ImportFileAction(BeanEdit owner) {
      super();
      this.owner = owner;
    }
  }

  /**
   * Writes in the "DeploymentDescriptor" format and makes that file the current one. Because save
   * records that type, a later Save asks for a properties file name again. No save prompt comes
   * first.
   */
  static class ExportFileAction
      extends AbstractAction {
    private BeanEdit owner;

    public void actionPerformed(ActionEvent e) {
      String fileType = "DeploymentDescriptor";
      String fileName = owner
          .showFileDialog(getString("Save File Dialog Title"), FileDialog.SAVE, fileType, ".ser");
      if (fileName == null) {
        return;
      }

      owner.save(fileName, fileType);
      owner.setFile(fileName);
    }

    ExportFileAction(BeanEdit owner) {
      super();
      this.owner = owner;
    }
  }

  /**
   * The editor's current tooltip state decides which way to switch, and the label then names the
   * opposite action.
   */
  static class ToggleToolTipAction
      extends AbstractAction {
    private BeanEdit owner;

    public void actionPerformed(ActionEvent e) {
      if (owner.dde.areToolTipsEnabled()) {
        owner.dde.turnOffToolTips();
        owner.m_tooltipsMenuItem.setText(getString("Tool Tips On"));
      } else {
        owner.dde.turnOnToolTips();
        owner.m_tooltipsMenuItem.setText(getString("Tool Tips Off"));
      }
    }

    ToggleToolTipAction(BeanEdit owner) {
      super();
      this.owner = owner;
    }
  }

  /**
   * Always asks for a name and writes the properties format; after this, Save writes to that file
   * without asking.
   */
  static class SaveAsFileAction
      extends AbstractAction {
    private BeanEdit owner;

    public void actionPerformed(ActionEvent e) {
      String fileType = "PropertiesFile";
      String fileName = owner
          .showFileDialog(getString("Save File Dialog Title"), FileDialog.SAVE, fileType, ".properties");
      if (fileName == null) {
        return;
      }

      owner.save(fileName, fileType);
      owner.setFile(fileName);
    }

    SaveAsFileAction(BeanEdit owner) {
      super();
      this.owner = owner;
    }
  }

  /**
   * Runs the usual save prompt, then a dialog seeded with a freshly generated GUID.
   */
  static class NewFileAction
      extends AbstractAction {
    private BeanEdit owner;

    public void actionPerformed(ActionEvent e) {
      if (owner.m_isFileLoaded) {
        if (!owner.promptForSave()) {
          return;
        }
      }

      NewDeploymentDescriptorDialog ddd = new NewDeploymentDescriptorDialog(owner, owner.metaUtil.generateGUID());
      ddd.showOverPanel(owner);
      Class remoteCl = ddd.getRemoteClass();
      Class homeCl = ddd.getHomeClass();
      Class implCl = ddd.getImplementationClass();
      GUID newGuid = ddd.getGUID();

      // A null remote class counts as a cancelled dialog, and nothing changes.
      if (remoteCl == null) {
        return;
      }

      owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      EBDeploymentDescriptor newDD = DDUtils.makeDefaultEBDeploymentDescriptor(remoteCl, homeCl, implCl, newGuid);
      UIFactory.setEnabledTree(owner, true);
      owner.dde.load(newDD);
      // With no file name, the next Save asks for one; setFile(null) sets the "Untitled" title and
      // the loaded flag.
      owner.m_File = null;
      owner.setEnabledMenus(true);
      owner.setFile(null);
      owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    NewFileAction(BeanEdit owner) {
      super();
      this.owner = owner;
    }
  }

  /**
   * The dialog title is the fixed text "Open", and the dialog is filtered for the properties
   * format.
   */
  static class OpenFileAction
      extends AbstractAction {
    private BeanEdit owner;

    public void actionPerformed(ActionEvent e) {
      if (owner.m_isFileLoaded == true) {
        if (owner.promptForSave() == false) {
          return;
        }
      }

      String fileName = owner.showFileDialog("Open", FileDialog.LOAD, "PropertiesFile");
      if (fileName == null) {
        return;
      }

      owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      owner.load(fileName);
      owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    OpenFileAction(BeanEdit owner) {
      super();
      this.owner = owner;
    }
  }

  /**
   * Follows the same steps as closing the window: offer to save if a file is loaded, then exit or
   * hide depending on how the editor was started.
   */
  static class QuitAction
      extends AbstractAction {
    private BeanEdit owner;

    public void actionPerformed(ActionEvent e) {
      if (owner.m_isFileLoaded) {
        if (!owner.promptForSave()) {
          return;
        }
      }

      if (owner.startedAsApplication) {
        System.exit(0);
      } else {
        owner.setVisible(false);
      }
    }

    QuitAction(BeanEdit owner) {
      super();
      this.owner = owner;
    }
  }
}
