/*
 * Adapts a menu model to a list view while hiding the one entry the model marks as expanded. The
 * constructor and notifyDataSetChanged both call findExpandedItem, which records that entry's
 * position in the list that onlyVisibleItems selects. getCount then reports one item fewer, and getItem shifts
 * positions at or past that slot by one so the entry is skipped. The onlyVisibleItems flag picks
 * whether positions come from the visible list or the non-action list. getView inflates a row or
 * reuses one, enables a group divider when the group id changes from the previous row, and binds
 * the entry.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;

import java.util.ArrayList;

public final class MenuPopupAdapter extends BaseAdapter {
    public final MenuModel menu;
    public boolean forceShowIcon;
    public final int itemLayout;
    /**
     * -1 means nothing is hidden; otherwise this is the expanded entry's index in the list that
     * onlyVisibleItems selects.
     */
    public int expandedIndex = -1;
    public final boolean onlyVisibleItems;
    public final LayoutInflater inflater;

    public MenuPopupAdapter(MenuModel menu, LayoutInflater inflater, boolean onlyVisibleItems, int itemLayout) {
        this.onlyVisibleItems = onlyVisibleItems;
        this.inflater = inflater;
        this.menu = menu;
        this.itemLayout = itemLayout;
        findExpandedItem();
    }

    public final void findExpandedItem() {
        MenuModel menuModel = this.menu;
        MenuEntry menuEntry = menuModel.expandedItem;
        if (menuEntry != null) {
            // visibleItems is read only after flagActionItems runs, the same order getItem and
            // getCount keep.
            menuModel.flagActionItems();
            ArrayList arrayList = this.onlyVisibleItems ? menuModel.visibleItems : menuModel.getNonActionItems();
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                // Matches by identity, so an equal but different entry object is not treated as
                // expanded.
                if (((MenuEntry) arrayList.get(i)) == menuEntry) {
                    this.expandedIndex = i;
                    return;
                }
            }
        }
        // Reached when the model has no expanded entry or the entry is not in the list, so no slot
        // is skipped.
        this.expandedIndex = -1;
    }

    @Override
    public final MenuEntry getItem(int i) {
        boolean z = this.onlyVisibleItems;
        MenuModel menuModel = this.menu;
        ArrayList visibleItems;
        if (z) {
            menuModel.flagActionItems();
            visibleItems = menuModel.visibleItems;
        } else {
            visibleItems = menuModel.getNonActionItems();
        }
        int i2 = this.expandedIndex;
        // Example: list [A, B, C, D] with expandedIndex 2; positions 0 and 1 give A and B,
        // position 2 becomes 3 and gives D, so C never appears and getCount returns 3.
        if (i2 >= 0 && i >= i2) {
            i++;
        }
        return (MenuEntry) visibleItems.get(i);
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        boolean z = this.onlyVisibleItems;
        MenuModel menuModel = this.menu;
        ArrayList visibleItems;
        if (z) {
            menuModel.flagActionItems();
            visibleItems = menuModel.visibleItems;
        } else {
            visibleItems = menuModel.getNonActionItems();
        }
        if (this.expandedIndex < 0) {
            return visibleItems.size();
        }
        return visibleItems.size() - 1;
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        // The id is just the adapter position, so ids shift whenever the hidden entry changes.
        return i;
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        boolean z = false;
        if (view == null) {
            view = this.inflater.inflate(this.itemLayout, viewGroup, false);
        }
        int i2 = getItem(i).groupId;
        int i3 = i - 1;
        // The first row compares with its own group id, so it never gets a divider.
        int i4 = i3 >= 0 ? getItem(i3).groupId : i2;
        ListMenuItemView listMenuItemView = (ListMenuItemView) view;
        if (this.menu.isGroupDividerEnabled() && i2 != i4) {
            z = true;
        }
        listMenuItemView.setGroupDividerEnabled(z);
        // The same view is cast to both ListMenuItemView and MenuEntryView, so itemLayout must
        // inflate a view that is both.
        MenuEntryView menuEntryView = (MenuEntryView) view;
        // Icons are only ever forced on here and never turned off, so a reused row keeps the
        // setting.
        if (this.forceShowIcon) {
            listMenuItemView.setForceShowIcon(true);
        }
        menuEntryView.initialize(getItem(i));
        return view;
    }

    @Override
    public final void notifyDataSetChanged() {
        // The hidden position is recomputed before observers are told, so the getCount they read
        // matches the new model.
        findExpandedItem();
        super.notifyDataSetChanged();
    }
}
