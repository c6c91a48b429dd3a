/*
 * Abstract ComponentBase subtype that adds only a zero default-flags constant.
 */
package unnamed;

public abstract class FlaggedComponent extends ComponentBase
{
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }
}
