/*
 * Stand-in for the application server's com.kivasoft.IGDSKey: a key of the server's registry (GDS).
 * Paths have levels separated by '\'; key and value names ignore case; the value named "" is the
 * key's default value. Value type 1 is a string, type 4 a 4-byte big-endian int.
 */
package com.kivasoft;

import com.kivasoft.types.enumSubKeysIGDSKey;
import com.kivasoft.types.enumValuesIGDSKey;
import com.kivasoft.types.getValueIGDSKey;

public interface IGDSKey {
    /** The key at path below this one, or null when a level is missing. */
    IGDSKey getSubKey(String path);

    /** The key at path, creating the missing levels; an existing key is returned as it is. */
    IGDSKey createSubKey(String path, String defValue, int flags);

    /** Stores len bytes of data under name with the type (0 is refused); 0 on success. */
    int setValue(String name, int type, byte[] data, int len);

    /** The index-th value, or null past the end; the default value comes after the named ones. */
    enumValuesIGDSKey enumValues(int index);

    /** The index-th sub key, or null past the end. */
    enumSubKeysIGDSKey enumSubKeys(int index);

    /** The value called name, or null. */
    getValueIGDSKey getValue(String name);

    /** Removes the key at path and everything below it; 0 on success. */
    int deleteKey(String path);

    /** Removes the value called name; 0 on success. */
    int deleteValue(String name);
}
