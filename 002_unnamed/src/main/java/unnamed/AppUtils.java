package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * Helpers that R8 outlined from generated equals methods, and the app's string lookup under the
 * name some files call it by.
 */
public final class AppUtils {
    private AppUtils() {
    }

    public static boolean objectEquals(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static String getStringRes(int resId) {
        return StringResources.getString(resId);
    }

    public static String getStringFormatted(int resId, Object... args) {
        return StringResources.getString(resId, args);
    }
}
