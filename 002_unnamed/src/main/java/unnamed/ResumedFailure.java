/*
 * FailureBase subclass that, when the class loads, looks up the memory offset of its volatile
 * _resumed$volatile field through UnsafeHolder.UNSAFE and publishes it as resumedOffset, so the
 * field can be reached by offset.
 */
package unnamed;

public final class ResumedFailure extends FailureBase {
    public static final long resumedOffset;


    private volatile int _resumed$volatile;
    public ResumedFailure(Throwable th, boolean z) {
        super(th, z);
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        try {
            // The field name string must match the declaration exactly. Otherwise the lookup
            // throws and the class fails to initialize.
            resumedOffset = UnsafeHolder.UNSAFE.objectFieldOffset(ResumedFailure.class.getDeclaredField("_resumed$volatile"));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }
}
