/*
 * LinkedHashMap that can be frozen: clear, put, putAll and remove first call ensureMutable, which
 * throws UnsupportedOperationException once mutable is false. EMPTY is a shared frozen instance,
 * mutableCopy gives an editable copy, put and putAll reject null keys and values, equals compares
 * byte array values by content and hashCode hashes byte array keys and values by content.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ToggleableMap extends LinkedHashMap {
    public static final ToggleableMap EMPTY;
    public boolean mutable;

    static {
        ToggleableMap toggleableMap = new ToggleableMap();
        EMPTY = toggleableMap;
        toggleableMap.mutable = false;
    }

    public ToggleableMap() {
        this.mutable = true;
    }

    public final void ensureMutable() {
        if (!this.mutable) {
            throw new UnsupportedOperationException();
        }
    }

    public final ToggleableMap mutableCopy() {
        if (isEmpty()) {
            return new ToggleableMap();
        }
        // The Map constructor leaves mutable at its default false, so the copy is made editable
        // here; an empty source gets a fresh map instead.
        ToggleableMap toggleableMap = new ToggleableMap(this);
        toggleableMap.mutable = true;
        return toggleableMap;
    }

    @Override
    public final void clear() {
        ensureMutable();
        super.clear();
    }

    @Override
    public final Set entrySet() {
        // An empty map returns the shared empty set, so equals and hashCode iterate nothing and
        // give true for an equal-size map and 0.
        if (isEmpty()) {
            return Collections.EMPTY_SET;
        }
        return super.entrySet();
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Map)) {
            return false;
        }
        Map map = (Map) obj;
        if (this == map) {
            return true;
        }
        if (size() != map.size()) {
            return false;
        }
        for (Map.Entry entry : (Set<Map.Entry>) entrySet()) {
            if (!map.containsKey(entry.getKey())) {
                return false;
            }
            Object value = entry.getValue();
            Object obj2 = map.get(entry.getKey());
            boolean same;
            // Byte arrays are compared by content, so two maps holding distinct arrays with equal
            // bytes under one key are equal.
            if (value instanceof byte[] && obj2 instanceof byte[]) {
                same = Arrays.equals((byte[]) value, (byte[]) obj2);
            } else {
                same = value.equals(obj2);
            }
            if (!same) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int stringHash;
        Iterator it = entrySet().iterator();
        int i = 0;
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Object key = entry.getKey();
            Object value = entry.getValue();
            int i2 = 1;
            if (key instanceof byte[]) {
                byte[] bArr = (byte[]) key;
                // Byte arrays hash as the length, then times 31 plus each byte: {1, 2} goes 2, 63,
                // 1955; a result of 0, as for an empty array, becomes 1.
                stringHash = bArr.length;
                Charset charset = StringCharsets.DEFAULT;
                for (byte b : bArr) {
                    stringHash = (stringHash * 31) + b;
                }
                if (stringHash == 0) {
                    stringHash = 1;
                }
            } else {
                stringHash = key.hashCode();
            }
            if (value instanceof byte[]) {
                byte[] bArr2 = (byte[]) value;
                int length = bArr2.length;
                Charset charset2 = StringCharsets.DEFAULT;
                for (byte b2 : bArr2) {
                    length = (length * 31) + b2;
                }
                if (length != 0) {
                    i2 = length;
                }
            } else {
                i2 = value.hashCode();
            }
            // Each entry adds key hash XOR value hash, so the total does not depend on insertion
            // order.
            i += stringHash ^ i2;
        }
        return i;
    }

    @Override
    public final Object put(Object obj, Object obj2) {
        ensureMutable();
        Charset charset = StringCharsets.DEFAULT;
        // getClass throws NullPointerException on a null key or value before anything is stored.
        obj.getClass();
        obj2.getClass();
        return super.put(obj, obj2);
    }

    @Override
    public final void putAll(Map map) {
        ensureMutable();
        // Every key and value is null-checked before super.putAll, so one null leaves the map
        // unchanged.
        for (Object obj : map.keySet()) {
            Charset charset = StringCharsets.DEFAULT;
            obj.getClass();
            map.get(obj).getClass();
        }
        super.putAll(map);
    }

    @Override
    public final Object remove(Object obj) {
        ensureMutable();
        return super.remove(obj);
    }

    public ToggleableMap(Map map) {
        super(map);
    }
}
