/*
 * Source-side callbacks, relayed by DragSourceContext before its cursor hook runs.
 */
package netscape.naf.ws.dnd;

public interface IDragSourceListener {
    public void dragEnter(DragSourceDragEvent dsde);
    public void dragOver(DragSourceDragEvent dsde);
    public void dragExit(DragSourceEvent dse);
    public void dropActionChanged(DragSourceDragEvent dsde);
    public void dragDropEnd(DragSourceDropEvent dsde);
}
