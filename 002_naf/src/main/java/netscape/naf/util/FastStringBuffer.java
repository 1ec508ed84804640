package netscape.naf.util;

/**
 * A mutable character buffer, like StringBuffer but unsynchronized, that also hands out its live
 * character array (see charArray) so readers can work on it without copying.
 */
public class FastStringBuffer {

	private char[] _chars;
	private int _count;

	public FastStringBuffer()
	{
		this(16);
	}

	public FastStringBuffer(int capacity)
	{
		// A zero or negative capacity gives a one-character array instead of failing.
		_chars = new char[Math.max(capacity, 1)];
	}

	public FastStringBuffer(String s)
	{
		this(s.length() + 16);
		append(s);
	}

	private void ensureCapacity(int needed)
	{
		if (needed > _chars.length) {
			// At least doubles: 16 grows to 32 for one more character, but straight to 100 when
			// 100 are needed.
			char[] bigger = new char[Math.max(needed, _chars.length * 2)];
			System.arraycopy(_chars, 0, bigger, 0, _count);
			_chars = bigger;
		}
	}

	public FastStringBuffer append(String s)
	{
		if (s == null) {
			// Like StringBuffer, null is appended as "null".
			s = "null";
		}
		int len = s.length();
		ensureCapacity(_count + len);
		s.getChars(0, len, _chars, _count);
		_count += len;
		return this;
	}

	public FastStringBuffer append(char c)
	{
		ensureCapacity(_count + 1);
		_chars[_count++] = c;
		return this;
	}

	/**
	 * A bad offset or len fails in System.arraycopy.
	 */
	public FastStringBuffer append(char[] str, int offset, int len)
	{
		ensureCapacity(_count + len);
		System.arraycopy(str, offset, _chars, _count, len);
		_count += len;
		return this;
	}

	public FastStringBuffer insert(int index, char c)
	{
		return insert(index, String.valueOf(c));
	}

	public FastStringBuffer insert(int index, String s)
	{
		if (index < 0 || index > _count) {
			throw new StringIndexOutOfBoundsException(index);
		}
		int len = s.length();
		ensureCapacity(_count + len);
		// arraycopy copies overlapping ranges correctly, so shifting the tail right in place is
		// correct.
		System.arraycopy(_chars, index, _chars, index + len, _count - index);
		s.getChars(0, len, _chars, index);
		_count += len;
		return this;
	}

	public void removeCharAt(int index)
	{
		checkIndex(index);
		System.arraycopy(_chars, index + 1, _chars, index, _count - index - 1);
		_count--;
	}

	/**
	 * Moves the characters from index from to the end so they start at index to; the length
	 * changes by to - from (moveChars(7, 0) drops the first 7 characters).
	 */
	public void moveChars(int from, int to)
	{
		// Needs 0 <= from <= length() and to >= 0. Moving right leaves the gap with its old
		// characters: moveChars(0, 3) on "abcdef" gives "abcabcdef".
		int n = _count - from;
		ensureCapacity(to + n);
		System.arraycopy(_chars, from, _chars, to, n);
		_count = to + n;
	}

	public int length()
	{
		return _count;
	}

	public void setLength(int len)
	{
		// Growing pads with '\0'. Shrinking keeps the dropped characters in the array.
		ensureCapacity(len);
		for (int i = _count; i < len; i++) {
			_chars[i] = '\0';
		}
		_count = len;
	}

	public char charAt(int index)
	{
		checkIndex(index);
		return _chars[index];
	}

	public void setCharAt(int index, char c)
	{
		checkIndex(index);
		_chars[index] = c;
	}

	public int indexOf(char c)
	{
		return indexOf(c, 0);
	}

	public int indexOf(char c, int from)
	{
		// A negative from is taken as 0, as in String.indexOf.
		for (int i = Math.max(from, 0); i < _count; i++) {
			if (_chars[i] == c) {
				return i;
			}
		}
		return -1;
	}

	/** The live internal array; it may be longer than length(). */
	public char[] charArray()
	{
		// Growing replaces this array, so an array taken before a growing append no longer sees
		// later characters.
		return _chars;
	}

	public void getChars(int srcBegin, int srcEnd, char[] dst, int dstBegin)
	{
		// Same bounds as String.getChars; the dst range is checked by arraycopy.
		if (srcBegin < 0 || srcEnd > _count || srcBegin > srcEnd) {
			throw new StringIndexOutOfBoundsException(srcBegin);
		}
		System.arraycopy(_chars, srcBegin, dst, dstBegin, srcEnd - srcBegin);
	}

	private void checkIndex(int index)
	{
		if (index < 0 || index >= _count) {
			throw new StringIndexOutOfBoundsException(index);
		}
	}

	public String toString()
	{
		return new String(_chars, 0, _count);
	}
}
