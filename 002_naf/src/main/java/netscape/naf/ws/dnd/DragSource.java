/*
 * Entry point for starting a drag: one shared DragSource builds a DragSourceContext that holds the
 * drag's component, actions, cursor, image and transferable, then hands that context to the shared
 * Workspace to run the drag. Argument checks happen in the context constructor, before the
 * workspace is involved.
 */
package netscape.naf.ws.dnd;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;

import netscape.naf.ws.Workspace;

public class DragSource {
    /**
     * Created on the first getDefaultDragSource call and returned by every later call.
     */
    private static DragSource defaultInstance;

    public static DragSource getDefaultDragSource() {
        if (defaultInstance == null)
            defaultInstance = new DragSource();
        return defaultInstance;
    }

    /**
     * The DragSourceContext constructor throws if the component or transferable is null or actions
     * is 0, so Workspace.startDrag only ever receives a fully built context.
     */
    public void startDrag(JComponent component, AWTEvent trigger,
                          int actions, Cursor dragCursor, Image dragImage,
                          Point imageOffset, ITransferable transferable,
                          IDragSourceListener dsl)
        throws InvalidDnDOperationException {
        getInternalFrame(component);

        DragSourceContext dsc =
            new DragSourceContext(this, component, actions, dragCursor, dragImage,
                                  imageOffset, transferable, dsl);
        if (dsc == null)
            throw new InvalidDnDOperationException();
        Workspace.getSharedInstance().startDrag(dsc, trigger, actions);
    }

    /**
     * Returns the nearest enclosing internal frame, or null if there is none.
     */
    JInternalFrame getInternalFrame(Component c) {
	// The search starts at c's parent, so c itself is never returned even when it is a
	// JInternalFrame.
	Container parent = c.getParent();
        while (parent != null) {
            if (parent instanceof JInternalFrame)
		return (JInternalFrame)parent;
            parent = parent.getParent();
        }
        return null;
    }
}
