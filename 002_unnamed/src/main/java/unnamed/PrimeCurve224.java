/*
 * Defines a prime-field curve over FieldElement224.PRIME with a = 0, b = 5, cofactor 1, and
 * coordinate system 2 as the only one it accepts. It builds field elements and points, draws
 * random nonzero field elements, and packs lists of points into a lookup table.
 */
package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

public final class PrimeCurve224 extends PrimeCurve {
    public static final FieldElement[] precomputed = {
            new FieldElement224(CurveConstants.ONE)
    };

    public static final BigInteger order = FieldElement224.PRIME;
    /**
     * A point with null coordinates, created once per instance and returned by getInfinity.
     */
    public final PrimePoint infinity = new PrimePoint(this, null, null, 9);

    public PrimeCurve224() {
        super(order);

        this.coefficientA = new FieldElement224(CurveConstants.ZERO);
        this.coefficientB = new FieldElement224(BigInteger.valueOf(5L));
        this.groupOrder = new BigInteger(1, HexCodec.decode("010000000000000000000000000001DCE8D2EC6184CAF0A971769FB1F7"));
        this.cofactor = BigInteger.valueOf(1);
        this.coordinateSystem = 2;
    }

    @Override
    public final boolean supportsCoordinateSystem(int i) {
        return i == 2;
    }

    @Override
    public final CurveParams newInstance() {
        return new PrimeCurve224();
    }

    @Override
    public final FieldElement fromBigInteger(BigInteger x2) {
        return new FieldElement224(x2);
    }

    @Override
    public final int getFieldSize() {
        // The size follows the prime's bit length rather than a fixed number.
        return order.bitLength();
    }

    @Override
    public final CurvePoint createPoint(FieldElement x2, FieldElement y2) {
        return new PrimePoint(this, x2, y2, 9);
    }

    @Override
    public final CurvePoint getInfinity() {
        return infinity;
    }

    @Override
    public final FieldElement randomFieldElement(SecureRandom random) {
        int[] x = new int[7];
        // Uses rejection sampling. 28 random bytes become 7 little-endian ints, which are redrawn
        // until NumberUtils.lessThan against the prime words is nonzero. The whole draw repeats if
        // the value is zero.
        do {
            byte[] bb = new byte[28];
            do {
                random.nextBytes(bb);
                ByteUnpacker.littleEndianToInt(bb, x, 7);
            } while (NumberUtils.lessThan(7, x, FieldPrimes.PRIME_WORDS) == 0);
        } while (NumberUtils.isZero(x, 7) != 0);
        return new FieldElement224(x);
    }

    @Override
    public final StringResources encodeMultiPoints(CurvePoint[] points, int len) {
        // Uses 7 ints per coordinate and 14 per point. For len = 3 the array has 42 ints, with
        // point 2's x at offset 28 and its y at offset 35.
        int[] ip = new int[(14*len)];
        int fo = 0;
        for (int p = 0; p < len; p++) {
            CurvePoint point = points[p];
            IntArrays.copyInto(fo, ((FieldElement224)point.x).words, ip);
            IntArrays.copyInto(fo+7, ((FieldElement224)point.y).words, ip);
            fo += 14;
        }
        return new LookupTable(this, len, ip, 8);
    }

    @Override
    public final BigInteger getOrder() {
        return order;
    }
}
