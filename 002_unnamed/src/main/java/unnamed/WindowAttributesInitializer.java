/*
 * Rejects a null window with NullPointerException, then passes the window's current layout
 * attributes to WindowAttributesLogger.log.
 */
package unnamed;

import android.view.Window;

import java.util.Objects;

public class WindowAttributesInitializer extends WindowConfigurator {

    @Override
    public void applyWindowAttributes(Window window) {
        Objects.requireNonNull(window);
        WindowAttributesLogger.log(window.getAttributes());
    }
}
