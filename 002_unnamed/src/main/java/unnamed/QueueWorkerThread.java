/*
 * Runs a background loop that takes nodes from a shared timeout queue and calls onTimeout on each,
 * ending the thread when the queue hands back the head node.
 */
package unnamed;

import java.util.concurrent.locks.ReentrantLock;

public final class QueueWorkerThread extends Thread {
    public QueueWorkerThread(String str) {
        super(str);
    }

    @Override
    public final void run() {
        while (true) {
            try {
                while (true) {
                    TimeoutRegistry registry = TimeoutNode.registry;
                    ReentrantLock lock = TimeoutNode.lock;
                    // awaitNext and the head check both run while the shared lock is held.
                    lock.lock();
                    TimeoutNode next;
                    try {
                        next = TimeoutQueue.awaitNext();
                        // Receiving the head node clears head, still under the lock, and ends the
                        // thread.
                        if (next == TimeoutNode.head) {
                            TimeoutNode.head = null;
                            return;
                        }
                    } finally {
                        lock.unlock();
                    }
                    // The timed-out node is handled outside the lock.
                    if (next != null) {
                        next.onTimeout();
                    }
                }
            } catch (InterruptedException unused) {
                // An interrupt while waiting restarts the wait instead of ending the thread.
                continue;
            }
        }
    }
}
