/*
 * Fills the NTV tree from an OrderedHash already in memory and writes the same top-level hash to
 * any Writer, in the same way as NtvModel.writeBufferCallback.
 */
package netscape.blizzard.ntvEditor;

import com.netscape.server.servlet.extension.NTVWriter;
import com.netscape.server.servlet.extension.OrderedHash;
import javax.swing.tree.DefaultTreeModel;

import java.io.IOException;
import java.io.Writer;

/**
 * Extension of NtvModel that is filled from an OrderedHash and written to
 * any Writer, keeping its own dirty flag.
 * 
 * @see NtvEditorSA
 */

public class NtvModelSA extends NtvModel
{
    /**
     * setDirty replaces the base version without calling it, so no NTV_MODEL_CHANGED notification
     * is posted and isDirty reads only this field.
     */
    private boolean _bDirty = false;
    private String _title = "NTV Editor";

    public NtvModelSA(String title) { _title = title; }

    public void setDirty(boolean bDirty) { _bDirty = bDirty; }

    public boolean isDirty() { return _bDirty; }

    public void read(OrderedHash element)
    {
	// The root label is the title; unlike readBufferCallback, no events reach listeners of a
	// previous tree.
	NtvNode root = toNtvNode(element, _title);
        _tree = new DefaultTreeModel(root, true);
        setDirty(false);
    }

    public void write(Writer w) throws IOException
    {
        if ( _tree.getRoot() != null )
        {
            OrderedHash root = null;
            if ( ((NtvNode)_tree.getRoot()).getChildCount() == 0 )
                root = new OrderedHash();
            else
                root = (OrderedHash) ((NtvNode)((NtvNode)_tree.getRoot()).getChildAt(0))._parent;
            NTVWriter.writeObjectToWriter(w, root);
        }
    }
}
