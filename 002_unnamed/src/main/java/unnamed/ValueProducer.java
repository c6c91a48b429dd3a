/*
 * Creates a new SizedBuffer of a fixed size on each produce call. Two producers are equal and hash
 * alike when their sizes match.
 */
package unnamed;

public final class ValueProducer extends ValueBase {
    public final int size;

    public ValueProducer(int size) {
        this.size = size;
    }

    @Override
    public Object produce() {
        return new SizedBuffer(size);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ValueProducer)) return false;
        ValueProducer otherProducer = (ValueProducer) other;
        return size == otherProducer.size;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(size);
    }
}
