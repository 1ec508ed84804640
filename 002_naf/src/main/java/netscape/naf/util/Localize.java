package netscape.naf.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Looks up localized texts. A bundle name such as "deploy" names the resource bundle
 * &lt;default package&gt;.deploy. Formatted texts use MessageFormat slots {0}, {1}, {2}. An array
 * is stored as the keys key.0, key.1, ... A missing bundle or key gives back the key itself, so a
 * lookup never throws.
 */
public class Localize {

	/**
	 * setDefaultStringPackage changes this for every later lookup.
	 */
	private static String s_package = "netscape.blizzard.strings";

	public static void setDefaultStringPackage(String pkg)
	{
		s_package = pkg;
	}

	private static String lookup(String bundle, String key)
	{
		try {
			// A missing bundle or a missing key both end up here as null.
			return ResourceBundle.getBundle(s_package + "." + bundle).getString(key);
		} catch (MissingResourceException e) {
			return null;
		}
	}

	public static String getString(String bundle, String key)
	{
		String s = lookup(bundle, key);
		return s == null ? key : s;
	}

	/** Element index of the array key. */
	public static String getString(String bundle, String key, int index)
	{
		// getString(b, "colors", 2) looks up "colors.2".
		return getString(bundle, key + "." + index);
	}

	/** The elements key.0, key.1, ... up to the first missing one; null when there is none. */
	public static String[] getStringArray(String bundle, String key)
	{
		Vector list = new Vector();
		String s;
		// Stops at the first gap: with colors.0, colors.1 and colors.3 defined, only two elements
		// are returned.
		while ((s = lookup(bundle, key + "." + list.size())) != null) {
			list.addElement(s);
		}
		// null rather than an empty array.
		if (list.isEmpty()) {
			return null;
		}
		String[] result = new String[list.size()];
		list.copyInto(result);
		return result;
	}

	public static String formatString(String bundle, String key, Object a1)
	{
		// A missing key becomes the pattern itself.
		return formatString(getString(bundle, key), new Object[] { a1 });
	}

	public static String formatString(String bundle, String key, Object a1, Object a2)
	{
		return formatString(getString(bundle, key), new Object[] { a1, a2 });
	}

	public static String formatString(String bundle, String key, Object a1, Object a2, Object a3)
	{
		return formatString(getString(bundle, key), new Object[] { a1, a2, a3 });
	}

	/** Fills the slots {0}, {1}, ... of an already looked-up text. */
	public static String formatString(String pattern, Object[] args)
	{
		try {
			// In MessageFormat a single quote escapes, so an apostrophe must be written ''. A
			// malformed pattern comes back unformatted.
			return MessageFormat.format(pattern, args);
		} catch (IllegalArgumentException e) {
			return pattern;
		}
	}
}
