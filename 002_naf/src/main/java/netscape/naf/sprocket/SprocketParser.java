/*
 * Parses sprocket layout text by recursive descent. getNextToken scans characters from the
 * FastParseReader into Tokens. jj_ntk reads one token ahead into token.next, and jj_consume_token
 * checks that token's kind and advances, throwing a ParseException with line and column on a
 * mismatch. Each rule method hands what it reads to BaseSprocketParser calls such as
 * buildComponent, addComponent, setProperty, setFlag, push and pop. Input parses a whole text, and
 * TemplateDeclaration parses one template body for one instance.
 */
package netscape.naf.sprocket;

import java.io.IOException;

import netscape.naf.util.FastStringBuffer;
import netscape.naf.util.FastVector;

/**
 * Parser of the sprocket layout language, written by hand in the form of a JavaCC parser (token
 * kinds, the current token, one method per rule) so that BaseSprocketParser can drive it:
 * <pre>
 * Input     ::= ( "import" Name ";" | "localization" QUOTED ";" | "class" IDENT "=" Name ";"
 *               | "template" Name IDENT "{" any balanced text "}" | Statement )* EOF
 * Statement ::= Flag [";"] | Name "=" Value ";" | Name [IDENT] [Arguments] ( Block [";"] | ";" )
 * Flag      ::= "flex" | "fix" | ("pref" | "min" | "max" | "size") INTEGER | "const" (INTEGER | FLOAT)
 * Value     ::= BOOLEAN | ESCAPED | QUOTED | INTEGER | FLOAT
 *             | Name "[" "]" "{" [Value ("," Value)*] "}" | Name [IDENT] [Arguments] [Block]
 * Arguments ::= "(" [Value ("," Value)*] ")"
 * Block     ::= "{" Statement* "}"
 * </pre>
 * A Name is IDENT ("." IDENT)*. A statement Name without name or arguments that is an instance
 * of the tree (one put there beforehand) is that instance; any other Name is a class or a
 * template. Flags set the Spring of the next child of a spring container, or of a spring/strut
 * in its Block. Comments are written as in Java.
 */
public class SprocketParser extends BaseSprocketParser {

    /**
     * Kinds IMPORT to CONST follow KEYWORDS order (IMPORT + index), and LBRACE to COMMA follow
     * PUNCTUATION order (LBRACE + index). The scanner and describe both rely on this, so the
     * tables and the numbers must change together.
     */
    public static final int EOF = 0, IMPORT = 8, LOCALIZATION = 9, CLASS = 10, TEMPLATE = 11,
        FLEX = 12, FIX = 13, PREF = 14, MIN = 15, MAX = 16, SIZE = 17, CONST = 18,
        LBRACE = 19, RBRACE = 20, LPAREN = 21, RPAREN = 22, LBRACKET = 23, RBRACKET = 24,
        SEMICOLON = 25, COMMA = 26, BOOLEAN = 27, DOT = 28, ASSIGN = 29,
        ESCAPED_STRING = 31, QUOTED_STRING = 32, IDENTIFIER = 33, INTEGER = 34, FLOAT = 35,
        OTHER = 36;

    /**
     * Index i gives kind IMPORT + i, so "const" at index 10 gives 18, which is CONST.
     */
    private static final String[] KEYWORDS = { "import", "localization", "class", "template",
        "flex", "fix", "pref", "min", "max", "size", "const" };
    /**
     * Character at index i gives kind LBRACE + i, so ';' at index 6 gives 25, which is SEMICOLON.
     */
    private static final String PUNCTUATION = "{}()[];,";

    /** The last token consumed. */
    public Token token = new Token();
    private FastParseReader input;

    public SprocketParser(FastParseReader stream) {
        input = stream;
    }

    /**
     * Gives BaseSprocketParser the last token consumed.
     */
    protected Token getCurrentToken() {
        return token;
    }

    //
    // Rules
    //

    public final void Input() throws ParseException {
        // Each case consumes a whole top-level item, its semicolon included, and the loop ends
        // only at EOF.
        while (true) {
            switch (jj_ntk()) {
            case EOF:
                jj_consume_token(EOF);
                return;
            case IMPORT:
                jj_consume_token(IMPORT);
                addClassPath(getScopedName(Name()));
                jj_consume_token(SEMICOLON);
                break;
            case LOCALIZATION:
                jj_consume_token(LOCALIZATION);
                String bundle = jj_consume_token(QUOTED_STRING).image;
                // Drops the surrounding quotes, so the image "Layout" with its quotes gives
                // Layout.
                setLocalization(bundle.substring(1, bundle.length() - 1));
                jj_consume_token(SEMICOLON);
                break;
            case CLASS:
                jj_consume_token(CLASS);
                String alias = jj_consume_token(IDENTIFIER).image;
                jj_consume_token(ASSIGN);
                addClass(alias, getScopedName(Name()));
                jj_consume_token(SEMICOLON);
                break;
            case TEMPLATE:
                Template();
                break;
            default:
                // Anything else must start a Statement. A token that cannot fails inside Name with
                // "Was expecting a name".
                Statement();
            }
        }
    }

    /**
     * Builds the template's object from type with no name or arguments, then parses statements
     * until EOF with it pushed. A reader over one stored body therefore yields one configured
     * instance.
     */
    public final Object TemplateDeclaration(FastVector type) throws ParseException {
        Object o = buildComponent(type, null, new FastVector(), false);
        push(o);
        while (jj_ntk() != EOF) {
            Statement();
        }
        pop();
        return o;
    }

    /** The body is kept as text (its tokens again) and parsed anew for each instance. */
    private void Template() throws ParseException {
        jj_consume_token(TEMPLATE);
        FastVector type = Name();
        String name = jj_consume_token(IDENTIFIER).image;
        jj_consume_token(LBRACE);
        FastStringBuffer body = new FastStringBuffer();
        // depth counts braces opened inside the body. The loop stops at the "}" met at depth 0,
        // which closes the template.
        for (int depth = 0; depth > 0 || jj_ntk() != RBRACE; ) {
            // At EOF it asks for RBRACE, so the consume throws "Encountered end of text ... Was
            // expecting "}"" instead of looping.
            Token t = jj_consume_token(jj_ntk() == EOF ? RBRACE : jj_ntk());
            depth += (t.kind == LBRACE) ? 1 : (t.kind == RBRACE) ? -1 : 0;
            // Images are joined with single spaces; comments and the original spacing are not
            // kept.
            body.append(t.image);
            body.append(' ');
        }
        jj_consume_token(RBRACE);
        addTemplate(type, name, body.toString());
    }

    private void Statement() throws ParseException {
        switch (jj_ntk()) {
        case FLEX:
        case FIX:
            // flex and fix carry no value, so null is passed.
            setFlag(jj_consume_token(jj_ntk()), null);
            break;
        case PREF:
        case MIN:
        case MAX:
        case SIZE:
            Token flag = jj_consume_token(jj_ntk());
            setFlag(flag, jj_consume_token(INTEGER));
            break;
        case CONST:
            Token c = jj_consume_token(CONST);
            // const takes a FLOAT when one follows, otherwise it demands an INTEGER.
            setFlag(c, jj_consume_token(jj_ntk() == FLOAT ? FLOAT : INTEGER));
            break;
        default:
            FastVector name = Name();
            // After a Name, "=" makes a property assignment; anything else makes a component.
            if (jj_ntk() == ASSIGN) {
                jj_consume_token(ASSIGN);
                Object value = Value();
                jj_consume_token(SEMICOLON);
                setProperty(name, value);
            } else {
                Object o = Component(name, false);
                // The component is added to the current container before its Block, if any, is
                // parsed.
                addComponent(o);
                if (jj_ntk() == LBRACE) {
                    Block(o);
                } else {
                    jj_consume_token(SEMICOLON);
                }
            }
            break;
        }
        // An optional trailing ";" is accepted after any statement, so "flex;" and "X { };" both
        // parse.
        if (jj_ntk() == SEMICOLON) {
            jj_consume_token(SEMICOLON);
        }
    }

    private Object Value() throws ParseException {
        switch (jj_ntk()) {
        case BOOLEAN:
        case ESCAPED_STRING:
        case QUOTED_STRING:
        case INTEGER:
        case FLOAT:
            // A single literal token is wrapped in a one-element vector for getValueOf.
            FastVector literal = new FastVector();
            literal.addElement(jj_consume_token(jj_ntk()));
            return getValueOf(literal);
        }
        FastVector name = Name();
        // "Name[] {" builds an array. For example, String[] {"a", "b"} passes two values to
        // createArray.
        if (jj_ntk() == LBRACKET) {
            jj_consume_token(LBRACKET);
            jj_consume_token(RBRACKET);
            jj_consume_token(LBRACE);
            return createArray(name, Values(RBRACE));
        }
        // Passing true tells buildComponent the object is an assigned value, not a statement.
        Object o = Component(name, true);
        if (jj_ntk() == LBRACE) {
            Block(o);
        }
        return o;
    }

    /** The instance, or the new object, a Name [IDENT] [Arguments] stands for. */
    private Object Component(FastVector type, boolean assignment) throws ParseException {
        // The optional instance name.
        Token name = (jj_ntk() == IDENTIFIER) ? jj_consume_token(IDENTIFIER) : null;
        FastVector arguments = new FastVector();
        Object o = null;
        if (jj_ntk() == LPAREN) {
            jj_consume_token(LPAREN);
            arguments = Values(RPAREN);
        } else if (name == null && type.size() == 1) {
            o = lookupComponent((Token)type.elementAt(0));
        }
        return (o != null) ? o : buildComponent(type, name, arguments, assignment);
    }

    /** [Value ("," Value)*] and the closing token. */
    private FastVector Values(int close) throws ParseException {
        FastVector values = new FastVector();
        // If the closing token comes first, the list is empty; "()" gives zero values.
        if (jj_ntk() != close) {
            values.addElement(Value());
            while (jj_ntk() == COMMA) {
                jj_consume_token(COMMA);
                values.addElement(Value());
            }
        }
        // Two values with no comma between them end up here and fail, e.g. with "Was expecting
        // ")"".
        jj_consume_token(close);
        return values;
    }

    private void Block(Object o) throws ParseException {
        jj_consume_token(LBRACE);
        // While o is pushed, the statements inside apply to it; pop restores the outer object
        // after "}".
        push(o);
        // Reaching EOF before "}" fails in Statement's Name.
        while (jj_ntk() != RBRACE) {
            Statement();
        }
        jj_consume_token(RBRACE);
        pop();
    }

    private FastVector Name() throws ParseException {
        FastVector name = new FastVector();
        // "a.b.c" gives three IDENTIFIER tokens.
        name.addElement(jj_consume_token(IDENTIFIER));
        while (jj_ntk() == DOT) {
            jj_consume_token(DOT);
            name.addElement(jj_consume_token(IDENTIFIER));
        }
        return name;
    }

    //
    // Tokens
    //

    /** The kind of the next token, read ahead when needed. */
    private int jj_ntk() throws ParseException {
        // A null next means nothing has been read ahead yet. Repeated calls return the same kind
        // without reading further.
        if (token.next == null) {
            token.next = getNextToken();
        }
        return token.next.kind;
    }

    private Token jj_consume_token(int kind) throws ParseException {
        if (jj_ntk() != kind) {
            Token t = token.next;
            // t is the token that did not match; its kind, text and position go into the message.
            throw new ParseException(eol + "Encountered " + (t.kind == EOF ? "end of text" : "\"" + t.image + "\"")
                + " at line " + t.beginLine + ", column " + t.beginColumn + "." + eol
                + "Was expecting " + describe(kind) + "." + eol);
        }
        // The new current token's next is null until jj_ntk reads again, so each token is scanned
        // once.
        token = token.next;
        return token;
    }

    private static String describe(int kind) {
        switch (kind) {
        case EOF: return "end of text";
        case IDENTIFIER: return "a name";
        case QUOTED_STRING: return "a quoted string";
        case INTEGER: return "an integer";
        case FLOAT: return "a number";
        case DOT: return "\".\"";
        case ASSIGN: return "\"=\"";
        }
        // Keywords come from KEYWORDS and punctuation from PUNCTUATION. For example, RPAREN (22)
        // gives index 3, which is ")".
        return "\"" + (kind < LBRACE ? KEYWORDS[kind - IMPORT] : PUNCTUATION.substring(kind - LBRACE, kind - LBRACE + 1)) + "\"";
    }

    private int read() {
        try {
            return input.readChar();
        } catch (IOException e) {
            // A read failure is reported as -1, the end of input.
            return -1;
        }
    }

    private int peek() {
        int c = read();
        unread(c);
        return c;
    }

    private void unread(int c) {
        // At -1 nothing was consumed, so nothing is backed up.
        if (c != -1) {
            input.backup(1);
        }
    }

    /** Reads the next token, skipping white space and comments. */
    private Token getNextToken() {
        int c;
        while (true) {
            try {
                // BeginToken starts a new image. An IOException here means end of input and gives
                // a token of kind 0, EOF, with an empty image.
                c = input.BeginToken();
            } catch (IOException e) {
                Token t = new Token();
                t.image = "";
                t.beginColumn = t.endColumn = input.getEndColumn();
                input.adjustTokenLineColumn(t);
                return t;
            }
            // Only a '/' reads a second character, to test for a comment.
            int d = (c == '/') ? read() : -1;
            if (d == '/') {
                // A line comment runs to the end of the line or of the input; the loop then starts
                // a new token.
                while ((c = read()) != -1 && c != '\n' && c != '\r') {}
            } else if (d == '*') {
                for (c = read(), d = read(); d != -1 && (c != '*' || d != '/'); c = d, d = read()) {}
            } else if (!Character.isWhitespace((char)c)) {
                // Not white space: the second character, if any, goes back and the token starts at
                // c. A lone "/" becomes OTHER.
                unread(d);
                break;
            }
        }
        int kind = OTHER;
        if (Character.isJavaIdentifierStart((char)c)) {
            while (Character.isJavaIdentifierPart((char)(c = read())) && c != -1) {}
            unread(c);
            String word = input.GetImage();
            kind = IDENTIFIER;
            for (int i = 0; i < KEYWORDS.length; i++) {
                if (KEYWORDS[i].equals(word)) {
                    kind = IMPORT + i;
                }
            }
            // true and false are BOOLEAN, not IDENTIFIER.
            if (word.equals("true") || word.equals("false")) {
                kind = BOOLEAN;
            }
        } else if (Character.isDigit((char)c) || c == '-' && Character.isDigit((char)peek())) {
            kind = INTEGER;
            while (Character.isDigit((char)(c = read()))) {}
            // A '.' after the digits makes a FLOAT, even with no digits after it, as in "3.".
            if (c == '.') {
                kind = FLOAT;
                while (Character.isDigit((char)(c = read()))) {}
            }
            unread(c);
        } else if (c == '"') {
            // The string ends at the closing quote but never crosses a line end. An unterminated
            // string stays OTHER.
            while ((c = read()) != -1 && c != '"' && c != '\n' && c != '\r') {}
            if (c == '"') {
                kind = QUOTED_STRING;
                c = read();
                // A ':' right after the closing quote makes an ESCAPED_STRING when the image's
                // first ':' is its last character. Otherwise the character is put back.
                if (c == ':' && input.GetImage().indexOf(':') == input.GetImage().length() - 1) {
                    kind = ESCAPED_STRING;
                } else {
                    unread(c);
                }
            } else {
                unread(c);
            }
        } else if (PUNCTUATION.indexOf(c) != -1) {
            kind = LBRACE + PUNCTUATION.indexOf(c);
        } else if (c == '.' || c == '=') {
            kind = (c == '.') ? DOT : ASSIGN;
        }
        // Any character matched by no case stays OTHER. No rule accepts OTHER, so it comes out as
        // a parse error.
        Token t = new Token();
        t.kind = kind;
        t.image = input.GetImage();
        t.beginColumn = input.tokenBegin;
        t.endColumn = input.getEndColumn();
        // The reader fills in the token's lines and columns.
        input.adjustTokenLineColumn(t);
        return t;
    }
}
