/*
 * Drop-side callbacks that DropTarget relays only while it is active.
 */
package netscape.naf.ws.dnd;

public interface IDropTargetListener {
    public void dragEnter(DropTargetDragEvent dtde);
    public void dragOver(DropTargetDragEvent dtde);
    public void dropActionChanged(DropTargetDragEvent dtde);
    public void dragExit(DropTargetEvent dte);
    public void drop(DropTargetDropEvent dtde);
}
