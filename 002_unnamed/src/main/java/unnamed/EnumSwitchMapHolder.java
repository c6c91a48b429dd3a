/*
 * Maps ModeKind ordinals to switch case numbers: ordinal 0 gives 1, ordinal 1 gives 2, and any
 * further ordinal keeps 0.
 */
package unnamed;

public abstract class EnumSwitchMapHolder {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[ModeKind.values().length];
        try {
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
