/*
 * Sets light status and navigation bar appearance on the window's insets controller: true passes
 * 8 for the status bar or 16 for the navigation bar, and false passes 0.
 */
package unnamed;

import android.view.Window;

public final class LegacyWindowInsetsController extends WindowInsetsControllerBase {
    public LegacyWindowInsetsController(Window window) {
        super(window);
    }

    @Override
    public final void setLightStatusBars(boolean isLight) {
        InsetsAppearanceCompat.setLightStatusAppearance(this.insetsController, isLight ? 8 : 0);
    }

    @Override
    public final void setLightNavigationBars(boolean isLight) {
        InsetsAppearanceCompat.setLightNavigationAppearance(this.insetsController, isLight ? 16 : 0);
    }
}
