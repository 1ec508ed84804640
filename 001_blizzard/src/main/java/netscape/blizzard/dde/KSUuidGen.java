package netscape.blizzard.dde;

/**
 * Loads the same native library as KSDdeBrowser.
 */
public class KSUuidGen {
 
    public native String createUuid();
    
    static {
        // The underlying DLL must be loaded in order to get to the methods...
        System.loadLibrary("ksddebrowser");
    }
}
