/*
 * Part of the stand-in for the application server's registry (GDS): the key tree of this machine,
 * kept in a text file named by the system property gds.file, else the environment variable
 * GDS_FILE (so a child process finds the same file), else ~/.gds/registry. The file
 * is read once per process and written again after every change. A missing file starts with the
 * install keys: Application Server\4.0 BasePath (the folder named by gds.basepath, default the
 * "server" folder beside the file), CCS0\HTTPAPI PATH and the principal database Principal\DB0.
 *
 * File format, one line each: "[path\of\key]" starts a key; "s name=text" is a string value
 * (type 1), "i name=123" an int (type 4), "<type> name=<hex>" any other; '%', '=', CR and LF in
 * names and texts are written as %25, %3D, %0D and %0A. Lines starting with '#' are comments.
 */
package com.kivasoft.gds;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

public final class GDSFile {
    private static final Map<Path, GDSFile> OPEN = new HashMap<>();
    private static final String SERVER = "SOFTWARE\\Netscape\\Application Server\\4.0";

    private final Path path;
    final GDSKey root = new GDSKey(this, "");

    private GDSFile(Path path) {
        this.path = path;
    }

    /** The registry of the file named by gds.file or GDS_FILE, read or made on first use in this process. */
    public static synchronized GDSFile open() {
        String name = System.getProperty("gds.file", System.getenv("GDS_FILE"));
        Path path = Path.of(name != null ? name
                : System.getProperty("user.home") + File.separator + ".gds" + File.separator + "registry")
                .toAbsolutePath().normalize();
        GDSFile file = OPEN.get(path);
        if (file == null) {
            file = new GDSFile(path);
            if (Files.exists(path))
                file.load();
            else
                file.seed();
            OPEN.put(path, file);
        }
        return file;
    }

    private void seed() {
        String base = System.getProperty("gds.basepath",
                path.resolveSibling("server").toString()).replace(File.separatorChar, '/');
        new File(base).mkdirs();
        root.find(SERVER, true).put("BasePath", 1, base.getBytes());
        root.find(SERVER + "\\CCS0\\HTTPAPI", true).put("PATH", 1, (base + "/html").getBytes());
        root.find(SERVER + "\\Principal\\DB0", true);
        save();
    }

    private void load() {
        List<String> lines;
        try {
            lines = Files.readAllLines(path, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        GDSKey key = root;
        for (int n = 0; n < lines.size(); n++) {
            String line = lines.get(n);
            int sp = line.indexOf(' '), eq = line.indexOf('=');
            try {
                if (line.isBlank() || line.startsWith("#"))
                    continue;
                if (line.startsWith("[") && line.endsWith("]")) {
                    key = root.find(unescape(line.substring(1, line.length() - 1)), true);
                    continue;
                }
                String name = unescape(line.substring(sp + 1, eq)), text = line.substring(eq + 1);
                String type = line.substring(0, sp);
                if (type.equals("s"))
                    key.put(name, 1, unescape(text).getBytes());
                else if (type.equals("i"))
                    key.put(name, 4, ByteBuffer.allocate(4).putInt(Integer.parseInt(text.trim())).array());
                else
                    key.put(name, Integer.parseInt(type), HexFormat.of().parseHex(text.trim()));
            } catch (RuntimeException e) {
                throw new IllegalArgumentException(path + " line " + (n + 1) + ": " + line, e);
            }
        }
    }

    /** Writes the whole tree; 0 on success, -1 (after a message) when the file can't be written. */
    synchronized int save() {
        StringBuilder sb = new StringBuilder("# registry stand-in (see GDSFile)\n");
        write(sb, root, "");
        try {
            Files.createDirectories(path.getParent());
            Path tmp = path.resolveSibling(path.getFileName() + ".tmp");
            Files.writeString(tmp, sb, StandardCharsets.UTF_8);
            Files.move(tmp, path, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            return 0;
        } catch (IOException e) {
            System.err.println("Cannot save the registry " + path + ": " + e);
            return -1;
        }
    }

    private static void write(StringBuilder sb, GDSKey key, String keyPath) {
        if (!keyPath.isEmpty())
            sb.append('[').append(escape(keyPath)).append("]\n");
        for (GDSKey.Value v : key.values.values()) {
            String text = new String(v.data(), Charset.defaultCharset());
            if (v.type() == 1 && Arrays.equals(text.getBytes(), v.data()))
                sb.append("s ").append(escape(v.name())).append('=').append(escape(text));
            else if (v.type() == 4 && v.data().length == 4)
                sb.append("i ").append(escape(v.name())).append('=').append(ByteBuffer.wrap(v.data()).getInt());
            else
                sb.append(v.type()).append(' ').append(escape(v.name())).append('=')
                        .append(HexFormat.of().formatHex(v.data()));
            sb.append('\n');
        }
        for (GDSKey sub : key.keys.values())
            write(sb, sub, keyPath.isEmpty() ? sub.name : keyPath + "\\" + sub.name);
    }

    private static String escape(String s) {
        return s.replace("%", "%25").replace("=", "%3D").replace("\r", "%0D").replace("\n", "%0A");
    }

    private static String unescape(String s) {
        return s.replace("%0A", "\n").replace("%0D", "\r").replace("%3D", "=").replace("%25", "%");
    }
}
