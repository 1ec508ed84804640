/*
 * Stand-in for EJB 1.0's javax.ejb.deployment.EntityDescriptor (not served by any registry):
 * an entity bean's descriptor.
 */
package javax.ejb.deployment;

public class EntityDescriptor extends DeploymentDescriptor {
    private static final long serialVersionUID = 1L;

    /**
     * No container-managed fields, unlike EJB 1.0.
     */
    private String primaryKeyClassName;

    public String getPrimaryKeyClassName() { return primaryKeyClassName; }
    public void setPrimaryKeyClassName(String name) { primaryKeyClassName = name; }
}
