/*
 * Pairs an IResource with an element object, set by the constructor and read back through the two
 * getters.
 */
package netscape.blizzard.util;

import netscape.blizzard.IResource;

public class ViewContext {

    public ViewContext(IResource res, Object el) {
        resource = res;
        element = el;
    }

    public IResource getResource() {
        return resource;
    }
    
    public Object getElement() {
        return element;
    }

    IResource resource;
    Object element;
}
