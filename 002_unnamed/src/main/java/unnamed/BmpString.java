/*
 * ASN.1 BMPString value: stores UTF-16 code units decoded big-endian from byte pairs, compares and
 * hashes by those chars, and encodes them back under tag 30 with a length of two bytes per char.
 */
package unnamed;

import java.util.Arrays;

public final class BmpString extends g0 implements n0 {
    public final char[] string;

    public BmpString(byte[] bytes) {
        if (bytes == null) {
            Logger2.l("'string' cannot be null");
            throw null;
        }
        int byteLength = bytes.length;
        // Every char needs exactly two bytes, so an odd count such as 5 bytes is rejected.
        if ((byteLength & 1) != 0) {
            Logger2.r("malformed BMPString encoding encountered");
            throw null;
        }
        int charLength = byteLength / 2;
        char[] chars = new char[charLength];
        for (int i = 0; i != charLength; i++) {
            int highByte = bytes[i * 2];
            // The char cast keeps only the low 16 bits, so highByte's sign extension drops out;
            // e.g. bytes 0xD8, 0x3D give 0xD83D.
            chars[i] = (char) (bytes[(i * 2) + 1] & 255 | (highByte << 8));
        }
        this.string = chars;
    }

    @Override
    public final String e() {
        return new String(this.string);
    }

    @Override
    public final int hashCode() {
        char[] chars = this.string;
        int length = chars.length;
        // The hash starts at length + 1 and folds chars from last to first by multiplying by 257
        // and XOR-ing, so an empty string hashes to 1.
        int hash = length + 1;
        while (--length >= 0) {
            hash = (hash * 257) ^ chars[length];
        }
        return hash;
    }

    @Override
    public final boolean n(g0 o) {
        if (!(o instanceof BmpString)) {
            return false;
        }
        return Arrays.equals(this.string, ((BmpString) o).string);
    }

    @Override
    public final void o(ContextHolder out, boolean z) {
        char[] chars = this.string;
        int charsLeft = chars.length;
        out.m0(30, z);
        out.g0(charsLeft * 2);
        byte[] buf = new byte[8];
        // pos rounds the char count down to a multiple of 4; e.g. 7 chars give pos 4, one 8-byte
        // batch, then the tail loop writes the last 3 chars as 6 bytes into the same buffer.
        int pos = charsLeft & (-4);
        int i = 0;
        while (i < pos) {
            char c0 = chars[i];
            char c1 = chars[i + 1];
            char c2 = chars[i + 2];
            char c3 = chars[i + 3];
            i += 4;
            buf[0] = (byte) (c0 >> '\b');
            buf[1] = (byte) c0;
            buf[2] = (byte) (c1 >> '\b');
            buf[3] = (byte) c1;
            buf[4] = (byte) (c2 >> '\b');
            buf[5] = (byte) c2;
            buf[6] = (byte) (c3 >> '\b');
            buf[7] = (byte) c3;
            out.f0(buf, 0, 8);
        }
        if (i < charsLeft) {
            int index = 0;
            int i2 = i;
            while (true) {
                char c = chars[i2];
                i2++;
                int index2 = index + 1;
                buf[index] = (byte) (c >> '\b');
                index = index2 + 1;
                buf[index2] = (byte) c;
                if (i2 == charsLeft) {
                    break;
                }
            }
            out.f0(buf, 0, index);
        }
    }

    @Override
    public final boolean p() {
        return false;
    }

    @Override
    public final int r(boolean z) {
        // This length must stay equal to the chars-times-two length that o writes, so the two must
        // change together.
        return ContextHolder.Q(this.string.length * 2, z);
    }

    @Override
    public final String toString() {
        return e();
    }
}
