package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Error reporting helpers that R8 outlined from the compiled files, and the app's recent errors
 * (record), which the diagnostics screen lists.
 */
public final class ErrorLog {
    /** How many recorded errors are kept; older ones drop off. */
    static final int MAX_ENTRIES = 100;

    private static final AtomicLong NEXT_ID = new AtomicLong();
    private static final MutableStateFlow<List<DiagnosticEntry>> ENTRIES = StateFlowKt.MutableStateFlow(Collections.emptyList());

    private ErrorLog() {
    }

    /** The recorded errors, newest first. */
    public static StateFlow<List<DiagnosticEntry>> entries() {
        return FlowKt.asStateFlow(ENTRIES);
    }

    /** Forgets the recorded errors. */
    public static void clear() {
        ENTRIES.setValue(Collections.emptyList());
    }

    public static void log(String message, Throwable error) {
        Log.e("SkyAdb", message, error);
    }

    public static void report(String message) {
        Log.e("SkyAdb", message);
    }

    /**
     * A failed operation of a module: what was done, on what, why it failed and what to try; kept
     * at the top of the recent errors.
     */
    public static void record(LogCategory category, String operation, String target, String reason, String suggestion, Throwable error) {
        Log.e("SkyAdb", category + " " + operation + " " + target + ": " + reason + " (" + suggestion + ")", error);
        DiagnosticEntry entry = new DiagnosticEntry(NEXT_ID.incrementAndGet(), System.currentTimeMillis(), category,
                operation == null ? "" : operation, target,
                reason == null ? "" : reason, suggestion == null ? "" : suggestion,
                error == null ? null : error.getClass().getSimpleName(), error == null ? null : error.getMessage());
        List<DiagnosticEntry> old;
        List<DiagnosticEntry> next;
        do {
            old = ENTRIES.getValue();
            next = new ArrayList<>(Math.min(old.size() + 1, MAX_ENTRIES));
            next.add(entry);
            next.addAll(old.subList(0, Math.min(old.size(), MAX_ENTRIES - 1)));
        } while (!ENTRIES.compareAndSet(old, Collections.unmodifiableList(next)));
    }

    /** Kotlin's check() and error(): throws IllegalStateException with the message. */
    public static void warn(String message) {
        throw new IllegalStateException(message);
    }

    public static void fail(String message) {
        warn(message);
    }

    /** Kotlin's require(): throws IllegalArgumentException with the message. */
    public static void rejectArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    /** Kotlin's checkNotNull() and error() on a missing state: throws IllegalStateException with the message. */
    public static void rejectState(String message) {
        throw new IllegalStateException(message);
    }

    /** Throws UnsupportedOperationException. */
    public static void unsupported() {
        throw new UnsupportedOperationException();
    }
}
