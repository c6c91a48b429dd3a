/*
 * Turns a down-then-up pointer sequence into one click, on two parallel tracks: item lists arrive
 * through onProcessItems and gesture events through onProcessGestures, and each track keeps its
 * own pending field. In the Main phase a down is consumed and stored, and it is pressed when
 * enabled. A later pass that sees every pointer released consumes the first one, releases the
 * press, fires onClick and drops the pending value. A pending press is cancelled through
 * clearPending when another consumer takes a pointer or when it moves too far. The boolean passed
 * to clearPending picks the track: true for items, false for gestures.
 */
package unnamed;

import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

public class SingleSelectionHandler extends SelectionBase {

    public SelectionItem pendingItem;
    public GestureItem pendingGesture;

    @Override
    public final void onResetSelection() {
        // Clears only the item track; onReset below clears the gesture track.
        clearPending(true);
    }

    @Override
    public final void onProcessItems(ItemList itemList, Phase phase) {
        ArrayList<SelectionItem> selectedItems = (ArrayList<SelectionItem>) itemList.items;
        
        ensureInitialized();
        
        // The tracker is created once, on the first pass made while enabled, and later passes
        // reuse it.
        if (enabled && inputTracker == null) {
            InputTracker tracker = new InputTracker(this);
            attachDelegate(tracker);
            inputTracker = tracker;
        }

        if (phase == Phase.Main) {
            SelectionItem current = pendingItem;
            if (current == null) {
                // With nothing pending, only the first item that has just gone down starts a
                // press. Later items in the same pass are not examined.
                for (SelectionItem item : selectedItems) {
                    if (ItemChecks.changedToDown(item)) {
                        current = item;
                        current.consumed = true;
                        pendingItem = current;
                        if (enabled) pressItem(current);
                        return;
                    }
                }
                return;
            }
            
            // A click needs every item to be unconsumed, not pressed and previously pressed. The
            // first item that fails this sends the pass to the cancel check, which ends it without
            // a click.
            for (SelectionItem item : selectedItems) {
                if (item.consumed || item.pressed || !item.previouslyPressed) {
                    // Cancel when any item was consumed or moved beyond the threshold
                    float longPressDuration = ((TimingSpec) NodeLocals.currentValueOf(this, LocalKeys.timingSpec)).threshold();
                    for (SelectionItem other : selectedItems) {
                        long otherPosition = other.position;
                        SelectionItem pending = pendingItem;
                        long delta = OffsetMath.minus(otherPosition, pending.position);
                        // Each item's distance from the pending press's position is compared with
                        // the spec threshold. Above it, or with any item consumed, the press is
                        // cancelled; otherwise it stays pending.
                        boolean isLongPress = Math.abs(OffsetMath.distance(delta)) > longPressDuration;
                        if (other.consumed || isLongPress) {
                            clearPending(true);
                            return;
                        }
                    }
                    return;
                }
            }
            // Only the first item is marked consumed. pendingItem is cleared without cancelPress,
            // because the press was already released just above when enabled.
            selectedItems.get(0).consumed = true;
            if (enabled) {
                SelectionItem pending = pendingItem;
                releasePress(pending.position, true);
                onClick.invoke();
            }
            pendingItem = null;
        } else if (phase == Phase.Final) {
            SelectionItem current = pendingItem;
            if (current == null) return;
            for (SelectionItem item : selectedItems) {
                // In the Final phase, an item consumed by something other than the pending one
                // cancels the press.
                if (item.consumed && item != current) {
                    clearPending(true);
                    return;
                }
            }
        }
    }

    @Override
    public final void onProcessGestures(GestureEvent gestures, Phase phase, long boundsSize) {
        super.onProcessGestures(gestures, phase, boundsSize);
        
        if (phase == Phase.Main) {
            GestureItem current = pendingGesture;
            if (current == null) {
                // The gesture track starts only on a down event as judged by GestureChecks, and it
                // stores the first change of that event.
                if (GestureChecks.isDownEvent(gestures, true)) {
                    GestureItem gesture = (GestureItem) gestures.changes.get(0);
                    gesture.consume();
                    pendingGesture = gesture;
                    if (enabled) pressGesture(gesture);
                }
                return;
            }
            
            List<GestureItem> list = gestures.changes;
            for (GestureItem item : list) {
                if (!PointerChecks.changedToUp(item)) {
                    // The allowed margin is derived from boundsSize. A change outside the bounds
                    // by more than that margin, or one already consumed, cancels the press.
                    long longPressTimeout = touchPaddingFor(boundsSize);
                    for (GestureItem other : list) {
                        boolean cancel = other.isConsumed();
                        if (cancel || PointerChecks.isOutOfBounds(other, boundsSize, longPressTimeout)) {
                            clearPending(false);
                            return;
                        }
                    }
                    return;
                }
            }
            list.get(0).consume();
            if (enabled) {
                GestureItem pending = pendingGesture;
                releasePress(pending.position, false);
                onClick.invoke();
            }
            pendingGesture = null;
            return;
        }
        
        if (phase == Phase.Final) {
            GestureItem current = pendingGesture;
            if (current != null) {
                List<GestureItem> list = gestures.changes;
                for (GestureItem item : list) {
                    if (item.isConsumed() && item != current) {
                        clearPending(false);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public final boolean handleKeyDown(KeyEvent keyEvent) {
        // Key down is not handled here and returns false. Key up alone fires onClick, and this
        // class makes no enabled check before it.
        return false;
    }

    @Override
    public final void handleKeyUp(KeyEvent keyEvent) {
        onClick.invoke();
    }

    public final void clearPending(boolean isItem) {
        if (isItem) {
            pendingItem = null;
        } else {
            pendingGesture = null;
        }
        // cancelPress receives the same flag, so the press on the matching track is undone.
        cancelPress(isItem);
    }

    @Override
    public final void onReset() {
        super.onReset();
        clearPending(false);
    }

    public SingleSelectionHandler(InteractionChannel interactionChannel, IndicationSource indicationSource, boolean showIndication, boolean enabled, String label, RoleInfo role, ClickAction onClick) {
        super(interactionChannel, indicationSource, showIndication, enabled, label, role, onClick);
    }
}
