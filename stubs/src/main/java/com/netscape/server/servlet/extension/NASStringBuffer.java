/*
 * Stand-in for the application server's com.netscape.server.servlet.extension.NASStringBuffer
 * (not available from any registry): a growable text buffer.
 */
package com.netscape.server.servlet.extension;

public class NASStringBuffer {
    private final StringBuilder text;

    public NASStringBuffer(String start) {
        text = new StringBuilder(start);
    }

    public NASStringBuffer(int capacity) {
        text = new StringBuilder(capacity);
    }

    public NASStringBuffer append(String s) {
        text.append(s);
        return this;
    }

    public NASStringBuffer append(char c) {
        text.append(c);
        return this;
    }

    public String toString() {
        return text.toString();
    }
}
