/*
 * Stand-in for the application server's com.netscape.server.servlet.extension.NTVWriter (not
 * available from any registry). Writes nested name/type/value data as text, one entry a line:
 *   "name" String "text"   "name" Integer 3   "name" Boolean true   "name" Double 1.5
 *   "name" Date 2001-02-03T04:05:06.789Z   "name" hash {  ...  }   "name" vector [  ...  ]
 * Vector elements are written the same way without the name. Strings and names are quoted with
 * backslash escapes (\" \\ \n \r \t \\uXXXX); nesting is indented by two spaces. NTVReader reads it.
 */
package com.netscape.server.servlet.extension;

import java.io.IOException;
import java.io.Writer;
import java.time.Instant;
import java.util.Date;

public class NTVWriter {
    /** Writes the hash and flushes the writer (it is not closed). */
    public static void writeObjectToWriter(Writer w, OrderedHash hash) throws IOException {
        writeEntries(w, hash, "");
        w.flush();
    }

    private static void writeEntries(Writer w, OrderedHash hash, String indent) throws IOException {
        for (int i = 0; i < hash.size(); i++) {
            w.write(indent + quote(hash.getKeyAt(i)) + " ");
            writeValue(w, hash.getElementAt(i), indent, hash.getKeyAt(i));
        }
    }

    private static void writeValue(Writer w, Object v, String indent, String name) throws IOException {
        if (v instanceof OrderedHash) {
            w.write("hash {\n");
            writeEntries(w, (OrderedHash) v, indent + "  ");
            w.write(indent + "}\n");
        } else if (v instanceof NASVector) {
            NASVector list = (NASVector) v;
            w.write("vector [\n");
            for (int i = 0; i < list.size(); i++) {
                w.write(indent + "  ");
                writeValue(w, list.elementAt(i), indent + "  ", name + "[" + i + "]");
            }
            w.write(indent + "]\n");
        } else if (v instanceof String) {
            w.write("String " + quote((String) v) + "\n");
        } else if (v instanceof Integer || v instanceof Boolean || v instanceof Double) {
            w.write(v.getClass().getSimpleName() + " " + v + "\n");
        } else if (v instanceof Date) {
            w.write("Date " + Instant.ofEpochMilli(((Date) v).getTime()) + "\n");
        } else {
            throw new IOException("NTV cannot hold " + (v == null ? "null" : v.getClass().getName())
                                  + " (entry " + name + ")");
        }
    }

    private static String quote(String s) {
        StringBuilder b = new StringBuilder(s.length() + 2).append('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\')
                b.append('\\').append(c);
            else if (c == '\n')
                b.append("\\n");
            else if (c == '\r')
                b.append("\\r");
            else if (c == '\t')
                b.append("\\t");
            else if (c < ' ')
                b.append(String.format("\\u%04x", (int) c));
            else
                b.append(c);
        }
        return b.append('"').toString();
    }
}
