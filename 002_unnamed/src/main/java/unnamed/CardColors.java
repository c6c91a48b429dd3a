/*
 * Immutable pair of packed long colors for a card's container and content. Equality goes through
 * ColorValues.colorEquals for each color, hashing combines the raw longs, and toString renders
 * each color via ColorUtils.colorToString.
 */
package unnamed;

public final class CardColors {
    public final long containerColor;
    public final long contentColor;

    public CardColors(long containerColor, long contentColor) {
        this.containerColor = containerColor;
        this.contentColor = contentColor;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CardColors)) return false;
        CardColors that = (CardColors) other;
        int stability = ColorUtils.stability;
        return ColorValues.colorEquals(this.containerColor, that.containerColor)
                && ColorValues.colorEquals(this.contentColor, that.contentColor);
    }

    @Override
    public final int hashCode() {
        int stability = ColorUtils.stability;
        // The hash is 31 * hash(container) + hash(content), so swapping the two colors usually
        // changes the hash.
        int result = Long.hashCode(this.containerColor) * 31;
        return Long.hashCode(this.contentColor) + result;
    }

    @Override
    public final String toString() {
        return "CardColors(color=" + ColorUtils.colorToString(this.containerColor)
                + ", contentColor=" + ColorUtils.colorToString(this.contentColor) + ")";
    }
}
