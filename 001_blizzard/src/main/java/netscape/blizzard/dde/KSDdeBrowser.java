package netscape.blizzard.dde;

/**
 *
 * Access to DDE browser functionality
 *
 */
public class KSDdeBrowser {    
    /**
     *
     * This will open the URL using DDE Commands
     * to a browser that understands DDE
     *
     * @arg String the Browser to use
     * @arg The URL
     */
    public native void DDELoadURL(String browser, String url);
    
    static {
        // The underlying DLL must be loaded in order to get to the methods...
        System.loadLibrary("ksddebrowser");
    }

    /**
     * Matches by substring ignoring case, so any path containing "netscape" or "iexplore" passes.
     * A null browser throws NullPointerException.
     */
    public static boolean isValidBrowser(String browser) {
        if ((browser.toLowerCase().indexOf("netscape") == -1) && (browser.toLowerCase().indexOf("iexplore") == -1))
            return false;
        else
            return true;
    }
}
