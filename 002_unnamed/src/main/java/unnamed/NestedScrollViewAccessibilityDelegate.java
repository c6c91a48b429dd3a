/*
 * Makes a NestedScrollView look like a plain ScrollView to accessibility services. It reports
 * scroll position and range in events, offers scroll actions only in the directions that still
 * have room, and carries out those actions by moving one visible page at a time. Actions the
 * parent helper handles come first.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

public final class NestedScrollViewAccessibilityDelegate extends VirtualViewHelper {
    @Override
    public final void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        super.onInitializeAccessibilityEvent(view, accessibilityEvent);
        NestedScrollView nestedScrollView = (NestedScrollView) view;
        accessibilityEvent.setClassName(ScrollView.class.getName());
        // The event is marked scrollable only when the content is taller than the view, meaning
        // the scroll range is above zero.
        accessibilityEvent.setScrollable(nestedScrollView.getScrollRange() > 0);
        accessibilityEvent.setScrollX(nestedScrollView.getScrollX());
        accessibilityEvent.setScrollY(nestedScrollView.getScrollY());
        accessibilityEvent.setMaxScrollX(nestedScrollView.getScrollX());
        accessibilityEvent.setMaxScrollY(nestedScrollView.getScrollRange());
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, NodeInfoCompat nodeInfoCompat) {
        int scrollRange;
        defaultDelegate.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat.info);
        NestedScrollView nestedScrollView = (NestedScrollView) view;
        nodeInfoCompat.setClassName("android.widget.ScrollView");
        // The class name is set even when the view is disabled or has nothing to scroll, but in
        // that case no scroll actions are offered.
        if (!nestedScrollView.isEnabled() || (scrollRange = nestedScrollView.getScrollRange()) <= 0) {
            return;
        }
        nodeInfoCompat.info.setScrollable(true);
        // At the top (scrollY 0) only the forward actions are added, and at scrollY equal to the
        // range only the backward ones. For example, with range 500 and scrollY 200 all four
        // actions are offered.
        if (nestedScrollView.getScrollY() > 0) {
            nodeInfoCompat.addAction(AccessibilityAction.SCROLL_BACKWARD);
            nodeInfoCompat.addAction(AccessibilityAction.SCROLL_UP);
        }
        if (nestedScrollView.getScrollY() < scrollRange) {
            nodeInfoCompat.addAction(AccessibilityAction.SCROLL_FORWARD);
            nodeInfoCompat.addAction(AccessibilityAction.SCROLL_DOWN);
        }
    }

    @Override
    public final boolean performAccessibilityAction(View view, int i, Bundle bundle) {
        int scrollY;
        // If the parent helper handles the action, that result wins and no scrolling happens here.
        if (super.performAccessibilityAction(view, i, bundle)) {
            return true;
        }
        NestedScrollView nestedScrollView = (NestedScrollView) view;
        if (nestedScrollView.isEnabled()) {
            int height = nestedScrollView.getHeight();
            Rect rect = new Rect();
            // The on-screen visible height replaces the full height only when the view has no
            // transform and part of it is visible, so a partly clipped view pages by what is
            // actually shown.
            if (nestedScrollView.getMatrix().isIdentity() && nestedScrollView.getGlobalVisibleRect(rect)) {
                height = rect.height();
            }
            // 4096 scrolls forward, 8192 and android.R.id.accessibilityActionScrollUp scroll back,
            // android.R.id.accessibilityActionScrollDown scrolls forward as well.
            if (i != 4096) {
                if (i == 8192 || i == 16908344) {
                    // A page is the height minus top and bottom padding. With height 1000,
                    // paddings 20 and 30, and scrollY 100, the page is 950 and the target is
                    // max(100 - 950, 0) = 0.
                    scrollY = Math.max(nestedScrollView.getScrollY() - ((height - nestedScrollView.getPaddingBottom()) - nestedScrollView.getPaddingTop()), 0);
                    if (scrollY != nestedScrollView.getScrollY()) {
                        // Both arguments are deltas from the current position: the x delta is
                        // minus scrollX, and the y delta is target minus scrollY.
                        nestedScrollView.v(0 - nestedScrollView.getScrollX(), scrollY - nestedScrollView.getScrollY(), true);
                        return true;
                    }
                    // Returns false when already at the top, so the action counts as not consumed.
                    return false;
                } else if (i != 16908346) {
                    return false;
                }
            }
            // The forward target is clamped at the scroll range. For example, with scrollY 400,
            // page 950 and range 500, the target is 500.
            scrollY = Math.min((nestedScrollView.getScrollY() + (height - nestedScrollView.getPaddingBottom())) - nestedScrollView.getPaddingTop(), nestedScrollView.getScrollRange());
            if (scrollY != nestedScrollView.getScrollY()) {
                nestedScrollView.v(0 - nestedScrollView.getScrollX(), scrollY - nestedScrollView.getScrollY(), true);
                return true;
            }
        }
        return false;
    }
}
