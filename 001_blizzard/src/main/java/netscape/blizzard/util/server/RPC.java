package netscape.blizzard.util.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

import netscape.blizzard.util.Diagnostics;

/**
 * RPC allows for communication with the Blizzard RPC server.
 * It hides much of the details of the Blizzard protocol, and only
 * exposes (public) the RPC function.
 */
public class RPC
{
	/**
	 * Seconds; SendPacket polls every 50 ms, so 240 means up to 4800 polls.
	 */
	public static int DEF_TIMEOUT = 240;	// socket read timeout in seconds (4 mins)

	byte[] pingpacket;
	byte[] replyhdr;
	Socket client;
	OutputStream outStream;
	InputStream inStream;
	boolean bInit;
	boolean retry;
	boolean bLogin;
	long ticket;
	public String m_host = null;
	public int m_port = 0;
	private static boolean isDebug = false;

	/**
	 * Create the RPC Client manager.
	 *
	 */
	public RPC(String host, int port)
	{
		// Static flag, so the latest constructed instance decides debug output for all instances.
		isDebug = Diagnostics.isEnabled(this);

		m_host = host;
		m_port = port;
		bInit = false;
		retry = false;
		bLogin = false;
		pingpacket = new byte[16];
		replyhdr = new byte[RPCPacket.GXADMIN_HEADER_LEN];
		// Fixed 16-byte ping header; it is copied into pingpacket.
		byte tPacket[] = {0, 0, -70, -66, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		for (int i = 0; i < 16; i++)
			pingpacket[i] = tPacket[i];


	}

	/**
	* Always close socket
	*/
	protected void finalize()
	{
		try {
			// Nothing to close when no connection was made.
			if (!bInit) return;

			inStream.close();
			outStream.flush();
			outStream.close();
			client.close();
		} catch (IOException err)
		{
		}
	}

	/**
	 * Attempt a connection to the remote host, on the defined port. Then
	 * get the output and input streams.
	 */
	synchronized void Connect()
	{
		// Reuses an open connection; only reconnects after Disconnect cleared bInit.
		if (bInit) return;

		try {
			if (null != client) client.close();
			client = new Socket(m_host, m_port);
			outStream = client.getOutputStream();
			inStream = client.getInputStream();
			bInit = true;
		} catch (IOException err)
		{
			if (isDebug)
				System.out.println("RPC.Connect: IO Exception " + err.getMessage());
			bInit = false;
		}
	}

	/**
	 * Whether the connected socket's local and remote addresses are the same.
	 */
	public synchronized boolean isLocalHost()
	{
		if (null == client)
			return false;
		return client.getLocalAddress().equals(client.getInetAddress());
	}

	/**
	 * The remote address of the connected socket in dotted form, or null.
	 */
	public synchronized String getABCDAddress()
	{
		if (null == client)
			return null;
		InetAddress inetAddr = client.getInetAddress();
		if (null == inetAddr)
			return null;
		return inetAddr.getHostAddress();
	}

	/**
	 * Top-level Send method.
	 */
	synchronized byte[] SendPacket(byte[] packet, int len, int timeout)
	{

		Connect();
		if (!bInit)
		{
			if (isDebug)
				System.out.println("RPC.SendPacket: Connection could not be made. Check remote host.");
			retry = false;
			return null;
		}


		try {
			// Send the packet
			outStream.write(packet, 0, len);

			// Now wait for the reply
			int count = timeout * 20;
			long tStart = System.currentTimeMillis();
			while (--count > 0)
			{
			  try {
				Thread.sleep(50);
			  } catch (InterruptedException e) {
				// this should exit
				if (isDebug)
					System.out.println(
						"RPC.SendPacket: interrupted on socket sleep "
							+ count);
				count = 0;
				break;
			  }
			  if (inStream.available() >= RPCPacket.GXADMIN_HEADER_LEN)
				  break;
			  if (count % 10 == 5)
				  if (isDebug)
					  System.out.println("RPC.SendPacket: " + (System.currentTimeMillis() - tStart));
			}

			// Count only reaches 0 on timeout or interrupt; the loop exits with count >= 1 when a
			// header arrives.
			if (count == 0)
			{
				if (isDebug)
					System.out.println("RPC.SendPacket: Timed out on Socket header");
				Disconnect();
				return null;
			}
			// Read the reply header; must be 16 bytes.
			int numread;
			// Bytes 13 to 15 of the 16-byte header hold a 3-byte big-endian body length.
			numread = inStream.read(replyhdr, 0, RPCPacket.GXADMIN_HEADER_LEN);
			if ((numread != RPCPacket.GXADMIN_HEADER_LEN) && (isDebug))
				System.out.println("RPC.SendPacket: couldn't read all hdr: " + numread);

			// Read back the length field
			int replyLen = ByteArrToInt(replyhdr, 13, 3);

			// If the length field is not 0, then we have some data. Read it.
			if (replyLen > 0)
			{
				// One extra byte holds a trailing 0 terminator after the body.
				byte real[] = new byte[replyLen + 1];
				int bytesread;
				bytesread = 0;
				// Body wait: up to 499 polls of 100 ms, about 50 seconds regardless of the timeout
				// argument.
				count = 500;
				while ((--count > 0) && (bytesread < replyLen))
				{
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
					}
					// Only read what has arrived; a read returning -1 at end of stream drops the connection.
					if (inStream.available() > 0)
					{
						int n = inStream.read(real, bytesread, replyLen - bytesread);
						if (n < 0)
						{
							if (isDebug)
								System.out.println("RPC.SendPacket: end of stream on Socket body");
							Disconnect();
							retry = false;
							return null;
						}
						bytesread = bytesread + n;
					}
				}

				if (count == 0)
				{
					if (isDebug)
						System.out.println("RPC.SendPacket: Timed out on Socket body");
					Disconnect();
					return null;
				}
				real[replyLen] = (byte) 0;
				if ((bytesread != replyLen) && (isDebug))
					System.out.println("RPC.SendPacket: couldn't read all data: " + bytesread + " .  Wanted: " + replyLen);
				retry = false;
				return real;
			}

		} catch (IOException err) {
			// On an I/O error the connection is dropped and the send retried once; retry is
			// cleared again on every exit path.
			if (!retry) {
				retry = true;
				Disconnect();
				return SendPacket(packet, len, timeout);
			}
			if (isDebug)
				System.out.println("RPC.SendPacket: ioexception");
		}
		if (isDebug)
			System.out.println("RPC.SendPacket: no data were received");
		retry = false;
		return null;
	}

	/**
	 * Reads cnt bytes starting at offset len as an unsigned big-endian number; e.g. bytes 0x01
	 * 0x02 0x03 give 66051.
	 */
	int ByteArrToInt(byte data[], int len, int cnt)
	{
		int y = 0;

		for (int i = 0; i < cnt; i++)
		{
			int tmp = data[len + i];
			// Java bytes are signed; adding 256 maps -1 back to 255.
			if (tmp < 0)
				tmp = 256 + tmp;
			int mul = 1;
			for (int j = cnt - 1; j > i; j--)
				mul = mul * 256;
			y = y + (tmp * mul);
		}
		return y;
	}

	/**
	 * Close the socket, and its streams.
	 */
	public synchronized void Disconnect()
	{

		try {
			if (bInit)
			{
				// Cleared first so a failing close still leaves the object marked disconnected.
				bInit = false;

				inStream.close();
				outStream.flush();
				outStream.close();
				client.close();
			}
			bInit = false;
		} catch (IOException err)
		{
			if (isDebug)
				System.out.println("RPC.Disconnect: IO Exception " + err.getMessage());
		}
		bInit = false;
		client = null;
		inStream = null;
		outStream = null;
	}


	public synchronized RPCPacket executeRPC(RPCPacket packet)
	{
		return executeRPC(packet, DEF_TIMEOUT);
	}

	/**
	 * The top level RPC call.
	 */
	public synchronized RPCPacket executeRPC(RPCPacket packet, int timeout)
	{

		if (packet == null)
			return null;

		byte[] response = SendPacket(packet.getMessage(), packet.length(), timeout);

		// Null covers connection failure, timeout, I/O error and a header reporting zero length.
		if (response == null)
			return null;

		RPCPacket rpc = new RPCPacket();

		rpc.setOutputPacket(response);

		return rpc;
	}
}
