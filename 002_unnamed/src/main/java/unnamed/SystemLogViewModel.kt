/*
 * The system log screen (SkyAdbUtils.SyslogScreen, other versions call it the logs
 * route): the device's recent log, read on demand through the session's shell (logcat -d -t N),
 * filtered here by keyword, level and line limit; clear empties the device's log (logcat -c).
 * A failed read or clear shows its error and goes to ErrorLog, which the diagnostics screen lists.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenvovia.skyadb.R
import com.zenvovia.skyadb.model.OperationStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * What the log screen shows: the lines last read (as logcat prints them), the keyword, the level
 * (ALL or one of logcat's letters) and the line limit, and the last operation's status.
 */
data class SystemLogUiState(
    val lines: List<String> = emptyList(),
    val query: String = "",
    val level: String = LEVEL_ALL,
    val lineLimit: Int = DEFAULT_LINE_LIMIT,
    val status: OperationStatus = OperationStatus.Idle,
) {
    val isLoading: Boolean
        get() = status is OperationStatus.Running

    /**
     * The lines shown: those read of the chosen level (all with ALL) that hold the keyword (any
     * case; a blank keyword keeps all). The line limit applies to the read (logcat -t).
     */
    fun filteredLines(): List<String> {
        val keyword = query.trim()
        return lines.filter { line ->
            (level == LEVEL_ALL || levelOf(line) == level) && (keyword.isEmpty() || line.contains(keyword, ignoreCase = true))
        }
    }

    companion object {
        const val LEVEL_ALL = "ALL"
        const val DEFAULT_LINE_LIMIT = 500

        /** The line limits offered (logcat's -t). */
        @JvmField
        val LINE_LIMITS: List<Int> = listOf(100, 200, 500, 1000, 2000)

        /** The levels offered: ALL, then logcat's letters from verbose to error. */
        @JvmField
        val LEVELS: List<String> = listOf(LEVEL_ALL, "V", "D", "I", "W", "E")

        private val THREADTIME = Regex("""^\S+\s+\S+\s+\d+\s+\d+\s+([VDIWEFA])\s""")
        private val BRIEF = Regex("""^([VDIWEFA])/""")

        /**
         * The level letter of a line as logcat prints it: after date, time, pid and tid
         * ("05-29 17:32:08.000  1234  1234 I Tag: text"), or before the tag ("I/Tag( 1234): text");
         * null for a line of neither shape (a section header such as "--------- beginning of main").
         */
        @JvmStatic
        fun levelOf(line: String): String? =
            (THREADTIME.find(line) ?: BRIEF.find(line))?.groupValues?.get(1)
    }
}

class SystemLogViewModel : ViewModel() {
    private val adb = AppContextHolder.services().adb
    private val state = MutableStateFlow(SystemLogUiState())
    val uiState: StateFlow<SystemLogUiState> = state.asStateFlow()

    /** Reads the device's last lineLimit log lines. */
    fun loadLogs() {
        if (state.value.isLoading) return
        val limit = state.value.lineLimit
        state.update { it.copy(status = OperationStatus.Running(StringResources.getString(R.string.syslog_loading))) }
        viewModelScope.launch {
            val output = run(R.string.syslog_op_read, "logcat -d -t $limit") ?: return@launch
            val lines = output.stdout.lines().filter(String::isNotBlank)
            state.update { it.copy(lines = lines.takeLast(it.lineLimit), status = OperationStatus.Idle) }
        }
    }

    /** Empties the device's log, and the lines shown with it. */
    fun clearLogs() {
        if (state.value.isLoading) return
        state.update { it.copy(status = OperationStatus.Running(StringResources.getString(R.string.syslog_clearing))) }
        viewModelScope.launch {
            run(R.string.syslog_op_clear, "logcat -c") ?: return@launch
            state.update { it.copy(lines = emptyList(), status = OperationStatus.Success(StringResources.getString(R.string.syslog_cleared))) }
        }
    }

    fun onQueryChanged(query: String) = state.update { it.copy(query = query) }

    fun onLevelSelected(level: String) = state.update { it.copy(level = level) }

    /**
     * A new line limit keeps the last lines read within it at once, and reads the log again (as
     * many lines as the limit allows) when one was read.
     */
    fun onLineLimitSelected(limit: Int) {
        val read = state.value.lines.isNotEmpty()
        state.update { it.copy(lineLimit = limit, lines = it.lines.takeLast(limit)) }
        if (read) loadLogs()
    }

    /**
     * Runs the command on the device; its output when it ran and exited 0. A failure (no device, a
     * broken session, an exit code other than 0) shows as the status and goes to ErrorLog under
     * the operation's name, with the device's serial as the target.
     */
    private suspend fun run(operation: Int, command: String): ShellOutput? {
        val result = adb.runShell(command)
        val output = (result as? ServiceSuccess)?.value as ShellOutput?
        if (output != null && output.exitCode == 0) return output
        val failure = result as? Failure2
        val reason = failure?.message ?: StringResources.getString(R.string.syslog_command_failed, output?.exitCode ?: -1)
        val suggestion = failure?.suggestion ?: output?.stderr?.trim()?.ifEmpty { null } ?: StringResources.getString(R.string.syslog_command_failed_suggestion)
        ErrorLog.record(LogCategory.SystemLog, StringResources.getString(operation), adb.serial, reason, suggestion, failure?.cause)
        state.update { it.copy(status = OperationStatus.Error(reason, suggestion)) }
        return null
    }
}
