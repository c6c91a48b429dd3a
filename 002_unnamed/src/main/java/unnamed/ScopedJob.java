/*
 * Read-only nested snapshot that reports reads to its observer and keeps its parent active until
 * it is disposed: construction calls nestedActivated on the parent and dispose calls
 * nestedDeactivated.
 */
package unnamed;

public final class ScopedJob extends StateSnapshot {
    public final MapperFunction context;
    public final StateSnapshot parentJob;

    public ScopedJob(long epoch, InvalidSet owner, MapperFunction context, StateSnapshot parentJob) {
        super(epoch, owner);
        this.context = context;
        this.parentJob = parentJob;
        parentJob.nestedActivated();
    }

    @Override
    public void dispose() {
        StateSnapshot job = this.parentJob;
        // The disposed flag turns repeated dispose calls into no-ops, so the parent is deactivated
        // at most once per instance.
        if (this.disposed) {
            return;
        }
        if (this.id != job.getId()) {
            closeAndReleasePinning();
        }
        job.nestedDeactivated();
        this.disposed = true;
        synchronized (SnapshotRegistry.LOCK) {
            releasePinnedLocked();
        }
    }

    @Override
    public MapperFunction getReadObserver() {
        return this.context;
    }

    @Override
    public boolean isReadOnly() {
        return true;
    }

    @Override
    public StateSnapshot takeNested(MapperFunction operator) {
        // The new job shares this id, owner and parent, and its constructor activates the parent
        // again, so it needs its own dispose.
        MapperFunction combined = SnapshotRegistry.mergeObservers(operator, this.context, true);
        return new ScopedJob(this.id, this.invalid, combined, this.parentJob);
    }
}
