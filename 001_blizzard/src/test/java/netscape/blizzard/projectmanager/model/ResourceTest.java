/*
 * Checks two Resource behaviours, with IdeExample supplying the IDE's application through ide()
 * once before the tests. First, a project-file record keeps its link through a load and a second
 * save. Second, synchronize reports a file changed on disk until reload reads it again.
 */
package netscape.blizzard.projectmanager.model;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import netscape.blizzard.IResource;
import netscape.blizzard.IdeExample;
import netscape.blizzard.application.model.ApplicationException;

public class ResourceTest {
    @BeforeClass
    public static void ide() {
        IdeExample.play();
    }

    @Test
    public void recordRoundTripKeepsTheLink() throws Exception {
        File a = IdeExample.write("A.java", "class A {}\n");
        Resource r = IdeExample.resource(a, IResource.TYPE_APPLOGIC);
        LinkModel links = r.getLinkModel();
        links.addChildLink(new TextLinkData(IGraphLinkData.LINK_CLASS_REFERENCE, links, 2, 7,
                new File(a.getParent(), "B.class").getPath()));
        String record = IdeExample.record(r);
        // The Link line is expected to hold the link type's text, both paths relative to the home
        // directory, and the numbers 2 and 7 as quoted strings.
        assertTrue(record, record.contains(
                "Link=( \"Reference by an AppLogic to a class\", \"ideexample/A.java\", \"ideexample/B.class\", \"2\", \"7\" )"));

        Resource loaded = IdeExample.load(record);
        assertEquals(IResource.TYPE_APPLOGIC, loaded.getType());
        assertEquals(r.getPath(), loaded.getPath());
        // Exactly one child link is rebuilt from the record's Link line.
        assertEquals(1, loaded.getLinkModel().m_child_links.size());
        assertEquals(record, IdeExample.record(loaded));
    }

    @Test
    public void changeOnDiskIsReported() throws Exception {
        File a = IdeExample.write("C.java", "class C {}\n");
        Resource r = IdeExample.resource(a, IResource.TYPE_APPLOGIC);
        IdeExample.TextModel text = (IdeExample.TextModel) r.getModel(IdeExample.TEXT);
        Files.writeString(a.toPath(), "class C { int x; }\n");
        // Pushing the timestamp two seconds ahead makes the change visible to synchronize, which
        // must throw FILE_CHANGED_ON_DISK with the file path at the start of its message.
        a.setLastModified(a.lastModified() + 2000);
        try {
            text.synchronize();
            fail("not reported");
        } catch (ApplicationException e) {
            assertEquals(ApplicationException.FILE_CHANGED_ON_DISK, e.getErrorID());
            assertTrue(e.getMessage(), e.getMessage().startsWith(a.getPath()));
        }
        r.reload(true);
        assertEquals("class C { int x; }\n", text.text);
    }
}
