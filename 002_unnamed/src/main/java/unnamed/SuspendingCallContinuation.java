/*
 * Continuation for nf0.m0: invokeSuspend stores the result, sets label's sign bit, and re-enters
 * m0 with zero arguments and this continuation.
 */
package unnamed;

public final class SuspendingCallContinuation extends ContinuationImpl2 {
    public long J$0;
    public int label;
    public final nf0 this$0;

    public Object result;
    public SuspendingCallContinuation(nf0 owner, ContinuationImpl2 completion) {
        super(completion);
        this.this$0 = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.m0(0L, 0L, this);
    }
}
