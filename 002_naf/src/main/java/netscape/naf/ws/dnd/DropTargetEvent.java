/*
 * Base drop-side event that carries only the DropTargetContext of the drag.
 */
package netscape.naf.ws.dnd;

public class DropTargetEvent {
    protected DropTargetContext context;

    public DropTargetEvent(DropTargetContext dtc) {
	context = dtc;
    }

    public DropTargetContext getDropTargetContext() {
	return context;
    }
}
