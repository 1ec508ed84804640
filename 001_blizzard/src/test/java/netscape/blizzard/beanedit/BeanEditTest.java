/*
 * Drives the BeanEdit window through its menus, tabs and dialogs, then checks what reaches the
 * descriptor file on disk. Before each test, descriptor() writes cart.properties to a temporary
 * folder; the test starts a window with no file or with that one. groups() puts two principal
 * groups in the registry once for the class, for the run-as and access-control dialogs to list.
 * Actions that open modal dialogs go through choose or Gui.later, so the test thread stays free to
 * answer the dialog; other clicks and edits run through Gui.edt. Saved entries are found by method
 * through entry, so no test depends on the index a save gives them.
 */
package netscape.blizzard.beanedit;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.Properties;

import javax.ejb.deployment.DeploymentDescriptor;
import javax.ejb.deployment.SessionDescriptor;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.kivasoft.IGDSKey;
import com.kivasoft.eb.EBPropertiesUtil;
import com.kivasoft.eb.JavaxUtil;

import netscape.blizzard.util.Registry;

/** BeanEdit's jobs, each from BeanEdit.main as the README starts it, on the sample beans. */
public class BeanEditTest {
    /**
     * The add method's full signature as written in the descriptor's Method lines; saved entries
     * are matched against it.
     */
    static final String ADD = "public abstract int sample.Cart.add(java.lang.String,int) throws java.rmi.RemoteException";

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The BeanEdit window under test. close() hides it, and menu and general search it.
     */
    BeanEdit f;
    /**
     * The descriptor file that descriptor() writes anew for each test in the temporary folder.
     */
    File cart;

    /**
     * Runs once for the class: both groups exist in the registry before any dialog lists
     * principals.
     */
    @BeforeClass public static void groups() {
        group("Managers", "jdoe;asmith");
        group("Clerks", "bsmith");
    }

    static void group(String name, String members) {
        // Creates the group's key under the principal path. The values are stored as the bytes of
        // their text with a length; Members holds the names separated by semicolons.
        IGDSKey key = Registry.createSubKey("Application Server\\4.0\\Principal\\DB0\\" + name);
        key.setValue("Type", 1, "2".getBytes(), 1);
        key.setValue("Members", 1, members.getBytes(), members.length());
    }

    /**
     * Each test gets a fresh session descriptor: control entry 0 has no Method and so applies to
     * the whole bean, entry 1 overrides add, and access entry 0 gives add to Managers. The
     * trailing empty string ends the file with a newline.
     */
    @Before public void descriptor() throws Exception {
        cart = tmp.newFile("cart.properties");
        Files.writeString(cart.toPath(), String.join("\n",
            "BeanType=Session", "EnterpriseBeanClassName=sample.CartBean",
            "HomeInterfaceClassName=sample.CartHome", "RemoteInterfaceClassName=sample.Cart",
            "BeanHomeName=sample/Cart", "GUID={12345678-9ABC-DEF0-1234-56789ABCDEF0}", "Reentrant=false",
            "SessionTimeout=30", "StateManagementType=1", "EnvironmentProperties.color=blue",
            "ControlDescriptor.0.TransactionAttribute=2", "ControlDescriptor.0.IsolationLevel=2",
            "ControlDescriptor.0.RunAsMode=0",
            "ControlDescriptor.1.Method=" + ADD, "ControlDescriptor.1.TransactionAttribute=5",
            "ControlDescriptor.1.IsolationLevel=8", "ControlDescriptor.1.RunAsMode=0",
            "AccessControlEntry.0.Method=" + ADD, "AccessControlEntry.0.AllowedIdentity.0=Managers", ""));
    }

    /**
     * Runs after each test and also between windows within a test. Every dialog is hidden, not
     * only those the window owns, so a test that fails mid-dialog leaves nothing showing for the
     * next one.
     */
    @After public void close() throws Exception {
        Gui.edt(() -> {
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (w instanceof java.awt.Dialog || w == f)
                    w.setVisible(false);
        });
    }

    /**
     * Compares each item's text with BeanEdit.getString(key), so keys are resource names rather
     * than labels. JMenu.getItem returns null for separators, hence the null check. A missing item
     * fails the test with AssertionError.
     */
    JMenuItem menu(String key) {
        for (int i = 0; i < f.getJMenuBar().getMenuCount(); i++)
            for (int j = 0; j < f.getJMenuBar().getMenu(i).getItemCount(); j++) {
                JMenuItem item = f.getJMenuBar().getMenu(i).getItem(j);
                if (item != null && item.getText().equals(BeanEdit.getString(key)))
                    return item;
            }
        throw new AssertionError("no menu item " + key);
    }

    /** Chooses the menu item later, as a user's click, so the dialogs it opens don't block. */
    void choose(String key) {
        JMenuItem item = menu(key);
        // The click is queued on the event thread, so a modal dialog it opens does not block the
        // test thread that must answer it.
        Gui.later(item::doClick);
    }

    /**
     * Reads the file as Properties so assertions see keys exactly as the save wrote them.
     */
    static Properties read(File file) throws Exception {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(file)) {
            p.load(in);
        }
        return p;
    }

    /**
     * Returns the full text of the first label in the descriptor editor that contains labelStart,
     * or null if none does. For example, general("{12345678-9ABC") finds the label showing the
     * GUID from cart.properties. The search runs on the event thread.
     */
    String general(String labelStart) throws Exception {
        return Gui.edt(() -> {
            for (JLabel l : Gui.all(f.getDDEditor(), JLabel.class))
                if (l.getText() != null && l.getText().contains(labelStart))
                    return l.getText();
            return null;
        });
    }

    @Test public void startsWithNoFileAPropertiesOrASerFile() throws Exception {
        f = Gui.start();
        JTabbedPane tabs = Gui.all(f.getDDEditor(), JTabbedPane.class).get(0);
        // With no descriptor, the five tabs are present but disabled, and Save Descriptor is off.
        assertEquals(5, tabs.getTabCount());
        assertEquals("Access Control", tabs.getTitleAt(3));
        assertEquals("Local Deployment", tabs.getTitleAt(4));
        assertFalse(tabs.isEnabled());
        assertFalse(menu("Save Descriptor").isEnabled());
        close();

        f = Gui.start(cart.getPath());
        assertTrue(f.getTitle().endsWith("cart.properties"));
        assertNotNull(general("{12345678-9ABC"));
        assertTrue(menu("Save Descriptor").isEnabled());
        close();

        File ser = tmp.newFile("cart.ser");
        // The .ser is built from cart.properties: first converted to the library's descriptor,
        // then to a javax DeploymentDescriptor, then serialized. This lets the window be tested on
        // a serialized javax descriptor with the same content.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(ser))) {
            out.writeObject(JavaxUtil.toDeploymentDescriptor(new EBPropertiesUtil().propertiesToDescriptor(
                new com.kivasoft.eb.EBProperties() {{ load(new FileInputStream(cart)); }})));
        }
        f = Gui.start(ser.getPath());
        assertTrue(f.getTitle().endsWith("cart.ser"));
        // The first JNDI name field is expected to show the BeanHomeName from the serialized
        // descriptor.
        assertEquals("sample/Cart", Gui.all(f.getDDEditor(), JNDICompoundNameField.class).get(0).getText());
        assertTrue(menu("Export Javax Descriptor").isEnabled());
    }

    @Test public void openThenSaveAndSaveAs() throws Exception {
        f = Gui.start();
        choose("Open Descriptor");
        // pickFile answers the open file chooser; the test expects its filter to be *.properties.
        assertEquals("*.properties", Gui.pickFile(cart));
        // waitFor polls until the lambda returns non-null, here once the title names the opened
        // file.
        Gui.waitFor(() -> f.getTitle().endsWith("cart.properties") ? f : null);
        JNDICompoundNameField home = Gui.all(f.getDDEditor(), JNDICompoundNameField.class).get(0);
        // postActionEvent fires the field's action listeners as Enter would, which commits the new
        // name and enables Save Descriptor.
        Gui.edt(() -> { home.setText("shop/Cart"); home.postActionEvent(); });
        assertTrue(menu("Save Descriptor").isEnabled());
        // Save Descriptor writes back to the file that was opened, so cart now holds the new home
        // name.
        Gui.edt(() -> menu("Save Descriptor").doClick());
        assertEquals("shop/Cart", read(cart).getProperty("BeanHomeName"));

        choose("Save Descriptor As");
        File other = new File(tmp.getRoot(), "other");
        // The name is picked without an extension; the saved file is expected as other.properties,
        // which is the file the test waits for.
        Gui.pickFile(other);
        File saved = new File(tmp.getRoot(), "other.properties");
        Gui.waitFor(() -> saved.exists() ? saved : null);
        Gui.settle();
        // The add override from cart.properties must survive Save As under its original entry
        // index.
        assertEquals(ADD, read(saved).getProperty("ControlDescriptor.1.Method"));
        assertTrue(f.getTitle().endsWith("other.properties"));
    }

    @Test public void newDescriptorFromClassNames() throws Exception {
        f = Gui.start();
        choose("New Descriptor");
        NewDeploymentDescriptorDialog d = Gui.window(NewDeploymentDescriptorDialog.class);
        java.util.List<ClassPathField> fields = Gui.all(d, ClassPathField.class);
        String[] names = {"sample.CartBean", "sample.Cart", "sample.CartHome"};
        for (int i = 0; i < 3; i++)
            for (char c : names[i].toCharArray()) { // typed: each key checks the name
                // Each character is inserted through its own event-thread call. The field is
                // copied to a local because the loop counter i changes and so cannot be captured
                // by the lambda.
                ClassPathField field = fields.get(i);
                Gui.edt(() -> field.replaceSelection(String.valueOf(c)));
            }
        Gui.settle();
        // The test takes a black foreground on the third field, which holds sample.CartHome, as
        // the sign that the typed name was accepted.
        assertEquals(java.awt.Color.black, fields.get(2).getForeground());
        Gui.click(d, "OK");
        Gui.waitFor(() -> f.getTitle().endsWith("Untitled") ? f : null);
        assertNotNull(general("sample.CartBean"));
        // The new descriptor must not show a GUID of zeros; the saved file's GUID is checked
        // against the label below.
        assertNull(general("{00000000-0000"));

        // a new session bean has no state type yet: Save As asks for it
        choose("Save Descriptor As");
        File saved = tmp.newFile("new.properties");
        Gui.pickFile(saved);
        // Save As opens a question because the new session bean has no state type. The Stateless
        // Session item is selected, then setValue(0) answers the question; the file is expected to
        // hold StateManagementType 0.
        javax.swing.JOptionPane ask = Gui.optionPane();
        Gui.edt(() -> Gui.all(ask, javax.swing.JList.class).get(0).setSelectedValue("Stateless Session", false));
        Gui.edt(() -> ask.setValue(0));
        Gui.waitFor(() -> f.getTitle().endsWith("new.properties") ? f : null);
        Properties p = read(saved);
        assertEquals("0", p.getProperty("StateManagementType"));
        // The home name is expected to come from the bean class, with dots turned into slashes:
        // sample.CartBean becomes sample/CartBean.
        assertEquals("sample/CartBean", p.getProperty("BeanHomeName"));
        assertTrue(general(p.getProperty("GUID")) != null);
    }

    @Test public void exportJavaxDescriptor() throws Exception {
        f = Gui.start(cart.getPath());
        choose("Export Javax Descriptor");
        // The export name is picked without an extension; the file is expected as out.ser, and the
        // window's title follows it.
        Gui.pickFile(new File(tmp.getRoot(), "out"));
        File out = new File(tmp.getRoot(), "out.ser");
        Gui.waitFor(() -> f.getTitle().endsWith("out.ser") ? f : null);
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(out))) {
            // BeanType=Session in cart.properties makes the exported object a SessionDescriptor.
            // The checked values are the home name, timeout, environment property and access entry
            // written by descriptor().
            SessionDescriptor jdd = (SessionDescriptor) in.readObject();
            assertEquals("sample/Cart", jdd.getBeanHomeName().toString());
            assertEquals(30, jdd.getSessionTimeout());
            assertEquals("blue", jdd.getEnvironmentProperties().getProperty("color"));
            assertEquals(ADD, jdd.getAccessControlEntries()[0].getMethod());
        }
    }

    <T> T tab(Class<T> editor) {
        // Finds the first component of the given editor class inside the descriptor editor. The
        // cast lets Gui.all accept any class; get() throws if no such tab exists.
        return Gui.all(f.getDDEditor(), (Class<? extends java.awt.Component>) editor).stream().map(editor::cast).findFirst().get();
    }

    /** The index of the numbered entry (ControlDescriptor.i. ...) whose Method ends so; -1 for none. */
    static int entry(Properties p, String prefix, String methodEnd) {
        // The index climbs while entry i has any of the three keys, so the scan stops at the first
        // gap. A null methodEnd matches the entry without a Method. On the fresh descriptor with
        // the ControlDescriptor. prefix, null gives 0 (entry 0 has no Method) and ADD gives 1.
        for (int i = 0; p.getProperty(prefix + i + ".TransactionAttribute") != null
                || p.getProperty(prefix + i + ".Method") != null || p.getProperty(prefix + i + ".AllowedIdentity.0") != null; i++) {
            String m = p.getProperty(prefix + i + ".Method");
            if (methodEnd == null ? m == null : m != null && m.endsWith(methodEnd))
                return i;
        }
        return -1;
    }

    @Test public void controlDescriptorsReachTheSavedFile() throws Exception {
        f = Gui.start(cart.getPath());
        DeployControlDescriptorEditor c = tab(DeployControlDescriptorEditor.class);
        Gui.edt(() -> {
            // The bean-wide defaults are set on the event thread before the run-as choice and the
            // new override.
            c.setDefaultTransactionalAttribute(ControlDescriptorEditor.TX_MANDATORY);
            c.setDefaultIsolationLevel(ControlDescriptorEditor.SERIALIAZABLE);
        });
        // run as a specified identity: a group the registry holds
        Gui.later(() -> c.m_RunAsModeCombo.setSelectedItem(ControlDescriptorEditor.SPECIFIED_IDENTITY));
        // Choosing a specified identity opens a question: Managers is selected from its list, and
        // the Group option answers it.
        javax.swing.JOptionPane who = Gui.optionPane();
        Gui.edt(() -> Gui.all(who, javax.swing.JList.class).get(0).setSelectedValue("Managers", false));
        Gui.edt(() -> who.setValue("Group"));
        // an override for the method items()
        Gui.later(c.m_newButton::doClick);
        javax.swing.JOptionPane methods = Gui.optionPane();
        Gui.edt(() -> Gui.all(methods, javax.swing.JList.class).get(0).setSelectedValue("items()", false));
        Gui.edt(() -> methods.setValue("OK"));
        // Waits until the editor's data holds two entries, which happens once the items() override
        // has been added.
        Gui.waitFor(() -> c.m_data.size() == 2 ? c : null);
        Gui.edt(() -> menu("Save Descriptor").doClick());

        Properties p = read(cart);
        // The default entry is found by its missing Method and the new override by its signature
        // end, whatever indexes the save gave them.
        int d = entry(p, "ControlDescriptor.", null), items = entry(p, "ControlDescriptor.", "items() throws java.rmi.RemoteException");
        // The asserted values are the ones the save writes for the defaults chosen above; the new
        // items() override is expected with the same transaction attribute as the default.
        assertEquals("5", p.getProperty("ControlDescriptor." + d + ".TransactionAttribute"));
        assertEquals("8", p.getProperty("ControlDescriptor." + d + ".IsolationLevel"));
        assertEquals("1", p.getProperty("ControlDescriptor." + d + ".RunAsMode"));
        assertEquals("Managers", p.getProperty("ControlDescriptor." + d + ".RunAsIdentity"));
        assertEquals("5", p.getProperty("ControlDescriptor." + items + ".TransactionAttribute"));
        // The add override from cart.properties is kept alongside the new one.
        assertNotEquals(-1, entry(p, "ControlDescriptor.", "add(java.lang.String,int) throws java.rmi.RemoteException"));

        // both overrides removed, the last one too, and saved
        for (int n = 0; n < 2; n++)
            Gui.edt(() -> { c.tableView.setRowSelectionInterval(0, 0); c.m_deleteButton.doClick(); });
        // Once no rows are left to select, the delete button is expected to be disabled.
        assertFalse(c.m_deleteButton.isEnabled());
        Gui.edt(() -> menu("Save Descriptor").doClick());
        // After the deletions and a second save, the file no longer has an items() entry.
        assertEquals(-1, entry(read(cart), "ControlDescriptor.", "items() throws java.rmi.RemoteException"));
    }

    @Test public void environmentPropertiesAreAddedEditedAndDeleted() throws Exception {
        f = Gui.start(cart.getPath());
        EnvironmentPropertiesEditor env = tab(EnvironmentPropertiesEditor.class);
        // Each property goes through the add dialog, and the loop waits for that dialog to close
        // before opening the next one.
        for (String[] kv : new String[][] {{"size", "10"}, {"shape", "round"}}) {
            Gui.click(env, "Add New Property...");
            NewPropertyDialog d = Gui.window(NewPropertyDialog.class);
            Gui.edt(() -> {
                Gui.all(d, JTextField.class).get(0).setText(kv[0]);
                Gui.all(d, JTextField.class).get(1).setText(kv[1]);
            });
            Gui.click(d, "OK");
            Gui.waitFor(() -> d.isShowing() ? null : d);
        }
        Gui.edt(() -> env.m_TableView.setRowSelectionInterval(0, 0)); // color
        Gui.click(env, "Edit Property...");
        NewPropertyDialog d = Gui.window(NewPropertyDialog.class);
        Gui.edt(() -> Gui.all(d, JTextField.class).get(1).setText("red"));
        Gui.click(d, "OK");
        Gui.waitFor(() -> d.isShowing() ? null : d);
        Gui.edt(() -> env.m_TableView.setRowSelectionInterval(2, 2)); // shape
        Gui.edt(() -> Gui.button(env, "Delete Property").doClick());
        // An edit and a delete in the environment tab mark the descriptor dirty before any save.
        assertTrue(f.getDDEditor().isDirty());
        Gui.edt(() -> menu("Save Descriptor").doClick());

        Properties p = read(cart);
        // After the save, color is edited, size is added, and shape is gone.
        assertEquals("red", p.getProperty("EnvironmentProperties.color"));
        assertEquals("10", p.getProperty("EnvironmentProperties.size"));
        assertNull(p.getProperty("EnvironmentProperties.shape"));
    }

    @Test public void accessControlReachesTheSavedFile() throws Exception {
        f = Gui.start(cart.getPath());
        ACLEditor acl = tab(ACLEditor.class);
        // The first text field shows the bean-wide identities. The fresh descriptor has no
        // bean-wide access entry, so it reads "All Users Have Access".
        assertEquals("All Users Have Access", Gui.all(acl, JTextField.class).get(0).getText());
        // add(...) is open to Managers: give it to Clerks instead
        Gui.edt(() -> acl.m_TableView.setRowSelectionInterval(0, 0));
        Gui.click(acl, "Edit Allowed Identities...");
        ACLEditor.ACLEditDialog d = Gui.window(ACLEditor.ACLEditDialog.class);
        Gui.edt(() -> {
            // List 1 holds the identities already allowed and list 0 those that may be added; <<
            // moves the selection out and >> moves it in.
            java.util.List<javax.swing.JList> lists = Gui.all(d, javax.swing.JList.class);
            lists.get(1).setSelectedValue("Managers", false);
            Gui.button(d, "<<").doClick();
            lists.get(0).setSelectedValue("Clerks", false);
            Gui.button(d, ">>").doClick();
        });
        Gui.click(d, "OK");
        Gui.waitFor(() -> d.isShowing() ? null : d);
        // the whole bean: Managers only
        Gui.click(acl, "Choose Default Identities...");
        ACLEditor.ACLEditDialog b = Gui.window(ACLEditor.ACLEditDialog.class);
        Gui.edt(() -> {
            Gui.all(b, javax.swing.JList.class).get(0).setSelectedValue("Managers", false);
            Gui.button(b, ">>").doClick();
        });
        Gui.click(b, "OK");
        Gui.waitFor(() -> b.isShowing() ? null : b);
        // After the bean-wide choice, the first field names Managers instead of all users.
        assertEquals("Managers", Gui.all(acl, JTextField.class).get(0).getText());
        Gui.edt(() -> menu("Save Descriptor").doClick());

        Properties p = read(cart);
        // The bean-wide entry is the one without a Method, and add's entry is found by its full
        // signature.
        int bean = entry(p, "AccessControlEntry.", null), add = entry(p, "AccessControlEntry.", ADD);
        assertEquals("Managers", p.getProperty("AccessControlEntry." + bean + ".AllowedIdentity.0"));
        assertEquals("Clerks", p.getProperty("AccessControlEntry." + add + ".AllowedIdentity.0"));
        // Clerks must have replaced Managers for add, with no second identity left.
        assertNull(p.getProperty("AccessControlEntry." + add + ".AllowedIdentity.1"));
    }

    @Test public void helpSaysWhenTheBrowserCannotRun() throws Exception {
        f = Gui.start();
        choose("Help Item");
        // Gui.answer(0) answers the message box with option 0 and returns its message, which is
        // expected to report that the browser could not be started.
        assertTrue(String.valueOf(Gui.answer(0)).startsWith("Failed to exec netscape"));
    }

    @Test public void quitAndCloseAskToSaveAChange() throws Exception {
        f = Gui.start(cart.getPath());
        f.startedAsApplication = false; // hide instead of ending the test's JVM
        // an access-control change alone
        ACLEditor acl = tab(ACLEditor.class);
        Gui.edt(() -> acl.m_TableView.setRowSelectionInterval(0, 0));
        // Deleting add's access entry is the only change, so the save prompt comes from the
        // access-control tab alone.
        Gui.edt(() -> Gui.button(acl, "Delete Method Override").doClick());
        choose("Quit");
        // Quit asks Want Save; YES saves, then hides the window, and the saved file has no access
        // entry for add.
        assertEquals(BeanEdit.getString("Want Save"), Gui.answer(javax.swing.JOptionPane.YES_OPTION));
        Gui.waitFor(() -> f.isShowing() ? null : f);
        assertEquals(-1, entry(read(cart), "AccessControlEntry.", ADD));

        f = Gui.start(cart.getPath());
        f.startedAsApplication = false;
        DeployGeneralPropertiesEditor g = tab(DeployGeneralPropertiesEditor.class);
        // Changing the state type is the only change. The same WINDOW_CLOSING event is sent twice:
        // CANCEL keeps the window open, and NO closes it without saving, so the file still holds
        // the StateManagementType of 1 that descriptor() wrote.
        Gui.edt(() -> g.setStateType(g.STATELESS_SESSION));
        Gui.settle();
        java.awt.event.WindowEvent closing = new java.awt.event.WindowEvent(f, java.awt.event.WindowEvent.WINDOW_CLOSING);
        Gui.later(() -> f.dispatchEvent(closing));
        Gui.answer(javax.swing.JOptionPane.CANCEL_OPTION);
        Gui.settle();
        assertTrue(f.isShowing());
        Gui.later(() -> f.dispatchEvent(closing));
        Gui.answer(javax.swing.JOptionPane.NO_OPTION);
        Gui.waitFor(() -> f.isShowing() ? null : f);
        assertEquals("1", read(cart).getProperty("StateManagementType"));
    }

    @Test public void deploymentTabRegistersTheBeanAndRunsEJBcIntoAFolder() throws Exception {
        f = Gui.start(cart.getPath());
        DeployPanel d = tab(DeployPanel.class);
        javax.swing.JTextArea output = Gui.all(d, javax.swing.JTextArea.class).get(0);
        Gui.edt(() -> d.m_runButton.doClick()); // Beanreg is the program shown first
        // Beanreg must print the registration with the GUID from cart.properties, and the registry
        // file named by gds.file must then hold a Beans section for that GUID.
        Gui.waitFor(() -> output.getText().contains("Registered sample/Cart as {12345678-9ABC-DEF0-1234-56789ABCDEF0}") ? d : null);
        assertTrue(Files.readString(new File(System.getProperty("gds.file")).toPath())
            .contains("Beans\\{12345678-9ABC-DEF0-1234-56789ABCDEF0}]"));
        // the threads copying its output end with its streams
        Gui.waitFor(() -> Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof Repeater) ? null : d);

        // KIDL is run into a new folder. The stub for sample.Cart is expected there under sample/,
        // and its path is expected in the output.
        File folder = tmp.newFolder("stubs");
        Gui.edt(() -> {
            d.m_programCombo.setSelectedItem(DeployPanel.KIDL);
            d.m_KidlDirectoryField.setText(folder.getPath());
            d.m_runButton.doClick();
        });
        File stub = new File(folder, "sample/Cart_Stub.class");
        assertTrue(stub.isFile());
        assertTrue(output.getText().contains(stub.getPath()));
    }

    @Test public void filesOfAnotherTypeOrMalformedAreRefused() throws Exception {
        f = Gui.start();
        File notes = tmp.newFile("notes.txt");
        choose("Import Javax Descriptor");
        Gui.pickFile(notes);
        // Importing a .txt file is refused with the message listing acceptable file types.
        assertEquals(BeanEdit.getString("Acceptable File Types Message"), Gui.answer(0));

        File bad = tmp.newFile("bad.properties");
        // Only the timeout is made non-numeric, so the error is expected to name SessionTimeout
        // and its value.
        Files.writeString(bad.toPath(), Files.readString(cart.toPath()).replace("SessionTimeout=30", "SessionTimeout=soon"));
        choose("Open Descriptor");
        Gui.pickFile(bad);
        assertEquals("The descriptor file has a bad SessionTimeout: \"soon\"", Gui.answer(0));
        Gui.settle();
        // After the refused open, the window stays on an untitled, empty descriptor with Save
        // disabled.
        assertTrue(f.getTitle().endsWith("Untitled"));
        assertFalse(menu("Save Descriptor").isEnabled());
    }

    @Test public void descriptorsWithGapsLoadWithoutCrashing() throws Exception {
        // run as a specified identity that the file does not name
        Files.writeString(cart.toPath(), Files.readString(cart.toPath()).replace("RunAsMode=0", "RunAsMode=1"));
        // replace changed every RunAsMode=0 line, so both control entries ask for a specified
        // identity, and neither has a RunAsIdentity line.
        f = Gui.start(cart.getPath());
        Gui.edt(() -> menu("Save Descriptor").doClick());
        Properties p = read(cart);
        // Saving keeps RunAsMode 1 on the add entry even though no identity was named.
        assertEquals("1", p.getProperty("ControlDescriptor." + entry(p, "ControlDescriptor.", ADD) + ".RunAsMode"));

        // a javax descriptor whose classes are not on the class path
        com.kivasoft.eb.EBSessionDescriptor gone = new com.kivasoft.eb.EBSessionDescriptor();
        gone.setEnterpriseBeanClassName("gone.GoneBean");
        gone.setHomeInterfaceClassName("gone.GoneHome");
        gone.setRemoteInterfaceClassName("gone.Gone");
        gone.setBeanHomeName(new javax.naming.CompositeName("gone/Gone"));
        // The descriptor names classes that are not on the class path, and it is serialized as a
        // javax descriptor for import.
        File ser = tmp.newFile("gone.ser");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(ser))) {
            out.writeObject(JavaxUtil.toDeploymentDescriptor(gone));
        }
        choose("Import Javax Descriptor");
        Gui.pickFile(ser);
        Gui.answer(0); // the class loader's message
        Gui.waitFor(() -> f.getTitle().endsWith("gone.ser") ? f : null);
        // Despite the class-loading message, the import is expected to load, and the home class
        // name is expected to be shown.
        assertNotNull(general("gone.GoneHome"));
    }
}
