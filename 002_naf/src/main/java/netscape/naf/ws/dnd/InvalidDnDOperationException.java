package netscape.naf.ws.dnd;

/**
 * Thrown when a drag cannot start (another one runs) or there is no drag to cancel.
 */
public class InvalidDnDOperationException extends RuntimeException {
    /**
     * Unchecked and without a message, so callers need not declare it.
     */
    public InvalidDnDOperationException() {
        super();
    }
}
