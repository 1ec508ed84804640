/*
 * Runs the Packager through PackagerSession's static helpers as a user does: replies to the coming
 * dialogs are set up with answer, files with choose, and then a menu item is clicked. Each test
 * then checks the rows of the contents list, the files and JAR entries written, and the dialog
 * texts kept in shown. Files and JARs are made in a temporary folder for each test, and the After
 * method quits whatever session is left running. One test starts main as a second run through
 * NextRun, so that options kept in the registry file can be read back.
 */
package netscape.blizzard.deployment.view;

import static netscape.blizzard.deployment.view.PackagerSession.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.netscape.server.servlet.extension.NTVReader;
import com.netscape.server.servlet.extension.OrderedHash;

import netscape.blizzard.deployment.model.IContent;
import netscape.blizzard.inspector.InspectorItem;
import netscape.blizzard.util.NextRun;
import netscape.blizzard.util.TabbedMessageBox;
import netscape.naf.ws.IView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The Packager's jobs as a user runs them from its menus, on files made here. */
public class PackagerJobsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs after every test, passing or failing, so a Packager left open does not carry into the
     * next test.
     */
    @After public void exitIfRunning() throws Exception {
        quit();
    }

    /** File / New JAR: its name and folder, then yes to making the folder. */
    File newJar(String name) throws Exception {
        // The folder lies in the temporary root under the jar's name; the dialog's first field
        // takes the name and the second the folder.
        File folder = new File(tmp.getRoot(), name);
        answer(d -> {
            d.field(0).setText(name);
            d.field(1).setText(folder.getPath());
            d.press("OK");
        });
        // Yes answers the question about making the folder, which does not exist yet; both answers
        // are set up before the menu click that raises their dialogs.
        answer("Yes");
        click("File", "New JAR...");
        return folder;
    }

    static void add(String menuItem, File f) throws Exception {
        // The file is chosen first, then the JAR menu item that asks for it is clicked.
        choose(f);
        click("JAR", menuItem);
    }

    /** The questions of a first save: a default appInfo is made and added. */
    static void answerAppInfo() {
        answer("OK");
        answer("OK");
    }

    /** File / Save or Save As from the source filter on: leave out the sources, "saved". */
    static void save(String item) throws Exception {
        answer(d -> {
            // The first check box is the source filter's; ticking it leaves the sources out of the
            // JAR.
            d.find(JCheckBox.class).get(0).setSelected(true);
            d.press("OK");
        });
        answer("OK");
        click("File", item);
    }

    static List<String> entries(File jar) throws Exception {
        List<String> l = new ArrayList<>();
        try (JarFile j = new JarFile(jar)) {
            // Names are kept in the JAR's own order, since the saves' assertions compare whole
            // lists.
            j.stream().forEach(e -> l.add(e.getName()));
        }
        return l;
    }

    @Test public void startsWithAndWithoutAFile() throws Exception {
        // Without a file the title is plain, there are no contents and the label font stays below
        // 16.
        start();
        assertEquals("Packager", ws.getFrame().getTitle());
        assertNull(contents());
        assertTrue(UIManager.getFont("Label.font").getSize() < 16);
        exit();

        File page = new File(app(), "web/index.html");
        File list = tmp.newFile("list.txt");
        // The list file has a comment line and blank lines, and only the page path is expected as
        // a row.
        Files.writeString(list.toPath(), "// the pages\n" + page + "\n\n");
        // -bigfont raises the label font to exactly 16.
        start("-bigfont", list.getPath());
        assertEquals("Packager - " + list, ws.getFrame().getTitle());
        assertEquals(List.of(page.getPath()), rows());
        assertEquals(16, UIManager.getFont("Label.font").getSize());
    }

    @Test public void newJarThenOpenContentsListsAndAJar() throws Exception {
        File page = new File(app(), "web/index.html");
        start();
        File folder = newJar("shop");
        // New JAR made the folder after the Yes answer.
        assertTrue(folder.isDirectory());
        add("Add Files...", page);
        answer("OK"); // where the list went
        click("File", "Save Contents List");
        File dxm = new File(folder, "shop.dxm");
        // The saved list records each file by its absolute source path.
        assertTrue(Files.readString(dxm.toPath()).contains("AbsoluteSource=\"" + page + "\""));

        // Opening another file asks about the unsaved list, and Don't Save discards it.
        answer("Don't Save");
        choose(dxm);
        click("File", "Open...");
        assertEquals("Packager - " + new File(folder, "shop.dxm"), ws.getFrame().getTitle());
        assertEquals(List.of(page.getPath()), rows());

        File ntv = tmp.newFile("pages.ntv");
        // The NTV key is the page path with each dot replaced by $, and its SourcePath and Type
        // entries give the one row.
        Files.writeString(ntv.toPath(), "\"" + page.getPath().replace('.', '$') + "\" hash {\n"
            + "  \"SourcePath\" String \"" + page + "\"\n  \"Type\" String \"HTML Page\"\n}\n");
        answer("Don't Save");
        choose(ntv);
        click("File", "Open...");
        assertEquals(List.of(page.getPath()), rows());

        add("Add Files...", new File(app(), "classes/shop/Util.class")); // its folder on the class path
        File jar = tmp.newFile("site.jar");
        // Its AppRoot entries show as rows prefixed with (site.jar) and sorted, shop/Util.class
        // before site/logo.gif; under Destination Paths AppRoot becomes ${NAS_APPROOT}.
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            out.putNextEntry(new ZipEntry("AppRoot/site/logo.gif"));
            out.write("GIF89a".getBytes());
            out.putNextEntry(new ZipEntry("AppRoot/shop/Util.class"));
            out.write(Files.readAllBytes(new File(app(), "classes/shop/Util.class").toPath()));
        }
        answer("Don't Save");
        choose(jar);
        answer("OK"); // it is opened as a contents list
        click("File", "Open...");
        assertEquals(List.of("(site.jar)shop/Util.class", "(site.jar)site/logo.gif"), rows());
        click("View", "Destination Paths");
        assertEquals(List.of("${NAS_APPROOT}/shop/Util.class", "${NAS_APPROOT}/site/logo.gif"), rows());
    }

    @Test public void editTheContents() throws Exception {
        File web = new File(app(), "web");
        start();
        newJar("shop");
        add("Add Directory...", web);
        // Add Directory takes only the folder's own files; Add Subtree then adds img/logo.gif
        // below it without a second index.html row.
        assertEquals(List.of(web + "/index.html"), rows());
        add("Add Subtree...", web);
        assertEquals(List.of(web + "/img/logo.gif", web + "/index.html"), rows());
        add("Add Files...", new File(app(), "classes/shop/Util.class"));
        assertEquals(3, rows().size());

        // Cutting the two rows leaves index.html alone, and Paste brings the count back to 3.
        select("logo.gif", "Util.class");
        click("Edit", "Cut");
        assertEquals(List.of(web + "/index.html"), rows());
        click("Edit", "Paste");
        assertEquals(3, rows().size());
        select("index.html");
        click("Edit", "Copy");
        // Copy before Remove keeps the entry on the clipboard, so the later Paste puts it back
        // into the JarEditor's contents.
        click("Edit", "Remove");
        assertEquals(2, rows().size());
        assertFalse(contents()._je.containsContentFile(web + "/index.html"));
        click("Edit", "Paste");
        assertTrue(contents()._je.containsContentFile(web + "/index.html"));
        click("Edit", "Select All");
        assertEquals(3, list().getSelectedIndices().length);
    }

    @Test public void viewPathsAndInspectAnEntry() throws Exception {
        File page = new File(app(), "web/index.html");
        start();
        newJar("shop");
        add("Add Files...", page);
        click("View", "Destination Paths");
        // A page is placed under ${WWW_DOCROOT} by default.
        assertEquals(List.of("${WWW_DOCROOT}/index.html"), rows());
        click("View", "Source Paths");
        assertEquals(List.of(page.getPath()), rows());

        select("index.html");
        click("View", "Inspector");
        IView inspector = (IView) ws.getPartNamed("INSPECTOR");
        SwingUtilities.invokeAndWait(() -> ws.makeActiveView(inspector)); // a click on its window
        // The inspector's property grid is the first JTable in its view.
        JTable grid = (JTable) all(inspector.getComponent()).stream().filter(c -> c instanceof JTable).findFirst().get();
        // After these three edits the destination joins the new Root and Destination:
        // ${NAS_APPROOT}/ followed by pages/start.html.
        edit(grid, "Destination", "pages/start.html");
        edit(grid, "Root", "${NAS_APPROOT}/");
        edit(grid, "Type", "Template");
        click("View", "Destination Paths");
        assertEquals(List.of("${NAS_APPROOT}/pages/start.html"), rows());
        assertEquals("Template", ((IContent) contents()._je.getContents().elementAt(0)).getType());
    }

    /** Clicks the value of the property twice as a user does, then types or picks the value. */
    static void edit(JTable grid, String property, String value) throws Exception {
        // A one-element array so the lambda on the event thread can hand the point back.
        Point[] at = new Point[1];
        SwingUtilities.invokeAndWait(() -> {
            // If no row has the label, at[0] stays null and the mouseMove below throws.
            for (int r = 0; r < grid.getRowCount(); r++)
                if (((InspectorItem) grid.getValueAt(r, 0)).getLabel().equals(property)) {
                    Rectangle cell = grid.getCellRect(r, 1, true);
                    Point p = grid.getLocationOnScreen();
                    // Centre of the value cell in screen coordinates, for example a cell at x 100
                    // and width 80 in a table at screen x 200 gives x 200 + 100 + 40 = 340.
                    at[0] = new Point(p.x + cell.x + cell.width / 2, p.y + cell.y + cell.height / 2);
                }
        });
        Robot robot = new Robot();
        robot.mouseMove(at[0].x, at[0].y);
        // Two real mouse clicks, each followed by waitForIdle so its events are processed before
        // the next one.
        for (int i = 0; i < 2; i++) {
            robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
            robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
            robot.waitForIdle();
        }
        // Lets the editor appear before it is checked.
        settle();
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(property + " is being edited", grid.isEditing());
            // The editor component itself is added to the list of its children, so a bare
            // JComboBox or JTextField editor is found as well as one nested inside.
            List<Component> editor = all((Container) grid.getEditorComponent());
            editor.add(grid.getEditorComponent());
            JComboBox box = (JComboBox) editor.stream().filter(c -> c instanceof JComboBox).findFirst().orElse(null);
            if (box != null) {
                box.setSelectedItem(value);
                return;
            }
            JTextField field = (JTextField) editor.stream().filter(c -> c instanceof JTextField).findFirst().get();
            field.setText(value);
            field.postActionEvent(); // Enter
        });
        // Lets the committed value reach the model before the next step.
        settle();
    }

    @Test public void saveTheJarWithItsManifestAndList() throws Exception {
        File page = new File(app(), "web/index.html");
        start();
        File folder = newJar("shop");
        add("Add Subtree...", new File(app(), "src"));
        add("Add Files...", page);
        // A first save asks the appInfo questions before the save itself.
        answerAppInfo();
        save("Save");
        File jar = new File(folder, "shop.jar");
        // The sources added from src are left out by the filter; the JAR holds appInfo, the list,
        // the page under WebRoot and the manifest last.
        List<String> names = List.of("AppRoot/shop/ntv/appInfo.ntv", "AppRoot/shop/shop.dxm", "WebRoot/index.html", "META-INF/MANIFEST.MF");
        assertEquals(names, entries(jar));
        try (JarFile j = new JarFile(jar)) {
            String manifest = new String(j.getInputStream(j.getEntry("META-INF/MANIFEST.MF")).readAllBytes());
            // The manifest opens with fixed headers and a JAR id in braces; each entry's section
            // gives its Name and Modified time, and for the page that time equals the file's
            // lastModified.
            assertTrue(manifest, manifest.startsWith("Manifest-Version: 1.1\nNAS-Project: True\nNAB-Version: 4.0\nNAB-JAR-ID: {"));
            assertTrue(manifest, manifest.contains("\nNAS-Directives: AppRoot/shop/shop.dxm\n\nName: AppRoot/shop/ntv/appInfo.ntv\nModified: "));
            assertTrue(manifest, manifest.contains("\nName: WebRoot/index.html\nModified: " + page.lastModified() + "\n"));
        }
        String dxm = Files.readString(new File(folder, "shop.dxm").toPath());
        assertTrue(dxm, dxm.contains("StartDirective\nFileType=\"HTML Page\"\nAbsoluteSource=\"" + page
            + "\"\nRelativeSource=\"WebRoot/index.html\"\nRelativeDest=\"${WWW_DOCROOT}/index.html\"\nEndDirective\n"));

        // Save As to other.jar puts the list both inside under AppRoot/other and beside the JAR as
        // other.dxm, while appInfo keeps its shop path.
        File other = new File(tmp.getRoot(), "other.jar");
        choose(other);
        save("Save As...");
        assertEquals(List.of("AppRoot/other/other.dxm", "AppRoot/shop/ntv/appInfo.ntv", "WebRoot/index.html", "META-INF/MANIFEST.MF"),
                     entries(other));
        assertTrue(new File(tmp.getRoot(), "other.dxm").isFile());

        // the JAR saved over the one it was opened from
        choose(jar);
        answer("OK"); // it is opened as a contents list
        click("File", "Open...");
        save("Save");
        // Saved again from the reopened JAR, the entries come out in another order, WebRoot first.
        assertEquals(List.of("WebRoot/index.html", "AppRoot/shop/ntv/appInfo.ntv", "AppRoot/shop/shop.dxm", "META-INF/MANIFEST.MF"),
                     entries(jar));

        // its list, which names entries of that JAR, opened and saved again
        choose(new File(folder, "shop.dxm"));
        click("File", "Open...");
        // Rows read from the JAR show the JAR's name in brackets and each path without its AppRoot
        // or WebRoot prefix.
        assertEquals(List.of("(shop.jar)index.html", "(shop.jar)shop/ntv/appInfo.ntv"), rows());
        save("Save");
        assertEquals(List.of("WebRoot/index.html", "AppRoot/shop/ntv/appInfo.ntv", "AppRoot/shop/shop.dxm", "META-INF/MANIFEST.MF"),
                     entries(jar));
    }

    @Test public void closeAndExitAskToSave() throws Exception {
        start();
        File folder = newJar("shop");
        add("Add Files...", new File(app(), "web/index.html"));
        // Save JAR, then Cancel in the source filter: the save stops, and so does the close
        answer("Save JAR");
        answerAppInfo();
        answer("Cancel");
        click("File", "Close");
        // The save stopped, so the close did too and the contents are still open.
        assertNotNull(contents());

        // Save List writes shop.dxm into the folder and the close then goes ahead.
        answer("Save List");
        answer("OK"); // where the list went
        click("File", "Close");
        assertNull(contents());
        assertTrue(new File(folder, "shop.dxm").isFile());

        folder = newJar("site");
        add("Add Files...", new File(app(), "web/index.html"));
        answer("Save JAR");
        answerAppInfo();
        // On exit the same save answers are given, so the JAR is written before the Packager ends.
        answer(d -> d.press("OK")); // source filter
        answer("OK");
        exit();
        assertTrue(entries(new File(folder, "site.jar")).contains("WebRoot/index.html"));
    }

    @Test public void anEmptyFileIsKeptInTheSavedJar() throws Exception {
        start();
        File folder = newJar("shop");
        // An empty file brings one more OK for the warning about it, and it still lands under
        // WebRoot.
        add("Add Files...", tmp.newFile("empty.html"));
        answerAppInfo();
        answer(d -> d.press("OK")); // source filter
        answer("OK"); // the file is empty
        answer("OK");
        click("File", "Save");
        assertTrue(entries(new File(folder, "shop.jar")).contains("WebRoot/empty.html"));
    }

    @Test public void servletAndApplicationDescriptorsInTheNtvEditor() throws Exception {
        start();
        File folder = newJar("shop");
        add("Add Files...", new File(app(), "classes/shop/HelloServlet.class"));
        select("HelloServlet.class");
        click("Beans", "Edit Servlet Info");
        // The servlet info editor's tree is taken from the active view that the menu item opened.
        JTree tree = (JTree) all(ws.getActiveView().getComponent()).stream().filter(c -> c instanceof JTree).findFirst().get();
        // With the servlet node selected, the answer below fills Add's dialog with a new
        // Description key and its value.
        node(tree, "HelloServlet");
        answer(d -> {
            d.field(0).setText("Description");
            d.field(1).setText("Says hello");
            d.press("OK");
        });
        click("Servlet Info", "Add...");
        // Editing Description changes only its value, field 1.
        node(tree, "Description");
        answer(d -> {
            d.field(1).setText("Says hi");
            d.press("OK");
        });
        click("Servlet Info", "Edit...");
        // InitArgs is deleted here; reading the saved file later confirms it is gone.
        node(tree, "InitArgs");
        click("Servlet Info", "Delete");
        answer("OK"); // there is no print service
        click("Servlet Info", "Print");
        click("File", "Save Servlet Info");
        File ntv = new File(folder, "ntv/HelloServlet.ntv");
        OrderedHash servlet = (OrderedHash) read(ntv).get("HelloServlet");
        assertEquals("Says hi", servlet.get("Description"));
        assertNull(servlet.get("InitArgs"));
        // The servlet's class path is its class's package and name.
        assertEquals("shop.HelloServlet", ((OrderedHash) servlet.get("ServletRunnerInfo")).get("ServletClassPath"));
        assertTrue(rows().contains(ntv.getPath()));

        click("Beans", "Edit appInfo");
        click("File", "Save appInfo");
        // appInfo lists the servlet by name under ServletFiles.
        assertEquals(List.of("HelloServlet"), read(new File(folder, "ntv/appInfo.ntv")).get("ServletFiles"));
        save("Save");
        File jar = new File(folder, "shop.jar");
        assertEquals(List.of("AppRoot/shop/ntv/appInfo.ntv", "AppRoot/shop/ntv/HelloServlet.ntv", "AppRoot/shop/shop.dxm",
                             "AppRoot/shop/HelloServlet.class", "META-INF/MANIFEST.MF"), entries(jar));

        // the JAR opened again and saved: its appInfo is written anew, with no trace
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        // System.err is swapped for a buffer to catch any stack trace printed while reopening and
        // saving, and restored in the finally.
        PrintStream was = System.err;
        System.setErr(new PrintStream(err, true));
        try {
            choose(jar);
            answer("OK"); // it is opened as a contents list
            click("File", "Open...");
            answer("Save"); // the class is no longer tied to its servlet info
            save("Save");
        } finally {
            System.setErr(was);
        }
        // Any Exception text on standard error fails the test, with the captured output as the
        // message.
        assertFalse(err.toString(), err.toString().contains("Exception"));
        try (JarFile j = new JarFile(jar)) {
            OrderedHash info = NTVReader.readNTVFromReader(new BufferedReader(new InputStreamReader(
                j.getInputStream(j.getEntry("AppRoot/shop/ntv/appInfo.ntv")))));
            assertEquals(List.of("HelloServlet"), info.get("ServletFiles"));
        }
    }

    static OrderedHash read(File ntv) throws Exception {
        try (BufferedReader r = new BufferedReader(new FileReader(ntv))) {
            return NTVReader.readNTVFromReader(r);
        }
    }

    /** Selects the tree row that starts with the text, as a click does. */
    static void node(JTree tree, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // getRowCount is read again on each pass and expandRow adds rows, so this loop also
            // expands nodes nested below the first level.
            for (int r = 0; r < tree.getRowCount(); r++)
                tree.expandRow(r);
            // Every matching row is selected in turn, so the last match is the one left selected.
            for (int r = 0; r < tree.getRowCount(); r++)
                if (tree.getPathForRow(r).getLastPathComponent().toString().startsWith(text))
                    tree.setSelectionRow(r);
        });
        settle();
    }

    @Test public void beanDescriptorAndItsStubsAndSkeletons() throws Exception {
        File classes = new File(app(), "classes/shop");
        start();
        File folder = newJar("shop");
        // The three classes are added one by one, then all three are selected so New Bean
        // Descriptor finds them.
        for (String c : new String[] { "Cart", "CartBean", "CartHome" })
            add("Add Files...", new File(classes, c + ".class"));
        select("/Cart.class", "/CartBean.class", "/CartHome.class");
        answer("OK"); // the classes the dialog found
        click("Beans", "New Bean Descriptor...");
        File props = new File(folder, "Cart.properties");
        choose(props);
        answer(d -> {
            d.find(JList.class).get(0).setSelectedValue("Stateless Session", false);
            d.press("OK");
        });
        answer("No"); // no stubs yet
        click("Beans", "Save Bean Descriptor");
        // The saved descriptor names the bean class.
        assertTrue(Files.readString(props.toPath()).contains("EnterpriseBeanClassName=shop.CartBean"));

        select("Cart.properties");
        click("Beans", "Build Stubs and Skeletons");
        // The nine generated classes show up as rows beside the sources in classes/shop.
        List<String> stubs = List.of("Cart_Helper", "Cart_Holder", "Cart_Skel", "Cart_Stub", "CartBean_Dispatch",
                                     "CartHome_Helper", "CartHome_Holder", "CartHome_Skel", "CartHome_Stub");
        for (String s : stubs)
            assertTrue(s, rows().contains(new File(classes, s + ".class").getPath()));

        select("Cart.properties");
        click("Beans", "Edit Bean Descriptor");
        // Edit Bean Descriptor opens the editor part titled with the file's name.
        assertEquals("Deployment Descriptor Editor - Cart.properties", ((IView) ws.getPartNamed("Bean Prop Ed")).getWindowTitle());
        // Build All runs with the editor open; the saved JAR must then hold the descriptor and
        // every stub.
        click("Beans", "Build All Stubs and Skeletons");
        answerAppInfo();
        save("Save");
        List<String> jar = entries(new File(folder, "shop.jar"));
        assertTrue(jar.contains("AppRoot/shop/Cart.properties"));
        for (String s : stubs)
            assertTrue(s, jar.contains("AppRoot/shop/" + s + ".class"));
    }

    @Test public void optionsKeptInTheRegistryForTheNextStartAndTheMessagesWindow() throws Exception {
        start();
        // The Messages item toggles the window: the first click shows it and the second hides it.
        click("View", "Messages");
        IView messages = (IView) ws.getPartNamed(TabbedMessageBox.GMSGS);
        assertTrue(ws.isViewVisible(messages));
        click("View", "Messages");
        assertFalse(ws.isViewVisible(messages));
        exit();

        File registry = new File(tmp.getRoot(), "registry");
        // Five options, the app, web, bin and classes folders each with a trailing slash, then the
        // compile command, in the order of the dialog's fields 0 to 4.
        String[] options = { tmp.newFolder("app") + "/", tmp.newFolder("web") + "/", tmp.newFolder("bin") + "/",
                             tmp.newFolder("classes") + "/", "javac -g" };
        // main runs as a start of its own on this registry file, enters the options and exits.
        NextRun.run(registry, PackagerJobsTest.class, "set", options[0], options[1], options[2], options[3], options[4]);
        String gds = Files.readString(registry.toPath());
        // The registry file writes the base paths in the order app, bin, web, then the extra class
        // path, which is not the field order.
        assertTrue(gds, gds.contains("[SOFTWARE\\Netscape\\Application Server\\4.0\\CCS0\\NASDM]\ns AppBasePath=" + options[0]
            + "\ns BinBasePath=" + options[2] + "\ns WebBasePath=" + options[1] + "\ns ExtraClassPath=" + options[3] + "\n"));
        assertTrue(gds, gds.contains("\ns AgentCompileCommand=javac -g\n"));
        // A second run with show prints each field as an option line, which must match what was
        // set.
        String next = NextRun.run(registry, PackagerJobsTest.class, "show");
        for (String o : options)
            assertTrue(next, List.of(next.split("\n")).contains("option " + o));
    }

    /** A start of its own (see NextRun): "set" enters the Options, "show" prints what they show. */
    public static void main(String[] args) throws Exception {
        // The Options answer is set up before the click: set fills fields 0 to 4 from args 1 to 5,
        // and show prints fields 0 to 4.
        start();
        answer(d -> {
            for (int i = 0; i < 5; i++)
                if (args[0].equals("set"))
                    d.field(i).setText(args[i + 1]);
                else
                    System.out.println("option " + d.field(i).getText());
            d.press("OK");
        });
        click("JAR", "Options...");
        exit();
        // Ends the process even while AWT's event threads are still alive.
        System.exit(0);
    }

    @Test public void aFileTypeItCannotOpen() throws Exception {
        File odd = tmp.newFile("notes.xyz");
        start();
        choose(odd);
        // OK answers the error, whose text is the last one in shown.
        answer("OK");
        click("File", "Open...");
        assertEquals("JarEditor cannot open: " + odd, shown.get(shown.size() - 1));
        assertEquals(List.of(), rows());
    }

    @Test public void anUnreadableFileAsTheFirstFile() throws Exception {
        File gone = new File(tmp.getRoot(), "gone.txt");
        // A symbolic link to a missing target gives a path that is listed by name but cannot be
        // read.
        Files.createSymbolicLink(gone.toPath(), new File(tmp.getRoot(), "missing").toPath());
        // The answer is set up before start because the error shows while the Packager is starting
        // with this file.
        answer("OK");
        start(gone.getPath());
        // shown holds exactly one message, the open error.
        assertEquals(List.of("Could not open the file " + gone + "."), shown);
        assertNull(contents());
    }
}
