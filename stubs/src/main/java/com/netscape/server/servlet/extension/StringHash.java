/*
 * Stand-in for the application server's com.netscape.server.servlet.extension.StringHash (not
 * available from any registry): a table from String keys to values.
 */
package com.netscape.server.servlet.extension;

import java.util.Hashtable;

public class StringHash extends Hashtable<String, Object> {
    private static final long serialVersionUID = 1L;
}
