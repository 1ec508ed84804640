/*
 * Runs RuntimeEdit.load on a temporary copy of a bean descriptor in a thread of its own, as main
 * would, and drives the modal NASABeanEditor it opens from the test thread through Gui. start
 * writes the file and starts that thread, the editor is found by its window type, edits go through
 * its four-column control descriptor table, and end joins the thread and gives back what load
 * returned. After OK the file is read back as properties; after Cancel or a malformed file its
 * text must be unchanged.
 */
package netscape.blizzard.beanedit;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.kivasoft.IGDSKey;
import com.kivasoft.engine.Engine;
import com.kivasoft.gds.GDSModule;
import com.kivasoft.util.Util;

import netscape.naf.util.Localize;

/** RuntimeEdit's job as main runs it: load the file, edit in the modal dialog, OK or Cancel. */
public class RuntimeEditTest {
    /**
     * The sample's first method as the control descriptor writes it; ok checks that it is still
     * ControlDescriptor.1.Method, so row 0 of the table is this method.
     */
    static final String ADD = "public abstract int sample.Cart.add(java.lang.String,int) throws java.rmi.RemoteException";

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    File cart;
    Thread main;
    /**
     * Written by the load thread and read by end after the join; volatile so the test thread sees
     * the write. end returns it unboxed, so a load still running after the wait makes end throw
     * rather than return.
     */
    volatile Boolean loaded;
    NASABeanEditor d;
    JTable table;

    /** The group Managers (jdoe, asmith) in the registry stand-in's principal database. */
    @BeforeClass public static void group() {
        // Reaches the GDS module through a new engine's class space and creates the group key
        // under its local root, so the identity prompt has a group to list.
        IGDSKey root = ((GDSModule) Util.dictionaryGet(new Engine(null).createEngineClassSpace().getContext(),
                "IID_IGXModuleGDS")).getLocalRoot();
        IGDSKey g = root.createSubKey("SOFTWARE\\Netscape\\Application Server\\4.0\\Principal\\DB0\\Managers", "", 0);
        g.setValue("Type", 4, new byte[] { 0, 0, 0, 2 }, 4);
        // 11 is the byte length of the members string, so the whole string is stored.
        g.setValue("Members", 1, "jdoe;asmith".getBytes(), 11);
    }

    /** Runs the program's load on the file as main does; it returns once the dialogs close. */
    void start(String text) throws Exception {
        cart = tmp.newFile("cart.properties");
        Files.writeString(cart.toPath(), text);
        // load blocks until the editor's dialogs close, so it runs off the test thread, which
        // meanwhile finds and answers those dialogs.
        main = new Thread(() -> loaded = new RuntimeEdit().load(cart.getPath()));
        main.start();
    }

    /** The sample descriptor the README's RuntimeEdit command opens. */
    static String sample() throws Exception {
        return new String(RuntimeEditTest.class.getResourceAsStream("/sample/Cart.properties").readAllBytes());
    }

    boolean end() throws Exception {
        // Waits at most Gui.WAIT for load to return once the dialog has closed.
        main.join(Gui.WAIT);
        return loaded;
    }

    static JTable overrides(NASABeanEditor d) {
        // The overrides table is told apart from the editor's other tables only by having four
        // columns; column 3 holds the run-as mode.
        for (JTable t : Gui.all(d, JTable.class))
            if (t.getColumnCount() == 4)
                return t;
        throw new AssertionError("no control descriptor table");
    }

    /** Opens the sample, picks <Specified> as the first method's run-as mode and gives the identity prompt. */
    JOptionPane specify() throws Exception {
        start(sample());
        d = Gui.window(NASABeanEditor.class);
        table = overrides(d);
        // Posted with later rather than run through edt, because choosing the Specified mode opens
        // a modal identity prompt that would block invokeAndWait; the editor's second tab is
        // selected before the cell editor is started on row 0, column 3.
        Gui.later(() -> {
            Gui.all(d, JTabbedPane.class).get(0).setSelectedIndex(1);
            table.editCellAt(0, 3);
            ((JComboBox) table.getEditorComponent()).setSelectedItem(ControlDescriptorEditor.SPECIFIED_IDENTITY);
        });
        return Gui.optionPane();
    }

    /** Presses OK once the method's row shows mode and gives the file written. */
    Properties ok(String mode) throws Exception {
        // Polls until the cell shows the expected mode, so OK is pressed only after the prompt's
        // answer has reached the table.
        Gui.waitFor(() -> table.getValueAt(0, 3).equals(mode) ? d : null);
        // click only posts the press, so it is end's join that waits for load to finish writing
        // the file.
        Gui.click(d, ResourceUtil.getKdsString("btnOK"));
        assertTrue(end());
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(cart)) {
            p.load(in);
        }
        assertEquals(ADD, p.getProperty("ControlDescriptor.1.Method"));
        return p;
    }

    @Test public void okWritesTheRunAsIdentityChosenFromAGroup() throws Exception {
        JOptionPane prompt = specify();
        Gui.edt(() -> {
            List<JList> lists = Gui.all(prompt, JList.class);
            lists.get(0).setSelectedValue("Managers", false);   // shows its members
            lists.get(1).setSelectedValue("jdoe", false);
        });
        // Answering with the user button's label sets the row to the chosen name followed by the
        // Specified label, which ok then waits for.
        Gui.answer(Localize.getString("beanedit", "btnUser"));
        Properties p = ok("jdoe " + ControlDescriptorEditor.SPECIFIED_IDENTITY);
        // Mode 1 goes with a specified identity, which is written under its own key.
        assertEquals("1", p.getProperty("ControlDescriptor.1.RunAsMode"));
        assertEquals("jdoe", p.getProperty("ControlDescriptor.1.RunAsIdentity"));
    }

    @Test public void aCancelledIdentityPromptKeepsTheClientMode() throws Exception {
        specify();
        // Cancelling the prompt leaves the row at the client identity, so the file gets mode 0 and
        // no identity key.
        Gui.answer(Localize.getString("kds", "btnCancel"));
        Properties p = ok(ControlDescriptorEditor.CLIENT_IDENTITY);
        assertEquals("0", p.getProperty("ControlDescriptor.1.RunAsMode"));
        assertNull(p.getProperty("ControlDescriptor.1.RunAsIdentity"));
    }

    @Test public void cancelLeavesTheFileAsItWas() throws Exception {
        start(sample());
        d = Gui.window(NASABeanEditor.class);
        // Snapshot taken once the editor shows; the edit made after it must not reach the disk
        // when Cancel is pressed.
        byte[] before = Files.readAllBytes(cart.toPath());
        // setValueAt changes the model directly and opens no prompt, so edt can wait on it.
        Gui.edt(() -> overrides(d).setValueAt("jdoe " + ControlDescriptorEditor.SPECIFIED_IDENTITY, 0, 3));
        Gui.click(d, ResourceUtil.getKdsString("btnCancel"));
        assertTrue(end());
        assertArrayEquals(before, Files.readAllBytes(cart.toPath()));
    }

    @Test public void aMalformedFileIsReportedAndNotEdited() throws Exception {
        start("BeanType=Session\nSessionTimeout=x");
        // The error appears as a message dialog before any editor, and answering it with OK lets
        // load return false.
        assertEquals("Malformed properties file: " + cart.getPath(), Gui.answer(JOptionPane.OK_OPTION));
        assertFalse(end());
        assertEquals("BeanType=Session\nSessionTimeout=x", Files.readString(cart.toPath()));
    }
}
