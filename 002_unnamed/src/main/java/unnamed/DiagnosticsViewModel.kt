/*
 * The diagnostics screen (SkyAdbUtils.DiagnosticsScreen): the app's recent errors as
 * ErrorLog keeps them, newest first, copied as a report or cleared.
 */
package unnamed

import androidx.lifecycle.ViewModel
import com.zenvovia.skyadb.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.StateFlow

/**
 * One recorded failure: when (epoch milliseconds), in which module, what was done and on what
 * (target, if any), why it failed, what to try, and the error behind it (its class's simple name
 * and its message).
 */
data class DiagnosticEntry(
    val id: Long,
    val time: Long,
    val category: LogCategory,
    val operation: String,
    val target: String?,
    val reason: String,
    val suggestion: String,
    val errorClass: String?,
    val errorMessage: String?,
) {
    /**
     * The entry as lines of the report (diagnostic_format_*): time, module, operation, the target
     * if any, reason and suggestion, then the error (its message, and its class after ": ") if
     * there is one.
     */
    fun report(): String = buildList {
        val formatted = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(time))
        add(StringResources.getString(R.string.diagnostic_format_time, formatted))
        add(StringResources.getString(R.string.diagnostic_format_module, StringResources.getString(category.labelRes)))
        add(StringResources.getString(R.string.diagnostic_format_operation, operation))
        if (target != null) add(StringResources.getString(R.string.diagnostic_format_target, target))
        add(StringResources.getString(R.string.diagnostic_format_reason, reason))
        add(StringResources.getString(R.string.diagnostic_format_suggestion, suggestion))
        if (errorMessage != null || errorClass != null) {
            add(StringResources.getString(R.string.diagnostic_format_error) + (errorMessage ?: "") +
                (if (errorClass.isNullOrBlank()) "" else ": $errorClass"))
        }
    }.joinToString("\n")
}

class DiagnosticsViewModel : ViewModel() {
    val entries: StateFlow<List<DiagnosticEntry>> = ErrorLog.entries()

    fun clear() = ErrorLog.clear()

    /** The entries' report, a blank line between two; with none, the empty report's line. */
    fun report(entries: List<DiagnosticEntry>): String =
        if (entries.isEmpty()) StringResources.getString(R.string.diagnostic_format_empty)
        else entries.joinToString("\n\n") { it.report() }
}
