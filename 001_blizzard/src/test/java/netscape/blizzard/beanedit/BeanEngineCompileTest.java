package netscape.blizzard.beanedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import netscape.blizzard.util.NextRun;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BeanEngineCompileTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** In the current folder: builds the stubs and skeletons of shop.properties, prints each class file made. */
    public static void main(String[] args) throws Exception {
        BeanClassLoader.addClassDir(new File("classes").getAbsolutePath());
        BeanEngine engine = new BeanEngine(new IBeanCallback() {
            public void showErrorDialog(String title, String message) {
                System.out.println(title + ": " + message);
            }
            public boolean askYesNo(String title, String message) {
                return false;
            }
            public void appendText(String text) {
            }
            public void addProcessToOutput(Process process) {
            }
        });
        if (engine.load("shop.properties"))
            for (String c : engine.invokeKidl(new File("out").getAbsolutePath() + File.separator))
                System.out.println(new File(c).getName() + " " + new File(c).isFile());
    }

    private void write(String name, String text) throws Exception {
        File f = new File(tmp.getRoot(), name);
        f.getParentFile().mkdirs();
        Files.writeString(f.toPath(), text);
    }

    @Test
    public void stubsAndSkeletonsCompileThroughTheStandInCompiler() throws Exception {
        String head = "package shop;\nimport javax.ejb.*;\nimport java.rmi.RemoteException;\n";
        write("src/shop/ShopHome.java", head + "public interface ShopHome extends EJBHome {\n"
                + " Shop create() throws CreateException, RemoteException; }");
        write("src/shop/Shop.java", head + "public interface Shop extends EJBObject {\n"
                + " int count() throws RemoteException; }");
        write("src/shop/ShopBean.java", head + "public class ShopBean implements SessionBean {\n"
                + " public void ejbCreate() {} public int count() { return 0; }\n"
                + " public void setSessionContext(SessionContext c) {} public void ejbRemove() {}\n"
                + " public void ejbActivate() {} public void ejbPassivate() {} }");
        String src = tmp.getRoot() + "/src/shop/";
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", tmp.getRoot() + "/classes",
                "-cp", System.getProperty("java.class.path"), src + "ShopHome.java", src + "Shop.java", src + "ShopBean.java"));
        write("shop.properties", "BeanType=Session\nEnterpriseBeanClassName=shop.ShopBean\n"
                + "HomeInterfaceClassName=shop.ShopHome\nRemoteInterfaceClassName=shop.Shop\nBeanHomeName=shop/Shop\n"
                + "GUID={00000000-0000-0000-0000-000000000000}\nReentrant=false\nSessionTimeout=60\nStateManagementType=0\n");
        String out = NextRun.run(new File(tmp.getRoot(), "registry"), BeanEngineCompileTest.class);
        String[] lines = out.split("\n");
        assertEquals(out, 9, lines.length);
        for (String line : lines)
            assertTrue(out, line.endsWith(".class true"));
    }
}
