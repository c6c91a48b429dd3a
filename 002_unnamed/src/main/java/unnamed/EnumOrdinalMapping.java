/*
 * Table from StateKind ordinals to switch case numbers, sized to the enum's constant count;
 * ordinals 1 and 2 map to cases 1 and 2, and every other ordinal stays 0.
 */
package unnamed;

public abstract class EnumOrdinalMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[StateKind.values().length];
        try {
            mapping[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[2] = 2;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
