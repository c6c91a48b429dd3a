/*
 * Fixed 32-byte little-endian number with in-place addition, one-bit left shift and branch-free
 * selection. Byte 0 is the least significant, because carries move toward higher indexes.
 */
package unnamed;

import java.util.Arrays;

public final class Bytes32Value {
    public final byte[] bytes;

    public Bytes32Value() {
        this.bytes = new byte[32];
    }

    // Mode 1 copies exactly 32 bytes, any other mode copies the whole array
    public Bytes32Value(byte mode, byte[] source) {
        switch (mode) {
            case 1:
                {
                    byte[] copy = new byte[32];
                    this.bytes = copy;
                    // A source shorter than 32 bytes makes arraycopy throw; bytes beyond 32 are
                    // ignored.
                    System.arraycopy(source, 0, copy, 0, 32);
                    return;
                }
            default:
                {
                    int length = source.length;
                    byte[] copy = new byte[length];
                    this.bytes = copy;
                    System.arraycopy(source, 0, copy, 0, length);
                    return;
                }
        }
    }

    public void clear() {
        Arrays.fill(this.bytes, (byte) 0);
    }

    public void add(Bytes32Value bytes32Value) {
        int i = 0;
        for (int i2 = 0; i2 < 32; i2++) {
            byte[] target = this.bytes;
            // The carry moves into the next byte: 0xFF plus 0x01 leaves 0x00 and carries 1. A
            // carry out of byte 31 is dropped, so the sum wraps modulo 2^256.
            int i3 = (bytes32Value.bytes[i2] & 255) + (target[i2] & 255) + i;
            target[i2] = (byte) i3;
            i = i3 >>> 8;
        }
    }

    public void shiftLeftOneBit() {
        int i = 0;
        int i2 = 0;
        while (i < 32) {
            byte[] target = this.bytes;
            byte b = target[i];
            target[i] = (byte) (i2 | (b << 1));
            i++;
            // Bit 7 of each original byte becomes bit 0 of the next byte, and the top bit of byte
            // 31 is lost.
            i2 = (b & 255) >>> 7;
        }
    }

    // Picks the first value when condition is non-zero, else the second, without branching
    public void conditionalSelect(Bytes32Value bytes32Value, Bytes32Value bytes32Value2, long condition) {
        // The mask is -1 when condition is nonzero, because (-c)|c then has its sign bit set, and
        // 0 when condition is zero. For example, condition 5 gives all ones and copies the first
        // value.
        int i = (int) -(((-condition) | condition) >>> 63);
        for (int i2 = 0; i2 < 32; i2++) {
            this.bytes[i2] = (byte) ((bytes32Value.bytes[i2] & 255 & i) | (bytes32Value2.bytes[i2] & 255 & (~i)));
        }
    }
}
