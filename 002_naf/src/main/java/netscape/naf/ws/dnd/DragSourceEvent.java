/*
 * Base source-side event that carries only the DragSourceContext of the drag.
 */
package netscape.naf.ws.dnd;

public class DragSourceEvent {
    DragSourceContext context;

    public DragSourceEvent(DragSourceContext context) {
        this.context = context;
    }

    public DragSourceContext getDragSourceContext() {
        return context;
    }
}
