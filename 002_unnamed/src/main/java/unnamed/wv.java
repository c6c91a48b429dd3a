/*
 * R8 name of the runtime's composite key hash in SkyAdbUtils's screens (N).
 */
package unnamed;

import androidx.compose.runtime.Composer;

public final class wv {
    private wv() {
    }

    public static long N(Composer composer) {
        return composer.getCompositeKeyHashCode();
    }
}
