/*
 * Stand-in for the application server's registration tool kreg (a native program, not available
 * from any registry), run through the script stubs/bin/kreg: "kreg <file>". The file holds
 * servlet entries, each of three lines and a blank one:
 *   Servlet <name>[:type=..][:enable=..][:encrypt=..][:lb=..][:<descr>[:<group>;<group>...]]
 *   <{GUID}>[:<server entries>][:acl=<acl>;<acl>...]
 *   <servlet runner class file>.class
 * The whole file is checked first; a bad file changes nothing and ends with code 1. Each servlet
 * is then recorded in this machine's registry stand-in under SOFTWARE\Netscape\Application
 * Server\4.0: ClassImp\<GUID> (default value: the name; values: the fields given, "servers",
 * "groups", "acl" and "class") and NameTrans (name = GUID), the keys util/Registry reads.
 */
package standin.kreg;

import com.kivasoft.IGDSKey;
import com.kivasoft.engine.Engine;
import com.kivasoft.gds.GDSModule;
import com.kivasoft.types.GUID;
import com.kivasoft.util.Util;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Kreg {
    static final String SERVER = "SOFTWARE\\Netscape\\Application Server\\4.0\\";
    static final List<String> FLAGS = List.of("type", "enable", "encrypt", "lb");

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: kreg <registration file>");
            System.exit(1);
        }
        List<Map<String, String>> servlets = new ArrayList<>();
        List<String> lines = Files.readAllLines(Path.of(args[0]));
        try {
            for (int n = 0; n < lines.size(); n += 4) {
                if (lines.get(n).isEmpty())
                    break;
                if (n + 2 >= lines.size() || n + 3 < lines.size() && !lines.get(n + 3).isEmpty())
                    throw new IllegalArgumentException("an entry is three lines and a blank one");
                servlets.add(servlet(lines.get(n), lines.get(n + 1), lines.get(n + 2)));
            }
            if (servlets.isEmpty())
                throw new IllegalArgumentException("no servlet entry");
        } catch (IllegalArgumentException e) {
            System.err.println("kreg: " + args[0] + ": " + e.getMessage());
            System.exit(1);
        }
        GDSModule gds = (GDSModule) Util.dictionaryGet(
                new Engine(null).createEngineClassSpace().getContext(), "IID_IGXModuleGDS");
        IGDSKey root = gds.getLocalRoot();
        for (Map<String, String> s : servlets) {
            String name = s.remove("name"), guid = s.remove("guid");
            root.deleteKey(SERVER + "ClassImp\\" + guid);
            IGDSKey key = root.createSubKey(SERVER + "ClassImp\\" + guid, name, 0);
            s.forEach((k, v) -> set(key, k, v));
            set(root.createSubKey(SERVER + "NameTrans", "", 0), name, guid);
            System.out.println("Registered servlet " + name + " as " + guid);
        }
    }

    /** The fields of one entry; an IllegalArgumentException names what is wrong. */
    static Map<String, String> servlet(String one, String two, String three) {
        Map<String, String> s = new LinkedHashMap<>();
        String[] f = one.split(":", -1);
        if (!f[0].startsWith("Servlet ") || f[0].length() == "Servlet ".length())
            throw new IllegalArgumentException("not a servlet line: " + one);
        s.put("name", f[0].substring("Servlet ".length()));
        int i = 1;
        for (; i < f.length && FLAGS.contains(f[i].split("=")[0]) && f[i].contains("="); i++)
            s.put(f[i].split("=")[0], f[i].substring(f[i].indexOf('=') + 1));
        if (i < f.length)
            put(s, "descr", f[i++]);
        if (i < f.length)
            put(s, "groups", f[i++]);
        if (i < f.length)
            throw new IllegalArgumentException("too many fields: " + one);

        int colon = two.indexOf(':'), acl = two.lastIndexOf(":acl="), end = acl < 0 ? two.length() : acl;
        String guid = colon < 0 ? two : two.substring(0, colon);
        if (new GUID(guid).isNull())
            throw new IllegalArgumentException("not a GUID: " + guid);
        s.put("guid", guid);
        if (colon >= 0 && colon < end)
            put(s, "servers", two.substring(colon + 1, end));
        if (acl >= 0)
            put(s, "acl", two.substring(acl + ":acl=".length()));

        if (!three.endsWith(".class"))
            throw new IllegalArgumentException("not a class file: " + three);
        s.put("class", three);
        return s;
    }

    static void put(Map<String, String> s, String name, String value) {
        if (!value.isEmpty())
            s.put(name, value);
    }

    static void set(IGDSKey key, String name, String value) {
        byte[] b = value.getBytes();
        if (key.setValue(name, 1, b, b.length) != 0)
            throw new IllegalStateException("kreg: cannot write the registry");
    }
}
