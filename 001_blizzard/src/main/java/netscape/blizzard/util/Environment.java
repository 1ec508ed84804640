/*
 * Holds process-wide static settings for the tool: installation and code-root directories, the
 * user name, text selection colors, a shared warning list and a timing printer. Directory and
 * user-name lookups are lazy, and each value, once found, is cached in a static field that later
 * calls return directly. Registry values are read through readTypesKey and Registry. The
 * FromRegistry and InRegistry methods do not throw: they wrap any failure in a CascadedException
 * carrying name and key tokens, post it through printException, and return null or false.
 * getCodeRootDirectory falls back to parsing the class path, while getInstallationDirectory throws
 * when the registry has no value.
 */
package netscape.blizzard.util;

import com.kivasoft.IGDSKey;

import java.awt.Color;
import java.io.File;

public class Environment {

	Environment() {
		super();
	}

	/**
	 * Wraps the exception in a Warning, tags it with the message under "msg" and appends it to the
	 * shared list from getWarningList; nothing is thrown, so callers carry on with their own
	 * fallback value.
	 */
	public static void printException(Exception e, String inMessage) {
		Warning w; 
		w = new Warning(0, e); 
		w.addToken("msg", inMessage);
		getWarningList().addWarning(w);
	}

	/**
	 * Returns the part of the object's string form after the first "@",
	 * or "unknown" if there is none.
	 */
	public static String addressOnly(Object inObject) {
		String s;
		int i;

		s = String.valueOf(inObject);
		i = s.indexOf("@");
		// An "@" as the last character also gives "unknown", so the result is never empty; for
		// example "Foo@1a2b" gives "1a2b".
		if( (i < 0) || (i >= (s.length() - 1)) ) {
			return "unknown";
		}
		return s.substring(i + 1);
	}

	/**
	 * Because getInstallationDirectory checks this cached field first, setting it here means the
	 * registry is never consulted for the installation directory.
	 */
	public static void setInstallDir(String inDirectoryName) {
		ssInstallationDirectory = inDirectoryName; 
	}
	
	private static final String REGISTRY_KEY_NAB_CODE_ROOT = "CodeRoot";
	private static final String REGISTRY_KEY_NAB_INSTALL_DIR = "NABInstallDirectory";
	private static final String REGISTRY_KEY_PALETTE_VISIBLE = "PaletteVisibleAtStartup";
	
	/**
	 * When the subkey is absent, a REG_KEY_NOT_FOUND warning naming it is posted and null is still
	 * returned, so the caller's value read decides the outcome inside its own try block.
	 */
	private static IGDSKey readTypesKey(String inKey) {
		IGDSKey k;
		CascadedException e;
		
		k = Registry.getSubKey(inKey);
		if( k == null ) {
			e = new CascadedException(CascadedException.REG_KEY_NOT_FOUND); 
			e.addToken("name", inKey); 
			printException(e, "retrieving key " + inKey + " in registry");
		}
		return k; 	
	}
	
	public static String getInstallationDirectoryFromRegistry() {
		try {
			return Registry.getValString(readTypesKey(
							Registry.PALETTE_ROOT), REGISTRY_KEY_NAB_INSTALL_DIR);

		} catch(Exception e) {
			CascadedException ce = new CascadedException(CascadedException.REG_VAL_NOT_FOUND, e); 
			ce.addToken("name", REGISTRY_KEY_NAB_INSTALL_DIR); 
			ce.addToken("key", Registry.PALETTE_ROOT); 
			printException(ce, "retrieving value of installation directory path from registry");
			return null; 
		}
	}

	/**
	 * Only the exact string "yes" yields true; any other stored text, an absent value, or an
	 * exception (reported as REG_VAL_NOT_FOUND) yields false.
	 */
	public static boolean getPaletteVisibleFlagFromRegistry() {
		try {
			return "yes".equals(Registry.getValString(readTypesKey(
							Registry.PALETTE_ROOT), REGISTRY_KEY_PALETTE_VISIBLE));

		} catch(Exception e) {
			CascadedException ce = new CascadedException(CascadedException.REG_VAL_NOT_FOUND, e); 
			ce.addToken("name", REGISTRY_KEY_PALETTE_VISIBLE); 
			ce.addToken("key", Registry.PALETTE_ROOT); 
			printException(ce, "retrieving value of palette visibility from registry");
			return false; 
		}
	}

	/**
	 * Writes "yes" or "no", the strings getPaletteVisibleFlagFromRegistry tests for; a failure is
	 * reported as REG_VAL_NOT_WRITTEN and swallowed.
	 */
	public static void setPaletteVisibleFlagInRegistry(boolean inVisible) {
		try {
			Registry.setValString(readTypesKey(Registry.PALETTE_ROOT), REGISTRY_KEY_PALETTE_VISIBLE, inVisible ? "yes" : "no");
			
		} catch(Exception e) {
			CascadedException ce = new CascadedException(CascadedException.REG_VAL_NOT_WRITTEN, e); 
			ce.addToken("name", REGISTRY_KEY_PALETTE_VISIBLE); 
			ce.addToken("key", Registry.PALETTE_ROOT); 
			printException(ce, "recording value of palette visibility in registry");
		}
	}

	/**
	 * Reads from the APP_KEY subkey rather than PALETTE_ROOT; a null result lets
	 * getCodeRootDirectory fall back to class-path parsing.
	 */
	public static String getCodeRootDirectoryFromRegistry() {
		try {
			return Registry.getValString(readTypesKey(
							Registry.APP_KEY), REGISTRY_KEY_NAB_CODE_ROOT);

		} catch(Exception e) {
			CascadedException ce = new CascadedException(CascadedException.REG_VAL_NOT_FOUND, e); 
			ce.addToken("name", REGISTRY_KEY_NAB_CODE_ROOT); 
			ce.addToken("key", Registry.APP_KEY); 
			printException(ce, "retrieving value of code-root directory from registry");
			return null; 
		}
	}

	/**
	 * Try to figure out exactly where code is 
	 * currently running without expicit help
	 * from the user.
	 */ 
	public static String getCodeRootDirectory() throws CascadedException {
		String buf;
		int i, j;
			
		// A found directory is cached, but a null outcome is not, so a failed call retries both
		// the registry and the class-path search next time.
		if( ssCodeRootDirectory != null ) {
			return ssCodeRootDirectory; 
		}

		/* if getCodeRootDirectoryFromRegistry() is successful, 
		   we're happy and go home. */
		buf = getCodeRootDirectoryFromRegistry();
		if( buf != null ) {
			ssCodeRootDirectory = buf;
			return buf;
		}

		/* in case getCodeRootDirectoryFromRegistry() fails, 
		   we'll apply the less elegant (and less foolproof) 
		   brute-force parsing */
		buf = System.getProperty("java.class.path");
		if( buf == null ) {
			return null;
		}
		
		/* do case-insensitive comparisons here */
		String UpperCaseBuf = buf.toUpperCase();
		
		/* all the tokens below should look like "win32dbg/JDK_1.1" */
		String jdkSubDirToken = new StringBuffer("win32dbg").append(FS).append("JDK_1.1").toString(); 
		jdkSubDirToken = jdkSubDirToken.toUpperCase();
		
		/* find the occurence of the JDK_1.1 directory within buf */
		i = UpperCaseBuf.indexOf(jdkSubDirToken);
		if( i == -1) {
			return null;
		}

		/* the root directory is further to the "left" than those above */
		j = buf.lastIndexOf(File.pathSeparator, i); 
		/* locate the first separator that follows i */
		i = buf.indexOf(File.pathSeparator, i);
		if( i < 0) {
			// The matching entry is the last one, so it runs to the end of the string; likewise j
			// is -1 when it is the first entry, and j + 1 starts at 0.
			i = buf.length();
		}

		/* don't bother if buf isn't really a candidate
		   for a code-root directory */
		UpperCaseBuf = UpperCaseBuf.substring(j + 1, i);
		// With separator ";" and class path "C:\lib;D:\nab\win32dbg\JDK_1.1;E:\x", j is the ";"
		// after "C:\lib" and i the ";" before "E:\x", so "D:\nab\win32dbg\JDK_1.1" is taken; an
		// entry such as "...\JDK_1.1\classes" fails this test and yields null.
		if( UpperCaseBuf.endsWith("JDK_1.1") == false ) {
			return null;
		}
			
		// Cut from the original class path, so the result keeps the entry's own letter case even
		// though matching was case-insensitive.
		ssCodeRootDirectory = buf.substring(j + 1, i);
		return ssCodeRootDirectory;
	}
		
	/**
	 * Checks the cache, then the registry; unlike the code root there is no class-path fallback,
	 * so an unset directory ends in an exception.
	 */
	public static String getInstallationDirectory() throws CascadedException {
		String s;
		
		if( ssInstallationDirectory != null ) {
			return ssInstallationDirectory; 
		}

		/* if getInstallationDirectoryFromRegistry() is successful, 
		   we're happy and go home. */
		s = getInstallationDirectoryFromRegistry(); 
		if( s != null ) {
			ssInstallationDirectory = s;
			return ssInstallationDirectory;
		}
		
		throw new CascadedException(CascadedException.INSTALL_DIR_NOT_DEFINED); 
	}

	public static Color textSelectionForegroundColor() {
		return soTextSelectionForegroundColor;
	}

	public static Color textSelectionBackgroundColor() {
		return soTextSelectionBackgroundColor;
	}
	
	public static void setTextSelectionForegroundColor(Color c) {
		soTextSelectionForegroundColor = c;
	}

	public static void setTextSelectionBackgroundColor(Color c) {
		soTextSelectionBackgroundColor = c;
	}

	public static String userName() throws CascadedException {
		String defaultName = "defaultuser"; 
		if( ssUserName != null ) {
			return ssUserName;
		}
		// The literal "?" is replaced by "defaultuser". If reading fails, including an absent
		// property making equals throw, the cache is first set to the default, so only this call
		// throws and later calls return "defaultuser".
		try {
			ssUserName = System.getProperty("user.name");
			if( ssUserName.equals("?") ) {
				ssUserName = new String(defaultName); 
			}
			return ssUserName;

		} catch(Exception e) {
			ssUserName = defaultName; 
			CascadedException ce = new CascadedException(1, e); 
			ce.addToken("propertyName", "user.name"); 
			throw ce;
		}
	}
	
	public static long getTimeStamp() {
		return System.currentTimeMillis(); 
	}

	/**
	 * The first column is the time since class load, zero-padded to at least five digits, and the
	 * elapsed time since inStartTime is appended with no separator; 1234 ms after load and 50 ms
	 * after inStartTime, ("load ", t) prints "01234: load 50".
	 */
	public static void printTimedMessage(String inMessage, long inStartTime) {
		long l; 
		String s; 
		l = getTimeStamp(); 
		s = Long.toString(l - classLoadTime);
		while( s.length() < 5 ) {
			s = new StringBuffer("0").append(s).toString();
		}
		System.out.println(s + ": " + inMessage + (l - inStartTime));
	}

	public static WarningList getWarningList() {
		return soWarningList;
	}
		
	private static Color soTextSelectionForegroundColor = Color.black;
	
	private static Color soTextSelectionBackgroundColor = Color.gray;
	
	private static String ssInstallationDirectory = null;
	
	private static String ssCodeRootDirectory = null;
	
	private static String ssUserName = null;
	
	private static final String FS = File.separator;
	
	/**
	 * Set when the class is initialized; printTimedMessage measures its first column from this
	 * moment.
	 */
	private static long classLoadTime = System.currentTimeMillis();
	
	private static WarningList soWarningList = new WarningList(1000);
}
