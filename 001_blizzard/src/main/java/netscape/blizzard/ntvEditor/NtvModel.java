/*
 * Keeps an NTV document as a Swing tree of NtvNode objects built over the OrderedHash and
 * NASVector values parsed from it. readBufferCallback parses a Reader and rebuilds the tree
 * through toNtvNode and the recursive addChildren. writeBufferCallback writes back the OrderedHash
 * the top-level nodes were built from, so the output is whatever that hash holds. The edit methods
 * (combine, rename, remove, add, put, setValue) change nodes, fire the matching DefaultTreeModel
 * event and call setDirty(true), which posts NTV_MODEL_CHANGED for the resource.
 */
package netscape.blizzard.ntvEditor;

import com.netscape.server.servlet.extension.NASVector;
import com.netscape.server.servlet.extension.NTVReader;
import com.netscape.server.servlet.extension.NTVWriter;
import com.netscape.server.servlet.extension.OrderedHash;
import javax.swing.tree.DefaultTreeModel;

import java.io.Reader;
import java.io.Writer;

import netscape.blizzard.ResourceModelImpl;
import netscape.blizzard.util.CascadedException;
import netscape.blizzard.util.StandardPath;
import netscape.naf.util.NotificationCenter;

/**
 * Resource model holding an NTV file as a tree of NtvNodes.
 */

public class NtvModel extends ResourceModelImpl 
{

    /**
     * Notification name, posted with the resource as sender by setDirty(true) and by notifyView.
     */
    public static final String NTV_MODEL_CHANGED = "NtvModelChanged";
    /**
     * Replaced wholesale on each read; built with asksAllowsChildren set, so leaf status comes
     * from each node's allowsChildren.
     */
    public DefaultTreeModel _tree;

    public void readBufferCallback(Reader r) throws Exception
    {
        try {
            // Any parse failure, including a null resource filename, is logged and rethrown; the
            // previous tree and dirty state are kept.
            OrderedHash hash = NTVReader.readNTVFromReader(r);
            // The root label is the last standard path component of the resource filename, and the
            // top-level entries of the parsed hash become its children.
            NtvNode root = toNtvNode(hash, StandardPath.getLastStandardPathComponent(getResource().getFilename()));

            DefaultTreeModel old = _tree;
            _tree = new DefaultTreeModel(root, true);
            setInvalid(false);
            // Freshly read content is clean; setDirty(false) posts no notification.
            setDirty(false);
            // On the first read there are no views of an older tree to refresh.
            if ( old == null )
                return;

            // Existing listeners are attached to the old model, so the structure-changed event
            // goes through it before views refetch via notifyView.
            old.nodeStructureChanged((NtvNode)old.getRoot());
            notifyView();
        } catch (Throwable x) {
            System.out.println("NtvModel.readBufferCallback() failed parse.  " + x.getMessage());
            x.printStackTrace();
            // Rethrown with its own type so callers still see the original Exception or Error.
            if ( x instanceof Exception )
                throw (Exception)x;
            throw (Error)x;
        }
    }

    public void writeBufferCallback(Writer w) throws Exception
    {
        // A null root writes nothing at all.
        if ( _tree.getRoot() != null )
        {
            OrderedHash root = null;
            // An empty root writes an empty hash; otherwise the first child's _parent is the
            // top-level OrderedHash the children were built from, and it is written as a whole.
            if ( ((NtvNode)_tree.getRoot()).getChildCount() == 0 )
                root = new OrderedHash();
            else
                root = (OrderedHash) ((NtvNode)((NtvNode)_tree.getRoot()).getChildAt(0))._parent;
            NTVWriter.writeObjectToWriter(w, root);
        }
    }

    public NtvNode getRoot()
    {
        return (NtvNode)_tree.getRoot();
    }

    /**
     * Returns null for a null hash. Each of the hash's entries gets one child built from hash, and
     * addChildren expands lists and arrays beneath it; scalar children stay leaves.
     */
    public NtvNode toNtvNode(OrderedHash hash, String s)
    {
        if ( hash == null )
            return null;

        NtvNode node = new NtvNode(s);
	NtvNode temp = null;
        int size = hash.size();
        for ( int i=0; i<size; i++ )
        {
	    node.add(temp = new NtvNode(hash));
	    addChildren(temp);
        }

        return node;
    }

    /**
     * Recursively mirrors a list node's OrderedHash or an array node's NASVector with one child
     * per element; a node that is neither is left alone, so callers may pass any node.
     */
    private void addChildren(NtvNode node)
    {
	if ( node.isList() )
        {
            OrderedHash hash = (OrderedHash) node.getValue();
	    NtvNode temp = null;
            int size = hash.size();
            for ( int i=0; i<size; i++ )
            {
                node.add(temp = new NtvNode(hash));
                if ( temp.isList() || temp.isArray() )
                    addChildren(temp);
            }
        }
        else if ( node.isArray() )
        {
	    NASVector vector = (NASVector) node.getValue();
	    NtvNode temp = null;
            int size = ((NASVector)node.getValue()).size();
            for ( int i=0; i<size; i++ )
            {
                node.add(temp = new NtvNode(vector));
                if ( temp.isList() || temp.isArray() )
                    addChildren(temp);
            }
        }
    }

    /**
     * Merges ntv into the list node without overwriting: missing keys are added with their whole
     * subtree, nested hashes merge recursively, and scalars already present keep their value. A
     * null argument or non-list node does nothing.
     */
    public void combine(OrderedHash ntv, NtvNode node) throws CascadedException
    {
        if ( ntv == null || node == null || ! node.isList() )
            return;
        
        Object obj;
        int size = ntv.size();
        for ( int i=0; i<size; i++ )
        {
            String key = ntv.getKeyAt(i);
            obj = ntv.get(key);

            if ( obj instanceof OrderedHash )
            {
                NtvNode nnode = node.getChildNamed(key);
                if ( nnode == null )
                    add(node, key, obj);
                else
                    combine((OrderedHash)obj, nnode);
            } 
            else if ( obj instanceof NASVector )
            {
		NtvNode nnode = node.getChildNamed(key);
                if ( nnode == null )
                {
                    add(node, key, obj);
                }
                else if ( nnode.isArray() )
                {
                    NASVector curr = (NASVector)nnode.getValue();
                    NASVector vect = (NASVector)obj;
                    int vsize = vect.size();
                    for ( int j=0; j<vsize; j++ )
                    {
			String elem = (String)vect.elementAt(j);
                        if ( ! curr.contains(elem) )
                            add(nnode, NtvNode.TYPESTR[NtvNode.TYPE_STRING], key, elem);
                    }
                }
            } else {
		NtvNode nnode = node.getChildNamed(key);
                if ( nnode == null )
                    add(node, key, obj);
            }
        }
    }

    /**
     * node is the parent holding both children. A missing source throws; a free newName renames
     * the backing hash entry and the parent's name-to-node map in place.
     */
    public void rename(NtvNode node, String name, String newName)
    {
        NtvNode first = node.getChildNamed(name);
        NtvNode second = node.getChildNamed(newName);
        if ( first == null )
            throw new RuntimeException("You can't rename a non-existent node!");

        OrderedHash hash = (OrderedHash) first._parent;

        if ( second == null )
        {
            hash.rename(name, newName);
            node.hash.put(newName, node.hash.get(name));
            node.hash.remove(name);

            _tree.nodeChanged(first);
        }
        else
        {
            // The new name is taken: swap the two entries
            NASVector order = hash.getOrder();

            Object firstObj = first.getValue();
            int firstPos = order.indexOf(name);
            Object secondObj = second.getValue();
            int secondPos = order.indexOf(newName);

            order.setElementAt(newName, firstPos);
            order.setElementAt(name, secondPos);

            hash.put(newName, firstObj);
            hash.put(name, secondObj);

            node.hash.put(newName, first);
            node.hash.put(name, second);

            _tree.nodeChanged(first);
            _tree.nodeChanged(second);
        }

        setDirty(true);
    }

    public void remove(NtvNode node)
    {
        if ( node == null )
            return;

        // Only the tree model is told here; a null node is ignored.
        _tree.removeNodeFromParent(node);
        setDirty(true);
    }

    /**
     * Both add variants assume the new child is appended last, so the insert event uses index
     * getChildCount()-1, and an array parent also gets nodeChanged. Any failure is wrapped as a
     * CascadedException with code 20.
     */
    public NtvNode add(NtvNode p, String type, String name, String value) throws CascadedException
    {
        try {
            NtvNode curr = p.add(type, name, value);
            _tree.nodesWereInserted(p, new int[]{p.getChildCount()-1});
            if ( p.isArray() )
                _tree.nodeChanged(p);

            setDirty(true);
            return curr;
        } catch (Exception x) {
            throw new CascadedException(20, x);
        }
    }

    public NtvNode add(NtvNode p, String name, Object obj) throws CascadedException
    {
        try {
            NtvNode curr = p.add(name, obj);
            _tree.nodesWereInserted(p, new int[]{p.getChildCount()-1});
            if ( p.isArray() )
                _tree.nodeChanged(p);
            // Container values need their elements mirrored as child nodes, just as on read.
            if ( obj instanceof NASVector || obj instanceof OrderedHash )
                addChildren(curr);

            setDirty(true);
            return curr;
        } catch (Exception x) {
            throw new CascadedException(20, x);
        }
    }

    /**
     * Overwrites the named child's value when present, otherwise appends it as a new child.
     */
    public NtvNode put(NtvNode parent, String name, Object value) throws CascadedException
    {
        try {
            NtvNode node = parent.getChildNamed(name);
            if ( node != null )
            {
                node.setValue(value);
                _tree.nodeChanged(node);
                setDirty(true);
                return node;
            } else {
                return add(parent, name, value);
            }
        } catch (Exception x) {
            throw new CascadedException(20, x);
        }
    }

    public NtvNode setValue(NtvNode node, Object value) throws CascadedException
    {
        try {
            // A null node is a no-op returning null, not an error.
            if ( node == null )
                return null;

            node.setValue(value);
            _tree.nodeChanged(node);
            setDirty(true);
            return node;
        } catch (Exception x) {
            throw new CascadedException(20, x);
        }
    }

    public void setDirty(boolean bDirty)
    {
        super.setDirty(bDirty);

	// Only dirtying posts NTV_MODEL_CHANGED; clearing after a read or save stays silent.
	if ( bDirty )
	    NotificationCenter.getSharedInstance().postNotification(getResource(), NTV_MODEL_CHANGED, true);
    }

    public void notifyView()
    {
        super.notifyView();

	// Tell observers the model changed
        NotificationCenter.getSharedInstance().postNotification(getResource(), NTV_MODEL_CHANGED, true);
    }
}
