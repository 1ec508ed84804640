package netscape.naf.ws.dnd;

/**
 * A drag entering, moving over or changing its action above a drop target.
 */
public class DropTargetDragEvent extends DropTargetEvent {
    /**
     * Adds nothing to DropTargetEvent; the class alone marks the event kind.
     */
    public DropTargetDragEvent(DropTargetContext dtc) {
        super(dtc);
    }
}
