/*
 * Part of the stand-in for the application server's EJB compiler: the Java sources it writes for
 * a bean. Calls go from a stub (implementing the home or remote interface) through the bean's
 * Dispatch interface to a skeleton, which runs them, by number, on the object it serves; a Helper
 * narrows what a client gets to the interface and a Holder carries it out of a call.
 */
package com.kivasoft.ejbc.parser;

import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.util.List;

final class Sources {
    private Sources() {
    }

    private static String header(String pkg, String comment) {
        return (pkg.isEmpty() ? "" : "package " + pkg + ";\n\n") + "/** " + comment + " Written by EJBc. */\n";
    }

    private static String type(Class c) {
        return c.getCanonicalName();
    }

    /** expr (an Object) as a value of type c. */
    private static String unbox(Class c, String expr) {
        if (!c.isPrimitive())
            return "(" + type(c) + ") " + expr;
        return "((" + type(MethodType.methodType(c).wrap().returnType()) + ") " + expr + ")." + c.getName() + "Value()";
    }

    static String dispatch(String pkg, String name) {
        return header(pkg, "Carries calls from the stubs to the skeletons of this bean.")
            + "public interface " + name + " {\n"
            + "    /** Runs the method with the skeleton's number on the arguments; gives its result. */\n"
            + "    Object invoke(int method, Object[] args) throws Throwable;\n\n"
            + "    /** What a stub throws for a failure its method does not declare. */\n"
            + "    static RuntimeException unexpected(Throwable e) {\n"
            + "        if (e instanceof Error)\n"
            + "            throw (Error) e;\n"
            + "        return e instanceof RuntimeException ? (RuntimeException) e\n"
            + "            : new java.lang.reflect.UndeclaredThrowableException(e);\n"
            + "    }\n}\n";
    }

    static String stub(String pkg, String name, Class iface, List<Method> methods, String dispatch) {
        StringBuilder s = new StringBuilder(header(pkg, "Client side of " + type(iface) + "."));
        s.append("public class ").append(name).append(" implements ").append(type(iface)).append(" {\n")
         .append("    private final ").append(dispatch).append(" dispatch;\n\n")
         .append("    public ").append(name).append('(').append(dispatch).append(" dispatch) {\n")
         .append("        this.dispatch = dispatch;\n    }\n");
        for (int i = 0; i < methods.size(); i++) {
            Method m = methods.get(i);
            Class[] params = m.getParameterTypes(), thrown = m.getExceptionTypes();
            s.append("\n    public ").append(type(m.getReturnType())).append(' ').append(m.getName()).append('(');
            for (int k = 0; k < params.length; k++)
                s.append(k == 0 ? "" : ", ").append(type(params[k])).append(" a").append(k);
            s.append(')');
            for (int k = 0; k < thrown.length; k++)
                s.append(k == 0 ? " throws " : ", ").append(type(thrown[k]));
            s.append(" {\n        Object result;\n        try {\n            result = dispatch.invoke(")
             .append(i).append(", new Object[] {");
            for (int k = 0; k < params.length; k++)
                s.append(k == 0 ? " a" : ", a").append(k);
            s.append(" });\n        } catch (Throwable e) {\n");
            for (Class e : thrown)
                s.append("            if (e instanceof ").append(type(e)).append(")\n")
                 .append("                throw (").append(type(e)).append(") e;\n");
            s.append("            throw ").append(dispatch).append(".unexpected(e);\n        }\n");
            if (m.getReturnType() != void.class)
                s.append("        return ").append(unbox(m.getReturnType(), "result")).append(";\n");
            s.append("    }\n");
        }
        return s.append("}\n").toString();
    }

    static String skeleton(String pkg, String name, Class iface, List<Method> methods, String dispatch) {
        StringBuilder s = new StringBuilder(header(pkg, "Server side of " + type(iface) + "."));
        s.append("public class ").append(name).append(" implements ").append(dispatch).append(" {\n")
         .append("    private final ").append(type(iface)).append(" target;\n\n")
         .append("    public ").append(name).append('(').append(type(iface)).append(" target) {\n")
         .append("        this.target = target;\n    }\n\n")
         .append("    public Object invoke(int method, Object[] args) throws Throwable {\n")
         .append("        switch (method) {\n");
        for (int i = 0; i < methods.size(); i++) {
            Method m = methods.get(i);
            Class[] params = m.getParameterTypes();
            StringBuilder call = new StringBuilder("target.").append(m.getName()).append('(');
            for (int k = 0; k < params.length; k++)
                call.append(k == 0 ? "" : ", ").append(unbox(params[k], "args[" + k + "]"));
            call.append(')');
            s.append("        case ").append(i).append(":\n");
            if (m.getReturnType() == void.class)
                s.append("            ").append(call).append(";\n            return null;\n");
            else
                s.append("            return ").append(call).append(";\n");
        }
        return s.append("        default:\n")
                .append("            throw new IllegalArgumentException(\"no method \" + method);\n")
                .append("        }\n    }\n}\n").toString();
    }

    static String helper(String pkg, String name, Class iface, String stub, String dispatch) {
        String t = type(iface);
        return header(pkg, "Gives a " + t + " for what a client was handed.")
            + "public final class " + name + " {\n"
            + "    private " + name + "() {\n    }\n\n"
            + "    public static " + t + " narrow(Object o) {\n"
            + "        if (o == null || o instanceof " + t + ")\n"
            + "            return (" + t + ") o;\n"
            + "        if (o instanceof " + dispatch + ")\n"
            + "            return new " + stub + "((" + dispatch + ") o);\n"
            + "        throw new ClassCastException(o.getClass().getName() + \" is no " + t + "\");\n"
            + "    }\n}\n";
    }

    static String holder(String pkg, String name, Class iface) {
        String t = type(iface);
        return header(pkg, "Carries a " + t + " out of a call.")
            + "public final class " + name + " {\n"
            + "    public " + t + " value;\n\n"
            + "    public " + name + "() {\n    }\n\n"
            + "    public " + name + "(" + t + " value) {\n"
            + "        this.value = value;\n    }\n}\n";
    }
}
