/*
 * Reports magnifier support only for API level 28 and above.
 */
package unnamed;

import android.os.Build;

public abstract class MagnifierSupport {
    public static final NamedKey magnifierPositionInRoot = new NamedKey("MagnifierPositionInRoot");

    public static boolean supportsMagnifier() {
        return Build.VERSION.SDK_INT >= 28;
    }
}
