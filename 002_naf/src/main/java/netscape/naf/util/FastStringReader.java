/*
 * Provides a Reader over an in-memory String or FastStringBuffer, tracking a cursor next that runs
 * up to a length fixed when it is built. In buffer mode, single reads index the char array and
 * bulk reads copy through the buffer's getChars. getBuffer and getString convert between the two
 * forms once and cache the result.
 */
package netscape.naf.util;

import java.io.Reader;

/**
 * Fast string reader
 */
public class FastStringReader extends Reader {

	public FastStringReader(String str)
	{
		super();
		this.length = str.length();
		this.str = str;
	}

	public FastStringReader(FastStringBuffer sb)
	{
		super();
		this.sb = sb;
		this.length = sb.length();
		this.buffer = sb.charArray();
	}

	public int read()
	{
		if (this.next >= this.length) {
			return -1;
		}
		if (this.buffer != null) {
			return (int) this.buffer[this.next++];
		}
		return (int) this.str.charAt(this.next++);
	}

	public int read(char[] cbuf, int off, int len)
	{
		if (this.next >= this.length) {
			return -1;
		}
		// Caps the copy at what remains; for example, length 10, next 7 and len 5 copy 3 chars.
		int n = Math.min(this.length - this.next, len);
		if (this.sb != null) {
			this.sb.getChars(this.next, n + this.next, cbuf, off);
		} else {
			this.str.getChars(this.next, n + this.next, cbuf, off);
		}
		this.next += n;
		return n;
	}

	public long skip(long ns)
	{
		if (this.next >= this.length) {
			return 0L;
		}
		long n = Math.min(this.length - this.next, ns);
		this.next += n;
		return n;
	}

	public boolean ready()
	{
		// This should never throw an I/O exception in this implementation
		return true;
	}

	/**
	 * Rewinds to the start, ignoring any mark.
	 */
	public void reset()
	{
		// This should never throw an I/O exception in this implementation
		this.next = 0;
	}

	public void close()
	{
		this.buffer = null;
		this.sb = null;
		this.str = null;
	}

	/**
	 * Also sets buffer, so later single-char reads index the char array rather than the String.
	 */
	public FastStringBuffer getBuffer()
	{
		if (this.sb == null) {
			this.sb = new FastStringBuffer(this.str);
			this.buffer = sb.charArray();
		}
		return this.sb;
	}

	public String getString()
	{
		if (this.str == null) {
			this.str = new String(this.buffer);
		}
		return this.str;
	}

	protected FastStringBuffer sb;
	protected char[] buffer;
	protected String str;
	protected int length;
	protected int next;

}
