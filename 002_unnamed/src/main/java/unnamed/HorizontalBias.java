/*
 * Horizontal alignment by a float bias. align returns the offset of content of width size inside
 * space: bias -1 gives 0, bias 0 centres it, and bias 1 gives space − size. The bias is mirrored
 * for any direction other than Ltr, and equals and hashCode follow it.
 */
package unnamed;

public final class HorizontalBias implements HorizontalAlignment {
    public final float bias;

    @Override
    public final int align(int size, int space, LayoutDirection layoutDirection) {
        float f = this.bias;
        // Right-to-left layouts mirror the bias
        if (layoutDirection != LayoutDirection.Ltr) {
            f *= -1.0f;
        }
        // For example, size 20, space 100 and bias 0.5 give 1.5 × 40 = 60 in Ltr and 0.5 × 40 = 20
        // when mirrored.
        return Math.round((1 + f) * ((space - size) / 2.0f));
    }

    public HorizontalBias(float f) {
        this.bias = f;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.bias);
    }

    @Override
    public final String toString() {
        return StringBuilderUtils.appendFloatThen(new StringBuilder("Horizontal(bias="), this.bias, ')');
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof HorizontalBias) && Float.compare(this.bias, ((HorizontalBias) obj).bias) == 0;
    }
}
