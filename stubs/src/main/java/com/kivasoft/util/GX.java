/*
 * Stand-in for the application server's com.kivasoft.util.GX: registry readers with defaults, and
 * the reversible codec for passwords kept in the registry (not compatible with the server's own).
 */
package com.kivasoft.util;

import com.kivasoft.IGDSKey;
import com.kivasoft.types.getValueIGDSKey;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

public class GX {
    private static final byte[] MASK = "GDS password mask".getBytes(StandardCharsets.US_ASCII);

    /** The string value name of key; def when the key is null or the value missing or not text. */
    public static String GDSGetValueDefaultString(IGDSKey key, String name, String def) {
        getValueIGDSKey v = key == null ? null : key.getValue(name);
        if (v == null)
            return def;
        if (v.pValType == 4 && v.pValue.length == 4)
            return String.valueOf(ByteBuffer.wrap(v.pValue).getInt());
        return v.pValType == 1 ? new String(v.pValue) : def;
    }

    /** The int value name of key (4-byte big-endian, or a number in a string); def otherwise. */
    public static int GDSGetValueDefaultLong(IGDSKey key, String name, int def) {
        getValueIGDSKey v = key == null ? null : key.getValue(name);
        if (v == null)
            return def;
        if (v.pValType == 4 && v.pValue.length == 4)
            return ByteBuffer.wrap(v.pValue).getInt();
        try {
            return v.pValType == 1 ? Integer.parseInt(new String(v.pValue).trim()) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Encrypts a password for the registry as hex text. */
    public static String nativeGXCrypt2(String clear) {
        return HexFormat.of().formatHex(mask(clear.getBytes(StandardCharsets.UTF_8)));
    }

    /** Decrypts what nativeGXCrypt2 made. */
    public static String nativeGXDecrypt2(String crypted) {
        return new String(mask(HexFormat.of().parseHex(crypted)), StandardCharsets.UTF_8);
    }

    private static byte[] mask(byte[] b) {
        for (int i = 0; i < b.length; i++)
            b[i] ^= MASK[i % MASK.length];
        return b;
    }
}
