/*
 * Scroll position state: value starts at the given offset, both bounds at 0 and maxValue at
 * Integer.MAX_VALUE, each in an ObserverHandler. Scrolling and raw deltas go to a ScrollDeltaState
 * wrapping a ScrollLambda over this object, and two derived states from ScrollStateProvider modes
 * 0 and 1 back isAtEnd and isAtStart.
 */
package unnamed;

public final class ScrollAnimationState implements ScrollControl {
    public static final ListSaver SAVER;
    public final ObserverHandler lowerBound;
    public final DragState dragState;
    public final ObserverHandler upperBound;
    public final ObserverHandler value;
    public final ObserverHandler maxValue;
    public final ScrollDeltaState flingBehavior;
    public float velocity;
    public final ValueState canScrollForward;
    public final ValueState canScrollBackward;

    public ScrollAnimationState(int i) {
        this.value = new ObserverHandler(i);
        this.lowerBound = new ObserverHandler(0);
        this.upperBound = new ObserverHandler(0);
        this.dragState = new DragState();
        this.maxValue = new ObserverHandler(Integer.MAX_VALUE);
        ScrollLambda scrollLambda = new ScrollLambda(1, this);
        this.flingBehavior = new ScrollDeltaState(scrollLambda);
        this.canScrollForward = StateFactory.derive(new ScrollStateProvider(this, 0));
        this.canScrollBackward = StateFactory.derive(new ScrollStateProvider(this, 1));
    }

    static {
        SaverDispatch saverDispatch = new SaverDispatch(18);
        ValueSaver valueSaver = new ValueSaver(21);
        // SAVER pairs a SaverDispatch and a ValueSaver in one ListSaver shared by all instances.
        SAVER = new ListSaver(26, saverDispatch, valueSaver);
    }

    @Override
    public final boolean isAtStart() {
        return (Boolean) this.canScrollBackward.getValue();
    }

    @Override
    public final boolean isFlinging() {
        return this.flingBehavior.isFlinging();
    }

    @Override
    public final boolean isAtEnd() {
        return (Boolean) this.canScrollForward.getValue();
    }

    @Override
    public final Object scroll(ScrollPriority mutatePriority, TwoArgFunction function2, CoroutineContinuation continuation) {
        Object scroll = this.flingBehavior.scroll(mutatePriority, function2, continuation);
        // A suspended marker passes through so the caller suspends; any finished result becomes
        // UnitValue.INSTANCE.
        return scroll == CoroutineMarkers.COROUTINE_SUSPENDED ? scroll : UnitValue.INSTANCE;
    }

    @Override
    public final float dispatchRawDelta(float delta) {
        return this.flingBehavior.dispatchRawDelta(delta);
    }
}
