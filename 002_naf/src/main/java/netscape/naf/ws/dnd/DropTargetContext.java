/*
 * Drop-side view of one drag: it ties a DropTarget to the source's DragSourceContext, passing
 * transferable lookups through to the source. Accept and reject decisions are forwarded straight
 * to the shared Workspace, and target actions are kept locally.
 */
package netscape.naf.ws.dnd;

import javax.swing.JComponent;

import netscape.naf.ws.Workspace;

public class DropTargetContext {
    private DragSourceContext dragSource;
    private DropTarget dropTarget;
    private ITransferable transferable;
    private int targetActions;

    /**
     * Target actions start at 0 until the target or its listener sets them.
     */
    public DropTargetContext(DropTarget dt, DragSourceContext source) {
	dropTarget = dt;
	dragSource = source;
	targetActions = 0;
    }

    public DropTarget getDropTarget() {
	return dropTarget;
    }

    public JComponent getComponent() {
	return dropTarget.getComponent();
    }

    public ITransferable getTransferable() {
        // Needs a non-null source context; the data always comes from the drag source, not from
        // this object.
        return dragSource.getTransferable();
    }

    /**
     * The accept and reject methods keep no state here; the workspace records each decision.
     */
    public void acceptDrag(int dragOperation) {
        Workspace.getSharedInstance().acceptDrag(dragOperation);
    }

    public void rejectDrag() {
        Workspace.getSharedInstance().rejectDrag();
    }

    public void acceptDrop(int dropAction) {
        Workspace.getSharedInstance().acceptDrop(dropAction);
    }

    public void rejectDrop() {
        Workspace.getSharedInstance().rejectDrop();
    }

    public void setTargetActions(int actions) {
        targetActions  = actions;
    }

    public int getTargetActions() {
        return targetActions;
    }
}
