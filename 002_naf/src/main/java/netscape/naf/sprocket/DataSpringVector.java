package netscape.naf.sprocket;

import netscape.naf.util.FastVector;

/**
 * A FastVector of DataSprings (its array is a DataSpring[]) that a layout stretches along one axis.
 */
public class DataSpringVector extends FastVector {
    /**
     * Gives the backing array the DataSpring type, so stretch can cast _children to DataSpring[].
     */
    public Object[] allocArray(int size) {
        return new DataSpring[size];
    }

    /**
     * Sets every spring's _currentSize so that together they fill total. Each starts at its
     * preferred _size; struts (constant 0) keep it. The surplus or deficit is shared among the other
     * springs in proportion to their constants; a spring that would pass its _minSize or _maxSize
     * is held there (_sizeValid) and the rest is shared again among the others.
     */
    public void stretch(int total) {
        DataSpring[] springs = (DataSpring[])_children;
        for (int i = 0; i < _count; i++) {
            springs[i]._currentSize = springs[i]._size;
            // Struts start out held at their preferred size.
            springs[i]._sizeValid = springs[i]._springConstant == 0;
        }
        boolean held = true;
        while (held) {
            held = false;
            int rest = total;
            double constants = 0;
            for (int i = 0; i < _count; i++) {
                DataSpring s = springs[i];
                // Held springs count at their current size, the others at their preferred size.
                rest -= s._sizeValid ? s._currentSize : s._size;
                constants += s._sizeValid ? 0 : s._springConstant;
            }
            // Every spring is held or a strut, so nothing is shared. This also keeps the division
            // below from being by 0.
            if (constants == 0) {
                return;
            }
            // Shares are rounded on the running sum, so together they add up to rest exactly.
            double shared = 0;
            int given = 0;
            for (int i = 0; i < _count; i++) {
                DataSpring s = springs[i];
                if (s._sizeValid) {
                    continue;
                }
                // Example: 10 shared among three equal constants gives running sums 3.33, 6.67 and
                // 10. These round to 3, 7 and 10, so the shares are 3, 4 and 3.
                shared += rest * s._springConstant / constants;
                int share = (int)Math.round(shared) - given;
                given += share;
                s._currentSize = Math.max(s._minSize, Math.min(s._maxSize, s._size + share));
                // A clamped spring is held and the pass repeats. Each repeat holds at least one
                // more spring, so there are at most _count passes.
                if (s._currentSize != s._size + share) {
                    s._sizeValid = true;
                    held = true;
                }
            }
        }
    }
}
