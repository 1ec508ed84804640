/*
 * Stand-in for the application server's com.kivasoft.IContext: the engine context that hands out
 * the server's modules by name (the registry module "IID_IGXModuleGDS" among them).
 */
package com.kivasoft;

public interface IContext {
    /** The module or helper registered under the name, or null. */
    Object getObject(String name, int flags1, int flags2, int flags3, Object outer);
}
