package netscape.blizzard.util;

import com.kivasoft.types.GUID;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.Vector;

import netscape.blizzard.IProject;
import netscape.blizzard.IResource;
import netscape.blizzard.dde.KSUuidGen;

/**
 * Holds one GUID, either generated on demand by getGuid() or read from a source file, and renders
 * it as a comment block through getJava().
 */
public class Guid
{
	private GUID guid;


	/**
	 * Searches the first java file of the project for the class MyName
	 * and returns the path of its source file.
	 */
	public final static String findGuid(String MyName, IProject project)
	{
		Vector vector;
		String sMyClassFile, s1, s2;
		StringBuffer sb;
		int j, k, l, m;
		Vector sources;
		
		// The resource type code 2 is passed to the project as given; a null or empty result means
		// there is nothing to search.
		vector = project.getResourcesByType( 2);
		if (vector == null || vector.size() < 1)
			return null;

		sources = new Vector();
		l = vector.size();
		for (m=0; m<l; m++)
			sources.addElement( ((IResource)vector.elementAt(m)).getFilename());

		// Only the first java file is searched.
		k = 1;

		// k is fixed at 1, so only the first source file is ever read and the loop body runs at
		// most once.
		for (j=0; j<k; j++)
		{
			s1 = (String)sources.elementAt(j);
			sMyClassFile = null;

			s2 = Text.getFileContents( s1);
			if (s2 == null)
				continue;

			// The search is for the lowercased name, so a mixed-case occurrence in the file will
			// not match.
			l = s2.indexOf( MyName.toLowerCase());
			if (l == -1)
				continue;
			l = s2.indexOf( '\n', l);
			if (l == -1)
				continue;
			m = s2.indexOf( ".class", l);
			if (m == -1)
				continue;

			// The text taken is everything from just after the newline up to ".class". For
			// "...\nfoo/Bar.class" this gives "foo/Bar", which becomes "<home>/foo/Bar.java".
			sMyClassFile = s2.substring( l+1, m);

			sb = new StringBuffer( "");
			sb.append( RootPaths.getHomeDir());
			sb.append( "/");
			sb.append( sMyClassFile);
			sb.append( ".java");
			return sb.toString();
		}
		return null;
	}
	



	/**
	 * Creates a unique ID for identifying a AppLogic.
	 *
	 * @return GUID
	 */
	public GUID getGuid()
	{
		String guidString;

		// If we have a valid guid, return it.  Otherwise,
		// generate a new one and return it.
		if (guid != null) {
			return guid;
		}

		// A GUID is generated only when none is cached, so repeated calls return the same value
		// until newGuid() clears it.
		KSUuidGen kUuidGen = new KSUuidGen();
		guidString = kUuidGen.createUuid();
		if (guidString != null) {
			// Convert GUID character string to GUID object.
			// If the GUID doesn't start with an open curly brace
			// then wrap it in braces.
			if (!guidString.startsWith("{"))
				guidString = "{" + guidString.trim() + "}";
			// The GUID string is wrapped in braces first. An id of "abc" becomes "{abc}" before
			// parsing.
			GUID tempGuid = new GUID(guidString);

			// Make sure the temporary guid is valid.
			if (!tempGuid.isNull()) {
				guid = tempGuid;
				return guid;
			}
		}

		// This is reached when generation returns null or the parsed GUID is null; the cached guid
		// stays null.
		System.out.println("Guid string is: " + guidString);
		return null;
	}

	/**
	 * Allows clearing the GUID to force creation of a new
	 * one on the next getGuid().
	 */
	public void newGuid()
	{
		guid = null;
	}

	/**
	 * Reads the guid from the specified file.
	 */
	public GUID getGuid(String path)
	{
		BufferedReader reader = null;

		try {
			// A missing file clears the cached guid, so a stale value is not returned afterwards.
			reader = new BufferedReader(new FileReader(path));
		}
		catch (FileNotFoundException e) {
			guid = null;
			return null;
		}

		return getGuid(reader);
	}

	/**
	 * Reads the GUID from the given reader.
	 *
	 * The expected format is "GUID is <guid value>", matched
	 * case-insensitively.  Anything after the first word following
	 * "GUID is" is ignored.
	 */
	public GUID getGuid(Reader reader)
	{
		StreamTokenizer tokenizer;
		GUID tempGuid;

		// The cache is cleared first, so a failed read leaves no earlier GUID in place.
		guid = null;

		try {
			// Roam through the file looking for a match for "GUID is".
			// Once we find that the next non-whitespace token is
			// *the* guid.
			tokenizer = new StreamTokenizer(reader);
			// Making '-', '{' and '}' word characters keeps a braced, hyphenated GUID as a single
			// TT_WORD token.
			tokenizer.wordChars('-', '-');
			tokenizer.wordChars('{', '{');
			tokenizer.wordChars('}', '}');

			for (;;) {
				if (tokenizer.nextToken() == StreamTokenizer.TT_EOF)
					return null;

				// Good golly, check for guid.
				if (tokenizer.ttype == StreamTokenizer.TT_WORD) {
					if (tokenizer.sval.equalsIgnoreCase("GUID")) {
						// Do we have "is"?
						tokenizer.nextToken();
						if (tokenizer.ttype == StreamTokenizer.TT_WORD) {
							if (tokenizer.sval.equalsIgnoreCase("is")) {
								// Fetch the next token -- the GUID!!!
								tokenizer.nextToken();
								if (tokenizer.ttype == StreamTokenizer.TT_WORD) {
									tempGuid = new GUID(tokenizer.sval);
									if (!tempGuid.isNull()) {
										guid = tempGuid;
									}
									// A token that parses to a null GUID returns null here and
									// ends the search; later "GUID is" lines are not examined.
									return guid;
								}
							}
						}
					}
				}
			}
		}
		catch (IOException e) {
		}

		return null;
	}

	public String getJava()
	{
		String guidString;

		guidString = "{No GUID}";
		if (guid != null)
			guidString = guid.toString();

		// The line written here matches the "GUID is <value>" form that getGuid(Reader) parses, so
		// the output can be read back.
		return "\n" +
		 	"/**\n" +
		 	" * GUID is " + guidString + "\n" +
			" *\n" +
			" * WARNING:  GUID is a machine generated unique identifier\n" +
			" *           for this AppLogic.  Do not modify this\n" +
			" *           GUID or reuse it for another AppLogic.\n" +
			" */\n";
	}
}
