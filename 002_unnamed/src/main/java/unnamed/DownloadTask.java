/*
 * Immutable snapshot of one download: the source url, file name, target and local paths, progress,
 * state and a message. copy builds a new snapshot that keeps chosen fields from an existing one.
 * equals compares all seven fields, and hashCode and toString combine them through ListFormatter
 * and CssWriter helpers.
 */
package unnamed;

public final class DownloadTask {
    public final String url;
    public final String fileName;
    public final String targetPath;
    public final String localPath;
    public final float progress;
    public final DownloadState state;
    public final String message;

    public DownloadTask(String url, String fileName, String targetPath, String localPath, float progress, DownloadState state, String message) {
        // The getClass() calls act as null checks: url, targetPath and message must be non-null or
        // construction throws NullPointerException. fileName, localPath and state are not checked
        // here.
        url.getClass();
        targetPath.getClass();
        message.getClass();
        this.url = url;
        this.fileName = fileName;
        this.targetPath = targetPath;
        this.localPath = localPath;
        this.progress = progress;
        this.state = state;
        this.message = message;
    }

    /**
     * A set mask bit keeps the existing field and a clear bit takes the argument: 2 is fileName, 4
     * targetPath, 8 localPath, 16 progress, 32 state and 64 message. For example, mask 110
     * (2+4+8+32+64) replaces only progress. The url is always kept.
     */
    public static DownloadTask copy(DownloadTask downloadTask, String fileName, String targetPath, String localPath, float progress, DownloadState state, String message, int mask) {
        String f = (mask & 2) != 0 ? downloadTask.fileName : fileName;
        String t = (mask & 4) != 0 ? downloadTask.targetPath : targetPath;
        String l = (mask & 8) != 0 ? downloadTask.localPath : localPath;
        float p = (mask & 16) != 0 ? downloadTask.progress : progress;
        DownloadState s = (mask & 32) != 0 ? downloadTask.state : state;
        String m = (mask & 64) != 0 ? downloadTask.message : message;
        downloadTask.getClass();
        String u = downloadTask.url;
        u.getClass();
        // Unlike the constructor, copy also rejects a null fileName or state. A task built with a
        // null fileName can therefore only be copied if a non-null one is supplied with bit 2
        // clear.
        f.getClass();
        t.getClass();
        s.getClass();
        m.getClass();
        return new DownloadTask(u, f, t, l, p, s, m);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DownloadTask)) return false;
        DownloadTask o = (DownloadTask) other;
        if (!AppUtils.objectEquals(this.url, o.url)) return false;
        if (!AppUtils.objectEquals(this.fileName, o.fileName)) return false;
        if (!AppUtils.objectEquals(this.targetPath, o.targetPath)) return false;
        if (!AppUtils.objectEquals(this.localPath, o.localPath)) return false;
        // Float.compare treats a NaN progress as equal to NaN and treats 0.0f as different from
        // -0.0f, unlike ==.
        if (Float.compare(this.progress, o.progress) != 0) return false;
        if (this.state != o.state) return false;
        if (!AppUtils.objectEquals(this.message, o.message)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int result = this.url.hashCode() * 31;
        result = ListFormatter.combineHash(result, this.fileName, 31);
        result = ListFormatter.combineHash(result, this.targetPath, 31);
        String l = this.localPath;
        // localPath may be null, and then it adds 0 before the multiply.
        result = (result + (l == null ? 0 : l.hashCode())) * 31;
        result = CssWriter.combineFloat(this.progress, result, 31);
        result = (this.state.hashCode() + result) * 31;
        return this.message.hashCode() + result;
    }

    @Override
    public final String toString() {
        StringBuilder sb = CssWriter.startBuilder("DownloadTask(url=", this.url, ", fileName=", this.fileName, ", targetPath=");
        CssWriter.appendFields(sb, this.targetPath, ", localPath=", this.localPath, ", progress=");
        sb.append(this.progress);
        sb.append(", state=");
        sb.append(this.state);
        sb.append(", message=");
        sb.append(this.message);
        sb.append(")");
        return sb.toString();
    }
}
