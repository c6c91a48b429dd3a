/*
 * Sets a StaticLayout builder's use-bounds-for-width option to false.
 */
package unnamed;

import android.text.StaticLayout;

public abstract class StaticLayoutCompat {

    public static void applyNoBoundsForWidth(StaticLayout.Builder builder) {
        builder.setUseBoundsForWidth(false);
    }
}
