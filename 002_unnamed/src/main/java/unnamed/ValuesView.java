/*
 * Presents a k72 map's values as a collection: contains and clear act on the map, add always
 * throws, and the size comes from the map's U field.
 */
package unnamed;

import java.util.Iterator;

public final class ValuesView extends n1 implements ad1 {
    public final k72 map;

    public ValuesView(k72 map) {
        this.map = map;
    }

    @Override
    public final boolean add(Object value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final boolean contains(Object value) {
        return this.map.containsValue(value);
    }

    @Override
    public final Iterator iterator() {
        // Each call builds eight fresh ib3 segments and hands them, with the map, to a new n72
        // iterator.
        hb3[] segments = new hb3[8];
        for (int i = 0; i < 8; i++) {
            segments[i] = new ib3(2);
        }
        k72 hashMap = this.map;
        return new n72(hashMap, segments);
    }

    @Override
    public final int a() {
        return this.map.U;
    }
}
