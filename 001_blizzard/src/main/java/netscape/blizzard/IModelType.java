package netscape.blizzard;

/**
 * IModelType describes a kind of resource model and creates models of that kind.
 */
public interface IModelType extends IType {

	/**
	* implementations should create a new model and hand it back!
	*/
	public IResourceModel createModel() throws Exception;
}
