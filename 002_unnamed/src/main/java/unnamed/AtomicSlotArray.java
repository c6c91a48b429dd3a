/*
 * Keeps a growable array of references in an AtomicReferenceArray held in a volatile field; get
 * past the end returns null and set past the end copies into a larger array.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class AtomicSlotArray {
    private volatile AtomicReferenceArray array;

    public AtomicSlotArray(int capacity) {
        this.array = new AtomicReferenceArray(capacity);
    }

    public final int size() {
        return ((AtomicReferenceArray) this.array).length();
    }

    public final Object get(int index) {
        AtomicReferenceArray current = (AtomicReferenceArray) this.array;
        if (index < current.length()) {
            return current.get(index);
        }
        return null;
    }

    public final void set(int index, d80 value) {
        AtomicReferenceArray current = (AtomicReferenceArray) this.array;
        int length = current.length();
        if (index >= length) {
            int required = index + 1;
            int doubled = length * 2;
            // The new length is the larger of index + 1 and twice the old length: length 4 with
            // index 5 gives 8, with index 9 gives 10, and length 0 gives index + 1.
            AtomicReferenceArray grown = new AtomicReferenceArray(required < doubled ? doubled : required);
            for (int slot = 0; slot < length; slot++) {
                grown.set(slot, current.get(slot));
            }
            grown.set(index, value);
            this.array = grown;
            return;
        }
        current.set(index, value);
    }
}
