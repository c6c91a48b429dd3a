/*
 * Continuation for ExtractorConfig.extract that carries the step label and the last result.
 * Resuming it re-enters extract with itself.
 */
package unnamed;

public final class OwnerContinuation extends SuspendContinuation {
    public final ExtractorConfig owner;
    public int label;
    public Object result;

    public OwnerContinuation(ExtractorConfig extractorConfig, SuspendContinuation suspendContinuation) {
        super(suspendContinuation);
        this.owner = extractorConfig;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing in the sign bit flags the label while keeping its lower bits intact.
        this.label |= Integer.MIN_VALUE;
        return this.owner.extract(null, this);
    }
}
