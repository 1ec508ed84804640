package netscape.blizzard.deployment.model;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import netscape.blizzard.IResource;
import netscape.blizzard.projectmanager.model.FileNode;
import netscape.blizzard.util.Diagnostics;

/**
 * Class to represent an object that is a Zip file entry.
 */
public class ZipEntryContent
	extends BaseContent
{
  private boolean m_debug = Diagnostics.isEnabled(this);
	/**
	 * Wrap a Zip archive entry and its containing file.
	 * @param aPath	The path used to determine the type of the content.
	 * @param entry The definition of the entry to unpack.
	 * @param zipfile		The archive file object to unpack from.
	 * @see netscape.blizzard.deployment.model.IContent#KIND_ZIPENTRY
	 */
	private ZipEntryContent(String aPath, ZipEntry entry, ZipFile zipfile)
	{

		_zf= zipfile;
		_ze= entry;
		// Source path: "(archive)" followed by the entry name without staging prefix
		StringBuffer sb= new StringBuffer("(");
		sb.append(_zf.getName()); sb.append(")"); sb.append(File.separator); sb.append(removeStage(_ze.getName()));
		_srcPath= sb.toString();
		setTypeFromFilename(_ze.getName());
		// Destination path relative to the root given by the staging prefix
		_destPath= substRootInPath(_ze.getName());
		
		int type= FileNode.getTypeFromFilename(aPath);
		if(type > -1 && type < 17)
			_type= IResource.gasTypeNames[type];
		else if (m_debug) System.out.println("ZipEntryContent<init>: " + aPath);
	}
	
	/** Undress a file path to see if it has a Staging prefix. */
	protected static String removeStage(String asName)
	{
		if (asName.startsWith(IContent.STAGE_APPS))
			return asName.substring(IContent.STAGE_APPS.length());
		if (asName.startsWith(IContent.STAGE_WEB))
			return asName.substring(IContent.STAGE_WEB.length());
		return asName;
	}
	/**
	 * Set the root according to the staging prefix of the path.
	 *
	 * @param asName A path in the archive.
	 * @return The path with its staging prefix stripped.
	 */
	private String substRootInPath(String asName)
	{
		if (asName.startsWith(IContent.STAGE_APPS))
		{
			setRoot(ROOT_APPS);
			return asName.substring(IContent.STAGE_APPS.length());
		}
		if (asName.startsWith(IContent.STAGE_WEB))
		{
			setRoot(ROOT_WEB);
			return asName.substring(IContent.STAGE_WEB.length());
		}
		if (asName.startsWith(IContent.STAGE_BIN))
		{
			setRoot(ROOT_BIN);
			return asName.substring(IContent.STAGE_BIN.length());
		}
		return asName;
	}
	
	/**
	 * Wrap the entry of the given name.
	 *
	 * @param path The path as commonly found in JARs as entry names.
	 * @param zip The Archive being unpacked.
	 */
	public ZipEntryContent(String path, ZipFile zip)
	{
		this(path, zip.getEntry(path), zip);
	}
	
	/**
	 * Wrap an entry of an archive.
	 */
	public ZipEntryContent(ZipEntry entry, ZipFile zip)
	{
		this(entry.getName(), entry, zip);
	}
	
	/**
	 * Type of External representation of this object.
	 *
	 * @return <code>IContent.KIND_ZIPENTRY</code>
	 */
	public int getKind() {return KIND_ZIPENTRY;}
	
	/** 
	 * Provide the last modification date and time of the content.
	 * @return The time the content was last modified in milliseconds since January 1, 1970.
	 */
	public long getLastModified() {return _ze.getTime();}
	
	/**
	 * Provide the length of the content in bytes.
	 * @return A count of the bytes in this content.
	 */
	public long length() {return _ze.getSize();}
	
	/**
	 * The ZipEntry object defining this content.
	 *
	 * @return The ZipEntry object from the archive directory.
	 */
	public ZipEntry getZipEntry() {return _ze;}
	
	/**
	 * The ZipFile object containing this archive entry.
	 * This method is often combined with the <code>createFile</code>
	 * and <code>getInputStream</code> methods to access the entry
	 * as a separate file.
	 *
	 * @return The ZipFile object.
	 */
	public ZipFile getZipFile() {return _zf;}
	
	/**
	 * Provide a File object for this Content.
	 * In the case of entries, there is no file as such, so no object can be returned.
	 *
	 * @return The File object, <code>null</code> for ZipEntryContent.
	 * @see #createFile
	 * @see #getInputStream
	 */
	public File getFile() {return null;}
	
	/**
	 * Provide an InputStream to access this Content from a program.
	 *
	 * @return An InputStream for reading the Content's data.
	 * @throws IOException if anything goes wrong while obtaining the data source.
	 */
	public InputStream getInputStream()
		throws IOException
	{
		return _zf.getInputStream(_ze);
	}
	
	/**
	 * Write the entry to a real file.
	 * A relative entry name is placed beside the archive.
	 *
	 * @return A non-<code>null</code> File object.
	 * @throws IOException if anything goes wrong
	 */
	public File createFile()
		throws IOException
	{
		File f = findFile();
		OutputStream out = new FileOutputStream(f);
		InputStream in = getInputStream();
		byte[] buf = new byte[4096];
		int l = 0;
		while((l = in.read(buf, 0, 4096)) != -1)
			out.write(buf, 0, l);
		in.close(); out.close();
		return f;
	}
	
	
	// Determines the local file that corresponds with this JAR entry.
	// If absolute, then create its directories and put the file there.
	// If relative, the file is placed relative to the directory of the archive, in directories
	// made for it there.
	// Either way the file must lie inside the archive's directory; a name that leads out of it
	// is refused with an IOException.
	private File _tempFile;
	
	private File findFile()
		throws IOException
	{
		if (_tempFile != null)
			return _tempFile;

		String thisName = _ze.getName();
		File basetest = new File(thisName);
		File folder = new File(_zf.getName()).getAbsoluteFile().getParentFile();
		File target = basetest.isAbsolute() ? basetest : new File(folder, thisName);
		if (! target.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator))
			throw new IOException(thisName + " lies outside " + folder);
		if (basetest.isAbsolute())
		{
			File parent = basetest.getParentFile();
			if (parent != null)
				parent.mkdirs();
			_tempFile = basetest;
			return basetest;
		}
		String zipName = _zf.getName();
		if (m_debug) System.out.println("ZipEntryContent.createFile: " + thisName + " in " + zipName);
		basetest = new File(zipName);
		_tempFile = new File(basetest.getParent(), thisName);
		_tempFile.getParentFile().mkdirs();
		return _tempFile;
	}

	/**
	 * Provide a sequential reader of the archive entry's InputStream.
	 *
	 * @return A BufferedReader to allow a text reader to access the
	 * Content.
	 *
	 * @throws IOException if anything goes wrong while obtaining the data source.
	 */
	public BufferedReader getBufferedReader()
		throws IOException
	{
		InputStream ins = getInputStream();
		return new BufferedReader(new InputStreamReader(ins));
	}
	
	// Local Data
	private ZipFile _zf;
	private ZipEntry _ze;
	
	// equality method
	public boolean equals(Object other)
	{
		if (other instanceof ZipEntryContent)
		{
			ZipEntryContent oZ = (ZipEntryContent)other;
			if (_ze.getName().equals(oZ._ze.getName()) && _zf.equals(oZ._zf))
				return true;
			else return false;
		}
		else return false;
	}
}
