/*
 * Collects static helpers for one Android app: Compose-style composables for the apps list, device
 * card, pairing and USB status screens; two vector icons built once and then cached; flow
 * buffering helpers; multi-word arithmetic on little-endian int and long limb arrays (folding
 * against fieldPrimeLimbs, plus a carry-less binary-field product and reduction); X.500 name
 * comparison and attribute value encoding; and USB interface lookup. Every composable follows one
 * protocol: start a restart group, pack per-parameter change bits into a dirty mask, run the body
 * or skip to the group end, then end the group and install a restarter that replays the call.
 * Remembered objects are rebuilt only when a relevant input reports a change or the slot is still
 * empty. The wide binary multiply uses its output array as the scratch table for the word
 * multiply, so all its partial products are computed before any result word is written.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;

import com.zenvovia.skyadb.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class UiHelpersKt {
    /**
     * Null until the first buildAndroidIcon call, which stores the built vector here; later calls
     * return this same instance.
     */
    public static ImageVector androidIconCache;
    /**
     * Null until the first buildAppsIcon call, which stores the built vector here; later calls
     * return this same instance.
     */
    public static ImageVector appsIconCache;
    public static final CornerSize cornerFull = CornerSize.CornerFull;
    public static final float unitScale;
    /**
     * AnimatedContentHost compares this key and passes it to rememberScreenState as the content
     * key.
     */
    public static final StyleKey fieldOneKey;
    public static final StyleKey fieldTwoKey;
    public static final StyleKey fieldThreeKey;
    public static final StyleKey fieldFourKey;
    public static final Object lock;
    public static final ColorRole primaryRole;
    public static final TypographyRole labelLargeStyle;
    public static final ColorRole surfaceContainerHighRole;
    public static final CornerSize cornerExtraLarge;
    public static final ColorRole onSurfaceRole;
    public static final TypographyRole headlineSmallStyle;
    public static final ColorRole onSurfaceVariantRole;
    public static final TypographyRole bodyMediumStyle;
    public static final ColorRole secondaryRole;
    public static final EmptyStateHolder emptyState;
    public static final Symbol completingAlreadyState;
    public static final Symbol completingWaitingChildrenState;
    public static final Symbol completingRetryState;
    public static final Symbol tooLateToCancelState;
    public static final Symbol sealedState;
    public static final BooleanMarker falseMarker;
    public static final BooleanMarker trueMarker;
    public static final Symbol noOwnerState;
    public static final byte[] byteTagOne;
    public static final byte[] byteTagTwo;
    public static final byte[] byteTagThree;
    public static final byte[] byteTagFour;
    public static final byte[] byteTagFive;
    public static final byte[] byteTagSix;
    public static final byte[] byteTagSeven;
    public static final LookupTableHolder lookupTable;
    /**
     * Five little-endian 32-bit words. reduce, reduceWord and twice compare a result against it,
     * and only when the result's top word is all ones, because this array's top word is also all
     * ones.
     */
    public static final int[] fieldPrimeLimbs;
    /**
     * Ten-word bound used by addExtended. A sum whose top word is all ones and that reaches this
     * value gets negOrderLimbs added to it.
     */
    public static final int[] orderLimbs;
    /**
     * Word-by-word addition of this array and orderLimbs carries out to exactly 2^320. The low
     * words give 457489321 + (2^32 − 457489321) = 2^32, and each later word absorbs the carry the
     * same way. Adding it and dropping the final carry therefore subtracts orderLimbs.
     */
    public static final int[] negOrderLimbs;
    public static final long[] basePointLongs;
    public static final Symbol noValueState;
    public static final DefaultHolder defaultInstance;
    public static final BufferPool bufferPool;
    public static final PoolHolder pool7;
    public static final PoolHolder pool8;

    static {
        float f = 1.0f;
        unitScale = f;
        KeySource firstSource = new KeySource(0);
        fieldOneKey = new StyleKey(636288403, firstSource, false);
        KeySource secondSource = new KeySource(1);
        fieldTwoKey = new StyleKey(-1357803046, secondSource, false);
        KeyFactory firstFactory = new KeyFactory(20);
        fieldThreeKey = new StyleKey(-42670496, firstFactory, false);
        KeyFactory secondFactory = new KeyFactory(21);
        fieldFourKey = new StyleKey(534525217, secondFactory, false);
        lock = new Object();
        primaryRole = ColorRole.Primary;
        labelLargeStyle = TypographyRole.LabelLarge;
        surfaceContainerHighRole = ColorRole.SurfaceContainerHigh;
        cornerExtraLarge = CornerSize.CornerExtraLarge;
        onSurfaceRole = ColorRole.OnSurface;
        headlineSmallStyle = TypographyRole.HeadlineSmall;
        onSurfaceVariantRole = ColorRole.OnSurfaceVariant;
        bodyMediumStyle = TypographyRole.BodyMedium;
        secondaryRole = ColorRole.Secondary;
        emptyState = new EmptyStateHolder(false);
        int symbolFlags = 2;
        completingAlreadyState = new Symbol("COMPLETING_ALREADY", symbolFlags);
        completingWaitingChildrenState = new Symbol("COMPLETING_WAITING_CHILDREN", symbolFlags);
        completingRetryState = new Symbol("COMPLETING_RETRY", symbolFlags);
        tooLateToCancelState = new Symbol("TOO_LATE_TO_CANCEL", symbolFlags);
        sealedState = new Symbol("SEALED", symbolFlags);
        falseMarker = new BooleanMarker(false);
        trueMarker = new BooleanMarker(true);
        noOwnerState = new Symbol("NO_OWNER", symbolFlags);
        byteTagOne = new byte[]{48, 49, 53, 0};
        byteTagTwo = new byte[]{48, 49, 48, 0};
        byteTagThree = new byte[]{48, 48, 57, 0};
        byteTagFour = new byte[]{48, 48, 53, 0};
        byteTagFive = new byte[]{48, 48, 49, 0};
        byteTagSix = new byte[]{48, 48, 49, 0};
        byteTagSeven = new byte[]{48, 48, 50, 0};
        IntFactory intFactory = new IntFactory(11);
        ByteFactory byteFactory = new ByteFactory(14);
        lookupTable = new LookupTableHolder(26, intFactory, byteFactory);
        fieldPrimeLimbs = new int[]{-21389, -2, -1, -1, -1};
        orderLimbs = new int[]{457489321, 42778, 1, 0, 0, -42778, -3, -1, -1, -1};
        negOrderLimbs = new int[]{-457489321, -42779, -2, -1, -1, 42777, 2};
        basePointLongs = new long[]{2791191049453778211L, 2791191049453778402L, 6};
        noValueState = new Symbol("NO_VALUE", symbolFlags);
        defaultInstance = new DefaultHolder();
        bufferPool = new BufferPool(1022);
        pool7 = new PoolHolder(7);
        pool8 = new PoolHolder(8);
    }

    /**
     * Returns the upstream flow itself when capacity is 0 or -3 and overflow is SUSPEND, so no
     * extra operator is stacked. Any other combination wraps the flow in a BufferedFlowOperator
     * that carries the context and both settings. Two examples are capacity 64 with SUSPEND, and
     * capacity 0 with another overflow strategy.
     */
    public static final ChannelFlow bufferedFlow(Flow flow, FlowContext context, int capacity, ChannelSource overflow) {
        if ((capacity == 0 || capacity == -3) && overflow == ChannelSource.SUSPEND) {
            return flow;
        }
        return new BufferedFlowOperator(flow, context, capacity, overflow);
    }

    /**
     * Builds the outlined Android glyph on a 24×24 viewport the first time and caches it in
     * androidIconCache; later calls skip all path work. One black-filled path holds three closed
     * subpaths: the head with its two antennae, then the left eye, then the right eye.
     */
    public static final ImageVector buildAndroidIcon() {
        ImageVector cached = androidIconCache;
        if (cached != null) {
            return cached;
        }
        ImageVectorBuilder builder = new ImageVectorBuilder("Outlined.Android", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
        int fillType = PathDefaults.defaultFillType;
        SolidBrush fill = new SolidBrush(Colors.black);
        PathBuilder path = new PathBuilder(1);
        // Head outline. It starts at the right antenna root (17.6, 9.48) and traces both antennae
        // and the dome. It closes along a flat base at y = 18 that runs 22 units from x = 1.
        path.moveTo(17.6f, 9.48f);
        path.lineToRelative(1.84f, -3.18f);
        path.curveToRelative(0.16f, -0.31f, 0.04f, -0.69f, -0.26f, -0.85f);
        path.curveToRelative(-0.29f, -0.15f, -0.65f, -0.06f, -0.83f, 0.22f);
        path.lineToRelative(-1.88f, 3.24f);
        path.curveToRelative(-2.86f, -1.21f, -6.08f, -1.21f, -8.94f, 0.0f);
        path.lineTo(5.65f, 5.67f);
        path.curveToRelative(-0.19f, -0.29f, -0.58f, -0.38f, -0.87f, -0.2f);
        path.curveTo(4.5f, 5.65f, 4.41f, 6.01f, 4.56f, 6.3f);
        path.lineTo(6.4f, 9.48f);
        path.curveTo(3.3f, 11.25f, 1.28f, 14.44f, 1.0f, 18.0f);
        path.horizontalLineToRelative(22.0f);
        path.curveTo(22.72f, 14.44f, 20.7f, 11.25f, 17.6f, 9.48f);
        path.close();
        // Left eye: a circle of radius 1.25 centred at (7, 14), drawn as four quarter-curves.
        path.moveTo(7.0f, 15.25f);
        path.curveToRelative(-0.69f, 0.0f, -1.25f, -0.56f, -1.25f, -1.25f);
        path.curveToRelative(0.0f, -0.69f, 0.56f, -1.25f, 1.25f, -1.25f);
        path.reflectiveCurveTo(8.25f, 13.31f, 8.25f, 14.0f);
        path.curveTo(8.25f, 14.69f, 7.69f, 15.25f, 7.0f, 15.25f);
        path.close();
        // Right eye: the same circle, centred at (17, 14).
        path.moveTo(17.0f, 15.25f);
        path.curveToRelative(-0.69f, 0.0f, -1.25f, -0.56f, -1.25f, -1.25f);
        path.curveToRelative(0.0f, -0.69f, 0.56f, -1.25f, 1.25f, -1.25f);
        path.reflectiveCurveToRelative(1.25f, 0.56f, 1.25f, 1.25f);
        path.curveTo(18.25f, 14.69f, 17.69f, 15.25f, 17.0f, 15.25f);
        path.close();
        // All three subpaths go into the builder as one path with a single solid black fill.
        ImageVectorBuilder.addPath(builder, path.nodes, fill);
        ImageVector built = builder.build();
        androidIconCache = built;
        return built;
    }

    /**
     * Builds the outlined apps grid once and caches it in appsIconCache. The path is nine closed
     * 4×4 squares with left edges at x = 4, 10 or 16 and top edges at y = 4, 10 or 16. They form a
     * 3×3 grid with 2-unit gaps. The squares are listed out of grid order, which doesn't change
     * the drawing because none of them overlap.
     */
    public static final ImageVector buildAppsIcon() {
        ImageVector cached = appsIconCache;
        if (cached != null) {
            return cached;
        }
        ImageVectorBuilder builder = new ImageVectorBuilder("Outlined.Apps", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
        int fillType = PathDefaults.defaultFillType;
        SolidBrush fill = new SolidBrush(Colors.black);
        PathBuilder path = new PathBuilder(1);
        // First square: from (4, 8) right to 8, up to (8, 4), left to (4, 4), then down 4 units
        // back to the start.
        path.moveTo(4.0f, 8.0f);
        path.horizontalLineToRelative(4.0f);
        path.lineTo(8.0f, 4.0f);
        path.lineTo(4.0f, 4.0f);
        path.verticalLineToRelative(4.0f);
        path.close();
        path.moveTo(10.0f, 20.0f);
        path.horizontalLineToRelative(4.0f);
        path.verticalLineToRelative(-4.0f);
        path.horizontalLineToRelative(-4.0f);
        path.verticalLineToRelative(4.0f);
        path.close();
        path.moveTo(4.0f, 20.0f);
        path.horizontalLineToRelative(4.0f);
        path.verticalLineToRelative(-4.0f);
        path.lineTo(4.0f, 16.0f);
        path.verticalLineToRelative(4.0f);
        path.close();
        path.moveTo(4.0f, 14.0f);
        path.horizontalLineToRelative(4.0f);
        path.verticalLineToRelative(-4.0f);
        path.lineTo(4.0f, 10.0f);
        path.verticalLineToRelative(4.0f);
        path.close();
        path.moveTo(10.0f, 14.0f);
        path.horizontalLineToRelative(4.0f);
        path.verticalLineToRelative(-4.0f);
        path.horizontalLineToRelative(-4.0f);
        path.verticalLineToRelative(4.0f);
        path.close();
        path.moveTo(16.0f, 4.0f);
        path.verticalLineToRelative(4.0f);
        path.horizontalLineToRelative(4.0f);
        path.lineTo(20.0f, 4.0f);
        path.horizontalLineToRelative(-4.0f);
        path.close();
        path.moveTo(10.0f, 8.0f);
        path.horizontalLineToRelative(4.0f);
        path.lineTo(14.0f, 4.0f);
        path.horizontalLineToRelative(-4.0f);
        path.verticalLineToRelative(4.0f);
        path.close();
        path.moveTo(16.0f, 14.0f);
        path.horizontalLineToRelative(4.0f);
        path.verticalLineToRelative(-4.0f);
        path.horizontalLineToRelative(-4.0f);
        path.verticalLineToRelative(4.0f);
        path.close();
        path.moveTo(16.0f, 20.0f);
        path.horizontalLineToRelative(4.0f);
        path.verticalLineToRelative(-4.0f);
        path.horizontalLineToRelative(-4.0f);
        path.verticalLineToRelative(4.0f);
        path.close();
        ImageVectorBuilder.addPath(builder, path.nodes, fill);
        ImageVector built = builder.build();
        appsIconCache = built;
        return built;
    }

    /**
     * Reads the system property debug.layout by reflection on android.os.SystemProperties. The
     * class and its getBoolean(String, boolean) method are cached in ReflectionCache, so later
     * calls skip the lookup. The result is true only when the invoked method returns Boolean.TRUE.
     * A missing class or method, a non-Boolean result, or any exception along the way gives false.
     */
    public static boolean isDebugLayoutEnabled() {
        try {
            if (ReflectionCache.systemPropertiesClass == null) {
                ReflectionCache.systemPropertiesClass = Class.forName("android.os.SystemProperties");
            }
            Method method = ReflectionCache.getBooleanMethod;
            Boolean fallback = null;
            if (method == null) {
                Class<?> propertiesClass = ReflectionCache.systemPropertiesClass;
                ReflectionCache.getBooleanMethod = propertiesClass != null
                        ? propertiesClass.getDeclaredMethod("getBoolean", String.class, boolean.class) : null;
            }
            Method getBoolean = ReflectionCache.getBooleanMethod;
            Object result;
            if (getBoolean != null) {
                // getBoolean is static, so the receiver is null; Boolean.FALSE is the default when
                // the property is unset.
                result = getBoolean.invoke(null, "debug.layout", Boolean.FALSE);
            } else {
                result = null;
            }
            // fallback stays null, so a null or non-Boolean result compares unequal to TRUE and
            // yields false.
            return AnimationFactory.areEqual(result instanceof Boolean ? (Boolean) result : fallback, Boolean.TRUE);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Carry-less (GF(2) polynomial) product of two three-word operands into zz. Each operand is
     * cut into three 44-bit pieces covering bits 0–43, 44–87 and 88–131. Five calls to
     * multiplyBinaryWord, on sums of pieces, stand in for the nine piece products; XOR is the
     * addition throughout. zz doubles as the multiplier's 8-entry table, so it needs at least
     * eight words, and its result words are written only after all five products exist.
     */
    public static void multiplyBinaryWide(long[] x, long[] y, long[] zz) {
        long x0 = x[0];
        long x1 = x[1];
        long a2 = (x[2] << 40 ^ x1 >>> 24) & 0xfffffffffffL;
        long a1 = (x0 >>> 44 ^ x1 << 20) & 0xfffffffffffL;
        long a0 = x0 & 0xfffffffffffL;
        long y0 = y[0];
        long y1 = y[1];
        long b2 = (y1 >>> 24 ^ y[2] << 40) & 0xfffffffffffL;
        long b1 = (y0 >>> 44 ^ y1 << 20) & 0xfffffffffffL;
        long b0 = y0 & 0xfffffffffffL;
        // Five products of up to 88 bits, each stored as a 44-bit low word plus its high part.
        // Indices 0–1 hold a0·b0, 2–3 hold a2·b2, 4–5 hold the product of the piece sums, and 6–7
        // and 8–9 hold the two shifted combinations.
        long[] products = new long[10];
        multiplyBinaryWord(zz, a0, b0, products, 0);
        multiplyBinaryWord(zz, a2, b2, products, 2);
        long aSum = a0 ^ a1 ^ a2;
        long bSum = b0 ^ b1 ^ b2;
        multiplyBinaryWord(zz, aSum, bSum, products, 4);
        // aShift is a1 moved up one bit XOR a2 moved up two bits, i.e. a1·x + a2·x² as
        // polynomials. Combined with a0 and aSum, it gives the two extra evaluations needed to
        // separate the middle coefficients.
        long aShift = a1 << 1 ^ a2 << 2;
        long bShift = b1 << 1 ^ b2 << 2;
        multiplyBinaryWord(zz, a0 ^ aShift, b0 ^ bShift, products, 6);
        multiplyBinaryWord(zz, aSum ^ aShift, bSum ^ bShift, products, 8);
        long p6 = products[6];
        long t16 = products[8] ^ p6;
        long p7 = products[7];
        long t18 = p7 ^ products[9];
        long p0 = products[0];
        long p1 = products[1];
        long t22 = p1 ^ p0 ^ products[4];
        long t23 = p1 ^ products[5];
        long p2 = products[2];
        // From here the five products are interpolated back into coefficients of the 44-bit-piece
        // expansion. Values are kept in 44-bit lanes, and >>> 44 carries each lane's overflow into
        // the next.
        long t25 = t16 << 1 ^ p6 ^ p0 ^ p2 << 4 ^ p2 << 1;
        long p3 = products[3];
        long t27 = t22 ^ (t16 ^ t18 << 1 ^ p7) ^ p3 << 4 ^ p3 << 1 ^ t25 >>> 44;
        long t28 = t23 ^ t18 ^ t27 >>> 44;
        long t29 = (t25 & 0xfffffffffffL) >>> 1 ^ (t27 & 1L) << 43;
        long t30 = t28 >>> 1;
        // The doubling cascade (t ^ t<<1, then <<2, <<4, up to <<32) forms the prefix XOR of t
        // across its bits. That equals multiplying by 1 + x + x² + … truncated to the word, which
        // undoes a factor of (1 + x). It runs once per lane, and >>> 43 carries each lane's top
        // bit into the next lane's input.
        long t31 = t29 ^ t29 << 1;
        long t32 = t31 ^ t31 << 2;
        long t33 = t32 ^ t32 << 4;
        long t34 = t33 ^ t33 << 8;
        long t35 = t34 ^ t34 << 16;
        long t36 = (t35 ^ t35 << 32) & 0xfffffffffffL;
        long t37 = (t27 & 0xfffffffffffL) >>> 1 ^ (t28 & 1L) << 43 ^ t36 >>> 43;
        long t38 = t37 ^ t37 << 1;
        long t39 = t38 ^ t38 << 2;
        long t40 = t39 ^ t39 << 4;
        long t41 = t40 ^ t40 << 8;
        long t42 = t41 ^ t41 << 16;
        long t43 = 0xfffffffffffL & (t42 ^ t42 << 32);
        long t44 = t30 ^ t43 >>> 43;
        long t45 = t44 ^ t44 << 1;
        long t46 = t45 ^ t45 << 2;
        long t47 = t46 ^ t46 << 4;
        long t48 = t47 ^ t47 << 8;
        long t49 = t48 ^ t48 << 16;
        long t50 = t49 ^ t49 << 32;
        // The result is first laid out in 44-bit lanes in zz[0..5] and then repacked into 64-bit
        // words. Lane k starts at bit 44k. For example, lane 1 gives its low 20 bits to zz[0]
        // through << 44 and the rest to zz[1] through >>> 20.
        zz[0] = p0;
        long t51 = t22 ^ t36 ^ p2;
        zz[1] = t51;
        long t53 = t23 ^ t43 ^ t36 ^ p3;
        zz[2] = t53;
        long t54 = t43 ^ t50;
        zz[3] = t54;
        long t55 = t50 ^ products[2];
        zz[4] = t55;
        long t56 = products[3];
        zz[5] = t56;
        zz[0] = p0 ^ t51 << 44;
        zz[1] = t51 >>> 20 ^ t53 << 24;
        zz[2] = t53 >>> 40 ^ t54 << 4 ^ t55 << 48;
        zz[3] = t54 >>> 60 ^ t56 << 28 ^ t55 >>> 16;
        zz[4] = t56 >>> 36;
        // The repacked product fits in five words, so the sixth is cleared.
        zz[5] = 0L;
    }

    /**
     * Carry-less product of x (up to 44 bits) and y, using 3-bit windows. table[i] holds y times
     * the polynomial i for i = 1..7; for example, table[3] = y<<1 ^ y and table[6] = table[3]<<1.
     * table[0] is read for zero windows and must already be zero, as it is in the fresh array
     * multiplyBinary passes. Bits 0–14 are handled directly, then passes handle bits 30–44 and
     * 15–29. The result is split into a 44-bit low word at z[offset] and the higher bits at
     * z[offset + 1].
     */
    public static void multiplyBinaryWord(long[] table, long x, long y, long[] z, int offset) {
        table[1] = y;
        long doubled = table[3] = (table[2] = y << 1) ^ y;
        table[5] = (table[4] = y << 2) ^ y;
        table[7] = (table[6] = doubled << 1) ^ y;
        int bits = (int) x;
        long low = table[bits & 7] ^ table[bits >>> 3 & 7] << 3 ^ table[bits >>> 6 & 7] << 6 ^ table[bits >>> 9 & 7] << 9
                ^ table[bits >>> 12 & 7] << 12;
        long high = 0L;
        int shift = 30;
        do {
            int window = (int) (x >>> shift);
            long part = table[window & 7] ^ table[window >>> 3 & 7] << 3 ^ table[window >>> 6 & 7] << 6
                    ^ table[window >>> 9 & 7] << 9 ^ table[window >>> 12 & 7] << 12;
            low ^= part << shift;
            // Java masks long shift counts to six bits, so >>> -shift is >>> (64 − shift). It
            // catches the bits that << shift pushed past bit 63; for shift = 30 that is >>> 34.
            high ^= part >>> -shift;
            shift -= 15;
        } while (shift > 0);
        z[offset] = 0xfffffffffffL & low;
        // A 44-bit x times a 44-bit y gives up to 87 bits: bits 0–43 go to z[offset] and bits
        // 44–86 to z[offset + 1].
        z[offset + 1] = low >>> 44 ^ high << 20;
    }

    /**
     * Squares a reduced binary-field element into zz. In GF(2), squaring just moves bit i to bit
     * 2i. BitInterleave.expand spreads the first two words into the start of zz. The low byte of
     * x[2], which holds the top bits left by reduceBinary, is spread here with the usual mask
     * steps. For example, top = 0b101 becomes 0x11 = 0b10001.
     */
    public static void squareBinaryWide(long[] x, long[] zz) {
        BitInterleave.expand(2, x, zz);
        int top = (int) x[2] & 0xff;
        int spread = (top | top << 4) & 0xf0f;
        int spread2 = (spread | spread << 2) & 0x3333;
        zz[4] = (spread2 | spread2 << 1) & 0x5555 & 0xffffffffL;
    }

    public static final Modifier thenInteraction(Modifier modifier, InteractionSource source, Indication indication,
            SemanticRole role, boolean enabled) {
        return modifier.then(new InteractionElement(source, indication, role, enabled));
    }

    /**
     * Field multiplication: the 10-word product from CoreFunctions.multiply is folded back to five
     * words by reduce.
     */
    public static void multiplyMod(int[] x, int[] y, int[] z) {
        int[] product = new int[10];
        CoreFunctions.multiply(x, y, product);
        reduce(product, z);
    }

    /**
     * The product array has eight words because multiplyBinaryWide uses it as its 8-entry window
     * table before writing the five-word result. reduceBinary then reads only words 0–4.
     */
    public static void multiplyBinary(long[] x, long[] y, long[] z) {
        long[] product = new long[8];
        multiplyBinaryWide(x, y, product);
        reduceBinary(product, z);
    }

    /**
     * Adds two 10-word values. A correction runs when the addition carries out of the top word, or
     * when the top word is all ones and the sum reaches orderLimbs. The correction adds
     * negOrderLimbs to the low seven words, and incrementFrom carries any overflow into words 7–9.
     * Because negOrderLimbs is the 2^320 complement of orderLimbs, the dropped carry leaves the
     * sum minus orderLimbs.
     */
    public static void addExtended(int[] xx, int[] yy, int[] zz) {
        if ((CoreFunctions.add(xx, yy, zz) != 0 || zz[9] == -1 && BaseFunctions.isAtLeast(10, zz, orderLimbs))
                && BaseFunctions.addTo(7, negOrderLimbs, zz) != 0) {
            BaseFunctions.incrementFrom(10, 7, zz);
        }
    }

    public static final Modifier thenCallback(Modifier modifier, Dispatcher callback) {
        return modifier.then(new CallbackElement(callback));
    }

    /**
     * Two entries match only if their attribute sets have the same size and their value lists
     * match position by position. Each pair must be the same object, or both non-null with types
     * that are isSame and values equal after BaseFunctions.canonicalize. Order matters, so the
     * same two values listed in swapped positions compare unequal.
     */
    public static boolean entriesEqual(NameEntry first, NameEntry second) {
        if (first.attributeSet.elements.length == second.attributeSet.elements.length) {
            TypeAndValue[] firstValues = first.getValues();
            TypeAndValue[] secondValues = second.getValues();
            if (firstValues.length == secondValues.length) {
                for (int index = 0; index != firstValues.length; index++) {
                    TypeAndValue left = firstValues[index];
                    TypeAndValue right = secondValues[index];
                    if (left != right
                            && (left == null || right == null || !left.type.isSame(right.type)
                                    || !BaseFunctions.canonicalize(left.value).equals(BaseFunctions.canonicalize(right.value)))) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Folds a 10-word product into five words. Each high word x[5+i] is added back as 21389·x[5+i]
     * at word i and x[5+i] once at word i+1. For example, x5 enters c0 multiplied by 21389 and
     * enters c1 once. The spill out of word 4, together with x9, is folded a second time with the
     * same weights. A final correction follows if needed.
     */
    public static void reduce(int[] xx, int[] z) {
        long x5 = xx[5] & 0xffffffffL;
        long c0 = 21389L * x5 + (xx[0] & 0xffffffffL);
        int z0 = z[0] = (int) c0;
        long x6 = xx[6] & 0xffffffffL;
        long c1 = 21389L * x6 + x5 + (xx[1] & 0xffffffffL) + (c0 >>> 32);
        int z1 = z[1] = (int) c1;
        long x7 = xx[7] & 0xffffffffL;
        long c2 = 21389L * x7 + x6 + (xx[2] & 0xffffffffL) + (c1 >>> 32);
        int z2 = z[2] = (int) c2;
        long x8 = xx[8] & 0xffffffffL;
        long c3 = 21389L * x8 + x7 + (xx[3] & 0xffffffffL) + (c2 >>> 32);
        int z3 = z[3] = (int) c3;
        long x9 = xx[9] & 0xffffffffL;
        long c4 = 21389L * x9 + x8 + (xx[4] & 0xffffffffL) + (c3 >>> 32);
        z[4] = (int) c4;
        // carry collects what spilled past word 4 plus x9 and is folded again with the same
        // weights. carryHigh covers a spill wider than 32 bits.
        long carry = (c4 >>> 32) + x9;
        long carryLow = carry & 0xffffffffL;
        long d0 = 21389L * carryLow + (z0 & 0xffffffffL);
        z[0] = (int) d0;
        long carryHigh = carry >>> 32;
        long d1 = 21389L * carryHigh + carryLow + (z1 & 0xffffffffL) + (d0 >>> 32);
        z[1] = (int) d1;
        long d2 = carryHigh + (z2 & 0xffffffffL) + (d1 >>> 32);
        z[2] = (int) d2;
        long d3 = (d2 >>> 32) + (z3 & 0xffffffffL);
        z[3] = (int) d3;
        // A carry out of word 3 is pushed into word 4 by incrementAt. The correction below runs
        // only if that overflows the five words, or the result reaches fieldPrimeLimbs. That
        // comparison is made only when the top word is all ones, since a smaller top word can't
        // reach it.
        if ((d3 >>> 32 == 0L ? 0 : BaseFunctions.incrementAt(5, 4, z)) == 0
                && (z[4] != -1 || !CoreFunctions.isAtLeast(z, fieldPrimeLimbs))) {
            return;
        }
        BaseFunctions.addWordTo(5, 21389, z);
    }

    /**
     * Reduces a five-word binary-field product to three words whose third word keeps only its low
     * 3 bits, 131 bits in all. Bit 131 + k is replaced by bits k, k + 2, k + 3 and k + 8, as the
     * top ^ top<<2 ^ top<<3 ^ top<<8 step shows. x4 and x3 are folded first, then the bits of word
     * 2 above bit 2 (top = t2 >>> 3).
     */
    public static void reduceBinary(long[] xx, long[] z) {
        long x0 = xx[0];
        long x1 = xx[1];
        long x2 = xx[2];
        long x3 = xx[3];
        long x4 = xx[4];
        long t3 = x3 ^ x4 >>> 59;
        long t2 = x2 ^ (x4 >>> 3 ^ x4 >>> 1 ^ x4 ^ x4 << 5) ^ t3 >>> 59;
        long top = t2 >>> 3;
        z[0] = x0 ^ (t3 << 61 ^ t3 << 63) ^ top ^ top << 2 ^ top << 3 ^ top << 8;
        z[1] = t2 >>> 59 ^ (x1 ^ (x4 << 61 ^ x4 << 63) ^ (t3 >>> 3 ^ t3 >>> 1 ^ t3 ^ t3 << 5));
        z[2] = 7L & t2;
    }

    /**
     * Adds one overflow word w, weighted one word above the fifth, using the same fold as reduce.
     * It puts 21389·w at word 0 and w at word 1, and incrementAt ripples carries from word 3
     * upward. A zero word skips the fold but still gets the final range check against
     * fieldPrimeLimbs.
     */
    public static void reduceWord(int[] z, int word) {
        if (word != 0) {
            long value = word & 0xffffffffL;
            long c0 = 21389L * value + (z[0] & 0xffffffffL);
            z[0] = (int) c0;
            long c1 = value + (z[1] & 0xffffffffL) + (c0 >>> 32);
            z[1] = (int) c1;
            long c2 = (c1 >>> 32) + (0xffffffffL & z[2]);
            z[2] = (int) c2;
            if ((c2 >>> 32 != 0L ? BaseFunctions.incrementAt(5, 3, z) : 0) != 0) {
                BaseFunctions.addWordTo(5, 21389, z);
                return;
            }
        }
        if (z[4] != -1 || !CoreFunctions.isAtLeast(z, fieldPrimeLimbs)) {
            return;
        }
        BaseFunctions.addWordTo(5, 21389, z);
    }

    /**
     * Field squaring: the 10-word CoreFunctions.square result is reduced to five words.
     */
    public static void square(int[] x, int[] z) {
        int[] product = new int[10];
        CoreFunctions.square(x, product);
        reduce(product, z);
    }

    /**
     * Squares x count times into z, reusing one 10-word buffer. Each pass reduces, then squares
     * the reduced z again. The first square happens before the count test, so count ≤ 0 still
     * squares once; count = 3 yields x^8.
     */
    public static void squareRepeated(int count, int[] x, int[] z) {
        int[] product = new int[10];
        CoreFunctions.square(x, product);
        while (true) {
            reduce(product, z);
            if (--count <= 0) {
                return;
            }
            CoreFunctions.square(z, product);
        }
    }

    /**
     * Binary-field counterpart of squareRepeated: the first square comes from x and later ones
     * from z, each reduced to three words. count = 2 gives x^4, and count ≤ 0 still squares once.
     */
    public static void squareBinaryRepeated(int count, long[] x, long[] z) {
        long[] product = new long[5];
        squareBinaryWide(x, product);
        while (true) {
            reduceBinary(product, z);
            if (--count <= 0) {
                return;
            }
            squareBinaryWide(z, product);
        }
    }

    /**
     * Turns a distinguished-name attribute string into an ASN.1 value. A leading '#' means the
     * rest is hex-encoded bytes for Asn1Value.fromBytes. Otherwise a leading backslash is dropped
     * and the OID picks the string type. The two IA5 OIDs give Ia5Value, timeType gives TimeValue,
     * and the five printable OIDs give PrintableValue. Every other OID gets UTF-8 bytes in a
     * Utf8Value.
     */
    public static Asn1Value encodeAttributeValue(ObjectIdentifier oid, String value) {
        if (value.length() != 0 && value.charAt(0) == '#') {
            try {
                // Each byte takes two hex digits after the '#'. "#0401" gives length 2 and bytes
                // 0x04 and 0x01. With an odd number of digits the last one is left unused, and "#"
                // alone gives an empty array.
                int length = (value.length() - 1) / 2;
                byte[] data = new byte[length];
                for (int index = 0; index != length; index++) {
                    int position = index * 2;
                    char highChar = value.charAt(position + 1);
                    char lowChar = value.charAt(position + 2);
                    int high = BaseFunctions.hexValue(highChar) << 4;
                    data[index] = (byte) (BaseFunctions.hexValue(lowChar) | high);
                }
                // A parse failure surfaces as EncodingException naming the OID's id.
                return Asn1Value.fromBytes(data);
            } catch (IOException e) {
                String message = "can't recode value for oid " + oid.getId();
                throw new EncodingException(message, 0);
            }
        }
        if (value.length() != 0 && value.charAt(0) == '\\') {
            // Only a backslash in the first position is removed; later backslashes stay in the
            // value.
            value = value.substring(1);
        }
        if (!oid.isSame(NameOids.ia5Type) && !oid.isSame(NameOids.ia5AltType)) {
            if (oid.isSame(NameOids.timeType)) {
                return new TimeValue(value);
            }
            if (!oid.isSame(NameOids.printableType) && !oid.isSame(NameOids.printableAltType)
                    && !oid.isSame(NameOids.printableExtraType) && !oid.isSame(NameOids.printableOtherType)
                    && !oid.isSame(NameOids.printableLastType)) {
                int flags = Utf8Encoder.flags;
                char[] chars = value.toCharArray();
                int length = chars.length;
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                try {
                    Utf8Encoder.encode(chars, length, stream);
                } catch (IOException e) {
                    // An encoder failure is reported through ToastPresenter.error and the method
                    // returns null instead of a value.
                    ToastPresenter.error("cannot encode string to byte array!");
                    return null;
                }
                byte[] bytes = stream.toByteArray();
                return new Utf8Value(bytes);
            }
            return new PrintableValue(value);
        }
        return new Ia5Value(value);
    }

    /**
     * Field subtraction. A borrow out of the five words triggers one correction through
     * subtractWordFrom with 21389, the same fold constant reduce uses.
     */
    public static void subtract(int[] x, int[] y, int[] z) {
        if (CoreFunctions.subtract(x, y, z) != 0) {
            BaseFunctions.subtractWordFrom(5, 21389, z);
        }
    }

    /**
     * Doubles x for the field. shiftUpBit shifts the five words left one bit into z and returns
     * the bit that falls out; for example, a top word of 0x80000000 shifts out a 1. That bit, or a
     * result reaching fieldPrimeLimbs, triggers the same correction reduce applies.
     */
    public static void twice(int[] x, int[] z) {
        if (BaseFunctions.shiftUpBit(5, 0, x, z) == 0 && (z[4] != -1 || !CoreFunctions.isAtLeast(z, fieldPrimeLimbs))) {
            return;
        }
        BaseFunctions.addWordTo(5, 21389, z);
    }

    /**
     * Returns the wrapped content when value is a ValueWrapper whose content is non-null. In every
     * other case, including a wrapper with null content, it returns value itself.
     */
    public static final Object unwrapValue(Object value) {
        ValueWrapper wrapper;
        if (value instanceof ValueWrapper) {
            wrapper = (ValueWrapper) value;
        } else {
            wrapper = null;
        }
        if (wrapper != null) {
            WrappedContent content = wrapper.content;
            if (content != null) {
                return content;
            }
        }
        return value;
    }

    public static final Modifier thenHandler(Modifier modifier, Dispatcher handler) {
        return modifier.then(new HandlerElement(handler));
    }

    /**
     * Renders the overflow menu for a device entry. A remembered boolean flag drives a 36-unit
     * icon button and a dropdown whose items MenuContent builds from the six arguments and the
     * same flag. Each parameter owns three dirty bits from bit 1 up: 4 means changed, 2 unchanged,
     * 6 static. The body is skipped only when every slot has its low bit set and bit 0 is clear,
     * i.e. (dirty & 0x12493) == 0x12492 = 74898.
     */
    public static final void DeviceCard(UiEvent device, Dispatcher onExpandClick, Dispatcher onActivateClick,
            BinaryOperation onSetBusy, Dispatcher onToggleAllAppsForEntry, Dispatcher onToggleSelectionMode,
            Composer composer, int changed) {
        composer.startRestartGroup(-942720160);
        int dirty = changed | (composer.changed(device) ? 4 : 2) | (composer.changedInstance(onExpandClick) ? 32 : 16)
                | (composer.changedInstance(onActivateClick) ? 256 : 128) | (composer.changedInstance(onSetBusy) ? 2048 : 1024)
                | (composer.changedInstance(onToggleAllAppsForEntry) ? 16384 : 8192)
                | (composer.changedInstance(onToggleSelectionMode) ? 131072 : 65536);
        if (composer.shouldExecute(dirty & 1, (0x12493 & dirty) != 74898)) {
            Object cached = composer.rememberedValue();
            EmptyMarker empty = ComposerEmpty.marker;
            if (cached == empty) {
                // Remembered across recompositions and starting at false; the button and the menu
                // share this one flag.
                cached = StateHelpers.mutableState(Boolean.FALSE);
                composer.updateRememberedValue(cached);
            }
            MutableFlag expanded = (MutableFlag) cached;
            MeasurePolicy policy = BoxLayout.measurePolicy(Alignments.topStart, false);
            // Layout-node emission. A reusable node is created on first insertion and reused
            // afterwards. It receives the measure policy, local map, compound key hash and
            // materialized modifier in that order.
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap localMap = composer.currentLocalMap();
            EmptyModifier emptyModifier = EmptyModifier.instance;
            Modifier materialized = BaseFunctions.materialize(composer, emptyModifier);
            NodeFactory factory = NodeSetters.constructor;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            ComposeUpdater.set(NodeSetters.setMeasurePolicy, composer, policy);
            ComposeUpdater.set(NodeSetters.setLocalMap, composer, localMap);
            Integer hashValue = keyHash;
            ComposeUpdater.set(NodeSetters.setKeyHash, composer, hashValue);
            ComposeUpdater.apply(composer, NodeSetters.keyHashBlock);
            ComposeUpdater.set(NodeSetters.setModifier, composer, materialized);
            // Both StateToggle objects wrap the same flag and differ only in mode. Mode 1 is the
            // icon button's click and mode 2 is the dropdown's dismiss. Each is built once, since
            // its only input is the remembered flag.
            Object openMenu = composer.rememberedValue();
            if (openMenu == empty) {
                openMenu = new StateToggle(expanded, 1);
                composer.updateRememberedValue(openMenu);
            }
            IconButtons.iconButton((EffectBlock) openMenu, SizeModifiers.size(emptyModifier, 36.0f), false, null, null,
                    ComposableParts.moreIconContent, composer, 1572918, 60);
            boolean isExpanded = (Boolean) expanded.getValue();
            Object dismissMenu = composer.rememberedValue();
            if (dismissMenu == empty) {
                dismissMenu = new StateToggle(expanded, 2);
                composer.updateRememberedValue(dismissMenu);
            }
            DropdownMenus.dropdownMenu(isExpanded, (EffectBlock) dismissMenu, null, 0L, null, null, null, 0L, 0.0f,
                    CertificateFactoryHolder.rememberLambda(-2085070581, new MenuContent(device, onExpandClick, onActivateClick,
                            onSetBusy, onToggleAllAppsForEntry, onToggleSelectionMode, expanded), composer),
                    composer, 48);
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        // The restarter replays DeviceCard with the original changed flags. Mode 1 tells it apart
        // from ContentSurface's restarter, which uses the same class with mode 0.
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new DeviceRestarter(device, onExpandClick, onActivateClick, onSetBusy, onToggleAllAppsForEntry,
                    onToggleSelectionMode, changed, 1);
        }
    }

    public static final void setBooleanState(MutableFlag state, boolean value) {
        state.setValue(value);
    }

    /**
     * Lays out a horizontal row of filter chips, one per AppFilter entry in declaration order,
     * each labelled with its app count. The counts are recomputed every time the body runs. All is
     * apps.size(), User counts apps with isSystem false, and System counts those with isSystem
     * true. For example, five apps of which two are system give All=5, User=3, System=2.
     */
    public static final void AppFilterChips(AppFilter selectedFilter, List apps, Dispatcher onSelected, Composer composer,
            int changed) {
        composer.startRestartGroup(46948006);
        int dirty = changed | (composer.changedInt(selectedFilter.ordinal()) ? 4 : 2)
                | (composer.changedInstance(apps) ? 32 : 16) | (composer.changedInstance(onSelected) ? 256 : 128);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            int userCount;
            if (apps != null && apps.isEmpty()) {
                userCount = 0;
            } else {
                Iterator iterator = apps.iterator();
                userCount = 0;
                while (iterator.hasNext()) {
                    // A counter that wraps negative past Integer.MAX_VALUE is reported as an
                    // ArithmeticException instead of being used as a count.
                    if (!((UiEvent) iterator.next()).isSystem && ++userCount < 0) {
                        throw new ArithmeticException("Count overflow has happened.");
                    }
                }
            }
            int systemCount;
            if (apps != null && apps.isEmpty()) {
                systemCount = 0;
            } else {
                Iterator iterator = apps.iterator();
                systemCount = 0;
                while (iterator.hasNext()) {
                    if (((UiEvent) iterator.next()).isSystem && ++systemCount < 0) {
                        throw new ArithmeticException("Count overflow has happened.");
                    }
                }
            }
            ObjectPair[] pairs = new ObjectPair[3];
            Integer total = apps.size();
            pairs[0] = new ObjectPair(AppFilter.All, total);
            Integer users = userCount;
            pairs[1] = new ObjectPair(AppFilter.User, users);
            Integer systems = systemCount;
            pairs[2] = new ObjectPair(AppFilter.System, systems);
            // Each chip's label lambda receives this whole map together with its own filter.
            Map filterCounts = Maps.mapOf(pairs);
            FillModifier modifier = SizeModifiers.fillMaxWidth;
            RowMeasurePolicy policy = RowLayout.measurePolicy(new SpacedArrangement(8.0f, new ToastPresenter(5)),
                    Alignments.centerVertically, composer, 6);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap localMap = composer.currentLocalMap();
            Modifier materialized = BaseFunctions.materialize(composer, modifier);
            NodeFactory factory = NodeSetters.constructor;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            ComposeUpdater.set(NodeSetters.setMeasurePolicy, composer, policy);
            ComposeUpdater.set(NodeSetters.setLocalMap, composer, localMap);
            Integer hashValue = keyHash;
            ComposeUpdater.set(NodeSetters.setKeyHash, composer, hashValue);
            ComposeUpdater.apply(composer, NodeSetters.keyHashBlock);
            ComposeUpdater.set(NodeSetters.setModifier, composer, materialized);
            // The replace group wraps the variable-length chip loop, so the number of chips can
            // change without shifting the surrounding slots.
            composer.startReplaceGroup(1727343890);
            EntryList entries = AppFilter.entries;
            EntryIterator filters = new EntryIterator(0, entries);
            while (filters.hasNext()) {
                AppFilter filter = (AppFilter) filters.next();
                boolean selected = selectedFilter == filter;
                // (dirty & 0x380) == 256 means onSelected reported changed, and a changed ordinal
                // also invalidates. So each chip's SelectAction is rebuilt whenever its callback
                // or its filter changes.
                boolean invalid = (dirty & 0x380) == 256 | composer.changedInt(filter.ordinal());
                Object cached = composer.rememberedValue();
                if (invalid || cached == ComposerEmpty.marker) {
                    cached = new SelectAction(3, onSelected, filter);
                    composer.updateRememberedValue(cached);
                }
                // A chip is selected exactly when its filter is the same entry as selectedFilter.
                Chips.filterChip(selected, (EffectBlock) cached,
                        CertificateFactoryHolder.rememberLambda(930181919, new ContentLambda(2, filter, filterCounts), composer),
                        null, false, null, null, null, null, composer, 384);
            }
            composer.end(false);
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new FilterRestarter(selectedFilter, apps, onSelected, changed, 1);
        }
    }

    /**
     * Wraps a device entry in a full-width card with 12-unit rounded corners and the theme's card
     * colour. CardContent receives all six arguments. Skipping follows DeviceCard, and the
     * restarter uses mode 0.
     */
    public static final void ContentSurface(UiEvent device, Dispatcher onExpandClick, Dispatcher onActivateClick,
            BinaryOperation onSetBusy, Dispatcher onToggleAllAppsForEntry, Dispatcher onToggleSelectionMode,
            Composer composer, int changed) {
        composer.startRestartGroup(-1083141970);
        int dirty = changed | (composer.changed(device) ? 4 : 2) | (composer.changedInstance(onExpandClick) ? 32 : 16)
                | (composer.changedInstance(onActivateClick) ? 256 : 128) | (composer.changedInstance(onSetBusy) ? 2048 : 1024)
                | (composer.changedInstance(onToggleAllAppsForEntry) ? 16384 : 8192)
                | (composer.changedInstance(onToggleSelectionMode) ? 131072 : 65536);
        if (composer.shouldExecute(dirty & 1, (0x12493 & dirty) != 74898)) {
            Cards.card(SizeModifiers.fillMaxWidth, Shapes.rounded(12.0f),
                    MaterialParts.cardColors(((ColorScheme) composer.consume(ThemeLocals.colorScheme)).cardColor, composer, 0),
                    null, CertificateFactoryHolder.rememberLambda(-1247213024, new CardContent(device, onExpandClick,
                            onActivateClick, onSetBusy, onToggleAllAppsForEntry, onToggleSelectionMode), composer),
                    composer, 196614);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new DeviceRestarter(device, onExpandClick, onActivateClick, onSetBusy, onToggleAllAppsForEntry,
                    onToggleSelectionMode, changed, 0);
        }
    }

    /**
     * Apps bottom sheet. A full-size column holds a top bar (header, dismiss button, refresh
     * action) above a lazy list built by AppListContent. ConfirmDialog for uiState.pendingAction
     * follows the column. Thirteen parameters need two masks: changed covers the first ten slots
     * and changed1 the last three. When bit 0 of defaults is set, swipeProgress defaults to 0 and
     * its slot is forced to 6 instead of being compared.
     */
    public static final void BottomSheetContent(float swipeProgress, AppsUiState uiState, EffectBlock onDismiss,
            Dispatcher onDeviceSelected, Dispatcher onTunnelToggle, EffectBlock onRefreshTunnelStatus,
            Dispatcher onEntryIpChanged, Dispatcher onEntryConnectPortChanged, BinaryOperation onSetBusy,
            Dispatcher onPairingIpChanged, Dispatcher onPairingPortChanged, EffectBlock onStartDiscovery,
            EffectBlock onRefreshDiscovery, Composer composer, int changed, int changed1, int defaults) {
        composer.startRestartGroup(1640089333);
        int skipProgress = defaults & 1;
        int dirty;
        if (skipProgress != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (composer.changedFloat(swipeProgress) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int lowFlag = 16;
        if ((changed & 0x30) == 0) {
            dirty |= composer.changedInstance(uiState) ? 32 : 16;
        }
        int highFlag = 128;
        if ((changed & 0x180) == 0) {
            dirty |= composer.changedInstance(onDismiss) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composer.changedInstance(onDeviceSelected) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composer.changedInstance(onTunnelToggle) ? 16384 : 8192;
        }
        if ((changed & 0x30000) == 0) {
            dirty |= composer.changedInstance(onRefreshTunnelStatus) ? 131072 : 65536;
        }
        if ((changed & 0x180000) == 0) {
            dirty |= composer.changedInstance(onEntryIpChanged) ? 1048576 : 524288;
        }
        if ((changed & 0xc00000) == 0) {
            dirty |= composer.changedInstance(onEntryConnectPortChanged) ? 8388608 : 4194304;
        }
        if ((changed & 0x6000000) == 0) {
            dirty |= composer.changedInstance(onSetBusy) ? 67108864 : 33554432;
        }
        if ((changed & 0x30000000) == 0) {
            dirty |= composer.changedInstance(onPairingIpChanged) ? 536870912 : 268435456;
        }
        int dirty1;
        if ((changed1 & 6) == 0) {
            dirty1 = changed1 | (composer.changedInstance(onPairingPortChanged) ? 4 : 2);
        } else {
            dirty1 = changed1;
        }
        if ((changed1 & 0x30) == 0) {
            dirty1 |= composer.changedInstance(onStartDiscovery) ? 32 : lowFlag;
        }
        int dirty2 = (changed1 & 0x180) == 0 ? dirty1 | (composer.changedInstance(onRefreshDiscovery) ? 256 : highFlag) : dirty1;
        // The body is skipped only when all ten slots of dirty have their low bit set and bit 0 is
        // clear (0x12492492 = 306783378). The three slots of dirty2 must likewise read 0x92 = 146.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x12492493) != 306783378 || (dirty2 & 0x93) != 146)) {
            if (skipProgress != 0) {
                swipeProgress = 0.0f;
            }
            FillModifier fillSize = SizeModifiers.fillMaxSize;
            ColumnMeasurePolicy policy = ColumnLayout.measurePolicy(UiFactories.verticalTop, Alignments.start, composer, 0);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap localMap = composer.currentLocalMap();
            Modifier materialized = BaseFunctions.materialize(composer, fillSize);
            NodeFactory factory = NodeSetters.constructor;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            ComposeUpdater.set(NodeSetters.setMeasurePolicy, composer, policy);
            ComposeUpdater.set(NodeSetters.setLocalMap, composer, localMap);
            Integer hashValue = keyHash;
            ComposeUpdater.set(NodeSetters.setKeyHash, composer, hashValue);
            ComposeUpdater.apply(composer, NodeSetters.keyHashBlock);
            ComposeUpdater.set(NodeSetters.setModifier, composer, materialized);
            Effects.topBar(ComposableParts.appsHeader,
                    CertificateFactoryHolder.rememberLambda(1901760876, new ButtonContent(onDismiss, 0, (byte) 0), composer),
                    CertificateFactoryHolder.rememberLambda(-1424624619, new ActionsContent(onRefreshTunnelStatus, 0), composer),
                    composer, 438, 0);
            // The bottom padding grows with swipeProgress; a progress of 35.5 gives 20 + 35.5 =
            // 55.5.
            Padding contentPadding = new Padding(20.0f, 20.0f, 20.0f, 20.0f + swipeProgress);
            SpacedArrangement arrangement = new SpacedArrangement(16.0f, new ToastPresenter(5));
            // The list content lambda is rebuilt when uiState is a new instance, or when any of
            // the seven callbacks it captures reads 4 in its slot. onDismiss,
            // onRefreshTunnelStatus and the two discovery callbacks are not captured, so they are
            // not checked here.
            boolean invalid = composer.changedInstance(uiState) | (dirty & 0x1c00) == 2048 | (0xe000 & dirty) == 16384
                    | (0x380000 & dirty) == 1048576 | (0x1c00000 & dirty) == 8388608 | (0xe000000 & dirty) == 67108864
                    | (0x70000000 & dirty) == 536870912 | (dirty2 & 0xe) == 4;
            Object cached = composer.rememberedValue();
            if (invalid || cached == ComposerEmpty.marker) {
                AppListContent content = new AppListContent(uiState, onDeviceSelected, onTunnelToggle, onEntryIpChanged,
                        onEntryConnectPortChanged, onSetBusy, onPairingIpChanged, onPairingPortChanged);
                composer.updateRememberedValue(content);
                cached = content;
            }
            CoreFunctions.lazyColumn(24582, 490, null, null, arrangement, null, (Dispatcher) cached, composer, null, fillSize,
                    contentPadding, false);
            composer.end(true);
            // dirty2 & 0x3f0 passes the onStartDiscovery and onRefreshDiscovery slots straight
            // into ConfirmDialog's second and third slots. The first slot stays 0, so
            // ConfirmDialog compares the action itself.
            ConfirmDialog(uiState.pendingAction, onStartDiscovery, onRefreshDiscovery, composer, dirty2 & 0x3f0);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            // The restarter captures swipeProgress after defaulting, along with both masks and
            // defaults.
            scope.block = new ContentRestarter(swipeProgress, uiState, onDismiss, onDeviceSelected, onTunnelToggle,
                    onRefreshTunnelStatus, onEntryIpChanged, onEntryConnectPortChanged, onSetBusy, onPairingIpChanged,
                    onPairingPortChanged, onStartDiscovery, onRefreshDiscovery, changed, changed1, defaults);
        }
    }

    /**
     * Top-level apps screen. It resolves the view model, collects its uiState, and binds each
     * view-model method into a remembered callback reference. It then starts two launched effects
     * and hands everything to BottomSheetContent. The apk export uses a CreateDocument launcher
     * whose result goes to exportPendingApp. The viewModel slot is preset with 0x80 and cleared
     * after defaults, because the value is resolved inside the defaults block.
     */
    public static final void AppsScreen(float currentSize, EffectBlock maxLength, ScreenContentLambda appsViewModel,
            Composer composer, int changed) {
        composer.startRestartGroup(-391222775);
        int dirty = changed | (composer.changedFloat(currentSize) ? 4 : 2) | (composer.changedInstance(maxLength) ? 32 : 16)
                | 0x80;
        ScreenContentLambda viewModel;
        if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            composer.startDefaults();
            int resolvedDirty;
            // On a recomposition where defaults were already resolved (bit 0 of changed set and
            // defaults still valid), the previous view model is reused. Otherwise it is fetched
            // from the current owner. A missing owner is reported through ToastPresenter.error and
            // ends the call.
            if ((changed & 1) != 0 && !composer.defaultsInvalid()) {
                composer.skipToGroupEnd();
                resolvedDirty = dirty & ~0x380;
                viewModel = appsViewModel;
            } else {
                ViewModelStoreOwner owner = ViewCompositionLocals.current(composer);
                if (owner == null) {
                    ToastPresenter.error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                    return;
                }
                // Owners that can provide default creation extras pass them to the factory; all
                // others use EmptyExtras.
                CreationExtras extras = owner instanceof CreationExtrasProvider
                        ? ((CreationExtrasProvider) owner).getDefaultViewModelCreationExtras() : EmptyExtras.instance;
                viewModel = (ScreenContentLambda) Montgomery.viewModel(KotlinClasses.of(ScreenContentLambda.class), owner,
                        null, extras, composer);
                resolvedDirty = dirty & ~0x380;
            }
            composer.endDefaults();
            StateValue state = StateHelpers.collectState(viewModel.uiState, composer);
            CreateDocumentContract contract = new CreateDocumentContract("application/vnd.android.package-archive");
            boolean exportChanged = composer.changedInstance(viewModel);
            Object exportCached = composer.rememberedValue();
            EmptyMarker empty = ComposerEmpty.marker;
            if (exportChanged || exportCached == empty) {
                // Each callback below follows one pattern: a bound reference to a single
                // view-model method, remembered and rebuilt only when the view-model instance
                // changes. Child composables therefore see the same callback objects across
                // recompositions.
                ViewActionHandler reference = new ViewActionHandler(1, viewModel, ScreenContentLambda.class,
                        "exportPendingApp", "exportPendingApp(Landroid/net/Uri;)V", 0, 0, 7);
                composer.updateRememberedValue(reference);
                exportCached = reference;
            }
            ActivityLauncher launcher = UiFactories.rememberLauncher(contract, (Dispatcher) (CallableReference) exportCached,
                    composer, 0);
            boolean loadChanged = composer.changedInstance(viewModel);
            Object loadCached = composer.rememberedValue();
            if (loadChanged || loadCached == empty) {
                loadCached = new LoadAppsTask(viewModel, null, 0);
                composer.updateRememberedValue(loadCached);
            }
            // Keyed on the constant Unit.instance, so no key change ever restarts this effect.
            Effects.launchedEffect((BinaryOperation) loadCached, composer, Unit.instance);
            String exportRequest = ((AppsUiState) state.getValue()).exportRequest;
            boolean launchChanged = composer.changed(state) | composer.changedInstance(launcher);
            Object launchCached = composer.rememberedValue();
            if (launchChanged || launchCached == empty) {
                launchCached = new ExportLaunchTask(state, launcher, null, 3);
                composer.updateRememberedValue(launchCached);
            }
            // Keyed on exportRequest, so the launch task restarts each time the requested export
            // value changes. The task reads the state and the launcher it captured.
            Effects.launchedEffect((BinaryOperation) launchCached, composer, exportRequest);
            AppsUiState currentState = (AppsUiState) state.getValue();
            boolean queryChanged = composer.changedInstance(viewModel);
            Object queryCached = composer.rememberedValue();
            if (queryChanged || queryCached == empty) {
                ViewActionHandler reference = new ViewActionHandler(1, viewModel, ScreenContentLambda.class, "onQueryChanged",
                        "onQueryChanged(Ljava/lang/String;)V", 0, 0, 2);
                composer.updateRememberedValue(reference);
                queryCached = reference;
            }
            Dispatcher onQueryChanged = (Dispatcher) (CallableReference) queryCached;
            boolean filterChanged = composer.changedInstance(viewModel);
            Object filterCached = composer.rememberedValue();
            if (filterChanged || filterCached == empty) {
                ViewActionHandler reference = new ViewActionHandler(1, viewModel, ScreenContentLambda.class,
                        "onFilterChanged", "onFilterChanged(Lcom/example/adbtool/ui/apps/AppFilter;)V", 0, 0, 3);
                composer.updateRememberedValue(reference);
                filterCached = reference;
            }
            Dispatcher onFilterChanged = (Dispatcher) (CallableReference) filterCached;
            boolean refreshChanged = composer.changedInstance(viewModel);
            Object refreshCached = composer.rememberedValue();
            if (refreshChanged || refreshCached == empty) {
                refreshCached = new RefreshAction(4, viewModel);
                composer.updateRememberedValue(refreshCached);
            }
            EffectBlock onRefresh = (EffectBlock) refreshCached;
            boolean launchAppChanged = composer.changedInstance(viewModel);
            Object launchAppCached = composer.rememberedValue();
            if (launchAppChanged || launchAppCached == empty) {
                ViewActionHandler reference = new ViewActionHandler(1, viewModel, ScreenContentLambda.class, "launchApp",
                        "launchApp(Ljava/lang/String;)V", 0, 0, 4);
                composer.updateRememberedValue(reference);
                launchAppCached = reference;
            }
            Dispatcher onLaunchApp = (Dispatcher) (CallableReference) launchAppCached;
            boolean forceStopChanged = composer.changedInstance(viewModel);
            Object forceStopCached = composer.rememberedValue();
            if (forceStopChanged || forceStopCached == empty) {
                ViewActionHandler reference = new ViewActionHandler(1, viewModel, ScreenContentLambda.class, "forceStopApp",
                        "forceStopApp(Ljava/lang/String;)V", 0, 0, 5);
                composer.updateRememberedValue(reference);
                forceStopCached = reference;
            }
            Dispatcher onForceStopApp = (Dispatcher) (CallableReference) forceStopCached;
            boolean enabledChanged = composer.changedInstance(viewModel);
            Object enabledCached = composer.rememberedValue();
            if (enabledChanged || enabledCached == empty) {
                enabledCached = new BiFunctionReference(2, viewModel, ScreenContentLambda.class, "setAppEnabled",
                        "setAppEnabled(Lcom/example/adbtool/model/AppInfo;Z)V", 0, 0, 0);
                composer.updateRememberedValue(enabledCached);
            }
            BinaryOperation onSetAppEnabled = (BinaryOperation) (CallableReference) enabledCached;
            boolean exportRequestChanged = composer.changedInstance(viewModel);
            Object exportRequestCached = composer.rememberedValue();
            if (exportRequestChanged || exportRequestCached == empty) {
                ViewActionHandler reference = new ViewActionHandler(1, viewModel, ScreenContentLambda.class, "requestExport",
                        "requestExport(Ljava/lang/String;)V", 0, 0, 6);
                composer.updateRememberedValue(reference);
                exportRequestCached = reference;
            }
            Dispatcher onExportRequest = (Dispatcher) (CallableReference) exportRequestCached;
            boolean uninstallChanged = composer.changedInstance(viewModel);
            Object uninstallCached = composer.rememberedValue();
            if (uninstallChanged || uninstallCached == empty) {
                ViewActionHandler reference = new ViewActionHandler(1, viewModel, ScreenContentLambda.class, "uninstallApp",
                        "uninstallApp(Ljava/lang/String;)V", 0, 0, 1);
                composer.updateRememberedValue(reference);
                uninstallCached = reference;
            }
            Dispatcher onUninstall = (Dispatcher) (CallableReference) uninstallCached;
            boolean cancelChanged = composer.changedInstance(viewModel);
            Object cancelCached = composer.rememberedValue();
            if (cancelChanged || cancelCached == empty) {
                SuspendActionContinuation reference = new SuspendActionContinuation(0, viewModel, ScreenContentLambda.class,
                        "cancelPendingAction", "cancelPendingAction()V", 0, 0, 1);
                composer.updateRememberedValue(reference);
                cancelCached = reference;
            }
            EffectBlock onCancelPendingAction = (EffectBlock) (CallableReference) cancelCached;
            boolean confirmChanged = composer.changedInstance(viewModel);
            Object confirmCached = composer.rememberedValue();
            if (confirmChanged || confirmCached == empty) {
                SuspendActionContinuation reference = new SuspendActionContinuation(0, viewModel, ScreenContentLambda.class,
                        "confirmPendingAction", "confirmPendingAction()V", 0, 0, 2);
                composer.updateRememberedValue(reference);
                confirmCached = reference;
            }
            // maxLength is passed as the sheet's onDismiss, and the view-model callbacks fill the
            // remaining parameters. The mask keeps slot 0 (currentSize) and shifts slot 1
            // (maxLength) up three bits into slot 2, where onDismiss sits. Every other slot is
            // left 0, so the callee compares those values itself.
            BottomSheetContent(currentSize, currentState, maxLength, onQueryChanged, onFilterChanged, onRefresh, onLaunchApp,
                    onForceStopApp, onSetAppEnabled, onExportRequest, onUninstall, onCancelPendingAction,
                    (EffectBlock) (CallableReference) confirmCached, composer,
                    resolvedDirty & 0xe | resolvedDirty << 3 & 0x380, 0, 0);
        } else {
            composer.skipToGroupEnd();
            viewModel = appsViewModel;
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new ScreenRestarter(currentSize, maxLength, viewModel, changed, 1);
        }
    }

    /**
     * Shows one line for a USB reply state. Idle shows nothing and Loading shows an indeterminate
     * linear progress bar. Success shows the message in the normal text colour. Error shows
     * message and detail formatted through device_status_error_format in the error colour. Each
     * branch has its own replace group, and any other subtype goes to ErrorFormatter.noMatch.
     */
    public static final void DeviceStatus(UsbReplyState state, Composer composer, int changed) {
        composer.startRestartGroup(641326037);
        int dirty = changed | (composer.changed(state) ? 4 : 2);
        if (composer.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
            // Idle is matched by equality with its singleton; the other states are matched by
            // type.
            if (AnimationFactory.areEqual(state, IdleReplyState.instance)) {
                composer.startReplaceGroup(2134001465);
                composer.end(false);
            } else if (state instanceof LoadingReplyState) {
                composer.startReplaceGroup(2134002896);
                ProgressIndicators.linear(SizeModifiers.fillMaxWidth, 0L, 0L, 0, 0.0f, composer, 6, 30);
                composer.end(false);
            } else if (state instanceof SuccessReplyState) {
                composer.startReplaceGroup(2134006040);
                TextViews.text(((SuccessReplyState) state).message, null,
                        ((ColorScheme) composer.consume(ThemeLocals.colorScheme)).textColor, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, composer, 0, 0, 262138);
                composer.end(false);
            } else {
                if (!(state instanceof ErrorReplyState)) {
                    composer.startReplaceGroup(2134000397);
                    composer.end(false);
                    ErrorFormatter.noMatch();
                    return;
                }
                composer.startReplaceGroup(2134009505);
                Object[] formatArgs = new Object[2];
                ErrorReplyState error = (ErrorReplyState) state;
                formatArgs[0] = error.message;
                formatArgs[1] = error.detail;
                // The format arguments are the error's message, then its detail.
                TextViews.text(StringResources.format(R.string.device_status_error_format, formatArgs, composer), null,
                        ((ColorScheme) composer.consume(ThemeLocals.colorScheme)).errorTextColor, 0L, null, null, 0L, null,
                        0L, 0, false, 0, 0, null, composer, 0, 0, 262138);
                composer.end(false);
            }
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new StatusRestarter(state, changed, 0);
        }
    }

    /**
     * A box layout with the given alignment whose children come from content. If bit 1 of defaults
     * is set, alignment defaults to top-start and its slot is marked as not compared. content's
     * slot is always set to 0x180 rather than compared. The measure lambda is remembered and
     * rebuilt whenever the policy derived from the alignment changes.
     */
    public static final void InputField(Modifier modifier, NameType alignment, StyleKey content, Composer composer,
            int changed, int defaults) {
        composer.startRestartGroup(380139498);
        int skipAlignment = defaults & 2;
        int dirty = (skipAlignment != 0 ? changed | 0x30
                : (changed & 0x30) == 0 ? changed | (composer.changed(alignment) ? 32 : 16) : changed) | 0x180;
        if (composer.shouldExecute(dirty & 1, (dirty & 0x493) != 1170)) {
            if (skipAlignment != 0) {
                alignment = Alignments.topStart;
            }
            MeasurePolicy policy = BoxLayout.measurePolicy(alignment, false);
            boolean policyChanged = composer.changed(policy);
            Object cached = composer.rememberedValue();
            if (policyChanged || cached == ComposerEmpty.marker) {
                cached = new ContentLambda(5, policy, content);
                composer.updateRememberedValue(cached);
            }
            LayoutNodes.layout(modifier, (BinaryOperation) cached, composer, 6, 0);
        } else {
            composer.skipToGroupEnd();
        }
        // The restarter gets the alignment as resolved here, which is top-start when the default
        // was applied.
        NameType finalAlignment = alignment;
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new BoxRestarter(modifier, finalAlignment, content, changed, defaults, 1);
        }
    }

    /**
     * A 36-unit square icon card for one app. The image starts from IconCache when a bitmap is
     * cached there, or null otherwise, and is then replaced by what the SuspendTask produces.
     * produceState is keyed on the package name, so a different app restarts the task. The
     * background uses the theme's system or user icon colour, chosen by isSystem.
     */
    public static final void AppIcon(UiEvent app, Composer composer, int changed) {
        composer.startRestartGroup(-784466260);
        int dirty = (composer.changed(app) ? 4 : 2) | changed;
        if (composer.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
            Context context = (Context) composer.consume(AndroidLocals.context);
            IconCache cache = IconCache.instance;
            Bitmap bitmap = IconCache.get(app.packageName);
            BitmapImage initialImage = bitmap != null ? new BitmapImage(bitmap) : null;
            String packageName = app.packageName;
            // The task is rebuilt when app's slot reads 4 (changed) or the context instance
            // changed.
            boolean invalid = (dirty & 0xe) == 4 | composer.changedInstance(context);
            Object cached = composer.rememberedValue();
            if (invalid || cached == ComposerEmpty.marker) {
                cached = new SuspendTask(context, app, null, 2);
                composer.updateRememberedValue(cached);
            }
            MutableFlag icon = StateHelpers.produceState(initialImage, packageName, (BinaryOperation) cached, composer, 0);
            Modifier size = SizeModifiers.size(EmptyModifier.instance, 36.0f);
            RoundedShape shape = Shapes.rounded(8.0f);
            long background;
            if (app.isSystem) {
                composer.startReplaceGroup(-1116761046);
                background = ((ColorScheme) composer.consume(ThemeLocals.colorScheme)).systemIconColor;
                composer.end(false);
            } else {
                composer.startReplaceGroup(-1116679764);
                background = ((ColorScheme) composer.consume(ThemeLocals.colorScheme)).userIconColor;
                composer.end(false);
            }
            Cards.card(size, shape, MaterialParts.cardColors(background, composer, 0), null,
                    CertificateFactoryHolder.rememberLambda(-1620188130, new IconContent(1, icon, app), composer), composer,
                    196614);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new IconRestarter(app, changed);
        }
    }

    /**
     * A full-width row with label and value 10 units apart, vertically centred. The label uses the
     * primary text colour and title style; the value uses the secondary text colour and body
     * style. Only value enters the dirty mask, so (dirty & 0x13) != 18 tests bit 0 and value's
     * slot.
     */
    public static final void LabelValueRow(String label, String value, Composer composer, int changed) {
        composer.startRestartGroup(-701960587);
        int dirty = changed | (composer.changed(value) ? 32 : 16);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            FillModifier modifier = SizeModifiers.fillMaxWidth;
            RowMeasurePolicy policy = RowLayout.measurePolicy(new SpacedArrangement(10.0f, new ToastPresenter(5)),
                    Alignments.centerVertically, composer, 6);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap localMap = composer.currentLocalMap();
            Modifier materialized = BaseFunctions.materialize(composer, modifier);
            NodeFactory factory = NodeSetters.constructor;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            ComposeUpdater.set(NodeSetters.setMeasurePolicy, composer, policy);
            ComposeUpdater.set(NodeSetters.setLocalMap, composer, localMap);
            Integer hashValue = keyHash;
            ComposeUpdater.set(NodeSetters.setKeyHash, composer, hashValue);
            ComposeUpdater.apply(composer, NodeSetters.keyHashBlock);
            ComposeUpdater.set(NodeSetters.setModifier, composer, materialized);
            LocalKey colorLocal = ThemeLocals.colorScheme;
            long labelColor = ((ColorScheme) composer.consume(colorLocal)).textColor;
            LocalKey typographyLocal = TypographyLocals.typography;
            TextViews.text(label, null, labelColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                    ((Typography) composer.consume(typographyLocal)).titleStyle, composer, 6, 0, 131066);
            // dirty >> 3 & 0xe hands value's slot to this text call's first slot, while the label
            // call above gets a fixed 6.
            TextViews.text(value, null, ((ColorScheme) composer.consume(colorLocal)).secondaryTextColor, 0L, null, null, 0L,
                    null, 0L, 0, false, 0, 0, ((Typography) composer.consume(typographyLocal)).bodyStyle, composer,
                    dirty >> 3 & 0xe, 0, 131066);
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new ContentLambda(label, value, changed);
        }
    }

    /**
     * Builds the FlowDelegate for a shared flow with defaulted sizes. Bit 0 of defaults makes
     * replay 0 instead of 1, and bit 1 makes the extra capacity 0 instead of 16. defaults = 0
     * gives replay 1 and buffer capacity 17. defaults = 3 with SUSPEND gives 0 and 0. defaults = 3
     * with another overflow strategy is rejected through FlowErrors.invalidOverflow and returns
     * null.
     */
    public static FlowDelegate createSharedFlow(int defaults, ChannelSource overflow) {
        int extraCapacity = 0;
        int replay;
        if ((defaults & 1) != 0) {
            replay = 0;
        } else {
            replay = 1;
        }
        if ((defaults & 2) == 0) {
            extraCapacity = 16;
        }
        if (replay <= 0 && extraCapacity <= 0 && overflow != ChannelSource.SUSPEND) {
            FlowErrors.invalidOverflow(overflow,
                    "replay or extraBufferCapacity must be positive with non-default onBufferOverflow strategy ");
            return null;
        }
        int total = extraCapacity + replay;
        // A negative sum from int overflow is replaced by Integer.MAX_VALUE; with the sizes chosen
        // above, the total is at most 17.
        int bufferCapacity = total < 0 ? Integer.MAX_VALUE : total;
        return new FlowDelegate(replay, bufferCapacity, overflow);
    }

    /**
     * Pairing form: a full-size vertically scrolling column with a top bar, then an inner padded
     * column holding LoadingSpinner and ActionButtons. Bit 0 of defaults makes progress 0. Bit 7
     * replaces the export callback with a remembered NoOpAction and marks that slot 0xc00000.
     * Progress is added to the bottom padding, as in BottomSheetContent.
     */
    public static final void ProgressCard(float progress, MutableValueState isPaused, EffectBlock uiState, Dispatcher onClick,
            Dispatcher onPause, Dispatcher onCancel, EffectBlock onResume, EffectBlock onExportLogs, Composer composer,
            int changed, int defaults) {
        composer.startRestartGroup(734878926);
        int skipProgress = defaults & 1;
        int dirty;
        if (skipProgress != 0) {
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            dirty = (composer.changedFloat(progress) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            // The slot's high bit (0x40) chooses instance comparison instead of equality for
            // isPaused.
            dirty |= ((changed & 0x40) == 0 ? composer.changed(isPaused) : composer.changedInstance(isPaused)) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.changedInstance(uiState) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composer.changedInstance(onClick) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composer.changedInstance(onPause) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= composer.changedInstance(onCancel) ? 131072 : 65536;
        }
        if ((0x180000 & changed) == 0) {
            dirty |= composer.changedInstance(onResume) ? 1048576 : 524288;
        }
        int skipExport = defaults & 0x80;
        if (skipExport != 0) {
            dirty |= 0xc00000;
        } else if ((0xc00000 & changed) == 0) {
            dirty |= composer.changedInstance(onExportLogs) ? 8388608 : 4194304;
        }
        EffectBlock exportAction;
        // 0x492493 picks bit 0 and the low bit of eight slots. 4793490 = 0x492492 means every slot
        // reads unchanged or static and bit 0 is clear.
        if (composer.shouldExecute(dirty & 1, (0x492493 & dirty) != 4793490)) {
            if (skipProgress != 0) {
                progress = 0.0f;
            }
            if (skipExport != 0) {
                Object cached = composer.rememberedValue();
                if (cached == ComposerEmpty.marker) {
                    cached = new NoOpAction(17);
                    composer.updateRememberedValue(cached);
                }
                exportAction = (EffectBlock) cached;
            } else {
                exportAction = onExportLogs;
            }
            Modifier scrolled = ScrollHelpers.verticalScroll(SizeModifiers.fillMaxSize,
                    ScrollHelpers.rememberScrollState(composer), true);
            VerticalArrangement top = UiFactories.verticalTop;
            HorizontalAlignment start = Alignments.start;
            ColumnMeasurePolicy policy = ColumnLayout.measurePolicy(top, start, composer, 0);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap localMap = composer.currentLocalMap();
            Modifier materialized = BaseFunctions.materialize(composer, scrolled);
            NodeFactory factory = NodeSetters.constructor;
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeSetter setMeasurePolicy = NodeSetters.setMeasurePolicy;
            ComposeUpdater.set(setMeasurePolicy, composer, policy);
            NodeSetter setLocalMap = NodeSetters.setLocalMap;
            ComposeUpdater.set(setLocalMap, composer, localMap);
            Integer hashValue = keyHash;
            NodeSetter setKeyHash = NodeSetters.setKeyHash;
            ComposeUpdater.set(setKeyHash, composer, hashValue);
            NodeBlock keyHashBlock = NodeSetters.keyHashBlock;
            ComposeUpdater.apply(composer, keyHashBlock);
            NodeSetter setModifier = NodeSetters.setModifier;
            ComposeUpdater.set(setModifier, composer, materialized);
            Effects.topBar(AnimationFactory.pairingHeader,
                    CertificateFactoryHolder.rememberLambda(491104389, new ButtonContent(uiState, 17, (byte) 0), composer),
                    null, composer, 54, 4);
            Modifier padded = ComposableParts.padding(SizeModifiers.fillMaxWidth, 20.0f, 20.0f, 20.0f, 20.0f + progress);
            ColumnMeasurePolicy innerPolicy = ColumnLayout.measurePolicy(new SpacedArrangement(16.0f, new ToastPresenter(5)),
                    start, composer, 6);
            int innerKeyHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap innerLocalMap = composer.currentLocalMap();
            Modifier innerMaterialized = BaseFunctions.materialize(composer, padded);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            ComposeUpdater.set(setMeasurePolicy, composer, innerPolicy);
            ComposeUpdater.set(setLocalMap, composer, innerLocalMap);
            // The inner column reuses the setters fetched for the outer one. updateKeyHash
            // receives the key-hash setter and block that the outer column applied in two separate
            // calls.
            SharedFunctions.updateKeyHash(innerKeyHash, composer, setKeyHash, composer, keyHashBlock);
            ComposeUpdater.set(setModifier, composer, innerMaterialized);
            LoadingSpinner(0, composer);
            int shifted = dirty >> 6;
            // dirty >> 3 & 0xe moves isPaused from slot 1 to ActionButtons' slot 0. shifted =
            // dirty >> 6 moves each later slot down two places, so onClick (slot 3) lands in slot
            // 1. The last one, exportAction in slot 7, lands in slot 5 (0x70000).
            ActionButtons(isPaused, onClick, onPause, onCancel, onResume, exportAction, composer,
                    dirty >> 3 & 0xe | shifted & 0x70 | shifted & 0x380 | shifted & 0x1c00 | 0xe000 & shifted
                            | shifted & 0x70000);
            composer.end(true);
            composer.end(true);
        } else {
            composer.skipToGroupEnd();
            // When skipped, the restarter receives onExportLogs as passed, and defaults is
            // replayed, so the no-op default is chosen again on the next run.
            exportAction = onExportLogs;
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new FormRestarter(progress, isPaused, uiState, onClick, onPause, onCancel, onResume, exportAction,
                    changed, defaults, 2);
        }
    }

    /**
     * A full-width card on the theme's action card colour. Its content, CardContent in mode 2,
     * receives isPaused and the five callbacks. Bit 3 of changed selects instance comparison for
     * isPaused instead of equality.
     */
    public static final void ActionButtons(MutableValueState isPaused, Dispatcher onPause, Dispatcher onCancel,
            Dispatcher onShowQrCode, EffectBlock onCheckUpdate, EffectBlock onExportLogs, Composer composer, int changed) {
        composer.startRestartGroup(402563685);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (((changed & 8) == 0 ? composer.changed(isPaused) : composer.changedInstance(isPaused)) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changedInstance(onPause) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.changedInstance(onCancel) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composer.changedInstance(onShowQrCode) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composer.changedInstance(onCheckUpdate) ? 16384 : 8192;
        }
        if ((0x30000 & changed) == 0) {
            dirty |= composer.changedInstance(onExportLogs) ? 131072 : 65536;
        }
        if (composer.shouldExecute(dirty & 1, (0x12493 & dirty) != 74898)) {
            Cards.card(SizeModifiers.fillMaxWidth, Shapes.rounded(12.0f),
                    MaterialParts.cardColors(((ColorScheme) composer.consume(ThemeLocals.colorScheme)).actionCardColor,
                            composer, 0),
                    null, CertificateFactoryHolder.rememberLambda(-711066829, new CardContent(isPaused, onPause, onCancel,
                            onShowQrCode, onExportLogs, onCheckUpdate, 2), composer),
                    composer, 196614);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new CardRestarter(isPaused, onPause, onCancel, onShowQrCode, onCheckUpdate, onExportLogs, changed, 2);
        }
    }

    public static final void LoadingSpinner(int changed, Composer composer) {
        composer.startRestartGroup(1331415949);
        if (composer.shouldExecute(changed & 1, changed != 0)) {
            Object[] inputs = new Object[0];
            Object cached = composer.rememberedValue();
            if (cached == ComposerEmpty.marker) {
                cached = new StateFactory(14);
                composer.updateRememberedValue(cached);
            }
            // The flag comes from rememberSaveable with an empty inputs array, so no input change
            // resets it. Its first value is created by the remembered StateFactory.
            MutableFlag state = (MutableFlag) ComposeUpdater.rememberSaveable(inputs, (EffectBlock) cached, composer);
            Cards.card(SizeModifiers.fillMaxWidth, Shapes.rounded(12.0f),
                    MaterialParts.cardColors(((ColorScheme) composer.consume(ThemeLocals.colorScheme)).cardColor, composer, 0),
                    null, CertificateFactoryHolder.rememberLambda(1361583231, new SpinnerContent(3, state), composer),
                    composer, 196614);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new IntFactory(changed, 8);
        }
    }

    /**
     * Pairing screen wrapper. It resolves PairingViewModel the same way AppsScreen does and
     * collects its uiState. It starts a PairingEffect keyed on ipPair and ports, and binds the ip,
     * port, code and pair-click view-model methods as remembered references. It then renders
     * ProgressCard, passing the collected state value as its isPaused argument.
     */
    public static final void NetworkSettings(float swipeProgress, EffectBlock onDismiss, BinaryOperation onPairResult,
            String ipPair, String ports, EffectBlock onForgetDevice, PairingViewModel pairingViewModel, Composer composer,
            int changed) {
        composer.startRestartGroup(-698805941);
        int dirty = changed | (composer.changedFloat(swipeProgress) ? 4 : 2) | (composer.changedInstance(onDismiss) ? 32 : 16)
                | (composer.changedInstance(onPairResult) ? 256 : 128) | (composer.changed(ipPair) ? 2048 : 1024)
                | (composer.changed(ports) ? 16384 : 8192) | (composer.changedInstance(onForgetDevice) ? 131072 : 65536)
                | 0x80000;
        PairingViewModel viewModel;
        if (composer.shouldExecute(dirty & 1, (0x92493 & dirty) != 599186)) {
            composer.startDefaults();
            int resolvedDirty;
            if ((changed & 1) != 0 && !composer.defaultsInvalid()) {
                composer.skipToGroupEnd();
                resolvedDirty = dirty & ~0x380000;
                viewModel = pairingViewModel;
            } else {
                ViewModelStoreOwner owner = ViewCompositionLocals.current(composer);
                if (owner == null) {
                    ToastPresenter.error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                    return;
                }
                CreationExtras extras = owner instanceof CreationExtrasProvider
                        ? ((CreationExtrasProvider) owner).getDefaultViewModelCreationExtras() : EmptyExtras.instance;
                viewModel = (PairingViewModel) Montgomery.viewModel(KotlinClasses.of(PairingViewModel.class), owner, null,
                        extras, composer);
                resolvedDirty = dirty & ~0x380000;
            }
            composer.endDefaults();
            StateValue state = StateHelpers.collectState(viewModel.uiState, composer);
            // The effect captures ports, ipPair, the view model and onForgetDevice. A changed slot
            // (value 4) for any of the three parameters, or a new view-model instance, rebuilds
            // it.
            boolean effectChanged = (resolvedDirty & 0x1c00) == 2048 | (0xe000 & resolvedDirty) == 16384
                    | composer.changedInstance(viewModel) | (0x70000 & resolvedDirty) == 131072;
            Object effectCached = composer.rememberedValue();
            EmptyMarker empty = ComposerEmpty.marker;
            if (effectChanged || effectCached == empty) {
                PairingEffect effect = new PairingEffect(ports, ipPair, viewModel, onForgetDevice, null, 5);
                composer.updateRememberedValue(effect);
                effectCached = effect;
            }
            Effects.launchedEffectWithKeys(ipPair, ports, (BinaryOperation) effectCached, composer);
            MutableValueState devices = (MutableValueState) state.getValue();
            boolean ipChanged = composer.changedInstance(viewModel);
            Object ipCached = composer.rememberedValue();
            if (ipChanged || ipCached == empty) {
                ipCached = new ViewActionHandler(1, viewModel, PairingViewModel.class, "onIpChanged",
                        "onIpChanged(Ljava/lang/String;)V", 0, 0, 25);
                composer.updateRememberedValue(ipCached);
            }
            Dispatcher onIpChanged = (Dispatcher) (CallableReference) ipCached;
            boolean portChanged = composer.changedInstance(viewModel);
            Object portCached = composer.rememberedValue();
            if (portChanged || portCached == empty) {
                portCached = new ViewActionHandler(1, viewModel, PairingViewModel.class, "onPairingPortChanged",
                        "onPairingPortChanged(Ljava/lang/String;)V", 0, 0, 26);
                composer.updateRememberedValue(portCached);
            }
            Dispatcher onPairingPortChanged = (Dispatcher) (CallableReference) portCached;
            boolean codeChanged = composer.changedInstance(viewModel);
            Object codeCached = composer.rememberedValue();
            if (codeChanged || codeCached == empty) {
                codeCached = new ViewActionHandler(1, viewModel, PairingViewModel.class, "onPairingCodeChanged",
                        "onPairingCodeChanged(Ljava/lang/String;)V", 0, 0, 27);
                composer.updateRememberedValue(codeCached);
            }
            Dispatcher onPairingCodeChanged = (Dispatcher) (CallableReference) codeCached;
            boolean pairChanged = composer.changedInstance(viewModel);
            Object pairCached = composer.rememberedValue();
            if (pairChanged || pairCached == empty) {
                pairCached = new NoArgReference(0, viewModel, PairingViewModel.class, "onPairClicked", "onPairClicked()V", 0,
                        0, 2);
                composer.updateRememberedValue(pairCached);
            }
            EffectBlock onPairClicked = (EffectBlock) (CallableReference) pairCached;
            // The result action wraps onPairResult together with the state holder. It is rebuilt
            // when onPairResult's slot reads 256 (changed) or the holder changed.
            boolean resultChanged = (resolvedDirty & 0x380) == 256 | composer.changed(state);
            Object resultCached = composer.rememberedValue();
            if (resultChanged || resultCached == empty) {
                resultCached = new SelectAction(27, onPairResult, state);
                composer.updateRememberedValue(resultCached);
            }
            // resolvedDirty << 3 & 0x380 moves onDismiss from slot 1 to slot 2, matching its place
            // as ProgressCard's third argument; swipeProgress keeps slot 0.
            ProgressCard(swipeProgress, devices, onDismiss, onIpChanged, onPairingPortChanged, onPairingCodeChanged,
                    onPairClicked, (EffectBlock) resultCached, composer, resolvedDirty & 0xe | resolvedDirty << 3 & 0x380, 0);
        } else {
            composer.skipToGroupEnd();
            viewModel = pairingViewModel;
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new PairingRestarter(swipeProgress, onDismiss, onPairResult, ipPair, ports, onForgetDevice,
                    viewModel, changed);
        }
    }

    /**
     * Fuller variant of DeviceStatus. Loading shows the progress bar with the loading message
     * under it in caption style, and Success shows its message in caption style. Error renders a
     * full-width card in the error card colour whose ErrorContent receives the whole state. Idle
     * emits nothing.
     */
    public static final void DeviceStatusContent(UsbReplyState state, Composer composer, int changed) {
        composer.startRestartGroup(1031585283);
        int dirty = changed | (composer.changed(state) ? 4 : 2);
        if (composer.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
            if (AnimationFactory.areEqual(state, IdleReplyState.instance)) {
                composer.startReplaceGroup(-783985081);
                composer.end(false);
            } else if (state instanceof LoadingReplyState) {
                composer.startReplaceGroup(-783983373);
                ColumnMeasurePolicy policy = ColumnLayout.measurePolicy(new SpacedArrangement(8.0f, new ToastPresenter(5)),
                        Alignments.start, composer, 6);
                int keyHash = Long.hashCode(composer.compoundKeyHash);
                LocalMap localMap = composer.currentLocalMap();
                Modifier materialized = BaseFunctions.materialize(composer, EmptyModifier.instance);
                NodeFactory factory = NodeSetters.constructor;
                composer.startReusableNode();
                if (composer.inserting) {
                    composer.createNode(factory);
                } else {
                    composer.useNode();
                }
                ComposeUpdater.set(NodeSetters.setMeasurePolicy, composer, policy);
                ComposeUpdater.set(NodeSetters.setLocalMap, composer, localMap);
                Integer hashValue = keyHash;
                ComposeUpdater.set(NodeSetters.setKeyHash, composer, hashValue);
                ComposeUpdater.apply(composer, NodeSetters.keyHashBlock);
                ComposeUpdater.set(NodeSetters.setModifier, composer, materialized);
                ProgressIndicators.linear(SizeModifiers.fillMaxWidth, 0L, 0L, 0, 0.0f, composer, 6, 30);
                TextViews.text(((LoadingReplyState) state).message, null,
                        ((ColorScheme) composer.consume(ThemeLocals.colorScheme)).secondaryTextColor, 0L, null, null, 0L,
                        null, 0L, 0, false, 0, 0, ((Typography) composer.consume(TypographyLocals.typography)).captionStyle,
                        composer, 0, 0, 131066);
                composer.end(true);
                composer.end(false);
            } else if (state instanceof SuccessReplyState) {
                composer.startReplaceGroup(-783971551);
                TextViews.text(((SuccessReplyState) state).message, null,
                        ((ColorScheme) composer.consume(ThemeLocals.colorScheme)).textColor, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, ((Typography) composer.consume(TypographyLocals.typography)).captionStyle, composer, 0,
                        0, 131066);
                composer.end(false);
            } else {
                if (!(state instanceof ErrorReplyState)) {
                    composer.startReplaceGroup(-783985073);
                    composer.end(false);
                    ErrorFormatter.noMatch();
                    return;
                }
                composer.startReplaceGroup(-783964557);
                Cards.card(SizeModifiers.fillMaxWidth, Shapes.rounded(12.0f),
                        MaterialParts.cardColors(((ColorScheme) composer.consume(ThemeLocals.colorScheme)).errorCardColor,
                                composer, 0),
                        null, CertificateFactoryHolder.rememberLambda(1522925586, new ErrorContent(state, 3), composer),
                        composer, 196614);
                composer.end(false);
            }
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new StatusRestarter(state, changed, 10);
        }
    }

    /**
     * Confirmation dialog for a pending uninstall, enable or freeze action. Title, message and
     * confirm label are chosen by action type. Uninstall puts its label in
     * apps_uninstall_message_format, and an enabling toggle uses apps_enable_message_format.
     * Freezing a system app shows the fixed apps_freeze_system_warning without the label. Any
     * other freeze uses apps_freeze_message_format.
     */
    public static final void ConfirmDialog(PendingAction action, EffectBlock onDismissRequest, EffectBlock onConfirm,
            Composer composer, int changed) {
        composer.startRestartGroup(430063188);
        int dirty = (composer.changed(action) ? 4 : 2) | changed;
        if ((changed & 0x30) == 0) {
            dirty |= composer.changedInstance(onDismissRequest) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.changedInstance(onConfirm) ? 256 : 128;
        }
        if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            if (action == null) {
                // A null action emits nothing. Ending the restart group here and installing a
                // restarter keeps the group balanced on this early exit, so the dialog is composed
                // again once the call is replayed.
                RestartScope earlyScope = composer.endRestartGroup();
                if (earlyScope != null) {
                    earlyScope.block = new DialogRestarter(action, onDismissRequest, onConfirm, changed, 1);
                    return;
                }
                return;
            }
            boolean isUninstall = action instanceof UninstallAction;
            int titleRes;
            if (isUninstall) {
                titleRes = R.string.apps_confirm_uninstall_title;
            } else {
                if (!(action instanceof ToggleAction)) {
                    ErrorFormatter.noMatch();
                    return;
                }
                titleRes = ((ToggleAction) action).enable ? R.string.apps_confirm_enable_title
                        : R.string.apps_confirm_freeze_title;
            }
            String title = StringResources.get(titleRes, composer);
            String message;
            if (isUninstall) {
                composer.startReplaceGroup(973882437);
                message = StringResources.format(R.string.apps_uninstall_message_format,
                        new Object[]{((UninstallAction) action).label}, composer);
                composer.end(false);
            } else {
                if (!(action instanceof ToggleAction)) {
                    composer.startReplaceGroup(973880467);
                    composer.end(false);
                    ErrorFormatter.noMatch();
                    return;
                }
                composer.startReplaceGroup(973886661);
                ToggleAction toggle = (ToggleAction) action;
                String label = toggle.label;
                if (toggle.enable) {
                    composer.startReplaceGroup(973888322);
                    message = StringResources.format(R.string.apps_enable_message_format, new Object[]{label}, composer);
                    composer.end(false);
                } else if (toggle.isSystem) {
                    composer.startReplaceGroup(973892039);
                    message = StringResources.get(R.string.apps_freeze_system_warning, composer);
                    composer.end(false);
                } else {
                    composer.startReplaceGroup(973894370);
                    message = StringResources.format(R.string.apps_freeze_message_format, new Object[]{label}, composer);
                    composer.end(false);
                }
                composer.end(false);
            }
            int confirmRes;
            if (isUninstall) {
                confirmRes = R.string.action_uninstall;
            } else {
                if (!(action instanceof ToggleAction)) {
                    ErrorFormatter.noMatch();
                    return;
                }
                confirmRes = ((ToggleAction) action).enable ? R.string.action_enable : R.string.action_freeze;
            }
            String confirmLabel = StringResources.get(confirmRes, composer);
            // dirty >> 3 & 0xe forwards onDismissRequest's slot into alertDialog's first slot.
            ComposableParts.alertDialog(onDismissRequest,
                    CertificateFactoryHolder.rememberLambda(-444000612, new ContentLambda(3, onConfirm, confirmLabel), composer),
                    null,
                    CertificateFactoryHolder.rememberLambda(954952990, new ButtonContent(onDismissRequest, 1, (byte) 0),
                            composer),
                    CertificateFactoryHolder.rememberLambda(-1941060704, new TextContent(title, 1), composer),
                    CertificateFactoryHolder.rememberLambda(905899745, new TextContent(message, 2), composer), null, 0L, 0L,
                    0L, 0L, null, composer, dirty >> 3 & 0xe | 0x1b0c30);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new DialogRestarter(action, onDismissRequest, onConfirm, changed, 0);
        }
    }

    /**
     * Hosts animated screen content. It remembers a state holder that starts at null with an
     * equality policy, and obtains a ViewModelState for fieldOneKey through rememberScreenState.
     * It then provides provider.wrap(screenState) around HostContent, which also receives
     * modifier, the holder and tabDefinition. fieldOneKey is a constant but still occupies the
     * third change slot.
     */
    public static final void AnimatedContentHost(Modifier modifier, ScreenStateProvider provider, StyleKey tabDefinition,
            Composer composer, int changed) {
        composer.startRestartGroup(-714464401);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.changed(modifier) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(provider) ? 32 : 16;
        }
        int keyFlags = changed & 0x180;
        StyleKey key = fieldOneKey;
        if (keyFlags == 0) {
            dirty |= composer.changedInstance(key) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composer.changedInstance(tabDefinition) ? 2048 : 1024;
        }
        if (composer.shouldExecute(dirty & 1, (dirty & 0x493) != 1170)) {
            Object cached = composer.rememberedValue();
            if (cached == ComposerEmpty.marker) {
                Alignments policy = Alignments.equalityPolicy;
                StateHolder holder = new StateHolder(null, policy);
                composer.updateRememberedValue(holder);
                cached = holder;
            }
            MutableFlag currentState = (MutableFlag) cached;
            // dirty >> 6 & 0xe moves the key's slot 2 into rememberScreenState's slot 0.
            ViewModelState screenState = rememberScreenState(key, composer, dirty >> 6 & 0xe);
            MaterialParts.provide(provider.wrap(screenState), CertificateFactoryHolder.rememberLambda(274270255,
                    new HostContent(modifier, currentState, tabDefinition, screenState, 0), composer), composer, 56);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new HostRestarter(modifier, provider, tabDefinition, changed, 1);
        }
    }

    /**
     * array.length must be a power of two so that length − 1 works as a bit mask. Index 10 in an
     * array of 8 lands in slot 2. Casting the long to int first keeps the same low bits.
     */
    public static final void storeAt(Object[] array, long index, Object value) {
        array[(int) index & array.length - 1] = value;
    }

    /**
     * Addition in a binary field is word-wise XOR; five words are combined.
     */
    public static void addBinary(long[] x, long[] y, long[] z) {
        z[0] = x[0] ^ y[0];
        z[1] = x[1] ^ y[1];
        z[2] = x[2] ^ y[2];
        z[3] = x[3] ^ y[3];
        long x4 = x[4];
        z[4] = y[4] ^ x4;
    }

    /**
     * Compares two distinguished names as multisets of entries. Each entry of the first must match
     * a distinct, still-unused entry of the second. Matches are nulled out in a cloned array, so
     * the names' own arrays are not modified. If the first attribute types differ, the second name
     * is searched from its end, which suits names that list the same entries in reverse order.
     */
    public static boolean namesEqual(DistinguishedName first, DistinguishedName second) {
        NameEntry[] entries = first.entries;
        if (entries.length == second.entries.length) {
            NameEntry[] left = entries.clone();
            NameEntry[] right = second.entries.clone();
            TypeAndValue leftFirst = left[0].getFirst();
            TypeAndValue rightFirst = right[0].getFirst();
            // Only the first values of the first entries decide the direction; if either is null,
            // the forward search is used.
            boolean reversed = leftFirst != null && rightFirst != null ? !leftFirst.type.isSame(rightFirst.type) : false;
            for (int index = 0; index != left.length; index++) {
                NameEntry entry = left[index];
                if (reversed) {
                    int candidateIndex = right.length - 1;
                    while (true) {
                        if (candidateIndex < 0) {
                            return false;
                        }
                        NameEntry candidate = right[candidateIndex];
                        if (candidate != null && entriesEqual(entry, candidate)) {
                            // Nulling the match stops one entry of the second name from satisfying
                            // two equal entries of the first.
                            right[candidateIndex] = null;
                            break;
                        }
                        candidateIndex--;
                    }
                } else {
                    int candidateIndex = 0;
                    while (true) {
                        if (candidateIndex == right.length) {
                            return false;
                        }
                        NameEntry candidate = right[candidateIndex];
                        if (candidate != null && entriesEqual(entry, candidate)) {
                            right[candidateIndex] = null;
                            break;
                        }
                        candidateIndex++;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Remembers one ViewModelState per content key and registers a disposable effect keyed on it.
     * A new state disposes the effect set up for the old one. The state is recreated when
     * content's slot reads 4, or when it reads 0 or has bit 3 set and composer.changed(content)
     * reports a difference. Slots 2 and 6 keep the remembered state.
     */
    public static final ViewModelState rememberScreenState(StyleKey content, Composer composer, int changed) {
        int invalid = (changed & 0xe ^ 6) > 4 && composer.changed(content) || (changed & 6) == 4 ? 1 : 0;
        Object cached = composer.rememberedValue();
        EmptyMarker empty = ComposerEmpty.marker;
        if (invalid != 0 || cached == empty) {
            cached = new ViewModelState(content);
            composer.updateRememberedValue(cached);
        }
        ViewModelState state = (ViewModelState) cached;
        boolean stateChanged = composer.changed(state);
        Object disposeCached = composer.rememberedValue();
        if (stateChanged || disposeCached == empty) {
            disposeCached = new FocusChangeEvent(4, state);
            composer.updateRememberedValue(disposeCached);
        }
        Effects.disposableEffect(state, (Dispatcher) disposeCached, composer);
        return state;
    }

    /**
     * Checks a sub-range: start ≥ 0, end ≤ size and start ≤ end. Out-of-bounds values go to
     * ToastPresenter.indexOutOfBounds with both values and size. An inverted range within bounds
     * goes to illegalArgument with a message built from both values, e.g. startIndex 3 and
     * endIndex 2.
     */
    public static void checkStartEndIndices(int startIndex, int endIndex, int size) {
        if (startIndex >= 0 && endIndex <= size) {
            if (startIndex <= endIndex) {
                return;
            }
            ToastPresenter.illegalArgument(SharedFunctions.rangeMessage(startIndex, endIndex, "startIndex: ", " > endIndex: "));
            return;
        }
        ToastPresenter.indexOutOfBounds("startIndex: ", startIndex, ", endIndex: ", endIndex, size);
    }

    /**
     * Same checks with fromIndex/toIndex labels; for example, fromIndex 0, toIndex 6 with size 5
     * goes to indexOutOfBounds.
     */
    public static void checkFromToIndices(int fromIndex, int toIndex, int size) {
        if (fromIndex >= 0 && toIndex <= size) {
            if (fromIndex <= toIndex) {
                return;
            }
            ToastPresenter.illegalArgument(SharedFunctions.rangeMessage(fromIndex, toIndex, "fromIndex: ", " > toIndex: "));
            return;
        }
        ToastPresenter.indexOutOfBounds("fromIndex: ", fromIndex, ", toIndex: ", toIndex, size);
    }

    // mode 1 selects the ADB interface, mode 3 the fastboot interface
    public static UsbInterface findUsbInterface(UsbDevice device, int mode) {
        // Scans interfaces in index order and returns the first with class 255, subclass 66, and
        // protocol 1 (Adb) or 3 (Fastboot) that matches the requested mode. Any other protocol or
        // mode is skipped, and a device with no match gives null.
        int interfaceCount = device.getInterfaceCount();
        int index = 0;
        UsbInterface usbInterface;
        while (true) {
            UsbInterfaceKind kind = null;
            if (index >= interfaceCount) {
                return null;
            }
            usbInterface = device.getInterface(index);
            int interfaceClass = usbInterface.getInterfaceClass();
            int interfaceSubclass = usbInterface.getInterfaceSubclass();
            int interfaceProtocol = usbInterface.getInterfaceProtocol();
            UsbInterfaceKind adb = UsbInterfaceKind.Adb;
            UsbInterfaceKind fastboot = UsbInterfaceKind.Fastboot;
            if (interfaceClass == 255 && interfaceSubclass == 66) {
                if (interfaceProtocol != 1) {
                    if (interfaceProtocol == 3) {
                        kind = fastboot;
                    }
                } else {
                    kind = adb;
                }
            }
            if (kind != null && (mode == 1 && kind == adb || mode == 3 && kind == fastboot)) {
                break;
            }
            index++;
        }
        return usbInterface;
    }

    /**
     * A false flag appends EmptyModifier.instance instead of a ConditionalElement, so target is
     * ignored.
     */
    public static final Modifier thenIf(Modifier modifier, boolean enabled, FocusTarget target) {
        return modifier.then(enabled ? new ConditionalElement(target) : EmptyModifier.instance);
    }
}
