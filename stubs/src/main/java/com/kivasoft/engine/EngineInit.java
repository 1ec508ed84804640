/*
 * Stand-in for the application server's com.kivasoft.engine.EngineInit: the engine's start-up.
 * The stand-in's context is complete when made, so the hard init has nothing left to do.
 */
package com.kivasoft.engine;

import com.kivasoft.IContext;

public final class EngineInit {
    private EngineInit() {
    }

    public static void main_INITHARD(IContext context) {
    }
}
