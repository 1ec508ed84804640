/* Stand-in for the application server's com.kivasoft.IModulePrincipal: the principal (users and groups) module. */
package com.kivasoft;

public interface IModulePrincipal {
    /** The groups of the principal database db (e.g. "DB0"). */
    IEnumObject enumPrincipalGroups(String db, int flags, int reserved);
}
