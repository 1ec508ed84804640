package netscape.blizzard.util;

import java.io.File;

import netscape.naf.util.FastStringBuffer;
import netscape.naf.util.FastVector;

public class URLString
{
    /*-----------------------------------------
     *    Construction methods
     *-----------------------------------------
     * Create a URL from the specified scheme type, host,
     * port, target, path and anchor name.  The port is
     * left out unless it is positive, and the anchor is
     * left out if the name is null.
     */
    public URLString(String type, String appPath, int port, String target, String path, String name) 
        throws CascadedException
    {
        StringBuffer sb = new StringBuffer(type);
        sb.append("://");
        sb.append(appPath);
        if (port > 0) {
            sb.append(":");
            sb.append(Integer.toString(port));
        }
        sb.append("/");
        sb.append(target);
        sb.append(path);
        if (name != null) {
            sb.append("#");
            sb.append(name);
        }
        msURL = sb.toString();
    }
    public URLString(String type, String appPath, String target) 
        throws CascadedException
    {
        this(type, appPath, -1, target, "", null);
    }

    public URLString(String url) 
        throws CascadedException
    {
        msURL = url;
    } 

    /* 
     * Creates a new URLString from an old URLString and a string.
     * The string is trimmed and scanned for a scheme name ending
     * in a colon; neither the string nor the base URL is stored.
     */
    public URLString(URLString base, String url)
        throws CascadedException
    {
        try {

            // Trim:
            int iOfLastCharToScan = url.length() - 1;
            // Trims trailing characters with code 32 or below, then leading ones, without using
            // String.trim.
            for (;iOfLastCharToScan>=0;iOfLastCharToScan-- )
                if ((int) url.charAt(iOfLastCharToScan) > 32)
                    break;
            int firstChar = 0;
            for (;firstChar<=iOfLastCharToScan; firstChar++ )
                if ((int) url.charAt(firstChar) > 32)
                    break;

            // If we start with "url:"...
            if ( url.regionMatches( true, firstChar, "url:", 0, 4 ) )
                firstChar += 4;

            // Look for a scheme name ending in a colon.
            for (int iLastCharRef = firstChar;
                iLastCharRef<url.length();
                iLastCharRef++ ) {
                char ch = url.charAt( iLastCharRef );
                if ( ch == '/' )
                            //we're just talking about a local path, not
                            //a full URL - move on
                            break;
                if ( ch == ':' ) // if there is a colon, it must be a full URL.
                            {
                                return;
                            }
                            
            }
            return;
        } catch (Exception e) {
            // Null URL, nothing sensible to do. 
            throw new CascadedException(999);
        }
    }
    
    public static String nativePath2URL(String s) {
        if (s == null) 
            return null;
        else if (s.equals(""))
            return "";
        else if (   !s.startsWith("http:/")
                 && !s.startsWith("htwp:/")
                 && !s.startsWith("file:/")) {
            FastStringBuffer fsb =
                new FastStringBuffer(s.replace('\\', '/'));
            if (fsb.charAt(0) != '/')
                fsb.insert(0, '/');

            /* Add a prefix */
            fsb.insert(0, "file://");

            return fsb.toString();
        } else
            return s;
    }

    // just converts slashes.
    public static String relPath2relURL(String s) {
        return s.replace('\\','/');
    }

    /* This routine is used to correct path names that may already
       be URLs. */
    public static String unknonwnFileFormat2URL(String s) {
        if ( s.startsWith("http:/") || s.startsWith("file:/"))
            return s;
        else
            return nativePath2URL( s );
    }

    /* Concatenate a base URL and a relative URL, resolving the
     * relative URL against the directory of the base URL the way an
     * HREF tag in HTML is resolved.  A relative URL containing "://"
     * is returned unchanged.
     * No server name translation is performed in either place.
     *
     * Neither URL may have back slashes.
     */
    public static String concatURL(final String baseURL, String relativeURL) {
        if ( relativeURL == null )
            throw new RuntimeException("relativeURL must be non null in URLString.concatURL");
        if ( baseURL == null )
            throw new RuntimeException("baseURL must be non null in URLString.concatURL");
            
        if ( 0 <= relativeURL.indexOf('\\'))
            throw new RuntimeException("relativeURL must not have back-slashes in it: " + relativeURL);
        if ( 0 <= baseURL.indexOf('\\'))
        throw new RuntimeException("baseURL must not have back-slashes in it");

        // If relative is absolute, use it.
        if (0 <= relativeURL.indexOf("://"))
            return relativeURL;
        
        // Find the boundaries between the partial URLs.
        int schemeEnd = baseURL.indexOf("://");
        if (schemeEnd < 0) {
            throw new RuntimeException("Malformed baseURL is missing colon-slash-slash");
        }
          
        // find the end of the server name, or length()
        int end;
        // if this is a local path perspective...
        if ( baseURL.substring(0,schemeEnd).equalsIgnoreCase("file") ) {
            // For file URLs the server part is empty and path splitting starts right after "://".
            end = schemeEnd+3;
            // if it is a remote perspective
        } else
                end = baseURL.indexOf('/',schemeEnd+3);  // find the end of the server, or -1
        if (end < 0)
            end = baseURL.length();

        FastVector relativePieces = convertPathToVector(relativeURL, 0);
        FastVector pieces;

        // if the relative URL is absolute, use that as the list of pieces
        if ((relativeURL.length() > 0) && (relativeURL.charAt(0) == '/'))
            pieces = relativePieces;
        else {
            // otherwise, split the base URL and put in for all pieces past the
            // last (end-of-the-base-path), those in the relative list:
            pieces = convertPathToVector(baseURL, end);
            // Drops the last piece of the base, its file name or the empty piece after a trailing
            // slash, so the relative path resolves against the directory.
            pieces.removeElementAt( pieces.size() - 1 );
            pieces.addElements(relativePieces);
        }

        // now resolve "." and "..":
        boolean needDir = false;
        for(int i=0; i < pieces.size(); ) {
            // there is a need for a trailing '/'
            needDir = true;
            String piece = (String) pieces.elementAt(i);
            if (".".equals(piece)) {
                pieces.removeElementAt(i);
            } else if ("..".equals(piece)) {
                pieces.removeElementAt(i);
                // ".." at the start is simply dropped, so resolution never climbs above the root.
                if (i > 0)
                    pieces.removeElementAt(--i);
            } else {
                // no need for a trailing '/'
                needDir = false;
                i++;
            }
        }
        // A path ending in "." or ".." keeps its trailing slash.
        if (needDir)
            pieces.addElement("");  // to get the last '/'
        
        // Now reassemble the string.
        StringBuffer sb = new StringBuffer(baseURL.substring(0,end));
        int i =0, n=pieces.size();
        if (n <= 0) {
            sb.append('/');
        } else {
            while(i < n) {
                sb.append('/');
                sb.append((String)pieces.elementAt(i++));
            }
        }

        return sb.toString();
    }
    
    /**
     * Helper method for concatURL.
     */
    static FastVector convertPathToVector(String path, int i) {
            int sl = '/';
            int start, end;
            int n = path.length();
            FastVector pieces = new FastVector();
            
            // Leading slashes are collapsed. A path that is empty from index i, or that ends in
            // '/', gives a final empty piece.
            for (start = i; start < n; start = end+1) {
                // skip leading slashes
                while (path.charAt(start) == sl && ++start < n) {}

                // find the end of the piece:
                end = path.indexOf(sl, start);
                if (end < 0) {
                    pieces.addElement(path.substring(start)); // take the rest
                    return pieces;
                }
                pieces.addElement(path.substring(start,end));
            }

            // a path ending with a slash ends with an empty piece:
            pieces.addElement("");
            
        return pieces;
    }

    public static String URL2NativePath(String s) {
        return URL2NativePath(s, false);
    }
    public static String URL2NativePath(String s, boolean skipBackslashConversion) {
        if (s == null) 
            return null;
        else if (s.equals(""))
            return "";
        else if (s.startsWith("file://")) {
            if (s.equals("file:///") || s.equals("file://")) {
                return "";
            } else {
                FastStringBuffer fsb = new FastStringBuffer(s);
                fsb.moveChars(7, 0);  /* Remove leading "file://" */
                if (fsb.charAt(2) == ':' || fsb.charAt(2) == '|') {
                	fsb.removeCharAt(0);
                	fsb.setCharAt(1, ':');
                }	
                if (!skipBackslashConversion && File.separatorChar != '/') {
                    for (int i = 0; (i=fsb.indexOf('/', i)) >= 0; ) {
                        fsb.setCharAt(i, File.separatorChar);
                    }
                }
                int hash;
                // Removes the anchor. A '#' at index 0 is kept.
                if ((hash=fsb.indexOf('#')) > 0) {
                    // truncate path
                    fsb.setLength(hash);
                }
                return fsb.toString();
            }
        } else
            return null;
    }

    public static String adjustFileUrl(String url) {
        if (!url.toLowerCase().startsWith("file:"))
            return url;
        int i = 5;
        while ((i < 8) && (url.charAt(i) == '/'))
            ++i;
        return "file:///" + url.substring(i);
    }
    
    public String toString() {
        return msURL;
    }

    /* Constants */
    static final boolean debug = true;
    
    /* Member Variables */
    private String msURL;
    private int miHost;
    
}
