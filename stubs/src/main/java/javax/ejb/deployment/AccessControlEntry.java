/*
 * Stand-in for EJB 1.0's javax.ejb.deployment.AccessControlEntry (not served by any registry):
 * the identities allowed to call the bean (method null) or one method, given by its
 * java.lang.reflect.Method text.
 */
package javax.ejb.deployment;

import java.io.Serializable;
import java.security.Identity;

@SuppressWarnings("removal")
public class AccessControlEntry implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String method;
    private Identity[] allowedIdentities;

    public AccessControlEntry(String method) {
        this.method = method;
    }

    public String getMethod() { return method; }

    public Identity[] getAllowedIdentities() { return allowedIdentities; }
    public void setAllowedIdentities(Identity[] identities) { allowedIdentities = identities; }
}
