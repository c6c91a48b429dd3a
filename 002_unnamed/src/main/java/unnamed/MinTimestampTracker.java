/*
 * Holds one pending timestamp for a TimestampQueue, where -1 marks an empty slot. offer fills an
 * empty slot with the queue's timestamp and lowers queue.minTimestamp if that timestamp is
 * smaller. drain resets the slot and returns the continuations that collectReady yields for the
 * timestamp.
 */
package unnamed;

public final class MinTimestampTracker extends TrackerNode {
    public long pendingTimestamp = -1L;
    public TimestampNode pendingNode;

    @Override
    public final boolean offer(TrackerState state) {
        TimestampQueue queue = (TimestampQueue) state;
        if (pendingTimestamp >= 0L) {
            return false;
        }
        long timestamp = queue.timestamp;
        if (timestamp < queue.minTimestamp) {
            queue.minTimestamp = timestamp;
        }
        pendingTimestamp = timestamp;
        return true;
    }

    @Override
    public final Continuation[] drain(TrackerState state) {
        TimestampQueue queue = (TimestampQueue) state;
        long timestamp = pendingTimestamp;
        pendingTimestamp = -1L;
        pendingNode = null;
        return queue.collectReady(timestamp);
    }
}
