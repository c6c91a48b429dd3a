/*
 * Presents a map as a java.util.Set whose behaviour depends on a kind fixed at construction. For
 * kind 1, add, remove, contains and clear are turned into key lookups, puts and removals on the
 * MutableMapView, so edits through the set change the map. For kind 0, iteration and size come
 * from the BackingMap, and everything else is left to AbstractSet. The backing map is cast to the
 * type the kind expects on each call, so a mismatched pair throws ClassCastException.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Set view over a map: kind 0 iterates a BackingMap, kind 1 exposes the entries of a MutableMapView.
 */
public class MappedSetView extends AbstractSet {
    /**
     * Only 0 and 1 are given meaning. iterator treats every value other than 0 like 1, while the
     * other methods treat every value other than 1 like 0.
     */
    public final int kind;
    public final Map backing;

    public MappedSetView(Map map, int i) {
        this.kind = i;
        this.backing = map;
    }

    @Override
    public boolean add(Object obj) {
        switch (this.kind) {
            case 1:
                Map.Entry entry = (Map.Entry) obj;
                boolean changed = false;
                if (!contains(entry)) {
                    MutableMapView mutableMapView = (MutableMapView) this.backing;
                    Comparable comparable = (Comparable) entry.getKey();
                    Object value = entry.getValue();
                    mutableMapView.put(comparable, value);
                    changed = true;
                }
                return changed;
            default:
                return super.add(obj);
        }
    }

    @Override
    public void clear() {
        switch (this.kind) {
            case 1:
                MutableMapView mutableMapView = (MutableMapView) this.backing;
                mutableMapView.clear();
                return;
            default:
                super.clear();
                return;
        }
    }

    @Override
    public boolean contains(Object obj) {
        switch (this.kind) {
            case 1:
                Map.Entry entry = (Map.Entry) obj;
                MutableMapView mutableMapView = (MutableMapView) this.backing;
                Object obj2 = mutableMapView.get(entry.getKey());
                Object value = entry.getValue();
                // Compares the stored value with the entry's value in a null-tolerant way, so
                // identity or equals both count as a match.
                return obj2 == value || (obj2 != null && obj2.equals(value));
            default:
                return super.contains(obj);
        }
    }

    @Override
    public Iterator iterator() {
        switch (this.kind) {
            case 0:
                return new BackingMapIterator((BackingMap) this.backing);
            default:
                return new MapEntryIterator((MutableMapView) this.backing);
        }
    }

    @Override
    public boolean remove(Object obj) {
        switch (this.kind) {
            case 1:
                Map.Entry entry = (Map.Entry) obj;
                boolean changed = false;
                // Removes by key only when the whole pair matches, so an entry with the right key
                // but a different value leaves the map unchanged and returns false.
                if (contains(entry)) {
                    MutableMapView mutableMapView = (MutableMapView) this.backing;
                    Object key = entry.getKey();
                    mutableMapView.remove(key);
                    changed = true;
                }
                return changed;
            default:
                return super.remove(obj);
        }
    }

    @Override 
    public final int size() {
        switch (this.kind) {
            // Kind 0 reads the BackingMap's size field directly instead of counting through the
            // iterator.
            case 0:
                BackingMap backingMap = (BackingMap) this.backing;
                int iSize = backingMap.size;
                return iSize;
            default:
                MutableMapView mutableMapView = (MutableMapView) this.backing;
                int mapSize = mutableMapView.size();
                return mapSize;
        }
    }
}
