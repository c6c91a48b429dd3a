/*
 * Immutable value object describing how list text is styled: font size and colour, vertical
 * margins, line height, bullet appearance, number marker width and colour, gap width and left
 * margin. Font family and weight are fixed rather than stored, and toString also reports a fixed
 * marker font weight. equals and hashCode cover the same eleven stored fields, so equal styles
 * always hash alike.
 */
package unnamed;

public final class ListStyle implements Style {
    public final float fontSize;
    public final int color;
    public final float marginTop;
    public final float marginBottom;
    public final float lineHeight;

    /**
     * Bullet settings apply to unordered items, and the marker settings below apply to numbered
     * ones.
     */
    public final int bulletColor;
    public final float bulletSize;

    // Number marker
    public final float markerMinWidth;
    public final int markerColor;
    public final float gapWidth;
    public final float marginLeft;

    public ListStyle(
            float fontSize,
            int color,
            float marginTop,
            float marginBottom,
            float lineHeight,

            int bulletColor,
            float bulletSize,

            float markerMinWidth,
            int markerColor,
            float gapWidth,

            float marginLeft
    ) {
        this.fontSize = fontSize;
        this.color = color;
        this.marginTop = marginTop;
        this.marginBottom = marginBottom;
        this.lineHeight = lineHeight;
        this.bulletColor = bulletColor;
        this.bulletSize = bulletSize;
        this.markerMinWidth = markerMinWidth;
        this.markerColor = markerColor;
        this.gapWidth = gapWidth;
        this.marginLeft = marginLeft;
    }

    @Override
    public final float getFontSize() {
        return this.fontSize;
    }

    @Override
    public final String getFontFamily() {
        // A constant rather than a field, so it never affects equals.
        return "sans-serif";
    }

    @Override
    public final int getColor() {
        return this.color;
    }

    @Override
    public final String getFontWeight() {
        // Always an empty string. No weight is stored.
        return "";
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof ListStyle) {
            ListStyle other = (ListStyle) object;
            // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which
            // matches Float.hashCode.
            if (Float.compare(this.fontSize, other.fontSize) == 0 && this.color == other.color && Float.compare(this.marginTop, other.marginTop) == 0 && Float.compare(this.marginBottom, other.marginBottom) == 0 && Float.compare(this.lineHeight, other.lineHeight) == 0 && this.bulletColor == other.bulletColor && Float.compare(this.bulletSize, other.bulletSize) == 0 && Float.compare(this.markerMinWidth, other.markerMinWidth) == 0 && this.markerColor == other.markerColor && Float.compare(this.gapWidth, other.gapWidth) == 0 && Float.compare(this.marginLeft, other.marginLeft) == 0) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The constant term is the same for every instance, so it shifts all hashes equally
        // without distinguishing any two styles.
        int i = (Float.hashCode(this.fontSize) * 31 - 1536685117) * 31 * 31;
        i = CssWriter.hashInt(this.color, i, 31);
        i = CssWriter.hashFloat(this.marginTop, i, 31);
        i = CssWriter.hashFloat(this.marginBottom, i, 31);
        i = CssWriter.hashFloat(this.lineHeight, i, 31);
        i = CssWriter.hashInt(this.bulletColor, i, 31);
        i = CssWriter.hashFloat(this.bulletSize, i, 31);
        i = CssWriter.hashFloat(this.markerMinWidth, i, 31);
        // Another per-instance constant is folded in between markerColor and gapWidth. It is equal
        // for all instances.
        i = ((Integer.hashCode(this.markerColor) + i) * 31 + 52469) * 31;
        i = CssWriter.hashFloat(this.gapWidth, i, 31);
        // The last field is added without a further multiplication, ending the 31-based chain.
        return (Float.hashCode(this.marginLeft) + i);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ListStyle(fontSize=");
        sb.append(this.fontSize);
        sb.append(", fontFamily=sans-serif, fontWeight=, color=");
        sb.append(this.color);
        sb.append(", marginTop=");
        // appendPair writes marginTop, the label text and marginBottom, followed by the next
        // label.
        StringFormat.appendPair(sb, this.marginTop, ", marginBottom=", this.marginBottom, ", lineHeight=");
        sb.append(this.lineHeight);
        sb.append(", ");
        sb.append("bulletColor=");
        sb.append(this.bulletColor);
        sb.append(", ");
        sb.append("bulletSize=");
        StringFormat.appendPair(sb, this.bulletSize, ", markerMinWidth=", this.markerMinWidth, ", markerColor=");
        sb.append(this.markerColor);
        sb.append(", ");
        sb.append("markerFontWeight=");
        // Printed as a literal, not read from any field, and ignored by equals.
        sb.append("500");
        sb.append(", ");
        sb.append("gapWidth=");
        sb.append(this.gapWidth);
        sb.append(", marginLeft=");
        sb.append(this.marginLeft);
        sb.append(")");
        return sb.toString();
    }
}
