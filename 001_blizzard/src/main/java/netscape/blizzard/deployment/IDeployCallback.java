package netscape.blizzard.deployment;

/**
 * Provides the accessor methods for an external application to
 * signal the deployment process to halt in progress.  In order not to have to implement any
 * GUI support for deployment, the deployment callback will define methods
 * for returning the UID or pw.  Progress notification and status display 
 * will also be supported.
 * 
 * 
 */
public interface IDeployCallback {
/**
 * Values for the server kind. SERVER_NAS_ANY is a shared prefix of the two NAS kinds, not a kind
 * of its own.
 */
public static final String SERVER_NAS_WITH_HTTP = "NAS_AND_WEB";
public static final String SERVER_NAS_ONLY = "NAS_WEBLESS";
public static final String SERVER_HTTP_ONLY = "HTTP";
public static final String SERVER_NAS_ANY = "NAS_";

	/**
	 * @return String
	 * @param URL java.lang.String
	 */
	String getServerKind(String URL);
	
	/**
	 * @return boolean, true if user logon succeeded, false otherwise
	 * @param URL host we're connecting to
	 * @param uidb uid
	 * @param pwdb password
	 */
	boolean logon(String URL, StringBuffer uidb, StringBuffer pwdb);
	
	/**
	 * @return boolean, true if user logon succeeded, false otherwise
	 * @param URL host we're connecting to
	 * @param uid uid
	 * @param pwd password
	 */
	boolean httpAuth(String URL, StringBuffer uid, StringBuffer pwd);
	
	/**
	 * @return boolean, true
	 * @param int elements value
	 * @param int highvalue - 100 indicates no %complete yet
	 */
	boolean startProgress(long elements, int highvalue);
	
	/**
	 * @param int elements - totalnum; should decrement totals as done
	 * @param int percentDone
	 */
	void updateProgress(long elements, int percentDone);
	
	/**
	 * Closes the progress display opened by startProgress.
	 */
	void endProgress();
	
	/**
	 * @param URL java.lang.String
	 */
	boolean deploymentStatus(String URL);
	
	/**
	 * @param URL java.lang.String
	 * @param notFatal boolean
	 */
	boolean deploymentStatus(String URL, boolean notFatal);

}
