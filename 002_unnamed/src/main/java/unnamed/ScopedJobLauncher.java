/*
 * Starts block as a job in its constructor; launchBody awaits that job's result and passes
 * failures to CoroutineExceptions.handleException.
 */
package unnamed;

public final class ScopedJobLauncher extends ScopedJobBase {
    public final Continuation2 job;

    public ScopedJobLauncher(xr0 context, j02 block) {
        super(context, true, false);
        this.job = AbstractCertificateCleaner.startCoroutine(this, this, block);
    }

    @Override
    public final void launchBody() {
        try {
            Interpolators.resumeWith(AbstractCertificateCleaner.awaitResult(this.job), aw6.a);
        } catch (Throwable th) {
            CoroutineExceptions.handleException(this, th);
            throw null;
        }
    }
}
