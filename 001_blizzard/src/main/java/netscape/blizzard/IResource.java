package netscape.blizzard;

/**
 * A resource abstraction: an item of a project with its type, path,
 * buffer and models.
 **/
public interface IResource extends IGraphable {
	//************************************
	//   Constant events for notification
	//************************************

	/** Notification that the resource has been dirtied, ie modified from the last save for compare. **/
	public static final String RESOURCE_DIRTIED		  = "resourceDirtied";

	/** Notification that the resource has been cleaned, opposite of dirty **/
	public static final String RESOURCE_CLEANED	  = "resourceCleaned";

	/** Notification that the model is saved **/
	public static final String RESOURCE_SAVED		  = "resourceSaved";

	/** Notification that the name of the resource has been changed. **/
	public static final String RESOURCE_RENAMED	  = "resourceRenamed";

	/** Notification that the resource's type has been changed. **/
	public static final String RESOURCE_TYPE_CHANGED = "resourceTypeChanged";

	/** Notification sent by resource model to resource to request that current version be written to buffer. **/
	public static final String ABOUT_TO_SAVE_RESOURCE = "aboutToSaveResource";

	/** Notification sent when a read-only resource becomes dirtied. **/
	public static final String READ_ONLY_RESOURCE_DIRTIED = "readOnlyResourceChanged";

	/** Compile status message **/
	public static final String COMPILE_MSG = "Compiler says";

	//************************************
	//   Known Resource types
	//************************************
	public static final int TYPE_UNDEFINED	  = -1;
	/**
	 * Zero here marks "no index"; it sits in the same range as the TYPE_ values but is a separate
	 * constant.
	 */
	public static final int INDEX_UNDEFINED = 0;
	/**
	 * TYPE_ values 0 to 16 index gasTypeNames, so the array must grow with any new well-known
	 * type.
	 */
	public static final int TYPE_PROJECT	  = 1;
	public static final int TYPE_REGISTRY	  = 2;
	public static final int TYPE_APPLOGIC	  = 3;
	public static final int TYPE_FORM		  = 4;
	public static final int TYPE_TEMPLATE	  = 5;
	public static final int TYPE_QUERY		  = 6;
	public static final int TYPE_DATAMODEL	  = 7;
 	public static final int TYPE_IMAGE		  = 8;
	public static final int TYPE_CLASS		  = 9;
	public static final int TYPE_JAVASCRIPT	  = 10;
	public static final int TYPE_EJB		  = 11;
	public static final int TYPE_NTV		  = 12;
	public static final int TYPE_BEANPROPS    = 13;
	public static final int TYPE_DSPROPS      = 14;
	public static final int TYPE_JSP          = 15;
	public static final int TYPE_BINARY       = 16;

	/**
	 * Bound for loops over well-known types: valid ids run from 0 up to 16.
	 */
	public static final int TYPE_ENUMLAST	  = 17; // one beyond the highest well-known type

	/**
	 * Custom types start at 100, leaving room for more well-known types below it without overlap.
	 */
	public static final int TYPE_CUSTOM	  = 100;

	//************************************
	//   Home locations of a resource
	//************************************
	public static final int HOME_UNDEFINED = -1;
	/**
	 * Home ids say where a resource is deployed; -1 means not yet placed.
	 */
	public static final int HOME_APPS      =  0;
	public static final int HOME_HTTP      =  1;

	/** display names of the well-known types, indexed by type **/
	public static final String[] gasTypeNames =
	{
		"undefined", "Project", "Registry", "AppLogic", "HTML Page", "Template", "Query",
		"Data Model", "Image", "Class", "JavaScript", "EJB", "NTV", "EJB Properties", "DataSource Properties",
		"JSP", "Binary"
	};

	/**
	 * Clone a copy of this IResource
	 */
	public Object clone_me();

	//************************************
	//   Resource kind methods
	//************************************
	public IResourceType getResourceType();
	/**
	 * Returns the well-known type of the resource (one of the TYPE_ constants).
	 */
	public int getWellKnownType();

	/**
	 * Directories stand as nodes in the resource tree and may have no backing contents.
	 */
	public boolean isDirectory();

	/**
	 * Set the resource type
	 *
	 * @param resourceType
	 */
	public void setResourceType( IResourceType resourceType);

	/**
	 * Relative path the resource is copied to when deployed, separate from its source path.
	 */
	public void setRelPathDest( String relPathDest );
	public String getRelPathDest();

	/** Mark the resource as new **/
	public void setIsNewResource( boolean newRes );

	/** Whether the resource is new **/
	public boolean isNewResource();

	/**
	 * Set the path of this resource
	 *
	 * @param relativePath
	 */
	public void setPath( String relativePath );

	/**
	 * Get the resource's full path
	 *
	 * @return the resource's full path
	 */
	public String getPath();

	/**
	* Gets the resource filename.
	* <br>-&nbsp;<b>Returns</b> The resource filename.
	*/
	public String getFilename();

	/**
	 * Set the resource's file name
	 *
	 */
	public void setFilename( String resourceFileName);

	/**
	 * Rename the resource
	 *
	 */
	public void rename( String resourceFileName);

    /** Read the resource again
	 *
	 */
	public void reload (boolean logErrors) throws Exception;

	/**
	 * Classpath used when the resource is compiled as Java.
	 */
	public String getClassPath();
	/**
	 * Name under which the resource is known as AppLogic; IProject.getAliasForAppLogic gives its
	 * alias.
	 */
	public String getAppLogicName();

	/** Call to compile a java file **/
	public void compileJava();
	/**
	 * True once compileJava has produced output for the current contents.
	 */
	public boolean isCompiled();

	//************************************
	//   IResourceModel management methods
	//************************************

	/**
	* Get the model for the given model type
	*
	* @return the resource model for the type
	* @exception Exception an error occurred
	*/
	public IResourceModel getModel( IModelType modelType ) throws Exception;

	/** store away anything you like in the resource **/
	public void setProperty( String key, Object value);

	/** store away anything you like in the resource **/
	public Object getProperty( String key );

	/** store away anything you like in the resource **/
	public void deleteProperty( String key );


	//**************************************************************
	//   Buffer functions: Resource writeToBuffer/saveToFile
	//**************************************************************

	/**
	 * Write the model to the buffer
	 *
	 * @exception Exception an error occurred
	 */
	public void writeToBuffer( IResourceModel tableToWriteFrom )
		throws Exception;

	//************************************
	//   Buffer readers / writers...
	//************************************

	/** Read the buffer into the model **/
	public void readFromBuffer( IResourceModel projectToTell )
		throws Exception;

	//************************************
	//   Buffer savers
	//************************************

	/**
	 * Write the buffer to file
	 */
	public void saveToFile( boolean raw) throws Exception;

	/**
	 * True when the buffer differs from what is on disk.
	 */
	public boolean isBufferDirty();

	/**
	 * Reports a pending change announced before the buffer is actually dirtied.
	 */
	public boolean willBeDirty();

	/** Whether the resource can be written **/
	public boolean canWrite();

	//************************************
	//  Notification hooks
	//************************************

	/**
	* The resource model calls this to tell that this
	* resource has been modified.
	*
	* <br>-&nbsp;<b>Parameter</b> model The model that has been modified.
	*/
	public void modelChanged( IResourceModel model );

	/**
	 * Synchronize the resource with the given model
	 */
	public void synchronizeModel( IResourceModel tableToReadFrom ) throws Exception;

	/**
	 * Tells the resource it has been removed so it can drop its models and listeners.
	 */
	public void destroyed();

	/**
	 * Used before closing or reloading, because open models would hold stale state.
	 */
	public boolean hasOpenModels();
}
