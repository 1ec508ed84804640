/*
 * Builds an outgoing request in one growable byte buffer and then reads the reply back out of a
 * buffer passed in from outside. Every setter first calls initInput, which allocates the buffer
 * once and lays down a 16-byte header followed by a 24-byte input prefix. Positional arguments are
 * appended after that, each written most-significant byte first. getMessage stamps the payload
 * size into the header just before the buffer is handed out. For replies, setOutputPacket replaces
 * the same buffer, and the get methods without arguments read sequentially from a cursor that
 * starts after the status string at offset 20.
 */
package netscape.blizzard.util.server;

import java.io.IOException;
import java.io.OutputStream;

import netscape.blizzard.util.Diagnostics;

//-------------------------------------------------------------------------
//
//	Blizzard RPC Communication.
//
//-------------------------------------------------------------------------
public class RPCPacket {

	/**
	 * The request header runs from 0 to 15, the input prefix from 16 to 39, and appended arguments
	 * start at 40.
	 */
	public static final int GXADMIN_HEADER_LEN=16;
	public static final int GXADMIN_INPUT_PREFIX_LEN=24;
	public static final int GXADMIN_OUTPUT_PREFIX_MINLEN=21;
	public static final int GXADMIN_MAX_DLMS=256;
	public static final int GXADMIN_MAX_MSG_BUFFER=1024;

	public static final int GXADMIN_CALL_STATUS_OK = 0;
	public static final int GXADMIN_CALL_STATUS_ERROR = 1;
    	//------------------------------------------------------
	// MAX_INPUT_LEN:  GXADMIN_HEADER_LEN + 24 + 4 * GXADMIN_MAX_DLMS +
	// 	           GXADMIN_MAX_MSG_BUFFER
	// 16 + 24 + 4 * 256 + 1024 = 4136
	// MAX_INPUT_LEN set to 4096
    	//------------------------------------------------------

	public static final int MAX_INPUT_LEN	=	4096;

	/**
	 * This single buffer holds the request while it is being built, and after setOutputPacket it
	 * holds the reply instead.
	 */
	private byte[] m_header;
	/**
	 * This is the read cursor for the sequential getters; only setOutputPacket sets its starting
	 * value.
	 */
	private int m_curpos;
    private int    m_length; // Length of valid data in the header
    
	public RPCPacket() {
		// isDebug is static, so the setting of whichever packet was constructed most recently
		// applies to every instance.
		isDebug = Diagnostics.isEnabled(this);
	}

    private boolean bInit = false;
    private static boolean isDebug = false;

//********************************************************************
//	INPUT methods
//********************************************************************

	void initInput() {
		// The guard makes the setters idempotent, so calling any of them in any order never wipes
		// values already written.
		if (bInit) return;
			bInit = true;
		// The size is 16 + 24 + 4 * 256 + 1024 = 4136, the full figure from the comment above
		// rather than MAX_INPUT_LEN.
		m_header = new byte[4136];
		m_header[0] = 0;
		m_header[1] = 0;
		// These are fixed leading bytes; bytes 6 and 7 are later overwritten by the message type.
		m_header[2] = -70;
		m_header[3] = -66;
		m_header[4] = 4;
		m_header[5] = 0;
		m_header[6] = 0;
		m_header[7] = 0;
		int i;
		for(i = 8; i < GXADMIN_HEADER_LEN + GXADMIN_INPUT_PREFIX_LEN; i++)
			m_header[i] = 0;
        // Appending starts right after the prefix, at offset 40.
        m_length = GXADMIN_HEADER_LEN + GXADMIN_INPUT_PREFIX_LEN;
	}

	void setSize() {
		// The size excludes the 16-byte header; for example, the 40-byte base plus one appended
		// int gives m_length 44, so bytes 12 to 15 become 0, 0, 0, 28.
		int sz = m_length - GXADMIN_HEADER_LEN;
		m_header[12] = (byte) (sz >>> 24);
		m_header[13] = (byte) (sz >>> 16);
		m_header[14] = (byte) (sz >>> 8);
		m_header[15] = (byte) sz;
	}

	String getString(int i) {
		if (isDebug)
			System.out.println("RPCPacket.getString (offset) "+i);
		// It returns null when the offset is past the buffer or when the string there is empty,
		// and the bytes are decoded with the platform default charset.
		if (i >= m_header.length) return null;

		int nLen = 0;
        while (m_header[i + nLen] != 0) nLen++;
        if (nLen == 0) return null;
		return new String(m_header, i, nLen);
	}

	public void setMessageType(int i) {
		initInput();
		// The type is split into two bytes; for example, 300 stores 1 in byte 6 and 44 in byte 7,
		// which getMessageType turns back into 256*1+44.
		m_header[6] = (byte) (i / 256);
		m_header[7] = (byte) i;
	}

	public void setTicket(long l) {
		initInput();
		// The ticket fills prefix bytes 16 to 23 in big-endian order.
		m_header[16] = (byte) (int) (l >>> 56);
		m_header[17] = (byte) (int) (l >>> 48);
		m_header[18] = (byte) (int) (l >>> 40);
		m_header[19] = (byte) (int) (l >>> 32);
		m_header[20] = (byte) (int) (l >>> 24);
		m_header[21] = (byte) (int) (l >>> 16);
		m_header[22] = (byte) (int) (l >>> 8);
		m_header[23] = (byte) (int) l;
	}

	public void setInput1(int i) {
		initInput();
		m_header[24] = (byte) (i >>> 24);
		m_header[25] = (byte) (i >>> 16);
		m_header[26] = (byte) (i >>> 8);
		m_header[27] = (byte) i;
	}

	public void setInput2(int i) {
		initInput();
		m_header[28] = (byte) (i >>> 24);
		m_header[29] = (byte) (i >>> 16);
		m_header[30] = (byte) (i >>> 8);
		m_header[31] = (byte) i;
	}

	public void setInput3(int i) {
		initInput();
		m_header[32] = (byte) (i >>> 24);
		m_header[33] = (byte) (i >>> 16);
		m_header[34] = (byte) (i >>> 8);
		m_header[35] = (byte) i;
	}

	public void setInput4(int i) {
		initInput();
		m_header[36] = (byte) (i >>> 24);
		m_header[37] = (byte) (i >>> 16);
		m_header[38] = (byte) (i >>> 8);
		m_header[39] = (byte) i;
	}

	/**
	 * The indexed overloads write at a caller-chosen offset, leave m_length alone and never grow
	 * the buffer, so idx must already lie inside it.
	 */
	public void appendInputArgument(int idx, byte value) {
		initInput();
		m_header[idx] = value;
	}

	public void appendInputArgument(int idx, short value) {
		initInput();
		m_header[idx++] = (byte) (value >>> 8);
		m_header[idx++] = (byte) value;
    }

	public void appendInputArgument(int idx, int value) {
		initInput();
		m_header[idx++] = (byte) (value >>> 24);
		m_header[idx++] = (byte) (value >>> 16);
		m_header[idx++] = (byte) (value >>> 8);
		m_header[idx++] = (byte) value;
    }

	public void appendInputArgument(int idx, long value) {
		initInput();
		m_header[idx++] = (byte) (int) (value >>> 56);
		m_header[idx++] = (byte) (int) (value >>> 48);
		m_header[idx++] = (byte) (int) (value >>> 40);
		m_header[idx++] = (byte) (int) (value >>> 32);
		m_header[idx++] = (byte) (int) (value >>> 24);
		m_header[idx++] = (byte) (int) (value >>> 16);
		m_header[idx++] = (byte) (int) (value >>> 8);
		m_header[idx++] = (byte) (int) value;
    }

	/**
	 * The unindexed overloads grow the buffer if needed, write at m_length and advance it by the
	 * width of the value.
	 */
	public void appendInputArgument(byte i) {
		initInput();
        extendHeader(1);
		m_header[m_length++] = i;
	}

	public void appendInputArgument(short s) {
		initInput();
        extendHeader(2);
		m_header[m_length++] = (byte) (s >>> 8);
		m_header[m_length++] = (byte) s;
	}

	public void appendInputArgument(int i) {
		initInput();
        extendHeader(4);
		m_header[m_length++] = (byte) (i >>> 24);
		m_header[m_length++] = (byte) (i >>> 16);
		m_header[m_length++] = (byte) (i >>> 8);
		m_header[m_length++] = (byte) i;
	}

	public void appendInputArgument(long l) {
		initInput();
        extendHeader(8);
		m_header[m_length++] = (byte) (int) (l >>> 56);
		m_header[m_length++] = (byte) (int) (l >>> 48);
		m_header[m_length++] = (byte) (int) (l >>> 40);
		m_header[m_length++] = (byte) (int) (l >>> 32);
		m_header[m_length++] = (byte) (int) (l >>> 24);
		m_header[m_length++] = (byte) (int) (l >>> 16);
		m_header[m_length++] = (byte) (int) (l >>> 8);
		m_header[m_length++] = (byte) (int) l;
	}

    /**
     * The string goes out as its default-charset bytes plus a terminating 0, and a null string
     * appends nothing at all.
     */
    public void appendInputArgument(String s) {
		initInput();
	    byte ab[];
	    if (s != null) {
			ab = s.getBytes();
			extendHeader(ab.length + 1);
			System.arraycopy(ab, 0, m_header, m_length, ab.length);
			m_length += ab.length;
			m_header[m_length++] = 0;
	    }
	}

	/**
	 * Raw bytes get no terminator, and a null array appends nothing.
	 */
	public void appendInputArgument(byte abyte0[]) {
		initInput();
		if (abyte0 != null) {
		    int len = abyte0.length;
            extendHeader(len);
			System.arraycopy(abyte0, 0, m_header, m_length, len);
            m_length += len;
		}
	}

    /**
     * This only rewinds the append point, so the header, ticket and input1 to input4 values stay
     * in place.
     */
    public void resetInputArgs() {
        m_length = GXADMIN_HEADER_LEN + GXADMIN_INPUT_PREFIX_LEN;
	}

    /**
     * This returns the offset where the next appended argument will land, which can later be
     * passed to an indexed overload.
     */
    public int getCurrentIndex() {
        return m_length;
    }

    private void extendHeader(int size) {
        byte ab[];
        if (m_header.length < (m_length + size)) {
            // The buffer grows to the exact need plus 8 bytes; for example, m_length 4134 with a
            // 4-byte value gives a new array of 4146 bytes, and only the valid bytes are copied.
            ab = new byte[m_length + size + 8];
            System.arraycopy(m_header, 0, ab, 0, m_length);
            m_header = ab;
        }
    }

//********************************************************************
//	OUTPUT methods
//********************************************************************
	public int getMessageType() {
		return 256 * (0xff & m_header[6]) + (0xff & m_header[7]);
	}

	public byte[] getMessage()	{
        // The size has to be written here because arguments may have been appended after any
        // earlier call.
        setSize();
		// The whole backing array is returned, which can be longer than the data, so callers
		// should use length() for the number of valid bytes.
		return m_header;
	}

    public int length() {
        return m_length;  // Length of valid data in the header
    }

    public int getCmdStatus() {
        return getOutput(0);
    }

	public int getOutput1() {
		return getOutput(4);
	}

	public int getOutput2() {
		return getOutput(8);
	}

	public int getOutput3() {
		return getOutput(12);
	}

	public int getOutput4() {
		return getOutput(16);
	}

	/**
	 * This reads a big-endian int at an absolute offset in the reply, independent of the read
	 * cursor; the fixed outputs sit at 0, 4, 8, 12 and 16.
	 */
	public int getOutput(int offset) {
		return ((0xff & m_header[offset]) << 24) + ((0xff & m_header[offset + 1]) << 16) + ((0xff & m_header[offset + 2]) << 8) + (0xff & m_header[offset + 3]);
	}

	public void dumpOutput() {
		if (isDebug)
			System.out.println("*** CmdStatus: "+getCmdStatus());
		if (isDebug)
			System.out.println("Output  1: "+getOutput1());
		if (isDebug)
			System.out.println("Output  2: "+getOutput2());
		if (isDebug)
			System.out.println("Output  3: "+getOutput3());
		if (isDebug)
			System.out.println("Output  4: "+getOutput4());
		if (isDebug)
			System.out.println("Status String: "+getStatusString());
		for(int i = 0; i < m_length; i++)
			System.out.print(" ["+i+"]="+m_header[i]);
		if (isDebug)
			System.out.println("\n*** ----------------------------");
	}

	public String getStatusString() {
		return getString(20);
	}

//********************************************************************
    // These getXXX methods increment read pointer
//********************************************************************
	public long getLong()
	{
		long l = 0;
		// The first byte is left signed so that its sign becomes the sign of the result, while the
		// lower bytes are masked to stay unsigned.
		l = l + (((long)m_header[m_curpos++])<<56);
		l = l + (((long)(0xFF & m_header[m_curpos++]))<<48);
		l = l + (((long)(0xFF & m_header[m_curpos++]))<<40);
		l = l + (((long)(0xFF & m_header[m_curpos++]))<<32);
		l = l + (((long)(0xFF & m_header[m_curpos++]))<<24);
		l = l + (((long)(0xFF & m_header[m_curpos++]))<<16);
		l = l + (((long)(0xFF & m_header[m_curpos++]))<<8);
		l = l + (((long)(0xFF & m_header[m_curpos++])));
		return l;
	}

	public int getInt()
	{
		int	 n;
		n = 0;
		n = ((0xFF & m_header[m_curpos++]) << 24);
		n = n + ((0xFF & m_header[m_curpos++]) << 16);
		n = n + ((0xFF & m_header[m_curpos++]) << 8);
		n = n + ((0xFF & m_header[m_curpos++]));
		return n;
	}

	public short getShort()
	{
		int	 n;
		n = 0;
		n = ((0xFF & m_header[m_curpos++]) << 8);
		n = n + ((0xFF & m_header[m_curpos++]));
		return (short)n;
	}

	public byte getByte()
	{
		return m_header[m_curpos++];
	}

	/**
	 * This writes length bytes starting at the cursor but does not move the cursor.
	 */
	public void writeBytes(int length, OutputStream os) throws IOException
	{
		os.write(m_header, m_curpos, length);
	}

	public String getString()	{
		String s = "";
        try {
            // If the read throws, s stays "" and the cursor still advances by one byte.
            s = getString(m_curpos);
        }
        catch (Exception e) {
			e.printStackTrace();
			System.err.println("RPCPacket.getString: "+m_curpos+";"+m_header.length);
			System.out.write(m_header, 0, m_header.length);
        }
		// The cursor moves past the string bytes and the terminator; a null result means an empty
		// string, so only its terminator is skipped.
		if (s == null)
			m_curpos += 1;
		else
			m_curpos += s.getBytes().length + 1;
		return s;
	}

	public void setOutputPacket(byte abyte0[])
	{
		int i;
		// The status string starts at offset 20, right after the five 4-byte output values.
		i = 20;
		m_header = abyte0;
        m_length = m_header.length;
		if(m_header.length < i)
		{
		    if (isDebug)
			System.out.println("RPCPacket.setOutputPacket: Only received "+m_header.length+" bytes -- wanted "+i);
			// A reply this short leaves m_curpos unchanged.
			return;
		}
		// The loop scans to the status terminator and stops one past it; for example, 'O', 'K', 0
		// at bytes 20 to 22 leaves m_curpos at 23.
		for(; m_header[i++] != 0;);
		m_curpos = i;
	}


}
