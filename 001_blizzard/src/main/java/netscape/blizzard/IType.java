package netscape.blizzard;

/**
* All commonality between IGUIableType and IEditorType interface
**/
public interface IType {
	/** returns the descriptive human name of the type **/
	public String getDisplayName();
	/**
	 * Display name is settable, but getKeyName stays fixed for lookups by name.
	 */
	public void setDisplayName( String displayName );

	public String getKeyName();
	public int getVersion();
	/**
	 * Class that is instantiated for objects of this type.
	 */
	public Class getTheClass();
}
