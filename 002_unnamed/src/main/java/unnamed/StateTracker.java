/*
 * Keeps a tree of q64 nodes under a root b74, one path per observer list passed to observe, and
 * tags each path node with snapshot ids. dispatch runs two passes over the root's children against
 * a w21 state while applying is set. Calls to removeObserver or flushPending made inside that
 * window only record their request, and dispatch replays them after clearing the flag. observe can
 * also group the nodes it touched per snapshot id and hand each group to every root child through
 * f.
 */
package unnamed;

import java.util.List;

public final class StateTracker {
    /**
     * Observers whose removal was asked for during dispatch; they are replayed and cleared once
     * the passes end.
     */
    public final nz3 removedObservers;
    public final b74 observerSet;
    public final gz3 observerMap;
    /**
     * True only while dispatch runs its child passes; it decides whether removal and flushing are
     * deferred.
     */
    public boolean applying;
    public boolean pendingRemoveAll;
    public boolean pendingApply;
    public boolean pendingRemove;
    public final c93 owner;

    public StateTracker(c93 owner) {
        this.owner = owner;
        this.removedObservers = new nz3();
        this.observerSet = new b74();
        this.observerMap = new gz3(10);
    }

    /**
     * Walks newObservers as a path from the root. Each observer with g0 set is looked for among
     * the current node's children and, when found, reused and descended into. After the first
     * miss, every later observer gets a fresh q64 chained under the previous one without
     * searching. With a tree A→B and the list [A, B, C], A and B are reused and a new C node is
     * added under B. Observers with g0 false are skipped and do not move the position.
     */
    public final void observe(long snapshotId, List newObservers, boolean replaceExisting) {
        int count = newObservers.size();
        b74 tracker = this.observerSet;
        b74 currentTracker = tracker;
        gz3 observerMap = this.observerMap;
        boolean hasExistingTracker = true;
        for (int i = 0; i < count; i++) {
            ax3 observer = (ax3) newObservers.get(i);
            if (observer.g0) {
                observer.f0 = new o3(this, observer, (byte) 24);
                q64 child;
                if (hasExistingTracker) {
                    e04 childrenList = currentTracker.a;
                    Object[] children = childrenList.T;
                    int childCount = childrenList.V;
                    Object match = null;
                    for (int j = 0; j < childCount; j++) {
                        q64 candidate = (q64) children[j];
                        if (candidate.c.equals(observer)) {
                            match = candidate;
                            break;
                        }
                    }
                    child = (q64) match;
                    if (child != null) {
                        child.i = true;
                        child.d.b(snapshotId);
                        if (replaceExisting) {
                            // With replaceExisting, nodes are grouped per snapshot id in
                            // observerMap; the nz3 group is created on first use.
                            Object existingSet = observerMap.d(snapshotId);
                            if (existingSet == null) {
                                existingSet = new nz3();
                                observerMap.g(snapshotId, existingSet);
                            }
                            ((nz3) existingSet).a(child);
                        }
                        currentTracker = child;
                        continue;
                    }
                    hasExistingTracker = false;
                }
                q64 newTracker = new q64(observer);
                newTracker.d.b(snapshotId);
                if (replaceExisting) {
                    Object existingSet = observerMap.d(snapshotId);
                    if (existingSet == null) {
                        existingSet = new nz3();
                        observerMap.g(snapshotId, existingSet);
                    }
                    ((nz3) existingSet).a(newTracker);
                }
                currentTracker.a.b(newTracker);
                currentTracker = newTracker;
            }
        }
        if (replaceExisting) {
            // Visit every occupied slot of the map, eight slots per metadata word
            long[] controlWords = observerMap.b;
            Object[] observerSets = observerMap.c;
            long[] keys = observerMap.a;
            int lastIndex = keys.length - 2;
            if (lastIndex >= 0) {
                for (int i = 0; i <= lastIndex; i++) {
                    long slots = keys[i];
                    if (((~slots << 7) & slots & (-9187201950435737472L)) != -9187201950435737472L) {
                        // 8 for every word but the last. For the last, i - lastIndex is 0, ~0 is
                        // -1 and -1 >>> 31 is 1, giving 7, and the break below then ends the scan.
                        int slotsCount = 8 - (~(i - lastIndex) >>> 31);
                        for (int k = 0; k < slotsCount; k++) {
                            if ((255 & slots) < 128) {
                                int slotIndex = (i << 3) + k;
                                long controlWord = controlWords[slotIndex];
                                nz3 observerList = (nz3) observerSets[slotIndex];
                                e04 trackerList = tracker.a;
                                Object[] trackers = trackerList.T;
                                int trackerCount = trackerList.V;
                                for (int t = 0; t < trackerCount; t++) {
                                    q64 candidate = (q64) trackers[t];
                                    // Each recorded group goes to every root child through f,
                                    // along with the long stored at the same slot index in b.
                                    candidate.f(controlWord, observerList);
                                }
                            }
                            slots >>= 8;
                        }
                        if (slotsCount != 8) {
                            break;
                        }
                    }
                    if (i == lastIndex) {
                        break;
                    }
                }
            }
        }
        // Runs whether or not replaceExisting was set.
        observerMap.a();
    }

    /**
     * Returns false without any pass when the root's a check rejects the state. Otherwise it
     * returns true if any child answered true in either pass. Both loops visit every child,
     * because the ternary never stops early.
     */
    public final boolean dispatch(w21 state, boolean force) {
        b74 tracker = this.observerSet;
        e04 trackerList = tracker.a;
        if (!tracker.a((jm3) state.V, this.owner, state, force)) {
            return false;
        }
        this.applying = true;
        Object[] children = trackerList.T;
        int childCount = trackerList.V;
        boolean hasGenericMatch = false;
        for (int i = 0; i < childCount; i++) {
            q64 child = (q64) children[i];
            hasGenericMatch = child.e(state, force) ? true : hasGenericMatch;
        }
        // Array and size are read again, so the second pass sees the list as it stands after the
        // first.
        Object[] childrenAfter = trackerList.T;
        int childCountAfter = trackerList.V;
        boolean hasSpecificMatch = false;
        for (int i = 0; i < childCountAfter; i++) {
            q64 child = (q64) childrenAfter[i];
            hasSpecificMatch = child.d(state) ? true : hasSpecificMatch;
        }
        tracker.b(state);
        boolean dispatched = hasGenericMatch || hasSpecificMatch;
        // applying is cleared before the replay, so removeObserver below acts at once instead of
        // queueing again.
        this.applying = false;
        if (this.pendingRemoveAll) {
            this.pendingRemoveAll = false;
            nz3 observers = this.removedObservers;
            int size = observers.b;
            for (int i = 0; i < size; i++) {
                ax3 observer = (ax3) observers.g(i);
                removeObserver(observer);
            }
            observers.d();
        }
        if (this.pendingApply) {
            this.pendingApply = false;
            flushPending();
        }
        if (this.pendingRemove) {
            this.pendingRemove = false;
            tracker.a.g();
        }
        return dispatched;
    }

    /**
     * Runs c on every root child, then g on the root's list unless a removal is pending, in which
     * case that flag is left set. During dispatch it only records pendingApply.
     */
    public final void flushPending() {
        if (this.applying) {
            this.pendingApply = true;
            return;
        }
        b74 tracker = this.observerSet;
        e04 trackerList = tracker.a;
        Object[] children = trackerList.T;
        int childCount = trackerList.V;
        for (int i = 0; i < childCount; i++) {
            q64 child = (q64) children[i];
            child.c();
        }
        if (this.pendingRemove) {
            this.pendingRemove = true;
        } else {
            trackerList.g();
        }
    }

    public final void removeObserver(ax3 observer) {
        if (this.applying) {
            this.pendingRemoveAll = true;
            this.removedObservers.a(observer);
            return;
        }
        // Walk the tree with an explicit stack, detaching every node bound to the observer
        b74 tracker = this.observerSet;
        nz3 stack = tracker.b;
        stack.d();
        stack.a(tracker);
        while (stack.j()) {
            b74 current = (b74) stack.l(stack.b - 1);
            int i = 0;
            while (i < current.a.V) {
                q64 child = (q64) current.a.T[i];
                if (child.c.equals(observer)) {
                    current.a.j(child);
                    child.c();
                } else {
                    stack.a(child);
                    i++;
                }
            }
        }
    }
}
