package netscape.blizzard.util;

import com.kivasoft.IContext;
import com.kivasoft.IGDSKey;
import com.kivasoft.engine.Engine;
import com.kivasoft.gds.GDSModule;
import com.kivasoft.types.COM;
import com.kivasoft.types.enumSubKeysIGDSKey;
import com.kivasoft.types.enumValuesIGDSKey;
import com.kivasoft.types.getValueIGDSKey;
import com.kivasoft.util.GX;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class contains the registry keys used by the builder and the
 * application server, and methods that give the client access to the
 * server registry (GDS) in a systematic way.
 * <p>
 * Keys below "Application Server\\4.0" are resolved against the
 * SOFTWARE\\Netscape root, other "Application Server" keys against the
 * SOFTWARE\\Netscape\\Application Server root. The builder settings live
 * below the APP_KEY key in sub keys such as Tools, Views, Deployment,
 * Palette and SyntaxColors.
 **/
public class Registry
{
	private static boolean s_debug = true; // DIAGNOSTIC USE ONLY
	public static boolean _isOldKey = false;
	private static boolean s_isInit = false; // IS THE REGISTRY LAYER INITIALISED

	public static final String REGISTER_MENU_SEPARATOR = "|";

	/**
	Name shown for the default value of a key
	**/
	public static final String REGISTER_DEFAULT = "(Default)";

	// APPLICATION SERVER REGISTRY KEYS
	public static final String SERVER_KEY = "Application Server";
	public static final String ENGINE_KEY = SERVER_KEY + "\\4.0";
	public static final String ENGINE_KEY_CCS0 = ENGINE_KEY + "\\CCS0";
	public static final String ENGINE_KEY_DRIVERS = ENGINE_KEY_CCS0 + "\\DAE\\DRIVERS";
	public static final String ENGINE_KEY_DATASRC = ENGINE_KEY_CCS0 + "\\DAE\\DATASOURCES";
	public static final String ENGINE_KEY_DATASOURCE = ENGINE_KEY + "\\DataSource";
	public static final String NLS_SUBKEY = "NLS\\App NLS Setup";
	public static final String ENGINE_KEY_NL = ENGINE_KEY + "\\NLS";
	public static final String ENGINE_KEY_NLS = ENGINE_KEY + "\\" + NLS_SUBKEY;
	public static final String ENGINE_KEY_NLS_SETUP = ENGINE_KEY_NLS;
	public static final String ENGINE_KEY_PRINCIPAL = ENGINE_KEY + "\\Principal\\DB0";
	private static final String INTERNATIONAL = "INTERNATIONAL";

	// AppBuilder ROOT REGISTRY HIVES
	public static String NAF_APP_KEY = "Application Builder/4.0";
	public static String APP_KEY = "Application Builder\\4.0";
	public static String TOOLS_KEY = APP_KEY + "\\Tools";
	public static String VIEWS_KEY = APP_KEY + "\\Views";
	public static String DEPLOY_KEY = APP_KEY + "\\Deployment";
	public static String SERVERS_KEY = DEPLOY_KEY + "\\Servers";
	public static String HTTP_SERVERS_KEY = DEPLOY_KEY + "\\HTTPServers";
	public static String PALETTE_ROOT= APP_KEY + "\\Palette";
	public static String SYNTAX_EDITOR_KEY= APP_KEY + "\\SyntaxColors";
 	public static String SCCS_KEY = APP_KEY + "\\SCCS";
	private static final String API_INTERFACES = "APIInterfaces";
	private static final String API_JAVASOFT = "JavaSoftAPI";

	// KEYS FOR THE PROJECT, RESOURCE, EDITOR AND MODEL TYPES
	public static String AA_PROJECT_TYPES = APP_KEY + "\\Projects";
	public static String AA_RESOURCE_TYPES = APP_KEY + "\\Resources";
	public static String AA_RESOURCE_CATEGORIES = APP_KEY + "\\ResourceCategories";
	public static String AA_EDITOR_TYPES = APP_KEY + "\\Editors";
	public static String AA_MODEL_TYPES = APP_KEY + "\\Models";

 	private static String homeDirPath = null;

 	private static String htmlHomeDirPath = null;
 	private static String htmlTemplateDirPath = null;
 	private static String docsDirPath = null;
 	private static String tempDirPath = null;
 	private static String queryDirPath = null;
 	private static String imageDirPath = null;
 	private static String templatesDirPath = null;
 	private static String javaClasspath = null;
 	private static String appLogicPath = null;

    private static String[] m_nasApi = null;
    private static String[] m_jsoftApi = null;

	private static IGDSKey gdsRoot = null;
	private static IGDSKey gdsRootN = null;
	private static IGDSKey gdsRootAS = null;

	/** This field stores the current Application Server host name. */
	private static String serverHost = null;

	/** This field stores the current Application Server port number. */
	private static int serverPort = 10818; // Default NAS port
    private static boolean s_gotServerPort = false;

	/** This field stores the current Application Server HTTP port number. */
	private static int httpPort = -1; // -1 until read from the registry

	// Guards all calls into the GDS layer.
	static Object LOCK = new Object();

	/**
	 * Lazy initialisation of the engine, its context and the
	 * GDS registry roots.
	 */
	public static void init() 
	{

		// A failed start (no engine or no GDS root) leaves s_isInit false, so the next call tries
		// again. When the GDS module object cannot be found, init still counts as done, with null
		// roots.
		if (s_isInit) 
			return;

		//
		// This ensures we have a reference to an Engine instance
		//
		Engine engine = ServerStuff.getServerEngine();
		if (engine == null)
		{
			engine = new Engine(null);
			ServerStuff.setServerEngine(engine);
		}
		// Reached only if the engine stays null after the constructor, since new never yields
		// null.
		if (engine == null) 
		{
			if (s_debug) System.out.println("Registry error: could not start engine");
			return;
		}
		//
		// Reuse the shared context or create one from the engine class space.
		//
		IContext context = ServerStuff.getServerIContext();	
		if (context == null)
		{
			context = engine.createEngineClassSpace().getContext(); 
			ServerStuff.setServerIContext(context); 
		}

		//
		// Now get us the registry
		//
 		GDSModule module = new GDSModule();
		if (module == null) 
		{
			return;
		}
		COM       comModule = (COM) (Object) context.getObject("IID_IGXModuleGDS", 0, 0, 0, null);
		if (comModule != null) 
		{
			((COM) module).COMSet(comModule.COMGet());
			((COM) module).COMAddRef();
			// The module must own a COM reference (COMSet plus COMAddRef) before getLocalRoot is
			// called on it.
			gdsRoot = module.getLocalRoot();
			if (gdsRoot == null)
			{
				System.err.println("Cannot find Registry root.");
				return;
			}
			// Both roots come from gdsRoot by full path; getBigKey chooses between gdsRootN and
			// gdsRootAS for every path-based call.
			gdsRootN = getSubKey(gdsRoot, "SOFTWARE\\Netscape");
			gdsRootAS = getSubKey(gdsRoot, "SOFTWARE\\Netscape\\Application Server");
		}

		s_isInit = true;
	}

	static void initDiagnostics()
	{
		s_debug = Diagnostics.isEnabled( "netscape.blizzard.util.Registry" );
	}

/*************************************************************************
Methods for the values held below the APP_KEY key.
 *************************************************************************/

	/**
	Sets a value for a specific name with the Application Builder keyset. This allows the 
	resetting of preferences, etc in the .../AppBuilder/4.0 branch.

	@param name The name of the key value to set (with respect to Application Builder/4.0)
	@param value The new value of the key field to set.
	*/	
    	public static void setCommand(String name, String value)
    	{
		IGDSKey key = getSubKey(APP_KEY);
		
		if (key == null) 
		{
			key = createSubKey(APP_KEY);
		}
		if (value == null) 
			value = "";
 		setValString(key, name, value);
 	}

 	public static String getCommand(String name)
 	{
		IGDSKey key = getSubKey(APP_KEY);
		return key == null ? null : getValString(key, name);
 	}

	/**
	Overloaded version of setCommand() to enable integer data to be entered in the same section of registry.
	
	@param name The name of the key value to set (with respect to Application Builder/4.0)
	@param value The new value of the key field to set.
	*/	
   	public static void setCommand(String name, int value)
   	{
 		IGDSKey key = getSubKey(APP_KEY);
 		if (key == null) 
 		{
 			key = createSubKey(APP_KEY);
 		}
 		setValInt(key, name, value);
 	}
 
 	public static int getCommand(String name, int defaultValue)
 	{
 		IGDSKey key = getSubKey(APP_KEY);
 		return key == null ? defaultValue : getValInt(key, name);
 	}

	/**
	Retrieves the most recently used project names from the registry. Entries whose file
	no longer exists are skipped; reading stops at the first missing entry.
	@param prefix The prefix of the value names (with respect to Application Builder/4.0). The
	number of each entry is appended to the prefix.
	@param numReq The number required to retrieve
	@return An array of size numReq holding the names found
	 */
 	public static String[] getProjectNames(String prefix, int numReq)
 	{
		String[] ret = new String[numReq];

		IGDSKey key = getSubKey(APP_KEY);
		if (key == null) 
			return ret;
		
		// suffix walks the value names prefix0, prefix1, ... while i counts the kept entries. The
		// loop stops at the first name that is unset or empty, or once numReq names are kept.
		// Slots after the last kept entry stay null; for example, 3 valid names with numReq 5
		// gives two trailing nulls.
		for (int i = 0, suffix=0; i < numReq;suffix++)
		{
			String s = getValString(key, prefix + suffix);
			if (s == null || s.length() == 0) 
				break;
				
			// Check the project is still valid.
			if ((new File(s)).exists()) 
				ret[i++] = s;
		}
		return ret;
 	}

	/**
	Sets one of the most recently used project names in the registry.
	@param prefix The prefix of the value names (with respect to Application Builder/4.0). The
	index is appended to the prefix.
	@param index The index of the MRU project name array to set
	@param value The new value of the key field to set.
	 */
 	public static void setProjectName(String prefix, int index, String value)
 	{
 		IGDSKey key = getSubKey(APP_KEY);
 		if (key == null) 
 		{
 			key = createSubKey(APP_KEY);
 		}
 		if (value != null) 
 		{
 			setValString(key, prefix + index, value);
 		}
 	} // setProjectName

	/** Generic NAB SubKey retrieval method 
	@param section The section of registry in which the key with the particular value to retrieve. This must
	be a path relative to the Application Builder/4.0 key.
	@param label The label to get from the NAB register subkey section
 	@param defValue The value returned when the label is not set.
	@return null when the section does not exist
	*/
   	public static String getNABString(String section, String label, String defValue)
   	{
		// A missing section returns null rather than defValue; defValue only covers a missing
		// label inside an existing section.
		IGDSKey key = getSubKey(APP_KEY + "\\" + section);
		if (key == null) 
			return null;
		
		String ret = getValString(key, label);
		if (ret == null) 
			ret = defValue;
		return ret;
	}

	/** Generic NAB SubKey storage method 
	@param section The section of registry in which the key with the particular value to store. This must
	be a path relative to the Application Builder/4.0 key.
	@param label The label to set in the NAB register subkey section
	@param value The value to write to the register
	*/
    public static void setNABString(String section, String label, String value)
    {
		IGDSKey key = getSubKey(APP_KEY + "\\" + section);
		if (key == null) 
		{
			key = createSubKey(APP_KEY + "\\" + section);
		}
		setValString(key, label, value);
	}

	/**
	Reads the enumerated values of a key as strings into a Hashtable.

	@param key The key to read; nothing happens if it is null.
	@param ht The hashtable to fill
	 */
	private static void populateHT_FromRegistryValues(IGDSKey key, Hashtable ht)
	{
		if (key == null) 
			return;

		// Enumeration ends at the first index whose value type is 0; getEnumValType also gives 0
		// when no entry exists. Values with empty names, such as the default value, are skipped.
		for (int j = 0; getEnumValType(key, j) != 0; j++)
		{
			String subKey = getEnumValName(key, j);
			if (subKey != null && subKey.length() != 0)
				ht.put(subKey, getValString(key, subKey));
		}
	} // populateHT_FromRegistryValues

	/**
	Writes a Hashtable of (<String>,<String>) pair values to the registry sub key.
	Pairs that are not both strings are skipped.

	@param key The GDS key to write to.
	@param ht The collection of Key/Values to write.
	*/
	private static void writeHT_ToRegistryKey(IGDSKey key, Hashtable ht)
	{
		for (Enumeration e = ht.keys(); e.hasMoreElements();)
		{
			Object kc = e.nextElement();
			Object vc = ht.get(kc);

			// Entries that are not String to String are left out silently, so the registry may
			// hold fewer values than ht.
			if (kc instanceof String && vc instanceof String)
				setValString(key, (String) kc, (String) vc);
		}
	} // writeHT_ToRegistryKey

	/**
	Gets the editor colour preferences from the registry.
	*/
	public static void getEditorPrefs(Hashtable ht)
	{
		populateHT_FromRegistryValues(getSubKey(SYNTAX_EDITOR_KEY), ht);
	}

   	public static void setEditorPrefs(Hashtable ht)
   	{
		IGDSKey key = getSubKey(SYNTAX_EDITOR_KEY);
		if (key == null) 
			key = createSubKey(SYNTAX_EDITOR_KEY);
			
		writeHT_ToRegistryKey(key, ht);
	}

	public static void getDataSources(Hashtable ht)
	{
		populateHT_FromRegistryValues(getSubKey(ENGINE_KEY_DATASRC), ht);
	}

    	public static void setDataSources(Hashtable ht)
    	{
		// Deleting first makes the key hold exactly the entries in ht, with no stale data sources
		// left behind. setProjectLocales works the same way.
		if (getSubKey(ENGINE_KEY_DATASRC) != null) 
			deleteKey(ENGINE_KEY_DATASRC);
		writeHT_ToRegistryKey(createSubKey(ENGINE_KEY_DATASRC), ht);
	}

	// Picks the root key that the given path is resolved against.
	private static IGDSKey getBigKey(String nasPath)
	{
		init();
		// The order matters: ENGINE_KEY itself starts with SERVER_KEY. So "Application
		// Server\\4.0\\..." must be tested first and resolves against SOFTWARE\\Netscape. Other
		// "Application Server..." paths go to the Application Server root, and all remaining
		// paths, including APP_KEY ones, go to SOFTWARE\\Netscape.
		if (nasPath.startsWith(ENGINE_KEY)) 
			return gdsRootN;
		if (nasPath.startsWith(SERVER_KEY)) 
			return gdsRootAS;
		return gdsRootN;
	}

	public static IGDSKey createSubKey(String path)
	{
		return createSubKey(getBigKey(path), path, "");
	}

	public static IGDSKey getSubKey(String path)
	{
		return getSubKey(getBigKey(path), path);
	}	

	public static void deleteKey(String nasPath)
	{
		deleteKey(getBigKey(nasPath), nasPath);
	}

	public static void getApplogicGUIDs(IDictionary dic)
	{
		// The ClassImp key is read straight from the Application Server root. Each sub key is a
		// GUID, and its default value gives the class name.
		init();
		IGDSKey root = gdsRootAS == null ? null : getSubKey(gdsRootAS, "ClassImp");
		dic.clear();
		if (root == null)
			return;
		for (int i = 0; true; i++)
		{
			String gdsGUID = getEnumSubKey(root, i);
			// getEnumSubKey gives "" when there are no more entries, which ends the loop.
			if (gdsGUID.length() == 0)
				break;
			IGDSKey gds = getSubKey(root, gdsGUID);
			String val = getValString(gds, null);
			if (val != null)
			{
				// Entries whose default value starts with "module " are left out. The prefix test
				// ignores case.
				if (!val.toLowerCase().startsWith("module "))
				{
					// Strips the 9 characters of "applogic " so that only the name is used as the
					// dictionary key.
					if (val.toLowerCase().startsWith("applogic "))
						val = val.substring(9);
					dic.put(val, gdsGUID);
				}
			}
		}
	}

	public static int getSCCSInfo(String[] groups, Hashtable[] gd)
	{
		IGDSKey root = getSubKey(SCCS_KEY);
		if (root == null) 
			return 0;
		int i = 0;
		// Counts every group sub key, even ones past the end of the arrays. The return value can
		// therefore be larger than groups.length, while only the first groups.length slots are
		// filled.
		for (String s; (s = getEnumSubKey(root, i)).length() != 0; i++)
		{
			if (i < groups.length)
			{
				groups[i] = s;
				gd[i] = new Hashtable(10);
				IGDSKey k = getSubKey(root, s);
				String key;
				// Stops at the first value with an empty name, since getEnumValName gives "" at
				// the end.
				for (int j = 0; (key = getEnumValName(k, j)).length() != 0; j++)
				{
					String value = getValString(k, key);
					gd[i].put(key, value);
				}
			}
		}
		return i;
	}

	public static void setSCCSInfo(String[] groups, Hashtable[] gd)
	{
		int nbGroups = groups.length;

		IGDSKey root = getSubKey(SCCS_KEY);
		if (root == null) 
			root = createSubKey(SCCS_KEY);

		for (int i = 0; i < nbGroups; i++)
		{
			String grp = groups[i];
			Hashtable table = gd[i];
			IGDSKey pp = getSubKey(root, grp);
			if (pp == null) 
				pp = createSubKey(root, grp, "");
			for (Enumeration e = table.keys(); e.hasMoreElements();)
			{
				String key = (String) e.nextElement();
				String value = (String) table.get(key);
				// An empty string in the table deletes the stored value rather than storing "".
				if (value.length() > 0) 
					setValString(pp, key, value);
				else 
					deleteValue(pp, key);
			}
		}
	}

	public static void getDBDrivers(Integer[] priorities)
	{
		IGDSKey root = getSubKey(ENGINE_KEY_DRIVERS);
		if (root == null) 
			return;
		// priorities is indexed the same way as Constants.DB_DRIVER_INDEX, and the driver sub key
		// name is the decimal index number.
		int[] index = Constants.DB_DRIVER_INDEX;
		for (int i = 0; i < index.length; i++)
		{
			IGDSKey gds = getSubKey(root, String.valueOf(index[i]));
			// A stored PRIORITY of -1 cannot be told apart from a missing one, and both come back
			// as null.
			int priority = getValInt(gds, "PRIORITY", -1);
			priorities[i] = (priority == -1) ? null : new Integer(priority);
		}
	}

	public static void setDBDrivers(Integer[] priorities)
	{
		IGDSKey root = getSubKey(ENGINE_KEY_DRIVERS);
		if (root == null) 
			return;

		int[] index = Constants.DB_DRIVER_INDEX;
		String[] names = Constants.DB_DRIVER_NAMES;
		for (int i = 0; i < index.length; i++)
		{
			String id = String.valueOf(index[i]);
			String name = names[i];
			Integer priority = priorities[i];

			// A null priority clears the driver's values by deleting the key and creating it again
			// empty.
			if (priority == null)
			{
				deleteKey(root, id);
				createSubKey(root, id, "");
			}
			else
			{
				IGDSKey gds = getSubKey(root, id);
				setValString(gds, "NAME", name);
				setValInt(gds, "PRIORITY", priority.intValue());
			}
		}
	}

	/**
	Gets the action code stored for after a launch.

	@return the stored action code, 0 when none is stored
	*/
	public static int getAfterLaunchAction()
	{
		return Registry.getCommand("AfterLaunchAction", 0);
	}

	/**
	Sets the action that should be taken after a launch.

	@param actionCode the integer value of the action code to store in the registry
	*/
	public static void setAfterLaunchAction(int actionCode)
	{
		Registry.setCommand("AfterLaunchAction", actionCode);
	}

	// NLS METHODS
	public static boolean isNLS()
	{
		IGDSKey root = getSubKey(ENGINE_KEY_NL); // \\NLS
		if (root == null)
			return false;
		// Any non-zero INTERNATIONAL value turns NLS on. A missing value reads as 0.
		int i = getValInt(root, "INTERNATIONAL");
		if (i == 0)
			return false;
		return true;
	}

	public static String getPlatformCharset()
	{
		IGDSKey root = getSubKey(ENGINE_KEY_NLS); // \\NLS\\App NLS Setup
		if (root == null)
			return null;
		return getValString(root, "Charset");
	}

	public static void getProjectLocales(String project, Hashtable ht)
	{
		String path = ENGINE_KEY_NL + "\\App NLS Setup\\" + project + "\\Supported Locales";
		populateHT_FromRegistryValues(getSubKey(path), ht);
	}

    public static void setProjectLocales(String project, Hashtable ht)
    {
		String path = ENGINE_KEY_NL + "\\App NLS Setup\\" + project + "\\Supported Locales";
		if (getSubKey(path) != null)
			deleteKey(path);
		writeHT_ToRegistryKey(createSubKey(path), ht);
	}

	public static String getProjectDftLocale(String project)
	{
		String path = ENGINE_KEY_NL + "\\App NLS Setup\\" + project;
		IGDSKey root = getSubKey(path);
		if (root == null)
			return null;
		return getValString(root, "Default Locale");
	}

	public static void setProjectDftLocale(String project, String locale)
	{
		String path = ENGINE_KEY_NL + "\\App NLS Setup\\" + project;
		IGDSKey root = createSubKey(path);
		setValString(root, "Default Locale", locale);
	}

	// is IgnoreAcceptCharset activated for this project?
	public static boolean getProjectIAC(String project)
	{
		String path = ENGINE_KEY_NL + "\\App NLS Setup\\" + project;
		IGDSKey root = getSubKey(path);
		if (root == null)
			return false;
		int val = getValInt(root, "IgnoreAcceptCharset", 0);
		// Only a stored 1 counts as on; any other value reads as off.
		if (val != 1)
			return false;
		else
			return true;
	}

	public static void setProjectIAC(String project, boolean check)
	{
		String path = ENGINE_KEY_NL + "\\App NLS Setup\\" + project;
		IGDSKey root = createSubKey(path);
		setValInt(root, "IgnoreAcceptCharset", (check ? 1 : 0));
	}

	// MULTIPLE NAS SERVER SUPPORT METHODS
	/**
	Gets a list of all the registered target NAS servers.
	@param userIDs is a Dictionary to fill with userid's indexed by hostname
	@param passwords is the collection of passwords indexed by hostname
	@param serverKinds is the collection of server types indexed by hostname
	@param portNumbers is the collection of port numbers indexed by hostname
	 */
	public static void getServerUIDs(IDictionary userIDs, IDictionary passwords)
	{
		getServerUIDs(userIDs, passwords, null, null);
	}
	public static void getServerUIDs(IDictionary userIDs, IDictionary passwords, IDictionary serverKinds, IDictionary portNumbers)
	{
		userIDs.clear();
		passwords.clear();

		IGDSKey root = getSubKey(SERVERS_KEY);
		if (root == null) return;

		// Return the lot
		String key;
		for (int i = 0; (key = getEnumSubKey(root, i)).length() != 0; i++)
		{
			IGDSKey root1 = getSubKey(root, key);
			// A missing PORT comes back as 0, and 0 is still put into portNumbers.
			int portNo = getValInt(root1, "PORT");
			if (portNumbers != null) portNumbers.put(key, new Integer(portNo));
			String uid = getValString(root1, "USERID");
			if (uid != null) userIDs.put(key, uid);
			String pwd = getValString(root1, "PASSWORD");
			if (pwd != null) passwords.put(key, pwd);
			String kind = getValString(root1, "KIND");
			// serverKinds and portNumbers may be null; userIDs and passwords are always cleared
			// and filled.
			if (kind != null && serverKinds != null) serverKinds.put(key, kind);
		}
	}

	public static void registerServer(String hostname, int port, String userID, String password)
	{
		registerServer(hostname, port, userID, password, "NAS_AND_WEB");
	}

	public static void registerServer(String hostname, int port, String userID, String password, String kind)
	{
		IGDSKey root = getSubKey(SERVERS_KEY);
		if (root == null) root = createSubKey(SERVERS_KEY);
		IGDSKey root1 = root.getSubKey(hostname);
		if (root1 == null) root1 = root.createSubKey(hostname, "", 0);
		setValInt(root1, "PORT", port);
		// A null or empty user ID or password leaves any value already stored in place.
		if (userID != null && !userID.equals("")) setValString(root1, "USERID", userID);
		if (password != null && !password.equals("")) setValString(root1, "PASSWORD", password);
		setValString(root1, "KIND", kind);
	}

	public static void setServerFlag(String hostname, String key, int value)
	{
		IGDSKey root = getSubKey(SERVERS_KEY);
		if (root == null) root = createSubKey(SERVERS_KEY);
		IGDSKey root1 = root.getSubKey(hostname);
		if (root1 == null) root1 = root.createSubKey(hostname, "", 0);
		setValInt(root1, key, value);
	}

	public static int getServerFlag(String hostname, String key, int value)
	{
		IGDSKey root = getSubKey(SERVERS_KEY);
		// Looking up a flag also creates the Servers key when it is missing.
		if (root == null) root = createSubKey(SERVERS_KEY);
		IGDSKey root1 = root.getSubKey(hostname);
		if (root1 == null) return value;
		return getValInt(root1, key, value);
	}

	public static void deregisterServer(String hostname)
	{
		IGDSKey root = getSubKey(SERVERS_KEY);
		if (root != null) deleteKey(root, hostname);
		else if (s_debug) System.out.println(
			"Registry.deregisterServer: could not find " +
			hostname);
	}

/*************************************************************************
Registry Server specific methods
 *************************************************************************/

	/**
    This method returns the HTTP port, read once from the registry.
    
    @return the HTTPPort value of the CCS0\\HTTPAPI key
	*/
	public static int getHTTPPort()
	{
		// -1 marks that the port has not been read yet. If the registry holds no value, 0 is
		// cached instead.
		if (httpPort == -1) 
			httpPort = getValInt(getSubKey(ENGINE_KEY_CCS0 + "\\HTTPAPI"), "HTTPPort");
		return httpPort;
	}

	/**
    This method sets the HTTP port and writes it to the registry.
    @param newPort the new HTTP port number
	*/
	public static void setHTTPPort(int newPort) 
	{ 
		httpPort = newPort;
		// The cache is updated even when the HTTPAPI key is missing and nothing is written.
		setValInt(getSubKey(ENGINE_KEY_CCS0 + "\\HTTPAPI"), "HTTPPort", httpPort);
	}

	/**
    This method returns the current application server host name.
    
    @return the host stored in the registry, or "127.0.0.1" when none is stored.
	*/
	public static String getServerHost()
	{
		// The host is cached after the first read. changedServerHost clears the cache so the next
		// call reads it again.
		if (serverHost == null) 
		{
			serverHost = getValString(ENGINE_KEY_CCS0 + "\\ENG\\0", "Host");
			if (serverHost == null){
				serverHost = "127.0.0.1";
			}
		}
		return serverHost;
	}

	public static void changedServerHost()
	{
		serverHost = null; 
	}

	/**
    This method returns the current application server port number.
    
    @return the port number on which the Application Server is listening for client
    connections.
	*/
	public static int getServerPort() 
	{
        // The flag is set after the first read. From then on, the registry's value, or 0 when none
        // is stored, replaces the default 10888 for good.
        if ( !s_gotServerPort ) 
        {
            // This looks up the full ENGINE_KEY path under SOFTWARE\\Netscape directly, which
            // matches what getBigKey would choose.
            init();
            IGDSKey engKey = gdsRootN == null ? null : getSubKey(gdsRootN, ENGINE_KEY_CCS0 + "\\ENG\\0");
            serverPort = getValInt(engKey, "Port");
            s_gotServerPort = true;
        }

        return serverPort;
	}

	/// Product key
	public static String getProductKey() 
	{ 
		return getValString(getSubKey(ENGINE_KEY_CCS0 + "\\ENG"), "Key"); 
	}
	public static void setProductKey(String key) 
	{ 
		setValString(getSubKey(ENGINE_KEY_CCS0 + "\\ENG"), "Key", key); 
	}

	public static int getEngineFlag(String sub, String flag, int value) 
	{
		return getValInt(getSubKey(ENGINE_KEY_CCS0 + sub), flag, value);
	}
	public static void setEngineFlag(String sub, String flag, int value) 
	{
		setValInt(getSubKey(ENGINE_KEY_CCS0 + sub), flag, value);
	}

	public static String getEngineString(String sub, String flag)
	{
		return getValString(getSubKey(ENGINE_KEY_CCS0 + sub), flag);
	}
    public static void setEngineString(String sub, String flag, String stringValue)
    {
		setValString(getSubKey(ENGINE_KEY_CCS0 + sub), flag, stringValue);
	}

/*************************************************************************
Registry Server GDS specific methods
 *************************************************************************/

    /**
    Registers an agent in the registry using an agent name, the class name
of the managed agent and the file of the class or native library.
	@param agentName This is the name of the agent.
	@param className This is the name of the managed class
	@param classFile This is the file of the class; without ".class" it names a native library. 
    @return false when className is null, true otherwise
    */
    public static boolean setRegisterAgent(String agentName, String className, String classFile)
    {
		if (className == null) 
			return false;
		IGDSKey key = getSubKey(gdsRootAS, "ClassDef\\" + className);
		if (key == null) 
			key = createSubKey(gdsRootAS, "ClassDef\\" + className, agentName );
		setValString(key, "", agentName);

		IGDSKey gdsKey = getSubKey(key, "GDS");
		if (gdsKey == null) 
			gdsKey = createSubKey(key, "GDS", agentName);
		setValInt(gdsKey, "127.0.0.1:" + getServerPort(), 1);
		
		IGDSKey key1 = getSubKey(gdsRootAS, "NameTrans");
		setValString(key1, agentName, className);
		key1 = getSubKey(gdsRootAS, "ClassImp\\" + className);
		if (key1 == null) 
			key1 = createSubKey(gdsRootAS, "ClassImp\\" + className, agentName);

		setValString(key1, "", agentName);
		IGDSKey gdsKey1 = getSubKey(key1, "1.0");
		if (gdsKey1 == null) 
			gdsKey1 = createSubKey(key1, "1.0", agentName);
		
		// A file name containing ".class" is registered as a class (Type 1000), using the dotted
		// name before ".class". Any other name is treated as a native library (Type 2000) with the
		// platform extension added, for example "lib" becomes "lib.so".
		int dotIndex = classFile.lastIndexOf(".class");
		setValString(gdsKey1, "100", agentName);
		if (dotIndex != -1)
		{
			setValString(gdsKey1, "1000", classFile.substring(0, dotIndex).replace(File.separatorChar,'.'));
		}
		else
		{
			setValString(gdsKey1, "1000", classFile.replace(File.separatorChar,'.'));
		}

		setValString(gdsKey1, "1100", classFile);
		if (dotIndex != -1) 
		{
			setValInt(gdsKey1, "Type", 1000);

		}
		else // native library
		{
			String sextension;
			if (OS.isWindows()) 
				sextension = ".dll";
			else 
				sextension = ".so";
			setValString(gdsKey1, "2000", classFile + sextension);
			setValInt(gdsKey1, "Type", 2000);
		}

		return true;
    } // static setRegisterAgent

// Returns the API names listed in the file named by the registry, one per line.
// The result is cached per kind.
	public static String[] getAPI(String kind)
	{
		boolean nas = kind.equals("NAS");
		String[] ret = (nas ? m_nasApi : m_jsoftApi);

		if (ret == null)
		{
			String strValues = null;
			String[] apis = null;
			int idx = -1;
			File apiFile ;
			String filevalues ;
			if (nas) {
				filevalues = getCommand(API_INTERFACES);
			} else {
				filevalues = getCommand(API_JAVASOFT);
			}
			apiFile = new File(RootPaths.getCodeTemplatesDir() + File.separatorChar + filevalues);
			
			if (s_debug) 
				System.out.println(apiFile.getAbsolutePath());
			if (!apiFile.isDirectory() && apiFile.exists())
			{
				// open a stream
				InputStream ins = null;
				try
				{
					ins = new FileInputStream(apiFile.getAbsolutePath());
					int len = 0;
					try
					{
						len = ins.available();
						byte[] sb = new byte[len];
						
						// Reads the file in a single read sized by available(). If fewer bytes
						// arrive, strValues stays null and null is cached.
						if (ins.read(sb) == len) 
						{
							strValues = new String(sb);
							strValues = strValues.trim();
						}
					}
					catch (IOException e) 
					{
						e.printStackTrace();
					}
					finally 
					{
						try
						{
							ins.close();
						}
						catch (IOException e2)
						{
						}
					}				
				} 
				catch (FileNotFoundException e3) 
				{ 
					System.err.println("Your API file is missing!");
				}
			}
			if (strValues != null)
			{
				// The number of lines is one more than the number of '\n' characters, so "a\nb"
				// gives 2 entries.
				int arrayLen = 1;
				while ((idx = strValues.indexOf('\n', idx + 1)) != -1) 
					arrayLen++;

				apis = new String[arrayLen];

				idx = 0;
				int i;
				while ((i = strValues.indexOf('\n')) != -1)
				{
					apis[idx++] = strValues.substring(0, i).trim();
					// Trimming the rest after each line also removes blank lines at the start of
					// it, so the array can keep trailing null slots.
					strValues = strValues.substring(i + 1).trim();
				}
				apis[idx++] = strValues.trim();
				
			}
			ret = apis;

			// A null result is cached as well, so later calls return null without reading the file
			// again.
			if (nas) 
				m_nasApi = apis;
			else 
				m_jsoftApi = apis;
			
		}
		return ret;
	} // getAPI


	public static Vector getAllPrincipals()
	{
		Vector v = new Vector();
		IGDSKey root = getSubKey(ENGINE_KEY_PRINCIPAL); // \\Principal\\DB0
		if (root == null) 
			return v;

		String key;
		for (int i = 0; (key = getEnumSubKey(root, i)).length() != 0; i++)
		{
			IGDSKey root1 = getSubKey(root, key);
			// Only principals whose Type is 1 are returned.
			if (getValInt(root1, "Type", 0) == 1) 
				v.addElement(key);
		}
		return v;
	}

	public static IGDSKey getNASRootKey()
	{
		// in case you want to call GDS APIs
		return gdsRootN;
	}

	public static IGDSKey getNABRootKey()
	{
		// in case you want to call GDS APIs
		return gdsRootN;
	}

	public static IGDSKey createSubKey(IGDSKey parent, String key, String defvalue)
	{
		synchronized (LOCK)
		{
			return parent.createSubKey(key, defvalue, 0);
		}
	}

	public static IGDSKey getSubKey(IGDSKey parent, String key)
	{
		synchronized (LOCK)
		{
			return parent.getSubKey(key);
		}
	}

	// GDSSetValue*
	public static int setValString(IGDSKey key, String label, String value)
	{
		int res = -1;
		if (key != null)
		{
			synchronized (LOCK)
			{
				// Throws NullPointerException on a null value. setCommand maps null to "" first;
				// the other callers pass the value through as given.
				byte[] bv = value.getBytes();
				// Type 1 is used for string values. The bytes come from the platform default
				// charset and carry no terminator, so the stored length equals bv.length.
				res = key.setValue(label, 1, bv, bv.length);
				bv = null;
			}
		}
		return res;
	}

	//
	// GDSGetValue*
	//	
	public static String getValString(IGDSKey key, String label)
	{
		// A null label stands for the key's default value, which uses the empty name.
		if (label == null) 
			label = "";
		synchronized (LOCK)
		{
			return GX.GDSGetValueDefaultString(key, label, null);
		}
	}

	public static int setValInt(IGDSKey key, String label, int value)
	{
		if (key != null)
		{
			int res;
			// big-endian 4 byte value
			byte[] bl = new byte[4];
			// Packs the int big-endian, most significant byte first: 0x0000 2A86 (10886) is stored
			// as 00 00 2A 86. The 4 passed to setValue is the value type and the byte count alike.
			bl[0] = (byte) (value >>> 24);
			bl[1] = (byte) (value >>> 16);
			bl[2] = (byte) (value >>> 8);
			bl[3] = (byte) value;
			synchronized (LOCK)
			{
				res = key.setValue(label, 4, bl, 4);
			}
			return res;
		}
		else
			return -1;
	}

	/**
	 * A missing value reads as 0.
	 */
	public static int getValInt(IGDSKey key, String label)
	{
		synchronized (LOCK)
		{
			return GX.GDSGetValueDefaultLong(key, label, 0);
		}
	}

	public static int getValInt(IGDSKey key, String label, int defValue)
	{
		synchronized (LOCK)
		{
			return GX.GDSGetValueDefaultLong(key, label, defValue);
		}
	}

	// Public methods for NAS/NAB GET/SET. String
	public static String getGlobalValString(String key, String label)
	{
		// This is resolved against the bare local root, not through getBigKey.
		IGDSKey root = getSubKey(gdsRoot, key);
		if (root != null)
			return getValString(root, label);
		else
			return null;
	}

	public static String getValString(String key, String label)
	{
		IGDSKey root = getSubKey(key);
		if (root == null)
			return null;
		else
			return getValString(root, label);
	}

    public static int setValString(String key, String label, String value)
    {
		IGDSKey root = getSubKey(key);
		if (root == null) 
			root = createSubKey(key);
			
		return setValString(root, label, value);
	}


// Access functions from Java scope

	public static enumValuesIGDSKey getEnumValues(IGDSKey key, int z)
	{
		synchronized (LOCK) { return key.enumValues(z); }
	}

	public static int getEnumValType(IGDSKey key, int z)
	{
		synchronized (LOCK)
		{
			enumValuesIGDSKey ev = key.enumValues(z);
			// A missing entry gives type 0, which callers use to end enumeration.
			return ev != null ? ev.pValType : 0;
		}
	}

	public static String getEnumValName(IGDSKey key, int z)
	{
		synchronized (LOCK)
		{
			enumValuesIGDSKey ev = key.enumValues(z);
			// A missing entry gives "", which callers use as the end marker.
			return ev != null ? ev.pValName : "";
		}
	}

	public static String getEnumSubKey(IGDSKey key, int z)
	{
		synchronized (LOCK)
		{
			enumSubKeysIGDSKey esk = getEnumSubKeys(key, z);
			return esk != null ? esk.pName : "";
		}
	}

	public static enumSubKeysIGDSKey getEnumSubKeys(IGDSKey key, int z)
	{
		synchronized (LOCK) { return key.enumSubKeys(z); }
	}

	public static getValueIGDSKey getValue(IGDSKey key, String valueName)
	{
		synchronized (LOCK) { return key.getValue(valueName); }
	}

	public static void deleteKey(IGDSKey key, String keyName)
	{
		synchronized (LOCK) { key.deleteKey(keyName); }
	}

	public static void deleteValue(IGDSKey key, String keyName)
	{
		synchronized (LOCK) { key.deleteValue(keyName); }
	}

} // Registry
