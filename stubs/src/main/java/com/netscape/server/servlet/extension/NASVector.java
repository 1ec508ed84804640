/*
 * Stand-in for the application server's com.netscape.server.servlet.extension.NASVector (not
 * available from any registry): the list type of NTV data, a plain java.util.Vector.
 */
package com.netscape.server.servlet.extension;

import java.util.Vector;

public class NASVector extends Vector<Object> {
    private static final long serialVersionUID = 1L;
}
