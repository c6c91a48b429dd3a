/*
 * Contract for a frame sink that covers capacity, flavor checks, frame writes, buffer transfers
 * and per-stream closed checks. Only canHandle has a default, and it accepts every flavor.
 */
package unnamed;

public interface DataSink {
    int getCapacity();

    default boolean canHandle(ModifierNode flavor) {
        return true;
    }

    boolean supports(ModifierNode flavor);

    void writeFrame(StreamHandle stream, long timestampNs, FrameBuffer buffer, int size, boolean isConfig);

    boolean transferTo(FrameBuffer buffer, StreamHandle stream);

    boolean isClosed(StreamHandle stream);
}
