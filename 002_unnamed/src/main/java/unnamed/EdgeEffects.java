/*
 * Passes both floats straight to the edge effect's two-argument onPull.
 */
package unnamed;

import android.widget.EdgeEffect;

public abstract class EdgeEffects {
    public static void pull(EdgeEffect edgeEffect, float f, float f2) {
            edgeEffect.onPull(f, f2);
    }
}
