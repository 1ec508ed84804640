package netscape.blizzard.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import netscape.naf.util.FastVector;

/** 
 * Utility class to create Zip archives.
 *
 */

public class ZipMaker
{
	/**
	 * Null after close(); any later add fails with a NullPointerException.
	 */
	private ZipOutputStream _zo;
	private CRC32 _crc;  // Checksum object
	private byte[] _smallBuf;  // buffer for reading/writing
	private byte[] _largeBuf;  // Larger buffer for reading/writing
	private static String lineFeed;
	private static byte[] LFB;
	private static int nLFB;

	
  /**
   * Constructor (file); entries are stored without compression
   * @param   String fileName      fully qualified path
   */
	public ZipMaker(String fileName) throws IOException
	{
		this(fileName, 0);
	}
	

  /**
   * Constructor (file); entries are stored without compression,
   * whatever the given method
   * @param   String fileName      fully qualified path
   * @param   int deflate          ignored
   */
	public ZipMaker(String fileName, int deflate) throws IOException
	{
		// The deflate argument is ignored and 0 is always passed, so every entry is stored
		// uncompressed.
		this(new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(fileName))), 
					0);
	}
	

  /**
   * Constructor (stream); entries are stored without compression
   * @param   OutputStream zi      
   */
	public ZipMaker(java.io.OutputStream zi)
	{
		this(zi, 0);
	}
	

  /**
   * Constructor (stream); entries are stored without compression,
   * whatever the given method
   * @param   OutputStream zi      
   * @param   int deflate          ignored
   */
	public ZipMaker(java.io.OutputStream zi, int deflate)
	{
		this(new ZipOutputStream(zi), 0);
	}
	

  /**
   * Constructor (zip stream); entries are stored without compression
   * @param   ZipOutputStream zi      
   */
	public ZipMaker(ZipOutputStream zi)
	{
		this(zi, 0);
	}
	

  /**
   * Constructor (zip stream)
   * @param   ZipOutputStream zi      
   * @param   int deflate          0 == no compression
   */
	public ZipMaker(ZipOutputStream zi, int deflate)
	{
		_crc = new java.util.zip.CRC32();
		_smallBuf = new byte[2048];
		_largeBuf = new byte[65536];
		// Stored entries (method 0) need size and CRC set before putNextEntry, which is why every
		// writeEntry computes both first.
		zi.setMethod(deflate);
		_zo = zi;
	}
	

	public void setComment(String comment)
	{
		_zo.setComment(comment);
	}
	

  /**
   * Closes the zip output stream
   */
	public void close() throws IOException
	{
		_zo.finish();
		_zo.close();
		_zo = null;
	}
	

  /**
   * Convenience method to add some files
   * @param   array of String file names
   */
	public void addFiles(String[] files) throws IOException
	{
		int length = files.length;
		for(int i = 0; i < length; ++i)
			addFile(files[i], null);
	}
	

	public void addFiles(Enumeration files) throws IOException
	{
		while(files.hasMoreElements())
		{
			Object file = files.nextElement();
			// Non-String elements are rejected, but String elements before them have already been
			// added.
			if(!(file instanceof String))
				throw new IllegalArgumentException("Can't add this to Zip: " + file.toString());
			addFile((String)file, null);
		}
	}
	

  /**
   * Adds a file to the zip, given the fully qualified path and a (possibly 
   * null) comment
   * @param   path
   * @param   comment
   */
	private void addFile(String path, String comment) throws IOException
	{
		File f = new File(path);
		// The entry name is the full path as given, separators included.
		java.util.zip.ZipEntry ze = new java.util.zip.ZipEntry(path);
		if(comment != null) ze.setComment(comment);
		writeEntry(ze, f);
	}
	

	public void addFile(String name, File f, String comment) throws IOException
	{
		java.util.zip.ZipEntry ze = new java.util.zip.ZipEntry(name);
		if(comment != null) ze.setComment(comment);
		writeEntry(ze, f);
	}
	

	public void addFile(ZipEntry ze, ZipFile zf) throws IOException
	{
		// A fresh entry is built so the copy carries only name, method and comment; size, time and
		// CRC are filled in by writeEntry.
		ZipEntry newEnt = new ZipEntry(ze.getName());
		newEnt.setMethod(ze.getMethod());
		newEnt.setComment(ze.getComment());
		writeEntry(newEnt, ze, zf);		
	}
	

	public void addFile(String fileName, BufferedReader reader, long lastModified, String comment) throws IOException
	{
		java.util.zip.ZipEntry ze = new java.util.zip.ZipEntry(fileName);
		if(comment != null) ze.setComment(comment);
		writeEntry(ze, reader, lastModified);
	}
	

  /** 
   * Writes the contents of a file to the zip stream.
   * @param   entry entry representing this file
   * @param   f file object
   */
	private void writeEntry(java.util.zip.ZipEntry entry, File f) throws IOException
	{
		// Size is taken before reading; if the file changes in between, the stored size and CRC
		// can disagree with the written bytes.
		long length = f.length();
		
		// Get file info
		entry.setTime(f.lastModified());
		entry.setSize(length);
		
		// Read the file
		java.io.FilterInputStream in = new BufferedInputStream(new FileInputStream(f));
		// Files over 64 KB are read twice, once for the CRC and once to write; smaller ones fit in
		// _largeBuf and are read once.
		if(length > 65536)
		{
			int numRead = -1;

			// If the file is long, first count its bytes into a CRC
			while((numRead = in.read(_smallBuf)) != -1) _crc.update(_smallBuf, 0, numRead);
			entry.setCrc(_crc.getValue());
			// Reset so the next entry starts from a zero CRC.
			_crc.reset();
			
			// Re-read the file for the "real" update:
			in.close();			
			_zo.putNextEntry(entry);
			in = new BufferedInputStream(new FileInputStream(f));
			while((numRead = in.read(_smallBuf)) != -1) _zo.write(_smallBuf, 0, numRead);
		}
		else
		{
			// Read the contents all into the buffer
			int numRead = Math.max(in.read(_largeBuf), 0);
			// For an empty file numRead is 0, so an empty entry is added.
			// for a short file we don't need to re-read it, so we can set 
			// the entry CRC before writing.
			_crc.update(_largeBuf, 0, numRead);
			entry.setCrc(_crc.getValue());
			_crc.reset();
			// Close before adding
			in.close();			
			// Add entry to zip
			_zo.putNextEntry(entry);
			// Write the file to the zip stream:
			_zo.write(_largeBuf, 0, numRead);
		}	
		in.close();
	}
	

  /** 
   * Writes the contents of a zip entry to the stream.
   * @param   entry modified entry representing this entry
   * @param   orig original entry
   * @param   zf original file
   */
	private void writeEntry(java.util.zip.ZipEntry entry, ZipEntry orig, ZipFile zf) throws IOException
	{
		long length = orig.getSize();
		
		// Get file info
		entry.setTime(orig.getTime());
		entry.setSize(length);
		// Size and CRC come from the source entry because stored entries must have them before
		// putNextEntry.
		entry.setCrc(orig.getCrc());
		// Get a fresh CRC.
		_crc.reset();
		_zo.putNextEntry(entry);

		// Read the ZipEntry:
		InputStream in = zf.getInputStream(orig);
		
		if(length > 65536)
		{
			int numRead = -1;
			while((numRead = in.read(_smallBuf)) != -1) _zo.write(_smallBuf, 0, numRead);
		}
		else
		{
			// Read the contents through the buffer
			int numRead = -1;
			while((numRead = in.read(_largeBuf)) != -1)
			{
				_zo.write(_largeBuf, 0, numRead);
			}
		}	
		in.close();
	}
	

  /** 
   * Writes a new file to the stream, line by line from the reader.
   * @param   entry entry representing this file
   * @param   reader source of the text lines
   * @param   lastModified modification time of the entry
   */
	private void writeEntry(java.util.zip.ZipEntry entry, BufferedReader reader, long lastModified) throws IOException
	{
		// Line endings are normalised to a single "\n" per line, so length and CRC count the
		// rewritten text, not the reader's source bytes.
		long length = 0;
		
		// Get file info
		entry.setTime(lastModified);
		// All lines are held in memory because size and CRC must be known before putNextEntry.
		FastVector lineData = new FastVector();
		
		String currentLine;
		while((currentLine = reader.readLine()) != null)
		{
			// Uses the platform default charset; the same bytes are kept and written later, so CRC
			// and content match.
			byte[] lineBytes = currentLine.getBytes();
			lineData.addElement(lineBytes);
			int nBytes = lineBytes.length;
			length += nBytes + nLFB;
			this._crc.update(lineBytes, 0, nBytes);
			this._crc.update(LFB, 0, nLFB);
		}
		// length & CRC must be set before writing
		entry.setSize(length);
		entry.setCrc(_crc.getValue());
		// Set up the CRC:
		_crc.reset();
		_zo.putNextEntry(entry);

		int nLines = lineData.size();
		for(int i = 0; i < nLines; ++i)
		{
			byte[] bytes = (byte[])lineData.elementAt(i);
			_zo.write(bytes, 0, bytes.length);
			_zo.write(LFB, 0, nLFB);
		}
	}
	
	
	static
	{
		lineFeed = "\n";
		LFB = lineFeed.getBytes();
		nLFB = LFB.length;
	}
}
