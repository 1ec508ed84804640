package netscape.blizzard.util;

import java.io.DataInputStream;
import java.io.InputStream;
import java.net.URLConnection;

public class URLStream {
    /*
     * The HTTP 1.1 can potentially send header data before the actual
     * data.  See if the open input stream is pointing to an HTTP 1.1
     * response header.  If it is, try stripping off the header.
     *
     * This will work in all cases for a well formed reponse that
     * includes the HTTP 1.1 header according to standard, and in some
     * cases for a more loosely formed response.  In any case, any
     * response lacking a singular carriage return ('\n') stands
     * to lose some data.
     */
    private static final int HTTP_HEADER_BUFFER_SIZE = 1024;
    private static final String HTTP_1_1_RESPONSE_HEADER = "HTTP/1.1 ";
    /**
     * Streams without mark support are returned untouched. If the header block is longer than 1024
     * bytes, reset fails once the mark is exceeded.
     */
    public static InputStream filterHeaders(final InputStream source) throws Exception {
        if (source.markSupported()) {
            source.mark(HTTP_HEADER_BUFFER_SIZE);
            final DataInputStream streamCopy = new DataInputStream(source);

            final byte[] h = new byte[HTTP_1_1_RESPONSE_HEADER.length()];
            streamCopy.read(h, 0, h.length);
            // Uses the deprecated hibyte constructor: each byte becomes one char with a zero high
            // byte.
            String header = new String(h, 0);
            if (header.equalsIgnoreCase(HTTP_1_1_RESPONSE_HEADER)) {
                // skip the rest of the status line
                streamCopy.readLine();
                String line;
                while (((line = streamCopy.readLine()) != null) && (line.length() > 0)) {
                    final int index = line.indexOf(':');
                    if (index == -1) {
                        // A line without ':' is not a header. The stream is rewound to the start,
                        // so the whole response is treated as body.
                        source.reset();
                        break;
                    }
                }
            } else
                source.reset();
        }
        return source;
    }

    /*
     * "openConnection" will not throw an exception if a connection to 
     * a file is made, but that file does not exist.  However, 
     * "getInputStream" will.
     * Use this method to cause an exception to be thrown as soon
     * as possible, file not found.
     *
     * If a URL corresponds to a file that does not exist,
     * different web servers respond back differently.
     * One will return a 404, others will return some kind of error message.
     * This method looks at the start of the data, to verify the document return.
     */
    private static final String HTTP_1_1_RESPONSE_NOT_FOUND = "<TITLE>Not Found</TITLE>";
    /**
     * Throws only when the first bytes exactly match the not-found title; otherwise the stream is
     * rewound. It does nothing if mark is unsupported. The connection argument is not used.
     */
    public static void verifyURLDocument(final URLConnection connection, final InputStream source) throws Exception {
        if (source.markSupported()) {
            source.mark(HTTP_HEADER_BUFFER_SIZE);
            final DataInputStream streamCopy = new DataInputStream(source);

            final byte[] h = new byte[HTTP_1_1_RESPONSE_NOT_FOUND.length()];
            streamCopy.read(h, 0, h.length);
            String data = new String(h, 0);
            if (data.equalsIgnoreCase(HTTP_1_1_RESPONSE_NOT_FOUND)) 
                throw new Exception("URL Document not found");
            else
                source.reset();
        }
    }
}
