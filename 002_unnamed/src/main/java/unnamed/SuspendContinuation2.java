/*
 * Continuation that records a resumed result and re-enters FlowAdapter.dispatch, passing itself.
 */
package unnamed;

public final class SuspendContinuation2 extends ContinuationImpl2 {
    public final FlowAdapter adapter;
    public Object result;

    public int label;

    public StreamSource flow;

    public SuspendContinuation2(FlowAdapter obj, Continuation2 continuation2) {
        super(continuation2);
        this.adapter = obj;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label while keeping its other bits, so dispatch can tell that this
        // call is a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.adapter.dispatch(null, this);
    }
}
