package netscape.naf.sprocket;

import java.io.Serializable;

/**
 * Serializable so it can be stored with the layouts that hold it.
 */
public class Spring implements Serializable {
    /**
     * A spring is a constraint structure for managing component resizing.
     * A spring has a preferred size, optional minimum and maximum sizes,
     * and a spring constant.
     * <p>
     * Springs that have a spring constant of 0 are called struts.
     * If a spring has a non-zero spring constant then it is an extensible spring. 
     * <p>
     * This class does not implement any of the layout algorithms. Rather it
     * gathers information to be used by layout managers that actually resize
     * objects.
     */
    public static float STRUT_CONSTANT = 0.0f;
    /**
     * Any non-zero constant makes the spring extensible; isStrut() only tests for zero.
     */
    public static float SPRING_CONSTANT = 1.0f;
    /**
     * A value used as an effectively unbounded size.
     */
    public static int MAX = 9999;
	
    public Spring() {
    }
    public Spring(int preferred) {
        setPreferredSize(preferred);
    }
    /**
     * Sets only the constant. The sizes stay unset.
     */
    public Spring(double springConstant) {
        _springConstant = springConstant;
    }
    public Spring(int preferred, int minimum) {
	this(preferred);
	setMinimumSize(minimum);
    }
    public Spring(int preferred, int minimum, int maximum) {
	this(preferred, minimum);
	setMaximumSize(maximum);
    }
    public Spring(int preferred, int minimum, int maximum, double springConstant) {
	this(preferred, minimum, maximum);
	setSpringConstant(springConstant);
    }
    public void setPreferredSize(int preferredSize) {
        _preferredSize = preferredSize;
	// The flag separates an explicit 0 from a size that was never given. Layouts can check it with
	// isPreferredSizeSet().
	_isPreferredSizeSet = true;
    }
    public int getPreferredSize() {
        return _preferredSize;
    }
    public void setMinimumSize(int minSize) {
	_minSize = minSize;
	_isMinSizeSet = true;
    }
    public int getMinimumSize() {
	return _minSize;
    }
    public void setMaximumSize(int maxSize) {
	_maxSize = maxSize;
	_isMaxSizeSet = true;
    }
    public int getMaximumSize() {
	return _maxSize;
    }
    public void setSpringConstant(double springConstant) {
        _springConstant = springConstant;
    }
    public double getSpringConstant() {
        return _springConstant;
    }
    public boolean isPreferredSizeSet() {
	return _isPreferredSizeSet;
    }
    public boolean isMinimumSizeSet() {
	return _isMinSizeSet;
    }
    public boolean isMaximumSizeSet() {
	return _isMaxSizeSet;
    }
    public final boolean isStrut() {
	return _springConstant == 0.0;
    }
    /**
     * The default is 1, so a plain new Spring() is extensible rather than a strut.
     */
    private double _springConstant = 1;
    private int _preferredSize;
    private int _maxSize;
    private int _minSize;
    private boolean _isPreferredSizeSet = false;
    private boolean _isMinSizeSet = false;
    private boolean _isMaxSizeSet = false;
}
