// Stand-in for Minecraft's CompoundTag: only the members this mod calls; a plain ordered map.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    /** values: Byte, Short, Integer, Long, Float, Double, String, int[], long[] or Tag */
    private final Map<String, Object> values = new LinkedHashMap<>();

    static Object copyValue(Object v) {
        if (v instanceof Tag t) return t.m_6426_();
        if (v instanceof int[] a) return a.clone();
        if (v instanceof long[] a) return a.clone();
        return v;
    }

    @Override
    public byte m_7060_() {
        return 10;
    }

    /** copy */
    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        values.forEach((k, v) -> copy.values.put(k, copyValue(v)));
        return copy;
    }

    /** put(key, tag) */
    public Tag m_128365_(String key, Tag tag) {
        // Returns the tag just stored, whereas Minecraft's put returns the value previously held
        // under the key, or null.
        values.put(key, tag);
        return tag;
    }

    /** putByte */
    public void m_128344_(String key, byte value) {
        values.put(key, value);
    }

    /** putInt */
    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    /** putLong */
    public void m_128356_(String key, long value) {
        values.put(key, value);
    }

    /** putFloat */
    public void m_128350_(String key, float value) {
        values.put(key, value);
    }

    /** putDouble */
    public void m_128347_(String key, double value) {
        values.put(key, value);
    }

    /** putString */
    public void m_128359_(String key, String value) {
        values.put(key, value);
    }

    /** putBoolean (stored as a byte) */
    public void m_128379_(String key, boolean value) {
        values.put(key, (byte) (value ? 1 : 0));
    }

    /** putUUID (stored as 4 ints) */
    public void m_128362_(String key, UUID id) {
        long hi = id.getMostSignificantBits(), lo = id.getLeastSignificantBits();
        values.put(key, new int[] {(int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo});
    }

    /** hasUUID */
    public boolean m_128403_(String key) {
        return values.get(key) instanceof int[] a && a.length == 4;
    }

    /** getUUID */
    public UUID m_128342_(String key) {
        int[] a = m_128465_(key);
        return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
    }

    /** contains(key) */
    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    /** remove */
    public void m_128473_(String key) {
        values.remove(key);
    }

    private Number number(String key) {
        return values.get(key) instanceof Number n ? n : 0;
    }

    /** getByte */
    public byte m_128445_(String key) {
        return number(key).byteValue();
    }

    /** getInt */
    public int m_128451_(String key) {
        return number(key).intValue();
    }

    /** getLong */
    public long m_128454_(String key) {
        return number(key).longValue();
    }

    /** getFloat */
    public float m_128457_(String key) {
        return number(key).floatValue();
    }

    /** getDouble */
    public double m_128459_(String key) {
        return number(key).doubleValue();
    }

    /** getString: "" when absent */
    public String m_128461_(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    /** getBoolean */
    public boolean m_128471_(String key) {
        return m_128445_(key) != 0;
    }

    /** getIntArray */
    public int[] m_128465_(String key) {
        return values.get(key) instanceof int[] a ? a : new int[0];
    }

    /** getCompound: a new empty tag when absent */
    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** getList(key, elementType): an empty list when absent or of another element type */
    public ListTag m_128437_(String key, int elementType) {
        if (values.get(key) instanceof ListTag l && (l.isEmpty() || l.m_7264_() == elementType)) return l;
        return new ListTag();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CompoundTag c) || c.values.size() != values.size()) return false;
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object a = e.getValue(), b = c.values.get(e.getKey());
            if (a instanceof int[] x ? !(b instanceof int[] y && java.util.Arrays.equals(x, y))
                : a instanceof long[] x ? !(b instanceof long[] y && java.util.Arrays.equals(x, y))
                : !a.equals(b)) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Only the key names are hashed, so tags with equal keys but different values collide,
        // whereas Minecraft hashes the whole map.
        return values.keySet().hashCode();
    }

    @Override
    public String toString() {
        // Unlike Minecraft's SNBT text, numbers get no type suffix, arrays print as plain Java
        // lists, and strings are not escaped.
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Object> e : values.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            Object v = e.getValue();
            sb.append(e.getKey()).append(':');
            if (v instanceof String s) sb.append('"').append(s).append('"');
            else if (v instanceof int[] a) sb.append(java.util.Arrays.toString(a));
            else if (v instanceof long[] a) sb.append(java.util.Arrays.toString(a));
            else sb.append(v);
        }
        return sb.append('}').toString();
    }
}
