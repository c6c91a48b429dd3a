/*
 * Immutable pair of current and total counts whose equality and hash cover both fields.
 */
package unnamed;

public final class Progress {
    public final long current;
    public final long total;

    public Progress(long current, long total) {
        this.current = current;
        this.total = total;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Progress)) {
            return false;
        }
        Progress that = (Progress) other;
        if (this.current != that.current) {
            return false;
        }
        if (this.total != that.total) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The hash is 31 times the hash of current plus the hash of total; for current 1 and total
        // 2 that gives 31 + 2 = 33.
        int hash = Long.hashCode(this.current) * 31;
        return hash + Long.hashCode(this.total);
    }

    public final String toString() {
        StringBuilder builder = ListFormatter.startBuilder("Progress(current=", this.current, ", total=");
        builder.append(this.total);
        builder.append(")");
        return builder.toString();
    }
}
