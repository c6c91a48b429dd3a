/*
 * Filter that lets PassMessage events through silently and hands every other event to its
 * delegate. It accepts PassMessage plus whatever the delegate's event type matches. The result
 * type is the delegate's event type.
 */
package unnamed;

public final class PassThroughFilter implements Filter {
    public final Delegate delegate;
    public final Delegate delegateCopy;

    public PassThroughFilter(Delegate n) {
        this.delegate = n;
        this.delegateCopy = n;
    }

    @Override
    public final Object handle(Event event, Continuation continuation) {
        boolean z = event instanceof PassMessage;
        Unit unit = Unit.INSTANCE;
        if (!z) {
            Object result = this.delegate.handle(event, continuation);
            // The suspension marker is passed back so the coroutine can resume later. Any other
            // delegate result is discarded and Unit is returned.
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return result;
            }
        }
        return unit;
    }

    @Override
    public final boolean accepts(Event event) {
        return (event instanceof PassMessage) || this.delegate.eventType.matches(event);
    }

    @Override
    public final ChunkSource getResultType() {
        return this.delegateCopy.eventType;
    }
}
