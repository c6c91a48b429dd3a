/*
 * Continuation frame holding a label and the last resumed result. invokeSuspend stores the result,
 * sets the label's sign bit, then re-enters Suspensions.await with this frame.
 */
package unnamed;

public final class SuspendResumeState extends ContinuationImpl {
    public int label;
    public Object result;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return Suspensions.await(null, null, this);
    }

    public SuspendResumeState(Continuation continuation) {
        super(continuation);
    }
}
