/*
 * Checks EBXFile persistence. One test saves to disk and reads back through a resource. The other
 * writes to a StringWriter and reads back from a reader. IdeExample.play must run first so that
 * RootPaths and the resource lookup resolve.
 */
package netscape.blizzard.projectmanager.model;

import static org.junit.Assert.*;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.BeforeClass;
import org.junit.Test;

import netscape.blizzard.IResource;
import netscape.blizzard.IdeExample;
import netscape.blizzard.util.RootPaths;

public class EBXFileTest {
    @BeforeClass
    public static void ide() {
        IdeExample.play();
    }

    @Test
    public void roundTrip() throws Exception {
        EBXFile ebx = new EBXFile("test.Account");
        // clear() empties every field before the setters, so unset ones save as empty.
        ebx.clear();
        ebx.setEnterpriseBeanClassName("test.AccountBean");
        ebx.setRemoteInterfaceClassName("test.Account");
        String props = RootPaths.getEJBClassDir() + "/test/Account.properties";
        ebx.setPropertiesFilename(props);
        ebx.save();

        File saved = new File(ebx.getAbsoluteSaveFilename());
        // For class test.Account the save file is named from the simple name, here Account001.ebx.
        assertEquals("Account001.ebx", saved.getName());
        EBXFile back = new EBXFile(IdeExample.resource(saved, IResource.TYPE_EJB));
        assertEquals("test.AccountBean", back.getEnterpriseBeanClassName());
        assertEquals("test.Account", back.getRemoteInterfaceClassName());
        // The home interface was never set, so it reads back as "".
        assertEquals("", back.getRelativeHomeInterfaceClassFilename());
        // Comparing with new File(props).getPath() applies the same separator normalization as the
        // loaded value.
        assertEquals(new File(props).getPath(), back.getAbsolutePropertiesFilename());
        // A fresh EBXFile for the same class resolves to the file already saved, not to a new
        // name.
        assertEquals(saved.getPath(), new EBXFile("test.Account").getAbsoluteSaveFilename());
    }

    @Test
    public void emptyBeanLineKeepsTheLinesAfterIt() throws Exception {
        EBXFile ebx = new EBXFile("test.Empty");
        ebx.clear();
        ebx.setHomeInterfaceClassName("test.EmptyHome");
        StringWriter text = new StringWriter();
        ebx.saveToWriter(text);

        EBXFile back = new EBXFile();
        back.clear();
        back.loadFromReader(new StringReader(text.toString()));
        // Class name test.EmptyHome becomes the relative path test/EmptyHome.class with the
        // platform's separator.
        assertEquals("test/EmptyHome.class".replace('/', File.separatorChar),
                back.getRelativeHomeInterfaceClassFilename());
    }
}
