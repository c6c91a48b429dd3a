/*
 * Pairs a delegate continuation with a given execution context. resumeWith forwards the result
 * unchanged to the delegate, which is also reported as the caller frame, so only getContext
 * differs from the delegate.
 */
package unnamed;

public final class ResumableContinuation implements Resumable, StackFrame {
    public final FrameContinuation delegate;
    public final ExecutionContext context;

    public ResumableContinuation(FrameContinuation delegate, ExecutionContext context) {
        this.delegate = delegate;
        this.context = context;
    }

    @Override
    public final StackFrame getCallerFrame() {
        return this.delegate;
    }

    @Override
    public final ExecutionContext getContext() {
        return this.context;
    }

    @Override
    public final void resumeWith(Object obj) {
        this.delegate.resumeWith(obj);
    }
}
