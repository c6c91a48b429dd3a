package unnamed;

import kotlin.NoWhenBranchMatchedException;

/**
 * The failure of a `when` over an enum that met none of its constants.
 */
public final class Unreachable {
    private Unreachable() {
    }

    public static void fail() {
        throw new NoWhenBranchMatchedException();
    }
}
