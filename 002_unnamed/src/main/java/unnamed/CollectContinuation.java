/*
 * Holds the suspended state of ListBuffer.Z between resumptions, in the fields iterator,
 * collector, result and label.
 */
package unnamed;

import java.util.Iterator;

public final class CollectContinuation extends ContinuationImpl2 {
    public Iterator iterator;
    public xp3 collector;
    public Object result;
    public int label;
    public final ListBuffer owner;

    public CollectContinuation(ListBuffer listBuffer, ContinuationImpl2 continuation) {
        super(continuation);
        this.owner = listBuffer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this as a resumption; Z is then called again with
        // this object so it can continue where it stopped.
        this.label |= Integer.MIN_VALUE;
        return this.owner.Z(this);
    }
}
