/*
 * Continuation for CharHelper.decode that holds the step label, the last result and the
 * CharsetDecoder in use. Resuming it re-enters decode with itself and passes null for the other
 * arguments.
 */
package unnamed;

import java.nio.charset.CharsetDecoder;

public final class DecodeContinuation extends SuspendContinuation {
    public int label;
    public Object result;
    public CharsetDecoder decoder;

    public DecodeContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return CharHelper.decode(null, null, this);
    }
}
