/*
 * Stand-in for the application server's EJB compiler front end com.kivasoft.ejbc.EJBc (not
 * available from any registry). Command line: -classpath <path> [-sl | -sf] <home interface>
 * <remote interface> <bean class>; the classes are loaded with the caller's class loader.
 */
package com.kivasoft.ejbc;

import com.kivasoft.IContext;
import com.kivasoft.IParser;
import com.kivasoft.ejbc.parser.Parser;
import com.kivasoft.types.EJBcStruct;

public class EJBc {

    /** The bean's classes, or null (with the reason on System.err) for a bad command line. */
    public static EJBcStruct parseCommand(String[] args, ClassLoader loader) {
        int i = 0;
        if (args.length < 2 || !args[0].equals("-classpath"))
            return refuse("the command line must start with -classpath <path>");
        i = 2;
        if (i < args.length && (args[i].equals("-sl") || args[i].equals("-sf")))
            i++;
        if (args.length - i != 3)
            return refuse("expected <home interface> <remote interface> <bean class> after the options");
        Class[] classes = new Class[3];
        for (int k = 0; k < 3; k++) {
            try {
                classes[k] = Class.forName(args[i + k], false, loader);
            } catch (ClassNotFoundException | LinkageError e) {
                return refuse("cannot load " + args[i + k] + ": " + e);
            }
        }
        return new EJBcStruct(new Class[] { classes[0], classes[1] }, classes[2]);
    }

    private static EJBcStruct refuse(String reason) {
        System.err.println("EJBc: " + reason);
        return null;
    }

    /** A parser for one bean, or null without a server context. */
    public static IParser bootstrap(IContext context) {
        return context == null ? null : new Parser();
    }
}
