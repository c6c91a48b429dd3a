/*
 * Immutable record of one past input sample, holding its uptime, position, scale factor, pan
 * offset and event timestamp.
 */
package unnamed;

public final class HistoricalChange {
    public final long uptimeMillis;
    public final long position;
    public final float scaleFactor;
    public final long panOffset;
    public final long eventTimestamp;

    public HistoricalChange(long uptimeMillis, long position, float scaleFactor, long panOffset, long eventTimestamp) {
        this.uptimeMillis = uptimeMillis;
        this.position = position;
        this.scaleFactor = scaleFactor;
        this.panOffset = panOffset;
        this.eventTimestamp = eventTimestamp;
    }

    @Override
    public final String toString() {
        // position and panOffset are shown through Slot.format rather than as raw longs, and
        // eventTimestamp is left out of the text.
        String s = Slot.format(position);
        String s1 = Slot.format(panOffset);

        return "HistoricalChange(uptimeMillis=" + uptimeMillis + ", position=" + s + ", scaleFactor=" + scaleFactor + ", panOffset=" + s1 + ")";
    }
}
