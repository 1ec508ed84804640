/*
 * Parses the text by recursive descent over one string, with _pos as the cursor that every reader
 * advances. readValue looks at the next non-space character and hands off to the list, dictionary,
 * quoted or bare-word reader; nested values recurse back through readValue. Errors show up as
 * IllegalArgumentException, or as IndexOutOfBoundsException when charAt runs past the end, and
 * readObjectFromString catches both.
 */
package netscape.naf.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads the property list text that PListCoder writes: ( a, b ) gives a Vector, [ a, b ] an
 * Object[], { key = value; } a Hashtable, and a quoted or bare word a String. Malformed or
 * unreadable input gives null.
 */
public class PListDecoder {

	private final String _text;
	private int _pos;

	private PListDecoder(String text)
	{
		_text = text;
	}

	public static Object readObjectFromString(String s)
	{
		if (s == null) {
			return null;
		}
		PListDecoder d = new PListDecoder(s);
		try {
			Object o = d.readValue();
			d.skipSpace();
			// Text left over after the first value rejects the whole input: "a b" reads "a", stops
			// at 'b' and gives null.
			return d._pos == s.length() ? o : null;
		} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
			return null;
		}
	}

	public static Object readObjectFromFile(String path)
	{
		try {
			return readObjectFromString(new String(Files.readAllBytes(Paths.get(path))));
		} catch (IOException e) {
			return null;
		}
	}

	private void skipSpace()
	{
		while (_pos < _text.length() && Character.isWhitespace(_text.charAt(_pos))) {
			_pos++;
		}
	}

	private char next()
	{
		skipSpace();
		// On truncated input such as "(a," this charAt runs past the end and throws, which
		// readObjectFromString turns into null.
		return _text.charAt(_pos);
	}

	private void expect(char c)
	{
		if (next() != c) {
			throw new IllegalArgumentException("expected " + c + " at " + _pos);
		}
		_pos++;
	}

	private Object readValue()
	{
		char c = next();
		if (c == '(' || c == '[') {
			char close = c == '(' ? ')' : ']';
			_pos++;
			Vector v = new Vector();
			// "()" reads no elements. In "(a,)" the value after the comma reaches readWord at ')',
			// which throws.
			if (next() != close) {
				v.addElement(readValue());
				while (next() == ',') {
					_pos++;
					v.addElement(readValue());
				}
			}
			expect(close);
			return c == '(' ? (Object) v : v.toArray();
		}
		if (c == '{') {
			_pos++;
			Hashtable h = new Hashtable();
			while (next() != '}') {
				Object key = readValue();
				expect('=');
				h.put(key, readValue());
				expect(';');
			}
			_pos++;
			return h;
		}
		return c == '"' ? readQuoted() : readWord();
	}

	private String readQuoted()
	{
		StringBuilder sb = new StringBuilder();
		_pos++;
		char c;
		while ((c = _text.charAt(_pos++)) != '"') {
			if (c == '\\') {
				c = _text.charAt(_pos++);
				// Any other escaped character stands for itself, so \" and \\ give a quote and a
				// backslash, as PListCoder writes them.
				c = c == 'n' ? '\n' : c == 'r' ? '\r' : c == 't' ? '\t' : c;
			}
			sb.append(c);
		}
		return sb.toString();
	}

	private String readWord()
	{
		int start = _pos;
		while (_pos < _text.length() && !Character.isWhitespace(_text.charAt(_pos))
				&& "()[]{},;=\"".indexOf(_text.charAt(_pos)) < 0) {
			_pos++;
		}
		// Reached when the next character is a delimiter that cannot start a value, such as ')' or
		// '='.
		if (_pos == start) {
			throw new IllegalArgumentException("unexpected " + _text.charAt(_pos) + " at " + _pos);
		}
		return _text.substring(start, _pos);
	}
}
