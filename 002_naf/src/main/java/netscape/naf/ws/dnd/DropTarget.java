/*
 * Marks a Swing component as a place where drops can land and forwards drop-side callbacks to an
 * optional IDropTargetListener. While inactive, the drag callbacks return without doing anything,
 * and drop rejects. Without a listener, dragEnter clears the context's target actions and drop
 * rejects.
 */
package netscape.naf.ws.dnd;

import javax.swing.JComponent;

public class DropTarget {
    private DropTargetContext dropTargetContext;
    private JComponent component;
    /**
     * Default action set used by the two shorter constructors.
     */
    int actions = 3;
    boolean active = true;
    private IDropTargetListener dtListener;

    /**
     * The component must be non-null; the target registers itself on it under the client property
     * key "DropTarget", after its own fields are set.
     */
    public DropTarget(JComponent component, int ops, IDropTargetListener dtl, boolean act) {
	setDefaultActions(ops);
	dtListener = dtl;
	setActive(act);
	this.component = component;
        component.putClientProperty("DropTarget", this);
    }

    public DropTarget(JComponent component, IDropTargetListener dtl) {
        this(component, 3, dtl, true);
    }

    public DropTarget(JComponent component, int ops, IDropTargetListener dtl) {
        this(component, ops, dtl, true);
    }

    public JComponent getComponent() {
        return component;
    }

    /**
     * The new actions are also pushed into the current context when one is present.
     */
    public void setDefaultActions(int ops){
	actions = ops;
	if (dropTargetContext != null) {
            dropTargetContext.setTargetActions(actions);
	}
    }

    public int getDefaultActions() {
	return actions;
    }

    public void setActive(boolean isActive) {
	if (isActive != active){
	    active = isActive;
	}
    }

    public boolean isActive() {
	return active;
    }

    public synchronized void dragEnter(DropTargetDragEvent dtde){
	if (!active) return;
	if (dtListener != null) {
            dtListener.dragEnter(dtde);
	} else {
            // With no listener to judge the drag, the target advertises no actions for this entry.
            dtde.getDropTargetContext().setTargetActions(0);
	}
    }

    public synchronized void dragOver(DropTargetDragEvent dtde){
	if (!active) return;
	if (dtListener != null && active) {
            dtListener.dragOver(dtde);
	}
    }

    public void dropActionChanged(DropTargetDragEvent dtde) {
	if (!active) return;
	if (dtListener != null) {
            dtListener.dropActionChanged(dtde);
	}
    }

    public void dragExit(DropTargetEvent dte) {
	if (!active) return;
	if (dtListener != null && active) {
            dtListener.dragExit(dte);
	}
    }

    /**
     * Unlike the drag callbacks, an inactive target does not stay silent here: it rejects the
     * drop, just as when there is no listener.
     */
    public void drop(DropTargetDropEvent dtde) {
	if (dtListener != null && active) {
            dtListener.drop(dtde);
	} else {
            dtde.rejectDrop();
	}
    }
}
