package netscape.blizzard.deployment.model;

import com.netscape.server.servlet.extension.OrderedHash;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Interface defining the minimum requirements of a Planned Content.
 */
public interface IContent
{
	/**
	 * Get the type of Content.
	 * @return The Content type - one of the kinds defined in this interface.
	 * @see #KIND_FILE
	 * @see #KIND_ZIPENTRY
	 * @see #KIND_READER
	 */
	int getKind();
	
	/** 
	 * Provide the last modification date and time of the content.
	 * @return The time the content was last modified in milliseconds since January 1, 1970.
	 */
	long getLastModified();
	
	/**
	 * Provide the length of the content in bytes.
	 * @return A count of the bytes in this content.
	 */
	long length();
	
	/**
	 * Provide a File object for this Content.
	 * If no such object is available, then <code>null</code> should be returned.
	 * In this case <code>createFile()</code> or <code>getInputStream()</code>
	 * must be used to access the content.
	 *
	 * @return The File object, if there is one.
	 * @see #createFile
	 * @see #getInputStream
	 */
	File getFile();
	
	/**
	 * The ZipEntry object defining this archive entry.
	 *
	 * @return <code>null</code> if it is not an archive entry, otherwise
	 * the wrapped ZipEntry object.
	 */
	ZipEntry getZipEntry();
	
	/**
	 * The ZipFile object containing this archive entry.
	 * This method is often combined with the <code>createFile</code>
	 * and <code>getInputStream</code> methods to access the entry
	 * as a separate file.
	 *
	 * @return The ZipFile object, if there is one, or <code>null</code>.
	 */
	ZipFile getZipFile();
	
	/**
	 * Provide a Reader to access the content without necessarily having
	 * to create a File.
	 *
	 * @return A BufferedReader to allow a text reader to access the
	 * Content.
	 *
	 * @throws IOException if anything goes wrong in the process of
	 * creating the reader.
	 */
	BufferedReader getBufferedReader()
		throws IOException;
	
	/**
	 * Provide an InputStream to access this Content from a program.
	 * In some cases other methods are more convenient:
	 * <code>createFile</code> if the actual file system contains a file,
	 * or <code>getBufferedReader</code> for text.
	 * Remember that input streams need to be closed.
	 *
	 * @return An InputStream for reading the Content's data.
	 * @throws IOException if anything goes wrong while obtaining the data source.
	 */
	InputStream getInputStream()
		throws IOException;
	
	/**
	 * Create a real file, if necessary, and return the object for that File.
	 *
	 * @return A non-<code>null</code> File object.
	 * @throws IOException if anything goes wrong while creating the file
	 */
	File createFile()
		throws IOException;
	
	/**
	 * The source path from wherever the data of this Content came.
	 *
	 * @return The path from the source of this content.
	 */
	String getSourcePath();
	
	/**
	 * Provide the destination path of the Content, relative to its root.
	 *
	 * @return The destination path.
	 * @see #getRoot()
	 */
	public String getDestinationPath();
	
	/**
	 * Set a specific source path for the Content.
	 * @param path The source path.
	 * @see #getSourcePath
	 */
	void setSourcePath(String path);
	
	/**
	 * The path in the staging area.
	 * Always using forward slashes "/" for separators.
	 * The value of the path is constructed from the logical location
	 * <code>LOGICAL_STAGES[getRoot()]</code>
	 * and the destination path.
	 *
	 * @return Typically a path such as <code>"AppRoot/somedir/target.ntv"</code>.
	 * @see #getDestinationPath()
	 * @see #getRoot()
	 */
	String getStagingPath();
	
	/**
	 * The type of the Content as represented to a human.
	 * Ideally this would only be given one of the values of the table
	 * netscape.blizzard.IResource.gasTypeNames.
	 *
	 * @return The human readable type descriptor.
	 */
	String getType();
	
	/**
	 * Set the type of the Content.
	 * This is entered by humans and may not exactly match one of the types
	 * given by IResource.gasTypeNames.
	 * There is a method <code>getNABType</code> that will return the
	 * value of that table.
	 *
	 * @param type An arbitrary string descriptor for the type of the Content.
	 * @see #getType()
	 * @see #getNABType()
	 */
	void setType(String type);
	
	/**
	 * Return the code from IResource to which this Content seems to be connected
	 * or NAB_TYPE_UNKNOWN if there is no NAB file connection.
	 *
	 * @return An int that names the kind of NAB file or Unknown if it does not relate
	 * to an NAB data structure.
	 * @see netscape.blizzard.IResource
	 */
	int getNABType();
	
	// constants to take on the value contributed by getRoot()
	int ROOT_UNDEFINED = 0;
	/**
	 * Root values double as indexes into LOGICAL_STAGES and LOGICAL_ROOTS, so they must stay
	 * contiguous from 0 to 3.
	 */
	int ROOT_APPS = 1;
	int ROOT_WEB = 2;
	int ROOT_BIN = 3;
	
	/**
	 * Provide a numeric code for the root of this Content
	 * as <code>ROOT_UNDEFINED</code>,
	 * <code>ROOT_APPS</code>, <code>ROOT_WEB</code>, or <code>ROOT_BIN</code>.
	 *
	 * @return One of the values specifying where the Content is located.
	 * @see #ROOT_UNDEFINED
	 * @see #ROOT_APPS
	 * @see #ROOT_WEB
	 * @see #ROOT_BIN
	 */
	int getRoot();
	
	/**
	 * Specify a numeric designator for one of the root destinations.
	 * @param root One of the defined legal values, <code>ROOT_UNDEFINED</code>,
	 * <code>ROOT_APPS</code>, <code>ROOT_WEB</code>, or <code>ROOT_BIN</code>.
	 *
	 * @see #ROOT_UNDEFINED
	 * @see #ROOT_APPS
	 * @see #ROOT_WEB
	 * @see #ROOT_BIN
	 */
	void setRoot(int root);
	
	/**
	 * Provide the complete path to the destination of the content,
	 * starting with the variable string subsititution portion.
	 *
	 * @return A String such as <code>"${NAS_APPROOT}/somedir/target.ntv"</code>.
	 */
	String getDestinationFullPath();
	
	/**
	 * Set a specific destination path for the Content.
	 * @param path A name of a sub directory for this content including the
	 * file name, using '/' as the separator, and following with the actual
	 * file name.
	 *
	 * For example the path might contain
	 * "html/docs/hello.html" but for this to be correct the content's
	 * <code>getRoot()</code> method would need to return
	 * <code>ROOT_WEB</code>.
	 * @see #getDestinationPath()
	 * @see #getDestinationFullPath()
	 * @see #getSourcePath()
	 * @see #getStagingPath()
	 */
	void setDestinationPath(String path);
	
	/**
	 * Is the content plain text, Unicode or otherwise?
	 * Useful for deciding whether to translate "\n" to "\r\n",
	 * or similar operations that wouldn't be sane on a binary file.
	 *
	 * @return True if this is a text file.
	 */
	boolean isText();
	
	/**
	 * Is the content plain text, with DOS Carriage Returns and Line Feeds?
	 *
	 * @return True if this is a text file that uses the Win32 line break codes.
	 */
	boolean isDOSText();
	
	/**
	 * The character set of the content.
	 *
	 * @return The Canonical Character Set name.
	 */
	String getCharSet();
	
	/**
	 * Set the character set to use for the file content.
	 *
	 * @param charset The canonical name of a character set.
	 */
	void setCharSet(String charset);
	
	/**
	 * Something scribbled on the content, for legitimate human use.
	 *
	 * @return The annotation.
	 */
	String getComment();
	
	/**
	 * @param comment Store something helpful to a human.
	 */
	void setComment(String comment);
	
	/**
	 * Return the versioning information of the content.
	 *
	 * @return The version number or string or null if it is not versioned.
	 */
	String getVersionInfo();
	
	/**
	 * Record version information of the content.
	 *
	 * @param info The version information of the file this object represents.
	 * @see #getVersionInfo()
	 */
	void setVersionInfo(String info);
	
	OrderedHash getNTV();
	
	/** Kinds of source of the content, see {@link #getKind()} */
	final static int KIND_FILE = 0;
	/**
	 * ZipMaker.addFile switches on these values, and a kind it does not list adds nothing to the
	 * archive.
	 */
	final static int KIND_ZIPENTRY = 1;
	final static int KIND_READER = 2;
	
	/** Prefixes of the staging paths for each root. */
	final static String STAGE_APPS = "AppRoot/";
	/**
	 * Each prefix ends in "/", so stripping it leaves a relative path. ZipEntryContent matches
	 * entry names against these prefixes to pick the root.
	 */
	final static String STAGE_WEB = "WebRoot/";
	final static String STAGE_BIN = "BinRoot/";
	
	/**
	 * Staging prefixes indexed by root.
	 * Must be kept in sync with {@link #LOGICAL_ROOTS}.
	 */
	final static String[] LOGICAL_STAGES = {
		"",
		STAGE_APPS,
		STAGE_WEB,
		STAGE_BIN
	};
	
	/**
	 * Holds the canonical variable substitution code for the destinations.
	 */
	final static String LOGICAL_APPS = "${NAS_APPROOT}/";
	/**
	 * Joined with the destination path, e.g. ROOT_WEB with "html/a.html" gives
	 * "${WWW_DOCROOT}/html/a.html". Index 0 pairs "" as stage with "/" as logical root for
	 * ROOT_UNDEFINED.
	 */
	final static String LOGICAL_WEB = "${WWW_DOCROOT}/";
	final static String LOGICAL_BIN = "${NAS_APPBIN}/";
	
	/**
	 * Array of the canonical variable substitutions indexed by root.
	 * Must correspond with {@link #LOGICAL_STAGES}.
	 */
	final static String[] LOGICAL_ROOTS = {
		"/",
		LOGICAL_APPS,
		LOGICAL_WEB,
		LOGICAL_BIN
	};
}
