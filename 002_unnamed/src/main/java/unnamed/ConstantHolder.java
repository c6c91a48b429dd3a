/*
 * Defines NONE as zero, and class initialization also constructs a Wrapper with zero.
 */
package unnamed;

public abstract class ConstantHolder {
    public static final int NONE;

    static {
        NONE = 0;
        new Wrapper(0);
    }
}
