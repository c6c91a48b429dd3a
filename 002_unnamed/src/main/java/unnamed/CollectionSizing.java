package unnamed;

import kotlin.collections.MapsKt;

/**
 * Collection sizing as kotlin.collections computes it.
 */
public final class CollectionSizing {
    private CollectionSizing() {
    }

    /** The initial capacity of a hash map that is to hold expectedSize entries. */
    public static int mapCapacity(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }
}
