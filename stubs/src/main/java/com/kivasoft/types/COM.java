/*
 * Stand-in for the application server's com.kivasoft.types.COM: base of the server's objects, a
 * holder of the object they wrap (here the Java object itself, not a native pointer).
 */
package com.kivasoft.types;

public class COM {
    private Object ref;

    public Object COMGet() {
        return ref;
    }

    public void COMSet(Object ref) {
        this.ref = ref;
    }

    /** Java objects are not reference counted: nothing to do. */
    public void COMAddRef() {
    }
}
