/*
 * Callbacks for menu item clicks and for ending the action mode.
 */
package unnamed;

import android.view.MenuItem;

public interface ActionModeCallback {
    boolean onActionItemClicked(tr3 menu, MenuItem menuItem);

    void onDestroyActionMode(tr3 menu);
}
