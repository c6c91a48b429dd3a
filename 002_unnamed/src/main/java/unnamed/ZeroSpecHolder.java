/*
 * Holds one shared CacheEntry built with 0, reachable as ZERO.
 */
package unnamed;

public abstract class ZeroSpecHolder {
    public static final CacheEntry ZERO = new CacheEntry(0);
}
