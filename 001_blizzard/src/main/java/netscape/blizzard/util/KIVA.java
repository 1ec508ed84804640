package netscape.blizzard.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import netscape.blizzard.BlackBox;
import netscape.blizzard.IProject;
import netscape.blizzard.IResource;
import netscape.blizzard.projectmanager.model.IGraphLinkData;
import netscape.naf.util.FastVector;
import netscape.naf.util.PListDecoder;
import netscape.naf.util.StringUtil;
import netscape.naf.util.StringVector;

/**
 * Utilities specific to project manager
 */
public class KIVA
{
	private static boolean s_debug = Diagnostics.isEnabled(KIVA.class);

   
	/**
	 * Read once when the class loads. Later changes to the property are not seen.
	 */
	private static String CLASSPATH =
		System.getProperty("java.class.path");
   
	/**
	 * Returns {"AppLogic " + name, path without extension}. It returns null when the name is null
	 * or the path cannot be made relative. The registered alias, if any, is looked up before the
	 * path is changed.
	 */
	public static String[] getRegisteredAppName(String fname)
	{
		if (s_debug) System.out.println("KIVA.getRegisteredAppName: " + fname);

		if (fname == null) return null;
	 
		IProject project = BlackBox.getApplication().getProject();
	
		IResource resource = project.findResource(RootPaths.toLocalPath(fname));
	
		String appLogicName = resource == null ? null : project.getAliasForAppLogic(resource);

		if (s_debug) System.out.println("KIVA.getRegisteredAppName: " + resource + " " + appLogicName);
	 
		int originalLength = fname.length();
	 
		String truncated = RootPaths.truncateDirMinimize(CLASSPATH, fname);
		
		// Only when the class path stripped nothing is the home path removed instead.
		if (originalLength == truncated.length())
			truncated = RootPaths.truncateHomePath(truncated);
	
		fname = RootPaths.toLocalPath(truncated);
	
		File fnameFile = new File(fname);

		if (fnameFile.isAbsolute())
		{
			if (s_debug) System.out.println("KIVA.getRegisteredAppName: filename is absolute: " + fname);

			return null;
		}

		// Searches the whole path, so a dot in a directory name with no dot in the file name cuts
		// at that directory.
		int lastPeriodIdx = fname.lastIndexOf('.');
	 
		String[] path = new String[2];
	 
		// remove file extension
		if (lastPeriodIdx != -1)
			fname = fname.substring(0, lastPeriodIdx);

		if (appLogicName == null)
		{
			// With no alias the relative path becomes a dotted class name, for example a/b/Foo
			// turns into a.b.Foo.
			String className = fname.replace(File.separatorChar, '.');
			appLogicName = className;
		}

		path[0] = "AppLogic " + appLogicName;
		path[1] = fname;
	 
		return path;
	}

	/**
	 * Start an external editor
	 * @param editorName is the editor to use
	 * @param title is the file name to edit; an empty title adds no argument, and a null one is
	 * passed as the text "null"
	 * @param buf is no longer used, since the command is passed to exec as separate arguments
	 */
	public static void startExternalEditor(String editorName, String title,
		StringBuffer buf) throws IOException
	{
		Vector args = new Vector();
		if (title == null || title.length() != 0)
			args.addElement(String.valueOf(title));
		Runtime.getRuntime().exec(commandLine(editorName, args));
	}

	/**
	 * Splits a configured command at whitespace, so it may carry its own options, and appends
	 * each argument whole, so a path with spaces stays one argument.
	 */
	public static String[] commandLine(String command, Vector args)
	{
		Vector cmdVec = new Vector();
		StringTokenizer st = new StringTokenizer(command);
		while (st.hasMoreTokens()) cmdVec.addElement(st.nextToken());
		for (int i = 0; i < args.size(); i++) cmdVec.addElement(args.elementAt(i));
		String[] cmdArray = new String[cmdVec.size()];
		cmdVec.copyInto(cmdArray);
		return cmdArray;
	}

	/**
	 * Capture output from executed command
	 */
	public static String execResult(Process aProc)
	{
		try
		{
			if( aProc == null )
			{
				return( null );
			}

			StringWriter sw = new StringWriter();
			char[] buf = new char[256];
			int len;

			final StringWriter esw = new StringWriter();
			final IOException[] errFail = new IOException[1];
			final InputStreamReader esr = new InputStreamReader( aProc.getErrorStream() );
			Thread errThread = new Thread()
			{
				public void run()
				{
					char[] b = new char[256];
					try
					{
						for( int n = esr.read( b, 0, b.length ); n != -1; n = esr.read( b, 0, b.length ) )
						{
							esw.write( b, 0, n );
						}
						esr.close();
					}
					catch (IOException e)
					{
						errFail[0] = e;
					}
				}
			};
			errThread.start();

			InputStreamReader isp = new InputStreamReader( aProc.getInputStream() );

			if( isp != null )
			{
				for( len = isp.read( buf, 0, buf.length );
					 len != -1;
					 len = isp.read( buf, 0, buf.length ) )
				{
					sw.write( buf, 0, len );
				}

				isp.close();
			}

			sw.write("+++");

			errThread.join();

			if( errFail[0] != null )
			{
				return( null );
			}

			sw.write( esw.toString() );

			return( sw.toString() );
		}
		catch (InterruptedException ex)
		{
			Thread.currentThread().interrupt();
			return( null );
		}
		catch (IOException ex)
		{
			return( null ); // ignore it
		}        
	}

	/**
	 * Changes the given array in place. The check on ".html" ignores case, and the last 5
	 * characters are removed.
	 */
	private static String[] stripHTML(String fnames[])
	{
		if (fnames != null) 
		{
			for (int i = 0; i < fnames.length; i++) 
			{
				if (fnames[i].toLowerCase().endsWith(".html")) 
				{
					fnames[i] = fnames[i].substring(0,fnames[i].length()-5);
				}
			}

			return fnames;
		}
		else 
		{
			return fnames;
		}
	}

	public static String[] getHeaderStyles() 
	{
		String dir = RootPaths.getCodeTemplatesDir() + File.separatorChar + "HeaderStyle";
		File file = new File(dir);
		if (file.exists() && file.isDirectory()) 
		{
			return stripHTML(file.list());
		}
		else 
		{
			return null;
		}
	}

	public static String[] getTableStyles() 
	{
		String dir = RootPaths.getCodeTemplatesDir() + File.separatorChar + "TableStyle";
		File file = new File(dir);
		if (file.exists() && file.isDirectory()) 
		{
			return stripHTML(file.list());
		}
		else 
		{
			return null;
		}
	}

	public static String[] getTextStyles() 
	{
		String dir = RootPaths.getCodeTemplatesDir() + File.separatorChar + "TextStyle";
		File file = new File(dir);
		if (file.exists() && file.isDirectory()) 
		{
			return stripHTML(file.list());
		}
		else 
		{
			return null;
		}
	}

	private static Hashtable _styleHash;

	private static String[] _styles;

	private static long _lastTimeStyleChecked,_fileStamp;

	/**
	 * The style table file is checked at most once a second, and reread only when its modified
	 * time changes. The key order follows the Hashtable, so it is not fixed.
	 */
	public static String[] getStyles() 
	{
		if (_styleHash == null || 
			System.currentTimeMillis() > _lastTimeStyleChecked + 1000) 
		{    // within one second: don't check
			File file = new File(RootPaths.getCodeTemplatesDir() + File.separatorChar +"Styles.table");
		
			if (_styleHash == null || _fileStamp != file.lastModified()) 
			{
				_fileStamp = file.lastModified();
				// A missing file reads as modified time 0, so it is not retried until the time
				// changes.
				_styleHash = (Hashtable) PListDecoder.readObjectFromFile(file.getAbsolutePath());
					
				if (_styleHash != null) 
				{
					FastVector keys = new StringVector(_styleHash.size());
					Enumeration enumeration = _styleHash.keys();
  	
					while (enumeration.hasMoreElements()) 
					{
						keys.addElement(enumeration.nextElement());
					}

					keys.trimToSize();
					_styles = (String[])keys.getArray();
				}
				else
				{
				  	_styles = null;
				}
			}

			_lastTimeStyleChecked = System.currentTimeMillis();
		}

		return _styles;
	}

	/**
	 * A null or empty name, or one not found, falls back to the "Default" entry. It returns null
	 * when that entry is also missing.
	 */
	public static Hashtable getNamedStyle(String name) 
	{
		if( _styleHash == null )
		{
			getStyles();		// calling will reload the _styleHash
		}

		if (_styleHash == null)
		{
			return null;
		}

		if( name == null || name.length() == 0 )
		{
			name = "Default";
		}

		Hashtable ht = (Hashtable) _styleHash.get(name);
		
		if( ht == null )
		{
			ht = (Hashtable) _styleHash.get("Default");
		}

		return ht;
	}
	
	/**
	 * This method finds corresponding AppLogic for a given
	 * template. If there is only one app logic, take it,
	 * otherwise take the one with the same name as the template.
	 * @return AppLogic resource, or null if none were found
	 */
	public static IResource getAppLogicForTemplate(IResource template) 
	{
		IProject proj = BlackBox.getApplication().getProject();
	
		if (proj == null || template == null) 
		{
			return null;
		}

		String templname = StringUtil.getPathWithoutExtension(template.getPath());
		IResource resToOpen = null;
		FastVector alogics;

		if (s_debug) System.out.println("getAppLogicForTemplate: Looking for applogics for template "+templname);

		alogics = findAppLogicsFromTemplate(proj, template);

		if (alogics != null && !alogics.isEmpty()) 
		{
			// One match is taken as is. Among several, the first with the same path apart from the
			// extension is taken, otherwise the first in the vector.
			if( alogics.size() == 1 ) 
			{
				resToOpen = (IResource) alogics.firstElement();
			}
			else
			{ 			// more than one, pick the one with same name
				int size;
				IResource r;
				size = alogics.size();
				resToOpen = null;

				for (int i = 0; i < size; i++) 
				{
					r  = (IResource)alogics.elementAt(i);
					
					if( templname.equals( StringUtil.getPathWithoutExtension( r.getPath() ) ) ) 
					{
						resToOpen = r;
						break;
					}
				}

				if( resToOpen == null ) 
				{
					resToOpen = (IResource) alogics.firstElement();
				}	
			}
		}

		return resToOpen;
	}

	/**
	 * This method finds AppLogics associated with template, i.e. the
	 * parent nodes of its links of type 3 or 14.
	 * @return SortedVector of 0 or more parent nodes, never null.
	 */
	public static SortedVector findAppLogicsFromTemplate(IProject proj, IResource template) 
	{
		if (s_debug) System.out.println("KIVA.findAppLogicsFromTemplate: " + template);
	 
		// first we need to determine child links to all applogic nodes in the project.
	 
		Enumeration resources = proj.getResources();

		while (resources.hasMoreElements()) 
		{
			IResource resource = (IResource)resources.nextElement();
			if (resource.getWellKnownType() == IResource.TYPE_APPLOGIC) 
			{
				resource.getChildLinks(proj);
			}
		}
	 
		// now that we have all models, go find the ones we need to
		
		Vector insrc = template.getParentLinks(proj);
	 
		if (insrc == null || insrc.isEmpty()) 
		{
			// no links found: scan all applogics again and retry

			resources = proj.getResources();

			while (resources.hasMoreElements()) 
			{
				IResource resource = (IResource)resources.nextElement();
				if (resource.getWellKnownType() == IResource.TYPE_APPLOGIC) 
				{
					resource.getChildLinks(proj);
				}
			}

			insrc = template.getParentLinks(proj);
		}
	 
		if (insrc == null)
		{
			return new SortedVector();		// return the empty set instead of null, for users of the code
		}
	 
		Enumeration eles = insrc.elements();
	 
		SortedVector resolveTo = new SortedVector();;
	 
		while(eles.hasMoreElements()) 
		{
			IGraphLinkData ld = (IGraphLinkData) eles.nextElement();
	
			if (ld.getType() == IGraphLinkData.LINK_EVALTMPL ||
				ld.getType() == IGraphLinkData.LINK_SERVLET_TO_JSP)
			{
				resolveTo.addElement(ld.getParentNode());
			}
		}

		if (s_debug) 
		{
			System.out.println("\t findAppLogicsFromTemplate: " + resolveTo);
			// dump stack if none found
			if (resolveTo.isEmpty()) 
			{
				Thread.dumpStack();
			}
    
			System.out.println("^^^^^^^^^^^^^^^^^^^^^^^^^^^");
		}
    
		return resolveTo;
	}
	
	/**
	 * Ensure that the Windows registry has the NASDM key under CCS0
	 */
	public static void maybeMakeNASDMKey()
	{
		if (keyNASDMexists)
		{
			return;
		}
		
		final String regEntryName = "Application Server\\4.0\\CCS0\\NASDM";
		
		if (Registry.getSubKey(regEntryName) == null)
		{
			Registry.createSubKey(regEntryName);
			keyNASDMexists = true;
		}
	}
	
	private static boolean keyNASDMexists;
}
