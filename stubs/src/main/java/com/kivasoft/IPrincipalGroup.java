/* Stand-in for the application server's com.kivasoft.IPrincipalGroup: a group of principals. */
package com.kivasoft;

public interface IPrincipalGroup extends IObject {
    /** The members of the group (the filter is not used by the callers: null). */
    IEnumObject enumPrincipals(String filter, int flags, int reserved);
}
