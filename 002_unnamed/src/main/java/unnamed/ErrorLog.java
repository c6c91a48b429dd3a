package unnamed;

import android.util.Log;

/**
 * Error reporting helpers that R8 outlined from the compiled files.
 */
public final class ErrorLog {
    private ErrorLog() {
    }

    public static void log(String message, Throwable error) {
        Log.e("SkyAdb", message, error);
    }

    public static void report(String message) {
        Log.e("SkyAdb", message);
    }

    /** A failed operation of a module: what was done, on what, why it failed and what to try. */
    public static void record(LogCategory category, String operation, String target, String reason, String suggestion, Throwable error) {
        Log.e("SkyAdb", category + " " + operation + " " + target + ": " + reason + " (" + suggestion + ")", error);
    }

    /** Kotlin's check() and error(): throws IllegalStateException with the message. */
    public static void warn(String message) {
        throw new IllegalStateException(message);
    }

    public static void fail(String message) {
        warn(message);
    }
}
