/*
 * Holds a private copy of exactly 57 bytes; the constructor reports any other length and stops
 * with an exception before copying.
 */
package unnamed;

public final class FixedBufferSource extends FlaggedBase {
    public BufferCursor cursor;
    public final byte[] buffer = new byte[57];

    public FixedBufferSource(byte[] buf) {
        super(true);
        if (buf.length != 57) {
            ErrorLog.reportInvalid("'buf' must have length 57");
            throw null;
        }
        System.arraycopy(buf, 0, this.buffer, 0, 57);
    }

}
