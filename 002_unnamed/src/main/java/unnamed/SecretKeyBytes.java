/*
 * Wraps secret key bytes whose length must equal the secretKeyLength of the given key parameters;
 * a mismatch raises an illegal-argument error before anything is stored.
 */
package unnamed;

public final class SecretKeyBytes extends KeyBase {
    public final byte[] bytes;

    public SecretKeyBytes(KeyParameters type, byte[] bytes) {
        super(type);
        int length = bytes.length;
        int expectedLength = type.secretKeyLength;
        if (length != expectedLength) {
            Logger2.throwIllegalArgument("'sk' has invalid length");
            throw null;
        }
        this.bytes = Interpolators.copyOf(bytes);
    }
}
