/*
 * Six shared ChunkSizes constants are built once when the class loads. ChunkSizes holds no fields,
 * so they differ only by identity. A Shake object is constructed and dropped before each one: with
 * 128 and 0 for the two small constants, and with 256 for the four large ones.
 */
package unnamed;

public final class ChunkSizes implements Sizable {

    public static final ChunkSizes small1;
    public static final ChunkSizes small2;
    public static final ChunkSizes large1;
    public static final ChunkSizes large2;
    public static final ChunkSizes large3;
    public static final ChunkSizes large4;

    static {
        // Each digest is created and discarded before its constant
        new Shake(128, 0);
        small1 = new ChunkSizes();
        new Shake(128, 0);
        small2 = new ChunkSizes();
        new Shake(256);
        large1 = new ChunkSizes();
        new Shake(256);
        large2 = new ChunkSizes();
        new Shake(256);
        large3 = new ChunkSizes();
        new Shake(256);
        large4 = new ChunkSizes();
    }
}
