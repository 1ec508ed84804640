/*
 * Stand-in for the application server's bean registration tool com.kivasoft.eb.Beanreg (not
 * available from any registry). Usage: java -classpath <bean classes and stubs> com.kivasoft.eb.Beanreg -d <descriptor.properties>
 * Reads the descriptor (its interfaces must be on the class path) and records the bean in this
 * machine's registry stand-in under SOFTWARE\Netscape\Application Server\4.0\Beans\<GUID>: the
 * key's default value is the bean home name, its other values are the descriptor file's entries.
 */
package com.kivasoft.eb;

import com.kivasoft.IGDSKey;
import com.kivasoft.engine.Engine;
import com.kivasoft.gds.GDSModule;
import com.kivasoft.util.Util;

import java.io.FileInputStream;
import java.io.InputStream;

public class Beanreg {
    static final String BEANS = "SOFTWARE\\Netscape\\Application Server\\4.0\\Beans\\";

    public static void main(String[] args) throws Exception {
        if (args.length != 2 || !args[0].equals("-d")) {
            System.err.println("usage: Beanreg -d <descriptor.properties>");
            System.exit(1);
        }
        EBProperties props = new EBProperties();
        EBDeploymentDescriptor dd;
        try (InputStream in = new FileInputStream(args[1])) {
            props.load(in);
            dd = new EBPropertiesUtil().propertiesToDescriptor(props);
        } catch (Exception e) {
            System.err.println("Beanreg: " + args[1] + ": " + e.getMessage());
            System.exit(1);
            return;
        }
        GDSModule gds = (GDSModule) Util.dictionaryGet(
                new Engine(null).createEngineClassSpace().getContext(), "IID_IGXModuleGDS");
        IGDSKey root = gds.getLocalRoot();
        String path = BEANS + dd.getGUID();
        root.deleteKey(path);
        IGDSKey key = root.createSubKey(path, dd.getBeanHomeName().toString(), 0);
        for (String name : props.stringPropertyNames()) {
            byte[] value = props.getProperty(name).getBytes();
            if (key.setValue(name, 1, value, value.length) != 0) {
                System.err.println("Beanreg: cannot write the registry");
                System.exit(1);
            }
        }
        System.out.println("Registered " + dd.getBeanHomeName() + " as " + dd.getGUID());
    }
}
