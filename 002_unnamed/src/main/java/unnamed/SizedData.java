/*
 * DataBase value identified solely by its long size: equals and hashCode use that one field, and
 * toString prints it as Data(size=...) through ListFormatter.describe.
 */
package unnamed;

public final class SizedData extends FastbootStatus {
    public final long size;

    public SizedData(long size) {
        this.size = size;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SizedData)) {
            return false;
        }
        if (this.size != ((SizedData) obj).size) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Long.hashCode folds the high and low 32 bits together, so sizes above 2^32 still spread
        // across hash values.
        return Long.hashCode(this.size);
    }

    @Override
    public final String toString() {
        return ListFormatter.describe("Data(size=", this.size, ")");
    }
}
