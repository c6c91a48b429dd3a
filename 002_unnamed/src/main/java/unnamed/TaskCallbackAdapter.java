/*
 * Forwards load events to a LoadCoordinator: failures go to the host, and a new subscription
 * builds the coordinator's content processor, sets the host's load state to 1 and posts the
 * pending callbacks to the main handler.
 */
package unnamed;

import android.os.Build;

import java.util.ArrayList;
import java.util.concurrent.locks.ReadWriteLock;

public final class TaskCallbackAdapter extends LoadCallback {
    public final LoadCoordinator owner;

    public TaskCallbackAdapter(LoadCoordinator owner) {
        this.owner = owner;

    }

    @Override
    public final void onFailure(Throwable error) {
        owner.host.fail(error);
    }

    @Override
    public final void onSubscribe(LoadedData subscription) {
        LoadCoordinator coordinator = this.owner;
        coordinator.data = subscription;
        LoadHost host = coordinator.host;
        // API 34 and above get Api34Defaults, older versions LegacyDefaults; the processor is set
        // before the host's state changes.
        coordinator.processor = new ContentProcessor(coordinator.data, host.config, host.options, Build.VERSION.SDK_INT >= 34 ? Api34Defaults.create() : LegacyDefaults.create());
        LoadHost target = coordinator.host;
        ArrayList list = new ArrayList();
        ((ReadWriteLock) target.initLock).writeLock().lock();
        // Setting the state and emptying pendingCallbacks happen together under the write lock,
        // with the callbacks copied to a local list first.
        try {
            target.loadState = 1;
            list.addAll(target.pendingCallbacks);
            target.pendingCallbacks.clear();
        } finally {
            ((ReadWriteLock) target.initLock).writeLock().unlock();
        }
        // The dispatch is posted after the lock is released, reading loadState again outside the
        // lock.
        target.mainHandler.post(new CallbackDispatch(list, target.loadState, null));
    }
}
