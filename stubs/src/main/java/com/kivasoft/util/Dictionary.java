/* Stand-in for the application server's com.kivasoft.util.Dictionary: a table of named objects. */
package com.kivasoft.util;

import java.util.Hashtable;

public class Dictionary extends Hashtable<String, Object> {
    private static final long serialVersionUID = 1L;
}
