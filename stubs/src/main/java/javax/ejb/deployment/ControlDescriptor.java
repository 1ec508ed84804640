/*
 * Stand-in for EJB 1.0's javax.ejb.deployment.ControlDescriptor (not served by any registry):
 * transaction, isolation and run-as settings of the bean (method null) or of one method, given by
 * its java.lang.reflect.Method text.
 */
package javax.ejb.deployment;

import java.io.Serializable;
import java.security.Identity;

@SuppressWarnings("removal")
public class ControlDescriptor implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String method;
    /**
     * None of EJB 1.0's TX_, TRANSACTION_ and identity constants are defined here.
     */
    private int isolationLevel;
    private int transactionAttribute;
    private int runAsMode;
    private Identity runAsIdentity;

    public ControlDescriptor(String method) {
        this.method = method;
    }

    public String getMethod() { return method; }

    public int getIsolationLevel() { return isolationLevel; }
    public void setIsolationLevel(int level) { isolationLevel = level; }

    public int getTransactionAttribute() { return transactionAttribute; }
    public void setTransactionAttribute(int attribute) { transactionAttribute = attribute; }

    public int getRunAsMode() { return runAsMode; }
    public void setRunAsMode(int mode) { runAsMode = mode; }

    public Identity getRunAsIdentity() { return runAsIdentity; }
    public void setRunAsIdentity(Identity identity) { runAsIdentity = identity; }
}
