/*
 * Extends the base header with a sequence number and a timestamp; toByteArray takes the base bytes
 * and writes 0, the sequence and the timestamp as ints at offsets 16, 20 and 24, four bytes apart.
 */
package unnamed;

public final class PacketHeader extends ByteHeader {
    public final int sequence;
    public final int timestamp;

    public PacketHeader(PacketHeaderBuilder validator) {
        super(validator);
        this.sequence = validator.sequence;
        this.timestamp = validator.timestamp;
    }

    @Override
    public final byte[] toByteArray() {
        byte[] header = super.toByteArray();
        FlowCollectKt.writeInt(header, 0, 16);
        FlowCollectKt.writeInt(header, this.sequence, 20);
        FlowCollectKt.writeInt(header, this.timestamp, 24);
        return header;
    }
}
