/*
 * Stand-in for the application server's com.kivasoft.eb.JavaxUtil (not available from any
 * registry): converts a bean descriptor to an EJB 1.0 javax.ejb.deployment descriptor and back.
 */
package com.kivasoft.eb;

import com.kivasoft.types.GUID;

import java.security.Identity;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.ejb.deployment.AccessControlEntry;
import javax.ejb.deployment.ControlDescriptor;
import javax.ejb.deployment.DeploymentDescriptor;
import javax.ejb.deployment.EntityDescriptor;
import javax.ejb.deployment.SessionDescriptor;

@SuppressWarnings("removal")
public class JavaxUtil {

    /** Everything but the GUID and the method list, which javax descriptors do not hold. */
    public static DeploymentDescriptor toDeploymentDescriptor(EBDeploymentDescriptor dd) {
        DeploymentDescriptor jdd;
        if (dd instanceof EBSessionDescriptor) {
            SessionDescriptor sd = new SessionDescriptor();
            sd.setSessionTimeout(((EBSessionDescriptor) dd).getSessionTimeout());
            sd.setStateManagementType(((EBSessionDescriptor) dd).getStateManagementType());
            jdd = sd;
        } else {
            EntityDescriptor ed = new EntityDescriptor();
            ed.setPrimaryKeyClassName(((EBEntityDescriptor) dd).getPrimaryKeyClassName());
            jdd = ed;
        }
        jdd.setEnterpriseBeanClassName(dd.getEnterpriseBeanClassName());
        jdd.setHomeInterfaceClassName(dd.getHomeInterfaceClassName());
        jdd.setRemoteInterfaceClassName(dd.getRemoteInterfaceClassName());
        jdd.setBeanHomeName(dd.getBeanHomeName());
        jdd.setReentrant(dd.getReentrant());
        jdd.setEnvironmentProperties(copy(dd.getEnvironmentProperties()));

        EBControlDescriptor[] cds = dd.getControlDescriptors();
        if (cds != null) {
            ControlDescriptor[] jcds = new ControlDescriptor[cds.length];
            for (int i = 0; i < cds.length; i++) {
                jcds[i] = new ControlDescriptor(cds[i].getMethod() == null ? null : cds[i].getMethod().getJavaName());
                jcds[i].setTransactionAttribute(cds[i].getTransactionAttribute());
                jcds[i].setIsolationLevel(cds[i].getIsolationLevel());
                jcds[i].setRunAsMode(cds[i].getRunAsMode());
                jcds[i].setRunAsIdentity(cds[i].getRunAsIdentity());
            }
            jdd.setControlDescriptors(jcds);
        }
        EBAccessControlEntry[] aces = dd.getAccessControlEntries();
        if (aces != null) {
            AccessControlEntry[] jaces = new AccessControlEntry[aces.length];
            for (int i = 0; i < aces.length; i++) {
                jaces[i] = new AccessControlEntry(aces[i].getMethod() == null ? null : aces[i].getMethod().getJavaName());
                jaces[i].setAllowedIdentities(copy(aces[i].getAllowedIdentities()));
            }
            jdd.setAccessControlEntries(jaces);
        }
        return jdd;
    }

    /**
     * The same descriptor under the given GUID text. Its methods are rebuilt from the interfaces
     * when the thread's context class loader finds them; else it holds only the methods the
     * control descriptors and access-control entries name.
     */
    public static EBDeploymentDescriptor toEBDeploymentDescriptor(DeploymentDescriptor jdd, String guid) {
        EBDeploymentDescriptor dd;
        if (jdd instanceof SessionDescriptor) {
            EBSessionDescriptor sd = new EBSessionDescriptor();
            sd.setSessionTimeout(((SessionDescriptor) jdd).getSessionTimeout());
            sd.setStateManagementType(((SessionDescriptor) jdd).getStateManagementType());
            dd = sd;
        } else {
            EBEntityDescriptor ed = new EBEntityDescriptor();
            ed.setPrimaryKeyClassName(((EntityDescriptor) jdd).getPrimaryKeyClassName());
            dd = ed;
        }
        dd.setGUID(new GUID(guid));
        dd.setEnterpriseBeanClassName(jdd.getEnterpriseBeanClassName());
        dd.setHomeInterfaceClassName(jdd.getHomeInterfaceClassName());
        dd.setRemoteInterfaceClassName(jdd.getRemoteInterfaceClassName());
        dd.setBeanHomeName(jdd.getBeanHomeName());
        dd.setReentrant(jdd.isReentrant());
        dd.setEnvironmentProperties(copy(jdd.getEnvironmentProperties()));

        Map<String, EBMethod> methods;
        try {
            methods = EBMetaUtil.loadMethods(dd, Thread.currentThread().getContextClassLoader());
        } catch (ClassNotFoundException | LinkageError | RuntimeException e) {
            methods = new LinkedHashMap<>();
        }
        ControlDescriptor[] jcds = jdd.getControlDescriptors();
        if (jcds != null) {
            EBControlDescriptor[] cds = new EBControlDescriptor[jcds.length];
            for (int i = 0; i < jcds.length; i++) {
                cds[i] = new EBControlDescriptor(method(methods, jcds[i].getMethod()));
                cds[i].setTransactionAttribute(jcds[i].getTransactionAttribute());
                cds[i].setIsolationLevel(jcds[i].getIsolationLevel());
                cds[i].setRunAsMode(jcds[i].getRunAsMode());
                cds[i].setRunAsIdentity(jcds[i].getRunAsIdentity());
            }
            dd.setControlDescriptors(cds);
        }
        AccessControlEntry[] jaces = jdd.getAccessControlEntries();
        if (jaces != null) {
            EBAccessControlEntry[] aces = new EBAccessControlEntry[jaces.length];
            for (int i = 0; i < jaces.length; i++) {
                aces[i] = new EBAccessControlEntry(method(methods, jaces[i].getMethod()));
                aces[i].setAllowedIdentities(copy(jaces[i].getAllowedIdentities()));
            }
            dd.setAccessControlEntries(aces);
        }
        if (dd.getEBMethods() == null)
            dd.setEBMethods(methods.values().toArray(new EBMethod[0]));
        return dd;
    }

    private static EBMethod method(Map<String, EBMethod> methods, String javaName) {
        return javaName == null ? null : methods.computeIfAbsent(javaName, EBMethod::new);
    }

    private static Properties copy(Properties p) {
        if (p == null)
            return null;
        Properties c = new Properties();
        c.putAll(p);
        return c;
    }

    private static Identity[] copy(Identity[] ids) {
        return ids == null ? null : ids.clone();
    }
}
