/*
 * Stand-in for the application server's com.kivasoft.eb.EBPropertiesUtil (not available from any
 * registry): turns a bean descriptor into its .properties form and back. Keys:
 *   EnterpriseBeanClassName, HomeInterfaceClassName, RemoteInterfaceClassName, BeanHomeName, GUID,
 *   Reentrant, BeanType (Session or Entity); Session: SessionTimeout, StateManagementType;
 *   Entity: PrimaryKeyClassName;
 *   EnvironmentProperties.<key>;
 *   ControlDescriptor.<i>.Method (absent for the bean default), .TransactionAttribute,
 *   .IsolationLevel, .RunAsMode, .RunAsIdentity (optional);
 *   AccessControlEntry.<i>.Method (absent for the whole bean), .AllowedIdentity.<j>.
 * A method is written as EBMethod.getJavaName(); on load the methods are rebuilt from the
 * interfaces, loaded with the given class loader, and the written ones must be among them.
 */
package com.kivasoft.eb;

import com.kivasoft.types.GUID;

import java.security.Identity;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

import javax.naming.CompositeName;
import javax.naming.InvalidNameException;

@SuppressWarnings("removal")
public class EBPropertiesUtil {
    private static final String BEAN_TYPE = "BeanType", SESSION = "Session", ENTITY = "Entity";
    private static final String ENVIRONMENT = "EnvironmentProperties.";
    private static final String CONTROL = "ControlDescriptor.", ACCESS = "AccessControlEntry.";
    private static final String METHOD = "Method", IDENTITY = "AllowedIdentity.";

    private final ClassLoader loader;

    /** Loads the bean's interfaces with the thread's context class loader. */
    public EBPropertiesUtil() {
        this(Thread.currentThread().getContextClassLoader());
    }

    public EBPropertiesUtil(ClassLoader loader) {
        this.loader = loader;
    }

    public EBProperties descriptorToProperties(EBDeploymentDescriptor dd) throws EBDeployException {
        EBProperties p = new EBProperties();
        if (dd instanceof EBSessionDescriptor) {
            p.put(BEAN_TYPE, SESSION);
            p.put("SessionTimeout", String.valueOf(((EBSessionDescriptor) dd).getSessionTimeout()));
            p.put("StateManagementType", String.valueOf(((EBSessionDescriptor) dd).getStateManagementType()));
        } else if (dd instanceof EBEntityDescriptor) {
            p.put(BEAN_TYPE, ENTITY);
            put(p, "PrimaryKeyClassName", ((EBEntityDescriptor) dd).getPrimaryKeyClassName());
        } else {
            throw new EBDeployException("Not a session or entity bean descriptor: " + dd);
        }
        put(p, "EnterpriseBeanClassName", dd.getEnterpriseBeanClassName());
        put(p, "HomeInterfaceClassName", dd.getHomeInterfaceClassName());
        put(p, "RemoteInterfaceClassName", dd.getRemoteInterfaceClassName());
        put(p, "BeanHomeName", dd.getBeanHomeName());
        put(p, "GUID", dd.getGUID());
        p.put("Reentrant", String.valueOf(dd.getReentrant()));

        Properties env = dd.getEnvironmentProperties();
        if (env != null)
            for (String key : env.stringPropertyNames())
                p.put(ENVIRONMENT + key, env.getProperty(key));

        EBControlDescriptor[] cds = dd.getControlDescriptors();
        for (int i = 0; cds != null && i < cds.length; i++) {
            String k = CONTROL + i + ".";
            if (cds[i].getMethod() != null)
                p.put(k + METHOD, cds[i].getMethod().getJavaName());
            p.put(k + "TransactionAttribute", String.valueOf(cds[i].getTransactionAttribute()));
            p.put(k + "IsolationLevel", String.valueOf(cds[i].getIsolationLevel()));
            p.put(k + "RunAsMode", String.valueOf(cds[i].getRunAsMode()));
            if (cds[i].getRunAsIdentity() != null)
                p.put(k + "RunAsIdentity", cds[i].getRunAsIdentity().getName());
        }

        EBAccessControlEntry[] aces = dd.getAccessControlEntries();
        for (int i = 0; aces != null && i < aces.length; i++) {
            String k = ACCESS + i + ".";
            if (aces[i].getMethod() != null)
                p.put(k + METHOD, aces[i].getMethod().getJavaName());
            Identity[] ids = aces[i].getAllowedIdentities();
            for (int j = 0; ids != null && j < ids.length; j++)
                p.put(k + IDENTITY + j, ids[j].getName());
        }
        return p;
    }

    private static void put(Properties p, String key, Object value) throws EBDeployException {
        if (value == null)
            throw new EBDeployException("The descriptor has no " + key);
        p.put(key, value.toString());
    }

    public EBDeploymentDescriptor propertiesToDescriptor(EBProperties p) throws EBPropertiesException {
        EBDeploymentDescriptor dd;
        String type = required(p, BEAN_TYPE);
        if (type.equals(SESSION)) {
            EBSessionDescriptor sd = new EBSessionDescriptor();
            sd.setSessionTimeout(integer(p, "SessionTimeout"));
            sd.setStateManagementType(integer(p, "StateManagementType"));
            dd = sd;
        } else if (type.equals(ENTITY)) {
            EBEntityDescriptor ed = new EBEntityDescriptor();
            ed.setPrimaryKeyClassName(required(p, "PrimaryKeyClassName"));
            dd = ed;
        } else {
            throw bad(BEAN_TYPE, type);
        }
        dd.setEnterpriseBeanClassName(required(p, "EnterpriseBeanClassName"));
        dd.setHomeInterfaceClassName(required(p, "HomeInterfaceClassName"));
        dd.setRemoteInterfaceClassName(required(p, "RemoteInterfaceClassName"));
        String homeName = required(p, "BeanHomeName");
        try {
            dd.setBeanHomeName(new CompositeName(homeName));
        } catch (InvalidNameException e) {
            throw bad("BeanHomeName", homeName);
        }
        String guid = required(p, "GUID");
        dd.setGUID(new GUID(guid));
        if (dd.getGUID().isNull() && !guid.equals(new GUID().toString()))
            throw bad("GUID", guid);
        String reentrant = required(p, "Reentrant");
        if (!reentrant.equals("true") && !reentrant.equals("false"))
            throw bad("Reentrant", reentrant);
        dd.setReentrant(reentrant.equals("true"));

        Map<String, EBMethod> methods;
        try {
            methods = EBMetaUtil.loadMethods(dd, loader);
        } catch (ClassNotFoundException | LinkageError e) {
            throw new EBPropertiesException("Cannot load the bean's interface " + e.getMessage());
        }

        Properties env = new Properties();
        for (String key : p.stringPropertyNames())
            if (key.startsWith(ENVIRONMENT))
                env.setProperty(key.substring(ENVIRONMENT.length()), p.getProperty(key));
        dd.setEnvironmentProperties(env);

        List<EBControlDescriptor> cds = new ArrayList<>();
        for (int i : indices(p, CONTROL)) {
            String k = CONTROL + i + ".";
            EBControlDescriptor cd = new EBControlDescriptor(method(p, k + METHOD, methods));
            cd.setTransactionAttribute(integer(p, k + "TransactionAttribute"));
            cd.setIsolationLevel(integer(p, k + "IsolationLevel"));
            cd.setRunAsMode(integer(p, k + "RunAsMode"));
            if (p.getProperty(k + "RunAsIdentity") != null)
                cd.setRunAsIdentity(new NASIdentity(p.getProperty(k + "RunAsIdentity")));
            cds.add(cd);
        }
        dd.setControlDescriptors(cds.toArray(new EBControlDescriptor[0]));

        List<EBAccessControlEntry> aces = new ArrayList<>();
        for (int i : indices(p, ACCESS)) {
            String k = ACCESS + i + ".";
            EBAccessControlEntry ace = new EBAccessControlEntry(method(p, k + METHOD, methods));
            List<Identity> ids = new ArrayList<>();
            for (int j : indices(p, k + IDENTITY))
                ids.add(new NASIdentity(p.getProperty(k + IDENTITY + j)));
            ace.setAllowedIdentities(ids.toArray(new Identity[0]));
            aces.add(ace);
        }
        dd.setAccessControlEntries(aces.toArray(new EBAccessControlEntry[0]));
        return dd;
    }

    private static String required(Properties p, String key) throws EBPropertiesException {
        String value = p.getProperty(key);
        if (value == null)
            throw new EBPropertiesException("The descriptor file has no " + key);
        return value;
    }

    private static int integer(Properties p, String key) throws EBPropertiesException {
        String value = required(p, key);
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw bad(key, value);
        }
    }

    private static EBPropertiesException bad(String key, String value) {
        return new EBPropertiesException("The descriptor file has a bad " + key + ": \"" + value + "\"");
    }

    /** The method named by key (null when the key is absent); it must be one of the interfaces'. */
    private static EBMethod method(Properties p, String key, Map<String, EBMethod> methods)
            throws EBPropertiesException {
        String name = p.getProperty(key);
        if (name != null && !methods.containsKey(name))
            throw new EBPropertiesException("The descriptor file's " + key
                    + " is no method of the bean's home or remote interface: " + name);
        return name == null ? null : methods.get(name);
    }

    /** The sorted numbers i of the keys prefix + i [+ "." + ...]. */
    private static TreeSet<Integer> indices(Properties p, String prefix) throws EBPropertiesException {
        TreeSet<Integer> result = new TreeSet<>();
        for (String key : p.stringPropertyNames()) {
            if (!key.startsWith(prefix))
                continue;
            String rest = key.substring(prefix.length());
            int dot = rest.indexOf('.');
            try {
                result.add(Integer.parseInt(dot < 0 ? rest : rest.substring(0, dot)));
            } catch (NumberFormatException e) {
                throw new EBPropertiesException("The descriptor file has a bad key: " + key);
            }
        }
        return result;
    }
}
