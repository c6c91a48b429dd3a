/*
 * Continuation that keeps a suspended execute call's result and label, and resumes by calling
 * owner.execute again with itself.
 */
package unnamed;

public final class ExecuteContinuation extends ContinuationImpl2
{
    public int savedValue;

    public Object result;

    public int label;

    public final SuspendTarget owner;

    public ExecuteContinuation(final SuspendTarget owner,
        final ContinuationImpl2 continuation)
    {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // The sign bit of label marks this call as a resume.
        label |= Integer.MIN_VALUE;
        return owner.execute(this);
    }
}
