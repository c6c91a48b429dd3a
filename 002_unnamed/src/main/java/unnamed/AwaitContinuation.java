/*
 * Continuation for awaitValue that stores the resume result and a label, then re-enters awaitValue
 * with itself.
 */
package unnamed;

public final class AwaitContinuation extends ContinuationImpl2 {
    public DelegateTarget delegate;

    public Object result;

    public int label;

    public AwaitContinuation(ResumeCallback completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        result = o;
        // The sign bit flags a resume.
        label |= Integer.MIN_VALUE;
        return SuspendHelpers.awaitValue(null, this);
    }
}
