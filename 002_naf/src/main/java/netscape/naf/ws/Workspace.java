package netscape.naf.ws;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import netscape.naf.sprocket.ParseException;
import netscape.naf.sprocket.SprocketLoader;
import netscape.naf.sprocket.SprocketTree;
import netscape.naf.util.Notification;
import netscape.naf.util.NotificationCenter;
import netscape.naf.util.PListDecoder;
import netscape.naf.ws.dnd.DragSourceContext;
import netscape.naf.ws.dnd.DragSourceDragEvent;
import netscape.naf.ws.dnd.DragSourceDropEvent;
import netscape.naf.ws.dnd.DragSourceEvent;
import netscape.naf.ws.dnd.DropTarget;
import netscape.naf.ws.dnd.DropTargetContext;
import netscape.naf.ws.dnd.DropTargetDragEvent;
import netscape.naf.ws.dnd.DropTargetDropEvent;
import netscape.naf.ws.dnd.DropTargetEvent;
import netscape.naf.ws.dnd.InvalidDnDOperationException;

/**
 * The one application window: a frame with a menu bar, a desktop holding the views and WSDialogs,
 * and a status line with a stack of progress bars. It keeps the parts by name, routes menu
 * actions to them and loads resources (layouts, images, property lists) by package from the class
 * path; those loaders work without the frame ever being shown.
 *
 * Menus are property lists (PListDecoder): a vector of entries, each a dictionary with
 * title and either items (a vector: a sub menu) or action (the tag), optionally data (passed to
 * performAction) and checkBox (an ICheckBoxMenuItemSource id; the action defaults to it); any
 * other entry is a separator. An action goes to the active view, else to a part registered for
 * it, else to the first part that can perform it; the part that gets it also keeps its
 * check-box state.
 */
public class Workspace {
    /**
     * Created on first use by getSharedInstance.
     */
    private static Workspace s_shared;

    private JFrame _frame;
    private JDesktopPane _desktop;
    private JLabel _status;
    private JPanel _progress;
    private final Vector _bars = new Vector();

    // the parts in the order they were added, and their names at the same index
    private final Vector _partValues = new Vector();
    private final Vector _partNames = new Vector();
    private final Vector _views = new Vector();
    /**
     * Maps each view to its JInternalFrame. A part has a window on the desktop only while it has
     * an entry here.
     */
    private final Hashtable _frames = new Hashtable();
    /**
     * Maps an action to a Vector of the parts given it by registerPartForAction, in registration
     * order.
     */
    private final Hashtable _actionParts = new Hashtable();
    /**
     * The menu bar menus added for the active view's main menu; they are taken out again when the
     * active view changes.
     */
    private final Vector _viewMenus = new Vector();
    /**
     * Keyed by pkg/file. Only images that were found are cached, so a missing one is looked up
     * again each time.
     */
    private final Hashtable _images = new Hashtable();
    private IView _active;

    private boolean _exiting;
    /**
     * Counted down by exit() to end run().
     */
    private CountDownLatch _running;

    /**
     * Synchronized so that concurrent first calls still create a single workspace.
     */
    public static synchronized Workspace getSharedInstance() {
        if (s_shared == null)
            s_shared = new Workspace();
        return s_shared;
    }

    //-----------------------------------------------------------------
    // Frame and run

    public synchronized JFrame getFrame() {
        // Built on first use by any caller, so status, progress bars and menus work before run()
        // shows the frame.
        if (_frame == null) {
            _frame = new JFrame();
            _frame.setJMenuBar(new JMenuBar());
            _desktop = new JDesktopPane();
            _status = new JLabel(" ");
            _progress = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 0));
            JPanel south = new JPanel(new BorderLayout());
            south.add(_status, BorderLayout.CENTER);
            south.add(_progress, BorderLayout.EAST);
            _frame.getContentPane().add(_desktop, BorderLayout.CENTER);
            _frame.getContentPane().add(south, BorderLayout.SOUTH);
            _frame.setSize(800, 600);
            // Closing the window goes through exit(), so parts can refuse.
            _frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            _frame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    exit();
                }
            });
            // Watches every mouse event of the application to pop up view context menus. It is
            // registered once, when the frame is built.
            Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
                public void eventDispatched(AWTEvent e) {
                    popUpContextMenu(e);
                }
            }, AWTEvent.MOUSE_EVENT_MASK);
        }
        return _frame;
    }

    /**
     * The desktop that holds the views and the WSDialogs.
     */
    public JComponent getRootComponent() {
        // Ensures the desktop exists before it is handed out.
        getFrame();
        return _desktop;
    }

    /** The frame when it is on the screen, else null. */
    synchronized JFrame getShownFrame() {
        return _frame != null && _frame.isShowing() ? _frame : null;
    }

    /**
     * Posts "workspace/start", shows the frame, posts "workspace/workspaceFrameBecameVisible"
     * (both on the event thread, sender this workspace) and returns when exit() ends the run.
     */
    public void run() {
        // A new latch for each run, so run() can be called again after an exit.
        CountDownLatch running = new CountDownLatch(1);
        _running = running;
        _exiting = false;
        final NotificationCenter nc = NotificationCenter.getSharedInstance();
        try {
            // Both posts happen on the event thread, so their observers are called at once, before
            // and after the frame is shown. invokeAndWait throws when called on the event thread,
            // so run() must be called from another thread.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    nc.postNotification(new Notification(Workspace.this, "workspace/start", null));
                    getFrame().setVisible(true);
                    nc.postNotification(new Notification(Workspace.this, "workspace/workspaceFrameBecameVisible", null));
                }
            });
            // Blocks the calling thread until exit() counts the latch down.
            running.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (java.lang.reflect.InvocationTargetException e) {
            // A failure while showing the frame is rethrown unchecked, with its cause.
            throw new IllegalStateException(e.getCause());
        }
    }

    /**
     * Asks every part (last added first) whether it may go; if all agree, uninits and removes
     * them, closes the frame and ends run().
     */
    public void exit() {
        // Set before asking, so a part's willUninit can see through isExiting that the whole
        // workspace is going.
        _exiting = true;
        // A copy, since willUninit and dropPart may change the part list.
        Vector parts = (Vector) _partValues.clone();
        for (int i = parts.size() - 1; i >= 0; i--) {
            // One refusal cancels the exit; the parts asked before it stay as they are.
            if (!((IPart) parts.elementAt(i)).willUninit()) {
                _exiting = false;
                return;
            }
        }
        // Cleared first so that dropping the active view does not activate another view while
        // everything goes.
        _active = null;
        for (int i = parts.size() - 1; i >= 0; i--)
            dropPart((IPart) parts.elementAt(i));
        // The menu bar is emptied below, so the list of the view's menus is emptied too.
        _viewMenus.removeAllElements();
        if (_frame != null) {
            _frame.getJMenuBar().removeAll();
            _frame.dispose();
        }
        // Null when run() was never called; exit then only disposes the frame.
        if (_running != null)
            _running.countDown();
    }

    public boolean isExiting() {
        return _exiting;
    }

    //-----------------------------------------------------------------
    // Parts and views

    /**
     * Registers the part under name and calls its initWithName; a view is then shown in the
     * desktop and made the active view.
     */
    public void addPart(IPart part, String name) {
        // Registered before initWithName, so the part can already be found by name while it
        // initialises.
        putPart(name, part);
        part.initWithName(name);
        if (part instanceof IView)
            showView((IView) part);
    }

    public IPart getPartNamed(String name) {
        int i = _partNames.indexOf(name);
        // null for an unknown name. Names are compared by equals.
        return i < 0 ? null : (IPart) _partValues.elementAt(i);
    }

    private void putPart(String name, IPart part) {
        // A part given a name in use takes over that name's slot in the order; otherwise it is
        // appended.
        int i = _partNames.indexOf(name);
        if (i >= 0) {
            _partValues.setElementAt(part, i);
        } else {
            _partNames.addElement(name);
            _partValues.addElement(part);
        }
    }

    private boolean forgetPart(IPart part) {
        // Found by equals. The name at the same index goes with it.
        int i = _partValues.indexOf(part);
        if (i < 0)
            return false;
        _partNames.removeElementAt(i);
        _partValues.removeElementAt(i);
        return true;
    }

    /**
     * Takes the part out unless its willUninit says no.
     */
    public void removePart(IPart part) {
        // A part that is not registered is ignored without asking willUninit.
        if (_partValues.contains(part) && part.willUninit())
            dropPart(part);
    }

    public void renamePart(IPart part, String newName) {
        // Only a registered part is renamed. It moves to the end of the order, or into an existing
        // slot of newName.
        if (forgetPart(part))
            putPart(newName, part);
    }

    private void dropPart(IPart part) {
        // The part is taken out of the registry and every action list before uninit, so routing no
        // longer finds it.
        forgetPart(part);
        for (Enumeration e = _actionParts.elements(); e.hasMoreElements();)
            ((Vector) e.nextElement()).removeElement(part);
        part.uninit();
        // Only views have a frame; plain parts are done here.
        JInternalFrame f = (JInternalFrame) _frames.remove(part);
        if (f == null)
            return;
        _views.removeElement(part);
        f.dispose();
        _desktop.remove(f);
        _desktop.repaint();
        // The view shown most recently among those left becomes active.
        if (_active == part) {
            _active = null;
            makeActiveView(_views.isEmpty() ? null : (IView) _views.lastElement());
        }
    }

    private void showView(final IView view) {
        // Resizable, closable, maximizable and iconifiable.
        JInternalFrame f = new JInternalFrame(view.getWindowTitle(), true, true, true, true);
        if (view.getWindowIcon() != null)
            f.setFrameIcon(view.getWindowIcon());
        f.getContentPane().add(view.getComponent());
        // The close box goes through removePart, so the view can refuse through willUninit.
        f.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
        f.addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameClosing(InternalFrameEvent e) {
                removePart(view);
            }

            public void internalFrameActivated(InternalFrameEvent e) {
                // Prevents re-entry: makeActiveView selects the frame, which fires this event
                // again.
                if (_active != view)
                    makeActiveView(view);
            }
        });
        f.pack();
        // New windows cascade 24 pixels apart and start again at the top-left every 8 views: the
        // tenth view goes to (24, 24).
        int k = _views.size() % 8;
        f.setLocation(24 * k, 24 * k);
        _views.addElement(view);
        _frames.put(view, f);
        getRootComponent().add(f);
        makeActiveView(view);
    }

    public IView getActiveView() {
        return _active;
    }

    /**
     * Deactivates the former active view and activates this one, brings its window to the front
     * with the view's own main menu in the menu bar, and tells of the new selection.
     */
    public void makeActiveView(IView view) {
        IView old = _active;
        _active = view;
        // Activation and menus change only when the view changes. The frame is still brought
        // forward and the selection posted either way.
        if (old != view) {
            // A view already removed is not deactivated.
            if (old != null && _views.contains(old))
                old.deactivate();
            if (view != null)
                view.activate();
            JMenuBar bar = getFrame().getJMenuBar();
            // Only the menus the former view added are taken out; menus from addMenuHierarchy
            // stay.
            for (int i = 0; i < _viewMenus.size(); i++)
                bar.remove((Component) _viewMenus.elementAt(i));
            _viewMenus.removeAllElements();
            if (view != null)
                _viewMenus.addAll(addMenus(view.getContextSensitiveMainMenu()));
            bar.revalidate();
            bar.repaint();
        }
        JInternalFrame f = frameOf(view);
        if (f != null) {
            f.setVisible(true);
            // A vetoed selection leaves the frame as it was, but the view stays the active one.
            try {
                f.setSelected(true);
            } catch (PropertyVetoException e) {
                // the frame stays as it is
            }
        }
        // Posted even when view is null, with null as data.
        selectionChanged();
        validateUIStates();
    }

    public Vector getViews() {
        // A copy; changing it does not change the workspace.
        return (Vector) _views.clone();
    }

    private JInternalFrame frameOf(IView view) {
        return view == null ? null : (JInternalFrame) _frames.get(view);
    }

    public boolean isViewVisible(IView view) {
        JInternalFrame f = frameOf(view);
        return f != null && f.isVisible();
    }

    public void setViewVisible(IView view, boolean visible) {
        JInternalFrame f = frameOf(view);
        if (f != null)
            f.setVisible(visible);
    }

    /**
     * Shows or hides the tool window of that name (matched without regard to case).
     */
    public void setToolVisible(String toolName, boolean visible) {
        // Every view with a matching name is affected; a part with that name that is not a view is
        // skipped.
        for (int i = 0; i < _partNames.size(); i++)
            if (((String) _partNames.elementAt(i)).equalsIgnoreCase(toolName) && _partValues.elementAt(i) instanceof IView)
                setViewVisible((IView) _partValues.elementAt(i), visible);
    }

    public void validateWindowTitle(IView view) {
        JInternalFrame f = frameOf(view);
        if (f != null)
            f.setTitle(view.getWindowTitle());
    }

    /**
     * Posts "workspace/selectionChanged" with the active view as data and checks the menu items
     * again (views such as the NTV editor tell of their selection only this way).
     */
    public void selectionChanged() {
        // The flag makes no difference to delivery.
        NotificationCenter.getSharedInstance().postNotification(this, "workspace/selectionChanged", _active, true);
        validateUIStates();
    }

    public void updateStatus(String text) {
        getFrame();
        // A single space keeps the status line at its height when there is no text.
        _status.setText(text == null || text.length() == 0 ? " " : text);
    }

    private static class ProgressBar extends JProgressBar implements IProgressState {
        public void setMinimumValue(int value) {
            setMinimum(value);
        }

        public void setMaximumValue(int value) {
            setMaximum(value);
        }
    }

    public IProgressState pushProgress() {
        getFrame();
        ProgressBar bar = new ProgressBar();
        // Bars line up in the order pushed; popProgress removes the newest.
        _bars.addElement(bar);
        _progress.add(bar);
        _progress.revalidate();
        return bar;
    }

    public void popProgress() {
        // Popping with no bars left does nothing.
        if (_bars.isEmpty())
            return;
        _progress.remove((Component) _bars.lastElement());
        _bars.removeElementAt(_bars.size() - 1);
        _progress.revalidate();
        _progress.repaint();
    }

    //-----------------------------------------------------------------
    // Actions and menus

    /**
     * Lets the part take the action even when it is not the active view (always false withdraws
     * that).
     */
    public void registerPartForAction(IPart part, String action, boolean always) {
        // One list per action, created on first use.
        Vector v = (Vector) _actionParts.get(action);
        if (v == null) {
            v = new Vector();
            _actionParts.put(action, v);
        }
        // Removed first so that a part appears at most once; registering again moves it to the
        // end.
        v.removeElement(part);
        if (always)
            v.addElement(part);
    }

    public void unregisterPartForAction(IPart part, String action) {
        registerPartForAction(part, action, false);
    }

    /**
     * Performs the action by the part named target, or when target is null by the part the
     * action is routed to; nothing happens if that part can't perform it.
     */
    public void performAction(String action, String target, Object data) {
        // A named target that is missing or can't perform the action gets nothing; there is no
        // fallback to routing.
        IPart part = target == null ? partFor(action) : getPartNamed(target);
        if (part != null && part.canPerformAction(action))
            part.performAction(action, data);
    }

    private IPart partFor(String action) {
        Vector candidates = new Vector();
        // Order of precedence: the active view, then the parts registered for the action, then all
        // parts in the order added. A part may be asked more than once.
        if (_active != null)
            candidates.addElement(_active);
        // A null action is offered only to the active view and then to all parts.
        Vector registered = action == null ? null : (Vector) _actionParts.get(action);
        if (registered != null)
            candidates.addAll(registered);
        candidates.addAll(_partValues);
        for (int i = 0; i < candidates.size(); i++)
            if (((IPart) candidates.elementAt(i)).canPerformAction(action))
                return (IPart) candidates.elementAt(i);
        return null;
    }

    /**
     * Adds the menus of a menu property list to the menu bar.
     */
    public void addMenuHierarchy(Object plist) {
        addMenus(plist);
        validateUIStates();
    }

    private Vector addMenus(Object plist) {
        JMenuBar bar = getFrame().getJMenuBar();
        // Components from this count on are the ones just added, so a view's menus can be taken
        // out again later.
        int n = bar.getComponentCount();
        addItems(bar, plist);
        Vector added = new Vector();
        for (int i = n; i < bar.getComponentCount(); i++)
            added.addElement(bar.getComponent(i));
        return added;
    }

    private static class MenuTag {
        String action;
        Object data;
        String checkBox;
    }

    private void addItems(JComponent menu, Object entries) {
        if (!(entries instanceof Vector))
            return;
        for (Enumeration e = ((Vector) entries).elements(); e.hasMoreElements();) {
            Object o = e.nextElement();
            if (!(o instanceof Hashtable)) {
                menu.add(new JPopupMenu.Separator());
                continue;
            }
            Hashtable h = (Hashtable) o;
            String title = (String) h.get("title");
            // A dictionary with items is a sub menu; its action, data and checkBox are not used.
            if (h.get("items") != null) {
                JMenu sub = new JMenu(title);
                addItems(sub, h.get("items"));
                menu.add(sub);
                continue;
            }
            MenuTag tag = new MenuTag();
            tag.checkBox = (String) h.get("checkBox");
            // A check box without an action sends its id as the action.
            tag.action = h.get("action") != null ? (String) h.get("action") : tag.checkBox;
            tag.data = h.get("data");
            JMenuItem item = tag.checkBox == null ? new JMenuItem(title) : new JCheckBoxMenuItem(title);
            // The tag travels with the item, so menuItemChosen and validateItems find it there.
            item.putClientProperty(MenuTag.class, tag);
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    menuItemChosen(e);
                }
            });
            menu.add(item);
        }
    }

    private void menuItemChosen(ActionEvent e) {
        JMenuItem item = (JMenuItem) e.getSource();
        MenuTag tag = (MenuTag) item.getClientProperty(MenuTag.class);
        // The part is looked up again when the item is chosen, by the same rules validateItems
        // uses.
        IPart part = partFor(tag.action);
        if (part == null)
            return;
        // The part gets the new check state before the action runs.
        if (tag.checkBox != null && part instanceof ICheckBoxMenuItemSource)
            ((ICheckBoxMenuItemSource) part).setCheckBoxMenuItemState(tag.checkBox, item.isSelected());
        // Menu items never name a target; routing alone picks the receiver.
        part.performAction(tag.action, tag.data);
        validateUIStates();
    }

    /**
     * Sets each view's frame title from its getWindowTitle, enables each menu item whose action
     * some part can perform and sets each check box from the part's state.
     */
    public void validateUIStates() {
        for (int i = 0; i < _views.size(); i++)
            validateWindowTitle((IView) _views.elementAt(i));
        if (_frame != null)
            validateItems(_frame.getJMenuBar().getComponents());
    }

    private void validateItems(Component[] items) {
        for (int i = 0; i < items.length; i++) {
            Component c = items[i];
            // Sub menus are walked recursively; the JMenu itself carries no tag.
            if (c instanceof JMenu) {
                validateItems(((JMenu) c).getMenuComponents());
                continue;
            }
            MenuTag tag = c instanceof JMenuItem ? (MenuTag) ((JMenuItem) c).getClientProperty(MenuTag.class) : null;
            // Items without a tag were not built from a property list and are left alone.
            if (tag == null)
                continue;
            IPart part = partFor(tag.action);
            // Enabled exactly when some part would take the action now.
            c.setEnabled(part != null);
            if (tag.checkBox != null)
                ((JMenuItem) c).setSelected(part instanceof ICheckBoxMenuItemSource
                        && ((ICheckBoxMenuItemSource) part).getCheckBoxMenuItemState(tag.checkBox));
        }
    }

    /**
     * On a pop-up trigger inside a view's window: makes it the active view and pops up its
     * context menu.
     */
    private void popUpContextMenu(AWTEvent event) {
        MouseEvent e = (MouseEvent) event;
        // Runs for every mouse event of the application. The trigger is a press on some platforms
        // and a release on others, and both arrive here.
        if (!e.isPopupTrigger() || e.getComponent() == null)
            return;
        // A copy, since makeActiveView calls into the views and parts, which may change the list.
        Vector views = (Vector) _views.clone();
        for (int i = 0; i < views.size(); i++) {
            IView v = (IView) views.elementAt(i);
            // Events outside every view's window, such as the menus or the status line, are
            // ignored.
            if (!SwingUtilities.isDescendingFrom(e.getComponent(), frameOf(v)))
                continue;
            makeActiveView(v);
            // The view is asked for its menu in its own component's coordinates.
            Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), v.getComponent());
            JPopupMenu popup = new JPopupMenu();
            addItems(popup, v.getContextSensitiveMenu(p));
            // No entries, so no empty pop-up is shown.
            if (popup.getComponentCount() == 0)
                return;
            validateItems(popup.getComponents());
            popup.show(e.getComponent(), e.getX(), e.getY());
            return;
        }
    }

    //-----------------------------------------------------------------
    // Resources by package, from the class path

    private static InputStream openResource(String pkg, String name) {
        // pkg uses dots as in package names: pkg "a.b" with name "x.plist" gives the resource
        // a/b/x.plist from this class's loader.
        return Workspace.class.getClassLoader().getResourceAsStream(pkg.replace('.', '/') + "/" + name);
    }

    /**
     * Loads the layout name (".spr" added when missing) of package pkg into the tree. A missing
     * or faulty layout throws an unchecked exception.
     */
    public void getSprocketNamed(String pkg, String name, SprocketTree tree) {
        // "main" and "main.spr" both load main.spr.
        String file = name.endsWith(".spr") ? name : name + ".spr";
        InputStream in = openResource(pkg, file);
        // A missing layout is unchecked; the exception names the package and file.
        if (in == null)
            throw new MissingResourceException("No layout " + file + " in " + pkg, pkg, file);
        try {
            SprocketLoader.load(in, tree);
        } catch (ParseException e) {
            // A parse error is rethrown unchecked with the resource path first, e.g.
            // "a.b/main.spr: " and the message.
            throw new IllegalArgumentException(pkg + "/" + file + ": " + e.getMessage(), e);
        }
    }

    /**
     * The image file of package pkg, or null if there is none.
     */
    public synchronized ImageIcon getImageNamed(String pkg, String file) {
        // Synchronized so that the cache lookup and fill happen together.
        String key = pkg + "/" + file;
        ImageIcon icon = (ImageIcon) _images.get(key);
        if (icon == null) {
            URL url = Workspace.class.getClassLoader().getResource(pkg.replace('.', '/') + "/" + file);
            if (url != null) {
                icon = new ImageIcon(url);
                _images.put(key, icon);
            }
        }
        return icon;
    }

    /**
     * The decoded property list name of package pkg (".plist" added when the name has no
     * extension), or null if there is none.
     */
    public Object getPropertyListNamed(String pkg, String name) {
        // Any dot counts as an extension: "menu" becomes "menu.plist", while "menu.v2" is used as
        // it stands.
        InputStream in = openResource(pkg, name.indexOf('.') < 0 ? name + ".plist" : name);
        if (in == null)
            return null;
        try {
            try {
                // Read as UTF-8 whatever the platform charset. Malformed text gives null, the same
                // as a missing list.
                return PListDecoder.readObjectFromString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } finally {
                // Closed whether decoding succeeds or reading fails.
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    //-----------------------------------------------------------------
    // Drag and drop (netscape.naf.ws.dnd): from startDrag the workspace follows the mouse over
    // its frame, relays enter/over/exit to the DropTarget under it (the "DropTarget" client
    // property) and to the source, drops on release and ends the drag.

    private DragSourceContext _drag;
    private AWTEvent _dragTrigger;
    private int _dragActions;
    private int _acceptedAction;
    private DropTarget _dropTarget;
    private DropTargetContext _dropContext;
    private final AWTEventListener _dragTracker = new AWTEventListener() {
        public void eventDispatched(AWTEvent e) {
            trackDrag((MouseEvent) e);
        }
    };

    public void startDrag(DragSourceContext dsc, AWTEvent trigger, int actions) {
        // Only one drag at a time; a second startDrag before the first ends throws.
        if (_drag != null)
            throw new InvalidDnDOperationException();
        _drag = dsc;
        _dragTrigger = trigger;
        _dragActions = actions;
        if (dsc.getCursor() != null)
            setDragCursor(dsc.getCursor());
        // Motion events carry the dragging; mouse events carry the release.
        Toolkit.getDefaultToolkit().addAWTEventListener(_dragTracker,
                AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    public AWTEvent getDragTrigger() {
        return _dragTrigger;
    }

    public void setDragCursor(Cursor cursor) {
        getFrame().setCursor(cursor);
    }

    public void cancelDrag() {
        if (_drag == null)
            throw new InvalidDnDOperationException();
        // leaveDropTarget clears this only when over a target; this covers the case without one.
        _acceptedAction = 0;
        leaveDropTarget();
        endDrag();
    }

    public void acceptDrag(int action) {
        // Only actions the source offered can be accepted: with 3 offered, accepting 2 gives 2 and
        // accepting 4 gives 0.
        _acceptedAction = action & _dragActions;
    }

    public void rejectDrag() {
        _acceptedAction = 0;
    }

    public void acceptDrop(int action) {
        _acceptedAction = action & _dragActions;
    }

    public void rejectDrop() {
        _acceptedAction = 0;
    }

    private void trackDrag(MouseEvent e) {
        // Only drags and the release count, and only while a drag is running.
        if (_drag == null || (e.getID() != MouseEvent.MOUSE_DRAGGED && e.getID() != MouseEvent.MOUSE_RELEASED))
            return;
        // Hit-tested within the frame's layered pane, which holds the menu bar and the content
        // with the desktop.
        JComponent root = getFrame().getLayeredPane();
        Point p = e.getLocationOnScreen();
        SwingUtilities.convertPointFromScreen(p, root);
        DropTarget target = null;
        // The nearest ancestor with a "DropTarget" client property is the target; if none is
        // found, there is no target.
        for (Component c = SwingUtilities.getDeepestComponentAt(root, p.x, p.y); c != null && target == null; c = c.getParent())
            if (c instanceof JComponent)
                target = (DropTarget) ((JComponent) c).getClientProperty("DropTarget");
        // On entering a new target, the old one gets dragExit first; then the new target and the
        // source get dragEnter.
        if (target != _dropTarget) {
            leaveDropTarget();
            if (target != null) {
                _dropTarget = target;
                // Each entered target gets a fresh context, starting from the target's default
                // actions.
                _dropContext = new DropTargetContext(target, _drag);
                _dropContext.setTargetActions(target.getDefaultActions());
                target.dragEnter(new DropTargetDragEvent(_dropContext));
                // The source is told the accepted action after the target's dragEnter has run.
                _drag.dragEnter(new DragSourceDragEvent(_drag, _acceptedAction));
            }
        } else if (target != null) {
            target.dragOver(new DropTargetDragEvent(_dropContext));
            _drag.dragOver(new DragSourceDragEvent(_drag, _acceptedAction));
        }
        // On release, the drop goes to the target that just had dragEnter or dragOver for this
        // event; it gets no dragExit afterwards.
        if (e.getID() == MouseEvent.MOUSE_RELEASED) {
            if (target != null)
                target.drop(new DropTargetDropEvent(_dropContext));
            // A release with no target still ends the drag.
            endDrag();
        }
    }

    private void leaveDropTarget() {
        if (_dropTarget == null)
            return;
        _dropTarget.dragExit(new DropTargetEvent(_dropContext));
        _drag.dragExit(new DragSourceEvent(_drag));
        _dropTarget = null;
        _dropContext = null;
        _acceptedAction = 0;
    }

    private void endDrag() {
        // Kept in a local because the fields are cleared before the source hears of the end, so a
        // new drag may start from dragDropEnd.
        DragSourceContext drag = _drag;
        Toolkit.getDefaultToolkit().removeAWTEventListener(_dragTracker);
        _drag = null;
        _dragTrigger = null;
        _dropTarget = null;
        _dropContext = null;
        // null restores the frame's default cursor.
        getFrame().setCursor(null);
        drag.dragDropEnd(new DragSourceDropEvent(drag));
    }
}
