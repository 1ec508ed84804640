package netscape.naf.ws;

import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

import java.awt.Container;
import java.awt.EventQueue;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;

/**
 * A modal dialog in the workspace desktop. show() returns only once the dialog is hidden again
 * (hide(), setVisible(false) or its close box): on the event thread it runs a nested event loop,
 * on any other thread it waits.
 */
public class WSDialog extends JInternalFrame {
    private boolean _packed;
    private boolean _centered = true;
    /**
     * _showing and _loop are guarded by this, since show and hide may run on different threads.
     */
    private boolean _showing;
    private SecondaryLoop _loop;

    public WSDialog() {
        this("");
    }

    public WSDialog(String title) {
        // Resizable and closable. The close box hides the dialog instead of disposing it, so it
        // also ends show().
        super(title, true, true);
        setDefaultCloseOperation(HIDE_ON_CLOSE);
    }

    public void pack() {
        super.pack();
        _packed = true;
    }

    public boolean isPacked() {
        return _packed;
    }

    /**
     * Whether show() centres the dialog in the desktop (the default) or keeps its location.
     */
    public void setCentered(boolean centered) {
        _centered = centered;
    }

    public void show() {
        // Already shown: return at once instead of waiting a second time.
        if (isVisible())
            return;
        boolean onEventThread = EventQueue.isDispatchThread();
        SecondaryLoop loop = null;
        synchronized (this) {
            _showing = true;
            if (onEventThread)
                _loop = loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
        }
        if (onEventThread) {
            open();
            // Skipped when the dialog was hidden during open(). Otherwise enter() blocks here,
            // still dispatching events, until hide() exits the loop.
            if (isShowingModal())
                loop.enter();
            return;
        }
        try {
            // open() works on Swing components, so it runs on the event thread while this thread
            // waits for it.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    open();
                }
            });
            synchronized (this) {
                // Waits until hide() clears the flag; the loop also covers spurious wake-ups.
                while (_showing)
                    wait();
            }
        } catch (InterruptedException e) {
            // Stops waiting, possibly with the dialog still shown, and restores the interrupt
            // flag.
            Thread.currentThread().interrupt();
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }

    private synchronized boolean isShowingModal() {
        return _showing;
    }

    /**
     * Adds the dialog to the desktop unless it is there already, sizes and places it, shows it.
     */
    private void open() {
        // On first show, the dialog joins the desktop's modal layer, above the views.
        if (getParent() == null)
            Workspace.getSharedInstance().getRootComponent().add(this, JLayeredPane.MODAL_LAYER);
        // A dialog that was never sized gets its preferred size.
        if (getWidth() == 0 || getHeight() == 0)
            pack();
        Container desk = getParent();
        // Centred, but never past the top-left corner: a 500-wide dialog on a 300-wide desktop
        // sits at x 0.
        if (_centered)
            setLocation(Math.max(0, (desk.getWidth() - getWidth()) / 2),
                        Math.max(0, (desk.getHeight() - getHeight()) / 2));
        super.show();
    }

    public void hide() {
        // Swing hides the frame first; the waiting show() is released after.
        super.hide();
        final SecondaryLoop loop;
        synchronized (this) {
            _showing = false;
            loop = _loop;
            // Cleared so that a second hide() does not exit the same loop again.
            _loop = null;
            notifyAll();
        }
        if (loop == null)
            return;
        // From another thread the exit is queued, so it reaches the loop even if the event
        // thread has not entered it yet.
        if (EventQueue.isDispatchThread())
            loop.exit();
        else
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    loop.exit();
                }
            });
    }
}
