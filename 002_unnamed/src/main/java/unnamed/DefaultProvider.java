/*
 * Modifier node that carries a Source; every instance reports the same shared key from getKey.
 */
package unnamed;

public final class DefaultProvider extends ModifierNode implements Keyed {

    public static final RectOrderComparator defaultKey;

    static {
        RectOrderComparator key;
        // Built once at class load, so getKey returns this one object for all instances.
        key = new RectOrderComparator((byte) 27);
        defaultKey = key;
    }

    public final Source source;

    public DefaultProvider(Source source) {
        this.source = source;
    }

    @Override
    public final Object getKey() {
        return defaultKey;
    }
}
