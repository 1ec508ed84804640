package netscape.naf.sprocket;

import java.awt.Component;
import java.awt.Container;

/**
 * Base of the spring layouts: keeps the debug flag and ignores the per-component calls of
 * LayoutManager2, since these layouts take their constraints from their own Springs.
 */
public abstract class BaseSpringLayout implements IDebugLayoutManager {
    private boolean _debug;

    public void setDebug(boolean debug) {
        _debug = debug;
    }

    public boolean isDebug() {
        return _debug;
    }

    /**
     * Springs place the components, so these calls keep no per-component state.
     */
    public void addLayoutComponent(String name, Component comp) {}
    public void addLayoutComponent(Component comp, Object constraints) {}
    public void removeLayoutComponent(Component comp) {}
    public void invalidateLayout(Container target) {}

    /**
     * Both alignments are 0: aligned to the left and top.
     */
    public float getLayoutAlignmentX(Container target) {
        return 0;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0;
    }
}
