/*
 * Holds NONE, a shared integer constant fixed at zero.
 */
package unnamed;

public abstract class IndexDefaults extends DefaultsBase {
    public static final int NONE;

    static {
        NONE = 0;
    }
}
