/*
 * Base for list-backed menu popups. It measures the widest adapter row to size the popup and sends
 * row clicks back to the menu that owns the adapter. Expand, collapse and menu init do nothing
 * here, and subclasses supply the anchor, gravity, offsets, icon and title display and the dismiss
 * listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

public abstract class MenuPopup implements ShowableListPopup, MenuPresenterContract, AdapterView.OnItemClickListener
{
    public Rect bounds;

    /**
     * Returns the widest measured row, capped at maxAllowedWidth; unspecified specs let each row
     * report its natural size. For example, rows of 120 and 300 with a cap of 250 return 250 at
     * the second row without measuring any further. An empty adapter returns 0.
     */
    public static int measureMaxItemWidth(ListAdapter adapter, Context context, int maxAllowedWidth)
    {
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int itemCount = adapter.getCount();

        int maxMeasuredWidth = 0;
        int lastViewType = 0;
        View cachedView = null;
        FrameLayout container = null;

        for (int i = 0; i < itemCount; i++) {
            final int viewType = adapter.getItemViewType(i);

            // A reused view is handed back to getView only for the same view type, so the cache is
            // dropped whenever the type changes.
            if (viewType != lastViewType) {
                lastViewType = viewType;
                cachedView = null;
            }

            // One parent container is created at the first row and reused for every later row.
            if (container == null) {
                container = new FrameLayout(context);
            }

            cachedView = adapter.getView(i, cachedView, container);
            cachedView.measure(widthSpec, heightSpec);

            final int itemWidth = cachedView.getMeasuredWidth();

            if (itemWidth >= maxAllowedWidth) {
                return maxAllowedWidth;
            }

            if (itemWidth > maxMeasuredWidth) {
                maxMeasuredWidth = itemWidth;
            }
        }

        return maxMeasuredWidth;
    }

    @Override
    public final boolean collapseItem(MenuItemModel item) {
        return false;
    }

    @Override
    public final boolean expandItem(MenuItemModel item) {
        return false;
    }

    @Override
    public final void initForMenu(Context context, MenuModel menu) {}

    public void addMenu(MenuModel menu) {}

    @Override
    public final void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
    {
        final ListAdapter adapter = (ListAdapter) parent.getAdapter();
        MenuPopupAdapter menuAdapter;

        // The list may wrap the menu adapter in a header adapter, so the wrapped MenuPopupAdapter
        // is taken out to reach its menu.
        if (adapter instanceof HeaderViewListAdapter) {
            final HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) adapter;
            menuAdapter = (MenuPopupAdapter) headerAdapter.getWrappedAdapter();
        } else {
            menuAdapter = (MenuPopupAdapter) adapter;
        }

        // The item is read from the outer adapter, whose positions line up with the clicked
        // position.
        final MenuItem item = (MenuItem) adapter.getItem(position);
        final int flags = (this instanceof CascadingPopup) ? 4 : 0;

        menuAdapter.menu.performItemAction(item, this, flags);
    }

    public abstract void setAnchorView(View anchorView);

    public abstract void setForceShowIcon(boolean showIcon);

    public abstract void setGravity(int gravity);

    public abstract void setHorizontalOffset(int horizontalOffset);

    public abstract void setVerticalOffset(int verticalOffset);

    public abstract void setShowTitle(boolean showTitle);

    public abstract void setOnDismissListener(PopupWindow.OnDismissListener dismissListener);
}
