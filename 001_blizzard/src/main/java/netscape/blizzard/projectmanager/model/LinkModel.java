/*
 * Caches the outgoing links parsed from one resource and answers reverse queries for the links
 * that point at a resource. setResource, bufferChanged and a newer file time clear a validity flag
 * held in a ResourceModelImpl. The next getChildLinks call then reparses through getLinks and lets
 * an ILinkableResource post-process the result. Reverse lookup uses a static table, shared by all
 * instances, that maps child paths to the models linking to them. That table is filled only
 * through setParentLinks or addParentage, which must run before getParentLinks can find anything.
 */
package netscape.blizzard.projectmanager.model;

import java.io.FileNotFoundException;
import java.io.Reader;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import netscape.blizzard.BlackBox;
import netscape.blizzard.IModelType;
import netscape.blizzard.IProject;
import netscape.blizzard.IResource;
import netscape.blizzard.IResourceModel;
import netscape.blizzard.ResourceModelImpl;
import netscape.blizzard.parsers.TalkBack;
import netscape.blizzard.undo.IUndoableCommandHistory;
import netscape.blizzard.util.Diagnostics;
import netscape.blizzard.util.OS;

public class LinkModel implements IResourceModel {

	private static boolean s_debug = Diagnostics.isEnabled(LinkModel.class);
	private boolean m_debug = Diagnostics.isEnabled(this);

	public static String LINK_CHANGED = "Links may have changed";

    //  The parent resource
    private IResource m_res;

    private boolean m_dirty =	true;
    /**
     * Maps a resource type to a model type by name. Type 10 gives "JSLinks", type 0 has an empty
     * name and gives "NoLinks", and type 16 or above returns null before the table is read.
     */
    public static final IModelType linkModelTypeForResourceType(int t) {
        if (t >= IGraphLinkData.LinkModelNames.length) return null;
        String n = IGraphLinkData.LinkModelNames[t];
        if (n.length() == 0) n = "NoLinks";
        return BlackBox.getApplication().modelTypeForName(n);
    }

	protected Vector m_child_links; // cached subtree of IGraphLinkData

    private ResourceModelImpl _oResourceModelImpl =	new ResourceModelImpl(this);
	
	public LinkModel (IResource	p_oRes) {
		m_res =	p_oRes;
		setValid(false);
	}

    public LinkModel() {
        setValid(false);
    }
	
	private long _lastModified;
	protected void setLastModified(long l) { _lastModified = l; }

    //  Invalid if the file system reports a newer modification time.
	public void fileLastModified(long l) {
		// Only a strictly newer time counts. With 100 stored, a call with 150 invalidates the
		// model and stores 150, and a second call with 150 changes nothing.
		if (l > _lastModified) {
			setValid(false);
			_lastModified	= l;
		}
	}
    
    //  Delegate to our ResourceModelImpl by default.  Override
    //     at will.
    public IModelType getModelType() {
        return _oResourceModelImpl.getModelType();
    }
    public void	setModelType(IModelType	p_oModelType) {
        _oResourceModelImpl.setModelType(p_oModelType);
    }

    public void	writeToBuffer()	throws Exception {
        _oResourceModelImpl.writeToBuffer();
    }
    public void	writeToFile() throws Exception {
        _oResourceModelImpl.writeToFile();
    }

    public boolean willBeDirty() { return false; }
    public void setWillBeDirty(boolean	willBeDirty) { }

    public void	synchronize() throws Exception {
        _oResourceModelImpl.synchronize();
    }

    public void	initializeTheModel() throws Exception { }

    public IResource getResource() {
        return m_res;
    }
    public void	setResource(IResource p_oParent) {
        m_res =	p_oParent;
        setValid(false);
    }

    public void bufferChanged() {
		setValid(false);
    }
    public void readBufferCallback(Reader r)	{
        notifyView();
        // Clearing the invalid flag marks the cache current, so the next getChildLinks returns the
        // existing vector without calling getLinks.
        setInvalid(false);
    }

    public void	setInvalid(boolean p_bInvalid)	{
        _oResourceModelImpl.setInvalid(p_bInvalid);
    }

    public boolean isInvalid() {
        return _oResourceModelImpl.isInvalid();
    }

    protected void notifyView() {
        _oResourceModelImpl.notifyView();
    }
    
    public void	writeBufferCallback(Writer r) throws Exception {
    }

    // Link models are never dirty.
    public boolean isDirty() { return false; }
    public void setDirty(boolean dn) { }

    public IUndoableCommandHistory getCommandHistory() {
        return	null;
    }

    public boolean isValid() {
		if (_oResourceModelImpl.isInvalid())
			return false;
		return true;
	}
    public void setValid(boolean v) {
		_oResourceModelImpl.setInvalid(!v);
	}

	//  Subclasses need to know about the invalidated concept
	//   so that lazy validation/cache repopulation can be done.
	public Vector getLinks() { return null; }
	
	public Vector getChildLinks(IProject oProject)	{
		if (m_debug) System.out.println("LinkModel.getChildLinks "+m_res+" "+isValid());
		if (!isValid())	{
			TalkBack.sharedInstance();
			TalkBack._fileName = m_res.getDisplayName();
			m_child_links =	getLinks();
			// The flag is set before the post-processing, so a getChildLinks call made from
			// mangleChildPaths or resolveLinks gets this vector back instead of starting another
			// rebuild. Paths are mangled first so that resolveLinks searches with the stripped
			// paths.
			setValid(true);
			if (m_res instanceof ILinkableResource) {
				ILinkableResource lr = (ILinkableResource)m_res;
				lr.mangleChildPaths(m_child_links, oProject);
				lr.resolveLinks(m_child_links, oProject);
			}
			if (m_debug) System.out.println("  LinkModel.getChildLinks "+m_child_links);
		}
		return m_child_links;
	}
	
	public void	addChildLink(IGraphLinkData p_oLink) {
		if (m_child_links ==	null) {
			m_child_links =	new Vector();
		}
		m_child_links.addElement(p_oLink);
        // The back-reference lets addParentage reach this model through getParentModel. An invalid
        // model still replaces this vector with getLinks() on its next getChildLinks call.
        p_oLink.setParentModel(this);
	}
	
	private void setChildLinks(Vector m_child_links) {
		if (m_debug) System.out.println("LinkModel.setChildLinks "+m_child_links);
		this.m_child_links = m_child_links;
		setValid(true);
	}

	// Maps a child path to the link models that refer to it
	private static	Hashtable parentage = new Hashtable();

	/**
	 * Walks the links from last to first, skips null entries and registers each link's parent
	 * model under its child path. Each parent model must be a LinkModel for the cast to succeed.
	 */
	protected static void addParentage(Vector links) {
		int	i =	links.size();
		while (i-- > 0)
		{
			IGraphLinkData o = (IGraphLinkData)links.elementAt(i);
			if (o != null)
			{
				LinkModel m =	(LinkModel)o.getParentModel();
				addParentage(m, o.getChildPath());
			}
		}
	}

	protected static void addParentage(LinkModel p_model, String p_path) {
		if (p_model == null) return;
		if (p_path ==	null) return;
    	// On case-insensitive file systems, "Index.html" and "index.html" share one key.
    	// getParentLinks lower-cases its filename key the same way, but not its GUID key.
    	if (OS.isFileSystemCaseInsensitive())
			p_path = p_path.toLowerCase();
		Vector r	=	(Vector)parentage.get(p_path);
		if (r	== null) {
			r	=	new	Vector();
			parentage.put(p_path, r);
		}
		if (!r.contains(p_model)) {
			r.addElement(p_model);
		}
	}

	public Vector getParentLinks(IProject oProject) throws FileNotFoundException {
		if (s_debug) System.out.println("LinkModel.getParentLinks: "+m_res);

		// The resource object itself is tried as a key first. On a miss, the entries under its
		// filename and under its project GUID string are looked up.
		Vector r1 =	(Vector)parentage.get(m_res);
		if (r1 == null) {
			String n	=	m_res.getFilename();
    		if (OS.isFileSystemCaseInsensitive())
				n = n.toLowerCase();
			if (s_debug) System.out.println("\t getParentLinks: "+n);
			Vector r2 =	(Vector)parentage.get(n);
			String fileURL = oProject.getGUIDForResource(m_res).toString();
			r1 = (Vector) parentage.get(fileURL);
			// When both entries exist, the filename list is cloned before the GUID entries are
			// appended, so the stored vector is not altered. When only one exists, that vector is
			// used directly.
			if (r2 == null)
				r2 = r1;
			else if (r1 != null) {
				// sum total
				r2 = (Vector) r2.clone();
				int i = r1.size();
				while(i-- > 0)
					r2.addElement(r1.elementAt(i));
			}
			r1 = r2;
		}
		if (m_debug) System.out.println("  LinkModel.getParentLinks: "+m_res.getDisplayName()+" "+(r1 == null ? -1 : r1.size())+" "+m_res);

		// No table entry gives null; entries without a matching link give an empty vector.
		if (r1 == null)
			return null;
		int size = r1.size();
		Vector r = new Vector(size);
		while(size-- > 0) {
			LinkModel lm =	(LinkModel)r1.elementAt(size);
			boolean	inProject	=	false;
			//	Only use models whose resource is still part of the project.
			Enumeration enum_res = oProject.getResources();
			IResource res =	lm.getResource();
			if (m_debug) System.out.println("\t"+res);
			// For each candidate model, membership is checked by identity with a full scan of the
			// project's resources.
			while (enum_res.hasMoreElements())
				if (enum_res.nextElement() == res)
					inProject	= true;
			if (inProject)	{
				Vector childLinks =	lm.getChildLinks(oProject);
				int	i =	childLinks.size();
				while (i-- > 0)	{
					IGraphLinkData o =	(IGraphLinkData)childLinks.elementAt(i);
					// Only links whose resolved child node is this very resource are kept. A model
					// registered under the path but linking to another resource contributes
					// nothing.
					if (o.getChildNode() == m_res) {
						if (m_debug) System.out.println("\t\t\t"+o.getChildPath());
						r.addElement(o);
					}
				}
			}
		}
		if (m_debug) System.out.println(" LinkModel.getParentLinks: "+r.size());
		return r;
	}

	/**
	 * Registers each link's parent model under its child path in the shared table; no list is
	 * stored on this model.
	 */
	public void setParentLinks(Vector links) {
		addParentage(links);
	}
}
