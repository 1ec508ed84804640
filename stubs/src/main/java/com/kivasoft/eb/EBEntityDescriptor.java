/*
 * Stand-in for the application server's com.kivasoft.eb.EBEntityDescriptor (not available from
 * any registry): an entity bean's descriptor.
 */
package com.kivasoft.eb;

public class EBEntityDescriptor extends EBDeploymentDescriptor {
    private static final long serialVersionUID = 1L;

    private String primaryKeyClassName;

    public String getPrimaryKeyClassName() { return primaryKeyClassName; }
    public void setPrimaryKeyClassName(String name) { primaryKeyClassName = name; }
}
