/*
 * Unchecked exception whose only content is the message passed to RuntimeException.
 */
package netscape.blizzard.util;

class DebuggerCaughtException extends RuntimeException {  
    DebuggerCaughtException(String s) {
	super(s);
    }
}
