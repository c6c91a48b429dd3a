/*
 * Derives ML-KEM sizes and eta1 for a module rank k of 2, 3 or 4, and checks an encoded public
 * key's coefficients without branching on their values. PARAMETER_SETS holds one instance per
 * rank.
 */
package unnamed;

public final class MlKemParameters {
    public static final MlKemParameters[] PARAMETER_SETS = {new MlKemParameters(MlKemParameterSet.ML_KEM_512.k), new MlKemParameters(MlKemParameterSet.ML_KEM_768.k), new MlKemParameters(MlKemParameterSet.ML_KEM_1024.k)};
    public final PayloadHolder encoder;
    public final int k;
    public final int eta1;
    public final int secretPolyOffset;
    public final int polyVectorBytes;
    public final int publicKeyLength;

    public MlKemParameters(int k) {
        this.k = k;
        // k 2 gives eta1 3, k 3 and 4 give 2, and any other k is reported and the constructor
        // throws.
        if (k != 2) {
            if (k != 3) {
                if (k == 4) {
                    this.eta1 = 2;
                } else {
                    ErrorLog.reportError(StringFormatter.formatInt("K: ", " is not supported for ML-KEM", k));
                    throw null;
                }
            } else {
                this.eta1 = 2;
            }
        } else {
            this.eta1 = 3;
        }
        // Each polynomial packs 256 12-bit coefficients into 384 bytes; for k 3 that is 1152
        // bytes, plus 32 gives a 1184-byte public key.
        this.polyVectorBytes = k * 384;
        this.publicKeyLength = this.polyVectorBytes + 32;
        this.secretPolyOffset = this.polyVectorBytes;
        this.encoder = new PayloadHolder(9, this);
    }

    /**
     * Returns true if every 12-bit coefficient in the public key is in correct range
     * i.e. < 3329
     */
    public final boolean isValid(byte[] publicKeyBuf) {
        int different = -1;
        for (int i = 0; i < this.k; i++) {
            int offset = i * 384;
            int different2 = -1;
            // Each three bytes pack two coefficients: bytes 0x01 0x23 0x45 give 0x301 (769) and
            // 0x452 (1106).
            for (int j = 0; j < 128; j++) {
                int index = j * 3 + offset;
                int b0 = publicKeyBuf[index] & 255;
                int b1 = publicKeyBuf[index + 1] & 255;
                int d1 = (short) ((b0 | b1 << 8) & 0xfff);
                int d2 = (short) (((publicKeyBuf[index + 2] & 255) << 4 | b1 >> 4) & 0xfff);
                // d - 3329 is negative only when d is below 3329, and ANDing keeps the sign bit
                // only while every difference is negative.
                different2 &= (d1 - 3329) & (d2 - 3329);
            }
            different = different2 & different;
        }
        return different < 0;
    }

}
