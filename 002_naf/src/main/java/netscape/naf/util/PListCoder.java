package netscape.naf.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Writes property lists as text that PListDecoder reads back: a Vector as ( a, b ), an Object[] as
 * [ a, b ], a Hashtable as { key = value; } and anything else as a quoted string of its
 * toString(). With an indentation length above zero, each element goes on its own indented line;
 * with zero, everything is written on one line.
 */
public class PListCoder {

	private final OutputStream _out;
	/**
	 * Spaces per nesting level.
	 */
	private int _indent = 2;

	public PListCoder(OutputStream out)
	{
		_out = out;
	}

	public void setIndentationLength(int n)
	{
		_indent = n;
	}

	public void writeObject(Object o) throws IOException
	{
		StringBuilder sb = new StringBuilder();
		encode(o, sb, 0);
		// The text is encoded with the platform's default charset.
		_out.write(sb.toString().getBytes());
	}

	public void flush() throws IOException
	{
		_out.flush();
	}

	/** Closes the stream; the coder itself stays usable on it. */
	public void close() throws IOException
	{
		_out.close();
	}

	/** The one-line text of o, or null when it cannot be written. */
	public static String writeObjectToString(Object o)
	{
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			PListCoder coder = new PListCoder(bytes);
			// A zero indent keeps the result on one line, e.g. ( "a", "b" ) for a Vector of a and
			// b.
			coder.setIndentationLength(0);
			coder.writeObject(o);
			return bytes.toString();
		} catch (IOException e) {
			return null;
		}
	}

	private void newLine(StringBuilder sb, int depth)
	{
		if (_indent > 0) {
			sb.append('\n');
			// Depth times the indentation: at depth 2 with the default 2, four spaces.
			for (int i = depth * _indent; i > 0; i--) {
				sb.append(' ');
			}
		} else {
			sb.append(' ');
		}
	}

	private void encode(Object o, StringBuilder sb, int depth)
	{
		// Other List or Map types are not matched here and fall through to the quoted toString()
		// branch.
		if (o instanceof Vector || o instanceof Object[]) {
			boolean isArray = o instanceof Object[];
			// An Object[] is written with [ ] and a Vector with ( ), so the decoder can map each
			// back to its own type.
			Object[] items = isArray ? (Object[]) o : ((Vector) o).toArray();
			sb.append(isArray ? '[' : '(');
			for (int i = 0; i < items.length; i++) {
				newLine(sb, depth + 1);
				encode(items[i], sb, depth + 1);
				if (i < items.length - 1) {
					sb.append(',');
				}
			}
			newLine(sb, depth);
			sb.append(isArray ? ']' : ')');
		} else if (o instanceof Hashtable) {
			Hashtable h = (Hashtable) o;
			sb.append('{');
			// Entries follow the Hashtable's enumeration order, which need not match insertion
			// order.
			for (Enumeration e = h.keys(); e.hasMoreElements();) {
				Object key = e.nextElement();
				newLine(sb, depth + 1);
				encode(key, sb, depth + 1);
				sb.append(" = ");
				encode(h.get(key), sb, depth + 1);
				// Every entry ends with ';', the last one included, as the decoder requires.
				sb.append(';');
			}
			newLine(sb, depth);
			sb.append('}');
		} else {
			// null is written as the quoted text null, so it reads back as that String.
			String s = String.valueOf(o);
			sb.append('"');
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				// Only these characters are escaped. The decoder maps n, r and t back and takes
				// any other escaped character as itself.
				switch (c) {
				case '"': sb.append("\\\""); break;
				case '\\': sb.append("\\\\"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				default: sb.append(c);
				}
			}
			sb.append('"');
		}
	}
}
