/*
 * Stand-in for the application server's com.kivasoft.types.GUID (not available from any
 * registry): a 128-bit id read from and written as braced "{8-4-4-4-12}" hex text.
 */
package com.kivasoft.types;

import java.io.Serializable;
import java.util.UUID;

public class GUID implements Serializable {
    private static final long serialVersionUID = 1L;

    private final long high;
    private final long low;

    /** The null GUID. */
    public GUID() {
        this(0L, 0L);
    }

    /** Parses "{8-4-4-4-12}" hex text; text of another form gives the null GUID. */
    public GUID(String text) {
        UUID u = parse(text);
        high = u == null ? 0L : u.getMostSignificantBits();
        low = u == null ? 0L : u.getLeastSignificantBits();
    }

    private GUID(long high, long low) {
        this.high = high;
        this.low = low;
    }

    private static UUID parse(String text) {
        if (text == null)
            return null;
        String t = text.trim();
        if (!t.matches("\\{\\p{XDigit}{8}-\\p{XDigit}{4}-\\p{XDigit}{4}-\\p{XDigit}{4}-\\p{XDigit}{12}\\}"))
            return null;
        return UUID.fromString(t.substring(1, t.length() - 1));
    }

    public boolean isNull() {
        return high == 0L && low == 0L;
    }

    @Override
    public String toString() {
        return "{" + new UUID(high, low).toString().toUpperCase() + "}";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GUID && ((GUID) o).high == high && ((GUID) o).low == low;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(high) * 31 + Long.hashCode(low);
    }
}
