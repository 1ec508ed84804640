/*
 * Checks user-entered paths before the tool uses them, reporting each problem to the user with
 * Dialogs.dialogOKLater and a localized "tools" message, and signalling failure by returning null
 * or false. Directory checks accept a single path or a ";"-separated search path, file checks vet
 * a name for reading or for saving, and deletion reports failure the same way. The overloads
 * taking a Component ignore it.
 */
package netscape.blizzard.util;

import java.awt.Component;
import java.io.File;
import java.util.StringTokenizer;

import netscape.naf.util.Localize;

public class FileSystem {
	
	public static File getValidDir(String dir, String title, Component parent) {
		return getValidDir(dir,title);
	}
	
	public static File getValidDir(String dir, String title) {
						
		// A ";" marks a search path rather than one directory; the user is warned, but the whole
		// string is still tested as a single directory below.
		if (dir.indexOf(";") != -1) {
			Dialogs.dialogOKLater(title,
							Localize.formatString("tools","msgInvalidDir",dir));
		}
		
		File f = new File(dir);
		
		if (f.exists()) {
			if (f.isDirectory()) {
				return f;
			}  
			else {
				Dialogs.dialogOKLater(title, 
								Localize.formatString("tools", "msgNotADir", dir));
			}			
		}
		else {
			Dialogs.dialogOKLater(title,
							Localize.formatString("tools","msgDirNotFound", dir));
		}
		return null;
	}
	
	/**
	 * Verifies that each of the segments in a searchpath are valid
	 * directories.
	 */
	public static boolean areValidDirs(String dir, String title, Component parent) {
		return areValidDirs(dir,title);
	}
	
	/**
	 * A null or empty path counts as valid. Segments are tested in order and the first invalid one
	 * stops the loop, so a call shows at most one dialog.
	 */
	public static boolean areValidDirs(String dir, String title) {
		
		if (dir == null) {
			return true;
		}
				
		String segment;
		
		StringTokenizer segments = new StringTokenizer(dir, ";", false);
		
		while(segments.hasMoreElements()) {
			segment = (String) segments.nextElement();			
			if (getValidDir(segment, title) == null) {
				return false;
			}
		}
		return true;		
	}

	
	public static File getReadableFile(String name, String tool) {

		// Null or blank names return null silently, without a dialog.
		if (name == null || name.trim().length() == 0) {
			return null;
		}
					
		File f = new File(name);					
		
		// canRead is false for a missing file too, so a nonexistent name gets the cannot-open
		// message.
		if (f.canRead() == false) {
			Dialogs.dialogOKLater(tool,
								Localize.formatString("tools","msgNoCanOpenFile",name));
			return null;
		}
		
		if (f.isDirectory()) {
			Dialogs.dialogOKLater(tool, 
								Localize.formatString("tools","msgFileIsDir",name));
			return null;
		}
		
		return f;
	}
	
	
	/**
	 * Splits at the last separator and keeps it on the directory part, so "/tmp/out.txt" becomes
	 * "/tmp/" and "out.txt"; a bare name gets an empty directory.
	 */
	public static File getWritableFile(String fileName, String title) {

		// separate the directory name from the file name
		int index = fileName.lastIndexOf(File.separatorChar);
		String dirName, baseName;

		if (index != -1) {
			dirName = fileName.substring(0,index + 1);
			baseName = fileName.substring(index + 1);
		}
		else {
			dirName = "";
			baseName = fileName;
		}

		return getWritableFile(dirName, baseName, title);
	}
	
	public static File getWritableFile(String dir, String file, String title) {
		File outDir = new File(dir);
	
		// A missing directory or file passes; only existing, unwritable ones are refused, so the
		// returned File may not exist yet.
		if (outDir.exists() && outDir.canWrite() == false) {
			Dialogs.dialogOKLater(title, Localize.formatString("tools",
				"msgNoSaveInDir",dir));
			return null;
		}
			
		File outFile = new File(dir,file);
		
		if (outFile.exists() && outFile.canWrite() == false) {
			Dialogs.dialogOKLater(title, Localize.formatString("tools",
				"msgNoCanSave",dir + file));
			return null; 
		}
		
		return outFile;
	}
	
	
	public static boolean deleteFile(String fileName, String title) {

	    File f = new File(fileName);
	    
	    try {
	    	// A delete that fails without a SecurityException is reported the same way.
	    	if (f.delete())
	    		return true;
	    	Dialogs.dialogOKLater(title, Localize.formatString("tools","msgNoDeleteFile",fileName));
	    	return false;
	    } 
	    catch (SecurityException se) {
	        Dialogs.dialogOKLater(title, Localize.formatString("tools","msgNoDeleteFile",fileName));
	        return false;
	    }
	}

  	/**
  	 * Uses dialogOK rather than dialogOKLater, with an empty title and a "kds" message.
  	 */
  	public static void fileNotFound(String filename) {					 
				 					 											  			
	  	Dialogs.dialogOK("", 
					Localize.formatString("kds","fileNotFound0",filename), 
					0);
    }
}
