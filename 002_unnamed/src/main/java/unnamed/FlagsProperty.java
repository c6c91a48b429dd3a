/*
 * Mutable property reference for a FlagsHolder's int flags field. get boxes it as an Integer, and
 * set accepts any Number and stores its intValue, so a Long argument keeps only its low 32 bits.
 */
package unnamed;

public final class FlagsProperty extends MutablePropertyBase {
    public static final FlagsProperty INSTANCE = new FlagsProperty(FlagsHolder.class, "flags", "getFlags$kotlin_metadata()I", 0);

    public FlagsProperty(Class cls, String str, String str2, int i) {
        super(cls, str, str2, i);
    }

    @Override
    public final Object get(Object obj) {
        return Integer.valueOf(((FlagsHolder) obj).flags);
    }

    @Override
    public final void set(Object obj, Object obj2) {
        ((FlagsHolder) obj).flags = ((Number) obj2).intValue();
    }
}
