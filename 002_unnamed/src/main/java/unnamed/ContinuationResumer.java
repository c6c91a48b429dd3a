/*
 * Resumes the continuation supplied by the implementer, either with a plain Unit success or with a
 * failure.
 */
package unnamed;

public interface ContinuationResumer extends ResumeTarget {
    default void resumeWithThrowable(Throwable t) {
        Continuation2 continuation = this.getContinuation();
        Object result;
        // A null throwable counts as success, so the continuation receives Unit instead of a
        // Failure wrapper.
        if (t != null) {
            result = new Failure(t);
        } else {
            ResumeTarget.Companion.getClass();
            result = Unit.INSTANCE;
        }
        continuation.resumeWith(result);
    }

    default void resumeWithUnit() {
        Continuation2 continuation = this.getContinuation();
        ResumeTarget.Companion.getClass();
        Object unit = Unit.INSTANCE;
        continuation.resumeWith(unit);
    }

    Continuation2 getContinuation();

    Throwable getFailure();
}
