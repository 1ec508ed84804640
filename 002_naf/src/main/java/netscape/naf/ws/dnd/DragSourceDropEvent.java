package netscape.naf.ws.dnd;

/**
 * Tells the source that its drag has ended.
 */
public class DragSourceDropEvent extends DragSourceEvent {
    /**
     * Carries only the context, with no drop action or result.
     */
    public DragSourceDropEvent(DragSourceContext context) {
        super(context);
    }
}
