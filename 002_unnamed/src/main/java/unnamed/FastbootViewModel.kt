package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenvovia.skyadb.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The fastboot screen: RebootMenu's panel, and the image to flash (its partition, the picked file, the progress). */
data class FastbootUiState(
    val panel: RebootState = RebootState(),
    val partition: String = "boot",
    val imageName: String? = null,
    val progress: String? = null,
)

/**
 * The fastboot device's view model: the panel follows the session (the variables are read at each
 * connect and on refresh, FastbootConnectTask), a reboot button runs its command line through
 * AdbCommandParser's fastboot forms, and flash sends the picked image (FastbootImageTask: in sparse
 * pieces when it is bigger than the device's max-download-size).
 */
class FastbootViewModel : ViewModel() {
    private val device = AppContextHolder.services().fastboot
    private val state = MutableStateFlow(FastbootUiState())
    val uiState = state.asStateFlow()
    private var image: Uri? = null

    init {
        viewModelScope.launch {
            device.connected.collect { connected ->
                state.update { it.copy(panel = it.panel.copy(connected = connected, probeInfo = it.panel.probeInfo.takeIf { connected })) }
                if (connected) refresh()
            }
        }
    }

    fun refresh() = operate(null) {
        val result = FastbootConnectTask(1, device, null, null).run()
        if (result is ServiceSuccess) {
            state.update { it.copy(panel = it.panel.copy(probeInfo = result.value as ProbeInfo)) }
            null
        } else {
            (result as Failure2).let { "${it.message}：${it.suggestion}" }
        }
    }

    /** A reboot button's line ("fastboot reboot recovery"). */
    fun runCommand(line: String) {
        val parsed = AdbCommandParser.parse(line, true)
        if (parsed is RejectedCommand) {
            state.update { it.copy(panel = it.panel.copy(statusMessage = parsed.reason.message)) }
            return
        }
        val command = (parsed as AcceptedCommand).command
        operate(RunningOperation(command)) {
            when (val result = device.execute(command)) {
                is ServiceSuccess -> "OKAY ${(result.value as FastbootResponse).value}".trim()
                else -> (result as Failure2).let { "${it.message}：${it.suggestion}" }
            }
        }
    }

    /** The summary's text to the clipboard. */
    fun copy(text: String) {
        AppContextHolder.context().getSystemService(ClipboardManager::class.java)
            ?.setPrimaryClip(ClipData.newPlainText("fastboot", text))
    }

    fun onPartitionChange(partition: String) = state.update { it.copy(partition = partition) }

    /** The picker's answer; no document leaves the earlier pick. */
    fun onImagePicked(uri: Uri?) {
        if (uri == null) return
        image = uri
        state.update { it.copy(imageName = uri.lastPathSegment ?: uri.toString(), progress = null) }
    }

    fun flash() {
        val uri = image ?: return
        val partition = state.value.partition.trim()
        operate(RunningOperation("flash:$partition")) {
            val serial = device.serial ?: return@operate AppUtils.getStringRes(R.string.fastboot_not_connected)
            val result = withContext(Dispatchers.IO) {
                val descriptor = AppContextHolder.context().contentResolver.openFileDescriptor(uri, "r")
                    ?: return@withContext Failure2(AppUtils.getStringRes(R.string.fastboot_image_unreadable), uri.toString(), null, null)
                ParcelFileDescriptor.AutoCloseInputStream(descriptor).use { input ->
                    FastbootImageTask(device, serial, "flash", partition, input, descriptor.statSize, null) { progress ->
                        state.update { it.copy(progress = "${progress.current / 1024} / ${progress.total / 1024} KB") }
                    }.run()
                }
            }
            when (result) {
                is ServiceSuccess -> (result.value as String).lineSequence().last { it.isNotBlank() }.trim()
                else -> (result as Failure2).let { "${it.message}：${it.suggestion}" }
            }
        }
    }

    /** Runs one operation with the panel busy; its message (or none) shows under the table. */
    private fun operate(operation: RunningOperation?, block: suspend () -> String?) {
        if (state.value.panel.busy || state.value.panel.operation != null) return
        state.update { it.copy(panel = it.panel.copy(busy = operation == null, operation = operation)) }
        viewModelScope.launch {
            val message = block()
            state.update {
                it.copy(panel = it.panel.copy(busy = false, operation = null, statusMessage = message, connected = device.connected.value))
            }
        }
    }
}
