/*
 * Stand-in for the application server's com.netscape.server.servlet.extension.BaseUtils (not
 * available from any registry): only the input-binding names netscape.blizzard.util.Constants
 * maps its internal binding types to.
 */
package com.netscape.server.servlet.extension;

public class BaseUtils {
    public static final String VALIN_BINDING = "valIn";
    public static final String VALOUT_BINDING = "valOut";
    public static final String SESSION_BINDING = "session";
    public static final String QUOTED_VALIN_BINDING = "quotedValIn";
    public static final String QUOTED_VALOUT_BINDING = "quotedValOut";
    public static final String QUOTED_SESSION_BINDING = "quotedSession";
    public static final String CONSTANT_BINDING = "constant";
}
