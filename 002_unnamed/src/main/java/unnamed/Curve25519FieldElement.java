/*
 * Represents one element of a prime field as an array of eight 32-bit limbs, with the modulus
 * taken from FieldArithmetic.modulusLimbs. Each arithmetic method allocates a fresh eight-int
 * result array, passes the limbs to static helpers in FieldArithmetic, CertificateFactoryHolder,
 * LimbOps and ModularInverse, and wraps that array in a new element. Binary operations cast their
 * argument to this class, so passing another FieldElement type throws ClassCastException. sqrt
 * builds a candidate from a fixed chain of squarings and multiplications, then checks it by
 * squaring it before returning it.
 */
package unnamed;

import java.math.BigInteger;

public final class Curve25519FieldElement extends AbstractFieldElement {
    /**
     * The same modulus as a BigInteger. The BigInteger constructor uses it for its range check,
     * getFieldSize for the bit length and hashCode for the shared part of every hash.
     */
    public static final BigInteger modulus = CertificateFactoryHolder.limbsToBigInteger(FieldArithmetic.modulusLimbs);
    /**
     * Fixed eight-limb constant that sqrt multiplies into its first candidate when that candidate
     * does not square back to the input.
     */
    public static final int[] sqrtMinusOne = {1242472624, -991028441, -1389370248, 792926214, 1039914919, 726466713, 1338105611,
            730014848};
    /**
     * Limb array of the value. The int[] constructor stores the caller's array itself rather than
     * a copy, so later writes to that array change this element.
     */
    public int[] limbs;

    /**
     * Accepts only non-null values from zero up to modulus minus one. Anything else is logged and
     * then fails with a NullPointerException raised by throw null. For example, passing modulus
     * itself fails the compareTo check.
     */
    public Curve25519FieldElement(BigInteger bigInteger) {
        super(10);
        if (bigInteger != null && bigInteger.signum() >= 0 && bigInteger.compareTo(modulus) < 0) {
            int[] value = CertificateFactoryHolder.bigIntegerToLimbs(bigInteger);
            while (CertificateFactoryHolder.isLessThan(value, FieldArithmetic.modulusLimbs)) {
                CertificateFactoryHolder.subtract(FieldArithmetic.modulusLimbs, value);
            }
            this.limbs = value;
            return;
        }
        ErrorLog.error("x value invalid for Curve25519FieldElement");
        throw null;
    }

    public Curve25519FieldElement(int[] limbs) {
        super(10);
        this.limbs = limbs;
    }

    /**
     * Unlike the other two constructors, which both pass 10 to the superclass, this one leaves
     * limbs null.
     */
    public Curve25519FieldElement(int size) {
        super(size);
    }

    /**
     * Adds the limbs into a new array, then runs FieldArithmetic.reduce on it when the isLessThan
     * comparison against the modulus limbs holds.
     */
    @Override
    public FieldElement add(FieldElement fieldElement) {
        int[] left = this.limbs;
        int[] right = ((Curve25519FieldElement) fieldElement).limbs;
        int[] result = new int[8];
        CertificateFactoryHolder.add(left, right, result);
        if (CertificateFactoryHolder.isLessThan(result, FieldArithmetic.modulusLimbs)) {
            FieldArithmetic.reduce(result);
        }
        return new Curve25519FieldElement(result);
    }

    /**
     * Computes this times the inverse of the argument. ModularInverse.invert writes the inverse
     * into result, and multiply then uses result as both an input and the output.
     */
    @Override
    public FieldElement divide(FieldElement fieldElement) {
        int[] result = new int[8];
        ModularInverse.invert(FieldArithmetic.modulusLimbs, ((Curve25519FieldElement) fieldElement).limbs, result);
        FieldArithmetic.multiply(result, this.limbs, result);
        return new Curve25519FieldElement(result);
    }

    /**
     * Equality is by limb contents, so two separate objects holding the same limbs are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Curve25519FieldElement)) {
            return false;
        }
        return CertificateFactoryHolder.equal(this.limbs, ((Curve25519FieldElement) obj).limbs);
    }

    @Override
    public int getFieldSize() {
        return modulus.bitLength();
    }

    /**
     * XORs the modulus hash, which is the same for every element, with a hash of the eight limbs,
     * so only hashLimbs tells values apart.
     */
    @Override
    public int hashCode() {
        return modulus.hashCode() ^ AnimationFactory.hashLimbs(this.limbs, 8);
    }

    @Override
    public FieldElement invert() {
        int[] result = new int[8];
        ModularInverse.invert(FieldArithmetic.modulusLimbs, this.limbs, result);
        return new Curve25519FieldElement(result);
    }

    @Override
    public boolean isOne() {
        return CertificateFactoryHolder.isOne(this.limbs);
    }

    /**
     * Reads the lowest bit of the limb array; 1 means odd.
     */
    @Override
    public boolean isOdd() {
        return CertificateFactoryHolder.lowestBit(this.limbs) == 1;
    }

    @Override
    public boolean isZero() {
        return CertificateFactoryHolder.isZero(this.limbs);
    }

    @Override
    public FieldElement multiply(FieldElement fieldElement) {
        int[] result = new int[8];
        FieldArithmetic.multiply(this.limbs, ((Curve25519FieldElement) fieldElement).limbs, result);
        return new Curve25519FieldElement(result);
    }

    /**
     * Chooses the second operand of subtractModulus with LimbOps.compareTop over eight limbs. When
     * that returns nonzero, the modulus is used for both operands; otherwise this element's limbs
     * are used.
     */
    @Override
    public FieldElement multiplyByScalar() {
        int[] result = new int[8];
        int[] value = this.limbs;
        int[] modulusLimbs = FieldArithmetic.modulusLimbs;
        if (LimbOps.compareTop(value, 8) != 0) {
            CertificateFactoryHolder.subtractModulus(modulusLimbs, modulusLimbs, result);
        } else {
            CertificateFactoryHolder.subtractModulus(modulusLimbs, value, result);
        }
        return new Curve25519FieldElement(result);
    }

    /**
     * Same shape as multiply, but it goes through FieldArithmetic.multiplyUnreduced.
     */
    @Override
    public FieldElement multiplyUnreduced(FieldElement fieldElement) {
        int[] result = new int[8];
        FieldArithmetic.multiplyUnreduced(this.limbs, ((Curve25519FieldElement) fieldElement).limbs, result);
        return new Curve25519FieldElement(result);
    }

    /**
     * Negates the eight limbs with LimbOps.negateLimbs, then applies the same conditional reduce
     * as add.
     */
    @Override
    public FieldElement negate() {
        int[] result = new int[8];
        LimbOps.negateLimbs(8, this.limbs, result);
        if (CertificateFactoryHolder.isLessThan(result, FieldArithmetic.modulusLimbs)) {
            FieldArithmetic.reduce(result);
        }
        return new Curve25519FieldElement(result);
    }

    /**
     * Zero and one are returned as this, unchanged. Otherwise the chain leaves a candidate in t1.
     * It is returned if its square equals x; if not, t1 times sqrtMinusOne is tried the same way.
     * When neither squares to x the method returns null, which callers must treat as no root.
     */
    @Override
    public FieldElement sqrt() {
        int[] x = this.limbs;
        if (!CertificateFactoryHolder.isOne(x) && !CertificateFactoryHolder.isZero(x)) {
            int[] t1 = new int[8];
            FieldArithmetic.square(x, t1);
            FieldArithmetic.multiply(t1, x, t1);
            FieldArithmetic.square(t1, t1);
            FieldArithmetic.multiply(t1, x, t1);
            int[] t2 = new int[8];
            FieldArithmetic.square(t1, t2);
            FieldArithmetic.multiply(t2, x, t2);
            int[] t3 = new int[8];
            FieldArithmetic.squareRepeated(3, t2, t3);
            FieldArithmetic.multiply(t3, t1, t3);
            FieldArithmetic.squareRepeated(4, t3, t1);
            FieldArithmetic.multiply(t1, t2, t1);
            FieldArithmetic.squareRepeated(4, t1, t3);
            FieldArithmetic.multiply(t3, t2, t3);
            FieldArithmetic.squareRepeated(15, t3, t2);
            FieldArithmetic.multiply(t2, t3, t2);
            FieldArithmetic.squareRepeated(30, t2, t3);
            FieldArithmetic.multiply(t3, t2, t3);
            FieldArithmetic.squareRepeated(60, t3, t2);
            FieldArithmetic.multiply(t2, t3, t2);
            FieldArithmetic.squareRepeated(11, t2, t3);
            FieldArithmetic.multiply(t3, t1, t3);
            FieldArithmetic.squareRepeated(120, t3, t1);
            FieldArithmetic.multiply(t1, t2, t1);
            // One more squaring finishes the candidate in t1, and t2 then receives its square for
            // the comparison with x.
            FieldArithmetic.square(t1, t1);
            FieldArithmetic.square(t1, t2);
            if (CertificateFactoryHolder.equal(x, t2)) {
                return new Curve25519FieldElement(t1);
            }
            // Second candidate: the first one multiplied by the sqrtMinusOne constant, checked the
            // same way.
            FieldArithmetic.multiply(t1, sqrtMinusOne, t1);
            FieldArithmetic.square(t1, t2);
            if (CertificateFactoryHolder.equal(x, t2)) {
                return new Curve25519FieldElement(t1);
            }
            return null;
        }
        return this;
    }

    @Override
    public FieldElement square() {
        int[] result = new int[8];
        FieldArithmetic.square(this.limbs, result);
        return new Curve25519FieldElement(result);
    }

    @Override
    public BigInteger toBigInteger() {
        return CertificateFactoryHolder.limbsToBigInteger(this.limbs);
    }
}
