/*
 * Checks NtvReg.registerServlet against a registry file. One shared appInfo model is parsed from
 * NTV text. Each test parses a servlet model the same way and registers it. The success case then
 * reads back the registry named by the gds.file property and checks the lines under the servlet's
 * ClassImp key.
 */
package netscape.blizzard.ntvEditor;

import static org.junit.Assert.*;

import com.kivasoft.types.GXE;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import netscape.blizzard.IResource;
import netscape.blizzard.IdeExample;

/** Runs the kreg stand-in (stubs/bin, on the PATH Surefire gives) on the build's registry file. */
public class NtvRegTest {
    /**
     * Parsed once in ide and shared by both tests as the application model.
     */
    static NtvModel appInfo;

    @BeforeClass
    public static void ide() throws Exception {
        IdeExample.play();
        appInfo = ntv("appInfo.ntv", "\"AppName\" String \"app\"\n\"SessionInfo\" hash {\n\"sessionManagement\" Integer 1\n}\n");
    }

    /**
     * Writes text to a file called name, opens it as an NTV resource and returns its NTV model.
     */
    static NtvModel ntv(String name, String text) throws Exception {
        return (NtvModel) IdeExample.resource(IdeExample.write(name, text), IResource.TYPE_NTV).getModel(IdeExample.NTV);
    }

    @Test
    public void servletLinesReachTheRegistry() throws Exception {
        String guid = "{0F1E2D3C-4B5A-6978-8796-A5B4C3D2E1F0}";
        NtvModel servlet = ntv("Svc.ntv", "\"Svc\" hash {\n\"ServletRegistryInfo\" hash {\n\"enable\" String \"y\"\n"
                + "\"guid\" String \"" + guid + "\"\n\"group\" vector [\nString \"g1\"\nString \"g2\"\n]\n"
                + "\"serverInfo\" vector [\nString \"s1=0\"\nString \"s2=1\"\n]\n\"acl\" vector [\nString \"admin\"\n]\n}\n}\n");
        // A return of 0 means success. serverInfo entries s1=0 and s2=1 come out as 134217728 and
        // 134217729, which is 0x08000000 added to each bit, with '=' written as %3D.
        assertEquals(0, new NtvReg(appInfo).registerServlet(servlet, "Svc"));

        String registry = Files.readString(new File(System.getProperty("gds.file")).toPath());
        // The appended "[" gives the cut below an end even when this key is the last section. A
        // missing key makes indexOf return -1, so substring throws and the test fails.
        String key = (registry + "[").substring(registry.indexOf("\\ClassImp\\" + guid + "]"));
        key = key.substring(0, key.indexOf("\n[") + 1);
        // sessions on: load balancing, and every server flagged 0x08000000 keeping its enable bit
        for (String value : new String[] { "s =app_Svc", "s enable=y", "s lb=y", "s groups=g1;g2",
                "s servers=s1%3D134217728;s2%3D134217729", "s acl=admin" })
            assertTrue(key, key.contains("\n" + value + "\n"));
    }

    @Test
    public void servletWithoutGuidIsNotRegistered() throws Exception {
        NtvModel servlet = ntv("NoGuid.ntv", "\"NoGuid\" hash {\n\"ServletRegistryInfo\" hash {\n\"enable\" String \"y\"\n}\n}\n");
        // Without a guid entry the servlet is refused with GXE.FAIL.
        assertEquals(GXE.FAIL, new NtvReg(appInfo).registerServlet(servlet, "NoGuid"));
    }
}
