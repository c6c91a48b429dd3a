/*
 * Holds DEFAULT, a ContextElementKey built once at class load from a Norm1 codec.
 */
package unnamed;

public abstract class ByteSettings {
    public static final ContextElementKey DEFAULT;

    static {
        Norm1 codec = new Norm1((byte) 12);
        DEFAULT = new ContextElementKey(codec, (byte) 1);
    }
}
