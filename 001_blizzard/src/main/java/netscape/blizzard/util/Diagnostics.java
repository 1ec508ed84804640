package netscape.blizzard.util;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class Diagnostics {

// A class is enabled if its name (as a string) matches
// the prefix (as a string) of an element of enabled.
// e.g.
// assume enabled is {"com.netscape", "java.awt", "netscape.blizzard.A"}
// com.netscape.mumble is enabled
// java.awt.something is enabled
// netscape.blizzard.A is enabled
// netscape.blizzard.B is not enabled
//
// The following means that every name passed to isEnabled(String) is enabled:
// assume enabled is {EVERYTHING}

public final static String EVERYTHING = "netscape.blizzard";

private static Vector enabled = new Vector();

public static void initEnabled(String elements) {
    if (elements==null) {
        return;
    }
    // Entries may be separated by space, colon, comma, semicolon or tab; new entries are added to
    // the existing ones, never replacing them.
    StringTokenizer st=new StringTokenizer(elements, " :,;\t");
    while (st.hasMoreElements()) {
        enabled.addElement(st.nextElement());
    }
    Registry.initDiagnostics();
}

public static boolean isEnabled(String s) {
    // EVERYTHING switches on every name, even ones that do not start with it.
    if (enabled.contains(EVERYTHING)){
        return true;
    }
    // Checks from the newest entry back; any matching prefix is enough.
    for (int i=enabled.size();i-->0;) {
        String prefix = (String)enabled.elementAt(i);
        if (s.startsWith(prefix)) {
            return true;
        }
    }
    return false;
}

/**
 * A Class argument is tested by its own name, any other object by its class name; a null argument
 * throws.
 */
public static boolean isEnabled(Object o) {
    String s=null;
    if (o instanceof Class) {
        s=((Class)o).getName();
    } else {
        s=o.getClass().getName();
    }

// prefix test as above, without the EVERYTHING shortcut.
    for (int i=enabled.size();i-->0;) {
        String prefix = (String)enabled.elementAt(i);
        if (s.startsWith(prefix)) {
            return true;
        }
    }
    return false;
}







/** Diagnostic clues, collected per namespace and printed
 *  (and consumed) by printClues.
 */

private static Hashtable s_allClues = new Hashtable();

public static void addClue(String dianamespace, boolean clue) {
    addClue(dianamespace, String.valueOf(clue));
}
public static void addClue(String dianamespace, int clue) {
    addClue(dianamespace, String.valueOf(clue));
}


/**
 * Clues collect in the order they were added for each namespace; the list is created the first
 * time it is needed.
 */
public static void addClue(String dianamespace, Object clue) {
    Vector clues = (Vector)s_allClues.get(dianamespace);
    if (clues==null) {
        clues = new Vector();
        s_allClues.put(dianamespace, clues);
    }    
    clues.addElement(clue);
}
public static void clearClues(String dianamespace) {
    s_allClues.remove(dianamespace);
}

public static void printClues(String dianamespace) {
    System.out.println("Diagnostic clues on "+dianamespace);
    Vector clues = (Vector)s_allClues.get(dianamespace);
    if (clues!=null) {
        // Printing empties the list, so each clue is shown once, and a second call prints nothing
        // for the already-drained clues.
        while (!clues.isEmpty()) {
            System.out.println(clues.firstElement());
            clues.removeElementAt(0);
        }        
    } else {
        System.out.println("None");
    }
    System.out.println("---------end of clues------------");
}





}
