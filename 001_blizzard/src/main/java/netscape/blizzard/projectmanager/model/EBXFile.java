package netscape.blizzard.projectmanager.model;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Vector;

import netscape.blizzard.util.OS;
import netscape.blizzard.util.RootPaths;

/**
 * A model object representing an EBX file
 */
public class EBXFile
{
	//The fully qualified class name of the Enterprise Bean class
	private String msEnterpriseBeanClassName = "";
	
	private String msEBXFilename = "";
	
	/** 
	 * The relative path to the Enterprise Bean class. This path is relative
	 * to {@link RootPaths#getEJBClassDir()} using the platform directory separator.
	 */
	private String msEnterpriseBeanClassFilename = "";
	
	/** 
	 * The relative path to the Home Interface class. This path is relative
	 * to {@link RootPaths#getEJBClassDir()} using the platform directory separator.
	 */
	private String msHomeInterfaceClassFilename = "";
	
	/** 
	 * The relative path to the Remote Interface class. This path is relative
	 * to {@link RootPaths#getEJBClassDir()} using the platform directory separator.
	 */
	private String msRemoteInterfaceClassFilename = "";
	
	/** 
	 * The relative path to the Locator class. This path is relative
	 * to {@link RootPaths#getEJBClassDir()} using the platform directory separator.
	 */
	private String msLocatorClassFilename = "";
	
	/** 
	 * The relative path to the Deployment Descriptor. This path is relative
	 * to {@link RootPaths#getEJBClassDir()} using the platform directory separator.
	 */
	private String msDeploymentSerFilename = "";

	/** 
	 * The relative path to the Properties file. This path is relative
	 * to {@link RootPaths#getEJBClassDir()} using the platform directory separator.
	 */
	private String msPropertiesFilename = "";

	/**
	 * The relative paths to all other auxiliary support files. These paths
	 * are relative to {@link RootPaths#getEJBClassDir()} using the platform directory
	 * separator.
	 */
	private Vector mvSupportFiles = new Vector(4);
	
	//The absolute path of the file in the file system
	private String msFilename = "";
	
	/**
	 * The platform directory separator char.
	 */
	private final static char FSC = File.separatorChar;
	
	/**
	 * Both root paths are fixed at class load with every slash converted to the platform
	 * separator; the LC copies are lower-cased first, for the case-insensitive prefix checks.
	 */
	private final static String ssEJBDir = RootPaths.getEJBDir().replace('/', FSC). replace('\\', FSC);
	private final static String ssEJBDirLC = RootPaths.getEJBDir().toLowerCase().replace('/', FSC).replace('\\', FSC);
	private final static String ssEJBClassDir = RootPaths.getEJBClassDir().replace('/', FSC). replace('\\', FSC);
	private final static String ssEJBClassDirLC = RootPaths.getEJBClassDir().toLowerCase().replace('/', FSC).replace('\\', FSC);
	
	public EBXFile()
	{
	}
	
	/**
	 * Creates a new EBXFile model object for the given fully qualified
	 * EBX name, choosing an available file in the EJB directory
	 * @param aEBXFileName Fully qualified EBX name
	 * @throws Exception If aEBXFileName is not an FQDN
	 */
	public EBXFile(String aEBXFileName)
		throws Exception
	{
		setEBXFileName(aEBXFileName);
	}

	/**
	 * Loads the EBX file from the given resource
	 * @param aResource The resource to load from
	 */
	public EBXFile(Resource aResource)
		throws Exception
	{
		// The display name is taken as a path below the EJB directory; separators are normalised
		// to the platform form before the directory check.
		String sDisplayName = aResource.getDisplayName();
		if (sDisplayName != null && sDisplayName.length() > 0)
		{
			String sFilename = 
				new StringBuffer(ssEJBDir)
					.append(FSC)
					.append(sDisplayName)
					.toString();

			sFilename = toMD(sFilename);

			checkInEJBDir(sFilename);
			this.msFilename = sFilename;
			load();
		}
		else 
		{
			throw new RuntimeException("No filename for EBXFile");
		}
	}

	/**
	 * Creates a new EBXFile model object for an EBX file
	 * with an absolute filename of aFilename
	 * @param aFilename Absolute path to the EBX file
	 * @throws Exception If the file is not in the EJB folder
	 */
	public EBXFile(String aFilename, int i)
		throws Exception
	{
		// The int parameter only tells this overload apart from the FQDN constructor and is never
		// read. The path is checked against the EJB directory as given, with no separator
		// conversion, unlike the Resource constructor.
		if (aFilename != null && aFilename.length() > 0)
		{
			checkInEJBDir(aFilename);
			this.msFilename = aFilename;
			load();
		}
		else 
		{
			throw new RuntimeException("No filename for EBXFile");
		}
	}

	/**
	 * Returns the absolute path to the deployment descriptor object for the
	 * EBX File. Starts with {@link RootPaths#getEJBClassDir()}.
	 * @return the absolute path to the deployment descriptor object for the
	 * EBX File. Starts with {@link RootPaths#getEJBClassDir()}.
	 */
	public String getAbsoluteDeploymentDescriptorFilename() 
	{
		return toAbs(msDeploymentSerFilename);
	}
	
	/**
	 * Returns the absolute path to the deployment descriptor source object for the
	 * EBX File. Mutates the extension from .ser to .java. Starts with
	 * {@link RootPaths#getEJBClassDir()}.
	 * @return the absolute path to the deployment descriptor source object for the
	 * EBX File. Mutates the extension from .ser to .java. Starts with
	 * {@link RootPaths#getEJBClassDir()}.
	 */
	public String getAbsoluteDeploymentDescriptorSourceFilename() 
	{
		String s = toAbs(msDeploymentSerFilename);
		// Throws StringIndexOutOfBoundsException when the path is empty or lacks ".ser", because
		// toAbs then returns "" or lastIndexOf returns -1. The relative variants below guard
		// against the empty case but still need the extension.
		s = s.substring(0, s.lastIndexOf(".ser"));
		return new StringBuffer(s).append(".java").toString();
	}
	
	/**
	 * Returns the absolute path to the Enterprise Bean Class. Starts with
	 * {@link RootPaths#getEJBClassDir()}.
	 * @return the absolute path to the Enterprise Bean Class. Starts with
	 * {@link RootPaths#getEJBClassDir()}.
	 */
	public String getAbsoluteEnterpriseBeanClassFilename() 
	{
		return toAbs(msEnterpriseBeanClassFilename);
	}

	/**
	 * Returns the absolute path to the Enterprise Bean source class. Mutates the
	 * extension from .class to .java. Starts with {@link RootPaths#getEJBClassDir()}.
	 * @return the absolute path to the Enterprise Bean source class. Mutates the
	 * extension from .class to .java. Starts with {@link RootPaths#getEJBClassDir()}.
	 */
	public String getAbsoluteEnterpriseBeanSourceFilename() 
	{
		String s = toAbs(msEnterpriseBeanClassFilename);
		s = s.substring(0, s.lastIndexOf(".class"));
		return new StringBuffer(s).append(".java").toString();
	}
	
	/**
	 * Returns the absolute path to the Home Interface Class. Starts with
	 * {@link RootPaths#getEJBClassDir()}.
	 * @return the absolute path to the Home Interface Class. Starts with
	 * {@link RootPaths#getEJBClassDir()}.
	 */
	public String getAbsoluteHomeInterfaceClassFilename() 
	{
		return toAbs(msHomeInterfaceClassFilename);
	}

	/**
	 * Returns the absolute path to the Home Interface source class. Mutates the
	 * extension from .class to .java. Starts with {@link RootPaths#getEJBClassDir()}.
	 * @return the absolute path to the Home Interface source class. Mutates the
	 * extension from .class to .java. Starts with {@link RootPaths#getEJBClassDir()}.
	 */
	public String getAbsoluteHomeInterfaceSourceFilename() 
	{
		String s = toAbs(msHomeInterfaceClassFilename);
		s = s.substring(0, s.lastIndexOf(".class"));
		return new StringBuffer(s).append(".java").toString();
	}

	/**
	 * Returns the absolute path to the Locator Class. Starts with
	 * {@link RootPaths#getEJBClassDir()}.
	 * @return the absolute path to the Locator Class. Starts with
	 * {@link RootPaths#getEJBClassDir()}.
	 */
	public String getAbsoluteLocatorClassFilename() 
	{
		return toAbs(msLocatorClassFilename);
	}
	
	/**
	 * Returns the absolute path to the Locator source class. Mutates the
	 * extension from .class to .java. Starts with {@link RootPaths#getEJBClassDir()}.
	 * @return the absolute path to the Locator source class. Mutates the
	 * extension from .class to .java. Starts with {@link RootPaths#getEJBClassDir()}.
	 */
	public String getAbsoluteLocatorSourceFilename() 
	{
		String s = toAbs(msLocatorClassFilename);
		s = s.substring(0, s.lastIndexOf(".class"));
		return new StringBuffer(s).append(".java").toString();
	}
	
	/**
	 * Returns the absolute path to the poperties file object for the
	 * EBX File. Starts with {@link RootPaths#getEJBClassDir()}.
	 * @return the absolute path to the properties file object for the
	 * EBX File. Starts with {@link RootPaths#getEJBClassDir()}.
	 */
	public String getAbsolutePropertiesFilename() 
	{
		return toAbs(msPropertiesFilename);
	}

	/**
	 * Returns the absolute path to the Remote Interface Class. Starts with
	 * {@link RootPaths#getEJBClassDir()}.
	 * @return the absolute path to the Remote Interface Class. Starts with
	 * {@link RootPaths#getEJBClassDir()}.
	 */
	public String getAbsoluteRemoteInterfaceClassFilename() 
	{
		return toAbs(msRemoteInterfaceClassFilename);
	}

	/**
	 * Returns the absolute path to the Remote Interface source class. Mutates the
	 * extension from .class to .java. Starts with {@link RootPaths#getEJBClassDir()}.
	 * @return the absolute path to the Remote Interface source class. Mutates the
	 * extension from .class to .java. Starts with {@link RootPaths#getEJBClassDir()}.
	 */
	public String getAbsoluteRemoteInterfaceSourceFilename() 
	{
		String s = toAbs(msRemoteInterfaceClassFilename);
		s = s.substring(0, s.lastIndexOf(".class"));
		return new StringBuffer(s).append(".java").toString();
	}

	/**
	 * Returns the absolute path where the EBX file is saved.
	 * Starts with  {@link RootPaths#getEJBDir()}.
	 * @return the absolute path where the EBX file is saved.
	 * Starts with  {@link RootPaths#getEJBDir()}.
	 */
	public String getAbsoluteSaveFilename()
	{
		return msFilename;
	}
	
	public String[] getAbsoluteSupportFilenames() 
	{
		int size;
		// Returns null, not an empty array, when there are no support files.
		if ((size = mvSupportFiles.size()) == 0) return null;
		String[] sArr = new String[size];
		for(int i = 0; i < size; i++) {
			sArr[i] = toAbs((String)mvSupportFiles.elementAt(i));
		}
		return sArr;
	}
	
	/**
	 * @return The fully qualified class name of the Enterprise Bean class.
	 */
	public String getEnterpriseBeanClassName()
	{
		return msEnterpriseBeanClassName;
	}

	/**
	 * @return The fully qualified class name of the Home Interface class.
	 */
	public String getHomeInterfaceClassName()
	{
		return fqdnFromRelative(msHomeInterfaceClassFilename);
	}
	
	/**
	 * @return The fully qualified class name of the Locator class.
	 */
	public String getLocatorClassName()
	{
		return fqdnFromRelative(msLocatorClassFilename);
	}
	
	/**
	 * @return The fully qualified class name of the Remote Interface class.
	 */
	public String getRemoteInterfaceClassName()
	{
		return fqdnFromRelative(msRemoteInterfaceClassFilename);
	}
	
	/**
	 * @return The relative path to the Deployment Descriptor class
	 */
	public String getRelativeDeploymentDescriptorFilename()
	{
		return msDeploymentSerFilename;		
	}
	
	/**
	 * Returns the relative path to the deployment descriptor source object for the
	 * EBX File. Mutates the extension from .ser to .java.
	 * @return the relative path to the deployment descriptor source object for the
	 * EBX File. Mutates the extension from .ser to .java.
	 */
	public String getRelativeDeploymentDescriptorSourceFilename()
	{
		String s = msDeploymentSerFilename;
		if ((s != null) && (s.length() > 0)) {
			s = s.substring(0, s.lastIndexOf(".ser"));
			return new StringBuffer(s).append(".java").toString();
		}
		else {
			return "";
		}
	}

	/**
	 * @return The relative path to the Enterprise Bean class
	 */
	public String getRelativeEnterpriseBeanClassFilename()
	{
		return msEnterpriseBeanClassFilename;
	}
	
	/**
	 * @return The relative path to the Enterprise Bean source file, that
	 * mutates the extension from .class to .java 
	 */
	public String getRelativeEnterpriseBeanSourceFilename()
	{
		String s = msEnterpriseBeanClassFilename;
		if ((s != null) && (s.length() > 0)) {
			s = s.substring(0, s.lastIndexOf(".class"));
			return new StringBuffer(s).append(".java").toString();
		}
		else {
			return "";
		}
	}
	
	/**
	 * @return The relative path to the Home Interface class
	 */
	public String getRelativeHomeInterfaceClassFilename()
	{
		return msHomeInterfaceClassFilename;
	}
	
	/**
	 * @return The relative path to the Home Interface source file, that
	 * mutates the extension from .class to .java 
	 */
	public String getRelativeHomeInterfaceSourceFilename()
	{
		String s = msHomeInterfaceClassFilename;
		if ((s != null) && (s.length() > 0)) {
			s = s.substring(0, s.lastIndexOf(".class"));
			return new StringBuffer(s).append(".java").toString();
		}
		else {
			return "";
		}
	}

	/**
	 * @return The relative path to the Locator class
	 */
	public String getRelativeLocatorClassFilename()
	{
		return msLocatorClassFilename;
	}
	
	/**
	 * @return The relative path to the Locator source file, that
	 * mutates the extension from .class to .java 
	 */
	public String getRelativeLocatorSourceFilename()
	{
		String s = msLocatorClassFilename;
		if ((s != null) && (s.length() > 0)) {
			s = s.substring(0, s.lastIndexOf(".class"));
			return new StringBuffer(s).append(".java").toString();
		}
		else {
			return "";
		}
	}
	
	/**
	 * @return The relative path to the Properties file
	 */
	public String getRelativePropertiesFilename()
	{
		return msPropertiesFilename;		
	}

	/**
	 * @return The relative path to the Remote Interface class
	 */
	public String getRelativeRemoteInterfaceClassFilename()
	{
		return msRemoteInterfaceClassFilename;
	}
	
	/**
	 * @return The relative path to the Remote Interface source file, that
	 * mutates the extension from .class to .java 
	 */
	public String getRelativeRemoteInterfaceSourceFilename()
	{
		String s = msRemoteInterfaceClassFilename;
		if ((s != null) && (s.length() > 0)) {
			s = s.substring(0, s.lastIndexOf(".class"));
			return new StringBuffer(s).append(".java").toString();
		}
		else {
			return "";
		}
	}
	
	/**
	 * Clears the first entry whose relative path matches the given file
	 * @param aFilename Absolute or relative path of the file to remove
	 */
	public void removeEBXEntryFor(String aFilename)
	{
		if (aFilename == null || aFilename.length() <= 0) return;
		
		String sFilename = toMD(aFilename);
		// The prefix test is always case-insensitive here, unlike checkInEJBClassDir, and the +1
		// also removes the separator after the class directory. The relative name found this way
		// must match a stored path exactly, case included.
		if (sFilename.toLowerCase().startsWith(ssEJBClassDirLC))
		{
			sFilename = sFilename.substring(ssEJBClassDirLC.length() + 1);
		}
		
		// Only the first matching field is cleared, in this order; support files are never
		// removed. The bean class name is left as it was, so getEnterpriseBeanClassName still
		// returns it after its path is cleared.
		if (sFilename.equals(msEnterpriseBeanClassFilename))
			msEnterpriseBeanClassFilename = "";
		else if (sFilename.equals(msHomeInterfaceClassFilename))
			msHomeInterfaceClassFilename = "";
		else if (sFilename.equals(msLocatorClassFilename))
			msLocatorClassFilename = "";
		else if (sFilename.equals(msRemoteInterfaceClassFilename))
			msRemoteInterfaceClassFilename = "";
		else if (sFilename.equals(msDeploymentSerFilename))
			msDeploymentSerFilename = "";
		else if (sFilename.equals(msPropertiesFilename))
			msPropertiesFilename = "";
	}
	
	/**
	 * Set the path to the Deployment Descriptor
	 * @param aPath the absolute path to the Deployment Descriptor
	 * @throws Exception
	 */
	public void setDeploymentDescriptorFilename(String aPath)
		throws Exception
	{
		if ((aPath == null) || (aPath.length() == 0)) {
			msDeploymentSerFilename = aPath;
		}
		else {
			msDeploymentSerFilename = toRel(aPath);
		}
	}

	/**
	 * Set the EBX name for the model object
	 * @param aEBXFileName The fully qualified name
	 * @throws Exception If the aEBXFileName is not an FQCN
	 */
	public void setEBXFileName(String aEBXFileName) throws Exception
	{
		checkFQDN(aEBXFileName);
		this.msEBXFilename = aEBXFileName;
		msFilename = getUniqueEBXName(aEBXFileName);
	}

	/**
	 * Set the Enterprise Bean class name
	 * @param aEJBClassName The fully qualified class name of the Enterprise Bean
	 * @throws Exception If the aEJBClassName is not an FQCN
	 */
	public void setEnterpriseBeanClassName(String aEJBClassName)
		throws Exception
	{
		checkFQDN(aEJBClassName);
		msEnterpriseBeanClassName = aEJBClassName;
		msEnterpriseBeanClassFilename = mdRelativeFromFQDN(msEnterpriseBeanClassName);
	}

	/**
	 * Set the Home Interface class name
	 * @param aEJBClassName The fully qualified class name of the Home Interface
	 * @throws Exception If the aEJBClassName is not an FQDN
	 */
	public void setHomeInterfaceClassName(String aEJBClassName)
		throws Exception
	{
		// A null or empty name is stored unchanged instead of being converted, which marks the
		// entry as absent. The same rule applies to the other optional setters.
		if ((aEJBClassName == null) || (aEJBClassName.length() == 0)) {
			msHomeInterfaceClassFilename = aEJBClassName;
		}
		else {
			msHomeInterfaceClassFilename = mdRelativeFromFQDN(aEJBClassName);
		}
	}

	/**
	 * Set the Locator class name
	 * @param aEJBClassName The fully qualified class name of the Locator
	 * @throws Exception If the aEJBClassName is not an FQDN
	 */
	public void setLocatorClassName(String aEJBClassName)
		throws Exception
	{
		if ((aEJBClassName == null) || (aEJBClassName.length() == 0)) {
			msLocatorClassFilename = aEJBClassName;
		}
		else {
			msLocatorClassFilename = mdRelativeFromFQDN(aEJBClassName);
		}
	}

	/**
	 * Set the path to the Properties file
	 * @param aPath the absolute path to the Properties file
	 * @throws Exception
	 */
	public void setPropertiesFilename(String aPath)
		throws Exception
	{
		if ((aPath == null) || (aPath.length() == 0)) {
			msPropertiesFilename = aPath;
		}
		else {
			msPropertiesFilename = toRel(aPath);
		}
	}

	/**
	 * Set the Remote Interface class name
	 * @param aEJBClassName The fully qualified class name of the Remote Interface
	 * @throws Exception If the aEJBClassName is not an FQDN
	 */
	public void setRemoteInterfaceClassName(String aEJBClassName)
		throws Exception
	{
		if ((aEJBClassName == null) || (aEJBClassName.length() == 0)) {
			msRemoteInterfaceClassFilename = aEJBClassName;
		}
		else {
			msRemoteInterfaceClassFilename = mdRelativeFromFQDN(aEJBClassName);
		}
	}

	/**
	 * Set the vector of full paths to the Support Files
	 * @param v the vector of full paths containing the absolute paths to the Support Files
	 * @throws Exception
	 */
	public void setSupportFilenames(Vector v)
		throws Exception
	{
		// Replaces the list even when v is null or empty, so passing either one clears all support
		// files. One path outside the class directory throws midway and leaves only the entries
		// added before it.
		mvSupportFiles = new Vector(4);
		if ((v == null) || (v.size() <= 0)) return;
		
		for (int i = 0; i < v.size(); i++)
		{
			mvSupportFiles.addElement(toRel((String)v.elementAt(i)));
		}
	}

	/**
	 * Resets every field except the EBX name and file path before reading, so the model ends empty
	 * rather than stale when the file is missing. Read failures are printed and not rethrown.
	 */
	public void load()
		throws Exception
	{
		if (msFilename == null)
		{
			throw new RuntimeException("EBX file has no filename to load from");
		}

		clear();
		FileReader fr = null;
		try
		{
			// loadFromReader closes this reader in its finally block, so no close is needed here.
			fr = new FileReader(msFilename);
			loadFromReader(fr);
		}
		catch (Exception e)
		{
			System.out.println("Exception reading EBX file " + msFilename);
			System.out.println(e);
			e.printStackTrace();
		}
	}

	/**
	 * Clear all of the paths for this EBX object
	 */
	public void clear()
	{
		msEnterpriseBeanClassName = "";
		msEnterpriseBeanClassFilename = "";
		msHomeInterfaceClassFilename = "";
		msLocatorClassFilename = "";
		msRemoteInterfaceClassFilename = "";
		msDeploymentSerFilename = "";
		msPropertiesFilename = "";
		mvSupportFiles = new Vector(4);
	}

	/**
	 * Reads one entry per line in fixed order; lines after the seventh
	 * are support files with a one-character prefix.
	 * @param reader The reader to load from; closed when done
	 */
	public void loadFromReader(Reader reader)
	{
		// Parses the on-disk format written by saveToWriter: line 0 is the EBX name, lines 1 to 6
		// are the bean, home, remote, locator, descriptor and properties paths, and every later
		// line is a support file whose first character is dropped. Fields are not cleared here, so
		// callers other than load() see support files appended to any already held.
		String line = null;
		int index = 0;

		BufferedReader r = null;
		try
		{
			r = new BufferedReader(reader);
			while((line = r.readLine()) != null)
			{
				switch(index)
				{
					case 0:
					{
						msEBXFilename = line;
						break;
					}
					
					case 1:
					{
						msEnterpriseBeanClassFilename = line;
						// The class name is derived from the path: an empty bean line leaves it unset,
						// and one without ".class" throws here and stops the parse with only the EBX
						// name loaded.
						if (line.length() > 0) msEnterpriseBeanClassName = fqdnFromRelative(msEnterpriseBeanClassFilename);
						break;
					}
					
					case 2:
					{
						msHomeInterfaceClassFilename = line;
						break;
					}
					
					case 3:
					{
						msRemoteInterfaceClassFilename = line;
						break;
					}
					
					case 4:
					{
						msLocatorClassFilename = line;
						break;
					}
					
					case 5:
					{
						msDeploymentSerFilename = line;
						break;
					}
					
					case 6:
					{
						msPropertiesFilename = line;
						break;
					}
					
					default:
					{
						// Strips the leading "[" that saveToWriter puts in front of each support
						// file; a blank support line here throws StringIndexOutOfBoundsException,
						// which the catch below only logs, leaving the lines read so far in place.
						mvSupportFiles.addElement(line.substring(1));
						break;
					}
				}
				index++;
			}
		}
		catch (Exception e)
		{
			System.out.println("Exception reading EBX file " + msFilename);
			System.out.println(e);
			e.printStackTrace();
		}
		finally
		{
			if (r != null)
			{
				try
				{
					r.close();
				}
				catch (Exception ignore) {}
			}
			
			if (reader != null)
			{
				try
				{
					reader.close();
				}
				catch (Exception ignore) {}
			}
		}
	}

	/**
	 * Save this EBX to disk
	 * @throws Exception If the save location is null
	 * @throws Exception If the file can't be opened for writing
	 */
	public void save()
		throws Exception
	{
		if (msFilename == null)
		{
			throw new RuntimeException("EBX file has no filename to save to");
		}

		// The parent directory is created only when the separator comes after the first character;
		// a path starting with its only separator skips creation. The result of mkdirs is not
		// checked, so a failure shows up as a FileWriter exception.
		if (msFilename.lastIndexOf(FSC) > 0) {
			File dir =
				new File(msFilename.substring(0,
												msFilename.lastIndexOf(FSC)));
			if (! dir.exists()) {
				dir.mkdirs();
			}
		}

		OutputStreamWriter osw = null;
		
		try
		{
			// FileWriter uses the platform default encoding, and the same applies to the
			// FileReader used by load().
			osw = new FileWriter(msFilename);
			saveToWriter(osw);
		}
		finally
		{
			if (osw != null)
			{
				try
				{
					osw.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Writes exactly seven newline-terminated lines, then one "[" + path line per support file, so
	 * the fixed line order must match loadFromReader. Empty optional entries still produce an
	 * empty line to keep the positions. An IOException is printed and rethrown as a
	 * RuntimeException, so callers can tell a partial write from a full one.
	 */
	public void saveToWriter(Writer osw)
	{
		try
		{
			// Throws NullPointerException if the EBX name is null, since only the optional fields
			// are guarded by null and length checks; a null optional field is written as an
			// empty line.
			osw.write(msEBXFilename, 0, msEBXFilename.length());
			osw.write('\n');
			osw.write(msEnterpriseBeanClassFilename);
			osw.write('\n');
			if (msHomeInterfaceClassFilename != null && msHomeInterfaceClassFilename.length() > 0) {
				osw.write(msHomeInterfaceClassFilename);
			}
			osw.write('\n');
			if (msRemoteInterfaceClassFilename != null && msRemoteInterfaceClassFilename.length() > 0) {
				osw.write(msRemoteInterfaceClassFilename);
			}
			osw.write('\n');
			if (msLocatorClassFilename != null && msLocatorClassFilename.length() > 0) {
				osw.write(msLocatorClassFilename);
			}
			osw.write('\n');
			if (msDeploymentSerFilename != null && msDeploymentSerFilename.length() > 0) {
				osw.write(msDeploymentSerFilename);
			}
			osw.write('\n');
			if (msPropertiesFilename != null && msPropertiesFilename.length() > 0) {
				osw.write(msPropertiesFilename);
			}
			osw.write('\n');
			for (int i = 0; i < (mvSupportFiles==null ? 0 : mvSupportFiles.size()); i++)
			{
				osw.write((new StringBuffer("["))
					.append((String)mvSupportFiles.elementAt(i)).toString());	
				osw.write('\n');
			}
		}
		catch(IOException ie)
		{
			ie.printStackTrace();
			System.out.println("^^^^^^^^^^^^^^^^^");
			throw new RuntimeException("Exception writing EBX file " + msFilename + ": " + ie);
		}
	}

	/**
	 * Converts a fully-qualified class name to an absolute path
	 * @param aEJBClassName The class for which to get a path
	 * @return An absolute path of the form {@link RootPaths#getEJBClassDir()} + aEJBClassName
	 * @throws Exception If aEJBClassName is not an FQDN
	 */
	static public String mdAbsoluteFromFQDN(String aEJBClassName)
		throws Exception
	{
		checkFQDN(aEJBClassName);
		return new StringBuffer(ssEJBClassDir)
			.append(FSC)
			.append(aEJBClassName.replace('.', FSC))
			.append(".class")
			.toString();
	}

	/**
	 * Converts a fully-qualified class name to a relative path
	 * @param aEJBClassName The class for which to get a path
	 * @return An relative path of the form aEJBClassName
	 * @throws Exception If aEJBClassName is not an FQDN
	 */
	static public String mdRelativeFromFQDN(String aEJBClassName)
		throws Exception
	{
		checkFQDN(aEJBClassName);
		return new StringBuffer(aEJBClassName.replace('.', FSC))
			.append(".class")
			.toString();
	}

	/**
	 * Returns the name of an available EBX filename, or of an existing
	 * one that already belongs to the given name
	 * @param aClassName The fully qualified EBX name
	 */
	private String getUniqueEBXName(String aClassName)
	{
		// Builds candidates from the last segment of the name plus a three-digit counter, for
		// example "com.x.Bean" gives Bean001.ebx, Bean002.ebx and so on. From 1000 upward the
		// number simply grows to four digits without padding.
		String sClassFilename =
			aClassName.substring(aClassName.lastIndexOf('.') + 1);
		int idx = 1;

		String sFilenameBase =
			new StringBuffer(ssEJBDir)
				.append(FSC)
				.append(sClassFilename)
				.toString();

		String sCandidate = null;
		while (true)
		{
			String zeroPad =
				(idx < 10) ? "00" : (idx < 100 ? "0" : "");
			sCandidate =
				new StringBuffer(sFilenameBase)
					.append(zeroPad)
					.append(idx)
					.append(".ebx")
					.toString();

			File f = new File(sCandidate);

			// The first missing file ends the search, so a gap in the numbering is reused even if
			// a later file already belongs to this name.
			if (!f.exists())
			{
				break;
			}
			else
			{
				BufferedReader r = null;
				InputStreamReader in = null;
				try
				{
					r = new BufferedReader(in = new FileReader(sCandidate));
					String line = r.readLine();
					// An existing file is reused only when its first line equals the full dotted
					// name, which is the line 0 that saveToWriter writes. A file that cannot be
					// read is logged and skipped, and the counter moves on.
					if (line != null
							&& line.equals(aClassName))
					{
						return sCandidate;
					}
				}
				catch (Exception e)
				{
					System.out.println("Exception reading EBX file " + sCandidate);
					System.out.println(e);
					e.printStackTrace();
				}
				finally
				{
					if (r != null)
					{
						try
						{
							r.close();
						}
						catch (Exception ignore) {}
					}
					if (in != null)
					{
						try
						{
							in.close();
						}
						catch (Exception ignore) {}
					}
				}
			}
			++idx;
		}

		// Reached only through the break, so this is always the first unused candidate.
		return sCandidate;
	}

	/**
	 * Converts a relative class path to its fully qualified class name
	 * @param aRelativePath A relative path to the class
	 * @return The fully qualified class name for the aRelativePath
	 */
	private String fqdnFromRelative(String aRelativePath)
	{
		// Only the platform separator is turned into dots, so a path written on a platform with
		// the other separator converts wrongly. A path without ".class" throws
		// StringIndexOutOfBoundsException.
		return aRelativePath.substring(0, aRelativePath.lastIndexOf(".class"))
			.replace(FSC, '.');
	}

	/**
	 * Ensures that a class name is an FQCN
	 * @param aClassName The name to check
	 * @throws Exception If the class name does not contain periods or contains slashes
	 */
	static private void checkFQDN(String aClassName)
		throws Exception
	{
		// Accepts any string with a dot and no slash or backslash, so "a..b" or ".x" pass; a null
		// name throws NullPointerException.
		if (aClassName.indexOf('.') < 0)
		{
			throw new RuntimeException("Not an FQDN class name " + aClassName);
		}
		if (aClassName.indexOf('/') >= 0)
		{
			throw new RuntimeException("Not an FQDN class name " + aClassName);
		}
		if (aClassName.indexOf('\\') >= 0)
		{
			throw new RuntimeException("Not an FQDN class name " + aClassName);
		}
	}

	private String toAbs(String aRel) {
		// An empty relative path maps to "" instead of the bare class directory.
		if (aRel.length() == 0) return "";
		return new StringBuffer(ssEJBClassDir).append(FSC).append(aRel).toString();
	}

	private String toRel(String aAbs)
		throws Exception
	{
		// Separators are normalised before the prefix check; the +1 skips the separator that
		// follows the class directory, so the stored relative path never starts with one.
		String sSlashAbs = toMD(aAbs);
		checkInEJBClassDir(sSlashAbs);

		return sSlashAbs.substring(ssEJBClassDir.length() + 1);
	}

	private void checkInEJBClassDir(String sSlashAbs) 
		throws Exception
	{
		// The prefix is compared in lower case only when OS reports a case-insensitive file
		// system, so "C:\EJB" matches "c:\ejb" there. The kept text keeps its original case.
		if (OS.isFileSystemCaseInsensitive())
		{
			if (! sSlashAbs.toLowerCase().startsWith(ssEJBClassDirLC)) {
				throw new RuntimeException
								("Filename " + sSlashAbs + " not in EJB class directory");
			}
		}
		else
		{
			if (! sSlashAbs.startsWith(ssEJBClassDir)) {
				throw new RuntimeException
								("Filename " + sSlashAbs + " not in EJB class directory");
			}
		}
	}
	
	private void checkInEJBDir(String sSlashAbs) 
		throws Exception
	{
		if (OS.isFileSystemCaseInsensitive())
		{
			if (! sSlashAbs.toLowerCase().startsWith(ssEJBDirLC)) {
				throw new RuntimeException
								("Filename " + sSlashAbs + " not in EJB directory");
			}
		}
		else
		{
			if (! sSlashAbs.startsWith(ssEJBDir)) {
				throw new RuntimeException
								("Filename " + sSlashAbs + " not in EJB directory");
			}
		}
	}
	
	/**
	 * Converts only the foreign separator into the platform one, which is all the prefix checks
	 * and substring offsets rely on.
	 */
	private String toMD(String s) {
		if (FSC == '/') {
			return s.replace('\\', '/');
		}
		else {
			return s.replace('/', '\\');
		}
	}

}
