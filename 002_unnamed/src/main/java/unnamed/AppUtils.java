package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * Helpers that R8 outlined from generated equals methods.
 */
public final class AppUtils {
    private AppUtils() {
    }

    public static boolean objectEquals(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
