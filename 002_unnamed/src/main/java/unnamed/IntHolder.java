/*
 * Mutable int counter exposed as a CounterSource, starting at zero.
 */
package unnamed;

public final class IntHolder implements CounterSource {
    public int count;
}
