package netscape.blizzard;

import com.kivasoft.types.GUID;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This interface provides project-level maintenance in a workbench
 * environment.
 **/
public interface IProject
extends	IResourceModel {

	//*************************************************
	//           Project Observation Keys
	//*************************************************
	/** Notification that there is a new resource added to the project. **/
	public static final String RESOURCE_ADDED = "resourceAdded";

	/** Notification that there is a resource has been removed. **/
	public static final String RESOURCE_REMOVED = "resourceRemoved";

	/** Build status that stops the build **/
	public static final String STOP_BUILD	   = "Stop the build!";

	/** Get an enum of all top-level objects in the project **/
	public Enumeration getResources();

	/*************************************************
	 * IProject defines functions for managing resources
	 **/

	/**
	* Get the project's application
	* @return Application the application
	*/
	public IApplication getApplication();

	/**
	* Set the application for a project
	*
	* @param app the application
	*/
	public void setApplication( IApplication app);

	/**
	* Create an IResource, of the given type,  and add the
	* resource to the project.
	*
	* @param resourcePath String of the file in the project directory
	* @param type int Constant representing the type of the resource
	*/
	IResource addFile(IResource parent, String resourcePath, int type );


	/**
	 * Create an IResource, of the given type,  and add the
	 * resource to the project -- without any backing on disk.
	 *
	 * @param resourcePath String
	 * @param type int Constant representing the type of the resource
	 */
	IResource addTransientFile( IResource parent, String resourcePath, int type );

	/**
	 * Adds the given resource object to the project.
	 *
	 * @param resource The resource to be added.
	 */
	public void addResource( IResource parent, IResource resource);

	/**
	 * Removes a resource from the project
	 *
	 * @param file the resource to remove
	 */
	public void removeFile(IResource file);

	/**
	 * Find a resource in the project
	 *
	 * @param name name of the resource to find in the project
	 * @return IResource object if found else null
	 */
	public IResource findResource( String name );

	/**
	 * Check whether there are resources which require a build.
	 *
	 * @return boolean True if out-of-date, false otherwise.
	 */
	public boolean needsBuild();

	/**
	* Check whether there are resources which require a build.
	*
	* @return boolean True if there are out-of-date files, false otherwise.
	*/
	public boolean needsBuild(Enumeration specificResourceList);

	/**
	 * Perform a build of the resource tree.
	 **/
	public void build(boolean forceRefresh) throws Exception;

	/**
	 * Perform a build of only specific resources.
	 **/
	public void build(Enumeration specificResourceList, boolean forceRefresh) throws Exception;

	/**
	 * Returns whether cleaning the build output succeeded.
	 */
	public boolean makeClean();

	/**
	 * Returns Object, not Vector like the applogic list, so callers must cast.
	 */
	public Object getAA_SessionBaseClasses();

	public Vector getAA_ApplogicBaseClasses();

	/**
	 * Tells whether the resource is one of the project's base resources.
	 */
	public boolean isBaseResource(IResource o);

	/**
	 * Get a vector of resources of a particular kind
	 *
	 * @param fileType Constant id of file type in list of file types
	 * @return Vector of IResource objects
	 */
	public Vector getResourcesByType(int fileType);

	/**
	 * Add a node under the given key
	 *
	 **/
	public void addKeyNode( String keyName, Object keyNode, boolean force );

	/**
	 * Get the keyed node object
	 *
	 **/
	public Object getKeyedNode( String keyName );

	/** used by copy/paste **/
	public Object clone_me();

	/**
	 * True until clearNewProject is called, so first-time setup can run once.
	 */
	public boolean isNewProject();
	public void    clearNewProject();

	/**
	 * The boolean is passed through uninterpreted here; its meaning belongs to the implementation.
	 */
	public void setResource( IResource source, boolean resourceTrampeBoolean );

	/** get the GUID of a resource **/
	public GUID getGUIDForResource( IResource what );

	/** get the resource with a GUID **/
	public IResource getResourceForGUID( GUID g );

	/** set the GUID of a resource **/
	public void setGUIDForResource( GUID guid, IResource r )
		throws Exception;

	/**
	* Gets the alias of the given AppLogic resource
	*/
	public String getAliasForAppLogic( IResource appLogic );

	/**
	* Set the property in the project
	*
	* @param key String key of the property
	* @param value Object value of the property
	*/
	public void setProperty(String key, Object value);

	/**
	* Get the property from the project
	*
	* @param key String key of the property
	* @return value Object value of the property
	*/
	public Object getProperty( String key );

	/**
	 * delete the property from the project
	 *
	 */
	public void deleteProperty( String key );

	/**
	 * Root directory that relative resource paths resolve against.
	 */
	public String getProjectDirectory();
}
