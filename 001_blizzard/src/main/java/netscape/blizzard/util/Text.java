/*
 * Static text helpers: StreamTokenizer setup and syntax errors, class names derived from file
 * paths, shared fonts, semicolon path lists, whole-file reads and Java identifier checks. Each
 * font is created on its first request and kept in a static field, so all callers share the same
 * Font object. resetSyntax and syntaxError work on the same tokenizer: one sets the word rules,
 * the other turns the current bad token into a localized Throwable.
 */
package netscape.blizzard.util;

import java.awt.Font;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;
import java.util.StringTokenizer;
import java.util.Vector;

import netscape.naf.util.Localize;

public class Text {

    /**
     * Turns on the console messages that getFileContents prints when a file cannot be found or
     * read.
     */
    static private boolean isDebug =
        Diagnostics.isEnabled(
            "netscape.blizzard.util.Text");

    /*
     * Default font, fixed font and bold default font
     */
	static private Font m_defaultFont = null;
	static private Font m_fixedFont = null;
	static private Font m_boldDefaultFont = null;
	
	public final static String _newLine = "\n";
	public final static String _systemNewLine =
		System.getProperty("line.separator");
	
	static public String getNewLine() {
		return _newLine;
	}
	
	/**
	 * Starts the rules again from scratch. Words are made of ASCII letters, the range minLocChar
	 * to maxLocChar, '_', '#' and '$'. Codes 0 to 32 are blanks, both quote kinds enclose strings,
	 * and numbers are parsed. The high range lets localized letters join words.
	 */
	public static void resetSyntax(StreamTokenizer tok) {
		tok.resetSyntax();
		tok.wordChars('a','z');
		tok.wordChars('A','Z');
		tok.wordChars(minLocChar, maxLocChar);
		tok.whitespaceChars(0,32);
		tok.quoteChar('\"') ;
		tok.quoteChar('\'') ;
		tok.parseNumbers();
		tok.wordChars('_','_');
		tok.wordChars('#','#');
		tok.wordChars('$','$');
	}

	/**
	 * Always throws. The message gives the line number and the offending token: the localized
	 * near-EOF text, the string for words and quoted strings, a Double for numbers, or else the
	 * single character. ttype is forced to TT_EOF and pushed back first, so a caller that catches
	 * the Throwable and reads on gets TT_EOF and stops.
	 */
	public static void syntaxError(StreamTokenizer tok)
		throws Throwable {
		Object any = null;
		
		if (tok.ttype==StreamTokenizer.TT_EOF)
			any = Localize.getString(
				"tools", "msgSyntaxErrNearEOF");
		else if (tok.ttype==StreamTokenizer.TT_WORD ||
			tok.ttype == '\'' || tok.ttype == '\"')
			any = tok.sval;
		else if (tok.ttype == StreamTokenizer.TT_NUMBER) {
			any = new Double(tok.nval) ;
		} else {
			any = String.valueOf((char)tok.ttype);
		}
		
		tok.ttype = StreamTokenizer.TT_EOF;
		tok.pushBack();
		throw new Throwable(
			Localize.formatString(
				"tools", "msgSyntaxErrNear", 
				String.valueOf(tok.lineno()),
				any));
	}
	
	/***********************************************************
	  * This takes a class file specification and turns it into
	  * a class name -- e.g., it removes everything from the last
	  * dot on, if there is a dot, and substitutes dots for slashes.
	  ***********************************************************/  
	public static String getJavaClass(String s)
	{
		// Example: "netscape/blizzard/util/Text.class" becomes "netscape.blizzard.util.Text". With
		// no dot, only the slashes change.
		int delim = s.lastIndexOf('.');
		if (delim == -1)
			delim = s.length();
		return s.substring(0,delim).replace('/','.');
	}
	
	/********************************************************
	 * Get the default font
	 ********************************************************/
	static public Font getDefaultFont() {
		if (m_defaultFont == null)
			m_defaultFont = new Font("sansserif", Font.PLAIN, 11);
		return m_defaultFont;
	}

	/********************************************************
	 * Get the bold default font
	 ********************************************************/
	static public Font getBoldDefaultFont() {
		if (m_boldDefaultFont == null)
			m_boldDefaultFont = new Font("sansserif", Font.BOLD, 11);
		return m_boldDefaultFont;
	}

	/********************************************************
	 * Get the fixed font
	 ********************************************************/
	static public Font getFixedFont() {
		if (m_fixedFont == null)
			m_fixedFont = new Font("monospaced", Font.PLAIN, 11);
		return m_fixedFont;
	}

    /***********************************************************
    * Separates a semi-colon delimited string of paths into a 
    * vector of individual paths.
    ************************************************************/
    static public Vector separatePaths(String pathString) {
        if (pathString == null)
            return null;
        Vector pathVector = new Vector();
        // StringTokenizer skips empty fields, so "a;;b" gives two entries and "" gives an empty
        // Vector.
        StringTokenizer parser =
            new StringTokenizer(pathString, ";", false);
        while (parser.hasMoreElements()) {
            pathVector.addElement(parser.nextElement());
        }
        return pathVector;
    } 
    
    static public String getFileContents(String filename) {
        try {
			return getFileContents(new FileInputStream(filename));
		} catch (FileNotFoundException e) {
			if (Text.isDebug)
				System.out.println(
					"Unable to find "
						+ filename
						+ ".  Please try another file.");
			return null;
		}
    }
        
    static public String getFileContents(InputStream f) {
        try {
            // Sizes the buffer from available() and requires a single read to fill it; otherwise
            // the result is null. An empty source gives "". Bytes are decoded with the platform
            // default charset.
            int size = f.available();
            byte buffer[];
            buffer = new byte[size];
            if ((f.read(buffer) == size)) {
                f.close();
                return new String(buffer);
            } else
                return null;
        } catch (IOException e) {
            if (Text.isDebug)
                System.out.println("Unable to read file.  Please try another file.");
            return null;
        }
    }
    
    static public boolean isJavaIdentifier(String s, boolean isNullOK) {
        // Only character classes are tested: "_a9" passes, "9a" fails.
        if (s == null || s.length() == 0)
            return isNullOK;
        if (!Character.isJavaIdentifierStart(s.charAt(0)))
            return false;
        int limit = s.length();
        for (int i=1; i<limit; i++)
            if (!Character.isJavaIdentifierPart(s.charAt(i)))
                return false;
        return true;
    }
    
    static public int indexOfNonJavaIdentifier(Vector packageNameVector, boolean isNullOK) {
        if (packageNameVector == null)
            return isNullOK ? -1 : 0;
        int i, penultimateNullPermissibleIndex = packageNameVector.size();
        for (i=0; i<penultimateNullPermissibleIndex; i++) {
            Object o = packageNameVector.elementAt(i);
            // With isNullOK set, null entries are skipped and empty strings pass; without it, a
            // null entry fails. Any non-String entry fails. Example: ["netscape", "2d"] returns 1.
            // When every entry passes, the result is -1.
            if ((!isNullOK || o != null) && (o == null || !(o instanceof String) || !isJavaIdentifier((String)o, isNullOK)))
                return i;
        }
        return -1;
    }

    static public boolean isPathJavaIdentifier(String pathName, boolean isNullOK) {
        if (pathName == null)
            return isNullOK;
        // we must first truncate the home path
        pathName = RootPaths.truncateHomePath(pathName);
        // Slashes become underscores, so "a/b" is checked as "a_b".
        return isJavaIdentifier(pathName.replace('/', '_'), isNullOK);
    }

    /**
     * Bounds of the extra word-character range that resetSyntax sets.
     */
    static public final int minLocChar = 160;
    static public final int maxLocChar = 65000;

}
