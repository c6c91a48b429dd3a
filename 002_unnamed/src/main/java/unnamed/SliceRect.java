/*
 * Immutable float rectangle given by left, top, width and height, with value equality, hashing and
 * a readable toString.
 */
package unnamed;

public final class SliceRect {
    public final float height;
    public final float left;
    public final float top;
    public final float width;

    public SliceRect(float left, float top, float width, float height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof SliceRect)) {
                return false;
            }
            SliceRect sliceRect = (SliceRect) other;
            // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike
            // ==.
            if (Float.compare(this.left, sliceRect.left) != 0 || Float.compare(this.top, sliceRect.top) != 0 || Float.compare(this.width, sliceRect.width) != 0 || Float.compare(this.height, sliceRect.height) != 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in left, top, width, height order through mixHash with multiplier 31,
        // then adds height's hash last.
        int codeAsInt = Float.hashCode(this.left) * 31;
        return Float.hashCode(this.height) + CssWriter.mixHash(this.width, CssWriter.mixHash(this.top, codeAsInt, 31), 31);
    }

    @Override
    public String toString() {
        return "SliceRect(left=" + this.left + ", top=" + this.top + ", width=" + this.width + ", height=" + this.height + ")";
    }
}
