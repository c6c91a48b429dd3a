/*
 * Represents an element of the binary field with 2^571 elements as nine 64-bit words, with
 * limbs[0] holding the lowest bits. Arithmetic is handed to Field571Ops on these word arrays, and
 * each result is a new element holding a fresh array, so this element never changes. Operations
 * cast their arguments to SecT571FieldElement, so mixing in another field type fails with
 * ClassCastException. Addition is XOR, so subtract is the same as add and negate is the identity.
 */
package unnamed;

import java.math.BigInteger;

public final class SecT571FieldElement
        extends BinaryFieldElement {

    public long[] limbs;

    public SecT571FieldElement(BigInteger x) {
        // Accepts only 0 ≤ x < 2^571; 2^571 itself has bitLength 572 and is rejected.
        if (x == null || x.signum() < 0 || x.bitLength() > 571) {
            Logger2.illegalArgument("x value invalid for SecT571FieldElement");
            throw null;
        }
        limbs = LongArrays.fromBigInteger(571, x);
    }

    public SecT571FieldElement() {
    }

    public SecT571FieldElement(long[] limbs) {
        this.limbs = limbs;
    }

    @Override
    public boolean isZero() {
        return ResultHolder.isZero(limbs);
    }

    @Override
    public boolean isOne() {
        long[] x = limbs;
        // The value is one when word 0 equals 1 and words 1 to 8 are all zero.
        if (x[0] != 1L) {
            return false;
        }
        for (int i = 1; i < 9; ++i) {
            if (x[i] != 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean testBitZero() {
        return (limbs[0] & 1L) != 0L;
    }

    @Override
    public BigInteger toBigInteger() {
        long[] x = limbs;
        // The 72 bytes hold the nine words big-endian: word i goes to offset (8 − i) × 8, so word
        // 8 lands at 0 and word 0 at 64. Zero words are skipped because the array starts zeroed,
        // and signum 1 keeps the result non-negative.
        byte[] bs = new byte[72];
        for (int i = 0; i < 9; ++i) {
            long xi = x[i];
            if (xi != 0L) {
                EncodingUtils.writeLongBigEndian((8 - i) << 3, xi, bs);
            }
        }
        return new BigInteger(1, bs);
    }

    @Override
    public int getFieldSize() {
        return 571;
    }

    @Override
    public DelayUtils add(DelayUtils b) {
        long[] z = new long[9];
        Field571Ops.add(limbs, ((SecT571FieldElement) b).limbs, z);
        return new SecT571FieldElement(z);
    }

    @Override
    public DelayUtils addOne() {
        long[] z = new long[9];
        long[] x = limbs;
        // Adding 1 flips only the lowest bit; the other words are copied unchanged.
        z[0] = x[0] ^ 1L;
        for (int i = 1; i < 9; ++i) {
            z[i] = x[i];
        }
        return new SecT571FieldElement(z);
    }

    @Override
    public DelayUtils subtract(DelayUtils b) {
        return add(b);
    }

    @Override
    public DelayUtils multiply(DelayUtils b) {
        long[] z = new long[9];
        Field571Ops.multiply(limbs, ((SecT571FieldElement) b).limbs, z);
        return new SecT571FieldElement(z);
    }

    @Override
    public DelayUtils divide(DelayUtils b) {
        return multiply(b.invert());
    }

    @Override
    public DelayUtils negate() {
        return this;
    }

    @Override
    public DelayUtils square() {
        long[] z = new long[9];
        Field571Ops.square(limbs, z);
        return new SecT571FieldElement(z);
    }

    @Override
    public DelayUtils invert() {
        long[] z = new long[9];
        long[] x = limbs;
        // Zero has no inverse and throws IllegalStateException; every nonzero value goes through
        // the same fixed sequence of squarings and multiplications, with t0, t1 and t2 reused as
        // scratch.
        if (ResultHolder.isZero(x)) {
            throw new IllegalStateException();
        }
        long[] t0 = new long[9];
        long[] t1 = new long[9];
        long[] t2 = new long[9];
        Field571Ops.square(x, t2);
        Field571Ops.square(t2, t0);
        Field571Ops.square(t0, t1);
        Field571Ops.multiply(t0, t1, t0);
        Field571Ops.squareN(2, t0, t1);
        Field571Ops.multiply(t0, t1, t0);
        Field571Ops.multiply(t0, t2, t0);
        Field571Ops.squareN(5, t0, t1);
        Field571Ops.multiply(t0, t1, t0);
        Field571Ops.squareN(5, t1, t1);
        Field571Ops.multiply(t0, t1, t0);
        Field571Ops.squareN(15, t0, t1);
        Field571Ops.multiply(t0, t1, t2);
        Field571Ops.squareN(30, t2, t0);
        Field571Ops.squareN(30, t0, t1);
        Field571Ops.multiply(t0, t1, t0);
        Field571Ops.squareN(60, t0, t1);
        Field571Ops.multiply(t0, t1, t0);
        Field571Ops.squareN(60, t1, t1);
        Field571Ops.multiply(t0, t1, t0);
        Field571Ops.squareN(180, t0, t1);
        Field571Ops.multiply(t0, t1, t0);
        Field571Ops.squareN(180, t1, t1);
        Field571Ops.multiply(t0, t1, t0);
        Field571Ops.multiply(t0, t2, z);
        return new SecT571FieldElement(z);
    }

    @Override
    public DelayUtils halfTrace() {
        long[] z = new long[9];
        long[] x = limbs;
        long[] tt = new long[18];
        z[0] = x[0];
        z[1] = x[1];
        z[2] = x[2];
        z[3] = x[3];
        z[4] = x[4];
        z[5] = x[5];
        z[6] = x[6];
        z[7] = x[7];
        z[8] = x[8];
        // z starts as x, and each of the 285 rounds squares it twice and adds x, so z ends as x +
        // x^4 + x^16 + ... + x^(4^285), which is 286 terms.
        for (int i = 1; i < 571; i += 2) {
            Field571Ops.squareExtended(z, tt);
            Field571Ops.reduce(tt, z);
            Field571Ops.squareExtended(z, tt);
            Field571Ops.reduce(tt, z);
            for (int j = 0; j < 9; ++j) {
                int n = j;
                z[n] = z[n] ^ x[j];
            }
        }
        return new SecT571FieldElement(z);
    }

    @Override
    public boolean hasFastTrace() {
        return true;
    }

    @Override
    public boolean equals(Object second) {
        if (second == this) {
            return true;
        }
        if (!(second instanceof SecT571FieldElement)) {
            return false;
        }
        SecT571FieldElement that = (SecT571FieldElement) second;
        long[] x = limbs;
        long[] y = that.limbs;
        // All nine words must match; the comparison runs from word 8 down to word 0.
        for (int i = 8; i >= 0; --i) {
            if (x[i] == y[i]) continue;
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 0x5724CC ^ ArrayUtils.hashLimbs(limbs, 9);
    }

    @Override
    public int traceBit() {
        long[] x = limbs;
        // Takes the parity of bit 0, bit 561 (word 8, bit 49) and bit 569 (word 8, bit 57).
        return (int) (x[0] ^ x[8] >>> 49 ^ x[8] >>> 57) & 1;
    }

    @Override
    public DelayUtils sqrt() {
        long[] x = limbs;
        long[] even = new long[9];
        long[] odd = new long[9];
        int pos = 0;
        // Each pass unshuffles two words. Their low 32 bits are packed into one even word and
        // their high 32 bits into one odd word, so words 0 to 7 fill even[0..3] and odd[0..3].
        for (int i = 0; i < 4; ++i) {
            long xLo = ContextsKt.unshuffle(x[pos++]);
            long xHi = ContextsKt.unshuffle(x[pos++]);
            even[i] = xLo & 0xFFFFFFFFL | xHi << 32;
            odd[i] = xLo >>> 32 | xHi & 0xFFFFFFFF00000000L;
        }
        // Word 8 has no partner, so its halves alone fill even[4] and odd[4].
        long xLo = ContextsKt.unshuffle(x[pos]);
        even[4] = xLo & 0xFFFFFFFFL;
        odd[4] = xLo >>> 32;
        long[] xx = new long[9];
        // The result is odd × ROOT_CONSTANT + even.
        Field571Ops.multiply(odd, Field571Ops.ROOT_CONSTANT, xx);
        Field571Ops.add(xx, even, xx);
        return new SecT571FieldElement(xx);
    }

    @Override
    public DelayUtils squarePow(int pow) {
        // A count of zero or less squares nothing and returns this element itself.
        if (pow < 1) {
            return this;
        }
        long[] z = new long[9];
        Field571Ops.squareN(pow, limbs, z);
        return new SecT571FieldElement(z);
    }

    @Override
    public DelayUtils multiplyPlusProduct(DelayUtils b, DelayUtils c, DelayUtils d) {
        // Uses the same formula, this × b + c × d.
        return multiplyPlus(b, c, d);
    }

    @Override
    public DelayUtils multiplyPlus(DelayUtils b, DelayUtils x, DelayUtils y) {
        long[] ax = limbs;
        long[] bx = ((SecT571FieldElement) b).limbs;
        long[] xx = ((SecT571FieldElement) x).limbs;
        long[] yx = ((SecT571FieldElement) y).limbs;
        long[] tt = new long[18];
        // Both products accumulate unreduced in the 18-word buffer and are reduced once, giving
        // this × b + x × y.
        Field571Ops.multiplyAddToExtended(ax, bx, tt);
        Field571Ops.multiplyAddToExtended(xx, yx, tt);
        long[] z = new long[9];
        Field571Ops.reduce(tt, z);
        return new SecT571FieldElement(z);
    }

    @Override
    public DelayUtils squarePlusProduct(DelayUtils x, DelayUtils y) {
        long[] ax = limbs;
        long[] bx = ((SecT571FieldElement) x).limbs;
        long[] cx = ((SecT571FieldElement) y).limbs;
        long[] tt = new long[18];
        long[] rr = new long[18];
        // Adding rr into the all-zero tt leaves tt equal to this squared; x × y is then
        // accumulated and the sum is reduced once.
        Field571Ops.squareExtended(ax, rr);
        Field571Ops.addExtended(tt, rr, tt);
        Field571Ops.multiplyAddToExtended(bx, cx, tt);
        long[] z = new long[9];
        Field571Ops.reduce(tt, z);
        return new SecT571FieldElement(z);
    }
}
