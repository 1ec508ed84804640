/*
 * Stand-in for the application server's com.kivasoft.eb.EBMetaUtil (not available from any
 * registry): fills a descriptor's methods from its home and remote interfaces.
 */
package com.kivasoft.eb;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

public class EBMetaUtil {

    /** Sets the descriptor's methods to every public method of home, then of remote, each sorted. */
    public static void addMethods(EBDeploymentDescriptor dd, Class home, Class remote) {
        Map<String, EBMethod> methods = new LinkedHashMap<>();
        for (Class c : new Class[] { home, remote }) {
            TreeSet<String> names = new TreeSet<>();
            for (Method m : c.getMethods())
                names.add(m.toString());
            for (String name : names)
                methods.putIfAbsent(name, new EBMethod(name));
        }
        dd.setEBMethods(methods.values().toArray(new EBMethod[0]));
    }

    /** Loads the descriptor's home and remote interfaces with the loader and adds their methods. */
    static Map<String, EBMethod> loadMethods(EBDeploymentDescriptor dd, ClassLoader loader)
            throws ClassNotFoundException {
        addMethods(dd, Class.forName(dd.getHomeInterfaceClassName(), false, loader),
                   Class.forName(dd.getRemoteInterfaceClassName(), false, loader));
        Map<String, EBMethod> byName = new LinkedHashMap<>();
        for (EBMethod m : dd.getEBMethods())
            byName.put(m.getJavaName(), m);
        return byName;
    }
}
