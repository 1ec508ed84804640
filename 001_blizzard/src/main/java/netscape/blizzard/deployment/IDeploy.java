package netscape.blizzard.deployment;

import java.util.Vector;

/**
 * Methods which allow communication with the NAS also called by %deploy API
 * 
 */
public interface IDeploy {
    /**
     * Indexes 0 to 5 of the deploy flags; NUM_DEPLOY_FLAGS is the count and must follow the last
     * index.
     */
    public static final int ENABLE_LOAD_BALANCING = 0;
    public static final int ENABLE_APPLOGICS = 1;
    public static final int REGISTER_APPLOGICS = 2;
    public static final int FILTER_OUT_SOURCE_CODE = 3;
    public static final int FILTER_OUT_HTML_COMMENTS = 4;
    public static final int STICKY_LOAD_BALANCING = 5;
    public static final int NUM_DEPLOY_FLAGS = 6;
        
    /**
     * Result codes returned by begin.
     */
    public static final int LOGON_OK = 0;
    public static final int LOGON_HOST_NOT_FOUND = 1;
    public static final int LOGON_INVALID_UID_OR_PW = 2;
    public static final int LOGON_UNKNOWN_ERROR = 3;

    /**
     * @param jars Java archives.
     * @param hosts The hosts
     * @param uid Deployment user identifier.
     * @param pw Deployment user password
     * @param callback The callback interface
     */
    void deployJARsToHosts(Vector jars, 
                                    Vector hosts, 
                                    String uid, 
                                    String pw, 
                                    IDeployCallback callback,
                                    boolean isDeploy) 
    throws DeploymentException;
    
    /**
     * @param jar The given java archive name.
     * @param host The host name.
     * @param uid Deployment user identifier.
     * @param pw Deployment user password
     * @param callback The callback interface
     */
    void downloadJARFromHost(String jar, 
                                    String host, 
                                    String uid, 
                                    String pw, 
                                    IDeployCallback callback) 
    throws DeploymentException;
    
    /**
     * The client logon method taking a client-specified notification
     * @param deployId Deployment user identifier.
     * @param pw Deployment user password
     * @param url URL reference
     * @param callback The callback interface
     * @return int
     */
    int begin(String deployId, String pw, String url, IDeployCallback callback);
    
    /**
     * Ends the session opened by begin.
     */
    void done();
    
    /**
     * @param callback The callback interface
     * @return java.util.Vector
     */
    java.util.Vector getJARLocations(IDeployCallback callback) 
    throws DeploymentException;

    boolean isLoggedOn();
    
    /**
     * Asks a running deployment to stop; isDeploymentCancelled reports whether that happened.
     */
    void haltDeployment();
    
    /**
     * @return boolean
     */
    boolean isDeploymentCancelled();
    
}
