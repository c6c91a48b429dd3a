/*
 * Reads and writes primitive values at raw offsets through sun.misc.Unsafe, with the variant byte
 * choosing how. Variants 0 and 1 behave the same: booleans and bytes are reached through aligned
 * int access with UnsafeUtil handling byte order, and floats and doubles travel as raw int and
 * long bits. Any other variant calls Unsafe's typed methods directly and first checks by
 * reflection that they exist. Get methods take the offset before the object; put methods, except
 * putByte2, take the object first.
 */
package unnamed;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

public final class PlatformMemoryAccessor extends UnsafeAccessor {
    /**
     * 0 and 1 select the emulated paths; any other value selects direct Unsafe calls and the
     * reflective checks.
     */
    public final byte variant;

    public PlatformMemoryAccessor(final Unsafe unsafe, final byte b) {
        // The superclass always receives the fixed byte value, while the caller's byte is kept in
        // variant.
        super(unsafe, (byte) 6);
        this.variant = b;
    }

    @Override
    public final boolean isFullyAvailable() {
        // Variants 0 and 1 always report false.
        switch (this.variant) {
            case 0:
            case 1:
                break;
            default:
                // A null Unsafe means false without any checks.
                final Unsafe unsafe = (Unsafe) this.unsafe;
                if (unsafe != null) {
                    try {
                        final Class<?> class2 = unsafe.getClass();
                        // getMethod throws NoSuchMethodException for a missing method; the catch
                        // logs it and the method returns false.
                        class2.getMethod("objectFieldOffset", Field.class);
                        class2.getMethod("getLong", Object.class, Long.TYPE);
                        // The raw-address methods are checked only when UnsafeUtil.addressField is
                        // not null; without it the result is false.
                        if (UnsafeUtil.addressField() != null) {
                            final Class<?> class3 = unsafe.getClass();
                            class3.getMethod("getByte", Long.TYPE);
                            class3.getMethod("putByte", Long.TYPE, Byte.TYPE);
                            class3.getMethod("getInt", Long.TYPE);
                            class3.getMethod("putInt", Long.TYPE, Integer.TYPE);
                            class3.getMethod("getLong", Long.TYPE);
                            class3.getMethod("putLong", Long.TYPE, Long.TYPE);
                            class3.getMethod("copyMemory", Long.TYPE, Long.TYPE, Long.TYPE);
                            class3.getMethod("copyMemory", Object.class, Long.TYPE, Object.class, Long.TYPE, Long.TYPE);
                            return true;
                        }
                    } catch (Throwable t) {
                        UnsafeUtil.logMissingMethod(t);
                    }
                    return false;
                }
                return false;
        }
        return false;
    }

    @Override
    public boolean supportsObjectAccess() {
        // Only variant 2 adds checks here, requiring both the inherited support and every typed
        // object accessor; other variants return the inherited answer unchanged.
        switch (this.variant) {
            case 2:
                if (super.supportsObjectAccess()) {
                    try {
                        final Class<?> class1 = ((Unsafe) this.unsafe).getClass();
                        class1.getMethod("getByte", Object.class, Long.TYPE);
                        class1.getMethod("putByte", Object.class, Long.TYPE, Byte.TYPE);
                        class1.getMethod("getBoolean", Object.class, Long.TYPE);
                        class1.getMethod("putBoolean", Object.class, Long.TYPE, Boolean.TYPE);
                        class1.getMethod("getFloat", Object.class, Long.TYPE);
                        class1.getMethod("putFloat", Object.class, Long.TYPE, Float.TYPE);
                        class1.getMethod("getDouble", Object.class, Long.TYPE);
                        class1.getMethod("putDouble", Object.class, Long.TYPE, Double.TYPE);
                        return true;
                    } catch (Throwable t) {
                        UnsafeUtil.logMissingMethod(t);
                    }
                    return false;
                }
                return false;
            default:
                return super.supportsObjectAccess();
        }
    }

    @Override
    public final boolean getBoolean2(final long n, final Object o) {
        switch (this.variant) {
            case 0:
                if (UnsafeUtil.IS_BIG_ENDIAN) {
                    return UnsafeUtil.getBooleanBigEndian(n, o);
                }
                // The little-endian path reads the aligned int at n & ~3 and shifts it by (n & 3)
                // × 8 bits to pick the byte. For n = 13 that is the int at 12 shifted right 8, and
                // the result is true if that byte is nonzero.
                return (byte) (UnsafeUtil.getIntAt(-4 & n, o) >>> (int) ((n & 0x3) << 3) & 0xFF) != 0;
            case 1:
                if (UnsafeUtil.IS_BIG_ENDIAN) {
                    return UnsafeUtil.getBooleanBigEndian(n, o);
                }
                // Same computation as variant 0.
                return (byte) (UnsafeUtil.getIntAt(-4 & n, o) >>> (int) ((n & 0x3) << 3) & 0xFF) != 0;
            default:
                // Direct path, with no alignment or byte-order handling.
                return ((Unsafe) this.unsafe).getBoolean(o, n);
        }
    }

    @Override
    public final float getFloat2(final long n, final Object o) {
        switch (this.variant) {
            case 0:
                // Reads the raw int bits and reinterprets them, so no numeric conversion happens.
                return Float.intBitsToFloat(((Unsafe) this.unsafe).getInt(o, n));
            case 1:
                return Float.intBitsToFloat(((Unsafe) this.unsafe).getInt(o, n));
            default:
                return ((Unsafe) this.unsafe).getFloat(o, n);
        }
    }

    @Override
    public final double getDouble2(final long n, final Object o) {
        switch (this.variant) {
            case 0:
                // Long bits are reinterpreted the same way for doubles.
                return Double.longBitsToDouble(((Unsafe) this.unsafe).getLong(o, n));
            case 1:
                return Double.longBitsToDouble(((Unsafe) this.unsafe).getLong(o, n));
            default:
                return ((Unsafe) this.unsafe).getDouble(o, n);
        }
    }

    @Override
    public final void putByte2(final long n, final Object o, final byte b) {
        switch (this.variant) {
            case 0:
                if (UnsafeUtil.IS_BIG_ENDIAN) {
                    // UnsafeUtil handles the byte placement for each byte order.
                    UnsafeUtil.putByteBigEndian(n, o, b);
                    return;
                }
                UnsafeUtil.putByteLittleEndian(n, o, b);
                return;
            case 1:
                if (UnsafeUtil.IS_BIG_ENDIAN) {
                    UnsafeUtil.putByteBigEndian(n, o, b);
                    return;
                }
                UnsafeUtil.putByteLittleEndian(n, o, b);
                return;
            // Other variants call Unsafe.putByte with the object first.
            default:
                ((Unsafe) this.unsafe).putByte(o, n, b);
        }
    }

    @Override
    public final void putBoolean2(final Object o, final long n, final boolean b) {
        switch (this.variant) {
            case 0:
                if (UnsafeUtil.IS_BIG_ENDIAN) {
                    // Booleans are stored as byte 1 or 0 through the same byte helpers.
                    UnsafeUtil.putByteBigEndian(n, o, b ? ((byte) 1) : ((byte) 0));
                    return;
                }
                UnsafeUtil.putByteLittleEndian(n, o, b ? ((byte) 1) : ((byte) 0));
                return;
            case 1:
                if (UnsafeUtil.IS_BIG_ENDIAN) {
                    UnsafeUtil.putByteBigEndian(n, o, b ? ((byte) 1) : ((byte) 0));
                    return;
                }
                UnsafeUtil.putByteLittleEndian(n, o, b ? ((byte) 1) : ((byte) 0));
                return;
            default:
                ((Unsafe) this.unsafe).putBoolean(o, n, b);
        }
    }

    @Override
    public final void putFloat2(final Object o, final long n, final float n2) {
        switch (this.variant) {
            case 0:
                ((Unsafe) this.unsafe).putInt(o, n, Float.floatToIntBits(n2));
                return;
            case 1:
                ((Unsafe) this.unsafe).putInt(o, n, Float.floatToIntBits(n2));
                return;
            default:
                ((Unsafe) this.unsafe).putFloat(o, n, n2);
        }
    }

    @Override
    public final void putDouble2(final Object o, final long n, final double n2) {
        switch (this.variant) {
            case 0:
                ((Unsafe) this.unsafe).putLong(o, n, Double.doubleToLongBits(n2));
                return;
            case 1:
                ((Unsafe) this.unsafe).putLong(o, n, Double.doubleToLongBits(n2));
                return;
            default:
                ((Unsafe) this.unsafe).putDouble(o, n, n2);
        }
    }
}
