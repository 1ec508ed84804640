/*
 * Represents an application-level error as a numeric ID from the constants below, with an optional
 * cascaded cause, and turns that ID into a localized message through lookup.
 */
package netscape.blizzard.application.model;

import netscape.blizzard.util.CascadedException;
import netscape.naf.util.Localize;

public class ApplicationException extends CascadedException
{

	public static final int REG_KEY_NOT_FOUND = 101;
	public static final int REG_VALUE_NOT_FOUND  = 102;
	public static final int READING_TYEPS_FROM_REGISTRY  = 103;
	public static final int FILE_CHANGED_ON_DISK  = 104;
	public static final int FILE_CHANGED_ON_DISK_AND_MEMORY = 105;
	public static final int FILE_IS_READ_ONLY = 106;
	
	
	/**
	 * Constructor of the exception class.
	 * @param nErrorID Error identifier.
	 */
	public ApplicationException(int nErrorID)
	{
		super(nErrorID);
	}
	
	/**
	 * Constructor of the exception class.
	 * @param nErrorID Error identifier.
	 * @param exception Next step in the cascade.
	 */
	public ApplicationException(int nErrorID, Exception exception)
	{
		super(nErrorID, exception);
	}
	
	/**
	 * Each known ID maps to a localization key with the same name, except FILE_IS_READ_ONLY, which
	 * maps to "msgReadOnlyFile". An unknown ID such as 999 returns "identifer 999 not in lookup
	 * table!" without localization.
	 */
	protected String lookup(int identifier)
	{
		String lookupKey = null;
		switch(identifier)
		{
			case REG_KEY_NOT_FOUND : lookupKey = "REG_KEY_NOT_FOUND"; break;
			case REG_VALUE_NOT_FOUND: lookupKey = "REG_VALUE_NOT_FOUND"; break;
			case READING_TYEPS_FROM_REGISTRY: lookupKey = "READING_TYEPS_FROM_REGISTRY"; break;
			case FILE_CHANGED_ON_DISK: lookupKey = "FILE_CHANGED_ON_DISK"; break;
			case FILE_CHANGED_ON_DISK_AND_MEMORY: lookupKey ="FILE_CHANGED_ON_DISK_AND_MEMORY"; break;
			case FILE_IS_READ_ONLY: lookupKey = "msgReadOnlyFile"; break;
			default : return new StringBuffer("identifer ").append(identifier).append(" not in lookup table!").toString();
		}
		return Localize.getString("kds", lookupKey);
	}
}
