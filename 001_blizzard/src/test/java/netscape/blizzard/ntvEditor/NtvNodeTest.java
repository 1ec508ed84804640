/*
 * Checks NtvNode's lookups on a small tree: a root, a list child under it, and a string leaf under
 * the list. isChild and isSibling match on a node's name, never on its value, and a bare root
 * reports neither list nor array.
 */
package netscape.blizzard.ntvEditor;

import static org.junit.Assert.*;

import org.junit.Test;

public class NtvNodeTest {
    @Test
    public void childAndSiblingChecksAreByName() throws Exception {
        NtvNode root = new NtvNode("appInfo.ntv");
        NtvNode session = root.add(NtvNode.TYPESTR[NtvNode.TYPE_LIST], "SessionInfo", null);
        NtvNode id = session.add(NtvNode.TYPESTR[NtvNode.TYPE_STRING], "sessionID", "123456789");

        assertTrue(root.isChild("SessionInfo"));
        assertTrue(session.isChild("sessionID"));
        assertFalse(session.isChild("123456789"));
        assertTrue(id.isSibling("sessionID"));
        assertFalse(id.isSibling("123456789"));
        // toString renders a string leaf as its name, " = ", then its value in double quotes.
        assertEquals("sessionID = \"123456789\"", id.toString());
    }

    @Test
    public void rootIsNeitherListNorArray() {
        NtvNode root = new NtvNode("appInfo.ntv");
        assertFalse(root.isList());
        assertFalse(root.isArray());
    }
}
