/*
 * Per-drag state on the source side: it holds what DragSource.startDrag was given and relays each
 * drag callback to the optional IDragSourceListener. After the listener, it calls the
 * checkCurrentCursor hook with the drop action and a logical status. Trigger, cancellation and
 * cursor changes go through the shared Workspace rather than being kept here.
 */
package netscape.naf.ws.dnd;

import javax.swing.JComponent;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;

import netscape.naf.ws.Workspace;

public class DragSourceContext {
    private DragSource dragSource;
    private Cursor cursor;
    private JComponent component;
    private int actions;
    private Image image;
    private Point offset;
    private ITransferable transferable;
    private IDragSourceListener listener;
    private boolean cursorDirty = true;

    // Logical cursors
    protected static final int DEFAULT = 0;
    /**
     * Logical statuses passed as the status argument of checkCurrentCursor, one for each kind of
     * drag callback.
     */
    protected static final int ENTER   = 1;
    protected static final int OVER    = 2;
    protected static final int CHANGED = 3;

    /**
     * The listener, cursor, image and offset may be null; only the source, component, transferable
     * and a nonzero action set are required.
     */
    public DragSourceContext(DragSource ds, JComponent c, int a,
                             Cursor dragCursor, Image dragImage, Point offset,
                             ITransferable t, IDragSourceListener dsl) {
        if (ds == null) throw new NullPointerException("DragSource");
        if (c == null) throw new NullPointerException("Component");
        if (a == 0) throw new IllegalArgumentException("actions == DnDConstants.ACTION_NONE");
        if (t == null) throw new NullPointerException("Transferable");
        this.dragSource = ds;
        this.component = c;
        this.actions = a;
        this.cursor = dragCursor;
        this.image = dragImage;
        this.offset = offset;
        this.transferable = t;
        this.listener = dsl;
        // Runs the cursor hook once with DEFAULT/DEFAULT so that cursor feedback starts in the
        // neutral state.
        checkCurrentCursor(DEFAULT, DEFAULT);
    }

    public DragSource getDragSource() {
        return dragSource;
    }

    public Component getComponent() {
        return component;
    }

    /**
     * The trigger is not stored here; each call reads it again from the shared workspace.
     */
    public AWTEvent getTrigger() {
        return Workspace.getSharedInstance().getDragTrigger();
    }

    public void cancelDrag() throws InvalidDnDOperationException {
        Workspace.getSharedInstance().cancelDrag();
    }

    public int getSourceActions() {
        return actions;
    }

    /**
     * When the current cursor is null, every call updates it and notifies the workspace, even with
     * null again; otherwise setting an equal cursor twice notifies the workspace only once.
     */
    public void setCursor(Cursor newCursor) {
        if (cursor == null || !cursor.equals(newCursor)) {
            cursorDirty = true;
            this.cursor = newCursor;
            Workspace.getSharedInstance().setDragCursor(newCursor);
        }
    }

    public Cursor getCursor() {
        return cursor;
    }

    public Image getDragImage() {
        return image;
    }

    public Point getDragImageOffset() {
        return offset;
    }

    public void dragEnter(DragSourceDragEvent dsde) {
	if (listener != null) {
            listener.dragEnter(dsde);
        }
        // The listener is notified first, so a listener that calls setCursor runs before the hook
        // sees the drop action.
        checkCurrentCursor(dsde.getDropAction(), ENTER);
    }

    public synchronized void dragOver(DragSourceDragEvent dsde) {
	if (listener != null) {
            listener.dragOver(dsde);
	}
        checkCurrentCursor(dsde.getDropAction(), OVER);
    }

    public synchronized void dragExit(DragSourceEvent dse) {
	if (listener != null) {
            listener.dragExit(dse);
	}
        // Leaving a target resets the cursor hook to DEFAULT for both the action and the status.
        checkCurrentCursor(DEFAULT, DEFAULT);
    }

    public synchronized void dropActionChanged(DragSourceDragEvent dsde) {
	if (listener != null) {
            listener.dropActionChanged(dsde);
        }
        checkCurrentCursor(dsde.getDropAction(), CHANGED);
    }

    /**
     * Unlike the other callbacks, the end of the drag calls no cursor hook.
     */
    public synchronized void dragDropEnd(DragSourceDropEvent dsde) {
	if (listener != null) {
            listener.dragDropEnd(dsde);
	}
    }

    public ITransferable getTransferable() {
        return transferable;
    }

    protected void checkCurrentCursor(int target, int status) {
        // No cursor feedback is given here; subclasses may override.
    }
}
