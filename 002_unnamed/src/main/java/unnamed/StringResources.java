package unnamed;

/**
 * The app's strings outside composables, read through the application context that
 * AppContextHolder holds (other files call the same lookup SkyAdbUtils.getStringRes, AppStrings
 * or AppUtils.getStringRes).
 */
public final class StringResources {
    private StringResources() {
    }

    public static String getString(int resId) {
        return AppContextHolder.context().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return AppContextHolder.context().getString(resId, args);
    }
}
