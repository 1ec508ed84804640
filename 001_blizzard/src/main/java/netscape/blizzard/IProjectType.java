package netscape.blizzard;

/**
* Enhances the IResourceType in creating projects
*/
public interface IProjectType extends IResourceType {

	/**
	 * Makes a new empty project of this type; IApplication.createProject takes the type as its
	 * argument.
	 */
	public	IProject	createProject() throws Exception;

}
