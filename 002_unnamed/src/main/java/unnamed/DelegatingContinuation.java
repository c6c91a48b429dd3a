/*
 * Wraps a cancellable continuation for a waiter on an OwnedMutex and forwards every call to the
 * delegate. On resumption it also clears the mutex's OWNER field.
 */
package unnamed;

public final class DelegatingContinuation implements CancellableResume, SegmentWaiter {
    public final OwnedMutex owner;
    public final CancellableResumeImpl delegate;

    public DelegatingContinuation(OwnedMutex mutex, CancellableResumeImpl continuation) {
        this.owner = mutex;
        this.delegate = continuation;
    }

    @Override
    public final ContextElement getContext() {
        return this.delegate.context;
    }

    @Override
    public final boolean handleException(Throwable th) {
        return this.delegate.handleException(th);
    }

    @Override
    public final void resumeWith(Object obj) {
        this.delegate.resumeWith(obj);
    }

    @Override
    public final void dispatch(WaitSegment segment, int i) {
        this.delegate.dispatch(segment, i);
    }

    @Override
    public final void completeWith(Object obj) {
        this.delegate.completeWith(obj);
    }

    @Override
    public final ResumeToken tryResume(Object obj, CancellationCallback onCancellation) {
        // The resume value must be a UnitValue; any other object throws ClassCastException.
        UnitValue value = (UnitValue) obj;
        LambdaDispatcher lambdaDispatcher = new LambdaDispatcher(this.owner, this, (byte) 10);
        ResumeToken token = this.delegate.tryResumeImpl(value, lambdaDispatcher);
        // A null token means the delegate could not be resumed, so the owner is cleared only on
        // success.
        if (token != null) {
            OwnedMutex.OWNER.set(this.owner, null);
        }
        return token;
    }

    @Override
    public final void completeResume(Object obj, CancellationCallback onCancellation) {
        UnitValue value = (UnitValue) obj;
        // Unlike tryResume, the owner is cleared unconditionally here, and the onCancellation
        // argument is ignored in favour of a dispatcher built on this line.
        OwnedMutex.OWNER.set(this.owner, null);
        this.delegate.resumeImpl(value, this.delegate.resumeMode, new LambdaDispatcher(new IndexedAction(this.owner, this, (byte) 24), (byte) 2));
    }
}
