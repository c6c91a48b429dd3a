/*
 * Value wrapping a non-null byte array. Equality compares contents with Arrays.equals, and the
 * hash is also taken from the contents, so two arrays with the same bytes act as equal values. The
 * string form encodes the bytes. writeTo emits them as a bytes field under the field number it
 * passes, and sizeOf sizes that field from the array's length.
 */
package unnamed;

import java.util.Arrays;

public final class ByteArrayValue extends Value implements ValueContract {
    public final byte[] contents;

    static {
        new ValueTypeInfo(ByteArrayValue.class, (byte) 2);
    }

    /**
     * The array is stored as given, so later writes to the caller's array change this value.
     */
    public ByteArrayValue(byte[] bArr) {
        if (bArr == null) {
            Logger2.reject("'contents' cannot be null");
            throw null;
        }
        this.contents = bArr;
    }

    @Override // unnamed.Value
    public final String asString() {
        return Encoding.encode(this.contents);
    }

    @Override
    public final int hashCode() {
        return Interpolators.hashArray(this.contents);
    }

    @Override // unnamed.Value
    public final boolean equalsTo(Value value) {
        if (!(value instanceof ByteArrayValue)) {
            return false;
        }
        ByteArrayValue other = (ByteArrayValue) value;
        return Arrays.equals(this.contents, other.contents);
    }

    @Override // unnamed.Value
    public final void writeTo(ContextHolder x, boolean z) {
        x.writeBytesField(25, z, this.contents);
    }

    @Override // unnamed.Value
    public final boolean isEmpty() {
        // Always false, even for a zero-length array.
        return false;
    }

    @Override // unnamed.Value
    public final int sizeOf(boolean z) {
        return ContextHolder.sizeOfTaggedVarint(this.contents.length, z) + this.contents.length;
    }
}
