/*
 * Layout animation that does no animating: apply ignores its inputs and finishes the placement at
 * 0.
 */
package unnamed;

public final class NoOpLayoutAnimation extends LayoutAnimation {
    /**
     * Shared instance built with the arguments 0, 0 and 3.
     */
    public static final NoOpLayoutAnimation DEFAULT = new NoOpLayoutAnimation(0, 0, 3);

    @Override
    public final void apply(LayoutScope placeableScope, Constraints optional, Placement placeable,
                             Measurement layoutCoordinates, ViewState longSparseArray) {
        placeable.finish(0);
    }

    public NoOpLayoutAnimation(int k, int d, int i) {
        super(k, d, i);
    }
}
