/*
 * Makes the window draw behind transparent status and navigation bars. It then picks an insets
 * controller for the device SDK level and sets the light bar appearance.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Draws edge to edge with transparent system bars.
 */
public final class SystemBarStyler extends SystemBarStyleBase {
    @Override
    public void applySystemBarStyle(BarStyle detectedLightScheme, BarStyle detectedDarkScheme, Window window, View view, boolean statusBarContrastEnforced, boolean navigationBarContrastEnforced) {
        // These calls throw NullPointerException for any null argument before the window is
        // changed.
        detectedLightScheme.getClass();
        detectedDarkScheme.getClass();
        window.getClass();
        view.getClass();
        // Turning off system-window fitting lets content lay out beneath the now transparent bars.
        WindowDecorCompat.setFitsSystemWindows(window, false);
        window.setStatusBarColor(0);
        window.setNavigationBarColor(0);
        // Picks the newest controller the SDK level allows: 35, 30 or 26, else the base one. Light
        // appearance is the opposite of statusBarContrastEnforced.
        int sdk = Build.VERSION.SDK_INT;
        (sdk >= 35 ? new InsetsControllerApi35(window) : sdk >= 30 ? new InsetsControllerApi30(window) : sdk >= 26 ? new InsetsControllerApi26(window) : new InsetsControllerBase(window)).setLightAppearance(!statusBarContrastEnforced);
    }
}
