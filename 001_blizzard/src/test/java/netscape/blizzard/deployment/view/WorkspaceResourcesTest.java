package netscape.blizzard.deployment.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import netscape.naf.sprocket.SprocketTree;
import netscape.naf.ws.Workspace;

import org.junit.Test;

/** Layouts by the names the callers pass, with and without ".spr", as BeanEdit uses them. */
public class WorkspaceResourcesTest {

    @Test
    public void layoutsLoadByBareNameAndByFileName() {
        Workspace ws = Workspace.getSharedInstance();
        SprocketTree t = new SprocketTree();
        ws.getSprocketNamed("netscape.blizzard.deployment.view", "newJar", t);
        assertTrue(t.getInstance("appname") instanceof JTextField);

        SprocketTree n = new SprocketTree();
        n.addInstance("type", new JComboBox());
        ws.getSprocketNamed("netscape.blizzard.ntvEditor", "ntvProp.spr", n);
        assertTrue(n.getInstance("value") instanceof JTextField);
        assertNotNull(ws.getImageNamed("netscape.blizzard.images", "NAB.gif").getImage());
    }
}
