package netscape.blizzard.deployment.model;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;

/**
 * This class adds an operation that uses the kind of each IContent to select
 * how it is added to the archive.
 */
public class ZipMaker extends netscape.blizzard.util.ZipMaker
{
	/**
	 * Create an archive writing to the given output stream.
	 */
	public ZipMaker(FileOutputStream fos, int compression)
	{
		// The stream is buffered before it is passed to the base class.
		super(new BufferedOutputStream(fos),compression);
	}
	
	/** Add each IContent or file path String of the enumeration as an archive entry. */
	public void addFiles(Enumeration eContents)
		throws IOException
	{
		// A String serves both as the entry name and as the file path. Any other element type
		// throws.
		while (eContents.hasMoreElements())
		{
			Object o= eContents.nextElement();
			if (o instanceof IContent)
				addFile((IContent)o);
			else if (o instanceof String)
				addFile((String)o, new File((String)o), null);
			else throw new IllegalArgumentException("ZipMaker.addFiles can't add "+o.getClass().toString()+": " +o.toString());
		}
	}
	
	// Add one content according to its kind
	protected void addFile(IContent oContent)
		throws IOException
	{
		switch (oContent.getKind())
		{
			case IContent.KIND_FILE:
				// The staging path is used as the entry name, so the root prefix is stored in the
				// archive.
				addFile(oContent.getStagingPath(), oContent.getFile(), oContent.getComment());
				break;
			case IContent.KIND_ZIPENTRY:
				// The entry is copied under its own name.
				addFile(oContent.getZipEntry(), oContent.getZipFile());
				break;
			case IContent.KIND_READER:
				addFile(oContent.getStagingPath(), oContent.getBufferedReader(), oContent.getLastModified(), oContent.getComment());
				break;
		}
	}
	
}
