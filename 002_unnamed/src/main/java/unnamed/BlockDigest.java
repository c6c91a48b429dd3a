/*
 * Collects input into four-byte blocks, passes each full block to the subclass's processBlock and
 * counts every byte fed in. Single bytes go through updateByte, and arrays through update, which
 * reads aligned runs straight from the input. The copy constructor and copyFrom take over buffer
 * contents, position and count, so the copy continues from the same point.
 */
package unnamed;

public abstract class BlockDigest implements Digest, LinkedNode {

    public final HashAlgorithm algorithm;
    public long byteCount;
    public final byte[] buffer = new byte[4];
    public int bufferPos = 0;

    public final void copyFrom(BlockDigest other) {
        byte[] otherBuf = other.buffer;
        System.arraycopy(otherBuf, 0, buffer, 0, otherBuf.length);
        this.bufferPos = other.bufferPos;
        this.byteCount = other.byteCount;
    }

    @Override
    public final void updateByte(byte b) {
        int pos = bufferPos;
        ++bufferPos;
        byte[] buf = buffer;
        buf[pos] = b;
        if (bufferPos == buf.length) {
            processBlock(0, buf);
            bufferPos = 0;
        }
        ++byteCount;
    }

    public abstract void processBlock(int offset, byte[] buf);

    @Override
    public final void update(byte[] input, int offset, int length) {
        byte[] buf = buffer;
        // A negative length is treated as zero, so nothing is read and byteCount is unchanged.
        int len = Math.max(0, length);
        int i = 0;

        while (true) {
            // Example: bufferPos 2 and length 7 gives two bytes that complete the buffer, one
            // block read directly at offset+2, and the last byte buffered.
            if (bufferPos == 0 || i >= len) {
                int limit = len - 3;
                while (i < limit) {
                    processBlock(offset + i, input);
                    i += 4;
                }
                while (i < len) {
                    buffer[bufferPos++] = input[offset + i];
                    i++;
                }
                byteCount += (long) len;
                return;
            }
            int pos = bufferPos++;
            buf[pos] = input[offset + i];
            i += 1;
            if (bufferPos == buf.length) {
                processBlock(0, buf);
                bufferPos = 0;
            }
        }
    }

    public BlockDigest() {
        this.algorithm = HashAlgorithm.ANY;
        this.bufferPos = 0;
    }

    public BlockDigest(BlockDigest other) {
        this.algorithm = other.algorithm;
        copyFrom(other);
    }
}
