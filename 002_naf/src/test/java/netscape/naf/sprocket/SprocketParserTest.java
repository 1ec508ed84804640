/*
 * Tests the sprocket layout-text loader, the spring arithmetic that shares space among children,
 * and two layout containers. The `load` helper feeds a string as bytes to `SprocketLoader` into a
 * caller-supplied tree, so a test can register instances before loading and look everything up by
 * name afterwards. Parse failures must surface as a `ParseException` whose message names both the
 * fault and its line and column.
 */
package netscape.naf.sprocket;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

public class SprocketParserTest {

    static SprocketTree load(String text, SprocketTree tree) throws ParseException {
        return SprocketLoader.load(new ByteArrayInputStream(text.getBytes()), tree);
    }

    @Test
    public void layoutTextBuildsTreeWithNamedInstances() throws Exception {
        SprocketTree tree = new SprocketTree();
        JButton given = new JButton();
        // Registered under the dotted name the template child will get, so the loader places this
        // existing button instead of making a new one.
        tree.addInstance("buttons.given", given);
        load("import netscape.naf.sprocket;\n"
            + "import javax.swing;\n"
            + "template HBox row { fix JButton ok { text = \"OK\"; } given; }\n"
            + "VBox box {\n"
            + "  childPadding = 4;\n"
            + "  pref 30 JLabel title(\"Hello\") { enabled = false; }\n"
            + "  row buttons;\n"
            + "  strut { size 10 }\n"
            + "  JTextField field { columns = 12; horizontalAlignment = SwingConstants.RIGHT; }\n"
            + "}\n", tree);

        VBox box = (VBox)tree.getInstance("box");
        // The outermost element becomes the first child of the tree's own container.
        assertSame(box, tree.getContainer().getComponent(0));
        // Four children: the label, the template row, the strut and the text field.
        assertEquals(4, box.getComponentCount());
        JLabel title = (JLabel)tree.getInstance("title");
        assertEquals("Hello", title.getText());
        assertFalse(title.isEnabled());
        // The `pref 30` prefix sets the preferred size of the label's spring, which is index 0.
        assertEquals(30, box.getSpring(0).getPreferredSize());
        // Children built inside a template instance are named with the instance name as a prefix,
        // here `buttons.ok`.
        assertEquals("OK", ((JButton)tree.getInstance("buttons.ok")).getText());
        assertSame(given.getParent(), tree.getInstance("buttons"));
        assertTrue(box.getSpring(2).isStrut());
        assertEquals(10, box.getSpring(2).getMaximumSize());
        JTextField field = (JTextField)tree.getInstance("field");
        assertEquals(12, field.getColumns());
        assertEquals(JTextField.RIGHT, field.getHorizontalAlignment());
    }

    @Test
    public void errorsAreReportedWithTheirLine() {
        assertError("import javax.swing;\nJPanel {\n  JLabel a;\nNoSuchClass b;\n}", "Unknown class", "line 4, column 13");
        // A missing semicolon is caught at the closing brace on the next line.
        assertError("import javax.swing;\nJPanel {\n  JLabel a\n}", "Encountered \"}\"", "line 4, column 1");
    }

    private static void assertError(String text, String what, String where) {
        try {
            load(text, new SprocketTree());
            fail("no error");
        } catch (ParseException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(what) && e.getMessage().contains(where));
        }
    }

    @Test
    public void stretchSharesSurplusAndDeficitBySpringConstants() {
        DataSpringVector v = new DataSpringVector();
        DataSpring a = new DataSpring(10, 1, 0, 100);
        DataSpring b = new DataSpring(10, 3, 5, 100);
        DataSpring strut = new DataSpring(10, 0, 0, 100);
        v.addElement(a);
        v.addElement(b);
        v.addElement(strut);
        // Preferred sizes total 30, so the 40 surplus is split 1:3 by the spring constants: a gets
        // 10 and b gets 30; the strut's constant 0 keeps it at 10.
        v.stretch(70);
        assertEquals(20, a._currentSize);
        assertEquals(40, b._currentSize);
        assertEquals(10, strut._currentSize);
        // b would shrink to 1, below its minimum 5, so a takes the rest of the deficit
        v.stretch(18);
        // The deficit is 30 - 18 = 12; b can give only 5 before its minimum, so a gives 7 and ends
        // at 3.
        assertEquals(3, a._currentSize);
        assertEquals(5, b._currentSize);
        assertEquals(10, strut._currentSize);
    }

    @Test
    public void verticalEqualBoxAndEmptyGrid() {
        EqualBox box = new EqualBox(EqualBox.Y_AXIS);
        JButton one = new JButton("one");
        JButton two = new JButton("two");
        box.add(one);
        box.add(two);
        box.setSize(100, 200);
        box.doLayout();
        int h = one.getMinimumSize().height;
        // Along the Y axis, each child keeps its minimum height and the full width; the first sits
        // at the top and the last touches the bottom edge.
        assertEquals(new java.awt.Rectangle(0, 0, 100, h), one.getBounds());
        assertEquals(new java.awt.Rectangle(0, 200 - h, 100, h), two.getBounds());
        assertNotNull(new PropertySheet().getPreferredSize());
    }
}
