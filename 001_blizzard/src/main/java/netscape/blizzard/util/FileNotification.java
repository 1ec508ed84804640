/*
 * A notification that carries a file name along with its source and info, and is always created
 * under the "FileNotification" label. The CREATE_ constants are ids counted up from BASE_ID.
 */
package netscape.blizzard.util;

import netscape.naf.util.Notification;

public class FileNotification extends Notification {
	
	static final int BASE_ID = 1999;
    public static final int CREATE_LOGIC = BASE_ID + 1;
    public static final int CREATE_FORM = BASE_ID + 2;
    public static final int CREATE_TEMPLATE = BASE_ID + 3;
    public static final int CREATE_CLASS = BASE_ID + 4;
    public static final int CREATE_QUERY = BASE_ID + 5;
    public static final int CREATE_IMAGE = BASE_ID + 6;
    public static final int CREATE_DATAMODEL = BASE_ID + 7;
    public static final int CREATE_CONNECTION = BASE_ID + 7;
	public static final String FILE_NOTIFICATION_LABEL = "FileNotification";

	/**
	 * Set once by the constructor and exposed read-only through getFilename.
	 */
	String filename;
	
	public FileNotification(Object source, int id, 
							String inFilename, Object info) {
		super(source, FILE_NOTIFICATION_LABEL, info);
		filename = inFilename;
	}

	public String getFilename() {
		return filename;
	}
}
