package netscape.blizzard.deployment.model;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import netscape.blizzard.IResource;
import netscape.blizzard.deployment.DeploymentException;
import netscape.blizzard.deployment.IDeploy;
import netscape.blizzard.deployment.IDeployCallback;
import netscape.blizzard.util.Constants;
import netscape.blizzard.util.Diagnostics;
import netscape.blizzard.util.OS;
import netscape.blizzard.util.Registry;
import netscape.blizzard.util.RootPaths;
import netscape.blizzard.util.StandardPath;
import netscape.blizzard.util.server.RPC;
import netscape.blizzard.util.server.RPCPacket;
import netscape.naf.util.FastVector;
import netscape.naf.util.Localize;

/**
 * Implements the client end of the RPC protocol used to deploy JARs to remote
 * servers and to download files from them.
 * <br><br>
 * <a name="caller">Instructions for the Caller:</a>
 * <br><br>
 * The calls block until the server answers or the timeout expires.  Status is
 * reported through the IDeployCallback.  The callback methods should not block, or
 * deployment progress will become lumpy.
 *
 * @see BaseContent
 */
public class DeployEngine implements IDeploy
{
    // JAR utilities
    private static final int PATH_SRC  = 0;
    private static final int PATH_DEST = 1;

    protected static String[] NAMES_FOR_TYPES = IResource.gasTypeNames;

    private static boolean s_debug = Diagnostics.isEnabled(DeployEngine.deployEngineClass != null ? DeployEngine.deployEngineClass : (DeployEngine.deployEngineClass = loadClassByName("netscape.blizzard.deployment.model.DeployEngine")));

    private static final String BLANK_STR = "";

    // platform line and file separators
    static String s_lsep = System.getProperty("line.separator"), s_fsep = File.separator;

    // States of remote files
    static final int FILE_OK                  = 0;  // file needn't be updated
    static final int FILE_OUT_OF_DATE         = 1;  // file is out of date
    static final int FILE_NOT_FOUND_LOCALLY   = 2;  // file not found locally
    static final int FILE_NOT_FOUND_REMOTELY  = 3;  // file not on remote host
    static final int FILE_DONT_CHECK          = 4;  // file isn't checked

    private static final Integer[] FILE_STATUS_CODE = {new Integer(FILE_OK), new Integer(FILE_OUT_OF_DATE), new Integer(FILE_NOT_FOUND_LOCALLY), new Integer(FILE_NOT_FOUND_REMOTELY), new Integer(FILE_DONT_CHECK)};

    private static final String [] FILE_CHECK_STATUS = { "FileUpToDate", "FileOutOfDate", "FileMissingLocal", "FileMissingRemote"
                                                       };

    private static String GXADMIN_DEPLOY_ACTION_INSTALL       = "INSTALL";
    private static String GXADMIN_DEPLOY_ACTION_UPDATE        = "UPDATE";

    protected  IDeployCallback        callback;
    private    PrintWriter            writeback;
    private    String                 remoteHome, remoteHTML;
    private    Vector                 allHTMLFiles, allHTMLFileStatus;
    private    Hashtable              _projLocales;    // locale to charset map
    private    String                 kxsPortsToRegister;
    boolean                           updateProgressBar;
    private    long                   bytesTotal, bytesSent;
    private    int                    filesTotal, filesSent;
    private    int                    hostsTotal, hostsUpdated;

    protected boolean                 deploymentCancelled = false;

    // RPC engine and the like
    String                            host;
    boolean                           _isLocalHost = false;  // is host 127.0.0.1 or localhost or 'me'
    int                               port         = -1;
    String                            _user;
    private String                    hostTimeoutMsg;

    // Timeout values, in seconds.
    static int LOGIN_TIMEOUT        = 5;
    static int FILE_TIMEOUT         = 10;
    static int FILE_RECV_TIMEOUT    = 15;          // for downloads
    static int FILE_SEND_TIMEOUT    = 5;           // for uploads
    static int FILE_REG_TIMEOUT     = 10;          // for registrations
    private static double FILE_REG_INTERVAL = 1.0; // for server's status reporting

    private static int BYTES_PER_SECOND   = 10000;  // upload rate assumed when computing send timeouts
    private static boolean extended;

    protected RPC  rpcEngine;
    RPCPacket       inPacket;
    RPCPacket       outPacket;
    long            rpcTicket;
    private boolean isLoggedOn;

    private boolean m_debug;

    private static Vector _FormsErrorsTmpls = null;  // perma list of files for FormsErrors.jar

    // list of hosts deployed to in this session that already have FEs
    private static Vector _hostsWithFE = new Vector();

    // hashtable of real jar paths to temp jars
    private static Hashtable _tmpJars = new Hashtable();

    static Class deployEngineClass;

    /**
     * Convenience method to get platform type
     */
    private static boolean speaksKASprotocol(String kind)
    {
        return (kind.startsWith("NAS_"));
    }

    /**
     * Returns whether the engine is logged on.
     */
    public boolean isLoggedOn()
    {
        return isLoggedOn;
    }

    /**
     * Constructor; extends the timeouts once per session if the registry asks for it.
     *
     */
    public DeployEngine()
    {
        inPacket  = new RPCPacket();
        m_debug   = Diagnostics.isEnabled(this);
        isLoggedOn = false;
        if (!extended)
        {
            // The "Deployment Timeout" registry value is a multiplier with a default of 1; only
            // values above 1 change anything, and the flag keeps later engines from multiplying
            // the timeouts again.
            int factor = Registry.getValInt(Registry.getSubKey(Registry.DEPLOY_KEY), "Deployment Timeout", 1);
            if (factor > 1)
                extendTimeouts(factor);
            extended = true;
        }
    }

    /**
     * Constructor
     *
     * @param callback  an interface to get user input, and show status
     */
    public DeployEngine(IDeployCallback callback)
    {
        this();
        this.callback = callback;
    }

    /**
     * Constructor which passes on to begin()
     *
     * @param host host name, optionally host:port
     * @param user user name
     * @param password password
     * @param callback  an interface to get user input, and show status
     */
    public DeployEngine(String host, String user, String password, IDeployCallback callback)
    {
        this();
        begin(host, user, password, callback);
    }

    /**
     * Begin a series of operations on the target host with a shortened login timeout.
     * This call blocks until it returns.  Return the status.
     *
     * @param host host name, optionally host:port
     * @param user user name
     * @param password password
     * @param callback  an interface to get user input, and show status
     */
    public int beginQuick(String host, String user, String password, IDeployCallback callback)
    {
        int keep = LOGIN_TIMEOUT;
        LOGIN_TIMEOUT /= 5;
        ++LOGIN_TIMEOUT;
        // Temporarily lowers the login timeout for this one call and restores it afterwards; with
        // the default of 5 seconds this gives 5 / 5 + 1 = 2 seconds, and the added 1 keeps the
        // result at least 1 even when the timeout is below 5. The value is static, so other
        // engines logging on at the same time also see the shortened timeout.
        int answer = begin(host, user, password, callback);
        LOGIN_TIMEOUT = keep;
        return answer;
    }

    /**
     * Begin a series of operations on the target host.  This call blocks until it returns.
     * Return the status.
     *
     * @param host host name, optionally host:port
     * @param user user name
     * @param password password
     * @param callback  an interface to get user input, and show status
     */
    public int begin(String host, String user, String password, IDeployCallback callback)
    {
        // An empty user name makes the callback prompt for credentials before anything is sent; a
        // null user or a null callback here throws NullPointerException.
        if (user.equals(DeployEngine.BLANK_STR))
        {
            StringBuffer userBuf, pwdBuf;
            callback.logon(host, userBuf = new StringBuffer(user), pwdBuf = new StringBuffer(password));
            user     = userBuf.toString();
            password = pwdBuf.toString();
        }

        // Default admin port.
        int p = Constants.KES_DEFAULT_PORT;
        // A port given as host:port replaces the default 10817; a port outside 1024..65535 falls
        // back to 10817. A non-numeric port throws NumberFormatException. A colon at position 0 is
        // not treated as a separator, so the whole string stays the host name.
        int i = host.indexOf(":");
        if (i > 0)
        {
            p = Integer.parseInt(host.substring(i + 1).trim());
            if (p < Constants.MIN_USER_PORT || p > Constants.MAX_PORT)
                p = Constants.KES_DEFAULT_PORT;
            host = host.substring(0, i).trim();
        }
        if (s_debug)
            System.out.println("DeployEngine.begin: " + host + port + p + user);

        /*
           If we're not logged on to the designated admin port of this host in this engine instance,
               discard the current RPC engine, if any, and start over
           If we're logged on in this engine instance,
               if it is to the designated admin port of this host as the same user,
                     and we haven't lost our ticket,
                   then we're done
               else
                   drop the ticket and the user, and log on again
        */
        if (rpcEngine != null)
        {
            // The existing RPC engine is reused only for the same host and port; any other target
            // disconnects it and clears the ticket so that stale credentials are never sent to a
            // different server.
            if (!(host.equals(rpcEngine.m_host) && p == rpcEngine.m_port))
            {
                // disconnect, remove it, see if a new one gets made.
                rpcEngine.Disconnect();
                rpcEngine = null;
                inPacket.setTicket(0);
                rpcTicket  = 0;
                this.host  = null;
                port       = -1;
            }
            else if (isLoggedOn && user.equals(_user) && rpcTicket != 0) // ok as is
            {
                tellCaller(Localize.formatString("deploy", "msgAlreadyLoggedOn", this.host));
                _isLocalHost = rpcEngine.isLocalHost();
                return IDeploy.LOGON_OK;          // ok
            }
            else
            {
                rpcTicket = 0;
                _user = null;
            }
        }
        if (rpcEngine == null)
        {
            rpcEngine = new RPC(host, p);
            if (s_debug) System.out.println("DeployEngine.begin: started an RPC engine.");
        }
        _isLocalHost = rpcEngine.isLocalHost();
        isLoggedOn   = false;

        int retries;
        // This tests the port of the previous session (the field), not the newly parsed p, so the
        // message names the port only when an earlier session used a non-default one.
        String loggingOn = (port == -1 || port == Constants.KES_DEFAULT_PORT?
                            Localize.formatString("deploy", "msgLoggingOnSvr", host)
                            : Localize.formatString("deploy", "msgLoggingOnSvrPort", host, String.valueOf(port)));
        retries = 3;
        tellCaller(loggingOn);
        StringBuffer userBuf, pwdBuf;
        // Sends login message 10 with the user and password. A null reply means the host did not
        // answer at all, and that ends the attempt immediately with status 3 and no retry.
        do
        {
            if (s_debug) System.out.println("DeployEngine.begin: " + host + p + user);
            inPacket.resetInputArgs();
            inPacket.setMessageType(10);           // login
            inPacket.appendInputArgument(user);
            inPacket.appendInputArgument(password);
            outPacket = rpcEngine.executeRPC(inPacket, LOGIN_TIMEOUT);
            if (outPacket == null)
            {
                // No reply from server - probably the wrong machine name
                String noConnect = Localize.formatString("deploy", "msgNoConnectTo", host);
                tellCaller(noConnect);
                rpcTicket = 0;
                return 3;          // can't connect
            }
        }
        // login failed; give 'em up to 3 more tries: user can cancel.
        while (outPacket.getCmdStatus() == RPCPacket.GXADMIN_CALL_STATUS_ERROR
                   && retries-- > 0 && callback != null
                   && callback.logon(p == Constants.KES_DEFAULT_PORT ? host : host + ":" + p, userBuf = new StringBuffer(user), pwdBuf = new StringBuffer(password))
                   && (user = userBuf.toString()).length() > 0
                   && (password = pwdBuf.toString()).length() > 0
                   );
        // Return codes: 0 logged on, 2 invalid logon, 3 no connection or malformed reply.
        // deployJARsToHosts checks specifically for 2.
        if (outPacket.getCmdStatus() == RPCPacket.GXADMIN_CALL_STATUS_ERROR)
        {
            // Invalid logon
            String failedLogin = Localize.formatString("deploy", "msgInvalLogon", host, String.valueOf(p));
            tellCaller(failedLogin);
            return IDeploy.LOGON_INVALID_UID_OR_PW;              // invalid logon
        }
        else // should be ok; arrays may bomb ArrayIndexOutOfBoundsException
        {
            try
            {
                // The ticket is the first long in the reply. A reply that is too short surfaces as
                // ArrayIndexOutOfBoundsException and is treated as "can't connect".
                rpcTicket = outPacket.getLong();
                inPacket.setTicket(rpcTicket);
                this.host = host;
                port      = p;
                _user     = user;
                isLoggedOn = true;
                hostTimeoutMsg = Localize.formatString("deploy", "HostTimeout", this.host);
                if (this.callback != null)
                    this.callback.deploymentStatus(Localize.formatString("deploy", "LoggedOn", this.host));
                return IDeploy.LOGON_OK;          // ok
            }
            catch (ArrayIndexOutOfBoundsException e)
            {
                if (s_debug) System.out.println("DeployEngine.begin: *** Invalid return buffer size ***");
                return 3;          // can't connect
            }
        }
    }

    /**
     * Logs off when the engine is garbage collected. done() returns early when there is no engine
     * or no login, so calling it again after an explicit done() does nothing further.
     */
    public void finalize()
    {
        done();
    }

    /**
     * Disconnect from the host and clear all the default values.
     */
    public void done()
    {
        // The disconnect status is reported before the early returns, so it is shown even when no
        // logoff message is sent.
        if (callback != null && host != null)
        {
            callback.deploymentStatus(Localize.formatString("deploy", "msgDisconnectFrom", host));
            callback.endProgress();
        }
        if (rpcEngine == null)
        {
            return;
        }
        if (!isLoggedOn)   // not logged on
        {
            return;
        }
        if (m_debug) System.out.println("DeployEngine.done with " + host);
        inPacket.resetInputArgs();
        inPacket.setMessageType(20);               // logoff
        // The logoff reply is not checked; the local state is cleared either way.
        outPacket = rpcEngine.executeRPC(inPacket, LOGIN_TIMEOUT);

        clearRPC();
    }

    /**
     * Clear-all from done()
     */
    private void clearRPC()
    {
        // This also drops the callback. Callers that keep working after done() must set the
        // callback again, as deployJARsToHosts does.
        rpcTicket              = 0;
        isLoggedOn             = false;
        callback               = null;
        rpcEngine                 = null;
        host                   = null;
        _isLocalHost           = false;
        port                   = -1;
        _user                  = null;
        inPacket               = new RPCPacket();
        outPacket              = null;
    }

    /**
     * Extends the timeouts on socket, registering, and downloading.
     *
     * @param factor    mulitiplies each time out by this multiple.
     */
    public static void extendTimeouts(int factor)
    {
        if (s_debug)
            System.out.println("*-*-*-DeployEngine.extendTimeouts: " + factor);
        // Every timeout is scaled by the factor and the assumed upload rate is divided by it. For
        // example, a factor of 3 turns the 5 s login timeout into 15 s and 10000 B/s into 3333
        // B/s, so the send allowance grows as well. These are static fields, so the change lasts
        // for the whole process; the constructor applies it only once per process.
        LOGIN_TIMEOUT        *= factor;
        FILE_TIMEOUT         *= factor;
        FILE_RECV_TIMEOUT    *= factor;
        FILE_SEND_TIMEOUT    *= factor;
        FILE_REG_TIMEOUT     *= factor;
        FILE_REG_INTERVAL    *= factor;
        BYTES_PER_SECOND     /= factor;
    }

    /**
     * Download a file from the remote host.  If the file already exists, overwrite it.
     * Create any necessary directory structure.
     *
     * @param localPath path to the local file
     * @param remotePath path to the remote file
     */
    public boolean downloadFile(String localPath, String remotePath) throws DeploymentException
    {
        try
        {
            rpc_get_file(localPath, remotePath, false);
            if (callback != null)
                callback.deploymentStatus(localPath + " <= " + remotePath);
            return true;
        }
        catch (DeploymentException dexc)
        {
            tellCaller(Localize.formatString("deploy", "msgDownloadErr", remotePath, dexc.getMessage()), false);
            throw dexc;
        }
    }

    /**
     * Deploys jars to a set of hosts.  The Engine connects to the target hosts one after the other.
     * While it is connected to each host, it sends every JAR in the list and asks the server to
     * install or update it, waiting until the server reports that the action is complete.
     * Bytes/files sent counters are updated for each deployed JAR.
     *
     * @param jars   vector of JAR files to deploy.  The JARs are assumed to be deployable.
     * @param hosts  vector of servers to receive deployment, as host or host:port.
     *               Duplicate servers are removed from this vector.
     * @param user   user for each host
     * @param password user's password
     * @param incrementalDeployment if true, the JARs are updated, else installed.
     * @param callback IDeployCallback interface.
     */
    public void deployJARsToHosts(Vector jars, Vector hosts,
                                  String user, String password,
                                  IDeployCallback callback, boolean incrementalDeployment)
            throws DeploymentException
    {
        // Simplifies exceptional exit.
        IDeployCallback oldCallback = this.callback;
        // The previous callback is saved so that every exit path, including the exception path,
        // can restore it.
        this.callback = callback;

        String jar, jarOnHost, abcdAddress;

        // get JARs' root names
        FastVector
                jarFiles       = new FastVector(),      jarFileNames = new FastVector();
        bytesTotal = 0;
        Enumeration jarNames   = jars.elements();
        while (jarNames.hasMoreElements())
        {
            File f;
            // Every JAR is mapped to a path relative to the server's JAR root. Files under the
            // home directory keep their path below home; any other Windows path loses its drive
            // letter and the following separator, for example "C:/a/b.jar" becomes "a/b.jar". On
            // Windows a one-character name makes charAt(1) throw.
            jarOnHost = jar = (String) jarNames.nextElement();
            jarFiles.addElement(f = new File(RootPaths.toLocalPath(jar)));
            bytesTotal += f.length();
            if (m_debug) System.out.println("DeployEngine.deployJARsToHosts: jar is " + jar);
            jar = StandardPath.getLastStandardPathComponent(jar);
            if (f.isAbsolute() && RootPaths.isInHomeDir(jar))
                jarOnHost = RootPaths.truncateHomePath(jar);   // path below home directory
            else
            {
                if (OS.isWindows() && jar.charAt(1) == ':')  // strip off initial drive letter
                    jarOnHost = jar.substring(3);
                else
                    jarOnHost = jar;
            }
            if (m_debug) System.out.println("DeployEngine.deployJARsToHosts: rjar is " + jarOnHost);
            jarFileNames.addElement(jarOnHost);
        }

        // For each server: login, send JARs, deploy them, handle errors
        Enumeration hostEnum = ((Vector) hosts.clone()).elements();   // hosts may shrink while iterating
        Enumeration jarEnum;                           // to iterate through each JAR name
        Enumeration jarPathEnum;                       // to iterate through each JAR file
        String hostName, jarName, serverPort;
        File f;
        FastVector
                servers = new FastVector(); // to prevent deploying to same server multiple times
        deploymentCancelled = false;
        while (hostEnum.hasMoreElements() && !deploymentCancelled)
        {
            // open a connection to server
            hostName   = (String) hostEnum.nextElement();
            // Hosts whose server kind does not start with "NAS_" are skipped silently.
            if (!speaksKASprotocol(this.callback.getServerKind(hostName)))
            {
                continue;
            }
            // Only an invalid logon (2) gets another interactive attempt; a failed connection (3)
            // goes straight to the not-logged-on handling below.
            if (begin(hostName, user, password, this.callback) == IDeploy.LOGON_INVALID_UID_OR_PW)    // invalid logon
            {
                try
                {
                    tryToLogon(this.callback);
                }
                catch (DeploymentException dexc)
                {
                    isLoggedOn = false;
                }
            }
            if (!isLoggedOn)
            {
                // The user chooses whether to skip this host and continue (true) or to stop the
                // whole deployment (false).
                if (tellCaller(Localize.formatString("deploy", "msgNoLogonTo", hostName), true))
                {
                    tellCaller(Localize.formatString("deploy", "msgSkipping", hostName));
                    continue;
                }
                else
                {
                    break;     // drat.
                }
            }
            // Duplicates are detected by the server's numeric address plus port, so different
            // names for the same machine are deployed to only once.
            abcdAddress = rpcEngine.getABCDAddress();  // hostName may be sloppy
            serverPort = abcdAddress + ":" + port;
            if (s_debug) System.out.println("DeployEngine.deployJARsToHosts: " + host + " => " + serverPort);

            if (servers.contains(serverPort)) // duplicate
            {
                tellCaller(Localize.formatString("deploy", "msgSkipDupSvr", hostName));
                hosts.removeElement(hostName);
                done();
                this.callback = callback;     // done() clears the callback
                continue;
            }
            else
                servers.addElement(serverPort);
            long bytesBefore = bytesSent;   // progress of this host's session, closed by done()
            int filesBefore = filesSent;
            updateProgressBar = callback.startProgress(bytesTotal, jarFiles.size());

            // The JAR root is fetched from each server, and every JAR path is built by appending
            // to it. rpc_get_JAR_path guarantees a trailing slash.
            String remoteRootDir = rpc_get_JAR_path();
            send_FE_tmpls(remoteRootDir);  // add/skip
            jarPathEnum = jarFiles.elements();
            jarEnum     = jarFileNames.elements();
            while (jarPathEnum.hasMoreElements() && !deploymentCancelled)
            {
                // jarFiles and jarFileNames were filled in the same order, so the two enumerations
                // stay in step.
                f = (File) jarPathEnum.nextElement(); // used to get bytes in JAR from file itself
                long bytesInJar = f.length();
                jarName = (String) jarEnum.nextElement();
                try
                {
                    jarOnHost = new StringBuffer(remoteRootDir).append(RootPaths.toStandardPath(jarName)).toString();
                    rpc_send_jar(f, jarOnHost); // skipped if local and the same file
                    rpc_deploy_cmd(jarOnHost, (incrementalDeployment ? GXADMIN_DEPLOY_ACTION_UPDATE : GXADMIN_DEPLOY_ACTION_INSTALL));
                    // The counters grow only after both the send and the deploy command succeed.
                    ++filesSent;
                    bytesSent += bytesInJar;
                    if (updateProgressBar)
                        callback.updateProgress(bytesSent - bytesBefore, filesSent - filesBefore);
                }
                catch (DeploymentException dexc)
                {
                    dexc.printStackTrace();
                    this.callback = oldCallback;
                    throw dexc;
                }
            }
            // Logs off after every host, so each host gets its own session.
            done();
            this.callback = callback;     // done() clears the callback
        }
        if (deploymentCancelled)
        {
            deploymentHalted(bytesSent, filesSent);
        }
        this.callback = oldCallback;
    }

    /**
     * @param host          host to which to connect.
     * @param jarName       the last path component of the jar to download
     */
    public void downloadJARFromHost(String host, String remoteJARPath, String jarName, String localPath, IDeployCallback callback)
            throws DeploymentException
    {
        System.out.println("DeployEngine.downloadJARFromHost not implemented");
    }

    /**
     * Returns the Vector of JAR paths that are registered on the server.
     */
    public Vector getJARLocations(IDeployCallback callback)
            throws DeploymentException
    {
        if (callback == null)
            callback = this.callback;
        tryToLogon(callback);
        inPacket.resetInputArgs();
        inPacket.setTicket(rpcTicket);
        inPacket.setMessageType(300);              // get registered JARs
        // Message 300 lists the registered JARs. A status of 1 discards whatever was read and
        // reports the last string received, or the packet's status string if none was received.
        outPacket = rpcEngine.executeRPC(inPacket, LOGIN_TIMEOUT);
        if (outPacket == null)
            throw new DeploymentException(hostTimeoutMsg);

        int cmdStatus = outPacket.getCmdStatus();
        String jar = null;
        String lastJar = null;
        Vector jars = new Vector();

        // The reply is a list of strings ending with a null or empty string.
        while (true)
        {
            jar = outPacket.getString();
            if (m_debug) System.out.println("\t" + jar);
            if (jar == null || jar.length() == 0)
                break;
            jars.addElement(jar);
            lastJar = jar;
        }
        if (cmdStatus == RPCPacket.GXADMIN_CALL_STATUS_ERROR)
        {
            jars = new Vector();                    // roll back
            if (lastJar == null)
                lastJar = outPacket.getStatusString();
            throw new DeploymentException(Localize.getString("deploy", "msgCmdSendErr") + lastJar);
        }
        else
        {
            return jars;
        }
    }


    /**
     * <a name="cancel-deployment">Cancelling deployment.</a>
     * <p>
     * Marks the deployment as cancelled; the deployment loops stop before the next file or host
     * and report the bytes and files sent so far.
     */
    public void haltDeployment()
    {
        if (s_debug)
            System.out.println("DeployEngine.haltDeployment");
        // Only sets the flag; work already in progress, such as an RPC or a server poll, runs to
        // completion first.
        deploymentCancelled = true;
    }

    public boolean isDeploymentCancelled()
    {
        return deploymentCancelled;
    }

    /**
     * Checks the local files to make sure that they exist and are readable.
     *
     * @return true if all files are there
     * @param files vector of file paths.
     *               Entries may be a File object that's already set up.
     * @param statusCodes receives an integer file-status code per file
     * @param remoteRoot name of the resource being checked (used in messages)
     * @param localRoot directory that relative paths are resolved against
     */
    private boolean checkLocalFiles(Vector files, Vector statusCodes, String remoteRoot, String localRoot)
    {
         Object            o;
         String            s;
         int               ndx, len, fileStatus;
         boolean           allThere;
         File              f;
         allThere = true;

         // statusCodes gets one entry per file, in the same order as files.
         statusCodes.ensureCapacity(len = files.size());

         tellCaller(Localize.formatString("deploy", "msgCheckingLocal", remoteRoot, localRoot));

         for (ndx = 0; ndx < len; ++ndx)
         {
             o = files.elementAt(ndx);
             s = null;
             f = null;

             // Relative string paths are resolved against localRoot. Entries that are neither a
             // String nor a File leave f null, and f.exists() then throws NullPointerException.
             if (o instanceof String)
             {
                s = (String) o;
                f = new File(s);
                if (!f.isAbsolute())   // new file name points within home root
                {
                    // try to get it from the authoring location
                    f = new File(localRoot, RootPaths.toLocalPath(s));
                }
             }
             if (o instanceof File)
             {
                 f = (File) o;
                 s = f.getAbsolutePath();
             }
             if (f.exists() && f.isFile() && f.canRead())
             {
                 fileStatus = FILE_OK;
             }
             else
             {
                 if (s_debug) System.out.println("DeployEngine.checkLocalFiles: Could not find file: " + f);
                 fileStatus = FILE_NOT_FOUND_LOCALLY;
                 allThere = false;
                      System.err.println("\nCould not find " + s + " " + f);
                 tellCaller("  " + Localize.formatString("deploy", FILE_CHECK_STATUS[fileStatus], s));
             }
             // Codes are shared Integer instances indexed by the FILE_ constants, so the constants
             // must stay 0..4 and in step with both arrays.
             statusCodes.addElement(FILE_STATUS_CODE[fileStatus]);
         }
         return allThere;
    }

    /***
     * Asks the callback for a logon if not logged on yet.
     * Throws DeploymentException if still not logged on.
     */
    private void tryToLogon(IDeployCallback callback) throws DeploymentException
    {
        if (isLoggedOn)
            return;

        if (s_debug) System.out.println("DeployEngine trying to logon to " + host);
        if (callback != null)
        {
            // The host keeps its port suffix, as the server is registered. Nothing is attempted if
            // no host was ever set.
            String host = this.host;
            if (port > 0 && port != Constants.KES_DEFAULT_PORT)
                host += ":" + String.valueOf(port);
            StringBuffer
                    user = new StringBuffer(BLANK_STR), password = new StringBuffer("");
            if (callback != null && this.host != null)
            {
                if (callback.logon(host, user, password))
                {
                    begin(host, user.toString(), password.toString(), callback);
                }
            }
        }
        if (!isLoggedOn)
            throw new DeploymentException(Localize.getString("deploy", "NotLoggedIn"));
    }

    /*************
     * rpc commands
     *************/

    /**
     * Retrieves the KESID from the server.
     */
    private long rpc_get_KESID() throws DeploymentException
    {
        inPacket.resetInputArgs();
        inPacket.setTicket(rpcTicket);
        inPacket.setMessageType(30);               // identify client
        // Message 30 returns the id only when the status is 0 and the leading short is positive;
        // every other case yields -1.
        inPacket.appendInputArgument((byte) 0x14);

        outPacket = rpcEngine.executeRPC(inPacket, LOGIN_TIMEOUT);
        if (outPacket == null)
            throw new DeploymentException(hostTimeoutMsg);

        if (outPacket.getCmdStatus() == RPCPacket.GXADMIN_CALL_STATUS_OK)
        {
            if (outPacket.getShort() > 0)
                return outPacket.getLong();
        }
        else
        {
            if (s_debug) System.out.println("DeployEngine.rpc_get_KESID: " + outPacket.getString());
        }
        return -1;
    }

    /**
     * Reports back message to both the log file and the deployment window, depending on whichever is non-null.
     */
    private void tellCaller(String msg)
    {
        if (callback != null)
            callback.deploymentStatus(msg);
        if (writeback != null)
            writeback.println(msg);
        if (s_debug) System.out.println("DeployEngine says " + msg);
    }

    /**
     * Without a callback this returns true, which callers read as "continue".
     */
    private boolean tellCaller(String msg, boolean select)
    {
        boolean retval = true;
        if (callback != null)
            retval = callback.deploymentStatus(msg, select);
        if (writeback != null)
            writeback.println(msg);
        if (s_debug) System.out.println("DeployEngine sez " + msg);
        return retval;
    }


    /**
     * Downloads a remote file into the local path, creating the parent directories if needed.
     * If doHTTP is set, the charset for the local path is passed along to the server.
     */
    private void rpc_get_file(String localPath, String remotePath, boolean doHTTP) throws DeploymentException
    {
        if (s_debug) System.out.println("DeployEngine.rpc_get_file: " + localPath + " <= " + remotePath);

        inPacket.resetInputArgs();
        inPacket.setTicket(rpcTicket);
        if (doHTTP)
        {
            // Message 226 also sends the charset that charConv derives from the local path;
            // message 221 is the plain file download.
            inPacket.setMessageType(226);
            inPacket.appendInputArgument(remotePath);
            inPacket.appendInputArgument(charConv(localPath));
        }
        else
        {
            inPacket.setMessageType(221);          // get file
            inPacket.appendInputArgument(remotePath);
        }
        outPacket = rpcEngine.executeRPC(inPacket, FILE_RECV_TIMEOUT);
        if (outPacket == null)
            throw new DeploymentException(hostTimeoutMsg);
        if (outPacket.getCmdStatus() == RPCPacket.GXADMIN_CALL_STATUS_ERROR)
            throw new DeploymentException(Localize.getString("deploy", "msgFileGetErr") + outPacket.getStatusString());

        int size;
        // A size of -1 means the server had no bytes for this path.
        if ((size = outPacket.getInt()) == -1)
        {
            if (s_debug) System.out.println("DeployEngine.rpc_get_file: no bytes from " + remotePath);
            throw new DeploymentException(Localize.formatString("deploy", "msgNoBytes", remotePath));
        }
        if (s_debug) System.out.println("DeployEngine.rpc_get_file: bytes " + size);
        try
        {
            localPath = RootPaths.toLocalPath(localPath);
            File isAFile = new File(localPath);
            // getParent() is null for a path without a directory, and new File(null) then throws
            // NullPointerException.
            String parentDir = isAFile.getParent();
            File mkDir = new File(parentDir);
            if (!mkDir.exists())
            {
                if (s_debug) System.out.println("DeployEngine.rpc_get_file: creating " + parentDir);
                mkDir.mkdirs();
            }
            if (isAFile.exists() && !isAFile.canWrite())
            {
                String m = "Deployment cannot write " + localPath;
                if (s_debug) System.out.println("DeployEngine.rpc_get_file: " + m);
            }
            FileOutputStream writeAFile = new FileOutputStream(isAFile);
            outPacket.writeBytes(size, writeAFile);
            if (s_debug) System.out.println("DeployEngine.rpc_get_file: Wrote " + localPath);
            writeAFile.close();
        }
        catch (IOException e)
        {
            if (s_debug) System.out.println("DeployEngine.rpc_get_file: " + e.getMessage());
            throw new DeploymentException(Localize.getString("deploy", "msgWriteFileErr") + e.getMessage());
        }
    }

    /**
     * Looks up the charset for a locale dependent file.
     *
     * @param fileName path whose parent directory names the locale
     *
     *     THIS IS NOT CURRENTLY SUPPORTED AND ONLY EXISTS AS A PLACEHOLDER
     */
    private String charConv(String fileName) throws DeploymentException
    {
        // Every path that does not reach a charset lookup returns the line separator.
        if (!Registry.isNLS())
        {
            return s_lsep;
        }
        // terminology: end is postion at end of name; start is position at beginning;
        // (start+1) is position after slash,
        // (end-1) is position before slash.

        int ndx1    = fileName.lastIndexOf('/'),
            ndx2;
        if (ndx1 == -1)
        {
            return s_lsep;
        }
        // The locale is the name of the file's parent directory, for example "x/ja/f.html" yields
        // "ja".
        ndx2 = fileName.lastIndexOf('/', ndx1 - 1);
        if (ndx2 == ndx1)
        {
            System.out.println("-- ndx1 == ndx2");
        }
        String project = "FIXME",
               loc     = fileName.substring(ndx2 + 1, ndx1),  // locale specified
               charSet;
        if (_projLocales == null)
        {
        }
        else
        {
            charSet = (String) _projLocales.get(loc);
            // An unknown locale falls back to the project's default locale; having no default, or
            // no charset for it, is an error.
            if (charSet == null)      // locale unknown to project
            {
                loc = Registry.getProjectDftLocale(project);
                if (loc == null)
                {
                    throw new DeploymentException(Localize.formatString("deploy",
                                                                        "errNoDefaultLocale", project));
                }
                charSet = (String) _projLocales.get(loc);
            }
            if (charSet == null)
            {
                throw new DeploymentException(Localize.formatString("deploy",
                                                                    "errNoCharset4Locale", loc, project));
            }
            if ("DefaultPlatform".equals(charSet))
            {
                return Registry.getPlatformCharset();
            }
        }
        return s_lsep;
    }

    /**
     * @return is the remote path, with backslashes (or otherwise) converted to standard separator
     */
    private String rpc_get_JAR_path() throws DeploymentException
    {
        if (s_debug) System.out.println("DeployEngine.rpc_get_JAR_path");

        inPacket.resetInputArgs();
        inPacket.setTicket(rpcTicket);
        inPacket.setMessageType(280);              // get JAR path
        outPacket = rpcEngine.executeRPC(inPacket, LOGIN_TIMEOUT);
        if (outPacket == null)
            throw new DeploymentException(hostTimeoutMsg);
        if (outPacket.getCmdStatus() == RPCPacket.GXADMIN_CALL_STATUS_ERROR)
            throw new DeploymentException(Localize.getString("deploy", "msgJarPathErr") + outPacket.getStatusString());
        String s = outPacket.getString();
        if (m_debug) System.out.println("DeployEngine.rpc_get_JAR_path: " + s);
        s = RootPaths.toStandardPathForSure(s);
        // Ensures a trailing slash so that relative JAR paths can be appended directly.
        if (!s.endsWith("/"))
        {
            s = new StringBuffer(s).append("/").toString();
        }
        return s;
    }

    /**
     * Sends a JAR file to the remote path.  Nothing is sent if the host is local and
     * the remote path is the file itself.
     */
    private void rpc_send_jar(File f, String remotePath) throws DeploymentException
    {
        if (m_debug) System.out.println("DeployEngine.rpc_send_jar: " + f + " " + remotePath);
        // Sending is skipped only when the server runs on this machine and the target path names
        // the very same file.
        if (_isLocalHost && new File(remotePath).equals(f))
            return;

        if (m_debug) System.out.println("DeployEngine.rpc_send_jar send");
        inPacket.resetInputArgs();
        inPacket.setTicket(rpcTicket);
        inPacket.setMessageType(220);              // put file
        inPacket.appendInputArgument(remotePath);

        // read file in local filesystem
        int fileSize = 0;
        try
        {
            DataInputStream dis = new DataInputStream(new BufferedInputStream
                    (new FileInputStream(f)));
            // The whole JAR is read into memory; its size is cast to int.
            byte data[] = new byte[fileSize = (int) f.length()];
            dis.readFully(data);
            dis.close();
            inPacket.appendInputArgument(data);
        }
        catch (IOException e)
        {
            if (s_debug) System.out.println("DeployEngine.rpc_send_jar: error reading " + f);
            throw new DeploymentException(Localize.formatString("deploy", "Couldn'tReadFile", f));
        }
        // send file to server
        outPacket = rpcEngine.executeRPC(inPacket, FILE_SEND_TIMEOUT + fileSize / BYTES_PER_SECOND);
        if (outPacket == null)
            throw new DeploymentException(hostTimeoutMsg);
        if (outPacket.getCmdStatus() == RPCPacket.GXADMIN_CALL_STATUS_ERROR)
            throw new DeploymentException(Localize.getString("deploy", "msgFileSendErr") + outPacket.getStatusString());
        callback.deploymentStatus(outPacket.getString());
    }

    /**
     * Initiates an installation or deployment operation on the server.
     */
    private void rpc_deploy_cmd(String remotePath, String action) throws DeploymentException
    {
        if (s_debug) System.out.println("DeployEngine.rpc_deploy_cmd: " + remotePath + " " + action);
        inPacket.resetInputArgs();
        inPacket.setTicket(rpcTicket);
        inPacket.setMessageType(270);              // register JAR
        inPacket.appendInputArgument(remotePath);
        inPacket.appendInputArgument(action);
        // Message 270 starts the install or update; the reply's status lines are relayed until the
        // end-of-list string.
        outPacket = rpcEngine.executeRPC(inPacket, FILE_REG_TIMEOUT);
        if (outPacket == null)
            throw new DeploymentException(Localize.formatString("deploy", "DeployTimeout", host, action));

        // Check for immediate error or launch errors
        String msg = null;
        String lastMsg = null;
        int cs = outPacket.getCmdStatus();

        while (true)
        {
            msg = outPacket.getString();
            if (msg == null || msg.length() == 0)
                break;
            else
            {
                callback.deploymentStatus(Localize.formatString("deploy", "msgHostRunning", host, msg));
                lastMsg = msg;
            }
        }
        // The status lines are relayed before an error is thrown, so the user sees the server's
        // messages that explain the failure.
        if (cs == RPCPacket.GXADMIN_CALL_STATUS_ERROR)
        {
            if (lastMsg == null)
                lastMsg = "(null)";
            throw new DeploymentException(Localize.getString("deploy", "msgCmdSendErr") + lastMsg);
        }

        // Returns only after the server stops reporting an in-progress status.
        listenToServer(remotePath, action);
    }

    /**
     * Polls the server for the state of the deployment, with a growing interval, until the
     * last status message no longer starts with '1'.
    */
    private void listenToServer(String remotePath, String action)
    {
        inPacket.resetInputArgs();
        inPacket.setMessageType(310);              // status query
        inPacket.appendInputArgument(remotePath);
        inPacket.appendInputArgument(action);

        String retVal = "1";

        // The polling interval doubles each round, 1, 2, 4, 8, 16 s, and stops doubling once it
        // reaches FILE_REG_TIMEOUT (10 by default), so it settles at 16 s. There is no overall
        // time limit; polling ends only on a reply that does not start with '1', a null reply, or
        // an error status.
        int sleepInterval = 1;
        int maxSleep = FILE_REG_TIMEOUT;
        do
        {
            try
            {
                Thread.sleep(sleepInterval * 1000);   // in ms, wait for a second, 2 sec, 4 sec...
            }
            catch (InterruptedException whine)
            {}
            if (sleepInterval < maxSleep)
                sleepInterval *= 2;
            // reinit loop variable
            retVal = "z";
            // get status
            outPacket = rpcEngine.executeRPC(inPacket, LOGIN_TIMEOUT);
            // Timeouts and errors here are reported but not thrown, so a deployment can count as
            // sent even when its final state is unknown.
            if (outPacket == null)
            {
                System.err.println("DeployEngine.listenToHost: null reply");
                callback.deploymentStatus(Localize.formatString("deploy", "DeployTimeout", host, action));
                return;
            }
            if (outPacket.getCmdStatus() == RPCPacket.GXADMIN_CALL_STATUS_ERROR)
            {
                callback.deploymentStatus(Localize.formatString("deploy", "msgHostRunning", host, outPacket.getStatusString()));
                return;
            }
            String msg;
            while (true)
            {
                msg = outPacket.getString();
                if (msg == null || msg.length() == 0)
                    break;
                callback.deploymentStatus(Localize.formatString("deploy", "msgHostRunning", host, msg)
                );
                retVal = msg;
            }
        }
        while (retVal.charAt(0) == '1');
    }

    /****************************
     * HTTP protocol (unused) ***
     ****************************/

    /**
     * Get a file using HTTP (unused)
     */
    private void http_get_file(String localPath, String remotePath, boolean asText) throws DeploymentException
    {
        if (s_debug) System.out.println("DeployEngine.http_get_file: " + localPath + " <= " + remotePath);
        String prefix = "http://" + host + "/";
        try
        {
            URL aURL = new URL(prefix + remotePath);
            if (s_debug) System.out.println("DeployEngine.http_get_file: " + aURL.toExternalForm());
            URLConnection connection = aURL.openConnection();
            connection.setAllowUserInteraction(true);
            connection.connect();
            Object content = connection.getContent();
            if (s_debug) System.out.println("\tcontents: " + content);
            if (content instanceof InputStream)
            {
                if (asText)
                {
                    BufferedWriter out = new BufferedWriter(new FileWriter(localPath));
                    BufferedReader source  = new BufferedReader(new InputStreamReader((InputStream) content));
                    String line = null;
                    // read from the reader and write to the local, text file.
                    while ((line = source.readLine()) != null)
                    {
                        out.write(line);
                        out.newLine();
                    }
                    source.close();
                    out.close();
                    return;
                }
                else    // binary content
                {
                    try
                    {
                        int bytesRead = -1;
                        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(localPath));
                        BufferedInputStream source  = new BufferedInputStream((InputStream) content);
                        byte data[] = new byte[2000];
                        while ((bytesRead = source.read(data, 0, data.length)) > 0)
                            out.write(data, 0, bytesRead);
                        out.close();
                        return;
                    }
                    catch (IOException ioe)
                    {
                        tellCaller(ioe.toString(), true);
                        return;
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Put a file to server, using HTTP.
     * @param remotePath is relative to document root, with no leading slash
     *
     * @see HttpPutRequest
     */
    private void http_put_file(String localPath, String remotePath, boolean asText)
            throws DeploymentException
    {
        if (s_debug) System.out.println("DeployEngine.http_put_file: " + localPath + " => " + remotePath);
        String prefix = "http://" + host + "/";
        HttpPutRequest req;
        URL aURL;
        try
        {
            aURL = new URL(prefix + remotePath);
        }
        catch (MalformedURLException mu)
        {
            mu.printStackTrace();
            throw new DeploymentException(mu.toString());
        }
        if (s_debug) System.out.println("DeployEngine.http_put_file: " + aURL.toExternalForm());
        req = new HttpPutRequest(aURL, new File(localPath));
        StringBuffer userB = new StringBuffer(), passB = new StringBuffer();
        if (!callback.httpAuth(host, userB, passB))
            return;
        req.setUserName(new String(userB));
        req.setPassword(new String(passB));
        try
        {
            if (asText)
                req.sendText();
            else
                req.sendImage();
        }
        catch (DeploymentException dexc)
        {
            throw dexc;
        }
        catch (IOException e)
        {
            if (s_debug) System.out.println("DeployEngine.http_put_file: error reading " + localPath + " to send to " + remotePath);
            throw new DeploymentException(Localize.formatString("deploy", "Couldn'tReadFile", localPath));
        }
    }

    /****************
     * miscellaneous
     ****************/

    /**
     * Sends the given set of web files to the server using PUT command.
     *
     * @param wf vector of IContent entries to send
     */
    private void xfer_vector_of_web_files(Vector wf, IDeployCallback callback, boolean isDownload)
            throws DeploymentException
    {
        IContent   wfi;
        if (m_debug) System.out.println("DeployEngine.xfer_vector_of_web_files: " + wf + " host=" + host);
        tellCaller(Localize.formatString("deploy",
                                         isDownload ? "msgDownloading" :
                                                 "msgUploading",
                                         String.valueOf(wf.size()), "local_root", "remote_root"));

        if (m_debug) System.out.println("DeployEngine.xfer_vector_of_web_files: " + wf);
        for (int m = 0, n = wf.size(); m < n; ++m)
        {
            if (m_debug) System.out.println("DeployEngine.xfer_vector_of_web_files: " + m + " " + wf.elementAt(m).toString());
            if (deploymentCancelled)
            {
                deploymentHalted(bytesSent, filesSent);
                break;
            }
            // The progress bar is refreshed before each file, once at least one file has been
            // sent, and once more at the end.
            if (updateProgressBar && filesSent > 0)
                callback.updateProgress(bytesSent, filesSent);
            wfi = (IContent) wf.elementAt(m);

            http_put_file(wfi.getSourcePath(), wfi.getDestinationPath(), wfi.isText());

            long size2 = wfi.length();
            tellCaller(Localize.formatString("deploy",
                                             isDownload ? "msgRecv" : "msgSent",
                                             wfi.getDestinationPath(), String.valueOf(size2)));
            bytesSent += size2;
            filesSent += 1;
        }
        if (updateProgressBar)
            callback.updateProgress(bytesSent, filesSent);
    }

    /**
     * Sends reports that halted deployment.
     *
     * @param totalBytes total bytes sent, ever
     * @param totalFiles total files sent, ever
     */
    private void deploymentHalted(long totalBytes, int totalFiles)
    {
        tellCaller(Localize.formatString("deploy", "msgHalted", String.valueOf(totalBytes), String.valueOf(totalFiles)));
    }

    private void list_FE_tmpls()
    {
        // Rebuilt only when still null; the cached list then serves every host for the lifetime of
        // the process.
        _FormsErrorsTmpls = new Vector();   // replace

        File basedir = new File(RootPaths.getHomeDir(), "FormsErrors");
        if (!basedir.exists())
        {
            tellCaller(Localize.getString("deploy", "errNoFormsErrors"));
            return;
        }
        list_dir(basedir, "FormsErrors", _FormsErrorsTmpls);
    }

    /**
     * Sends the FormsErrors templates to the current host as FormsErrors.jar, unless
     * FormsErrorsTmplsNotReqd is turned on in the registry or the host already has them.
     */
    private void send_FE_tmpls(String remoteBase)
            throws DeploymentException
    {
        // A registry command switches the templates off globally; _hostsWithFE and the per-server
        // flag keep them from being sent more than once.
        if (Registry.getCommand("FormsErrorsTmplsNotReqd", 0) != 0)
            return;

        String host = port == Constants.KES_DEFAULT_PORT ? this.host : this.host + ":" + port;   // the registered name
        if (_hostsWithFE.contains(host))
            return;

        if (Registry.getServerFlag(host, "FormsErrors", 0) == 0)
        {
            if (_FormsErrorsTmpls == null)
                list_FE_tmpls();
            if (_FormsErrorsTmpls.isEmpty())
                return;
            try
            {
                send_more_files(_FormsErrorsTmpls, remoteBase + "FormsErrors.jar", "msgSendFEtmpls");
            }
            catch (DeploymentException dexc)
            {
                // The user may choose to continue after a template failure, and the host is still
                // marked as having the templates.
                if (!callback.deploymentStatus(dexc.toString(), true))
                    throw dexc;
            }
        }
        _hostsWithFE.addElement(host);

        Registry.setServerFlag(host, "FormsErrors", 1);
    }

    /**
     * Adds the plain files (not subdirectories) of basedir to result.
     */
    private void list_dir(File basedir, String relativePath,
                          Vector result)
    {
        // list() returns null if basedir cannot be read, which makes .length throw. The entries
        // are added in reverse order.
        String[] names = basedir.list();
        int size       = names.length;
        while (size-- > 0)
        {
            String s = names[size];
            File f = new File(basedir, s);
            if (f.isDirectory())
            {
                continue;
            }
            result.addElement(f);
        }
    }

    /**
     * Sends a specific set of files to a specific location, always install mode.
     */
    private void send_more_files(Vector relpaths, String remoteJARPath, String messageKey) throws DeploymentException
    {
        int size = relpaths.size();
        if (size == 0) return;
        checkLocalFiles(relpaths, new Vector(size), "NAS", RootPaths.getHomeDir());
        tellCaller(Localize.formatString("deploy", messageKey, host));
        // Each temporary JAR is built once per remote path and then reused for later hosts; it is
        // written to the current directory under its last path component.
        File jar = (File) _tmpJars.get(remoteJARPath);
        if (jar == null)
        {
            JarEditor jedit = new JarEditor();
            Enumeration files = relpaths.elements();
            while (files.hasMoreElements())
            {
                File f = (File) files.nextElement();
                BaseContent bc = new PlainContent(f);
                bc.setType("Template");
                jedit.addContentFile(bc);
            }
            remoteJARPath = RootPaths.toStandardPathForSure(remoteJARPath);
            String jarName = StandardPath.getLastStandardPathComponent(remoteJARPath);
            jar = new File(jarName);
            jedit.setJARPath(jar.getAbsolutePath());
            try
            {
                jedit.saveDXM();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            jedit.save(jar);
            _tmpJars.put(remoteJARPath, jar);
        }
        rpc_send_jar(jar, remoteJARPath);
        rpc_deploy_cmd(remoteJARPath, GXADMIN_DEPLOY_ACTION_INSTALL);
    }

    /**
     * Loads a class by name, turning ClassNotFoundException into NoClassDefFoundError.
     *
     * @param className fully qualified class name
     */
    static Class loadClassByName(String className)
    {
        Class source;
        try
        {
            // Wraps Class.forName so that it can be used in a static field initializer, which
            // cannot throw a checked exception.
            source = Class.forName(className);
        }
        catch (ClassNotFoundException noWay)
        {
            throw new NoClassDefFoundError(noWay.getMessage());
        }
        return source;
    }
}
