package netscape.blizzard.util;

import java.io.File;
import java.io.IOException;

/**
 * OS specific information
 */
public class OS
{
	private static boolean s_debug = Diagnostics.isEnabled(OS.class);
	
	final private static String TheOS = System.getProperty("os.name");
	final private static boolean isWindows = TheOS.startsWith("Windows");
	/**
	 * Matches any Windows name that contains "95".
	 */
	final private static boolean isWindows95 = TheOS.startsWith("Windows") && TheOS.indexOf("95") != -1;
	
	//===========
	
	public static boolean isWindows()
	{
		return isWindows;
	}
	
	public static boolean isWindows95()
	{
		return isWindows95;
	}
	
	public static boolean isUnknownOS()
	{
		// Only these four exact names count as known.
		if( !TheOS.equals("SunOS") && !TheOS.equals("Solaris") && !TheOS.equals("Windows NT") && !TheOS.equals("Windows 95") )
		{
			if (s_debug)
			{
				Dialogs.dialogOKLater(
					"Diagnostic message",
					"OS detected as "+TheOS+"; inform Jordan." );
			}
			
			return( true );
		}
		
		return( false );
	}
	
	/**
	 * On Windows, return \r\n, otherwise \n
	 */
	public static String getLineBreak()
	{
		if( isWindows() )
		{
			return( "\r\n" );
		}
		
		return( "\n" );
	}
	
	/**
	 * Get name of operating system
	 */
	public static String getOS()
	{
		return( TheOS );
	}
	
	/**
	 * Get the adjusted pixel size based on whether OS is windows or not
	 */
	public static int getAdjustedSize( int size )
	{
		if( isWindows() )
		{
			return( size );
		}
		
		// On systems other than Windows the size is scaled by 1.2 and truncated, so 10 becomes 12.
		return ((int)( size * 1.2 ));
	}
	
	/**
	 * Is the file system case insensitive
	 */
	public static boolean isFileSystemCaseInsensitive()
	{
		if (isWindows()) 
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Whether to put quotes around arguments (true on Windows)
	 */
	
	public static boolean useQuoteDelimiters()
	{
		if (isWindows()) 
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Get an alias for Java.
	 */
	public static String getJavaProgram()
	{
		if( isWindows() )
		{
			return( "javaw" );
		}

		return( "java" );
	}
	
	private static String java_home = null;

	/**
	 * Get the canonical calling sequence for Java command.
	 */
	public static String getJavaCommand( String which )
	{
		if( which == null )
		{
			which = getJavaProgram();
		}
		
		// Worked out once and cached. If the path cannot be made canonical, the raw java.home
		// value is kept.
		if (java_home == null)
		{
			java_home = System.getProperty("java.home");

			try
			{
				java_home = new File( java_home ).getCanonicalPath();
			}
			catch( IOException ex )
			{
			}
		}

		StringBuffer sb = new StringBuffer( 14 );

		sb.append( java_home );
		sb.append( File.separator );

		sb.append("bin");

		sb.append( File.separator );

		sb.append( which );

		return( new String( sb ) );
	}
	
	/**
	 * Get the String to prefix a command with to run it in a TTY window
	 */
	public static String getTTYCommandPrefix()
	{
		if( isWindows() )
		{
			return( "cmd /c " );
		}
		
		return( "xterm -e " );
	}
	
	public static String executableFileMask()
	{
		if (isWindows())
		{
			return( "exe" );
		}
		
		// Outside Windows the mask is the empty string.
		return( "" );
	}
}
