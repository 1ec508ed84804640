package netscape.blizzard.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.kivasoft.types.GUID;
import org.junit.Test;

public class GuidTest {
    @Test
    public void aFreshGuidParsesBack() {
        GUID guid = new Guid().getGuid();
        assertFalse(guid.isNull());
        assertEquals(guid, new GUID(guid.toString()));
        assertNotEquals(guid, new Guid().getGuid());
    }
}
