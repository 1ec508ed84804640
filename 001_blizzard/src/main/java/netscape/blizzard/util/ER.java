package netscape.blizzard.util;

/**
 * Assertion reports: ER.T(condition, message, who) reports the message and the object concerned
 * on the error stream when the condition does not hold. Execution goes on.
 */
public class ER {

	/**
	 * Prints a stack trace to the error stream and returns. It never throws.
	 */
	public static void T(boolean condition, String message, Object who)
	{
		if (!condition) {
			new Throwable("Assertion failed: " + message + " (" + who + ")").printStackTrace();
		}
	}
}
