package netscape.blizzard.util;

import java.util.EmptyStackException;

import netscape.naf.util.FastVector;

/**
 * A last in, first out implementation of a Vector.
 */
public class Stack extends FastVector
{
    /**
     * Kept so serialized stacks stay compatible across builds.
     */
    private static final long serialVersionUID = 1224463164541339165L;

    /**
     * Implement push() so we use the fast vector methods
     */
    public Object push( Object o )
    {
        addElement( o );
        return o;
    }

    /**
     * Pop the last element off
     */
    public Object pop()
    {
        int index = size();
        // peek throws EmptyStackException on an empty stack before any removal is attempted.
        Object o = peek();
        removeElementAt( index - 1 );
        return o;
    }

    /**
     * Return the last element.
     */
    public Object peek()
    {
        int index = size();
        if ( index == 0 )
            throw new EmptyStackException();
        return elementAt( index - 1 );
    }

    /**
     * Return whether the stack is empty.
     */
    public boolean empty()
    {
        if ( size() == 0 )
            return true;
        return false;
    }

    /**
     * Do a filo search looking for an object.
     */
    public int search( Object o )
    {
        // Returns a 1-based distance from the top, matching java.util.Stack. Example: in [a,b,c],
        // c gives 1 and a gives 3.
        int idx = lastIndexOf( o );
        if ( idx >= 0 )
            return size() - idx;
        return -1;
    }

}
