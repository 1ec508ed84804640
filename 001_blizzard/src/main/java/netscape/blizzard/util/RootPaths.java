package netscape.blizzard.util;

import com.kivasoft.IGDSKey;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import netscape.blizzard.IResource;
import netscape.naf.util.FastVector;
import netscape.naf.util.IVector;
import netscape.naf.util.StringVector;

/**
 * Locates the directories and search paths used by the product, as
 * recorded in the registry.
 * 
 * <DT><B>Miscellaneous File System Directories</B></DT>
 * <DD><P>There are multiple further sub-directories used for special 
 * purposes within the installation.
 *  
 * <B>Java Class File Directory:</B> <CODE><RootPaths.getJavaClassDir()></CODE>
 * <BR>This is a directory tree containing the java classes
 *      for the product.
 * 
 * <B>Image directory:</B> <CODE><RootPaths.getImageDir()></CODE>
 * <BR>This is the directory under which the images used for
 *     menu bars and buttons are stored by the run-time.
 *
 * <B>Template directory:</B> <CODE><RootPaths.getTemplateDir()></CODE>
 * <BR>This is the directory in which the template files are stored.
 * The method <CODE>getTemplateDir()</CODE>
 * returns the first of possibly multiple directories searched
 * for templates.
 * To get the complete search path, 
 * use the equivalent method <CODE>getTemplatePath()</CODE>.
 * 
 * <B>Code templates:</B> <CODE><RootPaths.getCodeTemplatesDir()></CODE>
 * <BR>This is the directory under which the code generation template files
 *     are stored.
 * 
 * <B>Query directory:</B> <CODE><RootPaths.getQueryDir()></CODE>
 * <BR>This is the directory in which the query files are stored.
 * The method <CODE>getQueryDir()</CODE>
 * returns the first of possibly multiple directories searched
 * for queries.
 * To get the complete search path, 
 * use the equivalent method <CODE>getQueryPath()</CODE>.
 * 
 * <B>Temporary files directory:</B> <CODE><RootPaths.getTempDir()></CODE>
 * <BR>This is the directory in which temporary files can be created.
 * 
 * <B>Documentation Files Directory</B> RootPaths.getDocsDir()
 * <BR>This is the directory into which the documentation files are installed.
 */
public class RootPaths
{
    /**
     * Read once when the class loads, so enabling diagnostics later does not turn on the classpath
     * trace in getJavaClasspath.
     */
    private static boolean s_bDebug =
    Diagnostics.isEnabled (RootPaths.class);

    /** the (x)classpath that is needed by java compiler */
    private static String javaClassPath = null; 

    /** Controlled by <CODE>netscape.blizzard.util.RootPaths.getHomeDir()</CODE>. */
    private static String homeAppLogicPath = null;
    private static String javaAppLogicPath = null;

    /** Controlled by <CODE>netscape.blizzard.util.RootPaths.getHtmlDir()</CODE>. */
    private static String homeHTMLFormPath = null; // html form dir

    /** Controlled by <CODE>netscape.blizzard.util.RootPaths.getTemplateDir()</CODE>. */
    private static String homeHTMLTemplateDir = null;
    private static String homeHTMLTemplatePath = null;

    /** Controlled by <CODE>netscape.blizzard.util.RootPaths.getQueryDir()</CODE>. */
    private static String s_queryDir = null;
    private static String s_queryPath = null;

    private static String s_docsDir = null;

    /** Controlled by <CODE>netscape.blizzard.util.RootPaths.getImageDir()</CODE>. */
    private static String imageDirPath = null;

    /** Controlled by <CODE>netscape.blizzard.util.RootPaths.getTempDir()</CODE>. */
    private static String tempDir = null;

    /** Code Templates Directory. */
    private static String codeTemplatesDir = null;

    private static String paletteDir = null;

     /** EJB Directory: the ejb subdirectory of the APPS directory
      *  (<b>not</b> for moving jar files around! Use getEJBClassDir instead)
      */
    private static String ejbDir = null ;

     /** EJB Directory (move jar files here): the APPS directory
      *  with any trailing slashes trimmed off.
      */
    private static String ejbClassDir = null ;

    /** <B>(primary) EJB Path</B>  */
    private static String ejbPath = null;

    /** <B>NAS "bin" Directory</B> <CODE>RootPaths.getNASBinDir()</CODE>)
    */
    private static String nasBinDirPath = null ;



    public static final String REGISTER_PATH_SEPARATOR            = ";";
    public static final char   REGISTER_PATH_SEPARATOR_CHAR       = ';';
    public static final String REGISTER_FILE_SEPARATOR            = "/";
    public static final char   REGISTER_FILE_SEPARATOR_CHAR       = '/';
    
    /**
     * Reads a value under the CCS0 subkey named by sServerVersion, such as "\\QUERY". It returns
     * null when the value is absent and "" when it is empty. Otherwise it returns the value in
     * local separators with one trailing ';' removed, so "a/b;c/d;" on Windows becomes
     * "a\\b;c\\d".
     */
    private static String getXXXPath (String sServerVersion, String name)
    {
        String sKey = "Application Server\\4.0\\CCS0"+sServerVersion;
        String p = Registry.getValString (sKey, name);
        if (p == null) {
            return null;
        }
        else  if (p.length() == 0) {
            return p;
        }
        else {
            p = toLocalPath (p);
            /* An empty last entry in the list leaves a trailing
             * semi-colon, so lop it off.
             */
            int i = p.lastIndexOf (';');
            // Only the last character is checked, so a single trailing ';' is removed and "x;;"
            // still ends in "x;".
            if ((i >= 0) && (i == p.length()-1)) {               
                p = p.substring (0, i);
            } 
            return p;
        }
    }
    
    /**
     * The first entry of the registry search path, or null when the value is absent. An empty
     * value gives "".
     */
    private static String getXXXDir (String sServerVersion, String name)
    {
        String p = getXXXPath (sServerVersion, name);
        if (p == null) {
            return null;
        }
        else {
            return firstDirInPath (p);
        }
    }

    /**
     * A null p is ignored, so nothing is ever cleared in the registry this way. The value is
     * stored with '/' separators, and getXXXPath turns them back into local ones.
     */
    private static void setXXXPath (String sServerVersion,
				    String name,
				    String p)
    {
        if (p == null) { return; }
        p = toStandardPath (p);
        String sKey = "Application Server\\4.0\\CCS0"+sServerVersion;
        Registry.setValString (sKey, name, p);
    }

    /**
     * This writes the whole of p, so callers that pass a single directory overwrite any search
     * path stored under that name.
     */
    private static void setXXXDir (String sServerVersion,
				       String name, String p)
    {
        setXXXPath (sServerVersion, name, p);
    }
    
    
    /* Return the first directory name in a search path string.
    */
    private static String firstDirInPath( String p ) 
    {
       // With no ';' the whole string is returned, so "" gives "". A null p throws
       // NullPointerException.
       int sem = p.indexOf( ';' );
       if( sem != -1 ) p = p.substring( 0, sem );
       return p;
    }
    
    /**
     * Appends subdir to the registry BasePath, adding one separator if BasePath lacks one. For
     * example, "C:\\NAS" and "bin" give "C:\\NAS\\bin". A missing BasePath throws
     * NullPointerException at endsWith.
     */
    private static String getXDir (String subdir)
    {
        String sBasePath =
            Registry.getValString("Application Server\\4.0",
            "BasePath");
        if (!sBasePath.endsWith(File.separator) &&
            !sBasePath.endsWith(REGISTER_FILE_SEPARATOR))
        {
            sBasePath += File.separatorChar;
        }
        return toLocalPath(sBasePath + subdir);
    }


    /**
     *    convert list of IResource objects to list of paths
     *  @param resources list of IResource objects
     *  @returns vector of paths 
     */
    public static IVector convertResourcesToPaths ( Vector resources )
    {
        if (resources == null) return null ;
        int numasset = resources.size() ;
        // The list is sized up front to the resource count and keeps the input order.
        FastVector pathList = new StringVector( numasset );
        for ( int i = 0 ; i < numasset ; i++ ) {
            IResource r = (IResource)resources.elementAt(i) ;
            pathList.addElement( toLocalPath(r.getPath()) );
        }
        return pathList ;
    }

    /** Classpath used by the java compiler. */
    public static String getJavaClasspath()
    {

        // The value is cached after the first read. A null result is not cached, so it is read
        // again on every call until the registry value exists.
        if (javaClassPath == null) {
            javaClassPath =
		getXXXPath ("\\COMPILE","CLASSPATH");
        }
        if (s_bDebug) {
            System.out.println ("RootPaths.getJavaClasspath: "+
                javaClassPath);
        }
        return javaClassPath  ;
    }

    /** Root path of application files. */
    public static String getHomeDir ()
    {
	// When AppPath exists it is made local and its trailing separators are removed. Otherwise APPS
	// under BasePath is used, and that choice is written back as AppBasePath, creating the CCS0
	// subkey if needed.
	if (homeAppLogicPath == null) {
	    /* Get the path from the registry */
	    homeAppLogicPath =
		Registry.getValString("Application Server\\4.0",
				      "AppPath");
	    if (homeAppLogicPath != null) {
		homeAppLogicPath = toLocalPath(homeAppLogicPath);
		while (homeAppLogicPath.endsWith(File.separator)) {
		    homeAppLogicPath =
			homeAppLogicPath.substring
			(0, homeAppLogicPath.length()-1);
		}
	    }
	    /* If we have no key defined at all, then
	       that implies that we have no app dir init'd,
	       so make a new one and put it there. */
	    else {
		homeAppLogicPath = getXDir("APPS");
		// The registry holds '/' forms, so the value is converted before it is stored and
		// converted back to local form afterwards.
		homeAppLogicPath = toStandardPath(homeAppLogicPath);
		IGDSKey kAppKey =
		    Registry.getSubKey("Application Server\\4.0\\CCS0");
		if (kAppKey == null) {
		    kAppKey = Registry.createSubKey("Application Server\\4.0\\CCS0");
		}
		Registry.setValString(kAppKey,
				      "AppBasePath",
				      homeAppLogicPath);
		homeAppLogicPath = toLocalPath(homeAppLogicPath);
	    }
            // Canonicalising resolves ".." and, where the platform supports it, links. If that
            // fails, the uncanonicalised path is kept.
            File f = new File(homeAppLogicPath);
            try {
                homeAppLogicPath = f.getCanonicalPath();
            } catch (IOException ex) {
                // ok..
            }
	}
	return homeAppLogicPath ;
    }



    /**
     * Only the cache is set from p as given. The registry copy is stored in '/' form under
     * AppBasePath, while getHomeDir reads AppPath first.
     */
    public static void setHomeDir (String p)
    {
        homeAppLogicPath = p;
	setXXXPath("", "AppBasePath", p);
    }

    /** Connections directory. */
    public static String getConnectionDir ()
    {
      // The result holds a literal "null" when getHomeDir returns null.
      return getHomeDir () + File.separatorChar + "connections";
    }

    /** HTML directory. */
    public static String getHtmlDir ()
    {
        if (homeHTMLFormPath == null) {
	    homeHTMLFormPath =
		getXXXDir ("\\HTTPAPI", "PATH");
        }
        return homeHTMLFormPath ;
    }

    public static void setHtmlDir (String p)
    {
        homeHTMLFormPath = p;
	setXXXDir ("\\HTTPAPI", "PATH", p);
    }
    
    /** Image directory. */
    public static String getImageDir ()
    {
        if (imageDirPath == null) {
            imageDirPath = getXDir ("images");
        }
        return imageDirPath;
    }

    
    /** Java class directory. */
    public static String getJavaClassDir ()
    {
        // The path is rebuilt on each call and not cached. The subdirectory differs by platform,
        // and its trailing separator is kept.
        String path = getXDir(
	    (OS.isWindows() ? "lib\\java\\" : "classes/java/")
	    );
        return path;
    }


    public static String getNASBinDir( )
    {
        if (nasBinDirPath == null) {
            nasBinDirPath = getXDir ("bin");
        }
        return nasBinDirPath ;
    }
    
    /** 
     * Gets the root name of the directory in which queries are stored 
     * on the hard disk.
     */
    public static String getQueryDir ()
    {
        // getQueryPath must not be null here, or firstDirInPath throws.
        if (s_queryDir == null) {
	    s_queryDir =
		firstDirInPath (getQueryPath ());
        }
        return s_queryDir;
    }

    /** Query search path. */
    public static String getQueryPath()
    {
        if (s_queryPath == null) {
            s_queryPath = getXXXPath ("\\QUERY", "PATH");
        }
        return s_queryPath;
    }


    /**
     * This sets both the directory and the search path to p, which replaces any multi-entry query
     * path.
     */
    public static void setQueryDir (String p)
    {
        s_queryDir = p;
        s_queryPath = p;
	setXXXDir ("\\QUERY", "PATH", p);
    }

    public static void setQueryPath (String p)
    {
        s_queryPath = p;
	setXXXPath ("\\QUERY", "PATH", p);
        // Runs after the registry write, so for a null p it throws after caching the null path.
        s_queryDir = firstDirInPath(p);
    }

    /** First directory of the template search path. */
    public static String getTemplateDir ()
    {
        // Cached. If the template path is null this throws NullPointerException.
        if (homeHTMLTemplateDir == null) 
	    homeHTMLTemplateDir = firstDirInPath (getTemplatePath());
        return homeHTMLTemplateDir;
    }

    /**
     * This is an alias for getTemplateDir
     */
    public static String getFirstTemplateDir ()
    {
	return getTemplateDir();
    }

    /** Template search path. */
    public static String getTemplatePath()
    {
        if (homeHTMLTemplatePath == null)
        {
	  homeHTMLTemplatePath = getXXXPath ("\\TEMPLATE", "PATH");
        }
        return homeHTMLTemplatePath;
    }


   /**
    * The directory and the path become the same single entry, p.
    */
   public static void setTemplateDir (String p)
   {
      homeHTMLTemplateDir = p;
      homeHTMLTemplatePath = p;
      setXXXDir ("\\TEMPLATE", "PATH", p);
   }
   
   public static void setTemplatePath (String p)
   {
       homeHTMLTemplatePath = p;
       setXXXPath ("\\TEMPLATE", "PATH", p);
       // A null p throws here. By then setXXXPath has returned without writing, and the null has
       // already been cached.
       homeHTMLTemplateDir = firstDirInPath (homeHTMLTemplatePath);
   }


   /** Code templates directory. */
   public static String getCodeTemplatesDir() {
      if( codeTemplatesDir == null ) codeTemplatesDir = getXDir( "templates" );
      return codeTemplatesDir;
   }

   /** Palette directory. */
   public static String getPaletteDir() {
      if( paletteDir == null ) paletteDir = getXDir( "palettes" );
      return paletteDir;
   }

    /** EJB source directory. */
    public static String getEJBDir()
    {
        if( ejbDir == null )
	{
	    // This is always APPS/ejb under BasePath. It does not follow AppPath or getHomeDir.
	    ejbDir = getXDir("APPS") + File.separatorChar + "ejb" ;
	}
        return ejbDir;
    }

    /** EJB class directory. */
    public static String getEJBClassDir()
    {
        if( ejbClassDir == null )
	{
	    // The two loops run in sequence, so a mix such as "x\\/" is trimmed only as far as "x\\".
	    // An empty result makes charAt throw.
	    ejbClassDir = getXDir("APPS") ;
            // Strip off any trailing slashes.
            while (ejbClassDir.charAt(ejbClassDir.length()-1) == '\\')
   	       ejbClassDir = ejbClassDir.substring(0,ejbClassDir.length()-1);
            while (ejbClassDir.charAt(ejbClassDir.length()-1) == '/')
   	       ejbClassDir = ejbClassDir.substring(0,ejbClassDir.length()-1);
	}
        return ejbClassDir;
    }


   public static String getAppLogicPath ()
   {
      if (javaAppLogicPath == null)
      {
        javaAppLogicPath = getXXXPath ("\\SYSTEM_JAVA", "GX_CLASSPATH");
      }
      return javaAppLogicPath;
   }

   public static void setAppLogicPath(String p)
   {
       javaAppLogicPath = p;
       setXXXPath ("\\SYSTEM_JAVA", "GX_CLASSPATH", p);
   }

      public static String getDocsDir() {
          if( s_docsDir == null ) {
              // The APP_KEY BasePath is tried first with subdirectory "doc". The server BasePath,
              // with "docs", is only a fallback. If both are absent, the result is the relative
              // path "/doc"-style subdirectory name with a separator prefix.
              String sBasePath = Registry.getValString(Registry.APP_KEY, "BasePath");
              String sSubDir = "doc";
              if (sBasePath == null) {    
                  sBasePath = Registry.getValString("Application Server\\4.0", "BasePath");
                  sSubDir = "docs";
              }
              if (sBasePath == null)
                  sBasePath = "";
              if (!sBasePath.endsWith(File.separator) && 
                  !sBasePath.endsWith(REGISTER_FILE_SEPARATOR))
              {
                  sBasePath += File.separatorChar;
              }
              s_docsDir =  toLocalPath(sBasePath + sSubDir);
          }
          return s_docsDir;
      }

    public static String getEjbPath()
    {
        if( ejbPath == null )
	{
	    ejbPath = getXXXPath("\\EJB","PATH");
	}
        return ejbPath;
    }


    /** Sets the EJB path. */
    public static void setEjbPath (String p)
    {
       ejbPath = p;
       setXXXPath("\\EJB", "PATH", p);
    }
    


    /** Temporary files directory. */
    public static String getTempDir ()
    {
        if (tempDir == null)
        {
            // A '/' separator is taken to mean UNIX. There, an existing /tmp is preferred, and
            // otherwise the install's temp directory is used.
            if (File.separatorChar == '/') {
                /* On UNIX, check to see if /tmp exists and if so, use it. */
                File f = new File("/tmp");
                try {
                    if (f.exists())
                        tempDir = f.getCanonicalPath();
                } catch (IOException ex) {
                    // fall back to the install's temp directory
                }
            }
            if (tempDir == null) {
                tempDir = getXDir ("temp");
            }
        }
        return tempDir;
    }


    /** <<Returns true if path is in HTML directory @LABEL False @PRIVATE>> */
    public static boolean isInHtmlDir(String p) {
        String homePath = getHtmlDir();
        if (homePath == null) {
            return false;
        } else {
	    return isInDir (homePath, p);
	}
    }

   
    /** <<Returns true if path is in Home directory @LABEL False @PRIVATE>> */
    public static boolean isInHomeDir(String p) {
        String homePath = getHomeDir();
        if (homePath == null) {
            return false;
        } else {
            return isInDir (homePath, p);
        }
    }

   
    /**
     * This is a plain prefix test on strings with no separator boundary, so "/a/b" counts as
     * inside "/a/bc/x". Both arguments must already be in the same form, and a null dirPath
     * throws.
     */
    public static boolean isInDir (String dirPath, String fPath) {
        // dirPath and fPath already normalized
        if (fPath == null) return false;
        if (fPath.length()==0) return false ;   // always false result if fPath is empty
        int homePathLen = dirPath.length();
        if (homePathLen==0) return false;
        if (homePathLen > fPath.length()) return false;
        if (netscape.blizzard.util.OS.isFileSystemCaseInsensitive())
            return (fPath.substring(0,homePathLen).equalsIgnoreCase(dirPath));
        else
            return (fPath.substring(0,homePathLen).equals(dirPath));
    }

    /**
     * fPath and dList are passed in the reverse order expected by lengthOfPrefix, which takes the
     * list first.
     */
    public static boolean isInPath (String fPath, String dList) {
        // fPath and dList already normalized
        return (lengthOfPrefix(dList,fPath, false) > 0);
    }
    
    
    /** <<Returns a relativized form of P. If P is found to be in the "Templates Directory", returns a 
    template-dir-relative path. Otherwise, returns P trimmed and in standard form. @RETURN String 
    @PARAM P String True False>> */
    public static String truncateTemplatePath (String p) {
        if (p == null) return null;
        return truncateDir_internal (getTemplateDir(), p, false);
    }

    /** <<Returns a relativized form of P. If P is found in the "HTML Directory", returns a 
    html-relative path. Otherwise, returns P trimmed and in standard form. @RETURN String 
    @PARAM P String True False>> */
    public static String truncateHtmlPath (String p) {
        if (p == null) return null;
        return truncateDir_internal (getHtmlDir(), p, false);
    }
    /** <<Returns a relativized form of P. If P is found in the application directory,
    the application-relative path will be returned.  Otherwise, returns P trimmed and in standard form.
     @RETURN String @PARAM P String True False>> */
    public static String truncateHomePath (String p) {
        if (p == null) return null;
        return truncateDir_internal (getHomeDir(), p, false);
    }
    /** <<Returns a relativized form of P. The path is asumed to be a filesystem path that is
    a staring with DIR.  If so, the DIR-relative path is returned.
    Otherwise, returns P trimmed and in standard form.
    @RETURN String @PARAM DIR String True False>>
    @PARAM P String name True False>> */
    public static String truncateDir (String dir, String p) {
        return truncateDir_internal (dir, p, false);
    }


      /** <<@PRIVATE>> */
   public static String truncateDirMinimize (String dir, String p) {
      return truncateDir_internal (dir, p, true);
   }


         /** <<@PRIVATE>> */
   private static final String truncateDir_internal( String dir, 
                                                     String p, 
                                                     boolean findLongest )
   {
      if( p == null ) 
          return null;
      // The path is trimmed and converted to '/' form before matching, so a path with no matching
      // directory is still returned in that form. A null dir matches nothing.
      p = p.trim();
      p = RootPaths.toStandardPathForSure (p);
      if (dir != null) dir = dir.trim();
      dir = RootPaths.toStandardPathForSure (dir);
      if( dir != null && dir.length() != 0 ) {
         int home_len = lengthOfPrefix( dir, p, findLongest );
         // An exact match gives "". Otherwise the prefix and the separator after it are dropped:
         // "/a/b" with dir "/a" gives "b".
         if( home_len == p.length() )
            // An empty result tells the caller the path is the directory itself.
            p = new String();
         else if( home_len > 0 )
            p = p.substring( home_len+1 );
      }
      return p;
   }

   /* The resulting string is in standard form, unless vDirs is null or empty. */
      /** <<@PRIVATE>> */
   public static final String truncateDir( Vector vDirs, 
                                           String p, 
                                           boolean findLongest )
   {
      if( p == null ) 
         return null;
      // A null or empty vDirs returns p untouched, neither trimmed nor converted.
      if( vDirs == null || vDirs.isEmpty() )
         return p;
      p = p.trim();
      p = RootPaths.toStandardPathForSure( p );
      int home_len = lengthOfPrefix( vDirs, p, findLongest );
      if( home_len == p.length() )
         // An empty result tells the caller the path is the directory itself.
         p = new String();
      else if( home_len > 0 )
         p = p.substring( home_len+1 );
      return p;
   }

    /** Check if the directory strings in the semicolon separated list "dList" are a prefix of 
        the "fPath" string.
        @Returns the length of the first (or, with findLongest, the longest) string in dList
        that is a prefix to fPath, or 0 if none of the strings in dList are a prefix to fPath.  
    */
/** <<@PRIVATE>> */
    static final private int lengthOfPrefix (String dList, String fPath, boolean findLongest) {
       // The list is split on ';' and each entry is trimmed, with a single trailing '/' dropped.
       // Empty entries are skipped. By default the first match wins, and with findLongest the
       // longest match wins. For example, "/a;/a/b" against "/a/b/c" gives 2 by default and 4 with
       // findLongest.
       int home_len = 0;
      int sepIndex = 0;
      int i = 0;
      String current;
      int len;
      String homePrefix;
      
      current = null;
      do {
         // i moves past each ';', and the loop ends once the tail entry after the last ';' has
         // been examined.
         sepIndex = dList.indexOf( ';', i);
         if (sepIndex==-1) {
            current = dList.substring(i).trim();
         }
         else {
            current = dList.substring(i,sepIndex).trim();
            i=sepIndex+1;
         }
         len = current.length();
         if (len>0 && current.charAt(len-1) == '/') {
            len -= 1;    // Paths end with a slash char
            current = current.substring(0,len) ;
         } 

         // Blank entries in the list of roots will trivially contain the
         // filepath, so ignore them.
         if (len>0 && fPath.length()>=len) {
            homePrefix = fPath.substring(0,len);
            if (netscape.blizzard.util.OS.isFileSystemCaseInsensitive()) {
                if (homePrefix.equalsIgnoreCase(current)) { 
                    if( !findLongest )
                        return len;
                    if( len > home_len ) 
                        home_len = len;
                }
            } else {
                if (homePrefix.equals( current )) {
                    if( !findLongest )
                        return len;
                    if( len > home_len ) 
                        home_len = len;
                }
            }
         }

      }
      while (sepIndex!=-1);
      return home_len;
    }

   /*  This method requires that p be in the standard form prior to the call. */
   private static final int lengthOfPrefix( Vector vDirs, 
                                            String p, 
                                            boolean findLongest )
    {
      int home_len = 0;
      String dirPath;
      int len;
      int i;
      int nelems = vDirs.size();
      String homePrefix = null;
      
      for( i = 0; i < nelems; i++ ) {
         dirPath = (String)vDirs.elementAt( i );
         // Entries are converted to '/' form here, but p is not, so p must already be standard. A
         // null entry throws.
         dirPath = RootPaths.toStandardPathForSure( dirPath );
         len = dirPath.length();
         // Blank entries in the list of roots will trivially contain the
         // filepath, so ignore them.
         if( len == 0 )
            continue;
         if( dirPath.endsWith( "/" ) ) {
            len -= 1;    // Paths end with a slash char
            dirPath = dirPath.substring(0,len) ;
         } 
         
         if( p.length() >= len ) {
            homePrefix = p.substring( 0, len );
            if( netscape.blizzard.util.OS.isFileSystemCaseInsensitive() ) {
               if( homePrefix.equalsIgnoreCase( dirPath ) ) {
                   if( !findLongest )
                       return len;
                   if( len > home_len ) home_len = len;
               }
            }
            else {                  
               if( homePrefix.equals( dirPath ) ) {
                    if( !findLongest )
                        return len;
                    if( len > home_len ) home_len = len;
              }
            }
         }
      }
     return home_len;
  }
    

    /**
     * The conversion only happens on platforms whose separator is not '/'. Backslashes in the
     * input are left alone on UNIX.
     */
    public static String toLocalPath (String p)
    {
        if (p == null) return null;
        if (File.separatorChar == '/') return p;
        else  return p.replace (REGISTER_FILE_SEPARATOR_CHAR, File.separatorChar);
    }
    
    
    public static String toStandardPath (String p)
    {
        if (p == null) return null;
        if (File.separatorChar == '/') return p;
        else  return p.replace (File.separatorChar, REGISTER_FILE_SEPARATOR_CHAR);
    }
    
    
    /**
     * This converts in both directions, so on UNIX backslashes are turned into '/' as well.
     */
    public static String toLocalPathForSure (String p)
    {
        if (p == null) return null;
        int i;
        if (File.separatorChar != '/') {
            i = p.indexOf ('/');
            if (i == -1) return p;
            return p.replace ('/', File.separatorChar);
        } else {
            i = p.indexOf ('\\');
            if (i == -1) return p;
            return p.replace ('\\', '/');
        }
    }
    
    
    /**
     * Always yields '/' separators, whatever the platform. When there is no backslash, the same
     * string is returned.
     */
    public static String toStandardPathForSure (String p)
    {
        if (p == null) return null;
        int i = p.indexOf ('\\');
        if (i == -1) return p;
        return p.replace ('\\', '/');
    }
    
    
    /**
     * Checks to see whether the string looks like a URL rather than
     * a path.  Currently it checks the combination of having a
     * ':' and starting with a known protocol prefix.
     */
    public static boolean looksLikeURL (String s)
    {
        if (s.indexOf (':') == -1) return false;
        if (s.startsWith ("http://") || /* Must be followed by server name */
            s.startsWith ("https://") || /* Must be followed by server name */
            s.startsWith ("ftp://") || /* Must be followed by server name */
            s.startsWith ("gopher://") || /* Must be followed by server name */
            s.startsWith ("news:") ||
            s.startsWith ("mailto:") ||
            s.startsWith ("file:///")) { /* Must be followed by absolute path */
            return true;
        }
        return false;
    }

}
