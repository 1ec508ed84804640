package com.kivasoft.ejbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.kivasoft.IContext;
import com.kivasoft.IParser;
import com.kivasoft.eb.SampleBeans;
import com.kivasoft.ejbc.parser.Parser;
import com.kivasoft.types.EJBcStruct;
import com.kivasoft.types.generationPhaseIParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The EJB compiler steps in the order BeanEngine.invokeKidl runs them. */
public class EJBcTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final IContext context = (name, a, b, c, outer) -> null;

    private IParser parsed(ClassLoader beans, String home, String remote, String bean) {
        String cp = System.getProperty("java.class.path");
        EJBcStruct args = EJBc.parseCommand(new String[] { "-classpath", cp, "-sf", home, remote, bean }, beans);
        IParser parser = EJBc.bootstrap(context);
        assertEquals(0, Parser.parse(parser, args.getInterfaces(), args.getEJB()));
        return parser;
    }

    @Test public void generatedStubsAndSkeletonsCompileForASampleBean() throws Exception {
        File classes = tmp.newFolder("classes"), out = tmp.newFolder("out");
        ClassLoader beans = SampleBeans.compile(classes);
        IParser parser = parsed(beans, "sample.CartHome", "sample.Cart", "sample.CartBean");
        assertEquals(0, parser.semanticPhase());
        generationPhaseIParser g = parser.generationPhase();
        String[] files = { g.str1, g.str2, g.str3, g.str4, g.str5, g.str6, g.str7, g.str8, g.str9 };
        try {
            List<String> args = new ArrayList<>(List.of("-classpath",
                    classes + File.pathSeparator + System.getProperty("java.class.path"), "-d", out.getPath()));
            args.addAll(List.of(files));
            ByteArrayOutputStream messages = new ByteArrayOutputStream();
            assertTrue(messages.toString(), new sun.tools.javac.Main(messages, "javac").compile(args.toArray(new String[0])));
            for (String f : files)
                assertTrue(f, new File(out, "sample/" + f.replace(".java", ".class")).isFile());
        } finally {
            for (String f : files)
                new File(f).delete();
        }
    }

    @Test public void beanWithoutTheRemoteMethodsIsRefused() throws Exception {
        ClassLoader beans = SampleBeans.compile(tmp.getRoot());
        assertNotEquals(0, parsed(beans, "sample.AccountHome", "sample.Account", "sample.CartBean").semanticPhase());
    }
}
