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
}
