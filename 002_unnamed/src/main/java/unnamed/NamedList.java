/*
 * Serializable named list of items with optional tags. The one-argument constructor uses
 * MessageStatus.EMPTY for items and leaves tags null. The mask constructor is the deserialization
 * path: items and name are required by the two low bits, and tags is taken only when bit 4 is set,
 * otherwise null.
 */
package unnamed;

import java.util.List;

@SerializableType
public final class NamedList implements NamedContent {
    public static final NamedListCompanion Companion = new NamedListCompanion();
    public static final LazyRef[] serializers;
    public final List items;
    public final String name;
    public final List tags;

    public NamedList(String str) {
        this.items = MessageStatus.EMPTY;
        this.name = str;
        this.tags = null;
    }

    static {
        SerializerFactory factory = new SerializerFactory((byte) 25);
        LazyMode mode = LazyMode.PUBLICATION;
        // Index 0 serves items and index 2 serves tags; name at index 1 has no entry.
        serializers = new LazyRef[]{LazyFactory.lazy(mode, factory), null, LazyFactory.lazy(mode, new SerializerFactory((byte) 26))};
    }

    // serialization constructor: the bit mask tells which fields were present
    public NamedList(int i, List list, String str, List list2) {
        // Example: mask 3 gives null tags, mask 7 takes tags from list2, and mask 6 fails because
        // items is missing.
        if (3 != (i & 3)) {
            SharedHelpers.throwMissingFields(i, 3, NamedListSerializer.INSTANCE.descriptor());
            throw null;
        }
        this.items = list;
        this.name = str;
        if ((i & 4) == 0) {
            this.tags = null;
        } else {
            this.tags = list2;
        }
    }
}
