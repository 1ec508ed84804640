/*
 * Stand-in for the application server's com.kivasoft.eb.EBControlDescriptor (not available from
 * any registry): transaction, isolation and run-as settings for the whole bean (method null) or
 * for one method. Codes: transaction 0 NotSupported, 1 BeanManaged, 2 Required, 3 Supports,
 * 4 RequiresNew, 5 Mandatory; isolation 1, 2, 4, 8 as in java.sql.Connection; run-as 0 client,
 * 1 specified identity.
 */
package com.kivasoft.eb;

import java.io.Serializable;
import java.security.Identity;

@SuppressWarnings("removal")
public class EBControlDescriptor implements Serializable {
    private static final long serialVersionUID = 1L;

    private final EBMethod method;
    private int isolationLevel;
    private int transactionAttribute;
    private int runAsMode;
    private Identity runAsIdentity;

    /** The bean default descriptor. */
    public EBControlDescriptor() {
        this(null);
    }

    public EBControlDescriptor(EBMethod method) {
        this.method = method;
    }

    public EBMethod getMethod() { return method; }

    public int getIsolationLevel() { return isolationLevel; }
    public void setIsolationLevel(int level) { isolationLevel = level; }

    public int getTransactionAttribute() { return transactionAttribute; }
    public void setTransactionAttribute(int attribute) { transactionAttribute = attribute; }

    public int getRunAsMode() { return runAsMode; }
    public void setRunAsMode(int mode) { runAsMode = mode; }

    public Identity getRunAsIdentity() { return runAsIdentity; }
    public void setRunAsIdentity(Identity identity) { runAsIdentity = identity; }
}
