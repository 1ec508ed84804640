/*
 * Loads bean classes first from the system class path and then from a list of extra directories
 * that is stored in the engine registry under the NASDM key. It can also define classes directly
 * from .class files or streams. Static tables cache classes by name and by file path, remember
 * paths that failed, and map each loaded class to its root directory. loadFile(path) works out a
 * class name from the path, defines the bytes, and then improveClassPath records or adds the class
 * root. Failures are reported through deferred dialogs, and ClassFormatErrors are collected into
 * batches.
 */
package netscape.blizzard.beanedit;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import java.awt.Dimension;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import netscape.blizzard.util.Diagnostics;
import netscape.blizzard.util.KIVA;
import netscape.blizzard.util.OS;
import netscape.blizzard.util.Registry;
import netscape.blizzard.util.RootPaths;
import netscape.naf.util.FastVector;
import netscape.naf.util.Localize;
import netscape.naf.util.NotificationCenter;
import netscape.naf.util.StringUtil;

public class BeanClassLoader extends ClassLoader
{
  static Class classBeanClassLoader;
  private static boolean s_debug = Diagnostics.isEnabled(
						classBeanClassLoader != null ? classBeanClassLoader : (classBeanClassLoader = classForName( "netscape.blizzard.beanedit.BeanClassLoader" )));
  private	boolean mDebug = Diagnostics.isEnabled(this);
  /**
   * Separator used for the registry string. It is separate from the platform separator used by
   * getEJBClassPath.
   */
  private static String PATH_SEP = ";";
  private static char PATH_SEP_CHAR = ';';
  /**
   * Maps class name to Class. makeClassFromBytes fills it under both the requested name and the
   * declared name.
   */
  private static Hashtable _cache  = new Hashtable();
  /**
   * Maps file path to Class. Keys are lowercased on case-insensitive file systems.
   */
  private static Hashtable _fcache = new Hashtable();
  /**
   * Maps each class's real name to the root directory it was loaded from.
   */
  private static Hashtable _dirCache = new Hashtable();
  /**
   * Holds paths that failed to load so they are not tried again. It is replaced whenever a new
   * directory is added.
   */
  private static FastVector _errCache = new FastVector();
  /**
   * Relative path of the most recent loadFile(path). loadClass uses it as the title of its error
   * dialog.
   */
  private	String _title = "";

  public static final String ClassPathKey = "ExtraClassPath";

  /**
   * Every entry ends with File.separator, so a class-relative path can be joined straight onto it.
   */
  private static Vector s_extraClassPath = new Vector();
	
  private static boolean loadedClassDir = false;

  /** Set while ClassPathField checks a name as it is typed: a miss shows no dialog then. */
  static boolean s_quiet = false;
	
  private static BeanClassLoader moi = null;

  /**
   * Messages waiting to be shown. _numCFEshown counts dialogs shown, and -1 means the user turned
   * them off.
   */
  private Vector accumulatedCFEs = new Vector();
  private int _numCFEshown;
	
 /**
  * Reads the registry only once per run. Each entry is split on ';', converted to a local path,
  * and given a trailing separator.
  */
 public static void loadClassDir()
 {
   if( loadedClassDir ) return;

   KIVA.maybeMakeNASDMKey();
   String dirs = Registry.getEngineString( "\\NASDM", ClassPathKey );

   if( dirs == null )
     dirs = "";

   s_extraClassPath = StringUtil.getComponentsSeparatedBy( dirs, PATH_SEP_CHAR );
	 
   int count = s_extraClassPath.size();
   while( count-- > 0 ) {
     String local = RootPaths.toLocalPathForSure((String)s_extraClassPath.elementAt( count ) );
     if( ! local.endsWith( File.separator ) ) {
       local = local + File.separator;
       s_extraClassPath.setElementAt( local, count );
     }
   }

   loadedClassDir = true;
 }

 /**
  * loadedClassDir stays true, so the registry is not read again and the list stays empty until
  * directories are added.
  */
 public static void clearClassDir()
 {
   s_extraClassPath = new Vector();
 }

 public static void saveClassDir()
 {
   KIVA.maybeMakeNASDMKey();
   Registry.setEngineString( "\\NASDM", ClassPathKey, getClassDirs() );
 }

 /**
  * Loads the stored list first so that adding a directory does not drop the registry entries.
  * Example: "C:\Beans" on a case-insensitive system becomes "c:\beans\". Duplicates are ignored.
  */
 public static void addClassDir( String dir )
 {
   if( s_debug ) System.out.println( "BeanClassLoader.addClassDir: " + dir );

   loadClassDir();

   if( OS.isFileSystemCaseInsensitive() )
     dir = dir.toLowerCase();

   dir = RootPaths.toLocalPathForSure( dir );

   if( ! dir.endsWith( File.separator ) )
     dir = dir + File.separator;

   if( ! s_extraClassPath.contains( dir ) )  {
     s_extraClassPath.addElement( dir );
     // Clearing the failure list lets files that failed before be tried again against the new
     // directory.
     _errCache = new FastVector();
   }
 }
	
 public static String getClassDirs()
 {
   return StringUtil.getComponentsUnionBy( s_extraClassPath, PATH_SEP_CHAR );
 }
	
 /**
  * Returns the same Vector that lookups search, so changes made by callers take effect
  * immediately.
  */
 public static Vector getClassDirsV()
 {
   return s_extraClassPath;
 }
	
 /**
  * Builds the JVM class path followed by the extra directories, all joined with the platform path
  * separator.
  */
 static String getEJBClassPath()
 {
   StringBuffer retVal = new StringBuffer();
   retVal.append( System.getProperty( "java.class.path" ));
   retVal.append( File.pathSeparator );
   retVal.append( StringUtil.getComponentsUnionBy( s_extraClassPath, File.pathSeparatorChar ) );
   return retVal.toString();
 }
	
 /**
  * Applies only the lowercasing and trailing-separator steps of addClassDir, so dir must already
  * be in local form to match.
  */
 public static boolean isInClassPath( String dir )
 {
   if( OS.isFileSystemCaseInsensitive() )
     dir = dir.toLowerCase();

   if( ! dir.endsWith( File.separator ) )
     dir = dir + File.separator;

   if( s_extraClassPath.indexOf( dir ) == -1 )
     return false;

   return true;
 }
	
 public static BeanClassLoader getSharedInstance() 
 {
   if( moi == null ) {
     moi = new BeanClassLoader();
     if( s_debug ) System.out.println("new BeanClassLoader");
   }
   return moi;
 }


 /**
  * Searches in this order: this loader's name cache, the system class path, classes this loader
  * has already defined, then each extra directory in list order. The first readable file wins.
  * Example: "com.x.Foo" is looked for as com/x/Foo.class under each directory.
  */
 public Class loadClass(String className) throws ClassNotFoundException
 {
   if(mDebug) System.out.println("BeanClassLoader.loadClass 0:" + className + ":");
   Class retVal = (Class)_cache.get(className);
   if( retVal != null )
     return retVal;

   ClassNotFoundException coreCNFE = null;
   Class coreClass = null;
   try {
     // findSystemClass reports a miss by throwing. The exception is kept so it can be rethrown
     // after the extra directories are searched.
     coreClass = super.findSystemClass(className);
     if( coreClass != null ) return( coreClass );
   } catch( ClassNotFoundException e1 ) {
     coreCNFE = e1;
   }

   retVal = super.findLoadedClass( className );
   if(retVal != null) return retVal;

	 if(mDebug) System.out.println("BeanClassLoader.loadClass 3: searching");
		
   String path = className.replace( '.', File.separatorChar ) + ".class";
   Enumeration dirs = s_extraClassPath.elements();
   while( dirs.hasMoreElements() ) {
     String dir = (String)dirs.nextElement();
     if(mDebug) System.out.println("\tloadClass: " + dir);
     File true_path = new File( dir, path );
     if( true_path.exists() && true_path.canRead() ) {
       return loadFile( true_path.getPath(), className );
     }
   }
   // While s_quiet is set, a miss shows no dialog. Otherwise the system exception text is shown,
   // or just the class name if there is no exception.
   if( s_quiet ) {
   } else if( coreCNFE != null ) {
     AmphiDialog.showInfoDialogLater( coreCNFE.toString(), _title, JOptionPane.ERROR_MESSAGE );
   } else {
     AmphiDialog.showInfoDialogLater( className, _title, JOptionPane.ERROR_MESSAGE );
   }

   if( coreCNFE != null )
     {
       throw coreCNFE;
     }

	 if(mDebug) System.out.println("BeanClassLoader.loadClass 4.1 new NCDFE");
   throw new NoClassDefFoundError();
 }

 public Class loadFile( String pathToClass ) throws ClassNotFoundException
 {
   // Returns null at once unless the path ends in ".class", compared without regard to case.
   if( ! pathToClass.regionMatches( true, pathToClass.length() - 6, ".class", 0, 6 ) )
     return null;
	 String pathToClassOrig = pathToClass;

   if( OS.isFileSystemCaseInsensitive() )
     pathToClass = pathToClass.toLowerCase();
 
   Class retVal = (Class)_fcache.get(pathToClass);
   if( retVal != null )
     return retVal;
	 
   if(mDebug) System.out.println("BeanClassLoader.loadFile 0: " + pathToClass);

   // A path that failed before returns null until addClassDir clears the failure list.
   if( _errCache.contains( pathToClass ) )
     return null;
	 
   // A JAR entry's path is "(jar)/name": its class name comes from the name.
   String relPath = pathToClassOrig.startsWith( "(" ) ? pathToClassOrig.substring( pathToClassOrig.indexOf( ')' ) + 2 )
                                                     : RootPaths.truncateDir( s_extraClassPath, pathToClassOrig, true );
   _title = RootPaths.toLocalPath( relPath );
   // Drops the six characters of ".class" and turns '/' into '.', so "com/x/Foo.class" becomes
   // "com.x.Foo".
   String cleanPath = relPath.substring( 0, relPath.length() - 6 );
   String className = cleanPath.replace( '/', '.' );
   if(mDebug) System.out.println("BeanClassLoader.loadFile 1: " + pathToClass + " " + className);

	 // A ClassFormatError is queued for a batched dialog, and any other failure is shown at once.
	 // Both leave retVal null, so the path goes into the failure list.
	 try {
	   retVal = loadFile( pathToClass, className );
	 } catch( ClassFormatError e ) {
	   System.err.println("vvvvvvvvvvvvvvvvvvv 163");
	   System.err.println(">>" + pathToClass + " " + className + "<<");
	   System.err.println(e);
	   System.err.println("^^^^^^^^^^^^^^^^^^^");
	   showCFElater(e.toString() + " " + pathToClass);
	 } catch( Throwable t ) {
	   System.err.println("vvvvvvvvvvvvvvvvvvv 171");
	   System.err.println(">>" + pathToClass + " " + className + "<<");
	   System.err.println(t);
	   System.err.println("^^^^^^^^^^^^^^^^^^^");
	   AmphiDialog.showInfoDialogLater(pathToClass + " " + t.toString(), "BeanClassLoader.loadFile b", JOptionPane.ERROR_MESSAGE );
	 }
	
   if( retVal == null ) {
     _errCache.addElement( pathToClass );
   } else {
     _fcache.put( pathToClass, retVal );
   }
   return retVal;
 }

 /**
  * Replaces the Vector, so messages that arrive after this call start the next batch.
  */
 public synchronized JScrollPane getAccumulatedCFEs()
 {
   JList list = new JList( accumulatedCFEs );
   accumulatedCFEs = new Vector();	// start fresh
   JScrollPane retVal = new JScrollPane(list);
   retVal.setPreferredSize( new Dimension(400, 300) );
   retVal.setMinimumSize(new Dimension(200, 200));
   return retVal;
 }

 private void showCFElater(String msg) 
 {
   if (_numCFEshown == -1) { 
     System.out.println("BeanClassLoader.showCFElater: suppressed.");
     return;
   }
   boolean wasEmpty = accumulatedCFEs.isEmpty();
   accumulatedCFEs.addElement(msg);
   // Only the first message of a batch schedules a dialog. Later messages join the list until that
   // dialog runs and takes it.
   if (wasEmpty) { // don't call the same method if it's already queued.
     SwingUtilities.invokeLater(
	 new Runnable() {
	   public void run() {
	     AmphiDialog.showInfoDialog(getAccumulatedCFEs(), 
		    "ClassFormatError", JOptionPane.ERROR_MESSAGE);
	     _numCFEshown++;
	     // After the third and fourth dialogs the user is asked whether to continue. Any answer
	     // but yes sets -1, which stops all further dialogs.
	     if ((_numCFEshown == 3 || _numCFEshown == 4)
	       && AmphiDialog.showConfirmDialog(
		 Localize.getString("beanedit", "qShowCFEs"),
		 "ClassFormatError",
		 JOptionPane.YES_NO_OPTION)
		 != JOptionPane.YES_OPTION) { 
	       _numCFEshown = -1;
	     }
	   }
	}
      );
    }
 }

 /**
  * A path starting with "(" names a JAR entry, so the class is loaded by name instead. A file path
  * is checked against the caches and then read whole into a buffer the size of the file. Returns
  * null if the file is missing or unreadable.
  */
 public Class loadFile( String pathToClass, String className ) throws ClassNotFoundException
 {
   if( mDebug ) System.out.println("BeanClassLoader.loadFile 2: " + pathToClass + ":" + className);
	
   if( pathToClass.startsWith( "(" ) ) // not a file path; load by class name
     {
       if(mDebug) System.out.println("loadClass " + pathToClass);
       return loadClass( className );
     }

   Class retVal = (Class)_cache.get(className);
   if( retVal != null )
     return retVal;
	
   retVal = super.findLoadedClass(className);
   if( retVal != null ) {
     return retVal;
   }
	
   String useThis = pathToClass;
   if( OS.isFileSystemCaseInsensitive() )
     useThis = pathToClass.toLowerCase();

   retVal = (Class)_fcache.get(useThis);
   if( retVal != null )
     return retVal;

   File classFile = new File( pathToClass );
   if( classFile.exists() && classFile.canRead() ) {
     byte[] buffer;
     int length = (int)classFile.length();
     buffer = new byte[length];

		 if(mDebug) System.out.println( "BeanClassLoader.loadFile 3: " + classFile.getAbsolutePath() + ": " + className + ", " + buffer + ", " + length);

     FileInputStream fis = null;
     try {
       fis = new FileInputStream( classFile );
       fis.read(buffer);
     } catch( java.io.IOException e ) {
       System.err.println("vvvvvvvvvvvvvvvvvvvvvv 206");
       e.printStackTrace();
       System.err.println("^^^^^^^^^^^^^^^^^^^^^^");
       // A read failure is passed on as ClassNotFoundException after the stream is closed.
       throw new ClassNotFoundException( e.toString() );
     } finally {
       if( fis != null ) {
         try {
           fis.close();
         } catch( IOException e ) {
         }
       }
     }
     retVal = makeClassFromBytes( buffer, length, className, pathToClass );
     if( retVal != null )
       _fcache.put( useThis, retVal );
     return retVal;
   }
	
   return null;
 }

 /**
  * Reads length bytes from the stream and returns null on an I/O error. With no path given,
  * improveClassPath records nothing.
  */
 public Class loadStream( InputStream in, int length, String className )
 {
   BufferedInputStream zi = new BufferedInputStream( in );
   byte[] buffer = new byte[length];
   try {
     zi.read( buffer, 0, length );
   } catch( java.io.IOException e ) {
     System.err.println("vvvvvvvvvvvvvvvvvvvvvv 222");
     e.printStackTrace();
     System.err.println("^^^^^^^^^^^^^^^^^^^^^^");
     return null;
   }

   return makeClassFromBytes( buffer, length, className, null );
 }

 private Class makeClassFromBytes( byte[] buffer,
				   int length,
				   String className,
				   String pathToClass )
 {
   if( mDebug ) System.out.println("BeanClassLoader.makeClassFromBytes: " +
						   className + " " + pathToClass);
   Class retVal = null;
   try {
     // A null name lets defineClass take the name from the bytes, so the class's declared name may
     // differ from className.
     retVal = defineClass( null, buffer, 0, length );
   }
   catch( ClassFormatError cfe ) {
     if(mDebug) System.out.println("BeanClassLoader.makeClassFromBytes: " + cfe.toString() );
     if(mDebug) System.out.println("\t" + className + " " + pathToClass);
     // Rethrown so that loadFile can collect it for the batched dialog. A NoClassDefFoundError is
     // only logged and leads to a null result.
     throw cfe;
   }
   catch( NoClassDefFoundError ncdfe ) {
     System.err.println("vvvvvvvvvvvvvvvvvvvvvv 240");
     System.err.println(ncdfe);
     System.err.println("^^^^^^^^^^^^^^^^^^^^^^");
   }

   if( retVal == null ) return null;
	
   improveClassPath( retVal, className, pathToClass );

   _cache.put( className, retVal );
   // Example: if "x.Foo" was requested but the bytes declare "com.x.Foo", the class is cached
   // under both names.
   _cache.put( retVal.getName(), retVal );
   return retVal;
 }
	
 public Class loadClass( String name, boolean rslv ) throws ClassNotFoundException
 {
   Class retVal = loadClass( name );
   if( rslv )
     resolveClass( retVal );
   return retVal;
 }

 /**
   Records the directory a class was loaded from.  When the class's package
   path is a suffix of the file path, the remaining prefix is the class root.
   If the class was requested under a different name, that root is also added
   to the extra class path and a "ClassPathNeedsWork" notification is posted.
	 */
 private static void improveClassPath( Class clazz, String name, String pathToClass )
 {
   String className = clazz.getName();

   if( s_debug ) System.out.println( "BeanClassLoader.improveClassPath: " + className + " " + name + " " + pathToClass );

   if( pathToClass == null ) return;

   String truePathToClass = className.replace( '.', File.separatorChar ) + ".class";
   String ptcc = pathToClass;

   if( OS.isFileSystemCaseInsensitive() ) {
     ptcc = ptcc.toLowerCase();
     truePathToClass = truePathToClass.toLowerCase();
   }

   if( ! ptcc.endsWith( truePathToClass ) )
     return;

   // Example: path "c:\beans\com\x\Foo.class" and class "com.x.Foo" give "com\x\Foo.class", which
   // leaves the root "c:\beans\".
   String truePath = ptcc.substring( 0, ptcc.length() - truePathToClass.length() );

   if( s_debug ) System.out.println( " BeanClassLoader.improveClassPath: " + clazz + " " + ptcc + " " + truePath );

   if( ! className.equals( name ) ) {
     addClassDir( truePath );
     NotificationCenter.getSharedInstance().postNotification( clazz, "ClassPathNeedsWork", truePath, true );
   }

   if( s_debug ) System.out.println( "_dirCache.put " + className + " " + truePath );

   _dirCache.put( className, truePath );
 }

 /**
  * Returns the root directory recorded by improveClassPath, or null for a class not loaded from a
  * matching file path.
  */
 protected static String whenceClass( String name )
 {
   if( s_debug ) System.out.println( "BeanClassLoader.whenceClass: " + name + " " + _dirCache.get( name ) );
   return (String)_dirCache.get( name );
 }
	
  /**
   * Turns the checked exception into an error so it can be used inside a static field initializer.
   */
  static Class classForName(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
