/*
 * Contract for objects that can be converted to an InstantValue.
 */
package unnamed;

public interface InstantProvider {
    public abstract InstantValue toInstant();
}
