package netscape.blizzard.util;

/**
 * An object made of components that can be looked up by class.
 */
public interface IAggregate {
	/**
	 * Returns the component of the aggregate for the given class.
	 *
	 * @param cls A class specifier for the component.
	 */
	public Object getInstanceOf(Class cls);
	public boolean isInstanceOf(Class cls);
}
