/*
 * Saves the state of a suspended StepRunner run. On resume it stores the result and calls run
 * again with itself as the continuation.
 */
package unnamed;

public final class StepContinuation extends ContinuationImpl2 {
    public FlowCollector collector;
    public Object result;
    public int label;
    public final StepRunner owner;

    public StepContinuation(StepRunner owner, ContinuationImpl2 continuationImpl) {
        super(continuationImpl);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label is set on every resume before run is called again.
        this.label |= Integer.MIN_VALUE;
        return this.owner.run(null, this);
    }
}
