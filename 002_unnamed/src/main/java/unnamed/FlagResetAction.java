/*
 * Runs a deferred effect. execute sets a shared MutableFlag to false, then passes the UiEvent's
 * payload to a Dispatcher, and returns the Unit singleton. The mode chosen at construction picks a
 * switch branch, but every branch runs these two steps in the same order.
 */
package unnamed;

/**
 * Clears the flag and dispatches the event's payload; every mode does the same.
 */
public final class FlagResetAction implements EffectBlock {

    /**
     * Branch selector read by execute. Any value other than 0, 1 or 2 falls to the default branch,
     * which behaves the same as the others.
     */
    public final int mode;

    public final Dispatcher target;

    public final UiEvent event;

    public final MutableFlag flag;

    public FlagResetAction(final Dispatcher target, final UiEvent event, final MutableFlag flag, final int mode) {
        this.mode = mode;
        this.target = target;
        this.event = event;
        this.flag = flag;
    }

    @Override
    public final Object execute() {
        final int dynamicType = this.mode;
        final Unit resultSignal = Unit.INSTANCE;
        final MutableFlag flagHandle = this.flag;
        final UiEvent eventContext = this.event;
        final Dispatcher targetService = this.target;

        // The flag is cleared before dispatch, so anything the dispatcher runs synchronously
        // already sees false.
        switch (dynamicType) {
            case 0 -> {
                flagHandle.setValue(false);
                targetService.dispatch(eventContext.payload);
                return resultSignal;
            }

            case 1 -> {
                flagHandle.setValue(false);
                targetService.dispatch(eventContext.payload);
                return resultSignal;
            }

            case 2 -> {
                flagHandle.setValue(false);
                targetService.dispatch(eventContext.payload);
                return resultSignal;
            }

            default -> {
                flagHandle.setValue(false);
                targetService.dispatch(eventContext.payload);
                return resultSignal;
            }
        }
    }
}
