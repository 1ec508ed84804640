package netscape.naf.sprocket;

import netscape.naf.util.FastVector;

/**
 * A FastVector of Springs: its array is a Spring[].
 */
public class SpringVector extends FastVector {
    /**
     * Gives the backing array the Spring type, so it can be cast to Spring[].
     */
    public Object[] allocArray(int size) {
        return new Spring[size];
    }
}
