/*
 * Stand-in for the application server's com.kivasoft.eb.EBAccessControlEntry (not available from
 * any registry): the identities allowed to call one method (null or empty = all users).
 */
package com.kivasoft.eb;

import java.io.Serializable;
import java.security.Identity;

@SuppressWarnings("removal")
public class EBAccessControlEntry implements Serializable {
    private static final long serialVersionUID = 1L;

    private final EBMethod method;
    private Identity[] allowedIdentities;

    public EBAccessControlEntry(EBMethod method) {
        this.method = method;
    }

    public EBMethod getMethod() { return method; }

    public Identity[] getAllowedIdentities() { return allowedIdentities; }
    public void setAllowedIdentities(Identity[] identities) { allowedIdentities = identities; }
}
