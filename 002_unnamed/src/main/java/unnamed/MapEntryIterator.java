/*
 * Iterates a container's index-addressed entries and serves as the Map.Entry that each next()
 * returns. It is the same object every time, so an entry kept after advancing shows the new
 * position. next and last are indices into the container, and entryValid says whether next points
 * at an entry that was returned and not removed. The entry accessors log an unsupported use and
 * return null, false or 0 while entryValid is false. remove deletes at next and moves both indices
 * back by one so iteration continues correctly.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class MapEntryIterator implements Iterator, Map.Entry {
    public final Container container;
    public boolean entryValid;
    /**
     * Index of the final entry; starts at size - 1 and drops by one on each remove.
     */
    public int last;
    /**
     * Starts at -1 so the first next() lands on index 0.
     */
    public int next;

    public MapEntryIterator(Container container) {
        this.container = container;
        // For an empty container last is -1, so hasNext is false at once.
        this.last = container.size - 1;
        this.next = -1;
    }

    @Override // java.util.Map.Entry
    public final boolean equals(Object obj) {
        if (!this.entryValid) {
            Logger2.unsupported("This container does not support retaining Map.Entry objects");
            return false;
        }
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            if (CoreUtils.areEqual(entry.getKey(), this.container.keyAt(this.next)) && CoreUtils.areEqual(entry.getValue(), this.container.valueAt(this.next))) {
                return true;
            }
        }
        return false;
    }

    @Override // java.util.Map.Entry
    public final Object getKey() {
        if (this.entryValid) {
            return this.container.keyAt(this.next);
        }
        Logger2.unsupported("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override // java.util.Map.Entry
    public final Object getValue() {
        if (this.entryValid) {
            return this.container.valueAt(this.next);
        }
        Logger2.unsupported("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        // Example: size 3 gives last 2; next steps -1, 0, 1, 2 and hasNext turns false once next
        // equals 2.
        return this.next < this.last;
    }

    @Override // java.util.Map.Entry
    public final int hashCode() {
        if (this.entryValid) {
            Object keyAt = this.container.keyAt(this.next);
            int hashCode = keyAt != null ? keyAt.hashCode() : 0;
            Object valueAt = this.container.valueAt(this.next);
            // Key hash XOR value hash with null counted as 0, the same formula Map.Entry
            // specifies.
            return (valueAt != null ? valueAt.hashCode() : 0) ^ hashCode;
        }
        Logger2.unsupported("This container does not support retaining Map.Entry objects");
        return 0;
    }

    @Override // java.util.Iterator
    public final Object next() {
        if (!hasNext()) {
            // Past the end it reports and returns null instead of throwing NoSuchElementException.
            ErrorReporter.report();
            return null;
        }
        this.next++;
        // Re-enables entry access; only remove clears it again.
        this.entryValid = true;
        return this;
    }

    @Override // java.util.Iterator
    public final void remove() {
        if (!this.entryValid) {
            // Calling remove before the first next(), or twice without a next() between, throws.
            throw new IllegalStateException();
        }
        this.container.removeAt(this.next);
        // Both indices drop by one, so the next call to next() returns the same index again and
        // the end moves in to match the smaller size.
        this.next--;
        this.last--;
        this.entryValid = false;
    }

    @Override // java.util.Map.Entry
    public final Object setValue(Object obj) {
        if (this.entryValid) {
            return this.container.setValueAt(this.next, obj);
        }
        Logger2.unsupported("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override
    public final String toString() {
        return getKey() + "=" + getValue();
    }
}
