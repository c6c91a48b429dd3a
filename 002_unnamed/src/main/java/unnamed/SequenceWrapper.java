/*
 * Wraps a value with a kind byte that decides how it is iterated. Kind 0 treats it as an object
 * array, 1 as an Iterable, 2 goes through ValueIterator, 3 walks it character by character, and
 * any other kind uses SequenceIterator over this wrapper. A value that does not match its kind
 * fails with ClassCastException in iterator().
 */
package unnamed;

import java.util.Iterator;

public final class SequenceWrapper implements ByteArrayRequest {
    public final byte kind;
    public final Object value;

    public SequenceWrapper(Object value, byte kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                return new ObjectArrayIterator((Object[]) value);
            case 1:
                return ((Iterable) value).iterator();
            case 2:
                return new ValueIterator(value, (byte) 0);
            case 3:
                return new CharSequenceIterator((CharSequence) value);
            default:
                return new SequenceIterator(this);
        }
    }
}
