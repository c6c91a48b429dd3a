/*
 * Map entry handed out by an entry iterator. It copies key and value from the iterator's current
 * entry, and on setValue it writes through to the backing SnapshotMap after checking for
 * concurrent changes.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Map;

public final class IteratorEntry implements Map.Entry, MutableEntryMarker {
    public final Object key;
    public Object value;
    public final EntryIterator owner;

    public IteratorEntry(EntryIterator iterator) {
        this.owner = iterator;
        Map.Entry entry = (Map.Entry) iterator.current;
        entry.getClass();
        this.key = entry.getKey();
        Map.Entry entry2 = (Map.Entry) (iterator.current);
        entry2.getClass();
        this.value = entry2.getValue();
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final Object setValue(Object obj) {
        BaseMapIterator baseIterator = this.owner;
        SnapshotMap map = (SnapshotMap) baseIterator.map;
        // A modCount other than the iterator's expected count throws before anything is written.
        if (map.currentRecord().modCount != baseIterator.expectedModCount) {
            throw new ConcurrentModificationException();
        }
        // The returned old value is this entry's cached value, not a fresh read from the map.
        Object obj2 = this.value;
        map.put(this.key, obj);
        this.value = obj;
        return obj2;
    }
}
