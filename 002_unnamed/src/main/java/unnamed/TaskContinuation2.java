/*
 * Continuation for Consumer2.accept. It keeps the resumed value and state label, and on resumption
 * passes itself back to the same owner.
 */
package unnamed;

public final class TaskContinuation2 extends SuspendContinuation {
    /**
     * Value handed in on resumption, for the owner to read when it re-enters.
     */
    public Object result;
    public int label;
    public final Consumer2 owner;

    public TaskContinuation2(Consumer2 consumer2, SuspendContinuation completion) {
        super(completion);
        this.owner = consumer2;
    }

    // Stores the result, flags the resumed state and re-enters the suspended call.
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.accept(this);
    }
}
