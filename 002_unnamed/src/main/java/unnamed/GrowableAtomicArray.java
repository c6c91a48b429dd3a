/*
 * Reference array that grows on demand: reads past the end give null, and a write past the end
 * copies everything into a larger array before swapping it in.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class GrowableAtomicArray {
    private volatile AtomicReferenceArray<Object> array;

    public GrowableAtomicArray(int size) {
        this.array = new AtomicReferenceArray<>(size);
    }


    public final int size() {
        return this.array.length();
    }

    public final Object get(int index) {
        AtomicReferenceArray<Object> array = this.array;
        if (index < array.length()) {
            return array.get(index);
        }
        return null;
    }

    public final void set(int index, ds0 value) {
        AtomicReferenceArray<Object> array = this.array;
        int length = array.length();
        if (index < length) {
            array.set(index, value);
            return;
        }
        // The new length is double the old one, or index + 1 if that is larger. Length 4 with
        // index 5 gives 8, and with index 10 gives 11.
        int i2 = length * 2;
        if (index + 1 >= i2) {
            i2 = index + 1;
        }
        AtomicReferenceArray<Object> atomicReferenceArray = new AtomicReferenceArray<>(i2);
        for (int i3 = 0; i3 < length; i3++) {
            atomicReferenceArray.set(i3, array.get(i3));
        }
        atomicReferenceArray.set(index, value);
        // The copy is filled before the volatile write, so a reader that sees the new array also
        // sees every copied element.
        this.array = atomicReferenceArray;
    }
}
