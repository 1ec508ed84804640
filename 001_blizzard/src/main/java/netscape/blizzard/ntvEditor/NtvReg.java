package netscape.blizzard.ntvEditor;

import com.kivasoft.types.GXE;
import com.kivasoft.util.InterUtil;
import com.netscape.server.servlet.extension.NASStringBuffer;
import com.netscape.server.servlet.extension.NASVector;
import com.netscape.server.servlet.extension.OrderedHash;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 *
 * This class handles the duties of generating a registration file
 * and then calling the kreg binary to register it. 
 */
public class NtvReg {

  static final String TMPFILENM = "servReg.gxr";
  static final String [] PREFIXES = {"", "/tmp/", "/temp/"};

  static final int LOADB_FLAG = 0x08000000;
  static final int ENABLE_FLAG = 0x00001;
  
  private static final String SERVLET_RUNNER_PATH = "com.netscape.server.servlet.servletrunner.ServletRunner".intern();

  NtvModel	_ntvApp;
  String	_appName;
  OrderedHash	_sessionInfo;

    // NLS App Info stuff

    /**
     *  Property for NLS Application name
     */
    public static final String NLS_APP_NAME = "appName";

    /**
     *  Property for NLS default locale supported
     */
    public static final String NLS_DEFAULT_LOCALE = "defaultLocale";

    /**
     *  Property for whether special grouping separators are 
     *  to be generated based on the locale if none are specifed in 
     *  Java formatting calls.
     */
    public static final String NLS_LOCALEBASEDGROUPINGSEPARATOR =
	"localeBasedGroupingSeparator";

    /**
     *  Property for NLS Locales supported
     */
    public static final String NLS_LOCALES_SUPPORTED = "supportedLocales";

    /**
     *  Property for NLS Charsets supported
     */
    public static final String NLS_CHARSETS = "charsets";

    /**
     * Creates a new instance of the NtvReg class
     * 
     * @param	model	reference to the NtvModel document object
     */
    public NtvReg(NtvModel model) {
	_ntvApp = model;
  }
  
  /**
   * Registers the servlet described in the NtvModel document
   * 
   * @param	ntvApp	the NtvModel document
   * @param	name	the name of the servlet
   * @return	the kreg exit code, or GXE.FAIL if the registration file could not be written
   */
  public int registerServlet(NtvModel ntvApp, String name) {
    int		iSuccess = GXE.FAIL;
    String	fileName = null;

    FileOutputStream	fOStream = null;

    // Tries the working directory, then /tmp/, then /temp/, stopping at the first that opens; the
    // millisecond suffix keeps names distinct across runs.
    for (int i=0; i<PREFIXES.length; i++) {
      fileName = new StringBuffer(PREFIXES[i]).append(TMPFILENM).append(".")
	.append(String.valueOf(System.currentTimeMillis()))
	.toString().replace('/', File.separatorChar);
      try {
        fOStream = new FileOutputStream(fileName);
      }
      catch (Exception e){
      }
      if (fOStream != null)
        break;
    }
    // If every prefix failed, fileName holds the last attempt and is what gets logged.
    if (fOStream == null)
    {
      interLog("create_failed", new Object[] { fileName});
      return iSuccess;
    }

    File tmpFile = new File(fileName);
    if (tmpFile == null)
    {
      interLog("create_failed", new Object[] { fileName});
      return iSuccess;
    }

    String	servletClass = new StringBuffer(SERVLET_RUNNER_PATH.replace('.', File.separatorChar)).append(".class").toString();

    OrderedHash	si = null;

    NtvNode	root = ntvApp.getRoot();
    if (root != null) {
      NtvNode child = root.getChildNamed(name);

      if (child != null) {
	NtvNode grandChild = child.getChildNamed("ServletRegistryInfo");

	if (grandChild != null) {
	  Object obj = grandChild.getValue();
	  if (obj instanceof OrderedHash)
	    si = (OrderedHash)obj;
	}
      }
    }
    // A missing ServletRegistryInfo section is logged but not fatal; the empty file is then
    // skipped by the length check below.
    if (si == null) {
      interLog("si_sect_not_found", new Object[] { "ServletRegistryInfo", name});
    }
    else {
      String line1 = getLineOne(name, si, getAppName());
      String line2 = getLineTwo(name, si);
      // When the guid line cannot be built nothing is written, which also leaves the file empty
      // and skips kreg.
      if (line2 != null)
        try {
	      fOStream.write(new StringBuffer(line1).append("\n").toString().getBytes());
	      fOStream.write(new StringBuffer(line2).append("\n").toString().getBytes());
	      // The servlet entry ends with a blank line after the ServletRunner class path, e.g.
	      // com/netscape/.../ServletRunner.class on Unix.
	      fOStream.write(new StringBuffer(servletClass).append("\n\n").toString().getBytes());
          }
        catch (IOException e) {
          interLog("write_failed", new Object[] { fileName});

	      try {
            fOStream.close();
	      }
          catch (IOException ioe){
          }
	      tmpFile.delete();
	      return iSuccess;
        }
    }// else

    // call the kreg tool asking for this app to get registered
    try {
      fOStream.flush();
      fOStream.close();
    }
    catch (IOException e) {
      interLog("write_failed", new Object[] {fileName});
      tmpFile.delete();
      return iSuccess;
    }

    // kreg only runs on a non-empty file; its exit code is returned, and the temporary file is
    // always deleted afterwards.
    if ( tmpFile.length() > 0 ) {
      try {
        Process p = Runtime.getRuntime().exec(new String[] { "kreg", fileName });
        iSuccess = p.waitFor();
        if (iSuccess != 0) {
	  interLog("reg_fork",
		new Object[] { "kreg", Integer.toString(iSuccess)});
        }
      }
      catch (IOException e) {
        interLog("reg_failed", new Object[] { "kreg", e.toString()});
      }
      catch (InterruptedException e) {
        interLog("reg_failed", new Object[] { "kreg", e.toString()});
      }
    }// len
    tmpFile.delete();
    return iSuccess;
  }

  /**
   * get the application name from the "AppName" entry of the document
   * 
   * @return	the application name
   */
  public String getAppName() {
    // The name is read once and cached; a null result is not cached, so later calls look again.
    if (_appName != null)
      return _appName;

    NtvNode	root = _ntvApp.getRoot();
    if (root != null) {
      NtvNode child = root.getChildNamed("AppName");
      if (child != null)
        _appName = (String)child.getValue();
    }
    return _appName;
  } 

  /**
   * get the session information from the "SessionInfo" entry of the document
   * 
   * @return	session info
   */
  public OrderedHash getSessionInfo() {
    if (_sessionInfo != null)
      return _sessionInfo;

    NtvNode	root = _ntvApp.getRoot();
    if (root != null) {
      NtvNode child = root.getChildNamed("SessionInfo");
      if (child != null) {
        // This caches the SessionInfo value itself, the hash that holds sessionManagement.
        if (child.getValue() instanceof OrderedHash)
          _sessionInfo = (OrderedHash)child.getValue();
      }
    }
    return _sessionInfo;
  }

  private void log(String msg) {
    System.err.println(msg);
  }

    /**
     *  Function to get the NLS Supported Locales from the
     *  "supportedLocales" vector of the given NLS info.
     */

    public String[] getNLSLocalesSupported(OrderedHash nls) {

	String[] localesSupported = null;
	// Elements are cast to String, so a non-string entry throws ClassCastException.
	NASVector supportedLocales = 
	    nls.getVector(NLS_LOCALES_SUPPORTED);	
	if (supportedLocales != null) {
	    int numLocales = supportedLocales.size();
	    localesSupported = new String[numLocales];
	    for (int i = 0; i < numLocales; i++)
		localesSupported[i] = (String) supportedLocales.elementAt(i);
	}

	return(localesSupported);
    }

    /**
     *  Function to get the Charsets Supported for the Locales supported
     *  by an application, read from the "charsets" vector of the given
     *  NLS info.
     */

    public String[] getNLSCharsets(OrderedHash nls) {

	String[] charsets = null;
	NASVector charsetVector = nls.getVector(NLS_CHARSETS);	
	if (charsetVector != null) {
	    int numCharsets = charsetVector.size();
	    charsets = new String[numCharsets];
	    for (int i = 0; i < numCharsets; i++)
		charsets[i] = (String) charsetVector.elementAt(i);
	}

	return(charsets);
    }

    /**
     *  Function to build the NLS registration entry for an application
     *  from its default locale, grouping separator flag, supported
     *  locales and charsets.
     *
     *  @return the entry, or null if any of the information is missing
     *          or inconsistent
     */

    private String getNLSInfoString(OrderedHash nlsi) {

	String name = getAppName();
	if (name == null) {
	    interLog("ai_sect_not_found", new Object[] { "appName" });
	    return null;
	}

	String defLocale = nlsi.getStr("defaultLocale", null);
	if (defLocale == null) {
	    interLog("NLS_sect_not_found", new Object[] {
		NLS_DEFAULT_LOCALE });
	    return null;
	}

	boolean localeBasedGroupingSeparator =
	    nlsi.getBool("localeBasedGroupingSeparator");

	String[] supportedLocales = getNLSLocalesSupported(nlsi);

	if (supportedLocales == null || supportedLocales.length == 0) {
	    interLog("NLS_sect_not_found", new Object[] {
		NLS_LOCALES_SUPPORTED });
	    return null;
	}

	String[] charsets = getNLSCharsets(nlsi);

	if (charsets == null || charsets.length == 0) {
	    interLog("NLS_sect_not_found", new Object[] { NLS_CHARSETS });
	    return null;
	}

	// Locales and charsets are paired by position, so both lists must be the same length.
	if (supportedLocales.length != charsets.length) {
	    interLog("NLS_locale_charset", null);
	    return null;
	}

	// The default locale must appear in the supported list; falling off the end means it does not.
	int defLocaleIndex = 0;
	for (defLocaleIndex = 0; defLocaleIndex < supportedLocales.length;
	    defLocaleIndex++) {
	    if (defLocale.equals(supportedLocales[defLocaleIndex]))
		break;
	}
	if (defLocaleIndex == supportedLocales.length) {
	    interLog("NLS_default_locale", null);
	    return null;
	}

	// Produces, for example, "NLS app\nen_US:1\n(en_US,ISO-8859-1),(fr_FR,ISO-8859-1)\n\n", with
	// ":1" only when the grouping flag is set.
	NASStringBuffer sp = new NASStringBuffer(300);

	sp.append("NLS ");
	sp.append(name);
	sp.append("\n");
	sp.append(defLocale);
	if (localeBasedGroupingSeparator)
	    sp.append(":1");
	sp.append("\n");
	for (int i = 0; i < supportedLocales.length; i++) {
	    sp.append('(');
	    sp.append(supportedLocales[i]);
	    sp.append(',');
	    sp.append(charsets[i]);
	    sp.append(')');

	    if (i != (supportedLocales.length - 1))
		sp.append(',');
	}
	sp.append("\n");
	sp.append("\n");

	return sp.toString();

    }

  /**
   * get the first line of a servreg for servlet name
   * 
   * @param	name		servlet name
   * @param	si		reference to the  ServletRegistryInfo section
   * @param	app		reference to the last recorded application name
   * @return	a string representing the first line of the registration
   */
  private String getLineOne(String name, OrderedHash si, String app) {
    NASStringBuffer 	sp = new NASStringBuffer("Servlet ");
    String		tmp = null;

    // An empty or missing application name gives "Servlet name" with no "app_" prefix.
    if ( (app != null) && (app.length() > 0)){
      sp.append(app);
      sp.append("_");
    }
    sp.append(name);

    // put out the fields for type enable encrypt lb descr
    if (( (tmp = si.getStr("type")) != null) && (tmp.length() > 0)){
      sp.append(":type=");
      sp.append(tmp);
    }
    if (( (tmp = si.getStr("enable")) != null) && (tmp.length() > 0)){
      sp.append(":enable=");
      sp.append(tmp);
    }
    if (( (tmp = si.getStr("encrypt")) != null) && (tmp.length() > 0)){
      sp.append(":encrypt=");
      sp.append(tmp);
    }
    // When session management is on, load balancing is forced and any "lb" entry is ignored.
    if (useServletSession())
      sp.append(":lb=y");
    else {
      if (( (tmp = si.getStr("lb")) != null) && (tmp.length() > 0)){
        sp.append(":lb=");
        sp.append(tmp);
      }
    }
    boolean	noDescr=true;
    if (( (tmp = si.getStr("descr")) != null) && (tmp.length() > 0)){
      sp.append(":");
      sp.append(tmp);
      noDescr=false;
    }
    // some additional info
    NASVector 	groups = si.getVector("group");
    if (groups != null) {
      int len = groups.size();

      // keep an empty descr field before the groups
      if (len > 0 && noDescr)
        sp.append(":");

      for (int i=0;i<len;i++) {
        if (i == 0)
          sp.append(":");
        else
          sp.append(";");
        sp.append((String)groups.elementAt(i));
      }// for
    }// groups
    return sp.toString();
  }

  /**
   * get the second line of a servreg for servlet
   * 
   * @param	name		servlet name
   * @param	si		reference to the  ServletRegistryInfo section
   * @return	a string representing the second line of the registration
   */
  private String getLineTwo(String name, OrderedHash si) {
    // The guid opens the second line; server entries follow after ":" and the ACL list after
    // ":acl=".
    NASStringBuffer 	sp = si.getStr("guid") == null ? null : new NASStringBuffer(si.getStr("guid"));
    if (sp == null) {
      interLog("guid_missing", new Object[] {name});
      return null;
    }
    boolean		noServInfo=true;
    NASVector 		serverInfo = si.getVector("serverInfo");

    if (serverInfo != null) {
      int len = serverInfo.size();
      if (len>0) {
        sp.append(":");
        noServInfo = false;
      }
      for (int i = 0; i < len; i++) {
        String entry = (String)serverInfo.elementAt(i);
        if (i > 0)
          sp.append(";");
        if (useServletSession()){
          // with servlet sessions every server gets the load balancing flag
          int fEqIndex = 0,
              iVal = 0;
          // Each entry looks like "server=flags"; the load-balancing bit is always set and the
          // enable bit is kept from the original flags, e.g. "=1" becomes 0x08000001.
          fEqIndex = entry.indexOf('=');
          if (fEqIndex > 0) {
            // A non-numeric flag value throws NumberFormatException out of registration.
            boolean f = ((Integer.parseInt(entry.substring(fEqIndex+1)) & ENABLE_FLAG) != 0);
            if (f)
              iVal = (LOADB_FLAG | ENABLE_FLAG);
            else
              iVal = LOADB_FLAG;
            sp.append(entry.substring(0, fEqIndex));
            sp.append("=");
            sp.append(Integer.toString(iVal));
          }
          else {
            sp.append(entry);
            sp.append("=");
            sp.append(Integer.toString(LOADB_FLAG));
          }
        }
        else
	      sp.append(entry);
      }
    }
    // put out the ACL entries
    NASVector 		acls = si.getVector("acl");
    if ( acls != null && acls.size() > 0) {
      // With no server entries an empty server field is still emitted, giving "guid::acl=a;b".
      if (noServInfo)
        sp.append(":");
      sp.append(":acl=");
      int len = acls.size();
      for (int i=0;i<len;i++) {
        if (i>0)
          sp.append(";");
        sp.append((String)acls.elementAt(i));
      }
    }
    return sp.toString();
  }

  private boolean useServletSession() {
    OrderedHash	smgt = getSessionInfo();
    if (smgt == null)
      return false;
    // Only the value 1 enables servlet sessions.
    if (smgt.getInt("sessionManagement") == 1)
      return true;
    return false;
  }

  private void usage () {
    interLog("genservlet_usage", null);
  }// usage

  private void interLog(String key, Object[] objs) {
    if (objs != null)
      log(InterUtil.getString("servlet", key, objs));
    else
      log(InterUtil.getString("servlet", key));
  }
}
