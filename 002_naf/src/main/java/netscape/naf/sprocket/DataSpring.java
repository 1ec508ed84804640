/*
 * Holds one spring's size, spring constant and size bounds as plain mutable fields, with a text
 * form for debugging.
 */
package netscape.naf.sprocket;

class DataSpring {
    public DataSpring(int size, double springConstant, int minSize, int maxSize){
	_size = size;
	_springConstant = springConstant;
	_minSize = minSize;
	_maxSize = maxSize;
    }

    public int _size;
    public double _springConstant = 0;
    public int _minSize;
    public int _maxSize;
    /**
     * Not set by the constructor, so it starts at 0 with _sizeValid false.
     */
    public int _currentSize;
    boolean _sizeValid = false;


    public String toString() {
	return "size=" + _size +  " c=" + _springConstant + " min=" + _minSize + " max=" + _maxSize;
    }

}
