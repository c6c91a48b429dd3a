/*
 * Holds a shared zero-length int array, created once in the static initializer.
 */
package unnamed;

public abstract class IntArrays {
    public static final int[] EMPTY_INTS;

    static {
        new cz3(0);
        EMPTY_INTS = new int[0];
    }
}
