/*
 * Lets a container add a child paired with a Spring.
 */
package netscape.naf.sprocket;

import java.awt.Component;

public interface ISpringContainer
{
    public abstract Component add( Component comp, Spring spring);

}
