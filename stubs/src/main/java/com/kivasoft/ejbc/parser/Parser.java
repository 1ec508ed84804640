/*
 * Stand-in for the application server's EJB compiler parser com.kivasoft.ejbc.parser.Parser (not
 * available from any registry): reads a bean's home and remote interfaces, checks the bean class
 * against them and writes the stub and skeleton sources (see Sources).
 */
package com.kivasoft.ejbc.parser;

import com.kivasoft.IParser;
import com.kivasoft.types.GXE;
import com.kivasoft.types.generationPhaseIParser;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Parser implements IParser {
    private Class<?> home, remote, bean;
    private List<Method> homeMethods, remoteMethods;

    /** Reads the interfaces (home, remote) and the bean class into the parser; 0 on success. */
    public static int parse(IParser parser, Class[] interfaces, Class ejb) {
        if (!(parser instanceof Parser) || interfaces == null || interfaces.length != 2 || ejb == null)
            return GXE.ERROR;
        Parser p = (Parser) parser;
        p.home = interfaces[0];
        p.remote = interfaces[1];
        p.bean = ejb;
        p.homeMethods = methods(p.home);
        p.remoteMethods = methods(p.remote);
        return 0;
    }

    /** The instance methods of c, one per name and parameter types, in Method.toString order. */
    private static List<Method> methods(Class<?> c) {
        Method[] all = c.getMethods();
        Arrays.sort(all, Comparator.comparing(Method::toString));
        Map<String, Method> unique = new LinkedHashMap<>();
        for (Method m : all)
            if (!Modifier.isStatic(m.getModifiers()))
                unique.putIfAbsent(m.getName() + Arrays.toString(m.getParameterTypes()), m);
        return new ArrayList<>(unique.values());
    }

    public int semanticPhase() {
        List<String> errors = new ArrayList<>();
        checkType(errors, home, true, "javax.ejb.EJBHome");
        checkType(errors, remote, true, "javax.ejb.EJBObject");
        checkType(errors, bean, false, "javax.ejb.EnterpriseBean");
        for (Method m : remoteMethods)
            if (!m.getDeclaringClass().getName().startsWith("javax.ejb."))
                needBeanMethod(errors, m.getName(), m);
        for (Method m : homeMethods)
            if (m.getName().startsWith("create"))
                needBeanMethod(errors, "ejbC" + m.getName().substring(1), m);
        for (String e : errors)
            System.err.println("EJBc: " + e);
        return errors.isEmpty() ? 0 : GXE.ERROR;
    }

    private static void checkType(List<String> errors, Class<?> c, boolean isInterface, String root) {
        int mod = c.getModifiers();
        if (c.isInterface() != isInterface || !Modifier.isPublic(mod) || (!isInterface && Modifier.isAbstract(mod)))
            errors.add(c.getName() + " is not a public " + (isInterface ? "interface" : "concrete class"));
        try {
            if (!Class.forName(root, false, c.getClassLoader()).isAssignableFrom(c))
                errors.add(c.getName() + " is not a " + root);
        } catch (ClassNotFoundException e) {
            errors.add(root + " is not on the class path of " + c.getName());
        }
    }

    private void needBeanMethod(List<String> errors, String name, Method m) {
        try {
            bean.getMethod(name, m.getParameterTypes());
        } catch (NoSuchMethodException e) {
            errors.add(bean.getName() + " has no public " + name + " for " + m);
        }
    }

    /** Writes the nine sources, for classes of the bean's package, into the current folder. */
    public generationPhaseIParser generationPhase() {
        String pkg = bean.getPackageName();
        String dispatch = bean.getSimpleName() + "_Dispatch";
        List<String[]> files = new ArrayList<>();
        files.add(new String[] { dispatch, Sources.dispatch(pkg, dispatch) });
        Class<?>[] sides = { home, remote };
        List<List<Method>> methods = List.of(homeMethods, remoteMethods);
        for (int k = 0; k < 2; k++) {
            String name = sides[k].getSimpleName();
            files.add(new String[] { name + "_Stub", Sources.stub(pkg, name + "_Stub", sides[k], methods.get(k), dispatch) });
            files.add(new String[] { name + "_Skel", Sources.skeleton(pkg, name + "_Skel", sides[k], methods.get(k), dispatch) });
            files.add(new String[] { name + "_Helper", Sources.helper(pkg, name + "_Helper", sides[k], name + "_Stub", dispatch) });
            files.add(new String[] { name + "_Holder", Sources.holder(pkg, name + "_Holder", sides[k]) });
        }
        String[] names = new String[files.size()];
        try {
            for (int i = 0; i < names.length; i++) {
                names[i] = files.get(i)[0] + ".java";
                Files.writeString(Path.of(names[i]), files.get(i)[1]);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        generationPhaseIParser result = new generationPhaseIParser();
        result.str1 = names[0];
        result.str2 = names[1];
        result.str3 = names[2];
        result.str4 = names[3];
        result.str5 = names[4];
        result.str6 = names[5];
        result.str7 = names[6];
        result.str8 = names[7];
        result.str9 = names[8];
        return result;
    }
}
