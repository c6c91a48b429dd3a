/*
 * Immutable parameter records built from a fixed table of sixteen entries, keyed by id in
 * entriesById. Each entry pairs a spec with width, stride, modulus and shift values stored in
 * narrow integer types.
 */
package unnamed;

public final class CipherParams {
    public final Spec spec;
    public final byte id;
    public final byte width;
    public final byte stride;
    public final short modulus;
    public final byte shift;

    /**
     * Values are narrowed by casts, so an id, width, stride or shift above 127, or a modulus above
     * 32767, would wrap; every table value fits.
     */
    public CipherParams(int id, int width, int stride, int modulus, int shift, Spec spec) {
        this.id = (byte) id;
        this.width = (byte) width;
        this.stride = (byte) stride;
        this.modulus = (short) modulus;
        this.shift = (byte) shift;
        this.spec = spec;
    }

    public static final ParamsMap entriesById;

    static {
        // Ids 1 to 8 use Specs.PRIMARY, and ids 9 to 16 repeat the same numbers with
        // Specs.SECONDARY. Width 32 pairs strides 1, 2, 4 and 8 with modulus 265, 133, 67, 34 and
        // shift 7, 6, 4, 0; width 24 pairs them with modulus 200, 101, 51, 26 and shift 8, 6, 4,
        // 0.
        Spec a = Specs.PRIMARY;
        CipherParams aParams1 = new CipherParams(1, 32, 1, 265, 7, a);
        CipherParams aParams2 = new CipherParams(2, 32, 2, 133, 6, a);
        CipherParams aParams4 = new CipherParams(3, 32, 4, 67, 4, a);
        CipherParams aParams8 = new CipherParams(4, 32, 8, 34, 0, a);
        CipherParams aParams16 = new CipherParams(5, 24, 1, 200, 8, a);
        CipherParams aParams32 = new CipherParams(6, 24, 2, 101, 6, a);
        CipherParams aParams64 = new CipherParams(7, 24, 4, 51, 4, a);
        CipherParams aParams128 = new CipherParams(8, 24, 8, 26, 0, a);
        Spec b = Specs.SECONDARY;
        CipherParams bParams16 = new CipherParams(9, 32, 1, 265, 7, b);
        CipherParams bParams32 = new CipherParams(10, 32, 2, 133, 6, b);
        CipherParams bParams64 = new CipherParams(11, 32, 4, 67, 4, b);
        CipherParams bParams128 = new CipherParams(12, 32, 8, 34, 0, b);
        CipherParams bParams256 = new CipherParams(13, 24, 1, 200, 8, b);
        CipherParams bParams359 = new CipherParams(14, 24, 2, 101, 6, b);
        CipherParams bParams718 = new CipherParams(15, 24, 4, 51, 4, b);
        CipherParams bParams1436 = new CipherParams(16, 24, 8, 26, 0, b);
        // Each key equals the id field of its entry, so looking up an id returns the matching
        // record.
        ParamsMap cipherParamsByIdMap = new ParamsMap();
        cipherParamsByIdMap.put(1, aParams1);
        cipherParamsByIdMap.put(2, aParams2);
        cipherParamsByIdMap.put(3, aParams4);
        cipherParamsByIdMap.put(4, aParams8);
        cipherParamsByIdMap.put(5, aParams16);
        cipherParamsByIdMap.put(6, aParams32);
        cipherParamsByIdMap.put(7, aParams64);
        cipherParamsByIdMap.put(8, aParams128);
        cipherParamsByIdMap.put(9, bParams16);
        cipherParamsByIdMap.put(10, bParams32);
        cipherParamsByIdMap.put(11, bParams64);
        cipherParamsByIdMap.put(12, bParams128);
        cipherParamsByIdMap.put(13, bParams256);
        cipherParamsByIdMap.put(14, bParams359);
        cipherParamsByIdMap.put(15, bParams718);
        cipherParamsByIdMap.put(16, bParams1436);
        entriesById = cipherParamsByIdMap;
    }
}
