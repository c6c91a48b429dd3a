package unnamed;

import java.io.Serializable;

public final class SuspendingContinuation extends z60 {
    public Serializable L$1;
    public vu0 L$0;
    public int I$0;
    public int label;
    public Object result;
    public final cv0 this$0;

    public SuspendingContinuation(cv0 owner, y60 continuation) {
        super(continuation);
        this.this$0 = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label without touching its low bits, then re-enters a with this
        // continuation.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.a(null, this);
    }
}
