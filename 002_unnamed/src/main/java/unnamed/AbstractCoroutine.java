/*
 * Base for a coroutine that is both its own Continuation and its own CoroutineScope. Its context
 * is the parent context extended with this instance, and it can be linked to a parent Job at
 * construction. startCoroutine chooses how the block begins from the start ordinal. Results arrive
 * through resumeWith, which wraps failures, asks tryResume for a final state and passes that state
 * to completeWithResult. completeWith sends a final state to the onCancelled or onSuccess hooks,
 * which subclasses override.
 */
package unnamed;

public abstract class AbstractCoroutine extends CoroutineBase implements Continuation, CoroutineScope {
    public final CoroutineContext context;

    public AbstractCoroutine(CoroutineContext parentContext, boolean z, boolean z2) {
        super(z2);
        // Only when z is true is the Job found under AdbEnvironment.TYPE_23 in the parent context
        // attached as the parent.
        if (z) {
            initParentJob((Job) parentContext.get(AdbEnvironment.TYPE_23));
        }
        this.context = parentContext.then(this);
    }

    @Override
    public final String cancellationName() {
        return getClass().getSimpleName() + " was cancelled";
    }

    @Override
    public final void cancelWith(ChildState cause) {
        StreamUtils.cancelScope(this.context, cause);
    }

    @Override
    public String describeCoroutine() {
        return super.describeCoroutine();
    }

    @Override
    public final CoroutineContext getParentContext() {
        return this.context;
    }

    @Override
    public final void completeWith(Object finalState) {
        if (finalState instanceof CompletedExceptionally) {
            CompletedExceptionally completedExceptionally = (CompletedExceptionally) finalState;
            // The second argument is true only when the exception's handled flag, read as a
            // volatile int at handledOffset, equals 1.
            onCancelled(completedExceptionally.cause, UnsafeAccess.UNSAFE.getIntVolatile(completedExceptionally, CompletedExceptionally.handledOffset) == 1);
            return;
        }
        onSuccess(finalState);
    }

    @Override
    public final CoroutineContext getContext() {
        return this.context;
    }

    public void onCancelled(Throwable th, boolean z) {
    }

    public void onSuccess(Object result) {
    }

    public final void startCoroutine(CoroutineStart start, AbstractCoroutine receiver, Function2 block) {
        // Ordinal 0 dispatches a newly created coroutine through its interceptor. Ordinal 1
        // returns without starting anything. Ordinal 2 resumes the intercepted coroutine directly
        // with Unit. Ordinal 3 runs inline. Any other ordinal fails.
        int iOrdinal = start.ordinal();
        Unit unit = Unit.INSTANCE;
        if (iOrdinal != 0) {
            if (iOrdinal != 1) {
                if (iOrdinal != 2) {
                    if (iOrdinal != 3) {
                        Unreachable.fail();
                        return;
                    }
                    // Runs the block right away in the current thread until its first suspension
                    Object objInvoke;
                    try {
                        CoroutineContext context = this.context;
                        Object objUpdateThreadContext = ThreadContext.updateThreadContext(context, null);
                        try {
                            // Blocks not derived from BaseContinuationImpl are started as an
                            // unintercepted coroutine. Other blocks are called directly after an
                            // arity check for two arguments.
                            if (!(block instanceof BaseContinuationImpl)) {
                                objInvoke = CoroutineRunner.createCoroutineUnintercepted(block, receiver, this);
                            } else {
                                Interpolators.checkArity(2, block);
                                objInvoke = block.invoke(receiver, this);
                            }
                        } finally {
                            ThreadContext.restoreThreadContext(context, objUpdateThreadContext);
                        }
                    } catch (Throwable th) {
                        // An exception thrown while starting completes this coroutine as failed,
                        // after any WrappedException is unwrapped to its cause.
                        Throwable cause = th instanceof WrappedException ? ((WrappedException) th).cause : th;
                        resumeWith(new Failure(cause));
                        return;
                    }
                    // A block that returned without suspending delivers its value at once; a
                    // suspended block resumes this coroutine later.
                    if (objInvoke != CoroutineSingletons.COROUTINE_SUSPENDED) {
                        resumeWith(objInvoke);
                        return;
                    }
                } else {
                    block.getClass();
                    CoroutineRunner.intercepted(CoroutineRunner.createCoroutine(receiver, this, block)).resumeWith(unit);
                }
            }
            return;
        }
        try {
            Interpolators.dispatchResume(CoroutineRunner.intercepted(CoroutineRunner.createCoroutine(receiver, this, block)), unit);
            return;
        } catch (Throwable th) {
            ExceptionHandler.handleCoroutineException(this, th);
            throw null;
        }
    }

    @Override
    public final void resumeWith(Object rawResult) {
        Throwable thExceptionOrNull = ResultUtil.exceptionOrNull(rawResult);
        // A failed result is wrapped as CompletedExceptionally with handled false, so tryResume
        // always sees one form of state. The suspended marker means completion is still pending;
        // any other state goes on to completeWithResult.
        Object objTryResume = tryResume(thExceptionOrNull != null ? new CompletedExceptionally(thExceptionOrNull, false) : rawResult);
        if (objTryResume == Interpolators.COROUTINE_SUSPENDED) {
            return;
        }
        completeWithResult(objTryResume);
    }
}
