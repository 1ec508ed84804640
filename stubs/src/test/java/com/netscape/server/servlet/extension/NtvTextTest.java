package com.netscape.server.servlet.extension;

import static org.junit.Assert.*;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Date;

import org.junit.Test;

public class NtvTextTest {
    private static NASVector list(Object... items) {
        NASVector v = new NASVector();
        for (Object o : items)
            v.addElement(o);
        return v;
    }

    /** A servlet descriptor and an application descriptor as ContentsWindow builds them, plus the other NTV types. */
    private static OrderedHash descriptor() {
        OrderedHash inner = new OrderedHash();
        OrderedHash reg = new OrderedHash();
        inner.put("ServletRegistryInfo", reg);
        reg.put("group", list("shop"));
        reg.put("enable", "y");
        reg.put("guid", "{0A1B2C3D-0000-1111-2222-333344445555}");
        OrderedHash runner = new OrderedHash();
        inner.put("ServletRunnerInfo", runner);
        runner.put("ServletClassPath", "shop.Cart");
        OrderedHash data = new OrderedHash();
        inner.put("ServletData", data);
        data.put("CacheTimeOut", 3);
        data.put("CacheCriteria", "");
        data.put("RequiredSessionVars", new NASVector());
        OrderedHash arg1 = new OrderedHash();
        arg1.put("inputRule", "VALIDATE_REQUIRED + VALIDATE_TYPENONE");
        OrderedHash params = new OrderedHash();
        params.put("arg1", arg1);
        data.put("Parameters", params);
        data.put("note", "say \"hi\"\n\tto C:\\tmp {}");
        data.put("created", new Date(981173106789L));
        data.put("ratio", 0.1);
        data.put("debug", Boolean.TRUE);
        data.put("mixed", list(7, list("a"), arg1));

        OrderedHash ht = new OrderedHash();
        ht.put("AppName", "shop");
        ht.put("cart/Cart servlet", inner);
        ht.put("ServletFiles", list("Cart", "Checkout"));
        OrderedHash session = new OrderedHash();
        ht.put("SessionInfo", session);
        session.put("timeout", 1800);
        session.put("flags", new NASVector());
        session.put("sessionManagement", 0);
        ht.put("AppName", "shop2"); // keeps its first place
        return ht;
    }

    private static void assertSameTree(String at, Object expected, Object actual) {
        assertEquals(at, expected.getClass(), actual.getClass());
        if (expected instanceof OrderedHash) {
            OrderedHash e = (OrderedHash) expected, a = (OrderedHash) actual;
            assertArrayEquals(at, e.keysArray(), a.keysArray());
            for (int i = 0; i < e.size(); i++)
                assertSameTree(at + "/" + e.getKeyAt(i), e.getElementAt(i), a.getElementAt(i));
        } else if (expected instanceof NASVector) {
            NASVector e = (NASVector) expected, a = (NASVector) actual;
            assertEquals(at, e.size(), a.size());
            for (int i = 0; i < e.size(); i++)
                assertSameTree(at + "[" + i + "]", e.elementAt(i), a.elementAt(i));
        } else {
            assertEquals(at, expected, actual);
        }
    }

    @Test
    public void descriptorReadsBackAsWritten() throws IOException {
        OrderedHash ht = descriptor();
        StringWriter text = new StringWriter();
        // as ContentsWindow does: a BufferedWriter that is never closed
        NTVWriter.writeObjectToWriter(new BufferedWriter(text), ht);

        OrderedHash back = NTVReader.readNTVFromReader(new StringReader(text.toString()));
        assertEquals("AppName", back.getKeyAt(0));
        assertSameTree("", ht, back);
    }

    @Test
    public void malformedFileIsRefusedWithItsLine() {
        String[] bad = { "\"a\" String \"x\"\n\"b\" Integer seven\n",
                         "\"a\" hash {\n  \"b\" Boolean true\n" };
        for (String text : bad) {
            try {
                NTVReader.readNTVFromReader(new StringReader(text));
                fail("accepted: " + text);
            } catch (IOException e) {
                assertTrue(e.getMessage(), e.getMessage().contains("line 2"));
            }
        }
    }
}
