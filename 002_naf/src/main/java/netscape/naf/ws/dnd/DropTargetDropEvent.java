package netscape.naf.ws.dnd;

/**
 * The drop on a drop target; the target accepts or rejects it through its context.
 */
public class DropTargetDropEvent extends DropTargetEvent {
    public DropTargetDropEvent(DropTargetContext dtc) {
        super(dtc);
    }

    /**
     * Forwards to the context; the event keeps no state of its own.
     */
    public void rejectDrop() {
        context.rejectDrop();
    }
}
