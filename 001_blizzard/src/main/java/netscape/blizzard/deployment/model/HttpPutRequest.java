package netscape.blizzard.deployment.model;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.URL;

import netscape.blizzard.deployment.DeploymentException;
import netscape.blizzard.util.Base64Support;
import netscape.blizzard.util.Constants;
import netscape.blizzard.util.Diagnostics;
import netscape.naf.util.FastStringBuffer;
import netscape.naf.util.Localize;

/**
 * Class to send a file using an HTTP PUT request.
 */
public class HttpPutRequest
{
  /**
   * Read once per instance when it is created, so enabling diagnostics later does not affect an
   * existing request.
   */
  private boolean m_debug = Diagnostics.isEnabled(this);

	public HttpPutRequest(URL theUrl, File theFile)
	{
		_destHost = theUrl.getHost();
		_destPort = theUrl.getPort();
		// URL.getPort() returns -1 when the URL names no port, so the HTTP default port is used
		// then.
		if (_destPort <= 0)
			_destPort = Constants.HTTP_DEFAULT_PORT;	// default TCP port for HTTP
		// getFile() keeps any query string, so the request line gets path and query exactly as in
		// the URL.
		_destFile = theUrl.getFile();
		_src = theFile;
	}

	public void setUserName(String userName)
	{
		_userName= userName;
	}

	public void setPassword(String password)
	{
		_password= password;
	}
														
    /**
     * Send the file defined by instance variables using HTTP PUT request.
     */
	public void sendText()
		 throws DeploymentException, IOException
	{
		// A reader already held in _br is used instead of opening _src.
		BufferedReader br = _br;
		if (br == null)
			br = new BufferedReader(new FileReader(_src));

		// Authorization statement
		String authorization = "";
		String credentials = getUserNamePasswordPair();
		if (credentials != null)
			authorization = "Authorization: Basic "+Base64Support.encode(credentials) + "\r\n";

		// Compose a complete HTTP PUT request
        FastStringBuffer  sb = new FastStringBuffer((int)_src.length()+200+authorization.length()+_destFile.length());
        sb.append("PUT ");
        sb.append(_destFile);
        sb.append(" HTTP/1.0\r\n"
          + "User-Agent: Netscape Application Builder/4.0\r\n"
          + "Pragma: no-cache\r\n"
          + "Accept: */*\r\n");
        sb.append(authorization); // possible HTTP authentication
        sb.append("Content-Type: application/octet-stream\r\n");
        sb.append("Content-Length: ");

		// save the place of Content-Length in string buffer.
		// Will be replaced later with real srcLength
		int srcLengthStart = sb.length();

		if (m_debug) 
            System.out.println("HttpPutRequest.send:\n" + "... HTTP PUT ...\n" + sb + "[Contents...]");

		// One line feed short on purpose: the loop below appends "\n" before each readLine, and
		// its first one completes the blank line that ends the header.
		sb.append("\r\n\r");

        // Add Contents and caculate the length
        int srcLength = 0;
        String s;
        // Byte width of a line feed in the default charset, added once for each line read.
        int cr = "\n".getBytes().length;
        // Every input line is sent followed by "\n", whatever line ending the file had. For
        // example, lines "ab" and "c" give the body "ab\nc\n" and a Content-Length of 5.
        while (true) {
            sb.append("\n");
            if ((s = br.readLine()) == null)
                break;
            sb.append(s);
            // getBytes() uses the default charset, which is also the one the OutputStreamWriter
            // below uses, so the count matches the bytes written.
            srcLength = srcLength + s.getBytes().length + cr;
        }
        br.close();

		if (m_debug) 
			System.out.println("HttpPutRequest.send: srcLength = "+srcLength);
		// Inserted directly after "Content-Length: ", which is already followed by the header
		// terminator. This must happen after the loop, because only then is the length known.
		sb.insert(srcLengthStart, String.valueOf(srcLength));
		
		Socket socket = null;
		OutputStream oStream = null;
		InputStream iStream = null;
		BufferedReader in = null;
		boolean isError = false;

		try {
			socket = openSocket();
			
            oStream = socket.getOutputStream();
            iStream = socket.getInputStream(); 
            
            in = new BufferedReader(new InputStreamReader(iStream));

			// The request is written in chunks of 4000 characters,
			// then the response status is read.
			
            int beginIndex = 0;
			// With SEND_RETRY_COUNT at 0 the body runs only once.
			for (;beginIndex <= SEND_RETRY_COUNT; beginIndex++) {
                
                OutputStreamWriter  out = new OutputStreamWriter(oStream);
                char[] buf = new char[4000];
                
                // Write data in chunks of 4000 characters and 
	            // check response status after the last one
                int interval = 4000;
                int endIndex = interval;
                int len = sb.length();
    			// Chunks of a 9000 character request: [0,4000), [4000,8000), [8000,9000). The
    			// flush and the status read happen only after the last chunk.
    			while (true) {
                    if (endIndex > len)
                        endIndex = len;
                    sb.getChars(beginIndex, endIndex, buf, 0);
                    out.write(buf, 0, endIndex - beginIndex);
                    if (endIndex == len) {
                        out.flush(); 
	    				if (m_debug) System.out.println("\tRequests ["+beginIndex+"] has been sent, waiting for response ...");
	                    isError = isErrorStatus(in);
	                    if (!isError)
			    			break;	// successful
	                    // A null status means no line was read before a timeout or the end of the
	                    // stream. It is replaced here so that the error branch below never sees
	                    // null.
	                    if (_httpStatusLine == null)// null means 'timeout'
			    			_httpStatusLine = Localize.formatString("deploy", "HostTimeout", _destHost);
	    				break;
	                }
	                beginIndex = endIndex;
                    endIndex = endIndex + interval;
    			}

    			if (!isError)
    				break;
			}
		} finally {
			if (oStream != null)
				oStream.close();
			if (iStream != null)
				iStream.close();
			if (in != null)
				in.close();	
			if (socket != null)
				socket.close();
			
			oStream = null;;
			iStream = null;
			in = null;
			socket = null;
		}

		// Any status line containing "401" is reported as a logon failure. All other errors are
		// reported with the raw status line.
		if (isError) {
			String errorMsg = "";
			if (_httpStatusLine.indexOf("401") != -1) {
				// Invalid user name or password
				errorMsg = Localize.formatString("deploy", "msgInvalLogon", _destHost, String.valueOf(_destPort));
			} else {
				errorMsg = Localize.formatString("deploy", "errHttpPut", _destFile, _httpStatusLine);
			}
			throw new DeploymentException(errorMsg);
		}
	}

    /**
     * Send the file defined by the instance variables as an image using HTTP PUT request.
     */
	public void sendImage()
		throws DeploymentException, IOException
	{
        // Content-Length is the size on disk, taken before the file is streamed.
        int srcLength = (int)_src.length();
		// Authorization statement
		String authorization = "";
		String credentials = getUserNamePasswordPair();
		if (credentials != null)
			authorization = "Authorization: Basic " + Base64Support.encode(credentials) + "\r\n";

		// Compose a complete HTTP PUT request
        FastStringBuffer  sb = new FastStringBuffer((int)_src.length()+200+authorization.length()+_destFile.length());
        sb.append("PUT ");
        sb.append(_destFile);
        sb.append(" HTTP/1.0\r\n"
          + "User-Agent: Netscape Application Builder/4.0\r\n"
          + "Pragma: no-cache\r\n"
          + "Accept: */*\r\n");
        sb.append(authorization); // possible HTTP authentication
        sb.append("Content-Type: application/octet-stream\r\n");
        sb.append("Content-Length: ");
        sb.append(String.valueOf(srcLength));

		if (m_debug) 
            System.out.println("HttpPutRequest.send:\n" + "... HTTP PUT ...\n" + sb + "[Contents...]");
		// Here the header gets its complete terminator, because the body is sent as raw bytes.
		sb.append("\r\n\r\n");
		
		Socket socket = null;
		OutputStream oStream = null;
		InputStream iStream = null;
		BufferedReader in = null;
		boolean isError = false;
	
		try {
			socket = openSocket();

            oStream = socket.getOutputStream();
            iStream = socket.getInputStream(); 
            
            in = new BufferedReader(new InputStreamReader(iStream));
            
            // The header is written first, then the file contents
            // in chunks of 4000 bytes, then the response status is read.
            int beginIndex = 0;
            int numberOfBytes;
            byte[] buf = new byte[4000];
			for (;beginIndex <= SEND_RETRY_COUNT; beginIndex++) {
             
                // The writer buffers, so it must be flushed before raw bytes go directly to
                // oStream. Otherwise the header could arrive after the body.
                OutputStreamWriter  oWriter = new OutputStreamWriter(oStream);
                
                // Send header
				String theContent = sb.toString();
				oWriter.write(theContent, 0, theContent.length());
				oWriter.flush();

                // Send the contents
			    FileInputStream fis = new FileInputStream(_src);
			    // Bytes are copied unchanged, unlike sendText, which rewrites line endings.
			    while ((numberOfBytes = fis.read(buf)) != -1)
                    oStream.write(buf, 0, numberOfBytes);
			    fis.close();
    
				oStream.flush();
				if (m_debug) System.out.println("\tRequests ["+beginIndex+"] has been sent, waiting for response ...");
    			isError = isErrorStatus(in);
    
    			if (!isError)
    				break; // successful
    
    			if (_httpStatusLine == null) // null means 'timeout'
    				_httpStatusLine = Localize.formatString("deploy", "HostTimeout", _destHost);
			}
		} finally {
			if (oStream != null)
				oStream.close();
			if (iStream != null)
				iStream.close();
			if (in != null)
				in.close();	
			if (socket != null)
				socket.close();
			
			 oStream = null;;
             iStream = null;
             in = null;
             socket = null;
		}

		if (isError) {
			if (m_debug) System.out.println("--HttpPutRequest.sendImage: "+_httpStatusLine);
			String errorMsg = "";
			if (_httpStatusLine.indexOf("401") != -1) {
				// Invalid user name or password
				errorMsg = Localize.formatString("deploy", "msgInvalLogon", _destHost, String.valueOf(_destPort));
			} else {
				errorMsg = Localize.formatString("deploy", "errHttpPut", _destFile, _httpStatusLine);
			}
			throw new DeploymentException(errorMsg);
		}
	}

	/* Open a socket with the destination host:port.
	 * Retry a few times in case of failure.
	 */
	private Socket openSocket()
		throws DeploymentException
	{
		Socket socket = null;
		// Up to SOCKET_RETRY_COUNT attempts, SOCKET_RETRY_DELAY ms apart. Every failure is
		// swallowed until the last attempt.
		int count = SOCKET_RETRY_COUNT;
		while(count-- > 0) {
			try {
				socket = new Socket(_destHost, _destPort);
				if (socket != null) {
					// Every read on this socket blocks for at most SOCKET_TIMEOUT. After that,
					// isErrorStatus treats the response as failed.
					socket.setSoTimeout(SOCKET_TIMEOUT);
					break;
				}
			} catch (Exception e) {
			    
			    if (m_debug) e.printStackTrace();
				socket = null;
			}
			// Wait a little before retry
			try {
				Thread.sleep(SOCKET_RETRY_DELAY);
			} catch (InterruptedException e) { }
		}

		// Reached only when every connection attempt failed.
		if (socket == null)
			throw new DeploymentException(Localize.formatString("deploy", "errCreateSocketFailed", _destHost, String.valueOf(_destPort))); 

		return socket;
	}
	/**  Check if the HTTP response status line carries any error.
	 *  The first row of the http response is the status line
	 *  e.g. HTTP/1.1 100 Continue --- status line
	 * @param  in  the reader of the HTTP response
	 * @return true if the status is an error or no status was read
	 */
	private boolean isErrorStatus(BufferedReader in)
			throws IOException
	{

		String s = null;
		// Reset so that a status from an earlier attempt is never reported for this one.
		_httpStatusLine = null;

		boolean isEntNScape = false;

		try {
    		// Reads header lines up to the first blank line or the end of the stream. Only the
    		// first line is kept as the status line.
    		while ( (s=in.readLine()) != null && s.length() > 0) {
    			if (m_debug) System.out.println("HttpPutRequest.isErrorStatus: "+s);
    
    			if (s.indexOf("Server: Netscape-Enterprise/3.0") != -1)
    				isEntNScape = true;
    
    			if (_httpStatusLine == null)
    				_httpStatusLine = s;
    		}
		} catch (IOException e) {
		    e.printStackTrace();
		    // Includes a read timeout. _httpStatusLine keeps whatever first line was read before
		    // the failure, possibly null.
		    return true;
		}
		if (m_debug) System.out.println("HttpPutRequest.isErrorStatus : "+_httpStatusLine);

		// Null here means the stream ended, or a blank line came first, before any status arrived.
		if (_httpStatusLine == null) // Timeout
			return true;

		// HTTP status 200 to 204 are success
		if (_httpStatusLine.indexOf("200") != -1)
			return false;	
		else if (_httpStatusLine.indexOf("201") != -1) return false;	 // created
		else if (_httpStatusLine.indexOf("202") != -1) return false;	 // accepted
		else if (_httpStatusLine.indexOf("203") != -1) return false;	 // Non-Authoritative Information
		else if (_httpStatusLine.indexOf("204") != -1) return false;	 // No Content

		// A 404 from Netscape-Enterprise/3.0 is accepted as success
		if (isEntNScape && _httpStatusLine.indexOf("404") != -1)
			return false;

		// Success is decided by substring match, e.g. "HTTP/1.1 201 Created" passes. Any other
		// code counts as an error, except 404 when the server header checked above was seen.
		return true;
	}
	/**
	 * Null before any send. After a failed send it may hold the localized timeout text instead of
	 * a real status line.
	 */
	public String getStatusLine()
	{
		return _httpStatusLine;
	}
	/**
	 * True when the status contains "401" or, in any letter case, "unauthorized".
	 */
	public boolean isAuthenticationException()
	{
		if (_httpStatusLine == null)
			return false;

		if (_httpStatusLine.indexOf("401") == -1)  {
			if (_httpStatusLine.toLowerCase().indexOf("unauthorized") == -1)
				return false;
		}

		return true;
	}
    /**
     * Returns "user:pw" for Basic authorization, or null unless both parts are non-empty.
     */
    private String getUserNamePasswordPair()
    {
        // The authorization is sent only when both user name and password are given
        if (_userName == null || _userName.length() <= 0)
            return null;

        if (_password != null && _password.length() > 0)
            return _userName + ":" + _password;
        else
            return null;
    }
    // ---------------------------------------------------------------
    // Data members
    
	private int _destPort = -1;
	private String _destFile;
	private String _destHost;
	private File _src;
	private BufferedReader _br;
	private String _httpStatusLine;
	
	private String _userName;
	private String _password;
	
	private static final int SOCKET_RETRY_COUNT = 5;
	private static final int SOCKET_RETRY_DELAY = 10;		// milliseconds
	/**
	 * Zero means a single send attempt.
	 */
	private static final int SEND_RETRY_COUNT = 0;
	/**
	 * 15 seconds per blocking read.
	 */
	private static final int SOCKET_TIMEOUT = 15000;		// milliseconds
}
