/*
 * Receives menu item clicks and menu updates, each for a MenuHolder.
 */
package unnamed;

import android.view.MenuItem;

public interface MenuActionListener {
    void onMenuItemClick(MenuHolder menuHolder, MenuItem menuItem);
    void onMenuItemUpdate(MenuHolder menuHolder, MenuUpdate menuUpdate);
}
