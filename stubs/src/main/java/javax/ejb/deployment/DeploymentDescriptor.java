/*
 * Stand-in for EJB 1.0's javax.ejb.deployment.DeploymentDescriptor (not served by any registry):
 * a serializable bean descriptor, exported and imported by the bean editor. Methods are kept as
 * their java.lang.reflect.Method text so that the descriptor reads back without the bean classes.
 */
package javax.ejb.deployment;

import java.io.Serializable;
import java.util.Properties;

import javax.naming.Name;

public abstract class DeploymentDescriptor implements Serializable {
    private static final long serialVersionUID = 1L;

    private String enterpriseBeanClassName;
    private String homeInterfaceClassName;
    private String remoteInterfaceClassName;
    private Name beanHomeName;
    private boolean reentrant;
    private Properties environmentProperties;
    private ControlDescriptor[] controlDescriptors;
    private AccessControlEntry[] accessControlEntries;

    public String getEnterpriseBeanClassName() { return enterpriseBeanClassName; }
    public void setEnterpriseBeanClassName(String name) { enterpriseBeanClassName = name; }

    public String getHomeInterfaceClassName() { return homeInterfaceClassName; }
    public void setHomeInterfaceClassName(String name) { homeInterfaceClassName = name; }

    public String getRemoteInterfaceClassName() { return remoteInterfaceClassName; }
    public void setRemoteInterfaceClassName(String name) { remoteInterfaceClassName = name; }

    public Name getBeanHomeName() { return beanHomeName; }
    public void setBeanHomeName(Name name) { beanHomeName = name; }

    public boolean isReentrant() { return reentrant; }
    public void setReentrant(boolean reentrant) { this.reentrant = reentrant; }

    public Properties getEnvironmentProperties() { return environmentProperties; }
    public void setEnvironmentProperties(Properties p) { environmentProperties = p; }

    public ControlDescriptor[] getControlDescriptors() { return controlDescriptors; }
    public void setControlDescriptors(ControlDescriptor[] cds) { controlDescriptors = cds; }

    public AccessControlEntry[] getAccessControlEntries() { return accessControlEntries; }
    public void setAccessControlEntries(AccessControlEntry[] aces) { accessControlEntries = aces; }
}
