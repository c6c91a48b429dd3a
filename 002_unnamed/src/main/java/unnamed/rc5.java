/*
 * Buffers writes in q40 and passes data to the wrapped m26 sink. After every write, c() emits
 * everything except a partly filled tail segment that can still take bytes.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class rc5 implements y40 {
    public final m26 sink;
    public final q40 buffer = new q40();
    /**
     * Once true it never resets, and every write path then calls Logger2.u("closed") instead of
     * touching the buffer.
     */
    public boolean closed;

    public rc5(m26 sink) {
        this.sink = sink;
    }

    @Override
    public final y40 M(String str) {
        if (this.closed) {
            Logger2.u("closed");
            return null;
        }
        this.buffer.K(str);
        return c();
    }

    @Override
    public final y40 N(long value) {
        if (this.closed) {
            Logger2.u("closed");
            return null;
        }
        this.buffer.E(value);
        return c();
    }

    @Override
    public final q40 b() {
        return this.buffer;
    }

    /**
     * With U = 10000 and a writable tail at b = 0 and c = 1808, 10000 - 1808 = 8192 bytes go to
     * the sink and 1808 stay buffered.
     */
    public final y40 c() {
        if (this.closed) {
            Logger2.u("closed");
            return null;
        }
        q40 target = this.buffer;
        long byteCount = target.U;
        if (byteCount == 0L) {
            byteCount = 0L;
        } else {
            cw5 head = target.T;
            cw5 tail = head.g;
            int limit = tail.c;
            // A partly filled tail segment that can still be written to stays in the buffer.
            if (limit < 8192 && tail.e) {
                byteCount -= (long) (limit - tail.b);
            }
        }
        if (byteCount > 0L) {
            this.sink.write(target, byteCount);
        }
        return this;
    }

    @Override
    public final void close() {
        if (this.closed) {
            return;
        }
        Throwable failure = null;
        try {
            q40 target = this.buffer;
            long byteCount = target.U;
            if (byteCount > 0) {
                this.sink.write(target, byteCount);
            }
        } catch (Throwable th) {
            failure = th;
        }
        try {
            this.sink.close();
        } catch (Throwable th2) {
            if (failure == null) {
                failure = th2;
            }
        }
        this.closed = true;
        if (failure != null) {
            throw sneakyThrow(failure);
        }
    }

    public final y40 d(int value) {
        if (this.closed) {
            Logger2.u("closed");
            return null;
        }
        this.buffer.I(value);
        return c();
    }

    @Override
    public final void flush() {
        if (!this.closed) {
            q40 target = this.buffer;
            long byteCount = target.U;
            if (byteCount > 0) {
                this.sink.write(target, byteCount);
            }
            this.sink.flush();
            return;
        }
        Logger2.u("closed");
    }

    @Override
    public final boolean isOpen() {
        return !this.closed;
    }

    @Override
    public final long m(b56 source) {
        // Reads at most 8192 bytes at a time until the source returns -1 and emits after each
        // read. The result is the total read, and an empty source gives 0.
        long total = 0L;
        while (true) {
            long read = source.read(this.buffer, 8192L);
            if (read == -1L) {
                return total;
            }
            total += read;
            c();
        }
    }

    @Override
    public final y40 r(int value) {
        if (this.closed) {
            Logger2.u("closed");
            return null;
        }
        // The value passes through e30.I before being written as an int.
        this.buffer.I(e30.I(value));
        return c();
    }

    @Override
    public final xm6 timeout() {
        return this.sink.timeout();
    }

    @Override
    public final String toString() {
        return "buffer(" + this.sink + ')';
    }

    @Override
    public final y40 write(byte[] bytes) {
        if (this.closed) {
            Logger2.u("closed");
            return null;
        }
        this.buffer.write_3(bytes, 0, bytes.length);
        return c();
    }

    @Override
    public final y40 writeByte(int value) {
        if (this.closed) {
            Logger2.u("closed");
            return null;
        }
        this.buffer.D(value);
        return c();
    }

    @Override
    public final y40 x(String str) {
        // When the charset equals IoDispatcher.a, q40.J writes straight from the string; otherwise
        // the string is encoded with getBytes first.
        Charset charset = StandardCharsets.UTF_8;
        if (this.closed) {
            Logger2.u("closed");
            return null;
        }
        q40 target = this.buffer;
        int length = str.length();
        if (length < 0) {
            Logger2.g(StringFormat.i("endIndex < beginIndex: ", length, " < 0"));
            return null;
        }
        if (length > str.length()) {
            StringBuilder message = CssWriter.p("endIndex > string.length: ", length, " > ");
            Logger2.e(str.length(), message);
            return null;
        }
        if (charset.equals(IoDispatcher.a)) {
            target.J(0, str, length);
        } else {
            String part = str.substring(0, length);
            byte[] bytes = part.getBytes(charset);
            target.write_3(bytes, 0, bytes.length);
        }
        return c();
    }

    @Override
    public final void write(q40 source, long byteCount) {
        if (this.closed) {
            Logger2.u("closed");
        } else {
            this.buffer.write(source, byteCount);
            c();
        }
    }

    @Override
    public final int write(ByteBuffer byteBuffer) {
        if (this.closed) {
            Logger2.u("closed");
            return 0;
        }
        // Returns the count q40 reported after emitting, or 0 when closed.
        int written = this.buffer.write(byteBuffer);
        c();
        return written;
    }

    @Override
    public final y40 write(byte[] bytes, int offset, int byteCount) {
        if (this.closed) {
            Logger2.u("closed");
            return null;
        }
        this.buffer.write_3(bytes, offset, byteCount);
        return c();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
