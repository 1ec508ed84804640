/*
 * Declares a provider that returns a component and accepts an owner object.
 */
package netscape.blizzard.util;

public interface IComponentProvider {
	public Object getComponent();
	public void setOwner(Object owner);
}
