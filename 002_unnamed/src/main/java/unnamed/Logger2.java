package unnamed;

/**
 * Kotlin's error(message), which R8 outlined from the compiled files.
 */
public final class Logger2 {
    private Logger2() {
    }

    public static void error(String message) {
        throw new IllegalStateException(message);
    }

    /** The `throw null` that R8 leaves after an outlined throw such as error(String): never reached after it. */
    public static void abort() {
        throw new IllegalStateException();
    }
}
