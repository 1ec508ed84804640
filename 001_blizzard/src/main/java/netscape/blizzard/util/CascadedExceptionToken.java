package netscape.blizzard.util;

/** Name/value token node in a CascadedException's linked list of tokens.
 */
class CascadedExceptionToken {
  /**
   * Links a new node in front of nextTag. CascadedException.addToken passes the current head, so
   * each new node becomes the head.
   */
  public CascadedExceptionToken(String nameTag, String valueTag,
    CascadedExceptionToken nextTag) {
    name = nameTag;
    value = valueTag;
    nextToken = nextTag;
  }

  public String name;
  public String value;

  public CascadedExceptionToken nextToken;
}
