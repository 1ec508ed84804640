package netscape.blizzard;

import java.util.Vector;

import netscape.blizzard.util.CascadedException;

/**
* This interface provides methods for manipulating the document/window level
* of an application.
**/
public interface IApplication {

	/** The IApplication has created a project **/
	public static final String PROJECT_CREATED = "project created";

	/** The IApplication has opened a project **/
	public static final String PROJECT_OPENED = "project opened";

	/** The IApplication has closed a project **/
	public static final String PROJECT_CLOSED = "project closed";

	/** The IApplication has downloaded a project **/
	public static final String PROJECT_DOWNLOADED = "project downloaded";

	/** The IApplication has opened a resource. **/
	public static final String RESOURCE_OPENED = "resource opened";

	/** Does initial setup tasks **/
	public void initialize() throws CascadedException;

	/** Create a project of the given type **/
	public IProject createProject( IProjectType projectType ) throws Exception;

	/** Used to notify application that the current project is closing **/
	public void closeProject();

	/** Get the current project **/
	public IProject getProject();

	/** Inject current project **/
	public void setProject( IProject projectToSet );

	/** Find a resource by its path **/
	public IResource findResource( String path_to_resource );

	/** Add a resource that does not belong to a project. **/
	public void addFreeResource( IResource freeResource );

	/** Remove a resource that does not belong to a project. **/
	public void removeFreeResource( IResource orphanResource );

	/** Get a Resource that does not belong to a project. **/
	public IResource findFreeResource( String path_to_resource );

	/** Get the open resources in the application **/
	public IResource[] getAllResources();

	/** Create a resource, getting used for new resources **/
	public IResource createResource( String path_to_resource,
		String resourceName, IResourceType className ) throws Exception;

	/** Create a resource, get used for new resources **/
	public IResource createResource( IResourceType className)
		throws Exception;

	/**
	 * Shows the dialog used when a project or resource is closed.
	 **/
	public int showOnCloseDialog( String projectOrResourceName );

	/** Return the model type with the given name **/
	public IModelType modelTypeForName(final String className);

	/** some "resource category" name (says what kind of resources are included) **/
	public String[] getResourceCategories();

	/**
	 * Returns the resource types listed under one of the names from getResourceCategories.
	 */
	public IResourceType[] getResourcesForCategory( String category );

	public IResourceType[] getResourceTypes();
	public IResourceType   resourceTypeForName(final String className);

	/** get a logical "well-known" resource name **/
	public String getWellKnownResourceName(int logical_resource_id);
	/**
	 * Takes the same logical id as getWellKnownResourceName, so the two calls describe the same
	 * resource kind.
	 */
	public IResourceType getWellKnownResourceType(int logical_resource_id);
	/**
	 * Maps a name back to its logical resource id, the reverse of getWellKnownResourceName.
	 */
	public int resourceIDForName(String name);

	/** returns the resource types that may apply to the given file name **/
	public Vector possibleResourceTypesForFilename(String name);

	/**
	 * Lists every project type the application knows; createProject takes one of these.
	 */
	public IProjectType[] getProjectTypes();
	/**
	 * Looks up a project type by its class name, alongside resourceTypeForName and
	 * modelTypeForName.
	 */
	public IProjectType   projectTypeForName(final String className);

	/** return the requested editor type **/
	public IEditorType editorTypeForName(final String className);

	/** return information about models in the system **/
	public IModelType[] getModelTypes();

	/** Return information about the editors in the system. **/
	public IEditorType[] getEditorTypes();
}
