/*
 * Wraps one key string in a value type whose equality, hash and text come from that string alone.
 */
package unnamed;

public final class OpaqueKey {
    public final String key;

    public OpaqueKey(String key) {
        this.key = key;
    }

    @Override
    public final boolean equals(Object obj) {
        // Returns true for the same instance. Otherwise another OpaqueKey counts as equal only
        // when its key string is equal.
        if (this != obj) {
            return (obj instanceof OpaqueKey) && ((OpaqueKey) obj).key.equals(this.key);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }

    @Override
    public final String toString() {
        return StringFormat.format("OpaqueKey(key=", this.key, ")");
    }
}
