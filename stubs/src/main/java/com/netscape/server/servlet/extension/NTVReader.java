/*
 * Stand-in for the application server's com.netscape.server.servlet.extension.NTVReader (not
 * available from any registry). Reads the text NTVWriter writes (format described there) back
 * into OrderedHash / NASVector values of String, Integer, Boolean, Date and Double.
 */
package com.netscape.server.servlet.extension;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.time.Instant;
import java.util.ArrayDeque;
import java.util.Date;

public class NTVReader {
    /** Reads the whole text as one hash; a malformed line gives an IOException naming it. */
    public static OrderedHash readNTVFromReader(Reader r) throws IOException {
        BufferedReader in = r instanceof BufferedReader ? (BufferedReader) r : new BufferedReader(r);
        OrderedHash root = new OrderedHash();
        ArrayDeque<Object> open = new ArrayDeque<>();
        open.push(root);
        int lineNo = 0;
        for (String line; (line = in.readLine()) != null; ) {
            lineNo++;
            String s = line.strip();
            if (s.isEmpty())
                continue;
            Object parent = open.peek();
            try {
                if (open.size() > 1 && s.equals(parent instanceof OrderedHash ? "}" : "]")) {
                    open.pop();
                    continue;
                }
                Object value;
                if (parent instanceof OrderedHash) {
                    StringBuilder key = new StringBuilder();
                    int end = unquote(s, key);
                    if (end >= s.length() || s.charAt(end) != ' ')
                        throw new IllegalArgumentException("expected a type after the name");
                    value = value(s.substring(end + 1));
                    ((OrderedHash) parent).put(key.toString(), value);
                } else {
                    value = value(s);
                    ((NASVector) parent).addElement(value);
                }
                if (value instanceof OrderedHash || value instanceof NASVector)
                    open.push(value);
            } catch (RuntimeException e) {
                throw new IOException("NTV line " + lineNo + ": " + e.getMessage(), e);
            }
        }
        if (open.size() > 1)
            throw new IOException("NTV line " + lineNo + ": the file ends before a closing "
                                  + (open.peek() instanceof OrderedHash ? "}" : "]"));
        return root;
    }

    /** "Type value" to the value. */
    private static Object value(String s) {
        int sp = s.indexOf(' ');
        if (sp < 0)
            throw new IllegalArgumentException("expected a type and a value: " + s);
        String type = s.substring(0, sp);
        String v = s.substring(sp + 1);
        switch (type) {
        case "String":
            StringBuilder text = new StringBuilder();
            if (unquote(v, text) != v.length())
                throw new IllegalArgumentException("text after the closing quote");
            return text.toString();
        case "Integer":
            return Integer.valueOf(v);
        case "Double":
            return Double.valueOf(v);
        case "Boolean":
            if (!v.equals("true") && !v.equals("false"))
                throw new IllegalArgumentException("not a Boolean: " + v);
            return Boolean.valueOf(v);
        case "Date":
            return Date.from(Instant.parse(v));
        case "hash":
            if (v.equals("{"))
                return new OrderedHash();
            break;
        case "vector":
            if (v.equals("["))
                return new NASVector();
            break;
        default:
            throw new IllegalArgumentException("unknown type " + type);
        }
        throw new IllegalArgumentException("expected " + type + (type.equals("hash") ? " {" : " ["));
    }

    /** Reads the quoted text at the start of s into out; returns the index after the closing quote. */
    private static int unquote(String s, StringBuilder out) {
        if (!s.startsWith("\""))
            throw new IllegalArgumentException("expected a quoted string");
        for (int i = 1; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"')
                return i + 1;
            if (c != '\\') {
                out.append(c);
                continue;
            }
            if (++i == s.length())
                break;
            switch (s.charAt(i)) {
            case 'n': out.append('\n'); break;
            case 'r': out.append('\r'); break;
            case 't': out.append('\t'); break;
            case 'u':
                if (i + 5 > s.length())
                    throw new IllegalArgumentException("short \\u escape");
                out.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                i += 4;
                break;
            default: out.append(s.charAt(i));
            }
        }
        throw new IllegalArgumentException("missing closing quote");
    }
}
