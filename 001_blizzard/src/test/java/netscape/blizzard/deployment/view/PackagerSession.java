package netscape.blizzard.deployment.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.tools.ToolProvider;

import netscape.blizzard.beanedit.BeaneditMetaUtil;
import netscape.blizzard.deployment.model.ContentProperties;
import netscape.blizzard.util.GUI;
import netscape.blizzard.widget.WrapLabel;
import netscape.naf.util.NotificationCenter;
import netscape.naf.ws.WSDialog;
import netscape.naf.ws.Workspace;

/**
 * The Packager as its main runs it, in this JVM (main would end the JVM): the menus are clicked
 * and every dialog it opens gets the next scripted answer; a dialog with no answer left is closed
 * and recorded as unexpected, so nothing blocks.
 */
class PackagerSession {

    /** A dialog on the screen: a JOptionPane's window or a WSDialog in the desktop. */
    static class Dlg {
        /**
         * The container searched for components; close dismisses the dialog without pressing any
         * of its buttons.
         */
        final Container pane;
        final Runnable close;

        Dlg(Container pane, Runnable close) {
            this.pane = pane;
            this.close = close;
        }

        /**
         * Only labels and read-only text are joined, so text typed into fields never changes what
         * standing keys match or what is recorded in shown.
         */
        String text() {
            StringBuilder b = new StringBuilder();
            for (Component c : all(pane)) {
                String t = c instanceof JLabel ? ((JLabel) c).getText()
                         : c instanceof WrapLabel ? ((WrapLabel) c).getText()
                         : c instanceof JTextComponent && !((JTextComponent) c).isEditable()
                           ? ((JTextComponent) c).getText() : null;
                if (t != null)
                    b.append(' ').append(t);
            }
            return b.toString().trim();
        }

        <T extends Component> List<T> find(Class<T> type) {
            List<T> l = new ArrayList<>();
            for (Component c : all(pane))
                if (type.isInstance(c))
                    l.add(type.cast(c));
            return l;
        }

        /**
         * i counts only text fields outside combo boxes; an editable combo box's editor is also a
         * JTextField and would shift the index.
         */
        JTextField field(int i) {
            List<JTextField> l = find(JTextField.class);
            l.removeIf(f -> SwingUtilities.getAncestorOfClass(JComboBox.class, f) != null);
            return l.get(i);
        }

        /**
         * The first button whose text matches exactly is clicked. With no match the dialog is
         * closed before failing, so nothing is left blocking.
         */
        void press(String label) {
            for (AbstractButton b : find(AbstractButton.class))
                if (label.equals(b.getText())) {
                    b.doClick();
                    return;
                }
            close.run();
            fail("no button " + label + " in: " + text());
        }

        /** A file chooser's answer: the file is chosen and approved. */
        void choose(File f) {
            JFileChooser fc = find(JFileChooser.class).get(0);
            fc.setSelectedFile(f);
            fc.approveSelection();
        }
    }

    /**
     * Depth first, each parent before its children, at every nesting level.
     */
    static List<Component> all(Container c) {
        List<Component> l = new ArrayList<>();
        for (Component k : c.getComponents()) {
            l.add(k);
            if (k instanceof Container)
                l.addAll(all((Container) k));
        }
        return l;
    }

    static final ConcurrentLinkedQueue<Consumer<Dlg>> answers = new ConcurrentLinkedQueue<>();
    /**
     * Standing answers to the questions whose showing depends on what earlier runs left in the
     * registry (base paths, class folders): by a text the dialog shows.
     */
    static final Map<String, Consumer<Dlg>> standing = new ConcurrentHashMap<>(Map.of(
        "Where does the base path end?", d -> d.press("OK"),
        "to the class path too?", d -> d.press("Yes"),
        "Add this directory to the class path?", d -> d.press("Add Directory"),
        "Is this a static page?", d -> d.press("Yes")));
    /** The text of each dialog answered, in order; "UNEXPECTED " before those with no answer. */
    static final List<String> shown = Collections.synchronizedList(new ArrayList<>());
    /**
     * Compared by identity. Pruned below to what is still showing, so a dialog object shown again
     * gets answered again.
     */
    private static final Set<Object> handled = Collections.newSetFromMap(new IdentityHashMap<>());
    private static volatile int open;

    static {
        // Every 40 ms, on the event thread. Any Throwable is caught so one bad answer does not
        // stop the look-out; as a daemon it does not keep the JVM alive.
        Thread t = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(40);
                    SwingUtilities.invokeAndWait(PackagerSession::answerDialogs);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }, "dialog answers");
        t.setDaemon(true);
        t.start();
    }

    private static void answerDialogs() {
        List<Object> showing = new ArrayList<>();
        List<Dlg> fresh = new ArrayList<>();
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing()) {
                showing.add(w);
                List<Component> panes = all((Container) w);
                // Only JDialogs holding a JOptionPane are answered; other showing JDialogs still
                // count as open.
                panes.removeIf(c -> !(c instanceof JOptionPane));
                if (!panes.isEmpty() && handled.add(w)) {
                    JOptionPane p = (JOptionPane) panes.get(0);
                    // CLOSED_OPTION ends the option pane as if its window had been closed.
                    fresh.add(new Dlg(p, () -> p.setValue(JOptionPane.CLOSED_OPTION)));
                }
            }
        // No workspace before start, so nothing to scan.
        for (Component c : ws == null ? new Component[0] : ws.getRootComponent().getComponents())
            if (c instanceof WSDialog && c.isVisible()) {
                showing.add(c);
                if (handled.add(c))
                    fresh.add(new Dlg(((WSDialog) c).getContentPane(), () -> c.setVisible(false)));
            }
        handled.retainAll(showing);
        open = showing.size();
        for (Dlg d : fresh) {
            Consumer<Dlg> a = null;
            // Standing answers take precedence over queued ones. If several keys match, the last
            // in the map's unspecified order wins.
            for (Map.Entry<String, Consumer<Dlg>> e : standing.entrySet())
                if (d.text().contains(e.getKey()))
                    a = e.getValue();
            if (a == null)
                a = answers.poll();
            // While quitting, the first of "Don't Save", "No", "OK" present is pressed, else
            // "Cancel".
            if (a == null && quitting)
                a = k -> k.press(k.find(AbstractButton.class).stream().map(AbstractButton::getText)
                    .filter(t -> List.of("Don't Save", "No", "OK").contains(t)).findFirst().orElse("Cancel"));
            shown.add((a == null ? "UNEXPECTED " : "") + d.text());
            Consumer<Dlg> answer = a;
            // later, so that an answer that opens another dialog does not hold up this look-out
            SwingUtilities.invokeLater(a == null ? d.close : () -> answer.accept(d));
        }
    }

    static void answer(Consumer<Dlg> a) {
        answers.add(a);
    }

    static void answer(String button) {
        answer(d -> d.press(button));
    }

    static void choose(File f) {
        answer(d -> d.choose(f));
    }

    //-----------------------------------------------------------------
    // The program

    static Workspace ws;
    private static Thread runner;

    /** What Packager.main does before ws.run, then ws.run on its own thread. */
    static void start(String... args) throws Exception {
        shown.clear();
        ContentProperties._showSource = true; // as in a new process
        GUI.setUsesBigFont(false);
        ws = SA_GUI.initWS(args);
        BeaneditMetaUtil.bootstrap();
        // Called by reflection with setAccessible, so its access level does not matter.
        Method startUp = Packager.class.getDeclaredMethod("startUp", String[].class, Workspace.class);
        startUp.setAccessible(true);
        startUp.invoke(new Packager(), args, ws);
        runner = new Thread(ws::run, "Packager");
        runner.start();
        // Waits for the frame at most 200 × 50 ms = 10 s.
        for (int i = 0; i < 200 && !ws.getFrame().isShowing(); i++)
            Thread.sleep(50);
        settle();
    }

    private static volatile boolean quitting;

    /** After a test, whatever it left: File / Exit without saving anything. */
    static void quit() throws Exception {
        answers.clear();
        shown.clear();
        // Reset in finally, so a failed exit does not leave the fallback answers on for the next
        // test.
        quitting = true;
        try {
            if (ws != null && ws.getFrame().isShowing())
                exit();
        } finally {
            quitting = false;
        }
    }

    /**
     * File / Exit (with no answers queued, a changed JAR is not saved), then the PkgrWindow's
     * observers go (its process would end here).
     */
    static void exit() throws Exception {
        Object pw = ws.getPartNamed("PkgrWindow");
        // "Don't Save" is queued only when nothing else is queued and the JAR editor reports
        // changes.
        if (answers.isEmpty() && contents() != null && contents()._je != null && contents()._je.needsSaving())
            answer("Don't Save");
        click("File", "Exit");
        runner.join(10000);
        assertTrue("run() returned", !runner.isAlive());
        // The JVM keeps running, so the old window's observers must go or they still receive
        // notifications.
        NotificationCenter.getSharedInstance().removeObserver(pw);
    }

    /** Waits until the events are handled, every answer used and no dialog is open. */
    static void settle() throws Exception {
        // At most 250 rounds of about 40 ms, about 10 s. The second flush picks up events the
        // look-out posted during the sleep.
        for (int i = 0; i < 250; i++) {
            SwingUtilities.invokeAndWait(() -> { });
            Thread.sleep(40);
            SwingUtilities.invokeAndWait(() -> { });
            for (String t : new ArrayList<>(shown)) // a copy: the look-out thread adds while this reads
                assertFalse(t, t.startsWith("UNEXPECTED"));
            // busy stays above 0 while a click waits inside a dialog.
            if (answers.isEmpty() && open == 0 && busy == 0)
                return;
        }
        fail("dialogs left: " + open + ", answers left: " + answers.size() + ", shown: " + shown);
    }

    /** Menu choices still running (each may wait in a dialog). */
    private static volatile int busy;

    static JMenuItem item(String menu, String title) {
        for (Component m : ws.getFrame().getJMenuBar().getComponents())
            if (((JMenu) m).getText().equals(menu))
                for (Component c : ((JMenu) m).getMenuComponents())
                    if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(title))
                        return (JMenuItem) c;
        throw new AssertionError("no menu item " + menu + "/" + title);
    }

    /** Chooses the menu item as a user does; it must be enabled. */
    static void click(String menu, String title) throws Exception {
        JMenuItem[] i = new JMenuItem[1];
        SwingUtilities.invokeAndWait(() -> i[0] = item(menu, title));
        assertTrue(menu + "/" + title + " is enabled", i[0].isEnabled());
        // Counted before posting, so settle cannot see 0 before the click has even run.
        busy++;
        SwingUtilities.invokeLater(() -> {
            try {
                i[0].doClick(0);
            } finally {
                busy--;
            }
        });
        settle();
    }

    static ContentsWindow contents() {
        return (ContentsWindow) ws.getPartNamed("ContentsWindow");
    }

    static JList list() {
        return (JList) ((JScrollPane) contents().getComponent()).getViewport().getView();
    }

    /** The rows of the contents list as shown. */
    static List<String> rows() throws Exception {
        List<String> l = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < list().getModel().getSize(); i++)
                l.add(list().getModel().getElementAt(i).toString());
        });
        return l;
    }

    /** Selects the rows that end with these texts, as a click (and control clicks) would. */
    static void select(String... ends) throws Exception {
        List<String> rows = rows();
        SwingUtilities.invokeAndWait(() -> {
            // Made the active view so menu tags reach the contents window first.
            ws.makeActiveView(contents());
            list().clearSelection();
            for (String e : ends)
                for (int i = 0; i < rows.size(); i++)
                    if (rows.get(i).endsWith(e))
                        list().addSelectionInterval(i, i);
        });
        settle();
    }

    //-----------------------------------------------------------------
    // Files to package

    private static File app;

    /**
     * A small application, made once a JVM (the bean class loader keeps the classes it loads):
     * sources in src/shop, their classes in classes/shop (a servlet, an enterprise bean with its
     * home and remote interfaces, a helper) and pages in web.
     */
    static synchronized File app() throws Exception {
        // Built once per JVM, because classes already loaded stay in the bean class loader.
        if (app != null)
            return app;
        File dir = Files.createTempDirectory("pkgr-app").toFile();
        String[][] sources = {
            { "HelloServlet", "public class HelloServlet extends javax.servlet.http.HttpServlet { }" },
            { "CartHome", "public interface CartHome extends EJBHome {\n"
                + " Cart create(String owner) throws CreateException, java.rmi.RemoteException; }" },
            { "Cart", "public interface Cart extends EJBObject {\n"
                + " int add(String item) throws java.rmi.RemoteException; }" },
            { "CartBean", "public class CartBean implements SessionBean {\n"
                + " public void ejbCreate(String owner) {}\n"
                + " public int add(String item) { return 1; }\n"
                + " public void setSessionContext(SessionContext c) {}\n"
                + " public void ejbRemove() {} public void ejbActivate() {} public void ejbPassivate() {} }" },
            { "Util", "public class Util { }" },
        };
        File classes = new File(dir, "classes");
        classes.mkdirs();
        // Compiled against the test class path, so the javax.servlet and javax.ejb types resolve.
        List<String> args = new ArrayList<>(List.of("-d", classes.getPath(), "-cp", System.getProperty("java.class.path")));
        for (String[] s : sources) {
            File f = new File(dir, "src/shop/" + s[0] + ".java");
            f.getParentFile().mkdirs();
            // Each source gets package shop and the javax.ejb import, which the bean sources rely
            // on.
            Files.writeString(f.toPath(), "package shop;\nimport javax.ejb.*;\n" + s[1]);
            args.add(f.getPath());
        }
        assertTrue(ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])) == 0);
        new File(dir, "web/img").mkdirs();
        Files.writeString(new File(dir, "web/index.html").toPath(), "<html><body>shop</body></html>\n");
        Files.writeString(new File(dir, "web/img/logo.gif").toPath(), "GIF89a");
        return app = dir;
    }
}
