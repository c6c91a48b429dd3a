/*
 * Applies a sequence's transform to each element only as it is fetched. The constructor used fixes
 * mode and stores both the owning sequence and its source iterator. next reads the function from
 * the owner on every call, and hasNext simply asks the source.
 */
package unnamed;

import java.util.Iterator;

/** Iterator applying a transform to each element; mode 0 wraps a MappedSequence, other modes a TransformingSequence. */
public final class TransformingIterator implements Iterator, IteratorMarker {
    public final byte mode;
    public final Object owner;
    public final Iterator iterator;

    public TransformingIterator(MappedSequence sequence) {
        mode = 0;
        this.owner = sequence;
        this.iterator = sequence.source.iterator();
    }

    @Override
    public final boolean hasNext() {
        switch (mode) {
            case 0:
                return iterator.hasNext();
            default:
                return iterator.hasNext();
        }
    }

    @Override
    public final Object next() {
        byte b = mode;
        Iterator it = iterator;
        Object obj = owner;
        switch (b) {
            case 0:
                return ((MappedSequence) obj).transform.invoke(it.next());
            default:
                return ((TransformingSequence) obj).transformer.invoke(it.next());
        }
    }

    @Override
    public final void remove() {
        // Mode 0 passes removal on to the source iterator. Mode 1 treats its sequence as read-only
        // and always throws.
        switch (mode) {
            case 0:
                iterator.remove();
                return;
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    public TransformingIterator(TransformingSequence sequence) {
        mode = 1;
        this.owner = sequence;
        this.iterator = sequence.sequence.iterator();
    }
}
