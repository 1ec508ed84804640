package netscape.naf.sprocket;

import java.io.IOException;

import netscape.naf.util.FastStringReader;

// lexical analysis is always performance-critical, so extend FastStringReader
public final class FastParseReader extends FastStringReader {

    //
    // public instance methods
    //
    // next - current position in string to return on next read
    // by convention, if next >= length, readChar() throws EOF
    //

    // TokenManager requires knowledge of beginning of a token;
    // so save it every time BeginToken() is called
    // by convention, tokenBegin is used always after BeginToken(),
    // so would always be >= 0.
    int tokenBegin;

    /**
     * These fields are not used; the methods below declare locals with the same names.
     */
    private boolean prevCharIsCR = false;
    private boolean prevCharIsLF = false;


    // reads the next character, and preserves it as the beginning of a token
    public final char BeginToken() throws IOException {
    tokenBegin = next;
    return readChar() ; // simply read next character
    }

    // read the next character assuming all characters are printable,
    // therefore don't invoke updateCursor, which will check for lines, etc.
    public final char readChar() throws IOException {
    // If next is at or past length, EOF is reported as an IOException instead of returning a
    // sentinel.
    if (next < length){
        return buffer[ next++ ] ;
    }else {
        throw new IOException("EOF");
    }
    }

    // just return the 'column' of next character to read
    // Thus, for subsequent readers, the (line, column) of the token
    // starts at (0,0) upon initializing the reader
    // User of this class must interpret the (line, column) values
    // for FastParseReader all input is treated as having line
    // numbers of -1.
    public final int getColumn() {
    // Positions are offsets into the whole string, one less than next, so the last character read
    // is at next - 1.
    return next - 1;
    }

    public final int getLine() {
    // This reader keeps no line count; getRealEndLine and adjustTokenLineColumn work it out by
    // scanning.
    return -1;
    }

    public final int getEndColumn() {
    return next - 1;
    }

    public final int getEndLine() {
    return -1;
     }

    // find the correct (line,col) values of the end of a token,
    // taking line breaks into account.

    public final int getRealEndColumn() {
        boolean prevCharIsLF = false;
        boolean prevCharIsCR = false;
        int line = 0;
        int column = 0;
        char c;

        // Scans from the start each time, so the cost grows with position; CR LF counts as a
        // single line break.
        for(int i = 0; i < next-1; i++) {
            c = buffer[i];
            if ( prevCharIsLF ) {
                prevCharIsLF = false;
                column = 0;
                line++;
            } else if ( prevCharIsCR ) {
                prevCharIsCR = false;
                // A lone CR ends a line; a CR followed by LF waits for the LF to end it.
                if(c != '\n') {
                    column = 0;
                    line++;
                }
            }
            if(c == '\r')
                prevCharIsCR = true;
            else if(c == '\n')
                prevCharIsLF = true;
            else
                column++;
        }
        return column;
    }

    public final int getRealEndLine() {
        boolean prevCharIsLF = false;
        boolean prevCharIsCR = false;
        int line = 0;
        int column = 0;
        char c;

        for(int i = 0; i < next-1; i++) {
            c = buffer[i];
            if ( prevCharIsLF ) {
                prevCharIsLF = false;
                column = 0;
                line++;
            } else if ( prevCharIsCR ) {
                prevCharIsCR = false;
                if(c != '\n') {
                    column = 0;
                    line++;
                }
            }
            if(c == '\r')
                prevCharIsCR = true;
            else if(c == '\n')
                prevCharIsLF = true;
            else
                column++;
        }
        return line;
    }

    public final int getBeginColumn() {
    return next - 1;
    }
        
    public final int getBeginLine() {
    return -1;
    }

    // reverse next pointer by (signed) amount
    // use this method carefully with BeginToken(); otherwise, tokenBegin
    // will get out of alignment
    public final void backup(int amount) {
    // A negative amount moves forward; tokenBegin is left as it is.
    next -= amount;
    }


    //
    // useful shortcuts, which assume use of BeginToken()
    //


    // constructor
    public FastParseReader( String contents ) {
    super( contents );
    // The call's result is not kept; buffer is used directly afterwards.
    getBuffer(); // pre-load buffer so it never gets GC-ed
    }

    // return current token image as a String
    // uses tokenBegin and next pointers
    public final String GetImage() {
    // convert the buffer content into a string right now
    return str.substring( tokenBegin , next ) ;
    }

    // return the last N characters read; useful for checking suffixes
    public final char[] GetSuffix( int len ) {
    char[] ret = new char[len];
    // This copies the last len characters read, from next-len up to next-1. It
    // throws if len > next.
    System.arraycopy( buffer , next - len, ret, 0, len);
    return ret;
    }

    // final close of the object
    // just calls close() which clears internal variables
    public void Done() {
    close(); // call the close() method in super-class
    }

    // fixes the line/column values of a Token so that they are
    // aware of line breaks, including the two chars ('\r' '\n')
    // used to mark the end of lines on DOS.

    public void adjustTokenLineColumn(Token token) {
        boolean prevCharIsLF = false;
        boolean prevCharIsCR = false;
        int line = 0;
        int column = 0;
        char c;

        int begin = token.beginColumn;
        // beginColumn must still be an absolute offset on entry; calling this twice gives wrong
        // values.
        for(int i = 0; i <= token.beginColumn; i++) {
            c = buffer[i];
            if ( prevCharIsLF ) {
                prevCharIsLF = false;
                column = 0;
                line++;
            } else if ( prevCharIsCR ) {
                prevCharIsCR = false;
                if(c != '\n') {
                    column = 0;
                    line++;
                }
            }
            if(c == '\r')
                prevCharIsCR = true;
            else if(c == '\n')
                prevCharIsLF = true;
            else
                column++;
        }
        token.beginLine = line + 1;
        token.beginColumn = column;
        // The second loop goes on from the token's first character to its last, so line and
        // column count on from the begin values (lines and columns from 1, as in JavaCC).
        for(int i = begin + 1; i <= token.endColumn; i++) {
            c = buffer[i];
            if ( prevCharIsLF ) {
                prevCharIsLF = false;
                column = 0;
                line++;
            } else if ( prevCharIsCR ) {
                prevCharIsCR = false;
                if(c != '\n') {
                    column = 0;
                    line++;
                }
            }
            if(c == '\r')
                prevCharIsCR = true;
            else if(c == '\n')
                prevCharIsLF = true;
            else
                column++;
        }
        token.endLine = line + 1;
        token.endColumn = column;
    }
}
