/*
 * An immutable value holding three popup placement flags, with equality and toString covering all
 * three.
 */
package unnamed;

public final class PopupLayoutPosition {

    public final boolean showBelow;
    public final boolean showAbove;
    public final boolean isRightAligned;

    public PopupLayoutPosition(boolean showBelow, boolean showAbove, boolean isRightAligned) {
        this.showBelow = showBelow;
        this.showAbove = showAbove;
        this.isRightAligned = isRightAligned;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PopupLayoutPosition)) {
            return false;
        }
        PopupLayoutPosition position = (PopupLayoutPosition) obj;
        // Two positions are equal only when all three flags match.
        return this.showBelow == position.showBelow && this.showAbove == position.showAbove && this.isRightAligned == position.isRightAligned;
    }

    @Override
    public final int hashCode() {
        // Multiplies showBelow's hash by 31, mixes in showAbove through CssWriter.combineHash,
        // then adds isRightAligned's hash. Only these three fields feed it, matching equals.
        return Boolean.hashCode(this.isRightAligned) + CssWriter.combineHash(Boolean.hashCode(this.showBelow) * 31, 31, this.showAbove);
    }

    @Override
    public final String toString() {
        return "PopupLayoutPosition(showBelow=" + this.showBelow + ", showAbove=" + this.showAbove + ", isRightAligned=" + this.isRightAligned + ')';
    }
}
