/*
 * Defines a binary-field elliptic curve with 233-bit field elements, coefficients a = 0 and b = 1,
 * cofactor 4, and coordinate system 6 as the only one it accepts. It creates its own field
 * elements and points, and packs lists of points into a lookup table.
 */
package unnamed;

import java.math.BigInteger;

public final class BinaryCurve233 extends BinaryCurve {
    public static final FieldElement[] precomputed = {
            new BinaryFieldElement233(CurveConstants.ONE)
    };
    /**
     * A point with null coordinates, created once per curve instance and returned by getInfinity.
     */
    public final BinaryPoint infinity;

    public BinaryCurve233() {
        super(233, 74, 0, 0);
        this.infinity = new BinaryPoint(this, null, null, 10);
        this.coefficientA = new BinaryFieldElement233(BigInteger.ZERO);
        this.coefficientB = new BinaryFieldElement233(BigInteger.ONE);
        this.groupOrder = new BigInteger(1, HexCodec.decode("8000000000000000000000000000069D5BB915BCD46EFB1AD5F173ABDF"));
        this.cofactor = BigInteger.valueOf(4);
        this.coordinateSystem = 6;
    }

    @Override
    public final boolean supportsCoordinateSystem(int i) {
        return i == 6;
    }

    @Override
    public final FieldElement fromBigInteger(BigInteger x) {
        return new BinaryFieldElement233(x);
    }

    @Override
    public final int getFieldSize() {
        return 233;
    }

    @Override
    public final CurvePoint createPoint(FieldElement x, FieldElement y) {
        return new BinaryPoint(this, x, y, 10);
    }

    @Override
    public final CurvePoint getInfinity() {
        return this.infinity;
    }

    @Override
    public final CurveParams newInstance() {
        return new BinaryCurve233();
    }

    @Override
    public final StringResources encodeMultiPoints(CurvePoint[] points, int len) {
        // Each coordinate takes 4 longs (256 bits, enough for 233), so each point takes 8. For len
        // = 2 the array has 16 longs, with point 1's x at offset 8 and its y at offset 12.
        long[] ip = new long[(4*2*len)];
        int fo = 0;
        for (int p = 0; p < len; p++) {
            CurvePoint point = points[p];
            CertificateFactoryHolder.copyLongs(fo, ((BinaryFieldElement233)point.x).words, ip);
            CertificateFactoryHolder.copyLongs(fo+4, ((BinaryFieldElement233)point.y).words, ip);
            fo += 4*2;
        }
        return new LookupTable(this, len, ip, 23);
    }
}
