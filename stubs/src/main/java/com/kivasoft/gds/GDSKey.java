/*
 * Part of the stand-in for the application server's registry (GDS): one key of the tree kept by
 * GDSFile. Every call locks the file's tree, and every change saves the file.
 */
package com.kivasoft.gds;

import com.kivasoft.IGDSKey;
import com.kivasoft.types.enumSubKeysIGDSKey;
import com.kivasoft.types.enumValuesIGDSKey;
import com.kivasoft.types.getValueIGDSKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class GDSKey implements IGDSKey {
    record Value(String name, int type, byte[] data) {
    }

    private final GDSFile file;
    final String name;
    /** Sub keys and values by lower-case name, in the order they were made. */
    final Map<String, GDSKey> keys = new LinkedHashMap<>();
    final Map<String, Value> values = new LinkedHashMap<>();

    GDSKey(GDSFile file, String name) {
        this.file = file;
        this.name = name;
    }

    static String lower(String name) {
        return name.toLowerCase(Locale.ROOT);
    }

    private static List<String> levels(String path) {
        List<String> levels = new ArrayList<>();
        for (String level : path.split("\\\\"))
            if (!level.isEmpty())
                levels.add(level);
        return levels;
    }

    /** The key at path (null when missing), making the missing levels when create is set. */
    GDSKey find(String path, boolean create) {
        GDSKey key = this;
        for (String level : levels(path)) {
            GDSKey next = key.keys.get(lower(level));
            if (next == null) {
                if (!create)
                    return null;
                next = new GDSKey(file, level);
                key.keys.put(lower(level), next);
            }
            key = next;
        }
        return key;
    }

    void put(String name, int type, byte[] data) {
        values.put(lower(name), new Value(name, type, data));
    }

    public IGDSKey getSubKey(String path) {
        synchronized (file) {
            return find(path, false);
        }
    }

    public IGDSKey createSubKey(String path, String defValue, int flags) {
        synchronized (file) {
            GDSKey key = find(path, false);
            if (key != null)
                return key;
            key = find(path, true);
            if (defValue != null && !defValue.isEmpty())
                key.put("", 1, defValue.getBytes());
            file.save();
            return key;
        }
    }

    public int setValue(String name, int type, byte[] data, int len) {
        if (type == 0 || data == null || len < 0 || len > data.length)
            return -1;
        synchronized (file) {
            put(name == null ? "" : name, type, Arrays.copyOf(data, len));
            return file.save();
        }
    }

    public enumValuesIGDSKey enumValues(int index) {
        synchronized (file) {
            List<Value> list = new ArrayList<>();
            for (Value v : values.values())
                if (!v.name().isEmpty())
                    list.add(v);
            if (values.containsKey(""))
                list.add(values.get(""));
            if (index < 0 || index >= list.size())
                return null;
            return new enumValuesIGDSKey(list.get(index).name(), list.get(index).type());
        }
    }

    public enumSubKeysIGDSKey enumSubKeys(int index) {
        synchronized (file) {
            if (index < 0 || index >= keys.size())
                return null;
            return new enumSubKeysIGDSKey(new ArrayList<>(keys.values()).get(index).name);
        }
    }

    public getValueIGDSKey getValue(String name) {
        synchronized (file) {
            Value v = values.get(lower(name == null ? "" : name));
            return v == null ? null : new getValueIGDSKey(v.type(), v.data().clone());
        }
    }

    public int deleteKey(String path) {
        synchronized (file) {
            List<String> levels = levels(path);
            if (levels.isEmpty())
                return -1;
            String last = levels.remove(levels.size() - 1);
            GDSKey parent = find(String.join("\\", levels), false);
            if (parent == null || parent.keys.remove(lower(last)) == null)
                return -1;
            return file.save();
        }
    }

    public int deleteValue(String name) {
        synchronized (file) {
            if (values.remove(lower(name == null ? "" : name)) == null)
                return -1;
            return file.save();
        }
    }
}
