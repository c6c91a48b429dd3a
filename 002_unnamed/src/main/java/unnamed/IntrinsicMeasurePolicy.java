/*
 * Lays its children out on top of each other. Each child is measured with the same incoming
 * constraints, and the layout takes the largest child width and the largest child height. Every
 * intrinsic query returns the largest answer from any child, or 0 when there are no children.
 * measure also writes the resulting size into the shared LookaheadState. Once a lookahead pass has
 * been seen, only lookahead passes update that size, so a later regular pass cannot overwrite it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class IntrinsicMeasurePolicy implements MeasurePolicy {
    public final LookaheadState state;
    /**
     * Set on the first lookahead measure and never cleared; from then on, regular passes leave
     * state.size alone.
     */
    public boolean lookaheadSeen;

    public IntrinsicMeasurePolicy(LookaheadState state) {
        this.state = state;
    }

    @Override
    public final int maxIntrinsicHeight(IntrinsicMeasureScope intrinsicMeasureScope, List list, int available) {
        if (list.isEmpty()) {
            return 0;
        }
        // Seeds the maximum with the first child and returns it directly when there is a single
        // child; otherwise it walks indexes 1 to lastIndex, keeping the larger value.
        int intrinsicHeight = ((Measurable) list.get(0)).intrinsicHeight(available);
        int index = 1;
        int lastIndex = list.size() - 1;
        if (1 > lastIndex) {
            return intrinsicHeight;
        }
        while (true) {
            int candidate = ((Measurable) list.get(index)).intrinsicHeight(available);
            if (candidate > intrinsicHeight) {
                intrinsicHeight = candidate;
            }
            if (index == lastIndex) {
                return intrinsicHeight;
            }
            index++;
        }
    }

    @Override
    public final int maxIntrinsicWidth(IntrinsicMeasureScope intrinsicMeasureScope, List list, int available) {
        if (list.isEmpty()) {
            return 0;
        }
        // Same walk as maxIntrinsicHeight, applied to intrinsicWidth.
        int intrinsicWidth = ((Measurable) list.get(0)).intrinsicWidth(available);
        int index = 1;
        int lastIndex = list.size() - 1;
        if (1 > lastIndex) {
            return intrinsicWidth;
        }
        while (true) {
            int candidate = ((Measurable) list.get(index)).intrinsicWidth(available);
            if (candidate > intrinsicWidth) {
                intrinsicWidth = candidate;
            }
            if (index == lastIndex) {
                return intrinsicWidth;
            }
            index++;
        }
    }

    @Override
    public final MeasureResult measure(MeasureScope measureScope, List list, long constraints) {
        ArrayList placeables = new ArrayList(list.size());
        int size = list.size();
        int width = 0;
        int height = 0;
        // Each child gets the unmodified constraints, and width and height are maxima taken
        // independently, so children of 100x20 and 40x60 give a 100x60 layout.
        for (int index = 0; index < size; index++) {
            Placeable placeable = ((Measurable) list.get(index)).measure(constraints);
            width = Math.max(width, placeable.width);
            height = Math.max(height, placeable.height);
            placeables.add(placeable);
        }
        boolean lookingAhead = measureScope.isLookingAhead();
        LookaheadState lookaheadState = this.state;
        // size is packed with the width in the high 32 bits and the height in the low 32 bits
        if (lookingAhead) {
            this.lookaheadSeen = true;
            // Width 100 and height 60 pack to (100L << 32) | 60; masking the height with
            // 0xffffffffL keeps a negative int from filling the width bits.
            lookaheadState.size.setValue(new IntSize(height & 0xffffffffL | (long) width << 32));
        } else if (!this.lookaheadSeen) {
            // Regular passes publish the size only until the first lookahead pass.
            lookaheadState.size.setValue(new IntSize(height & 0xffffffffL | (long) width << 32));
        }
        PlacementBlock placementBlock = new PlacementBlock(2, placeables);
        // The reported layout size is the same width and height that were published to the state.
        return measureScope.layout(width, height, Placement.EMPTY, placementBlock);
    }

    @Override
    public final int maxMeasuredHeight(IntrinsicMeasureScope intrinsicMeasureScope, List list, int available) {
        if (list.isEmpty()) {
            return 0;
        }
        // Unlike maxIntrinsicHeight, this asks each child for its own maxIntrinsicHeight; an empty
        // list gives 0 and the largest answer wins.
        int maxIntrinsicHeight = ((Measurable) list.get(0)).maxIntrinsicHeight(available);
        int index = 1;
        int lastIndex = list.size() - 1;
        if (1 > lastIndex) {
            return maxIntrinsicHeight;
        }
        while (true) {
            int candidate = ((Measurable) list.get(index)).maxIntrinsicHeight(available);
            if (candidate > maxIntrinsicHeight) {
                maxIntrinsicHeight = candidate;
            }
            if (index == lastIndex) {
                return maxIntrinsicHeight;
            }
            index++;
        }
    }

    @Override
    public final int maxMeasuredWidth(IntrinsicMeasureScope intrinsicMeasureScope, List list, int available) {
        if (list.isEmpty()) {
            return 0;
        }
        // Asks each child for maxIntrinsicWidth and keeps the largest, with 0 for no children.
        int maxIntrinsicWidth = ((Measurable) list.get(0)).maxIntrinsicWidth(available);
        int index = 1;
        int lastIndex = list.size() - 1;
        if (1 > lastIndex) {
            return maxIntrinsicWidth;
        }
        while (true) {
            int candidate = ((Measurable) list.get(index)).maxIntrinsicWidth(available);
            if (candidate > maxIntrinsicWidth) {
                maxIntrinsicWidth = candidate;
            }
            if (index == lastIndex) {
                return maxIntrinsicWidth;
            }
            index++;
        }
    }
}
