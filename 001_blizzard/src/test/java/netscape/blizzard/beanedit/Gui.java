package netscape.blizzard.beanedit;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Drives BeanEdit's windows as a user would: modal dialogs are answered from the test thread. */
class Gui {
    /**
     * The longest waitFor polls, in milliseconds (15 s).
     */
    static final long WAIT = 15000;

    static {
        // AWT's own file dialog, which is made of AWT components the test can type into
        System.setProperty("sun.awt.disableGtkFileDialogs", "true");
    }

    /** Runs on the event thread and waits for the result. */
    static <T> T edt(Callable<T> c) throws Exception {
        AtomicReference<T> r = new AtomicReference<>();
        AtomicReference<Exception> ex = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            // The callable's exception is kept and rethrown on the test thread as itself.
            try { r.set(c.call()); } catch (Exception e) { ex.set(e); }
        });
        if (ex.get() != null) throw ex.get();
        return r.get();
    }

    static void edt(Runnable r) throws Exception {
        // Here an exception reaches the caller wrapped in InvocationTargetException.
        SwingUtilities.invokeAndWait(r);
    }

    /** Starts r on the event thread without waiting (it may show a modal dialog). */
    static void later(Runnable r) {
        SwingUtilities.invokeLater(r);
    }

    /** Runs BeanEdit.main as the java command does and gives its frame once it shows. */
    static BeanEdit start(String... args) throws Exception {
        // Frames from earlier starts are excluded so a hidden earlier editor is never returned.
        List<Frame> before = List.of(Frame.getFrames());
        // main runs on its own thread so the test thread stays free to wait and answer dialogs.
        new Thread(() -> BeanEdit.main(args)).start();
        return waitFor(() -> {
            for (Frame f : Frame.getFrames())
                if (f instanceof BeanEdit && !before.contains(f) && f.isShowing())
                    return (BeanEdit) f;
            return null;
        });
    }

    /** The showing window of the type, once there is one. */
    static <T extends Window> T window(Class<T> type) throws Exception {
        return waitFor(() -> {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing())
                    return type.cast(w);
            return null;
        });
    }

    /** The option pane of the message or confirm dialog that shows. */
    static JOptionPane optionPane() throws Exception {
        return waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof javax.swing.JDialog) {
                    // This takes the first JOptionPane of the first showing JDialog.
                    List<JOptionPane> panes = all((Container) w, JOptionPane.class);
                    if (!panes.isEmpty())
                        return panes.get(0);
                }
            return null;
        });
    }

    /** Answers the option pane that shows with value and gives its message. */
    static Object answer(Object value) throws Exception {
        JOptionPane pane = optionPane();
        edt(() -> pane.setValue(value));
        return pane.getMessage();
    }

    /** Types the file's path into the file dialog that shows and presses its Open/Save button. */
    static String pickFile(File file) throws Exception {
        FileDialog fd = window(FileDialog.class);
        // Read before typing: the dialog's preset file or filter.
        String shown = fd.getFile();
        edt(() -> {
            List<TextField> fields = all(fd, TextField.class);
            // This relies on AWT's dialog layout: the last text field takes the path, and the
            // first button opens or saves.
            fields.get(fields.size() - 1).setText(file.getAbsolutePath());
            Button ok = all(fd, Button.class).get(0);
            // Dispatching ACTION_PERFORMED reaches the button's listeners as a press does.
            ok.dispatchEvent(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, ok.getActionCommand()));
        });
        return shown;
    }

    /**
     * Depth-first in component order, nested containers included, so get(0) is the first in that
     * order.
     */
    static <T extends Component> List<T> all(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (type.isInstance(k))
                found.add(type.cast(k));
            if (k instanceof Container)
                found.addAll(all((Container) k, type));
        }
        return found;
    }

    static AbstractButton button(Container c, String text) {
        for (AbstractButton b : all(c, AbstractButton.class))
            if (text.equals(b.getText()))
                return b;
        throw new AssertionError("no button " + text);
    }

    /** Clicks the button later, as a user's click, so a modal dialog it opens does not block. */
    static void click(Container c, String text) {
        AbstractButton b = button(c, text);
        later(b::doClick);
    }

    static <T> T waitFor(Callable<T> c) throws Exception {
        long end = System.currentTimeMillis() + WAIT;
        while (System.currentTimeMillis() < end) {
            // The condition runs on the event thread every 50 ms; null means not yet.
            T t = edt(c);
            if (t != null)
                return t;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** Waits until the event queue has run everything posted so far. */
    static void settle() throws Exception {
        // The second round trip also runs whatever the tasks before the first one posted.
        edt(() -> { });
        edt(() -> { });
    }
}
