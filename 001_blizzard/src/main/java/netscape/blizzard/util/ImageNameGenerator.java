package netscape.blizzard.util;

public class ImageNameGenerator {
	/**
	 * Creates a image name generator from the specified
	 * original image name.  The original image name is
	 * is typically the name of some .gif file.
	 *
	 * @param originalName
	 */
	public ImageNameGenerator(String originalName)
	{
		msOriginalName = originalName;
		// With a null name, msName and msSuffix stay unset, and every later method returns its
		// empty result.
		if (msOriginalName == null) {
			return;
		}

		// Split into root name and suffix; without a suffix ".gif" is used.
		int n = originalName.lastIndexOf('.');
		if (n != -1) {
			msName = originalName.substring(0, n);
			msSuffix = originalName.substring(n);
		}
		else {
			msName = originalName;
			msSuffix = ".gif";
		}
	}




	/**
	 * Generates the name from the current given index, using the
	 * conventions:
	 *
	 * <BR>SMALL_COLOR		1	blah.ext
	 * <BR>LARGE_COLOR		2	blah32.ext
	 * <BR>SMALL_MONO		3	blahMono.ext
	 * <BR>LARGE_MONO		4	blahMono32.ext
	 * <BR>SMALL_SELECT	5	blahSelected.ext
	 *
	 */
	public String getName(int index)
	{
		StringBuffer	sf;

		// No names can be generated without an original name.
		if (msOriginalName == null) {
			return null;
		}

		sf = new StringBuffer( msName);
		switch (index) {
			// Construct the name based on the index.
			// -- The names must be constant.
		case 1:
			return sf.append( msSuffix).toString();
		case 3:
			return sf.append( "Mono").append( msSuffix).toString();
		case 2:
			return sf.append( "32").append( msSuffix).toString();
		case 4:
			return sf.append( "Mono32").append( msSuffix).toString();
		case 5:
			return sf.append( "Selected").append( msSuffix).toString();
		}

		// Index out of range.
		Warning	warning = new Warning( Warning.ICON_TYPE_EXCEPTION);
		warning.addToken( "int", new Integer( index).toString());
		warning.addToken( "name", msName + msSuffix);
		Environment.getWarningList().addWarning( warning);
		return "";
	}




	/**
	 * Checks to see if the given file is one of the files
	 * associated with this ImageNameGenerator.
	 *
	 * @return The index the string matches, else -1 if it does not match.
	 */
	public int isAnIconFile(String fileName)
	{
		if (msOriginalName == null) {
			return -1;
		}

		if (fileName == null || fileName.length() == 0) {
			return -1;
		}
		else if (fileName.equals(getName(1))) {
			return 1;
		}
		else if (fileName.equals(getName(3))) {
			return 3;
		}
		else if (fileName.equals(getName(2))) {
			return 2;
		}
		else if (fileName.equals(getName(4))) {
			return 4;
		}
		else if (fileName.equals(getName(5))) {
			return 5;
		}
		else {
			return -1;
		}
	}


	public String getOriginalName()
	{
		return msOriginalName;
	}


	/** The original name of the image file.*/
	private String  msOriginalName;

	/** Using the original name create the other names from this root. */
	private String  msName;

	/** The suffix append to the root name in order to construct the different names. */
	private String  msSuffix;
};
