/*
 * Pairs a base value with a scale. size multiplies the base size by the last entry of the scale's
 * factors; for example, base size 4 with factors [1, 2, 8] gives 32. toBigInteger ignores the
 * scale, while equality and hashing use both parts.
 */
package unnamed;

import java.math.BigInteger;

public final class ScaledNumber implements ScalableValue {
    public final ScalableValue base;
    public final ScaleSpec scale;

    public ScaledNumber(ScalableValue baseValue, ScaleSpec scaleSpec) {
        this.base = baseValue;
        this.scale = scaleSpec;
    }

    @Override
    public int size() {
        int baseSize = this.base.size();
        int[] scaleArr = this.scale.factors;
        // An empty factors array makes this line throw.
        int scaleDivisor = scaleArr[scaleArr.length - 1];
        return baseSize * scaleDivisor;
    }

    @Override
    public BigInteger toBigInteger() {
        return this.base.toBigInteger();
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof ScaledNumber)) {
                return false;
            }
            ScaledNumber other = (ScaledNumber) obj;
            return this.base.equals(other.base) && this.scale.equals(other.scale);
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.base.hashCode() ^ Integer.rotateLeft(this.scale.hashCode(), 16);
    }
}
