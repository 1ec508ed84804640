/*
 * Declares an empty public class with no fields or methods.
 */
package netscape.blizzard.inspector;

public class StringPropertyEditor {

}
