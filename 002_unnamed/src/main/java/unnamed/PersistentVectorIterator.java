/*
 * Walks a trie of 32-slot arrays. path holds the node at each level, from the root in path[0] down
 * to the leaf, and only the levels that change are refreshed when next or previous crosses a leaf
 * boundary.
 */
package unnamed;

public final class PersistentVectorIterator extends BaseIterator {
    public int rootHeight;
    public Object[] path;
    public boolean atEnd;

    public PersistentVectorIterator(int rootSize, int size, int rootHeight, Object[] root) {
        super(rootSize, size);
        // At the end there is no element at the starting position, so the path is built for the
        // last element and previous can read it directly.
        atEnd = rootSize == size;
        this.rootHeight = rootHeight;
        path = new Object[rootHeight];
        path[0] = root;
        fillPath(atEnd ? rootSize - 1 : rootSize, 1);
    }

    public final Object currentElement() {
        // The low five bits of index select the slot within the leaf.
        int i = this.index & 31;
        return ((Object[]) this.path[this.rootHeight - 1])[i];
    }

    public final void fillPath(int i, int i2) {
        // Level i2 is chosen from its parent using the bits of i at shift (rootHeight - i2) * 5,
        // so the leaf uses shift 5.
        for (int shift = (this.rootHeight - i2) * 5; i2 < this.rootHeight; shift -= 5) {
            Object[] objArr = this.path;
            objArr[i2] = ((Object[]) objArr[i2 - 1])[BitOps.extract(i, shift)];
            i2++;
        }
    }

    public final void seekLeaf(int i) {
        int extract;
        int i2 = 0;
        while (true) {
            // Counts how many low 5-bit groups of index equal i: 0 after a carry in next, or 31
            // after a borrow in previous. Only the levels above those groups are still valid.
            extract = BitOps.extract(this.index, i2);
            if (extract != i) {
                break;
            } else {
                i2 += 5;
            }
        }
        if (i2 > 0) {
            fillPath(this.index, ((this.rootHeight - 1) - (i2 / 5)) + 1);
        }
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            Unreachable.fail();
            return null;
        }
        Object currentElement = currentElement();
        int i = this.index + 1;
        this.index = i;
        // Reaching size skips the seek, so path still holds the last leaf for a later previous.
        if (i == this.size) {
            this.atEnd = true;
            return currentElement;
        }
        seekLeaf(0);
        return currentElement;
    }

    @Override
    public final Object previous() {
        if (!hasPrevious()) {
            Unreachable.fail();
            return null;
        }
        this.index--;
        if (this.atEnd) {
            this.atEnd = false;
            return currentElement();
        }
        seekLeaf(31);
        return currentElement();
    }
}
