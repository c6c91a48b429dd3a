package unnamed;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import kotlin.Result;

/**
 * kotlin.Result as the compiled lambdas box it (other files call it Result or ai2): Java can name
 * Result.Failure, but not Result's own box-impl and exceptionOrNull-impl, so these hand on to them.
 */
public final class ResultHolder {
    private static final MethodHandle BOX;

    static {
        try {
            BOX = MethodHandles.publicLookup().findStatic(Result.class, "box-impl", MethodType.methodType(Result.class, Object.class));
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private ResultHolder() {
    }

    // A Result holding value, which is a Result.Failure for a failed one; Kotlin callers read it as Result<T>.
    public static Result box(Object value) {
        try {
            return (Result) BOX.invoke(value);
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
    }

    public static Throwable exceptionOrNull(Object value) {
        return value instanceof Result.Failure ? ((Result.Failure) value).exception : null;
    }
}
