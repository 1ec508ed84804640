package netscape.naf.ws.dnd;

/**
 * A source-side drag event carrying the action the current drop target accepts (0 for none).
 */
public class DragSourceDragEvent extends DragSourceEvent {
    /**
     * Stored as given with no range check; any int is kept.
     */
    private int dropAction;

    public DragSourceDragEvent(DragSourceContext context, int dropAction) {
        super(context);
        this.dropAction = dropAction;
    }

    public int getDropAction() {
        return dropAction;
    }
}
