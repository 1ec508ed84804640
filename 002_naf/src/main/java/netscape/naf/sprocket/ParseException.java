package netscape.naf.sprocket;

/**
 * A fault in a sprocket layout text; the message names the line and column.
 */
public class ParseException extends Exception {
    /**
     * SprocketParser builds the message with the line, the column and what was expected.
     */
    public ParseException(String message) {
        super(message);
    }
}
