/*
 * Hands the window's current layout attributes to LayoutParamsUpdater.update whenever attributes
 * are applied.
 */
package unnamed;

import android.view.Window;

public class WindowAttributesApplier extends BaseWindowAttributesApplier {
    @Override
    public void applyAttributes(Window window) {
        LayoutParamsUpdater.update(window.getAttributes());
    }
}
