package netscape.naf.sprocket;

/**
 * A token of the sprocket layout language, in the form of a JavaCC token: its kind (see
 * SprocketParser), its text and where it starts and ends (lines and columns from 1).
 */
public class Token {
    /**
     * The default 0 is EOF.
     */
    public int kind;
    public int beginLine, beginColumn, endLine, endColumn;
    public String image;
    /** The token after this one once it has been read ahead. */
    public Token next;

    public String toString() {
        return image;
    }
}
