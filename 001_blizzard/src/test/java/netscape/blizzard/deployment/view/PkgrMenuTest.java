/*
 * Checks that the menu bar loaded from the PkgrMenu property list sends each menu tag to the right
 * part. A plain Part stands in for PkgrWindow and a View for ContentsWindow. Both write every
 * lifecycle call, action and checkbox change to one shared log, so the final list shows which part
 * got each tag and in what order. All Swing work runs in one invokeAndWait on the event thread,
 * and the log is compared only after it returns.
 */
package netscape.blizzard.deployment.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import netscape.naf.ws.ICheckBoxMenuItemSource;
import netscape.naf.ws.IPart;
import netscape.naf.ws.ITool;
import netscape.naf.ws.IView;
import netscape.naf.ws.Workspace;

import org.junit.Test;

/** The Packager's menu bar, as PkgrWindow.initWithName builds it, routing its tags to the parts. */
public class PkgrMenuTest {

    /**
     * Answers canPerformAction with true only for the action names given at construction. The
     * workspace can call the other methods, and each call is added to the log prefixed with the
     * name initWithName received.
     */
    static class Part implements IPart, ICheckBoxMenuItemSource {
        final List<String> log;
        final List<String> actions;
        String name;
        boolean state;

        Part(List<String> log, String... actions) {
            this.log = log;
            this.actions = Arrays.asList(actions);
        }
        public void initWithName(String n) { name = n; log.add("init " + n); }
        public boolean willUninit() { log.add(name + " willUninit"); return true; }
        public void uninit() { log.add(name + " uninit"); }
        public boolean canPerformAction(String a) { return actions.contains(a); }
        public void performAction(String a, Object data) { log.add(name + " " + a + " " + data); }
        /**
         * The same stored state is returned for every id; setCheckBoxMenuItemState logs the id it
         * was given.
         */
        public boolean getCheckBoxMenuItemState(String id) { return state; }
        public void setCheckBoxMenuItemState(String id, boolean b) { state = b; log.add(name + " " + id + " " + b); }
    }

    /**
     * Has only the members IView needs, returning null or empty values, so it can be the active
     * view.
     */
    static class View extends Part implements IView {
        View(List<String> log, String... actions) { super(log, actions); }
        public int getWindowType() { return 1; }
        public String getWindowTitle() { return name; }
        public ImageIcon getWindowIcon() { return null; }
        public Object getContextSensitiveMainMenu() { return null; }
        public Object getContextSensitiveMenu(Point p) { return null; }
        public ITool[] getContextSensitiveTools() { return null; }
        public ITool[] getContextSensitiveStatusTools() { return null; }
        public JComponent getComponent() { return new JPanel(); }
        public Object getSelection() { return null; }
        public void activate() { }
        public void deactivate() { }
        public boolean isCloneable() { return false; }
        public IView cloneView() { return null; }
    }

    /**
     * Looks up an item by menu text and item text. It fails with menu/title when there is none.
     */
    static JMenuItem item(Workspace ws, String menu, String title) {
        for (Component m : ws.getFrame().getJMenuBar().getComponents())
            if (((JMenu) m).getText().equals(menu))
                for (Component c : ((JMenu) m).getMenuComponents())
                    if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(title))
                        return (JMenuItem) c;
        throw new AssertionError(menu + "/" + title);
    }

    @Test
    public void menuTagsReachTheActiveViewFirstThenThePartThatCanPerformThem() throws Exception {
        List<String> log = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            Workspace ws = Workspace.getSharedInstance();
            // PkgrWindow can perform copy, and so can the view. This lets the log show which of
            // the two gets the tag first.
            Part main = new Part(log, "exit", "messages", "copy");
            ws.addPart(main, "PkgrWindow");
            ws.addMenuHierarchy(ws.getPropertyListNamed("netscape.blizzard.deployment.view", "PkgrMenu"));
            View view = new View(log, "copy");
            ws.addPart(view, "ContentsWindow");
            // Neither part lists an action for Cut, so its item stays disabled.
            assertFalse(item(ws, "Edit", "Cut").isEnabled());
            // The log entry is ContentsWindow copy null: the active view gets the tag before
            // PkgrWindow, which can also perform it.
            item(ws, "Edit", "Copy").doClick();
            item(ws, "File", "Exit").doClick();
            JMenuItem messages = item(ws, "View", "Messages");
            // The item's checkbox state is set to true on PkgrWindow under the id showHideMsgs
            // before the messages action reaches it, as the expected log order shows.
            messages.doClick();
            assertTrue(messages.isSelected());
            ws.removePart(view);
            assertNull(ws.getPartNamed("ContentsWindow"));
            ws.removePart(main);
        });
        // Each part is initialized with its registered name when added. On removal it gets
        // willUninit, then uninit.
        assertEquals(Arrays.asList("init PkgrWindow", "init ContentsWindow",
                                   "ContentsWindow copy null", "PkgrWindow exit null",
                                   "PkgrWindow showHideMsgs true", "PkgrWindow messages null",
                                   "ContentsWindow willUninit", "ContentsWindow uninit",
                                   "PkgrWindow willUninit", "PkgrWindow uninit"), log);
    }
}
