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
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.kivasoft.eb.EBPropertiesUtil;
import com.kivasoft.eb.JavaxUtil;

/** BeanEdit's jobs, each from BeanEdit.main as the README starts it, on the sample beans. */
public class BeanEditTest {
    static final String ADD = "public abstract int sample.Cart.add(java.lang.String,int) throws java.rmi.RemoteException";

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    BeanEdit f;
    File cart;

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

    @After public void close() throws Exception {
        if (f != null)
            Gui.edt(() -> f.setVisible(false));
    }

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
        Gui.later(item::doClick);
    }

    static Properties read(File file) throws Exception {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(file)) {
            p.load(in);
        }
        return p;
    }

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
        assertEquals(4, tabs.getTabCount());
        assertEquals("Access Control", tabs.getTitleAt(3));
        assertFalse(tabs.isEnabled());
        assertFalse(menu("Save Descriptor").isEnabled());
        close();

        f = Gui.start(cart.getPath());
        assertTrue(f.getTitle().endsWith("cart.properties"));
        assertNotNull(general("{12345678-9ABC"));
        assertTrue(menu("Save Descriptor").isEnabled());
        close();

        File ser = tmp.newFile("cart.ser");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(ser))) {
            out.writeObject(JavaxUtil.toDeploymentDescriptor(new EBPropertiesUtil().propertiesToDescriptor(
                new com.kivasoft.eb.EBProperties() {{ load(new FileInputStream(cart)); }})));
        }
        f = Gui.start(ser.getPath());
        assertTrue(f.getTitle().endsWith("cart.ser"));
        assertEquals("sample/Cart", Gui.all(f.getDDEditor(), JNDICompoundNameField.class).get(0).getText());
        assertTrue(menu("Export Javax Descriptor").isEnabled());
    }

    @Test public void openThenSaveAndSaveAs() throws Exception {
        f = Gui.start();
        choose("Open Descriptor");
        assertEquals("*.properties", Gui.pickFile(cart));
        Gui.waitFor(() -> f.getTitle().endsWith("cart.properties") ? f : null);
        JNDICompoundNameField home = Gui.all(f.getDDEditor(), JNDICompoundNameField.class).get(0);
        Gui.edt(() -> { home.setText("shop/Cart"); home.postActionEvent(); });
        assertTrue(menu("Save Descriptor").isEnabled());
        Gui.edt(() -> menu("Save Descriptor").doClick());
        assertEquals("shop/Cart", read(cart).getProperty("BeanHomeName"));

        choose("Save Descriptor As");
        File other = new File(tmp.getRoot(), "other");
        Gui.pickFile(other);
        File saved = new File(tmp.getRoot(), "other.properties");
        Gui.waitFor(() -> saved.exists() ? saved : null);
        Gui.settle();
        assertEquals(ADD, read(saved).getProperty("ControlDescriptor.1.Method"));
        assertTrue(f.getTitle().endsWith("other.properties"));
    }
}
