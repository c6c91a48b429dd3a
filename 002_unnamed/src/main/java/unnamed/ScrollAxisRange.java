/*
 * Pairs a scroll position with its maximum, each read from a provider, and a flag for reversed
 * scrolling. toString calls get() on both providers, so it shows their values at the moment of the
 * call, not at construction.
 */
package unnamed;

public final class ScrollAxisRange {
    public final ActionLabelProvider value;
    public final ActionLabelProvider maxValue;
    public final boolean reverseScrolling;

    public ScrollAxisRange(ActionLabelProvider actionLabelProvider, ActionLabelProvider actionLabelProvider2, boolean z) {
        this.value = actionLabelProvider;
        this.maxValue = actionLabelProvider2;
        this.reverseScrolling = z;
    }

    public final String toString() {
        return "ScrollAxisRange(value=" + this.value.get() + ", maxValue=" + this.maxValue.get() + ", reverseScrolling=" + this.reverseScrolling + ')';
    }
}
