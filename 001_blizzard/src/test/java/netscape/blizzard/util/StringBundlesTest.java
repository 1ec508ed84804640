package netscape.blizzard.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;

import netscape.blizzard.application.model.ApplicationException;
import netscape.naf.util.Localize;

import org.junit.Test;

public class StringBundlesTest {

	@Test
	public void fileSizeIsFormattedFromTheKdsBundle() throws Exception {
		File f = File.createTempFile("size", ".bin");
		f.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(new byte[2048]);
		}
		assertEquals("2 KB", new FileProperties.FileSizeProperty(f).getValue());
	}

	@Test
	public void exceptionTextTakesItsTokens() {
		ApplicationException e = new ApplicationException(ApplicationException.FILE_IS_READ_ONLY);
		e.addToken("file", "/tmp/a.txt");
		assertEquals("/tmp/a.txt is read-only.", e.singleLevelString());
	}

	@Test
	public void missingKeyOrBundleGivesTheKey() {
		assertEquals("noSuchKey", Localize.getString("kds", "noSuchKey"));
		assertEquals("btnOK", Localize.getString("noSuchBundle", "btnOK"));
	}

	@Test
	public void beaneditBundleIsBeaneditResourceUnderUnderscoreKeys() {
		assertEquals("Alert", Localize.getString("beanedit", "Alert_Dialog_Title"));
		assertEquals("Group", Localize.getString("beanedit", "btnGroup"));
		assertEquals("Deployment Descriptor Editor - a.ser",
				Localize.formatString("beanedit", "BeanEdit_Title", "a.ser"));
	}

	@Test
	public void arrays() {
		assertArrayEquals(new String[] { "Save JAR", "Save List", "Don't Save" },
				Localize.getStringArray("deploy", "qMaybeSave"));
		assertEquals("Error", Localize.getString("deploy", "errSeverity", 3));
	}
}
