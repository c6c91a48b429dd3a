/*
 * Answers whether a lazy list has items past its current bounds in a requested direction, and
 * measures its child by placing it at its own measured size. hasItemsBeyondBounds first rejects
 * directions that do not fit the orientation, then uses isForwardDirection to choose between two
 * checks: the container's b against the last index, or its a against zero.
 */
package unnamed;

public final class LazyListMeasurePolicy extends vs1 implements wf1 {
    public static final fh1 Companion = new fh1();
    public fi1 state;
    public yt boundsInfo;
    public d42 orientation;

    /**
     * Directions 5 and 6 return false for a Horizontal list and 3 and 4 for a Vertical one; 1 and
     * 2 pass for any orientation, and any other value calls h.t and returns false.
     */
    public final boolean hasItemsBeyondBounds(dh1 container, int direction) {
        if (direction != 5 && direction != 6) {
            if (direction != 3 && direction != 4) {
                if (direction != 1 && direction != 2) {
                    h.t("Lazy list does not support beyond bounds layout for the specified direction");
                    return false;
                }
            } else {
                if (this.orientation == d42.Vertical) {
                    return false;
                }
            }
        } else {
            if (this.orientation == d42.Horizontal) {
                return false;
            }
        }
        if (isForwardDirection(direction)) {
            // Forward has more items while b is below n - 1 of state.a.g(): with n 10, b 8 gives
            // true and b 9 gives false.
            if (container.b < this.state.a.g().n - 1) {
                return true;
            }
            return false;
        }
        int start = container.a;
        if (start > 0) {
            return true;
        }
        return false;
    }

    public final boolean isForwardDirection(int direction) {
        if (direction == 1) {
            return false;
        }
        if (direction == 2) {
            return true;
        }
        if (direction == 5) {
            return false;
        }
        if (direction == 6) {
            return true;
        }
        // Directions 3 and 4 depend on layout direction: the first ordinal mapping makes 3
        // backward and 4 forward, and the second does the reverse.
        if (direction == 3) {
            of1 layoutDirection = yv.g0(this).p0;
            switch (gh1.$EnumSwitchMapping$0[layoutDirection.ordinal()]) {
                case 1:
                    return false;
                case 2:
                    return true;
                default:
                    d31.c();
                    break;
            }
        } else if (direction == 4) {
            of1 layoutDirection = yv.g0(this).p0;
            switch (gh1.$EnumSwitchMapping$0[layoutDirection.ordinal()]) {
                case 1:
                    return true;
                case 2:
                    return false;
                default:
                    d31.c();
                    break;
            }
        } else {
            h.t("Lazy list does not support beyond bounds layout for the specified direction");
        }
        return false;
    }

    @Override
    public final yp1 e(zp1 scope, sp1 measurable, long constraints) {
        c82 placeable = measurable.e(constraints);
        int width = placeable.P;
        int height = placeable.Q;
        un placement = new un(placeable, 5);
        return scope.j0(width, height, dp0.P, placement);
    }
}
