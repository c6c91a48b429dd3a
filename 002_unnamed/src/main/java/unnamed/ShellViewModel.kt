package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenvovia.skyadb.model.OperationStatus
import com.zenvovia.skyadb.ui.shell.ShellUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The shell screen (other versions call it CommandViewModel): the typed line goes through
 * AdbCommandParser and runs on the device through ShellCommandCoroutine, under the session's
 * read timeout; each line run goes to the top of the history. While a fastboot device is
 * connected over USB the lines are fastboot's (AdbCommandParser's fastboot forms) and go to it.
 */
class ShellViewModel : ViewModel() {
    private val adb = AppContextHolder.services().adb
    private val state = MutableStateFlow(ShellUiState())
    val uiState = state.asStateFlow()

    fun onCommandChange(command: String) {
        state.update { it.copy(command = command, executeEnabled = command.isNotBlank() && it.operationStatus !is OperationStatus.Running) }
    }

    fun onHistoryClick(command: String) = onCommandChange(command)

    fun execute() {
        val line = state.value.command
        if (line.isBlank() || state.value.operationStatus is OperationStatus.Running) return
        val fastboot = AppContextHolder.services().fastboot
        val parsed = AdbCommandParser.parse(line, fastboot.connected.value)
        if (parsed is RejectedCommand) {
            state.update { it.copy(operationStatus = OperationStatus.Error("命令被拒绝", parsed.reason.message)) }
            return
        }
        val command = (parsed as AcceptedCommand).command
        state.update {
            it.copy(
                history = (listOf(line) + it.history.filter { old -> old != line }).take(MAX_HISTORY),
                operationStatus = OperationStatus.Running("正在执行…"),
                executeEnabled = false,
            )
        }
        if (fastboot.connected.value) {
            viewModelScope.launch { showFastboot(fastboot.execute(command)) }
            return
        }
        viewModelScope.launch {
            @Suppress("UNCHECKED_CAST")
            val block = ShellCommandCoroutine(adb, adb.readTimeoutMs.toLong(), command, MAX_OUTPUT_BYTES, null)
                as suspend CoroutineScope.() -> Any?
            val result = withContext(Dispatchers.IO, block)
            state.update {
                if (result is ServiceSuccess) {
                    val output = result.value as ShellOutput
                    it.copy(
                        output = listOf(output.stdout, output.stderr).filter(String::isNotEmpty).joinToString("\n"),
                        operationStatus = if (output.exitCode == 0) {
                            OperationStatus.Success("命令执行完成，退出码 ${output.exitCode}")
                        } else {
                            OperationStatus.Error("命令执行完成，退出码 ${output.exitCode}", output.stderr.trim())
                        },
                        executeEnabled = it.command.isNotBlank(),
                    )
                } else {
                    val failure = result as Failure2
                    it.copy(operationStatus = OperationStatus.Error(failure.message, failure.suggestion), executeEnabled = it.command.isNotBlank())
                }
            }
        }
    }

    /** A fastboot command's result: the INFO lines and the OKAY text, or the device's FAIL text. */
    private fun showFastboot(result: ServiceResult) = state.update {
        if (result is ServiceSuccess) {
            val response = result.value as FastbootResponse
            it.copy(
                output = (response.info + response.value).filter(String::isNotEmpty).joinToString("\n"),
                operationStatus = OperationStatus.Success("OKAY"),
                executeEnabled = it.command.isNotBlank(),
            )
        } else {
            val failure = result as Failure2
            it.copy(output = "", operationStatus = OperationStatus.Error(failure.message, failure.suggestion), executeEnabled = it.command.isNotBlank())
        }
    }

    private companion object {
        const val MAX_HISTORY = 20
        const val MAX_OUTPUT_BYTES = 512 * 1024
    }
}

/** A command's result: its exit code, the command, and what it wrote to stdout and stderr. */
data class ShellOutput(
    @JvmField val exitCode: Int,
    @JvmField val command: String,
    @JvmField val stdout: String,
    @JvmField val stderr: String,
)
