package unnamed;

import java.io.IOException;

import kotlin.jvm.functions.Function2;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

/**
 * An APK source that reports the bytes read so far and the total to a progress callback.
 */
public final class ProgressSource extends ForwardingSource {
    private final long total;
    private final Function2 progress;
    private long sent;

    public ProgressSource(Source source, long total, Function2 progress) {
        super(source);
        this.total = total;
        this.progress = progress;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        long read = super.read(sink, byteCount);
        if (read > 0) {
            sent += read;
            progress.invoke(sent, total);
        }
        return read;
    }
}
