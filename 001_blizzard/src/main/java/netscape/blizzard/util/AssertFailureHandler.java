package netscape.blizzard.util;

/**
 * The interface for an AssertFailureHandler.
 * These handlers are attached to interested MAssert instances. They are notified
 * when an assertion fails, and communicate the response to the failure back to
 * MAssert.
 */
public interface AssertFailureHandler {
	/**
	 * The handler's response to the assertion failure. Return CONTINUE to continue
	 * program execution, ABORT to exit, or DEBUG to enter DDT.
	 */
	public int assertFailed(String message, String filename, Object who);
	
	// the values that can be returned in assertFailed()

	/** Return to continue program execution. */
	public static final int CONTINUE = 0;
	/** Return to abort the program. */
	public static final int ABORT 	 = 1;
	/** Return to go to DDT. */
	public static final int DEBUG	 = 3;
}
