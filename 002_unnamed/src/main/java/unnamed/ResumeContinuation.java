/*
 * Continuation frame for SuspendTask.execute. On resume it stores the result, sets the label's
 * sign bit, and calls execute again with its owner and itself.
 */
package unnamed;

public final class ResumeContinuation extends ContinuationImpl {
    public final SuspendTask owner;
    public int label;
    public Object state;
    public Object result;

    public ResumeContinuation(SuspendTask owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return SuspendTask.execute(this.owner, this);
    }
}
