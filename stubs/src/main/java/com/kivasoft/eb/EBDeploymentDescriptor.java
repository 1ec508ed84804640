/*
 * Stand-in for the application server's com.kivasoft.eb.EBDeploymentDescriptor (not available
 * from any registry): the deployment descriptor of one enterprise bean, as the editors use it.
 */
package com.kivasoft.eb;

import com.kivasoft.types.GUID;

import java.io.Serializable;
import java.util.Properties;

import javax.naming.Name;

public abstract class EBDeploymentDescriptor implements Serializable {
    private static final long serialVersionUID = 1L;

    private String enterpriseBeanClassName;
    private String homeInterfaceClassName;
    private String remoteInterfaceClassName;
    private Name beanHomeName;
    private GUID guid;
    private boolean reentrant;
    private Properties environmentProperties;
    private EBControlDescriptor[] controlDescriptors;
    private EBAccessControlEntry[] accessControlEntries;
    private EBMethod[] ebMethods;

    public String getEnterpriseBeanClassName() { return enterpriseBeanClassName; }
    public void setEnterpriseBeanClassName(String name) { enterpriseBeanClassName = name; }

    public String getHomeInterfaceClassName() { return homeInterfaceClassName; }
    public void setHomeInterfaceClassName(String name) { homeInterfaceClassName = name; }

    public String getRemoteInterfaceClassName() { return remoteInterfaceClassName; }
    public void setRemoteInterfaceClassName(String name) { remoteInterfaceClassName = name; }

    public Name getBeanHomeName() { return beanHomeName; }
    public void setBeanHomeName(Name name) { beanHomeName = name; }

    public GUID getGUID() { return guid; }
    public void setGUID(GUID guid) { this.guid = guid; }

    public boolean getReentrant() { return reentrant; }
    public void setReentrant(boolean reentrant) { this.reentrant = reentrant; }

    public Properties getEnvironmentProperties() { return environmentProperties; }
    public void setEnvironmentProperties(Properties p) { environmentProperties = p; }

    /** The element whose method is null is the bean default. */
    public EBControlDescriptor[] getControlDescriptors() { return controlDescriptors; }
    public void setControlDescriptors(EBControlDescriptor[] cds) { controlDescriptors = cds; }

    public EBAccessControlEntry[] getAccessControlEntries() { return accessControlEntries; }
    public void setAccessControlEntries(EBAccessControlEntry[] aces) { accessControlEntries = aces; }

    /** All methods of the home and remote interfaces (see EBMetaUtil.addMethods). */
    public EBMethod[] getEBMethods() { return ebMethods; }
    void setEBMethods(EBMethod[] methods) { ebMethods = methods; }
}
