/*
 * Receives the value a suspended call resumes with. invokeSuspend stores that value, sets the sign
 * bit of resultState, and re-enters owner.load, passing itself as the continuation.
 */
package unnamed;

public final class SuspendContinuation extends ContinuationImpl2 {
    public Object result;
    public int resultState;
    public final PreferencesRepository owner;

    public SuspendContinuation(PreferencesRepository owner, ContinuationImpl2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resultState |= Integer.MIN_VALUE;
        return this.owner.load(null, this);
    }
}
