package com.kivasoft.eb;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.tools.ToolProvider;

/** A session bean (sample.Cart*) and an entity bean (sample.Account*), compiled into a folder. */
public class SampleBeans {
    private static final String[][] SOURCES = {
        { "CartHome", "public interface CartHome extends EJBHome {\n"
            + " Cart create(String owner) throws CreateException, RemoteException; }" },
        { "Cart", "public interface Cart extends EJBObject {\n"
            + " int add(String item, int count) throws RemoteException;\n"
            + " String[] items() throws RemoteException; }" },
        { "CartBean", "public class CartBean implements SessionBean {\n"
            + " java.util.List<String> items = new java.util.ArrayList<>();\n"
            + " public void ejbCreate(String owner) {}\n"
            + " public int add(String item, int count) { for (int i = 0; i < count; i++) items.add(item); return items.size(); }\n"
            + " public String[] items() { return items.toArray(new String[0]); }\n"
            + " public void setSessionContext(SessionContext c) {}\n"
            + " public void ejbRemove() {} public void ejbActivate() {} public void ejbPassivate() {} }" },
        { "AccountHome", "public interface AccountHome extends EJBHome {\n"
            + " Account findByPrimaryKey(String id) throws FinderException, RemoteException; }" },
        { "Account", "public interface Account extends EJBObject { double balance() throws RemoteException; }" },
    };

    /** Compiles the sample into dir and gives a loader for it. */
    public static ClassLoader compile(File dir) throws Exception {
        List<String> args = new ArrayList<>(List.of("-d", dir.getPath(), "-cp", System.getProperty("java.class.path")));
        for (String[] s : SOURCES) {
            File f = new File(dir, "sample/" + s[0] + ".java");
            f.getParentFile().mkdirs();
            Files.writeString(f.toPath(), "package sample;\nimport javax.ejb.*;\nimport java.rmi.RemoteException;\n" + s[1]);
            args.add(f.getPath());
        }
        if (ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])) != 0)
            throw new IllegalStateException("sample beans do not compile");
        return new URLClassLoader(new URL[] { dir.toURI().toURL() }, SampleBeans.class.getClassLoader());
    }
}
