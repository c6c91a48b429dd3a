/*
 * Drives a screen that downloads a file from an http(s) URL and then either installs it as an APK
 * or pushes it to a device folder through the shared adb service. setInput validates the mode, URL
 * and target path and sets canStart. start marks the run busy and launches a job on the IO
 * dispatcher that runs DownloadFileJob and feeds its progress into uiState. A successful download
 * goes to downloadAndInstall, which reports Installing or Pushing, calls install or push with a
 * TransferProgress callback, records the outcome and deletes the downloaded file. cancel stops the
 * job, and all screen state lives in the single uiState flow.
 */
package unnamed

import com.zenvovia.skyadb.R
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import androidx.lifecycle.ViewModel
import com.zenvovia.skyadb.model.OperationStatus
import kotlinx.coroutines.Job
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.asStateFlow

class ApkDownloadViewModel : ViewModel() {
    /**
     * Downloads go through FileDownloader, while installs and pushes go through the adb service of
     * the shared services.
     */
    val repository = FileDownloader(AppContextHolder.context())
    internal val deviceRepository = AppContextHolder.services().adb

    /**
     * The run starts in install mode with an empty URL and canStart false, so start() does nothing
     * until setInput has validated the input.
     */
    val uiState = MutableStateFlow(
        DownloadUiState(
            DownloadMode.InstallApk,
            "",
            "/sdcard/Download/",
            null,
            null,
            false,
            null,
            OperationStatus.Idle,
        ),
    )
    val uiStateFlow = uiState.asStateFlow()
    var installJob: Job? = null

    /**
     * Called from start's job only after a successful download. h1 is the state snapshot taken
     * when start ran, so the mode and target path are the ones from that moment, not any later
     * edits.
     */
    suspend fun downloadAndInstall(h1: DownloadUiState, bj: DownloadSuccess) {
        val c = deviceRepository
        val d = uiState
        val b1 = bj.path
        val a = bj.name
        val file = File(bj.path)

        try {
            when (h1.mode) {
                DownloadMode.InstallApk -> {
                    val value = d.value
                    val g = d.value.progress
                    // Uses ?.copy, so a null progress stays null. start always sets a non-null
                    // progress before downloading, so this normally updates it.
                    val ej = g?.copy(
                        fileName = a,
                        localPath = b1,
                        fraction = 1.0f,
                        status = DownloadStatus.Installing,
                        statusText = StringResources.getString(R.string.download_complete_installing_apk),
                    )
                    val s1 = StringResources.getString(R.string.download_complete_installing_apk)
                    // The Running message is written before the blocking install call, so the
                    // screen shows the installing state while it runs.
                    d.value = value.copy(progress = ej, message = OperationStatus.Running(s1))
                    // Kind 0 makes each TransferProgress update keep the status at Installing
                    // while the fraction moves.
                    when (val result = c.install(file, TransferProgress(this, 0))) {
                        is ServiceSuccess -> {
                            val current = d.value
                            val ej1 = d.value.progress?.copy(
                                status = DownloadStatus.Success,
                                statusText = StringResources.getString(R.string.common_apk_install_success),
                            )
                            val s2 = StringResources.getString(R.string.common_apk_install_success)
                            // Setting canStart back to true lets the user begin another run; the
                            // failure branch does the same.
                            d.value = current.copy(canStart = true, progress = ej1, message = OperationStatus.Success(s2))
                        }

                        is Failure2 -> {
                            val current = d.value
                            val ej1 = d.value.progress?.copy(
                                status = DownloadStatus.Failed,
                                statusText = result.message,
                            )
                            // The service's message becomes both the progress line and the error,
                            // with its suggestion as the error's second part.
                            d.value = current.copy(
                                canStart = true,
                                progress = ej1,
                                message = OperationStatus.Error(result.message, result.suggestion),
                            )
                        }
                    }
                }

                DownloadMode.PushFile -> {
                    // The remote destination is targetPath without its trailing slashes, then "/" and the
                    // file name.
                    val s = h1.targetPath.trimEnd('/') + "/" + a
                    val value = d.value
                    val g = d.value.progress
                    val ej = g?.copy(
                        fileName = a,
                        remotePath = s,
                        localPath = b1,
                        fraction = 1.0f,
                        status = DownloadStatus.Pushing,
                        statusText = StringResources.getString(R.string.download_complete_pushing),
                    )
                    val s1 = StringResources.getString(R.string.download_complete_pushing)
                    d.value = value.copy(progress = ej, message = OperationStatus.Running(s1))
                    // Kind 1 keeps the status at Pushing during the transfer's progress updates.
                    when (val result = c.push(file, s, TransferProgress(this, 1))) {
                        is ServiceSuccess -> {
                            val current = d.value
                            val ej1 = d.value.progress?.copy(
                                status = DownloadStatus.Success,
                                statusText = StringResources.getString(R.string.download_push_complete),
                            )
                            // Unlike the install branch, the success message includes the remote
                            // path the file was pushed to.
                            val s2 = StringResources.getString(R.string.download_pushed_to, s)
                            d.value = current.copy(canStart = true, progress = ej1, message = OperationStatus.Success(s2))
                        }

                        is Failure2 -> {
                            val current = d.value
                            val ej1 = d.value.progress?.copy(
                                status = DownloadStatus.Failed,
                                statusText = result.message,
                            )
                            d.value = current.copy(
                                canStart = true,
                                progress = ej1,
                                message = OperationStatus.Error(result.message, result.suggestion),
                            )
                        }
                    }
                }
            }
        } finally {
            // Runs whether install or push succeeds, fails or throws, including when the coroutine
            // is cancelled, so the local copy never outlives this call.
            file.delete()
        }
    }

    /** Downloads the URL (DownloadFileJob), then installs the file or pushes it (downloadAndInstall). */
    fun start() {
        val state = uiState.value
        // canStart is false while a run is active and while the input is invalid, so this guard
        // also blocks a second concurrent run.
        if (!state.canStart) return
        // The busy state and a fresh progress (fraction 0, Downloading, the URL) are written
        // before launching, so a repeated tap sees canStart false.
        uiState.value = state.copy(
            canStart = false,
            progress = DownloadProgress(state.url, "", "", "", 0.0f, DownloadStatus.Downloading, ""),
            message = OperationStatus.Running(StringResources.getString(R.string.download_starting)),
        )
        // The job is kept so cancel() can stop the download and the install or push that follows
        // it.
        installJob = viewModelScope.launch(Dispatchers.IO) {
            // The URL is trimmed here, as validateInput also checks the trimmed value. Each
            // progress report replaces the whole progress object in the state.
            val job = DownloadFileJob(repository, state.url.trim()) { progress ->
                uiState.update { it.copy(progress = progress) }
            }
            // Three outcomes: a finished file goes on to install or push, an error restores
            // canStart with its message and detail, and a cancellation reuses cancelled().
            when (val result = job.run(this)) {
                is DownloadSuccess -> downloadAndInstall(state, result)
                is DownloadError -> uiState.update {
                    it.copy(
                        canStart = true,
                        progress = it.progress?.copy(status = DownloadStatus.Failed, statusText = result.message),
                        message = OperationStatus.Error(result.message, result.detail),
                    )
                }
                DownloadCancelled -> cancelled()
            }
        }
    }

    /** Stops the download; nothing downloaded is installed or pushed. */
    fun cancel() {
        // Cancelling the job cancels its HTTP call too (DownloadFileJob's watcher).
        installJob?.cancel()
        // The state is updated at once instead of waiting for the job. If the job then reports
        // DownloadCancelled, the same canceled state is written again.
        cancelled()
    }

    /**
     * canStart is recomputed from the current input rather than set to true, so an invalid URL or
     * path keeps start disabled after a cancel.
     */
    private fun cancelled() = uiState.update {
        it.copy(
            canStart = validateInput(it.mode, it.url, it.targetPath).isValid,
            progress = it.progress?.copy(status = DownloadStatus.Canceled, statusText = StringResources.getString(R.string.download_canceled)),
            message = OperationStatus.Error(
                StringResources.getString(R.string.download_canceled),
                StringResources.getString(R.string.download_canceled_hint),
            ),
        )
    }

    /**
     * Writes the new input with its errors and validity, and resets the message to Idle. The
     * existing progress is left as it is.
     */
    fun setInput(f: DownloadMode, s: String, s1: String) {
        val validated = validateInput(f, s, s1)
        val d = uiState
        d.value = d.value.copy(
            mode = f,
            url = s,
            targetPath = s1,
            urlError = validated.urlError,
            pathError = validated.pathError,
            canStart = validated.isValid,
            message = OperationStatus.Idle,
        )
    }

    companion object {
        /**
         * Pure check with no state. URL rules apply to the trimmed value in order: blank, scheme,
         * then (install mode only) the ".apk" suffix. The path is checked only in push mode.
         */
        fun validateInput(f: DownloadMode, s: String, s1: String): InputValidation {
            val isInstall = f == DownloadMode.InstallApk
            val value = s.trim()
            // A blank URL gets no error text, so an empty field is not flagged, yet it still makes
            // isValid false below.
            val number: Int? = if (value.isBlank()) {
                null
            } else if (!value.startsWith("https://") && !value.startsWith("http://")) {
                R.string.error_url_scheme
            } else if (isInstall && !value.substringBefore('?').endsWith(".apk", true)) {
                R.string.error_url_apk_suffix
            } else {
                null
            }
            val urlError = if (number != null) StringResources.getString(number) else null
            var pathError: String? = null
            // In install mode the target path is never checked, and an empty or odd path does not
            // block start.
            if (f != DownloadMode.InstallApk) {
                // A blank path gets no error text here but still fails isValid in push mode. A
                // non-blank path must begin with "/".
                if (!(s1.isBlank() || s1.startsWith("/"))) {
                    pathError = StringResources.getString(
                        R.string.error_device_path_prefix,
                        StringResources.getString(R.string.download_target_path_label),
                    )
                }
            }
            // Valid means a non-blank URL with no URL error, plus, in push mode, a non-blank path
            // with no path error.
            return InputValidation(
                urlError,
                pathError,
                !s.isBlank() && urlError == null &&
                    (f == DownloadMode.InstallApk || !s1.isBlank() && pathError == null),
            )
        }
    }
}

/** The download screen: the mode, the URL and the device folder with their errors, the progress and the result. */
data class DownloadUiState(
    val mode: DownloadMode,
    val url: String,
    val targetPath: String = "/sdcard/Download/",
    val urlError: String? = null,
    val pathError: String? = null,
    val canStart: Boolean = false,
    val progress: DownloadProgress? = null,
    val message: OperationStatus = OperationStatus.Idle,
)

/**
 * InstallApk installs the downloaded file on the device; PushFile copies it to targetPath.
 */
enum class DownloadMode { InstallApk, PushFile }

data class InputValidation(val urlError: String?, val pathError: String?, val isValid: Boolean)

/** Install (kind 0) or push (kind 1) progress: the sent fraction of the file, on the task. */
class TransferProgress(private val viewModel: ApkDownloadViewModel, private val kind: Int) : (Long, Long) -> Unit {
    /**
     * Called with the bytes sent so far and the total size.
     */
    override fun invoke(sent: Long, total: Long) {
        // Example: sent 512 of total 2048 gives 0.25. A total of zero or less gives 0, and the
        // result is clamped to 0..1.
        val fraction = if (total > 0) (sent.toFloat() / total).coerceIn(0.0f, 1.0f) else 0.0f
        // A null progress stays null. Kind 0 sets Installing, and any other kind sets Pushing.
        viewModel.uiState.update { state ->
            state.copy(progress = state.progress?.copy(fraction = fraction, status = if (kind == 0) DownloadStatus.Installing else DownloadStatus.Pushing))
        }
    }
}
