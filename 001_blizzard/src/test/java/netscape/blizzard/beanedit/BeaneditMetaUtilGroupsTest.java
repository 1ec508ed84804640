package netscape.blizzard.beanedit;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import netscape.blizzard.util.NextRun;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BeaneditMetaUtilGroupsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Prints each group the bean editor lists, with its members. */
    public static void main(String[] args) {
        Vector groups = BeaneditMetaUtil.getSharedInstance().getAllGroups();
        for (Object g : groups)
            System.out.println(g + ": " + BeaneditMetaUtil.getGroupMembers((String) g));
    }

    @Test
    public void groupsAndMembersComeBackAsTheRegistryHoldsThem() throws Exception {
        File registry = tmp.newFile("registry");
        String db = "[SOFTWARE\\Netscape\\Application Server\\4.0\\Principal\\DB0";
        Files.writeString(registry.toPath(), String.join("\n",
                db + "\\Managers]", "i Type=2", "s Members=jdoe;asmith",
                db + "\\jdoe]", "i Type=1",
                db + "\\Empty]", "i Type=2",
                db + "\\Admins]", "i Type=2", "s Members=betty", ""));
        assertEquals("Managers: [jdoe, asmith]\nEmpty: []\nAdmins: [betty]",
                NextRun.run(registry, BeaneditMetaUtilGroupsTest.class));
    }
}
