/*
 * Immutable keyboard option that holds only a keyboard type; equality, hashing and the text form
 * all depend on that single field.
 */
package unnamed;

public final class KeyboardConfig {
    public static final KeyboardConfig Default = new KeyboardConfig(0, 127);
    public final int keyboardType;

    public KeyboardConfig(int i, int i2) {
        // When the mask has the 4 bit set, the type is forced to 0; Default passes 127, and 127 &
        // 4 is 4, so Default's type is 0.
        if ((i2 & 4) != 0) {
            i = 0;
        }
        this.keyboardType = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KeyboardConfig)) {
            return false;
        }
        // Only keyboardType is compared, matching the single field that hashCode mixes in.
        return this.keyboardType == ((KeyboardConfig) obj).keyboardType;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode(-1) is -1, so the seed is -961 before the keyboard type is mixed in.
        int result = Integer.hashCode(-1) * 961;
        return CssWriter.combine(-1, CssWriter.combine(this.keyboardType, result, 31), 29791);
    }

    @Override
    public final String toString() {
        // Every option except keyboardType is printed as fixed text.
        return StringJoin.concat("KeyboardOptions(capitalization=Unspecified, autoCorrectEnabled=null, keyboardType=", KeyboardTypeNames.nameOf(this.keyboardType), ", imeAction=Unspecified, platformImeOptions=nullshowKeyboardOnFocus=null, hintLocales=null)");
    }
}
