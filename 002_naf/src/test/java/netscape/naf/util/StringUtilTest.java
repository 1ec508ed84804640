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

	@Test
	public void pathHelpers() {
		assertEquals("ntv", StringUtil.getExtension("a/b/x.ntv"));
		assertEquals("", StringUtil.getExtension("a.d/ntv"));
		assertEquals("c.ntv", StringUtil.getLastPathComponent("a/b/c.ntv"));
		assertEquals("a/b/", StringUtil.getPathWithoutLastPathComponent("a/b/c.ntv"));
		assertEquals("", StringUtil.getPathWithoutLastPathComponent("c.ntv"));
		assertEquals("src/Foo", StringUtil.getPathWithoutExtension("src/Foo.java"));
		assertEquals("a.d/ntv", StringUtil.getPathWithoutExtension("a.d/ntv"));
	}
}
