/*
 * Mirrors string contents to the system clipboard and, on reads, offers the local and system
 * contents together. setContents copies any string flavor into a plain StringSelection on the
 * system clipboard, with this clipboard as its owner, and then stores the original contents
 * locally. When another owner replaces the system contents, lostOwnership empties the local store
 * so that later reads fall back to the system data. getContents builds a SmartTransferable with
 * the local contents first and the system contents second, so the local source wins for any flavor
 * both offer. getSharedInstance lazily creates one shared instance, and each constructor refreshes
 * the static system clipboard reference.
 */
package netscape.blizzard.util;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import netscape.naf.util.FastVector;

public class SmartClipboard extends Clipboard implements ClipboardOwner
{

	// Aggregates the local and the system clipboard contents. The aggregate may be
	// inconsistent if the set of items in the clipboard changes while a paste is going on.
    private class SmartTransferable implements Transferable
    {
        /**
         * Ordered list of sources; insertion order sets priority in getTransferData and the order
         * of the array from getTransferDataFlavors.
         */
        private FastVector _transferables = new FastVector();

        public void add(Transferable t)
        {
            _transferables.addElement(t);
        }

        public void remove(Transferable t)
        {
            _transferables.removeElement(t);
        }

        /**
         * Asks each source in insertion order and returns data from the first that claims the
         * flavor; an empty list, or no source claiming it, throws UnsupportedFlavorException.
         */
        public Object getTransferData(DataFlavor f) throws
                                                    UnsupportedFlavorException,
                                                    IOException
        {
            for (int i = 0; i < _transferables.size(); i++)
            {
                Transferable trans = (Transferable) _transferables.elementAt(i);
                if (trans.isDataFlavorSupported(f))
                    return trans.getTransferData(f);
            }
            throw new UnsupportedFlavorException(f);
        }

        /**
         * Matches against each source's advertised flavor array rather than its own
         * isDataFlavorSupported, so a source with a null or empty array never matches.
         */
        public boolean isDataFlavorSupported(DataFlavor f)
        {
            for (int i = 0; i < _transferables.size(); i++)
            {
                Transferable trans = (Transferable) _transferables.elementAt(i);
                DataFlavor[] flavors = trans.getTransferDataFlavors();
                if (flavors != null && flavors.length > 0)
                {
                    for (int t = 0; t < flavors.length; t++)
                    {
                        if (f.equals(flavors[t]))
                            return true;
                    }
                }
            }
            return false;
        }

        /**
         * Two passes: the first sums the flavor counts to size the array and the second copies
         * them in source order. Null sources and null arrays add nothing, and a flavor offered by
         * both sources appears twice. For example, local with 2 flavors and system with 3 gives an
         * array of 5, local's first.
         */
        public DataFlavor[] getTransferDataFlavors()
        {
            int totalFlavors=0;
            Transferable trans;
            DataFlavor[] flavors;
            for (int i=0; i < _transferables.size(); i++)
            {
              trans = (Transferable) _transferables.elementAt(i);
              flavors = trans != null ? trans.getTransferDataFlavors()
                                     : null;
              totalFlavors +=  flavors != null ?  flavors.length : 0;
            }
            DataFlavor[] retval = new DataFlavor[totalFlavors];
            int index=0;
            for (int i = 0; i < _transferables.size(); i++)
            {
                trans = (Transferable) _transferables.elementAt(i);
                flavors = trans != null ?trans.getTransferDataFlavors() : null;
                for (int t=0; t < (flavors!=null ?flavors.length : 0); t++)
                {
                  retval[index] = flavors[t];
                  index++;
                }
            }
            return retval;
        }
    }
    private static SmartClipboard _clipboard;
    /**
     * Static, so every constructor call overwrites it with the toolkit's system clipboard.
     */
    private static Clipboard _systemClipboard;

    public SmartClipboard(String s)
    {
        super(s);
        _systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    }

    // This method's for ClipboardOwner
    public void lostOwnership(Clipboard clipboard, Transferable transferable)
    {
        System.out.println("Lost owner");

        // clear the local clipboard so recently acquired system items are used
        super.setContents(null, null);
    }

    /**
     * Only string-capable contents are mirrored, as a new StringSelection owned by this clipboard,
     * so a later replacement by another application triggers lostOwnership; any failure while
     * reading the string is ignored.
     */
    public synchronized void setContents(Transferable contents, ClipboardOwner owner)
    {
        if (contents != null && contents.isDataFlavorSupported(DataFlavor.stringFlavor))
        {
            try
            {
                String data = (String) contents.getTransferData(DataFlavor.stringFlavor);
                Transferable trans = new StringSelection(data);
                _systemClipboard.setContents(trans, this);
            }
            catch (Exception e)
            { // may be a data flavor problem with the transferable, look further
            }
        }
        // The original contents are stored locally in every case, so flavors other than the string
        // stay available within the program.
        super.setContents(contents, owner);
    }

    /**
     * Synchronized and built fresh on each call; the local contents are added before the system
     * contents so they take precedence.
     */
    public synchronized Transferable getContents(Object requestor)
    {
        SmartTransferable trans = new SmartTransferable();
        if (hasContents)
        {
            // coded getContents so it holds on to the lock for the entire block, to help keep thing consistant.
            Transferable localTrans = super.getContents(this);
            // The local contents are null after lostOwnership clears them; in that case only the
            // system source is offered.
            if (localTrans != null)
                trans.add(localTrans);
        }
        Transferable systemTrans = _systemClipboard.getContents(this);
        if (systemTrans != null)
            trans.add(systemTrans);
        return trans;
    }

    /**
     * Creates the instance named "Blizzard" on first call; later calls return the same object.
     */
    public static Clipboard getSharedInstance()
    {
        if (_clipboard == null)
            _clipboard = new SmartClipboard("Blizzard");
        return _clipboard;
    }

    private boolean hasContents = true;
}
