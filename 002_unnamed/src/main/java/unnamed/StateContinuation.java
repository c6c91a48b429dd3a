/*
 * Continuation frame for SnapshotUtils.process that holds the item, state holder and callback
 * across suspension. On resume it saves the result, sets the label's sign bit, and re-enters
 * process with itself.
 */
package unnamed;

public final class StateContinuation extends ContinuationImpl {

    public GestureItem item;
    public int label;
    public Object result;
    public StateHolder stateHolder;
    public PairingCallback dispatcher;

    public StateContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return SnapshotUtils.process(null, null, null, this);
    }
}
