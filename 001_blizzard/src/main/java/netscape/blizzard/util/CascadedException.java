/*
 * Builds a readable error report from an integer ID. lookup maps the ID to template text, and
 * substituteTokens fills "$name" placeholders from the token list and then formats the result with
 * the parameter array. toString appends the text of any chained Exception or Error after a
 * "because:" line. The text is rebuilt from current state each time getMessage or toString runs,
 * so addToken and addParams take effect only if called before the message is read. isDueTo walks
 * nested CascadedExceptions to test for an ID anywhere in the chain.
 */
package netscape.blizzard.util;

import netscape.naf.util.Localize;

/** Exception that carries an error ID and optionally chains a previous
 *  exception or error. The message text for the ID has "$name" tokens
 *  replaced by values added with addToken(), and is optionally formatted
 *  with parameters added with addParams().
 */
public class CascadedException extends Exception {

  /**
   * Error IDs. Each value must match a case in lookup, or the message falls back to the class name
   * and number. A subclass that overrides lookup and reuses one of these numbers replaces its
   * text.
   */
  public static final int unknownArgument                = 0;
  public static final int unknownProperty                = 1;
  public static final int unknownMethod                  = 2;
  public static final int unknownTrigger                 = 3;
  public static final int fileNotFound                   = 4;
  public static final int cantWriteToFile                = 5;
  public static final int invalidProjectElementLocation  = 6;
  public static final int CANT_LOAD_PALETTE_FILE         = 7;
  public static final int CANT_SAVE_PALETTE_FILE         = 8;

  public static final int CLONE_NOT_SUPPORTED            = 9;

  public static final int HTML_PARSER_FAILURE            = 10;
  public static final int HTML_PARSER_NOT_TEXT           = 11;
  public static final int HTML_PARSER_TEXT_FAILURE       = 12;
  public static final int HTML_PARSER_NOT_TOKEN          = 13;
  public static final int HTML_PARSER_TOKEN_FAILURE      = 14;
  public static final int HTML_PARSER_TIL_TOKEN_FAILURE  = 15;
  public static final int HTML_PARSER_CLOSE              = 16;
  public static final int HTML_PARSER_WRITE              = 17;
  public static final int HTML_PARSER_READ               = 18;

  public static final int CANT_VIEW_OBJECT               = 19;
  public static final int INVALID_ARGUMENT               = 20;
  public static final int NO_PROPERTY_TYPE               = 21;
  public static final int CANT_LOAD_SELECTED_ELEMENT     = 22;
  public static final int CANT_GET_ARCHIVE               = 23;
  public static final int IO_ERROR                       = 24;
  public static final int SECURITY_EXCEPTION             = 25;
  public static final int CANT_GET_TWISTER_INSTALL_DIR   = 26;
  public static final int NO_PROJECT_IS_ACTIVE           = 27;
  public static final int NO_PROJECT_ELEMENT_IS_SELECTED = 28;
  public static final int CANT_INSERT_BEFORE_OR_AFTER_ROOT_ELEMENT = 29;
  public static final int UNDO_NOT_AVAILABLE             = 30;
  public static final int REDO_NOT_AVAILABLE             = 31;
  public static final int NOTHING_IN_CLIPBOARD_TO_PASTE  = 32;
  public static final int CANT_CUT_THIS_ITEM             = 33;
  public static final int CANT_DELETE_THIS_ITEM          = 34;
  public static final int CANT_PASTE_THAT_TYPE_HERE      = 35;
  public static final int CANT_COPY_THIS_ITEM            = 36;

  public static final int HAS_PARENT                     = 37;
  public static final int SET_PARENT                     = 38;
  public static final int NOT_MY_CHILD                   = 39;
  public static final int PARENT_CLONE                   = 40;
  public static final int CHILD_CLONE                    = 41;
  public static final int END_OF_TREE                    = 42;

  public static final int ADD_FILE_TO_ARCHIVE            = 43;
  public static final int WRITE_LOG                      = 44;
  public static final int CANT_VIEW_PAGE                 = 45;
  public static final int PAGE_NAME_CONFLICT             = 46;

  /**
   * Used to wrap an exception that is not a CascadedException. Its text is a bare prefix, and
   * toString supplies the wrapped exception's text after it.
   */
  public static final int WRAP_GENERIC_EXCEPTION         = 47;

  public static final int GET_BUNDLE                     = 48;

  public static final int GET_CLASS_LOADER               = 49;

  public static final int UNDO_QUEUE_EMPTY               = 50;

  public static final int UNSUPPORTED_IMAGE_URL_PROTOCOL = 51;

  public static final int REG_KEY_NOT_FOUND              = 52;
  public static final int REG_VAL_NOT_FOUND              = 53;
  public static final int REG_VAL_NOT_WRITTEN            = 54;

  public static final int INSTALL_DIR_NOT_DEFINED        = 55;

  private static final boolean DEBUG = false;

  /** Chained Exception: the previous exception to have been thrown when
    * trying to deliver on a unit of work.
    */
  protected Exception previous;
  
  /** Chained Error: the previous Error to have been thrown when
    * trying to deliver on a unit of work.
    */
  protected Error error;

  /** Identifies the kind of problem; used to look up the message text.
    */
  protected int errorID;

  // Linked list of name/value tokens substituted into the message text.
  CascadedExceptionToken tokenLinkedList;
  /**
   * Format parameters; null skips formatting. Set by the three-argument constructor or replaced by
   * addParams.
   */
  private Object[] _params;

  public CascadedException(int id) {
    errorID = id;
  }

  /**
   * The cause is kept as given and read only when the message is built, so a null cause produces
   * no "because:" section.
   */
  public CascadedException(int id, Exception ex) {
    previous = ex;
    errorID = id;
  }


  /** Chains a java.lang.Error to a new CascadedException with an integer
    * error ID.
    */
  public CascadedException(int id, Error err) {
    // The Error is held apart from previous, so getPrevious and isDueTo do not see it; only
    // toString reports it.
    error = err;
    errorID = id;
  }


  /** Creates a new CascadedException given an integer ID, the previous
    * exception and parameters used to format the message text.
    */
  public CascadedException(int id, Exception ex, Object[] objArr) {
    previous = ex;
    errorID = id;
    _params = objArr;
  }

  /** Returns the value of the error ID.
    */
  public int getErrorID() {
    return errorID;
  }

  /** Returns the previous exception in the chain.
    */
  public Exception getPrevious() {
    return previous;
  }

  /** Adds a name/value token. The value replaces "$name" in the message
    * text, or is appended as "name = value" if the text has no such token.
    */
  public void addToken(String name, String value) {
    // New tokens are pushed onto the head, so substitution applies them newest first. Example:
    // addToken("filename","a") then addToken("filename","b") against "file '$filename' does not
    // exist" yields "file 'b' does not exist" plus a line "filename = a", because b consumes the
    // only placeholder.
    tokenLinkedList = new CascadedExceptionToken(name, value, tokenLinkedList);
  }

  /** Sets the parameters that the message text is formatted with.
    */
  public void addParams(Object[] objArr){
    // Replaces any array passed to the constructor. The array reference is kept, so later changes
    // to its elements show up in messages built afterwards.
    _params = objArr;
  }

  /** Returns the message text of this exception alone, without the chain.
    */
  public String singleLevelString() {
    // Text for errorID alone, after token substitution and formatting. A subclass that overrides
    // lookup changes what this returns.
    StringBuffer sb = new StringBuffer();

    sb.append(
      getTextForId(errorID)
    );

    return sb.toString();
  }

  public String getMessage() {
    // Returns the full chained report, so the message of an outer exception already contains the
    // text of every nested CascadedException.
    return toString();
  }

  public String toString() {
    // Unlike the Throwable default, the report does not start with the class name; it starts with
    // this exception's message text.
    StringBuffer sb = new StringBuffer();

    sb.append(singleLevelString());

    // For a plain exception, Throwable.toString adds ": message" only when the message is
    // non-null, so the marker keeps a null message visible.
    if (previous != null) {
      sb.append("\n     because:\n");
      sb.append(previous.toString());
      if (previous.getMessage() == null) {
        sb.append(": <null message>");
      }
    }
    // No constructor sets both previous and error, so usually at most one "because:" section
    // appears.
    if (error != null) {
      sb.append("\n     because:\n");
      sb.append(error.toString());
      if (error.getMessage() == null) {
        sb.append(": <null message>");
      } else {
        sb.append(error.getMessage());
      }
    }

    return sb.toString();
  }

  /**
   * Allow for accessing the text of an id.
   */
  protected String getTextForId(int id) {
    // Lookup runs before substitution, so an overriding lookup can use "$name" placeholders and
    // still have tokens applied.
    return substituteTokens(lookup(id));
  }

  /**
   * Apply the list of tokens to a string.
   */
  protected String substituteTokens(String inString) {
    CascadedExceptionToken token = tokenLinkedList;
    String outString = new String(inString);
    // Each token replaces only the first occurrence of its placeholder. Later copies stay in the
    // text for older tokens with the same name.
    while (token != null) {
      String tagName = "$" + token.name;
      // Matching is by plain prefix, so a token named "file" also matches inside "$filename": the
      // text "'$filename'" becomes "'" + value + "name'".
      int startIndex = outString.indexOf(tagName);
      if (startIndex == -1) {
        // A token with no placeholder is still reported, each on its own line after the text, so
        // its value is not lost.
        outString += "\n" + token.name + " = " + token.value;
      } else {
        String preString = outString.substring(0, startIndex);
        int endIndex = startIndex + tagName.length();

        String postString;
        if (endIndex >= outString.length()) {
          postString = "";
        } else {
          postString = outString.substring(endIndex);
        }

        outString = preString + token.value + postString;
      }
      token = token.nextToken;
    }

    // deal with adding parameter insertion capabilities
    if (_params != null) {
      // Formatting runs after token substitution, so the formatter receives the text with token
      // values already inserted.
      outString = Localize.formatString(outString, _params);
    }

    return outString;
  }

  /** Returns true if this exception, or any CascadedException chained
    * before it, has the given error ID.
    */
  public boolean isDueTo(int id) {
    // Example: an exception with ID 24 whose previous has ID 4 and wraps an IOException returns
    // true for 24 and 4. It returns false for 5 once the IOException ends the walk.
    if (getErrorID() == id)
      return true;
    Exception prev = getPrevious();
    if (prev == null) {
      return false;
    }
    // The chain is followed only through CascadedException causes. The error field and the causes
    // of other exception types are not searched.
    if (!(prev instanceof CascadedException)) {
      return false;
    }
    return ((CascadedException)prev).isDueTo(id);
  }

  /**
   * Returns the message text for an error ID. Subclasses may override
   * this to supply their own IDs.
   */
  protected String lookup(int id) {
    // Templates use different placeholder names, such as $filename, $name, $classname1 and
    // $opname. Callers must add tokens under exactly the name the template uses, or the value is
    // appended instead of inserted.
    String errorName;
    
    switch (id) {
      case unknownArgument:               errorName = "unknown argument $name in the method"; break;
      case unknownProperty:               errorName = "unknown property $name"; break;
      case unknownMethod:                 errorName = "unknown method $name"; break;
      case unknownTrigger:                errorName = "unknown trigger $name"; break;
      case fileNotFound:                  errorName = "file '$filename' does not exist"; break;
      case cantWriteToFile:               errorName = "can't write to file '$filename'"; break;
      case invalidProjectElementLocation: errorName = "$projectElement's can't be placed there."; break;
      case CANT_LOAD_PALETTE_FILE:        errorName = "Can't load palette file $filename"; break;
      case CANT_SAVE_PALETTE_FILE:        errorName = "Can't save palette file $filename"; break;

      case CLONE_NOT_SUPPORTED:           errorName = "Clone not supported; must be reimplemented in subclass"; break;

      case HTML_PARSER_FAILURE:           errorName = "Unable to parse the HTML at this level"; break;
      case HTML_PARSER_NOT_TEXT:          errorName = "Attept to read a text block when a token is next"; break;
      case HTML_PARSER_TEXT_FAILURE:      errorName = "Unable to retrieve a text block from HTML stream"; break;
      case HTML_PARSER_NOT_TOKEN:         errorName = "Attept to read a token when a text block is next"; break;
      case HTML_PARSER_TOKEN_FAILURE:     errorName = "Unable to find a valid token"; break;
      case HTML_PARSER_TIL_TOKEN_FAILURE: errorName = "Unable to find the ending token"; break;
      case HTML_PARSER_CLOSE:             errorName = "Unable to close the HTML parse stream"; break;
      case HTML_PARSER_WRITE:             errorName = "Unable to write HTML to file $filename"; break;
      case HTML_PARSER_READ:              errorName = "Unable to read HTML file $filename"; break;

      case CANT_VIEW_OBJECT:              errorName = "View of type $classname1 cannot view object of type $classname2"; break;
      // Takes three tokens. Example: arg="x", argval="7" and methodname="run" give: Value "7" not
      // valid for argument "x" in method run.
      case INVALID_ARGUMENT:              errorName = "Value \"$argval\" not valid for argument \"$arg\" in method $methodname"; break;
      case NO_PROPERTY_TYPE:              errorName = "Unable to retrieve the class file $classname for property $property"; break;
      case CANT_LOAD_SELECTED_ELEMENT:    errorName = "Unable to import the selected element"; break;
      case CANT_GET_ARCHIVE:              errorName = "Unable to create or open archive $name"; break;
      case IO_ERROR:                      errorName = "Error $opname file $filename"; break;
      case SECURITY_EXCEPTION:            errorName = "Security exception trying to $opname"; break;
      case CANT_GET_TWISTER_INSTALL_DIR:  errorName = "Can't find Visual JavaScript installation directory"; break;
      case NO_PROJECT_IS_ACTIVE:          errorName = "No project is currently active."; break;
      case NO_PROJECT_ELEMENT_IS_SELECTED: errorName = "No project element us currently selected."; break;
      case CANT_INSERT_BEFORE_OR_AFTER_ROOT_ELEMENT: errorName = "You can't insert elements before or after the root element."; break;
      case UNDO_NOT_AVAILABLE:            errorName = "Nothing to undo"; break;
      case REDO_NOT_AVAILABLE:            errorName = "Nothing to redo"; break;
      case NOTHING_IN_CLIPBOARD_TO_PASTE: errorName = "Nothing in the clipboard to paste."; break;
      case CANT_CUT_THIS_ITEM:            errorName = "You can't cut this item."; break;
      case CANT_DELETE_THIS_ITEM:         errorName = "You can't delete this item."; break;
      case CANT_PASTE_THAT_TYPE_HERE:     errorName = "You can't paste this type of item here."; break;
      case CANT_COPY_THIS_ITEM:           errorName = "You can't copy this item."; break;

      case HAS_PARENT:                    errorName = "Unable to re-parent, parent already set on $child"; break;
      case SET_PARENT :                   errorName = "Failure setting the parent of tag $tag"; break;
      case NOT_MY_CHILD:                  errorName = "Attempt to add child $child to parent, but it already has different parent"; break;
      case PARENT_CLONE:                  errorName = "Clone failure on Tree element, unable to clone $parent"; break;
      case CHILD_CLONE:                   errorName = "Clone failure on Tree element, unable to initialize newly cloned $parent"; break;

      case END_OF_TREE:                   errorName = "Invalid call to TreeEnumeration.nextElement() after all elements already fetched"; break;

      case ADD_FILE_TO_ARCHIVE:           errorName = "Can't add file $filename to archive $archname"; break;
      case WRITE_LOG:                     errorName = "Unable to write to warning log file $filename"; break;
      case CANT_VIEW_PAGE:                errorName = "Can't view page."; break;
      case PAGE_NAME_CONFLICT:            errorName = "Page \"$pagename\" already exists"; break;

      case WRAP_GENERIC_EXCEPTION:        errorName = "Exception occurred:"; break;  // This will wrap a non-CascadedException object in our format for ease of reading.
      case GET_BUNDLE:                    errorName = "Failure loading bundle $class"; break;
      case GET_CLASS_LOADER:              errorName = "Unable to create a class loader for the archive $archive"; break;

      case UNDO_QUEUE_EMPTY:              errorName = "Nothing left in the undo queue to Undo"; break;

      case UNSUPPORTED_IMAGE_URL_PROTOCOL: errorName = "Image source URL $src uses an unsupported protocol."; break;

      case REG_KEY_NOT_FOUND:             errorName = "Key $name not found in registry"; break;
      case REG_VAL_NOT_FOUND:             errorName = "Value $name not found in registry under $key"; break;
      case REG_VAL_NOT_WRITTEN:           errorName = "Value $name not written in registry under $key"; break;

      case INSTALL_DIR_NOT_DEFINED:       errorName = "Installation directory not defined in registry"; break;

      // Unknown IDs produce the runtime class name and number, for example
      // "netscape.blizzard.util.CascadedException[#99]". A subclass's IDs without a case therefore
      // show the subclass name.
      default:                            errorName = getClass().getName() + "[#" + id + "]";
    }

    return errorName;
  }
}
