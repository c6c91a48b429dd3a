/*
 * R8 name of Constraints helpers in SkyAdbUtils's AI settings (a Constraints is the packed long
 * that Java sees): Constraints(...) with the defaults mask (b), and constrain of a packed size,
 * width in the high 32 bits (d).
 */
package unnamed;

import androidx.compose.ui.unit.Constraints;
import androidx.compose.ui.unit.ConstraintsKt;

public final class zn0 {
    private zn0() {
    }

    public static long b(int minWidth, int maxWidth, int minHeight, int maxHeight, int mask) {
        return ConstraintsKt.Constraints((mask & 1) != 0 ? 0 : minWidth, (mask & 2) != 0 ? Constraints.Infinity : maxWidth,
                (mask & 4) != 0 ? 0 : minHeight, (mask & 8) != 0 ? Constraints.Infinity : maxHeight);
    }

    public static long d(long constraints, long size) {
        int width = Math.min(Math.max((int) (size >> 32), yn0.j(constraints)), yn0.h(constraints));
        int height = Math.min(Math.max((int) size, yn0.l(constraints)), yn0.g(constraints));
        return (long) width << 32 | height & 0xffffffffL;
    }
}
