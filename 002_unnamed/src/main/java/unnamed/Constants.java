/*
 * Singleton holding the constant default value, Preset.DEFAULT.
 */
package unnamed;

public final class Constants {
    public static final Constants INSTANCE;
    public static final Preset defaultValue;

    static {
        Constants constants = new Constants();
        INSTANCE = constants;
        defaultValue = Preset.DEFAULT;
    }
}
