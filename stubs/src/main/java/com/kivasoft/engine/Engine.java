/*
 * Stand-in for the application server's com.kivasoft.engine.Engine: the in-process server engine.
 * Each class space it makes has a context handing out the registry, principal and bean-tool
 * modules (see EngineContext).
 */
package com.kivasoft.engine;

import com.kivasoft.IContext;

public class Engine {

    /** The argument (engine options) is not used by the stand-in; the callers pass null. */
    public Engine(Object options) {
    }

    public ClassSpace createEngineClassSpace() {
        return new ClassSpace();
    }

    public static class ClassSpace {
        private final IContext context = new EngineContext();

        public IContext getContext() {
            return context;
        }
    }
}
