/*
 * Checks each shipped .spr layout against what its callers expect. For every LAYOUTS row it reads
 * the layout's text and registers a JLabel placeholder for each instance the caller puts in. It
 * then loads the layout into a SprocketTree, sizes and validates the resulting container, and
 * asserts that each placeholder got a parent and that each read-back name holds an instance of the
 * named type. Last, if the layout declares a localization bundle, every quoted key after that
 * declaration must exist in the bundle.
 */
package netscape.blizzard;

import static org.junit.Assert.*;

import java.awt.Container;
import java.util.ResourceBundle;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JPanel;

import netscape.naf.sprocket.MarginLayout;
import netscape.naf.sprocket.SprocketLoader;
import netscape.naf.sprocket.SprocketTree;

import org.junit.Test;

/**
 * Loads every shipped layout with the instances its caller puts in first, and checks that it
 * places them and creates the instances (of the types) the caller reads back.
 */
public class SprocketLayoutsTest {

    /** layout, instances put in, instances read back as name:Type (javax.swing or blizzard util) */
    static final String[][] LAYOUTS = {
        { "util/listWithMsg", "jl msg", "" },
        { "util/messagetab", "sp", "" },
        { "util/browser", "", "cname:JTextField ffb:FindFileButton" },
        { "beanedit/findUser", "groups users", "" },
        { "beanedit/saveSessionBean", "sessionType", "" },
        { "beanedit/newBean", "cbHome cbImpl cbRemote", "guid:JLabel" },
        { "ntvEditor/ntvProp", "type", "name:JTextField value:JTextField" },
        { "deployment/view/guessClass", "caption fileList", "" },
        { "deployment/view/className", "", "cname:JTextField fname:JLabel" },
        { "deployment/view/splitDir", "caption", "less:JButton more:JButton result1:JTextField"
            + " result2:JTextField result3:JTextField splitRel:JTextField splitRoot:JTextField" },
        { "deployment/view/addCP", "ExtraCP caption dirCB dirname systemCP", "" },
        { "deployment/view/reg_svr", "", "commands.bAdd:JButton commands.bCan:JButton"
            + " commands.bHelp:HelpButton http:JRadioButton nas:JRadioButton webless:JRadioButton"
            + " passField:JPasswordField serverField:JTextField userField:JTextField status:JLabel" },
        { "deployment/view/newJar", "", "appname:JTextField dirname:JTextField" },
        { "deployment/view/roots", "", "appRoot:JTextField binRoot:JTextField classPath:JTextField"
            + " compilerField:JTextField webRoot:JTextField" },
        { "deployment/view/deployj", "commands.bHelp panel1.JarsSP panel1.availSP",
            "commands.bCan:JButton commands.bDep1:JButton commands.bDep2:JButton"
            + " regOps.bReg:JButton regOps.bUnreg:JButton" },
        { "deployment/view/downloadj", "commands.bHelp panel1.JarsSP panel1.availSP",
            "commands.bCan:JButton commands.bDep1:JButton regOps.bReg:JButton regOps.bUnreg:JButton" },
        { "deployment/view/jarFilter", "", "filterJava:JCheckBox" },
        { "deployment/view/progress", "reportPane", "bClear:JButton bStop:JButton" },
    };

    /**
     * One test covers every layout in turn, so the first failing layout stops the run. The
     * assertion messages name the file.
     */
    @Test
    public void everyLayoutLoadsWithItsInstancesAndTexts() throws Exception {
        for (String[] layout : LAYOUTS) {
            String file = "/netscape/blizzard/" + layout[0] + ".spr";
            // The "\\A" delimiter makes the whole stream a single token, and ISO-8859-1 maps each
            // byte to one char. That stream is used up here, so the loader opens the resource
            // again below.
            String text = new Scanner(getClass().getResourceAsStream(file), "ISO-8859-1").useDelimiter("\\A").next();
            SprocketTree tree = new SprocketTree();
            // ntvEditor layouts are loaded into a container set up with MarginLayout beforehand.
            // The other layouts use whatever container the tree provides.
            if (layout[0].startsWith("ntvEditor")) {
                tree.setContainer(new JPanel(new MarginLayout()));
            }
            for (String name : names(layout[1])) {
                // Each placeholder is a JLabel whose text is its name, so the cast in the parent
                // check holds.
                tree.addInstance(name, new JLabel(name));
            }
            SprocketLoader.load(getClass().getResourceAsStream(file), tree);
            Container c = tree.getContainer();
            // Sizing the container to its preferred size and validating it makes the layout
            // actually run on the children.
            c.setSize(c.getPreferredSize());
            c.validate();
            for (String name : names(layout[1])) {
                // A placeholder counts as placed when the layout has added it to some parent.
                assertNotNull(file + " places " + name, ((JLabel)tree.getInstance(name)).getParent());
            }
            for (String read : names(layout[2])) {
                String[] nt = read.split(":");
                // A type starting with "J" is looked up in javax.swing and any other in
                // netscape.blizzard.util. For example, "ffb:FindFileButton" gives
                // netscape.blizzard.util.FindFileButton, and "commands.bAdd:JButton" looks up the
                // instance "commands.bAdd" as a javax.swing.JButton.
                String type = (nt[1].startsWith("J") ? "javax.swing." : "netscape.blizzard.util.") + nt[1];
                assertTrue(file + " makes " + read, Class.forName(type).isInstance(tree.getInstance(nt[0])));
            }
            // Only the first localization statement is used. Its name picks a bundle class in
            // netscape.blizzard.strings; "beanedit", for example, loads the beanedit bundle.
            Matcher m = Pattern.compile("localization \"(\\w+)\";").matcher(text);
            if (m.find()) {
                ResourceBundle bundle = ResourceBundle.getBundle("netscape.blizzard.strings." + m.group(1));
                // Every quoted run of word characters after the statement is checked as a key,
                // unless a colon follows it. Quoted text with spaces or dots is not checked.
                Matcher key = Pattern.compile("\"(\\w+)\"(?!:)").matcher(text.substring(m.end()));
                while (key.find()) {
                    assertTrue(file + " text " + key.group(1), bundle.containsKey(key.group(1)));
                }
            }
        }
    }

    private static String[] names(String list) {
        // An empty list gives no names, since splitting "" would return one empty name.
        return list.isEmpty() ? new String[0] : list.split(" ");
    }
}
