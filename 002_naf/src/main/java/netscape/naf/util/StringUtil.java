package netscape.naf.util;

import java.io.File;
import java.util.Vector;

/**
 * String and path helpers. Paths may use '/' or the platform separator.
 */
public class StringUtil {

	/**
	 * The parts of s between the separators, empty parts included (so "/a/b" gives "", "a", "b");
	 * an empty s gives no parts.
	 */
	public static Vector getComponentsSeparatedBy(String s, char separator)
	{
		Vector v = new Vector();
		// Without this, an empty s would give one empty part.
		if (s.length() == 0) {
			return v;
		}
		int start = 0;
		int end;
		while ((end = s.indexOf(separator, start)) != -1) {
			v.addElement(s.substring(start, end));
			// Continue just past the separator, so two separators in a row yield an empty part
			// between them.
			start = end + 1;
		}
		// The text after the last separator, possibly empty: "a/" gives "a" and "".
		v.addElement(s.substring(start));
		return v;
	}

	/** The elements' texts joined by the separator. */
	public static String getComponentsUnionBy(Vector v, char separator)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < v.size(); i++) {
			if (i > 0) {
				sb.append(separator);
			}
			// Each element is appended by its text; a null element appears as null.
			sb.append(v.elementAt(i));
		}
		return sb.toString();
	}

	private static int lastSeparator(String path)
	{
		// Whichever separator comes last counts. When neither occurs this is -1, so the callers'
		// +1 gives 0.
		return Math.max(path.lastIndexOf('/'), path.lastIndexOf(File.separatorChar));
	}

	/** The part after the last separator. */
	public static String getLastPathComponent(String path)
	{
		return path.substring(lastSeparator(path) + 1);
	}

	/** The part up to and including the last separator; "" when there is none. */
	public static String getPathWithoutLastPathComponent(String path)
	{
		return path.substring(0, lastSeparator(path) + 1);
	}

	private static int extensionDot(String path)
	{
		int dot = path.lastIndexOf('.');
		// A dot in a directory name is not an extension: "a.b/c" gives -1.
		return dot > lastSeparator(path) ? dot : -1;
	}

	/** The text after the last dot of the last component, without the dot; "" when there is none. */
	public static String getExtension(String path)
	{
		int dot = extensionDot(path);
		return dot == -1 ? "" : path.substring(dot + 1);
	}

	/** The path without the last component's extension and its dot. */
	public static String getPathWithoutExtension(String path)
	{
		int dot = extensionDot(path);
		return dot == -1 ? path : path.substring(0, dot);
	}
}
