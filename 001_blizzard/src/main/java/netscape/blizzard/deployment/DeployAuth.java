/*
 * Caches deployment server settings from the Registry in static tables keyed by server name: user
 * id, encrypted password, server kind and port. initUids loads all four tables once and creates
 * the native GX object used to encrypt and decrypt passwords; the other methods read the tables
 * directly, so it must run before them. logon and httpAuth both fill the caller's buffers through
 * credentials and then keep its result only for their own server kind. addServer encrypts, caches
 * and registers a new server; remServer deregisters it and drops it from the cache.
 */
package netscape.blizzard.deployment;

import com.kivasoft.util.GX;
import com.kivasoft.util.GXnative;

import java.util.Enumeration;

import netscape.blizzard.util.Constants;
import netscape.blizzard.util.DHashtable;
import netscape.blizzard.util.Diagnostics;
import netscape.blizzard.util.Registry;
import netscape.naf.util.Localize;

/**
 * Authentication information for servers
 *
 */
public class DeployAuth {
    private static boolean s_debug = Diagnostics.isEnabled(DeployAuth.class);
    private static DHashtable uids = null;
    private static DHashtable pwds = null;
    private static DHashtable svrKinds = null;
    private static DHashtable svrPorts = null;
    public static boolean isTTY;

    // gx gives us enDEcryption
    private static GX the_GX = null;

    public static void initUids() {
        // Only uids is tested because the four tables and the GX object are always created
        // together below.
        if (uids != null) return; // Same for u pw s

        if (s_debug) System.out.println("DeployAuth.initUids");

        uids = new DHashtable();
        pwds = new DHashtable();
        svrKinds = new DHashtable();
        svrPorts = new DHashtable();

        // The Registry fills the four empty tables passed to it.
        Registry.getServerUIDs(uids, pwds, svrKinds, svrPorts);
        the_GX = new GXnative();
    }
    public static Enumeration getServers() {
        // Return an enumeration of svr names that have uids registered
        initUids();
        return svrKinds.keys();
    }

    public static String getServerUID(String svr) {
        if (s_debug) System.out.println("DeployAuth.getServerUID: " + svr + " " + uids);
        Object obj = uids.get(svr);
        // A missing or non-String entry yields an empty string, never null.
        if ((obj == null) || !(obj instanceof String)) {
            return "";
        }
    
        return (String) obj;
    }

    public static String getServerKind(String svr) {
        // Return kind of svr: "HTTP", "NAS_AND_WEB", "NAS_WEBLESS"
        // Default to "NAS_AND_WEB"
        if (s_debug) System.out.println("DeployAuth.getServerKind: " + svr + " " + svrKinds);

        Object obj = svrKinds.get(svr);
        if ((obj == null) || !(obj instanceof String)) {
            // A server with no stored kind counts as NAS_AND_WEB.
            return IDeployCallback.SERVER_NAS_WITH_HTTP;
        }
    
        return (String) obj;
    }

    public static int getServerPort(String svr) {
        // Return port of svr, default to 10817
        Object obj = svrPorts.get(svr);
        if (s_debug) System.out.println("DeployAuth.getServerPort: " + svr + ":" + obj +":" + svrPorts);

        if ((obj == null) || !(obj instanceof Integer)) {
            // A missing or non-Integer entry falls back to the KES default port.
            return Constants.KES_DEFAULT_PORT;
        }
    
        return ((Integer) obj).intValue();
    }

    /**
     * Returns false for an HTTP-only server even when credentials succeed, so such servers are
     * handled by httpAuth instead.
     */
    public static boolean logon(String svr, StringBuffer uid, StringBuffer pwd) {
        StringBuffer kind = new StringBuffer(10);
        boolean rval = credentials(svr, uid, pwd, kind);
        if ((new String(kind)).equals(IDeployCallback.SERVER_HTTP_ONLY))
            return false;
        else 
            return rval;
    }
    
    public static boolean httpAuth(String svr, StringBuffer uid, StringBuffer pwd) {
        StringBuffer kind = new StringBuffer(10);
        boolean rval = credentials(svr, uid, pwd, kind);
        if ((new String(kind)).equals(IDeployCallback.SERVER_HTTP_ONLY))
            return rval;
        else 
            return false;
    }

    private static boolean credentials(String svr, StringBuffer uid, StringBuffer pwd, StringBuffer kind) {
        String svrKind = null;

        // Return the UID and password for svr
        svrKind = (String) svrKinds.get(svr);

        // A missing or empty kind counts as NAS_AND_WEB, and the result is appended to the
        // caller's kind buffer.
        if (svrKind == null || svrKind.length() == 0)
            svrKind = IDeployCallback.SERVER_NAS_WITH_HTTP;
        kind.append(svrKind);

        boolean isHttp = kind.toString().equals(IDeployCallback.SERVER_HTTP_ONLY);
        
        // Get UID first
        String sUid = (String) uids.get(svr);
        // A null entry clears the buffer, but an empty stored string leaves it unchanged, so a
        // user id the caller already put there is kept; the password below follows the same rule.
        if (sUid == null) {
            uid.setLength(0);
        } else if (sUid.length() > 0) {
            uid.setLength(0);
            uid.append(sUid);
        }

        if (uid.length() > 0)
        {
            // We have a uid, next check for a corresponding password
            String sPwd = (String) pwds.get(svr);
            if (sPwd == null) {
                pwd.setLength(0);
            } else if (sPwd.length() > 0) {
                pwd.setLength(0);
                // Passwords are stored encrypted and are decrypted only when handed back.
                pwd.append(the_GX.nativeGXDecrypt2(sPwd));
            }
        }
        else if (!isHttp)
        {
            // No uid registered for this server
            askToReg(Localize.formatString("deploy", "errNoUser4Svr", svr));
            // Only non-HTTP servers without a user id get the register prompt and false; an HTTP
            // server with no user id still returns true.
            return false;
        }
        
        return true;
    }

    public static void askToReg(String s) {
        // Ask the user to register svr & uid & passwd
        if (isTTY) {
            // The prompt is printed only in TTY mode; otherwise nothing is shown.
            System.out.println(s);
        }
    }
    
    public static void addServer(String svr, String uid, String pwd, String kind) {
        // register the info so we don't keep asking
        
        boolean isHttp = kind.equals(IDeployCallback.SERVER_HTTP_ONLY);

        // default port
        int port = isHttp ? Constants.HTTP_DEFAULT_PORT : Constants.KES_DEFAULT_PORT;

        // check if the server name includes a port, and parse it out
        int colonIndex = svr.indexOf(":");
        if(colonIndex != -1) {
            // For "host:9010" the port becomes 9010, and the key stays "host:9010"; a non-numeric
            // suffix makes parseInt throw.
            port = Integer.parseInt(svr.substring(colonIndex+1).trim());

            // A non-HTTP port of 1024 or below, or above MAX_PORT, reverts to the KES default;
            // HTTP ports are kept as given.
            if (!isHttp && (port <= 1024 || port > Constants.MAX_PORT)) {
                port = Constants.KES_DEFAULT_PORT;
            }
        }


        if (s_debug) System.out.println("DeployAuth.addServer: " + svr + port + uid + kind);

        uids.put(svr, uid);

        // The encrypted form is what is cached and registered, matching what initUids loads.
        String encPwd = the_GX.nativeGXCrypt2(pwd);
        pwds.put(svr, encPwd);

        svrKinds.put(svr, kind);

        svrPorts.put(svr, new Integer(port));
    
        Registry.registerServer(svr, port, uid, encPwd, kind);
    }

    public static void remServer(String svr) {
        Registry.deregisterServer(svr);

        uids.remove(svr);
        pwds.remove(svr);
        svrKinds.remove(svr);
    }

}
