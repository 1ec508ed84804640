/*
 * Stand-in for the application server's com.netscape.server.servlet.extension.OrderedHash (not
 * available from any registry): a String-keyed table that keeps its keys in insertion order.
 * Putting an existing key replaces the value in place; getOrder() is the live key order.
 */
package com.netscape.server.servlet.extension;

import java.util.HashMap;

public class OrderedHash {
    private final NASVector order = new NASVector();
    private final HashMap<String, Object> values = new HashMap<>();

    public int size() {
        return order.size();
    }

    public Object get(String key) {
        return values.get(key);
    }

    public Object put(String key, Object value) {
        if (!values.containsKey(key))
            order.addElement(key);
        return values.put(key, value);
    }

    public Object remove(String key) {
        if (!values.containsKey(key))
            return null;
        order.removeElement(key);
        return values.remove(key);
    }

    /** Whether the key is present (keys, not values). */
    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public String getKeyAt(int index) {
        return (String) order.elementAt(index);
    }

    public Object getElementAt(int index) {
        return values.get(getKeyAt(index));
    }

    /** Gives the entry under oldKey the name newKey at the same position; an entry already named newKey is dropped. */
    public void rename(String oldKey, String newKey) {
        if (!values.containsKey(oldKey) || oldKey.equals(newKey))
            return;
        remove(newKey);
        order.setElementAt(newKey, order.indexOf(oldKey));
        values.put(newKey, values.remove(oldKey));
    }

    /** The key order itself: reordering its keys reorders the entries. */
    public NASVector getOrder() {
        return order;
    }

    public String[] keysArray() {
        return order.toArray(new String[0]);
    }

    public Object[] elementsArray() {
        Object[] all = new Object[order.size()];
        for (int i = 0; i < all.length; i++)
            all[i] = getElementAt(i);
        return all;
    }

    public String getStr(String key) {
        return getStr(key, null);
    }

    public String getStr(String key, String dflt) {
        Object v = values.get(key);
        return v == null ? dflt : v.toString();
    }

    public boolean getBool(String key) {
        Object v = values.get(key);
        return v instanceof Boolean ? (Boolean) v : v != null && Boolean.parseBoolean(v.toString());
    }

    /** The number under the key, 0 when absent. */
    public int getInt(String key) {
        Object v = values.get(key);
        if (v instanceof Number)
            return ((Number) v).intValue();
        return v == null ? 0 : Integer.parseInt(v.toString().trim());
    }

    /** The list under the key, null when absent or not a list. */
    public NASVector getVector(String key) {
        Object v = values.get(key);
        return v instanceof NASVector ? (NASVector) v : null;
    }
}
