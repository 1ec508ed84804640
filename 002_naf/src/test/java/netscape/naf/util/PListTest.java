/*
 * Checks the property-list coder and decoder on the shapes the program stores: link lines,
 * resource properties, bracketed lists and a styles table read from a file. Written output must
 * stay on one line and decode back to an equal value. Malformed text and missing files both decode
 * to null.
 */
package netscape.naf.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

public class PListTest {

	/** A link line as BaseLinkData writes it with its one shared coder, and reads it back. */
	@Test
	public void linkFieldsRoundTripThroughSharedCoder() throws Exception {
		ByteArrayOutputStream buff = new ByteArrayOutputStream();
		PListCoder plc = new PListCoder(buff);
		// With zero indentation the coder writes everything on one line.
		plc.setIndentationLength(0);
		String line = null;
		// The second child holds a quote and a backslash, so escaping has to round-trip.
		for (String child : new String[] { "first.html", "say \"hi\"\\there.html" }) {
			Vector v = new Vector();
			v.addElement("Hyperlink");
			v.addElement("app/page one.html");
			v.addElement(child);
			plc.writeObject(v);
			plc.flush();
			line = buff.toString();
			// Closing and then resetting the buffer leaves each round's line standing alone, even
			// though the same coder is used again.
			plc.close();
			buff.reset();
			assertEquals(v, PListDecoder.readObjectFromString(line));
		}
		assertFalse(line.contains("\n"));
	}

	/** Resource properties: one line, back as a Hashtable. */
	@Test
	public void propertiesAreOneLineAndComeBackAsHashtable() {
		Hashtable h = new Hashtable();
		h.put("note", "two\nlines");
		Vector v = new Vector();
		v.addElement("x");
		h.put("list", v);
		// The newline inside the "note" value has to be escaped to keep the whole output on one
		// line.
		String s = PListCoder.writeObjectToString(h);
		assertFalse(s.contains("\n"));
		assertEquals(h, PListDecoder.readObjectFromString(s));
	}

	/** A DXM StubFiles value. */
	@Test
	public void bracketListGivesObjectArray() {
		// Bare and quoted words in square brackets both decode to strings in an `Object[]`.
		Object o = PListDecoder.readObjectFromString("[ ejb_Stub.class, \"pkg/ejb Skel.class\" ]");
		assertArrayEquals(new Object[] { "ejb_Stub.class", "pkg/ejb Skel.class" }, (Object[]) o);
		// An unterminated list gives null rather than a partial array.
		assertNull(PListDecoder.readObjectFromString("[ a, "));
	}

	/** Styles.table: style name to Hashtable; a missing file gives null. */
	@Test
	public void stylesTableFromFile() throws Exception {
		File f = File.createTempFile("Styles", ".table");
		f.deleteOnExit();
		try (FileWriter w = new FileWriter(f)) {
			w.write("{\n  Plain = { font = Courier; size = \"12\"; };\n  Bold = {};\n}\n");
		}
		Hashtable styles = (Hashtable) PListDecoder.readObjectFromFile(f.getAbsolutePath());
		assertEquals(2, styles.size());
		assertEquals("Courier", ((Hashtable) styles.get("Plain")).get("font"));
		assertNull(PListDecoder.readObjectFromFile(f.getAbsolutePath() + ".missing"));
	}
}
