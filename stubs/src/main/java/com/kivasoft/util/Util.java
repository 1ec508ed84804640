/*
 * Stand-in for the application server's com.kivasoft.util.Util: loading server components into a
 * context and looking up the objects a context holds by name.
 */
package com.kivasoft.util;

import com.kivasoft.IContext;
import com.kivasoft.types.GUID;
import com.kivasoft.types.GXE;

public final class Util {
    private Util() {
    }

    /**
     * The stand-in's components are built into every context (see the engine stand-in), so
     * loading one only needs a context: 0, or GXE.FAIL without one.
     */
    public static int loadComponent(IContext context, GUID component) {
        return context == null ? GXE.FAIL : 0;
    }

    /** The object the context (an IContext, possibly seen as its COM) holds under name, or null. */
    public static Object dictionaryGet(Object context, String name) {
        return context instanceof IContext ? ((IContext) context).getObject(name, 0, 0, 0, null) : null;
    }
}
