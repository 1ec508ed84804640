package netscape.blizzard;

/**
* IResourceType management interface
**/
public interface IResourceType extends IGUIableType {
	/**
	 * Numeric id of the type, comparable with the TYPE_ constants of IResource.
	 */
	public int getID();

	/**
	 * The wellKnownType argument takes one of the IResource TYPE_ values.
	 */
	public IResource createResource( String name, String path, String workblizPath, int wellKnownType )
		throws Exception;
	/**
	 * Are you, at face value, a resource in the current project?
	 *
	 * @return null if none, IResource otherwise
	 */
	public IResource resolveResource( String path, IProject inProject );


	/**
	 * Editors able to open resources of this type.
	 */
	public IEditorType[] getEditorTypes();

	public IModelType[] getModelTypes();

	/**
	 * Matches an extension against getExtensions; possibleResourceTypesForFilename can be built on
	 * it.
	 */
	public boolean isExtensionSupported( String extension );
	public boolean isText();
	public String[] getExtensions();
	/**
	 * Code telling how resources of this type are deployed.
	 */
	public int getDeployCode();
	/**
	 * Text given to a newly created resource of this type.
	 */
	public String getDefaultContents();
}
