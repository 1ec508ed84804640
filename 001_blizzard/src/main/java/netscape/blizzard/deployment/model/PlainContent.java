package netscape.blizzard.deployment.model;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import netscape.blizzard.IResource;
import netscape.blizzard.util.Diagnostics;
import netscape.blizzard.util.OS;
import netscape.blizzard.util.RootPaths;
import netscape.naf.util.FastStringBuffer;

/**
 * Class represents an ordinary Content that occupies a whole file.
 *
 * @see #getFile()
 * @see netscape.blizzard.deployment.model.IContent#getDestinationPath()
 */
public class PlainContent
	extends BaseContent
{
	// Debug flag
  private boolean m_debug = Diagnostics.isEnabled(this);
	
	/**
	 * Construct an object to wrap an ordinary File.
	 * The type is derived from the file name.
	 * @param path The path of the file.
	 * @see netscape.blizzard.deployment.model.IContent#KIND_FILE
	 */
	public PlainContent(String path)
	{
		// Order matters: the root depends on the type, and initDestPath truncates against the base
		// path of that root.
		super(path, "Unknown");
		_file = new File(path);
		setTypeFromFilename(path);
		setRootFromType();
		initDestPath();
	}
	
	/**
	 * Construct an object to wrap an ordinary File.
	 * @param path The source path from wherever the data of this Content came from.
	 * @param file	The file holding the content.
	 * @param asType The human level type string describing the purpose of this file.
	 * @see netscape.blizzard.deployment.model.IContent#KIND_FILE
	 */
	public PlainContent(String path, File file, String asType)
	{
		super(path, asType);
		_file = file;
		setRootFromType();
		initDestPath();
	}
	
	/**
	 * Construct an object to wrap an ordinary File.
	 * @param path	The source path from wherever the data of this Content came from.
	 * @param file	The file holding the content.
	 * @param numericType The machine read, constant, type value.
	 * @see netscape.blizzard.IResource#gasTypeNames
	 * @see netscape.blizzard.deployment.model.IContent#KIND_FILE
	 */
	public PlainContent(String path, File file, int numericType)
	{
		// numericType must index IResource.gasTypeNames.
		super(path, IResource.gasTypeNames[numericType]);
		_file = file;
		_wkType = numericType;
		setRootFromType();
		initDestPath();
	}
	
	/**
	 * Construct an object to wrap an ordinary File.
	 * @param file	A File representing an ordinary online file.
	 */
	public PlainContent(File file)
	{
		// _srcPath is set by the superclass constructor.
		super(file.getAbsolutePath(), "Unknown");
		_file = file;
		setTypeFromFilename(_srcPath);
		setRootFromType();
		initDestPath();
	}
	
	/**
	 * Construct an object to wrap a file name.
	 * @param path	A fully qualified file name.
	 * @param type The human level type string of the content; the root is
	 * derived from it unless it is "Unknown".
	 */
	public PlainContent(String path, String type)
	{
		super(path, type);
		_file = new File(path);
		// With the "Unknown" type, the root keeps the superclass default.
		if (!type.equals("Unknown"))
			setRootFromType();
		initDestPath();
	}
	
	/**
	 * Construct an object to wrap a file name.
	 * @param path	A fully qualified file name.
	 * @param numericType The machine read, constant, type value for the content.
	 * @see netscape.blizzard.IResource#gasTypeNames
	 */
	public PlainContent(String path, int numericType)
	{
		this(path, IResource.gasTypeNames[numericType]);
	}
	
	/**
	 * Establish the default destination path of the file.
	 * Defaults to the same relative location as the source.
	 */
	private void initDestPath()
	{
		// Must run after the root is set, since the truncation uses that root's base path.
		setDestinationPath(_srcPath);
	}
	
	/**
	 * Compute the destination path to be used.
	 * Truncate the base directory of the current root from the start:
	 *	"e:\\application\\mine\\not_gonna_show.txt" as the path.
	 *	The location <code>"e:\\application\\mine\\"</code> as the base.
	 *	"not_gonna_show.txt" as the returned destination path.
	 *
	 * If nothing was truncated and the path is absolute, it is made relative:
	 * on Windows a drive letter colon is replaced with '_',
	 * otherwise the leading character is dropped.
	 */
	public void setDestinationPath(String path)
	{
		String wkPath;
		// Equal lengths before and after truncation mean the path was not under the root.
		wkPath= RootPaths.truncateDir(getBasePath(_whichRoot), path);
		// Nothing truncated: the path is not under the root
		if (wkPath.length() == path.length())
		{
			File testFile= new File(wkPath);
			if (testFile != null && testFile.isAbsolute())
			{
				// On Windows "e:\\x\\y.txt" becomes "e_\\x\\y.txt". Elsewhere "/opt/y.txt" becomes
				// "opt/y.txt".
				if (OS.isWindows() && wkPath.length() > 1 && wkPath.charAt(1) == ':')
				{
					FastStringBuffer sb= new FastStringBuffer(wkPath);
					sb.setCharAt(1,'_');
					wkPath= sb.toString();
				}
				else wkPath= wkPath.substring(1);
			}
		}
		_destPath= RootPaths.toStandardPath(wkPath);
	}
	
	/**
	 * Set a complete destination path.
	 * A path starting with one of the logical roots selects that root,
	 * any other path leaves the root undefined.
	 *
	 * @param fullPath A destination path that might be a file name or simple path.
	 */
	public void setDestinationFullPath(String fullPath)
	{
		// Scans downward, so index 0 ("/") is tried last. "${WWW_DOCROOT}/a.html" gives ROOT_WEB
		// with "a.html". "/opt/a" matches index 0, giving ROOT_UNDEFINED with "opt/a".
		for (int i= LOGICAL_ROOTS.length; i-- > 0;)
		{
			if (fullPath.startsWith(LOGICAL_ROOTS[i]))
			{
				_whichRoot= i;
				// A path that matches a logical root skips toStandardPath.
				_destPath= fullPath.substring(LOGICAL_ROOTS[i].length());
				return;
			}
		}
		_whichRoot= ROOT_UNDEFINED;
		setDestinationPath(fullPath);
	}
	
	/**
	 * Type of External representation of this object.
	 *
	 * @return <code>IContent.KIND_FILE</code>
	 * @see netscape.blizzard.deployment.model.IContent#KIND_FILE
	 */
	public int getKind() {return KIND_FILE;}
	
	/** 
	 * Provide the last modification date and time of the content.
	 * @return The time the content was last modified in milliseconds since January 1, 1970.
	 */
	public long getLastModified() {return _file.lastModified();}
	
	/**
	 * Provide the length of the content in bytes.
	 * Same as File.length()
	 *
	 * @return A count of the bytes in this content.
	 */
	public long length() {return _file.length();}
	
	/**
	 * Provide a File object for this Content.
	 * Always returns a File object
	 *
	 * @return _file The File object.
	 * @see #createFile
	 * @see #getInputStream
	 */
	public File getFile() {return _file;}
	
	/**
	 * Provide an InputStream to access this Content from a program.
	 *
	 * @return An InputStream reading the file.
	 * @throws IOException if anything goes wrong while obtaining the data source.
	 */
	public InputStream getInputStream()
		throws IOException
	{
		return new FileInputStream(_file);
	}
	
	/**
	 * The file already exists, so it is returned as is.
	 *
	 * @return The wrapped File object.
	 */
	public File createFile()
	{
		// The file is returned without checking that it exists.
		return _file;
	}
	
	/**
	 * A plain file is no archive entry.
	 *
	 * @return Always <code>null</code>.
	 */
	public ZipEntry getZipEntry() {return null;}
	
	/**
	 * A plain file is not contained in an archive.
	 *
	 * @return Always <code>null</code>.
	 */
	public ZipFile getZipFile() {return null;}
	
	/**
	 * Provide a Reader to access the content of the file.
	 *
	 * @return A BufferedReader to allow a text reader to access the
	 * Content.
	 *
	 * @throws IOException if anything goes wrong in the process of
	 * creating the reader.
	 */
	public BufferedReader getBufferedReader()
		throws IOException
	{
		return new BufferedReader(new FileReader(_file));
	}
	
	// Local Data
	protected File _file; // the plain file the whole Content stems from
	
}
