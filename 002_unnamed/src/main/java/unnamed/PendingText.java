/*
 * Immutable value holding a streamed text delta and its index, both of which may be null. equals
 * compares both fields with AppUtils.objectEquals and hashCode mixes them, so two instances with
 * the same delta and index are interchangeable as keys or in comparisons.
 */
package unnamed;

public final class PendingText {
    public final String textDelta;
    public final Integer index;

    public PendingText(String textDelta, Integer index) {
        this.textDelta = textDelta;
        this.index = index;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PendingText)) {
            return false;
        }
        PendingText other = (PendingText) obj;
        if (!AppUtils.objectEquals(this.textDelta, other.textDelta)) {
            return false;
        }
        if (!AppUtils.objectEquals(this.index, other.index)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A null field counts as 0, so delta "ab" with a null index hashes to "ab".hashCode() *
        // 31.
        String str = this.textDelta;
        int iHashCode = (str == null ? 0 : str.hashCode()) * 31;
        Integer num = this.index;
        return iHashCode + (num != null ? num.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "PendingText(textDelta=" + this.textDelta + ", index=" + this.index + ")";
    }
}
