/*
 * Stand-in for the application server's com.kivasoft.util.InterUtil: localized messages. The
 * bundle is the resource bundle of that base name; a missing bundle or key gives the key itself,
 * followed by the arguments.
 */
package com.kivasoft.util;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class InterUtil {
    private InterUtil() {
    }

    public static String getString(String bundle, String key) {
        return getString(bundle, key, null);
    }

    public static String getString(String bundle, String key, Object[] args) {
        try {
            String text = ResourceBundle.getBundle(bundle).getString(key);
            return args == null ? text : MessageFormat.format(text, args);
        } catch (MissingResourceException e) {
            return args == null ? key : key + " " + Arrays.toString(args);
        }
    }
}
