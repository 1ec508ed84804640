package netscape.naf.util;

import java.io.Writer;

/**
 * A Writer that collects what is written in a FastStringBuffer.
 */
public class FastStringWriter extends Writer {

	private final FastStringBuffer _buffer;

	public FastStringWriter(int capacity)
	{
		_buffer = new FastStringBuffer(capacity);
	}

	public void write(char[] cbuf, int off, int len)
	{
		_buffer.append(cbuf, off, len);
	}

	/**
	 * Everything goes straight into _buffer, so flush does nothing, and close leaves the buffer
	 * readable.
	 */
	public void flush()
	{
	}

	public void close()
	{
	}

	/**
	 * The live buffer, not a copy: later writes show in it.
	 */
	public FastStringBuffer getBuffer()
	{
		return _buffer;
	}
}
