/*
 * Pairs a fixed timestamp with a mutable progress value that starts at 0.
 */
package unnamed;

public final class FloatBox {
    public final long timestamp;
    public float progress;

    public FloatBox(long timestamp) {
        this.timestamp = timestamp;
        this.progress = 0.0f;
    }
}
