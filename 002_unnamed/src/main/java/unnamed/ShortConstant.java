/*
 * Holds six shared short constants, each created once when the class loads and exposed as a static
 * field.
 */
package unnamed;

public final class ShortConstant {
    public static final ShortConstant PROTO_1455;
    public static final ShortConstant PROTO_1349;
    public static final ShortConstant PROTO_1039;
    public static final ShortConstant PROTO_1847;
    public static final ShortConstant PROTO_1184;
    public static final ShortConstant PROTO_897;

    /**
     * Set once at construction, so instances never change.
     */
    public final short value;

    static {
        ShortConstant proto897;
        proto897 = new ShortConstant(897);
        PROTO_897 = proto897;
        ShortConstant proto1039;
        proto1039 = new ShortConstant(1039);
        PROTO_1039 = proto1039;
        ShortConstant proto1184;
        proto1184 = new ShortConstant(1184);
        PROTO_1184 = proto1184;
        ShortConstant proto1349;
        proto1349 = new ShortConstant(1349);
        PROTO_1349 = proto1349;
        ShortConstant proto1455;
        proto1455 = new ShortConstant(1455);
        PROTO_1455 = proto1455;
        ShortConstant proto1847;
        proto1847 = new ShortConstant(1847);
        PROTO_1847 = proto1847;
    }

    public ShortConstant(int value) {
        // The int is narrowed to short. All six values here fit, but anything above 32767 would
        // wrap; for example, 40000 becomes -25536.
        this.value = (short) value;
    }
}
