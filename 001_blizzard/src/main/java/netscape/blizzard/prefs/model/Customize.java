package netscape.blizzard.prefs.model;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import netscape.blizzard.util.ColorUtils;
import netscape.blizzard.util.Diagnostics;
import netscape.blizzard.util.Environment;
import netscape.blizzard.util.Registry;
import netscape.blizzard.util.RootPaths;
import netscape.naf.util.FastStringBuffer;
import netscape.naf.util.FastVector;
import netscape.naf.util.Localize;
import netscape.naf.util.Notification;
import netscape.naf.util.NotificationCenter;

public class Customize  
{
	public static final String[] VALIDATION_LOCATION = 
	{
		Localize.getString("kds", "labelValLocBoth"),  
		Localize.getString("kds", "labelValLocServer"),
		Localize.getString("kds", "labelValLocClient"),
	};

	private static boolean s_debug = Diagnostics.isEnabled(Customize.class);

	private static Customize m_cust = null;

	public String agentEditCommand;
	public String agentDebugCommand;

	public int  javaServer                      = 2;
	public static final int SERVER_NON_DEBUG    = 0;
	public static final int SERVER_DEBUG        = 1;
	public static final int SERVER_ASK          = 2;

	public String agentCompileCommand;


	public String agentCPPEditCommand;
	public String agentCPPCompileCommand;
	
		
	public String htmlEditorCommand;
	private String htmlStyle;
	private String validationLocation;
	public String imageEditorCommand;
	public String sqlEditorCommand;

	public static String htmlPreviewCommand = null;

	private String agentClasspath;
	private String agentTestClasspath;
	
	public boolean agentDoubleClickEdit = false;
	public boolean htmlDoubleClickEdit = false;
	public boolean queryDoubleClickEdit = false;
	
	public boolean compileDebug = false;
	public boolean compileOpt = false;
	public boolean compileDeprecated = false;
	public boolean genVerboseComments = false;
	public boolean genTODOComments = false;
	private String ejbDefaultPackage;
	public String[] pkgsWithNoSourceCode = new String[0];
	public String[] pkgsWithNoSourceCodeStar = { "gx.", "com.kivasoft." };
	

	private int maxServerWindowChars;


	private Hashtable editorPrefs;

	public static final String JAVA_COMMENT_COLOR = "Java Comments";
	public static final String JAVA_KEYWORD_COLOR = "Java Keywords";
	public static final String JAVA_NAS_KEYWORD_COLOR = "NAS Keywords";
	public static final String JAVA_KEEP_OUT_COLOR = "Java Do Not Edit";
	public static final String JAVA_DEFAULT_COLOR = "Java Text";
	public static final String JAVA_WORD_WRAP            = "Word Wrap";
	public static final String JAVA_INDENT_AFTER_BRACE   = "Indent After Brace";
	public static final String JAVA_INDENT_AUTO          = "Indent Automatically";
	public static final String JAVA_TABS_TO_SPACES       = "Change Tabs To Spaces";
	public static final String JAVA_REMOVE_TRAILING_SPACE= "Remove Trailing Spaces";
	public static final String JAVA_TAB_WIDTH            = "Width Of Tab";
	
	private Hashtable HTMLEditorPrefs;
	public static final String HTML_COMMENT_COLOR = "HTML Comments";
	public static final String HTML_TAG_COLOR     = "HTML Tags";
	public static final String HTML_TEXT_COLOR    = "HTML Text";
	public static final String HTML_SCRIPT_COLOR    = "HTML Script";
	
	// Notifications
	public static final String PREFS_CHANGED = "new options";
	
	private String sccsUser;
	private String sccsProgram;
	public String[] sccsPrograms;		// list of other SCCS programs
	public Hashtable[] sccsCommands;	// list of other SCCS commands

	private static final String JP = System.getProperty("java.class.path");

public Customize()
{
	// save the previous shared instance, then make this one the shared instance
	if ( m_cust != null )
	{
		m_cust.save();
	}
	
	m_cust = this;
}
	
public static Customize sharedInstance()
{
	if ( m_cust == null )
	{
		(new Customize()).load();
	}
	return m_cust;
}

public static Customize getSharedInstance()
{
	if ( m_cust == null )
	{
		(new Customize()).load();
	}
	return m_cust;
}

public static void reCustomize()
{
	if ( m_cust == null )
	{
		(new Customize()).load();
	}
	else
	{
		m_cust.load();	
	}
}
/*======================================================================
 * Methods
 *====================================================================*/

public String getHtmlStyle() 
{
	if ( htmlStyle == null || htmlStyle.length() == 0 )
	{
		return "Default";
	}
	else
	{
		return htmlStyle;
	}
}

public void setHtmlStyle( String str ) 
{
	if (str == null)
		str = "";
	
	htmlStyle = str;
}

public String getEJBDefaultPackage() 
{
	return ejbDefaultPackage;
}

public void setEJBDefaultPackage( String str ) 
{

	ejbDefaultPackage = str;
}

public String getValidationLocation() 
{
	if ( validationLocation == null || validationLocation.length() == 0 )
	{
		return VALIDATION_LOCATION[0];
	}
	else
	{
		return validationLocation;
	}
}

public void setValidationLocation( String str ) 
{
	if (str == null)
		str = "";
	
	validationLocation = str;


}



public static String getJavaClassPathForCompile()
{
	StringBuffer cp = new StringBuffer(JP); 

	String suffix = RootPaths.getHomeDir();
	if (RootPaths.toStandardPath(JP).indexOf(suffix) == -1)
	{
		cp.append(java.io.File.pathSeparator);
		cp.append(suffix);
	}

	if ( m_cust.agentClasspath != null && m_cust.agentClasspath.length() != 0 )
	{
		 cp.append(java.io.File.pathSeparator).append(m_cust.agentClasspath);

	}
	
	return RootPaths.toLocalPath(cp.toString());
}



public static String getJavaClassPathForTest()
{
	String javaClassDir = RootPaths.getJavaClassDir();
	String home = RootPaths.getHomeDir();

	FastStringBuffer cp = new FastStringBuffer(JP); 

	if ( JP.indexOf("swingall.jar") == -1 )
	{
		cp.append(java.io.File.pathSeparator);
		cp.append(javaClassDir);
		cp.append("swingall.jar");
	}
	if ( JP.indexOf("windows.jar") == -1 )
	{
		cp.append(java.io.File.pathSeparator);
		cp.append(javaClassDir);
		cp.append("windows.jar");
	}
	if ( JP.indexOf("APPS") == -1 )
	{
		cp.append(java.io.File.pathSeparator);
		cp.append(home);
	}
	if ( JP.indexOf("jdbc20.jar") == -1 )
	{
		cp.append(java.io.File.pathSeparator);
		cp.append(javaClassDir);
		cp.append("jdbc20.jar");
	}
	
	cp.append(java.io.File.pathSeparator);
	cp.append(javaClassDir);
		
	if ( m_cust.agentClasspath != null && m_cust.agentClasspath.length() != 0 )
	{     
		cp.append(java.io.File.pathSeparator);
		cp.append(m_cust.agentClasspath);
	}

	if ( m_cust.agentTestClasspath != null && m_cust.agentTestClasspath.length() != 0 )
	{     
		cp.append(java.io.File.pathSeparator);
		cp.append(m_cust.agentTestClasspath);
	}

	if (s_debug)
		System.out.println("Customize.getJavaClassPathForTest: "+cp);
	
	return RootPaths.toLocalPath(cp.toString());
}

public static String getJavaBinPathForTest()
{
	FastStringBuffer cp = new FastStringBuffer(RootPaths.getNASBinDir()); 
	
	cp.append(java.io.File.pathSeparator);
	cp.append(RootPaths.getHomeDir());
	cp.append(java.io.File.separator);
	cp.append("bin");

	cp.append(java.io.File.pathSeparator);
	cp.append(System.getProperty("java.home"));
	cp.append(java.io.File.separator);
	cp.append("bin");

	String path = Registry.getCommand("AgentBinaryPath");

	if ( path != null ) 
	{
		cp.append(java.io.File.pathSeparator);
		cp.append(path);
	}

	if (s_debug)
		System.out.println("Customize.getJavaBinPathForTest: "+cp);
		
	return RootPaths.toLocalPathForSure(cp.toString());
}

public String getJavaClassPath()
{
	return RootPaths.toLocalPath(agentClasspath);
}

public void setJavaClassPath( String cp )
{
	if (s_debug)
		System.out.println("Customize.setJavaClassPath: "+cp);

	agentClasspath = RootPaths.toStandardPath(cp);
}

public Color getEditorColor( String key )
{
	Object val = editorPrefs.get(key);
	String colorName = null;
	if ( val instanceof String )
	{
		colorName = ((String)val);

		Color rval = ColorUtils.parseColor(colorName);
		if ( rval == null )
		{
			return Color.black;
		}
		else
		{
			return rval;
		}
	}
	else
	{
		return Color.black;
	}
}

public void setEditorColor( String key, Color color )
{
	String colorName = ColorUtils.nameForColor(color);
	if ( colorName.equals("") )
	{
		colorName = ColorUtils.htmlColorString(color);
	}
	editorPrefs.put(key,colorName);
}

public boolean getJavaEditorFlag(String key)
{
	Object val = editorPrefs.get(key);
	String flagText = "false";
	if ( val instanceof String )
	{
		flagText = (String)val;
	}
	return (flagText.equals("true"));
}

public void setJavaEditorFlag(String key, boolean value)
{
	editorPrefs.put(key,(value ? "true" : "false"));
}

public int getEditorTabWidth()
{
	Object val = editorPrefs.get(JAVA_TAB_WIDTH);
	String tabText = "4";
	if ( val instanceof String )
	{
		tabText = (String)val;
		try 
		{
			return Integer.parseInt(tabText);
		} 
		catch (NumberFormatException e) 
		{
		}
	}
	return 4;
}

public boolean getEditorAutoIndent()
{
	Object val = editorPrefs.get(JAVA_INDENT_AUTO);
	if ( val instanceof String )
	{
		return ((String)val).equals("true");
	}
	return true;
}

public boolean getJavaEditorConvertTabs()
{
	Object val = editorPrefs.get(JAVA_TABS_TO_SPACES);
	if ( val instanceof String )
	{
		return ((String)val).equals("true");
	}
	return true;
}

public void setJavaEditorTabWidth( int width )
{
	editorPrefs.put(JAVA_TAB_WIDTH,String.valueOf(width));
}

public String getSCCSUser()
{
	return sccsUser;
}

public void setSCCSUser( String u )
{
	sccsUser = u;
}

public String getSCCSProgram()
{
	return sccsProgram;
}

public void setSCCSProgram( String program )
{
	sccsProgram = program;
}

public String getSCCSCommand( String program, String command )
{
	int i = sccsPrograms.length;
	while ( i-- > 0 )
	{
		if ( program.equals(sccsPrograms[i]) )
			break;
	}
	if ( i < 0 )
		return null;
	return (String)sccsCommands[i].get(command);
}

public void setSCCSCommand( String program, String command, String value )
{
	int i = sccsPrograms.length;
	while ( i-- > 0 )
	{
		if ( program.equals(sccsPrograms[i]) )
			break;
	}
	if ( i < 0 )
		return;
	sccsCommands[i].put(command,value);
}

/*======================================================================
 * Registry methods
 *====================================================================*/
public void save()
{
	saveAppLogicCommands();
	saveHtmlCommands();	
	saveQueryCommands();
	Registry.setEditorPrefs(editorPrefs);
	saveSCCS();
	
	Registry.setCommand("ValidationLocation",validationLocation);
	Registry.setCommand("EJBDefaultPackage",ejbDefaultPackage);
		
	Notification notf = new Notification(this,PREFS_CHANGED,null);
	NotificationCenter.getSharedInstance().postNotification(notf,true);
}

public void saveHtmlCommands()
{
	Registry.setCommand("HTMLEditorCommand", htmlEditorCommand);
	Registry.setCommand("ImageEditorCommand",imageEditorCommand);
	Registry.setCommand("HTMLPreviewCommand",htmlPreviewCommand);
	Registry.setCommand("HTMLDoubleClickEdit",htmlDoubleClickEdit ? 1 : 0);
	Registry.setCommand("HTMLStyle",htmlStyle);
}

public void saveQueryCommands()
{
	Registry.setCommand("QueryDoubleClickEdit",queryDoubleClickEdit ? 1 : 0);
}

public void saveAppLogicCommands()
{
	Registry.setCommand("AgentEditCommand", agentEditCommand );
	Registry.setCommand("AgentCompileCommand", agentCompileCommand );
	Registry.setCommand("AgentDebugServer", javaServer);
	Registry.setCommand("AgentDebugCommand", agentDebugCommand);	
	Registry.setCommand("AgentDoubleClickEdit",agentDoubleClickEdit ? 1 : 0);
	Registry.setCommand("JavaVerboseComments",genVerboseComments ? 1 : 0);
	Registry.setCommand("JavaTODOComments",genTODOComments ? 1 : 0);
	Registry.setCommand("AgentCompileDebug",compileDebug ? 1 : 0);
	Registry.setCommand("AgentCompileOptimized",compileOpt ? 1 : 0);
	Registry.setCommand("AgentCompileDeprecated",compileDeprecated ? 1 : 0);
	Registry.setCommand("AgentCompileClasspath", agentClasspath);	
}

public void load()
{
	agentEditCommand = Registry.getCommand("AgentEditCommand");
	agentCompileCommand = Registry.getCommand("AgentCompileCommand");
	agentDebugCommand = Registry.getCommand("AgentDebugCommand");	
	javaServer = Registry.getCommand("AgentDebugServer", SERVER_ASK);
	
	readPkgsWithNoSourceCode();
	
	loadHTMLCommands();
	agentTestClasspath = RootPaths.getJavaClasspath();
	agentDoubleClickEdit = (Registry.getCommand("AgentDoubleClickEdit",0) != 0);
	queryDoubleClickEdit = (Registry.getCommand("QueryDoubleClickEdit",0) != 0);
	genVerboseComments = Registry.getCommand("JavaVerboseComments",0) != 0;
	genTODOComments = Registry.getCommand("JavaTODOComments",0) != 0;
	compileDebug = Registry.getCommand("AgentCompileDebug",0) != 0;
	compileOpt = Registry.getCommand("AgentCompileOptimized",0) != 0;
	compileDeprecated = Registry.getCommand("AgentCompileDeprecated",0) != 0;
	agentClasspath = Registry.getCommand("AgentCompileClasspath");
				
	if (editorPrefs == null)
	{
		editorPrefs = new Hashtable(16);
	}
	Registry.getEditorPrefs(editorPrefs);
	
	loadSCCS();

	maxServerWindowChars = Registry.getValInt(
									Registry.getSubKey(Registry.APP_KEY),
									"ServerWindowChars",
									0xFFFF);
									
	validationLocation = Registry.getCommand("ValidationLocation");
	ejbDefaultPackage = Registry.getCommand("EJBDefaultPackage");	
}

private void readPkgsWithNoSourceCode()
{
	String pkgsit = Registry.getCommand("Packages Missing Source");
 	if (pkgsit != null)
 	{
	 	StringTokenizer st = new StringTokenizer(pkgsit);
	 	
	 	FastVector pkgs = new FastVector();
	 	FastVector pkgsStar = new FastVector();
	 	while (st.hasMoreTokens())
	 	{ 
	 		String pkg = st.nextToken();
	 		if ( pkg.endsWith("*") )
	 		{
				// strip it off
				pkgsStar.addElement(pkg.substring(0,pkg.length()-1));
				continue;
	 		}
			
			// add it to the list
			pkgs.addElement(pkg);
		}
		
		pkgsWithNoSourceCode = new String[pkgs.size()];
		pkgs.copyInto(pkgsWithNoSourceCode);
		pkgsWithNoSourceCodeStar = new String[pkgsStar.size()];
		pkgsStar.copyInto(pkgsWithNoSourceCodeStar);
	}
}

private void loadHTMLCommands()
{
	htmlEditorCommand = Registry.getCommand("HTMLEditorCommand");
	if ( htmlEditorCommand == null )
	{
		htmlEditorCommand = "";
	}
	htmlDoubleClickEdit = (Registry.getCommand("HTMLDoubleClickEdit",0) != 0);
	imageEditorCommand = Registry.getCommand("ImageEditorCommand");
	if ( imageEditorCommand == null )
	{
		imageEditorCommand = "";
	}
	htmlPreviewCommand = Registry.getCommand("HTMLPreviewCommand");
	if ( htmlPreviewCommand == null )
	{
		htmlPreviewCommand = "";
	}
	htmlStyle = Registry.getCommand("HTMLStyle");
	if ( htmlStyle == null )
	{
		htmlStyle = "";
	}
}

private void loadSCCS()
{
	if ( sccsPrograms == null )
	{
		sccsPrograms = new String[4];
		sccsCommands = new Hashtable[4];
	}
	int len = Registry.getSCCSInfo(sccsPrograms,sccsCommands);
	if ( len > 4 )
	{
		sccsPrograms = new String[len];
		sccsCommands = new Hashtable[len];
		Registry.getSCCSInfo(sccsPrograms,sccsCommands);
	}
	
	sccsUser = Registry.getValString(Registry.SCCS_KEY,"user");
	if ( sccsUser == null )
	{
		try
		{
			sccsUser = System.getProperty("user.name","");
		}
		catch (Exception e)
		{
			Environment.printException(e, "problem getting user name");
			sccsUser = "";
		}
	}
	sccsProgram = Registry.getValString(Registry.SCCS_KEY,"program");
	if ( sccsProgram == null || sccsProgram.length() == 0 )
	{
		sccsProgram = "RCS";
	}
}
		

private void saveSCCS()
{
	if ( sccsPrograms != null )
	{
		Registry.setSCCSInfo(sccsPrograms,sccsCommands);
	}
	Registry.setValString(Registry.SCCS_KEY,"program",sccsProgram);
	Registry.setValString(Registry.SCCS_KEY,"user",sccsUser);
}

	
public void updateEditorPrefs( Hashtable prefs )
{
	for ( Enumeration enumr = prefs.keys(); enumr.hasMoreElements(); )
	{
		Object key = enumr.nextElement();
		editorPrefs.put(key,prefs.get(key));
	}
}

public Hashtable getEditorPrefs()
{
	return editorPrefs;
}

/*======================================================================
 * Other
 *====================================================================*/
// filetype is a source file type code
public String externalEditorForType( int filetype )
{
	String rval = null;
	switch (filetype)
	{
		case 4:
		case 5:
		case 15:
			rval = htmlEditorCommand;
			break;
		case 8:
			rval = imageEditorCommand;
			break;
		case 3:
			rval = agentEditCommand;
			break;
	}
	return rval;
}

public boolean useExternalEditorForTypeOnDoubleClick(int filetype)
{
	boolean rval = false;
	switch (filetype)
	{
		case 4:
		case 5:
		case 15:
			rval = htmlDoubleClickEdit;
			break;
		case 8:
			rval = true;
			break;
		case 3:
			rval = agentDoubleClickEdit;
			break;
	}
	return rval;
}

public int getMaxServerWindowChars()
{
	return maxServerWindowChars;
}
}
