/*
 * Checks that splitting an absolute path keeps an empty first part, so joining restores the
 * leading slash, and that an empty string splits into no parts at all.
 */
package netscape.naf.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class StringUtilTest {

	@Test
	public void absolutePathSplitsWithLeadingEmptyPartAndJoinsBack() {
		Vector parts = StringUtil.getComponentsSeparatedBy("/abs/path", '/');
		assertEquals(Arrays.asList("", "abs", "path"), parts);
		assertEquals("/abs/path", StringUtil.getComponentsUnionBy(parts, '/'));
		assertEquals(0, StringUtil.getComponentsSeparatedBy("", ';').size());
	}
}
