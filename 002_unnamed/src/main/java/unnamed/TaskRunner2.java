/*
 * Hands tasks from named queues to pool threads, keeping each queue either ready (pending tasks,
 * none running) or executing (its running task held in queue.d). takeNextTask gives out due tasks
 * and lets only one thread sleep until the earliest future task. finishTask returns a queue and
 * may reschedule its task, and scheduleQueue wakes the sleeper or starts a thread. takeNextTask
 * and scheduleQueue call wait and notify, so callers must hold this runner's monitor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

public final class TaskRunner2 {

    public static final Logger LOGGER;
    public static final TaskRunner2 DEFAULT;
    public final w54 backend;
    /**
     * True while one thread is inside wait in takeNextTask, so other callers return null instead
     * of also sleeping.
     */
    public boolean awaiting;
    public final mf runnable;
    public final ArrayList executingQueues;
    public final ArrayList readyQueues;
    public int nextQueueId;
    public final Logger logger;
    public int runningThreads;
    /**
     * This is the nanoTime deadline of the current wait, used to decide whether an earlier task
     * needs notify.
     */
    public long nextWakeTime;
    public int maxThreads;

    public TaskRunner2(w54 backend) {
        LOGGER.getClass();
        this.backend = backend;
        this.logger = LOGGER;
        this.nextQueueId = 10000;
        this.executingQueues = new ArrayList();
        this.readyQueues = new ArrayList();
        this.runnable = new mf(this, (byte) 5);
    }

    public final void finishTask(cg6 task, long delayNanos, boolean reuseThread) {
        TimeZone timeZone = f97.a;
        ng6 queue = task.c;
        queue.getClass();
        // Only the task the queue recorded as running may finish here; anything else is reported
        // and ignored.
        if (queue.d != task) {
            Logger2.fail("Check failed.");
            return;
        }
        boolean cancelActive = queue.f;
        queue.f = false;
        queue.d = null;
        this.executingQueues.remove(queue);
        // A delayNanos of -1 means no rerun. A queue.f value captured before clearing, or a set
        // queue.c, also suppresses the rerun.
        if (delayNanos != -1 && !cancelActive && !queue.c) {
            queue.f(task, delayNanos, true);
        }
        if (!queue.e.isEmpty()) {
            this.readyQueues.add(queue);
            // A caller reusing its own thread takes the queue up itself, so no extra thread
            // starts.
            if (reuseThread) {
                return;
            }
            startThread();
        }
    }

    public final cg6 takeNextTask() {
        TimeZone timeZone = f97.a;
        while (true) {
            ArrayList readyQueues = this.readyQueues;
            if (readyQueues.isEmpty()) {
                return null;
            }
            long nanoTime = System.nanoTime();
            Iterator it = readyQueues.iterator();
            boolean multipleReady = false;
            long minDelay = Long.MAX_VALUE;
            cg6 readyTask = null;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                cg6 candidate = (cg6) ((ng6) it.next()).e.get(0);
                // candidate.d is the task's due nanoTime. For example, heads due at now-5 and
                // now+3000 give the first as readyTask and a minDelay of 3000.
                long max = Math.max(0L, candidate.d - nanoTime);
                if (max > 0) {
                    minDelay = Math.min(max, minDelay);
                } else if (readyTask != null) {
                    // A second due task is more work than this thread can take, so the scan stops
                    // and another thread is started below.
                    multipleReady = true;
                    break;
                } else {
                    readyTask = candidate;
                }
            }
            ArrayList executingQueues = this.executingQueues;
            if (readyTask != null) {
                TimeZone timeZone2 = f97.a;
                // The task leaves its queue, and the queue moves from ready to executing, with
                // queue.d marking it running until finishTask.
                readyTask.d = -1L;
                ng6 queue = readyTask.c;
                queue.getClass();
                queue.e.remove(readyTask);
                readyQueues.remove(queue);
                queue.d = readyTask;
                executingQueues.add(queue);
                if (multipleReady || (!this.awaiting && !readyQueues.isEmpty())) {
                    startThread();
                }
                return readyTask;
            }
            if (this.awaiting) {
                // Another thread is already sleeping, so it is woken only if this scan found a
                // task due before its deadline.
                if (minDelay < this.nextWakeTime - nanoTime) {
                    notify();
                }
                return null;
            }
            this.awaiting = true;
            this.nextWakeTime = nanoTime + minDelay;
            try {
                try {
                    TimeZone timeZone3 = f97.a;
                    if (minDelay > 0) {
                        long waitMillis = minDelay / 1000000;
                        // The delay is split for wait(long, int); for example, 2500000 ns becomes
                        // 2 ms and 500000 ns.
                        long waitNanos = minDelay - (1000000 * waitMillis);
                        if (waitMillis > 0 || minDelay > 0) {
                            wait(waitMillis, (int) waitNanos);
                        }
                    }
                } catch (InterruptedException unused) {
                    TimeZone timeZone4 = f97.a;
                    // On interrupt every queue gets b(), and ready queues left empty are dropped.
                    for (int size = executingQueues.size() - 1; -1 < size; size--) {
                        ((ng6) executingQueues.get(size)).b();
                    }
                    for (int size2 = readyQueues.size() - 1; -1 < size2; size2--) {
                        ng6 queue = (ng6) readyQueues.get(size2);
                        queue.b();
                        if (queue.e.isEmpty()) {
                            readyQueues.remove(size2);
                        }
                    }
                }
            } finally {
                this.awaiting = false;
            }
        }
    }

    public final void scheduleQueue(ng6 queue) {
        Objects.requireNonNull(queue);
        TimeZone timeZone = f97.a;
        // A queue with a running task is left alone here, because finishTask puts it back in
        // readyQueues when the task ends.
        if (queue.d == null) {
            boolean isEmpty = queue.e.isEmpty();
            ArrayList readyQueues = this.readyQueues;
            if (isEmpty) {
                readyQueues.remove(queue);
            } else {
                byte[] emptyBytes = d97.a;
                if (!readyQueues.contains(queue)) {
                    readyQueues.add(queue);
                }
            }
        }
        if (this.awaiting) {
            notify();
        } else {
            startThread();
        }
    }

    public final ng6 newQueue() {
        int i;
        synchronized (this) {
            i = this.nextQueueId;
            this.nextQueueId = i + 1;
        }
        // Ids start at 10000, and the synchronized increment keeps them unique per runner.
        return new ng6(this, StringConcat.concat(i, "Q"));
    }

    public final void startThread() {
        TimeZone timeZone = f97.a;
        int running = this.runningThreads;
        // No thread is added once runningThreads exceeds maxThreads. Otherwise the count rises
        // before the shared runnable is submitted to the backend's pool.
        if (running > this.maxThreads) {
            return;
        }
        int next = running + 1;
        this.runningThreads = next;
        ((ThreadPoolExecutor) this.backend.U).execute(this.runnable);
    }

    static {
        Logger logger = Logger.getLogger(TaskRunner2.class.getName());
        logger.getClass();
        LOGGER = logger;
        // DEFAULT uses a pool built from a thread factory named with f97.b plus " TaskRunner".
        String string = f97.b + " TaskRunner";
        e97 threadFactory = new e97(string, true);
        w54 backend = new w54(threadFactory);
        DEFAULT = new TaskRunner2(backend);
    }
}
