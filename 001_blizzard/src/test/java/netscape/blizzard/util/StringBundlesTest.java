/*
 * Checks texts drawn from string bundles: a 2048-byte file's size property formats as "2 KB", and
 * an ApplicationException fills its "file" token into its message.
 */
package netscape.blizzard.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;

import netscape.blizzard.application.model.ApplicationException;

import org.junit.Test;

public class StringBundlesTest {

	@Test
	public void fileSizeIsFormattedFromTheKdsBundle() throws Exception {
		File f = File.createTempFile("size", ".bin");
		f.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(f)) {
			// 2048 zero bytes, which is exactly 2 KB.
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
}
