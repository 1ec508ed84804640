package netscape.blizzard.projectmanager.model;

import javax.swing.ImageIcon;

import java.awt.MenuItem;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import netscape.blizzard.BlackBox;
import netscape.blizzard.IGUIableType;
import netscape.blizzard.IGraphable;
import netscape.blizzard.IProject;
import netscape.blizzard.IResource;
import netscape.blizzard.IResourceModel;
import netscape.blizzard.util.Diagnostics;
import netscape.blizzard.util.RootPaths;
import netscape.blizzard.util.StandardPath;
import netscape.naf.util.PListCoder;
import netscape.naf.util.PListDecoder;

public abstract class BaseLinkData implements IGraphLinkData {

	/** {@code true} debugging enabled. **/
	private static boolean s_debug;
	static {
		s_debug = Diagnostics.isEnabled(BaseLinkData.class);
	}

	/**
	 * Cached standard path of the HTML directory.
	 */
	private static String rootHTML;
	static {
		rootHTML = RootPaths.toStandardPath(RootPaths.getHtmlDir());
	}

	/**
	 * Cached standard path of the home directory.
	 */
	private static String rootHome;
	static {
		rootHome = RootPaths.toStandardPath(RootPaths.getHomeDir());
	}

	/** Link type; -1 while unknown. **/
	protected int m_type;
	{
		m_type = -1;
	}

	/** Uplink reference. **/
	private IResourceModel m_parent;

	/** Cached reference. **/
	private Resource m_external_resource;

	/** Path to {@link #m_parent m_parent}. **/
	private String m_parentPath = "";

	/** Path to {@code this} target. **/
	private String m_childPath = "";

	/**
	 * Prefixes a non-absolute path with the home or HTML root directory, so that it is fully qualified.
	 * 
	 * @param path -
	 *            partially qualified path to a resource.
	 * @param resourceType -
	 *            the graph resource type that selects the root directory.
	 * @return fully-qualified path.
	 */
	private static String padPath(String path, int resourceType) {
		String root = BaseLinkData.rootHome;
		// Resource types 4 and 8 live under the HTML root, and every other type lives under home.
		// For example, "a.html" with type 4 becomes the HTML root followed by "/a.html".
		if (resourceType == IResource.TYPE_FORM || resourceType == IResource.TYPE_IMAGE) {
			root = rootHTML;
		}

		// Only one '/' is inserted, so "/x" and "x" both yield root + "/x".
		if (path.startsWith("/")) {
			return root.concat(path);
		}

		return root.concat("/").concat(path);
	}

	/** for the toString() method. **/
	private static PListCoder s_plc;
	static {
		s_plc = null;
	}

	/** Buffer to write to. **/
	private static ByteArrayOutputStream s_plcbuff;
	static {
		s_plcbuff = null;
	}

	/////////////////////////////////////////////////////////////////////////////////////
	// CONSTRUCTORS
	/////////////////////////////////////////////////////////////////////////////////////

	public BaseLinkData(String parentPath) {
		m_type = -1;
		m_parentPath = parentPath;
	}

	public BaseLinkData(LinkModel parentModel) {
		super();

		m_parent = parentModel;
		if (null != m_parent) {
			// The parent path is taken from the model's resource, so the two start out consistent.
			m_parentPath = m_parent.getResource().getFilename();
		}
	}

	public BaseLinkData(int linkType, LinkModel parentModel, String childPath) {
		this(parentModel);
		m_type = linkType;
		m_childPath = RootPaths.toStandardPath(childPath);
	}

	public BaseLinkData(int linkType, String parentPath, String childPath) {
		super();
		m_type = linkType;
		m_parentPath = parentPath;

		m_childPath = RootPaths.toStandardPath(childPath);
	}

	/**
	 * Looks up the parent model from the parent path if it is not set yet.
	 * 
	 * @param project -
	 *            IProject to find things in.
	 * @return Return {@code true} if the resolution was successful, {@code false} otherwise.
	 */
	protected boolean resolvePaths(IProject project) {
		boolean successful = true;
		// Find the parent model
		if (m_parent == null && m_parentPath != null && m_parentPath.length() > 0) {
			// This is only tried while no parent is set and a non-empty path is known. A failed
			// lookup leaves m_parent null, so a later call retries it.
			IResource resource = project.findResource(m_parentPath);

			if (resource == null) {
				successful = false;
			} else {
				try {
					// m_type must already be a valid index into LinkSourceTypes. With -1 the
					// lookup throws, the error is caught here, and the method reports failure.
					m_parent = (LinkModel) resource.getModel(LinkModel.linkModelTypeForResourceType(IGraphLinkData.LinkSourceTypes[m_type]));
				} catch (Exception e) {
					e.printStackTrace();
					successful = false;
				}
			}
		}

		return successful;
	}

	/**
	 * Gets the IGUIableType value.
	 * 
	 * @return always {@code null}.
	 */
	@Override
	public IGUIableType getGUIableType() {
		return null;
	}

	/**
	 * Gets the link data's name as it is displayed in the graph.
	 * 
	 * @return display name.
	 */
	@Override
	public String getDisplayName() {
		return m_childPath;
	}

	/**
	 * Returns a name for use in a dialog message.
	 * 
	 * @return A name suitable for inclusion in a dialog.
	 */
	@Override
	public String getLongName() {
		return m_childPath;
	}

	/////////////////////////////////////////////////////////////////////////////////////
	// OTHER
	/////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Returns an integer indicating what type of link this is.
	 * 
	 * @return link type.
	 */
	@Override
	public int getType() {
		return m_type;
	}

	@Override
	public void setParentModel(IResourceModel model) {
		// Setting the same model again is skipped, so parentage is never registered twice.
		if (m_parent == model) {
			return;
		}
		// The model must be a LinkModel and must not be null. Otherwise the cast here or the
		// getResource call below throws.
		LinkModel.addParentage((LinkModel) model, m_childPath);
		m_parent = model;
		m_parentPath = m_parent.getResource().getFilename();
	}

	/**
	 * Return the IResourceModel of the resource which contains this link.
	 */
	@Override
	public IResourceModel getParentModel() {
		return m_parent;
	}

	/**
	 * @return the IResource of the owning resource, or {@code null} if there is no parent model.
	 */
	@Override
	public IResource getParentNode() {
		return m_parent == null ? null : m_parent.getResource();
	}

	@Override
	public void setChildPath(String childPath) {
		m_childPath = RootPaths.toStandardPath(childPath);
		m_external_resource = null;
	}

	/**
	 * Returns where this link points to.
	 * 
	 * @return path to the link target.
	 */
	@Override
	public String getChildPath() {
		return m_childPath;
	}

	/**
	 * Sets the target node by taking over its filename as the child path.
	 * 
	 * @param graphable -
	 *            node the link is descending into.
	 */
	@Override
	public void setChildNode(IGraphable graphable) {
		// The node must be an IResource, or the cast throws. The filename is stored exactly as
		// given, without the conversion that setChildPath applies.
		m_childPath = ((IResource) graphable).getFilename();
	}

	/**
	 * Gets the terminal IGraphable node pointed to.
	 * 
	 * @return the project resource found, a cached resource for an existing file outside the project, or {@code null}.
	 */
	@Override
	public IGraphable getChildNode() {
		// The project lookup runs on every call, before the cached external resource is tried, so
		// a project resource always takes precedence.
		IResource r = BlackBox.getApplication().findResource(m_childPath);
		if (s_debug) System.out.println("BaseLinkData.getChildNode: findResource " + m_childPath + " => " + r);

		// A path missing from the application is looked up on disk. The Resource built for it is
		// cached, so later calls return that same object, even if the file is gone by then.
		if (null == r) {
			if (null != m_external_resource) {
				return m_external_resource;
			}

			// The path is split at its last component so File can join the directory and the name.
			File childFile = new File(StandardPath.getStandardPathWithoutLastComponent(m_childPath), StandardPath.getLastStandardPathComponent(m_childPath));
			if (childFile.exists()) {
				int t = FileNode.getTypeFromFilename(RootPaths.toLocalPath(m_childPath));
				int isInHtml;
				String truncpath;
				if (RootPaths.isInHtmlDir(m_childPath)) {
					isInHtml = 1;
					truncpath = RootPaths.truncateHtmlPath(m_childPath);
				} else {
					isInHtml = 0;
					truncpath = RootPaths.truncateHomePath(m_childPath);
				}

				return m_external_resource = new Resource(childFile.getName(), childFile.isDirectory(), m_childPath, truncpath, t, isInHtml);
			}
		}
		return r;
	}

	/////////////////////////////////////////////////////////////////////////////////////
	// SERIALIZATION
	/////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Returns a PList representation of this object, with no newlines.
	 */
	@Override
	public String toString() {
		Vector v = new Vector();
		saveFields(v);

		String result = null;
		// the shared coder and buffer assume that at most one thread
		// does this at a time; otherwise other data structures would be
		// needed
		if (null == s_plc) {
			// The coder and buffer are built once and shared by every instance. The buffer is
			// reset after each successful write, so a later call never sees an earlier link's
			// text.
			s_plcbuff = new ByteArrayOutputStream(250);
			s_plc = new PListCoder(s_plcbuff);
			// An indentation of zero keeps nested values from adding leading whitespace to the
			// line.
			s_plc.setIndentationLength(0);
		}

		try {
			s_plc.writeObject(v);
			s_plc.flush();
			result = s_plcbuff.toString();
			s_plc.close();
			s_plcbuff.reset();
		} catch (IOException e) {
			System.err.println("BaseLinkData.toString: " + e);
		}

		// Stored serial text is one line per link, so line breaks that the coder still writes are
		// turned into spaces. If the coder threw an IOException, result is still null and this
		// call throws a NullPointerException.
		return result.replace('\n', ' ').replace('\r', ' ');
	}

	/**
	 * Subclasses use this to add their fields to the given {@link Vector}.
	 * 
	 * @param v -
	 *            Vector for subclasses to add their fields to.
	 */
	@Override
	public void saveFields(Vector v) {
		// An unknown type contributes no fields, because the type name and the path roots all
		// depend on it.
		if (m_type == -1) {
			return;
		}

		v.addElement(IGraphLinkData.LINK_TYPE_NAMES[m_type]);

		String parentPath = m_parentPath;
		// The parent path is made relative to the HTML root for source types 4 and 8, like the
		// child path below. This keeps both in step with padPath when the link is
		// loaded again.
		if (IGraphLinkData.LinkSourceTypes[m_type] == IResource.TYPE_FORM || IGraphLinkData.LinkSourceTypes[m_type] == IResource.TYPE_IMAGE) {
			parentPath = RootPaths.truncateHtmlPath(parentPath);
		} else {
			parentPath = RootPaths.truncateHomePath(parentPath);
		}

		// The leading '/' is stripped so padPath can rejoin the path to the root with exactly one
		// separator.
		if (parentPath.startsWith("/")) {
			parentPath = parentPath.substring(1);
		}

		v.addElement(parentPath);

		String childPath = m_childPath;
		if (IGraphLinkData.LinkTargetTypes[m_type] == IResource.TYPE_FORM || IGraphLinkData.LinkTargetTypes[m_type] == IResource.TYPE_IMAGE) {
			childPath = RootPaths.truncateHtmlPath(childPath);
		} else {
			childPath = RootPaths.truncateHomePath(childPath);
		}

		if (childPath.startsWith("/")) {
			childPath = childPath.substring(1);
		}

		v.addElement(childPath);
	}

	/**
	 * @param str -
	 *            PList representation. must be all on one line.
	 * @return true if the string was successfully loaded, false otherwise.
	 */
	@Override
	public boolean loadLine(String str) {
		if (s_debug) System.out.println("BaseLinkData.loadLine:" + str + ":" + hashCode());
		Vector v = (Vector) PListDecoder.readObjectFromString(str);
		return loadFields(v);
	}

	/**
	 * Subclasses use this to initialize their fields. The consumed elements are removed from the vector.
	 */
	@Override
	public boolean loadFields(Vector v) {
		boolean success = true;

		// Type, parent path and child path are read and removed in that order. The vector must
		// hold at least three elements, or firstElement throws.
		String type = (String) v.firstElement();
		v.removeElementAt(0);
		// The older type name is mapped to its current name before lookup, so files saved with it
		// still load. Saving the project writes the new name back.
		if (type.equals("Hyperlink to AppLogic")) {
			System.err.println("Beta user: your GXM file contains the string\n" + "\"Hyperlink to AppLogic\" which must be replaced with\n" + "\"Hyperlink to AppLogic in Form\".\n"
					+ "It will be done automatically if you save this project.");
			type = "Hyperlink to AppLogic in Form";
		}
		for (int i = 0; i < IGraphLinkData.LINK_MAX; i++) {
			if (IGraphLinkData.LINK_TYPE_NAMES[i].equals(type)) {
				m_type = i;
				break;
			}
		}

		// Index 16 lies outside the 0..14 scan above, so it is checked on its own. Index 15 is
		// never matched by name.
		if (IGraphLinkData.LINK_TYPE_NAMES[IGraphLinkData.LINK_CLASS_REFERENCE].equals(type)) {
			m_type = IGraphLinkData.LINK_CLASS_REFERENCE;
		}

		// A type name that matches no known name is read as a decimal index. For example, "3"
		// gives type 3, and "abc" keeps -1 and makes the load report failure.
		if (m_type == -1) try {
			m_type = Integer.parseInt(type);
		} catch (NumberFormatException e) {
			System.err.println("BaseLinkData.loadFields: " + e);
			success = false;
		}

		m_parentPath = RootPaths.toStandardPath((String) v.firstElement());
		v.removeElementAt(0);

		// With the type unknown, the source root cannot be chosen, so the path stays relative as
		// read.
		if (m_type != -1) {
			if (!new File(m_parentPath).isAbsolute()) {
				m_parentPath = padPath(m_parentPath, IGraphLinkData.LinkSourceTypes[m_type]);
			}
		}

		m_childPath = RootPaths.toStandardPath((String) v.firstElement());
		v.removeElementAt(0);

		if (m_type != -1) {
			// child paths starting with '{' are left as they are
			if (!m_childPath.startsWith("{")) {
				if (!new File(m_childPath).isAbsolute()) {
					m_childPath = padPath(m_childPath, IGraphLinkData.LinkTargetTypes[m_type]);
				}
			}
		}

		return success;
	}

	/**
	 * @return menu items for the right-click menu.
	 */
	@Override
	abstract public MenuItem[] getRightClickMenuItems();

	/**
	 * @return the default menu item.
	 */
	@Override
	abstract public MenuItem getDefaultMenuItem();

	/**
	 * @return the icon for this LinkData.
	 */
	@Override
	abstract public ImageIcon getImageIcon();
}
