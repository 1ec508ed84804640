/* Stand-in for the application server's com.kivasoft.types.GXE: its result codes (0 is success). */
package com.kivasoft.types;

public final class GXE {
    public static final int FAIL = -1;
    public static final int ERROR = -2;

    private GXE() {
    }
}
