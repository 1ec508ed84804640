package com.kivasoft.eb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.ejb.deployment.DeploymentDescriptor;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The .properties descriptor format and the EJB 1.0 export/import, as BeanEngine.load/save use them. */
public class DescriptorFormatsTest {
    static final String ADD = "public abstract int sample.Cart.add(java.lang.String,int) throws java.rmi.RemoteException";
    static final String SESSION = "BeanType=Session\n"
        + "EnterpriseBeanClassName=sample.CartBean\nHomeInterfaceClassName=sample.CartHome\n"
        + "RemoteInterfaceClassName=sample.Cart\nBeanHomeName=sample/CartBean\n"
        + "GUID={01234567-89AB-CDEF-0123-456789ABCDEF}\nReentrant=false\n"
        + "SessionTimeout=300\nStateManagementType=1\nEnvironmentProperties.greeting=hello world\n"
        + "ControlDescriptor.0.TransactionAttribute=2\nControlDescriptor.0.IsolationLevel=2\n"
        + "ControlDescriptor.0.RunAsMode=0\n"
        + "ControlDescriptor.1.Method=" + ADD + "\nControlDescriptor.1.TransactionAttribute=4\n"
        + "ControlDescriptor.1.IsolationLevel=8\nControlDescriptor.1.RunAsMode=1\n"
        + "ControlDescriptor.1.RunAsIdentity=admins\n"
        + "AccessControlEntry.0.Method=" + ADD + "\n"
        + "AccessControlEntry.0.AllowedIdentity.0=admins\nAccessControlEntry.0.AllowedIdentity.1=clerks\n";
    static final String ENTITY = "BeanType=Entity\n"
        + "EnterpriseBeanClassName=sample.AccountBean\nHomeInterfaceClassName=sample.AccountHome\n"
        + "RemoteInterfaceClassName=sample.Account\nBeanHomeName=bank/Account\n"
        + "GUID={FEDCBA98-7654-3210-FEDC-BA9876543210}\nReentrant=true\n"
        + "PrimaryKeyClassName=java.lang.String\n"
        + "ControlDescriptor.0.TransactionAttribute=1\nControlDescriptor.0.IsolationLevel=4\n"
        + "ControlDescriptor.0.RunAsMode=1\nControlDescriptor.0.RunAsIdentity=bank\n"
        + "AccessControlEntry.0.AllowedIdentity.0=tellers\n";

    @ClassRule public static TemporaryFolder tmp = new TemporaryFolder();
    static ClassLoader beans;

    @BeforeClass public static void compileSample() throws Exception {
        beans = SampleBeans.compile(tmp.getRoot());
    }

    static EBProperties read(String text) throws Exception {
        EBProperties p = new EBProperties();
        p.load(new ByteArrayInputStream(text.getBytes(StandardCharsets.ISO_8859_1)));
        return p;
    }

    @Test public void propertiesFileToDescriptorAndBackForEachBeanKind() throws Exception {
        for (String file : new String[] { SESSION, ENTITY }) {
            EBPropertiesUtil util = new EBPropertiesUtil(beans);
            EBDeploymentDescriptor dd = util.propertiesToDescriptor(read(file));
            assertTrue(dd.getEBMethods().length > 0);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            util.descriptorToProperties(dd).store(out, "");
            Properties back = new Properties();
            back.load(new ByteArrayInputStream(out.toByteArray()));
            assertEquals(read(file), back);
        }
    }

    @Test public void malformedFileIsRefusedWithAMessage() throws Exception {
        String[][] cases = {
            { SESSION.replace("SessionTimeout=300", "SessionTimeout=soon"), "SessionTimeout" },
            { SESSION.replace("Reentrant=false\n", ""), "Reentrant" },
            { SESSION.replace("sample.Cart.add(", "sample.Cart.take("), "ControlDescriptor.1.Method" },
            { SESSION.replace("sample.Cart\n", "sample.Kart\n"), "sample.Kart" },
            { SESSION + "ControlDescriptor.x.RunAsMode=0\n", "ControlDescriptor.x" },
            { SESSION.replace("hello", "\\uZZZZ"), "properties" },
        };
        for (String[] c : cases) {
            try {
                new EBPropertiesUtil(beans).propertiesToDescriptor(read(c[0]));
                fail("accepted: " + c[1]);
            } catch (EBPropertiesException e) {
                assertTrue(e.getMessage(), e.getMessage().contains(c[1]));
            }
        }
    }

    @Test public void javaxExportThenImportKeepsEveryFieldButTheGUID() throws Exception {
        ClassLoader old = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(beans);
        try {
            exportThenImport(SESSION);
            exportThenImport(ENTITY);
        } finally {
            Thread.currentThread().setContextClassLoader(old);
        }
    }

    private static void exportThenImport(String file) throws Exception {
        EBPropertiesUtil util = new EBPropertiesUtil(beans);
        EBDeploymentDescriptor dd = util.propertiesToDescriptor(read(file));
        ByteArrayOutputStream ser = new ByteArrayOutputStream();
        new ObjectOutputStream(ser).writeObject(JavaxUtil.toDeploymentDescriptor(dd));
        Object jdd = new ObjectInputStream(new ByteArrayInputStream(ser.toByteArray())).readObject();
        String guid = "{00000000-0000-0000-0000-000000000042}";
        EBDeploymentDescriptor back = JavaxUtil.toEBDeploymentDescriptor((DeploymentDescriptor) jdd, guid);

        assertEquals(guid, back.getGUID().toString());
        assertEquals(dd.getEBMethods().length, back.getEBMethods().length);
        Properties expected = util.descriptorToProperties(dd), got = util.descriptorToProperties(back);
        assertNotEquals(expected.remove("GUID"), got.remove("GUID"));
        assertEquals(expected, got);
    }
}
