package netscape.blizzard;

/**
* Describes a kind of editor and creates editors for resources and models.
*/
public interface IEditorType extends IType {

	/**
	 * Builds a view over a model that already exists, so several views can share one model.
	 */
	public IResourceView createEditor( IResourceModel model ) throws Exception;

	/**
	 * Builds a view directly from a resource; the editor obtains whatever model it needs.
	 */
	public IResourceView createEditor( IResource forResource ) throws Exception;

	/** return the logical model type for this editor type **/
	public IModelType getModelType();
}
