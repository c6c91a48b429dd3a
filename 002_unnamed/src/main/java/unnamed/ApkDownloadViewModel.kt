package unnamed

import com.zenvovia.skyadb.R
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class ApkDownloadViewModel : kg3() {
    val repository = ServiceLocator.downloadUseCase
    val deviceRepository = ServiceLocator.deviceRepository

    val uiState = MutableStateFlow(
        DownloadUiState(
            DownloadMode.InstallApk,
            "",
            "/sdcard/Download/",
            null,
            null,
            false,
            null,
            NoMessage,
        ),
    )
    val uiStateFlow = uiState.asStateFlow()
    var installJob: vz2? = null

    /**
     * The downloaded local file is deleted in finally, so it is removed after success, failure or
     * an exception. If progress is null it stays null, while message is still updated.
     */
    suspend fun downloadAndInstall(h1: DownloadUiState, bj: DownloadedFile) {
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
                    val ej = g?.copy(
                        fileName = a,
                        localPath = b1,
                        fraction = 1.0f,
                        status = DownloadStatus.Installing,
                        statusText = Strings.get(R.string.download_complete_installing_apk),
                    )
                    val s1 = Strings.get(R.string.download_complete_installing_apk)
                    d.value = value.copy(progress = ej, message = ProgressMessage(s1, null))
                    when (val result = c.install(file, TransferProgress(this, 0))) {
                        is Success -> {
                            val current = d.value
                            val ej1 = d.value.progress?.copy(
                                status = DownloadStatus.Success,
                                statusText = Strings.get(R.string.common_apk_install_success),
                            )
                            val s2 = Strings.get(R.string.common_apk_install_success)
                            // canStart is set back to true on both success and failure so another
                            // run can begin.
                            d.value = current.copy(canStart = true, progress = ej1, message = SuccessMessage(s2))
                        }

                        is Failure -> {
                            val current = d.value
                            val ej1 = d.value.progress?.copy(
                                status = DownloadStatus.Failed,
                                statusText = result.message,
                            )
                            d.value = current.copy(
                                canStart = true,
                                progress = ej1,
                                message = ErrorMessage(result.message, result.detail),
                            )
                        }
                    }
                }

                DownloadMode.PushFile -> {
                    // The remote destination is targetPath passed through y03.u0, then "/" and the
                    // file name.
                    val s = y03.u0(h1.targetPath, '/') + "/" + a
                    val value = d.value
                    val g = d.value.progress
                    val ej = g?.copy(
                        fileName = a,
                        remotePath = s,
                        localPath = b1,
                        fraction = 1.0f,
                        status = DownloadStatus.Pushing,
                        statusText = Strings.get(R.string.download_complete_pushing),
                    )
                    val s1 = Strings.get(R.string.download_complete_pushing)
                    d.value = value.copy(progress = ej, message = ProgressMessage(s1, null))
                    when (val result = c.push(file, s, TransferProgress(this, 1))) {
                        is Success -> {
                            val current = d.value
                            val ej1 = d.value.progress?.copy(
                                status = DownloadStatus.Success,
                                statusText = Strings.get(R.string.download_push_complete),
                            )
                            val s2 = Strings.format(R.string.download_pushed_to, s)
                            d.value = current.copy(canStart = true, progress = ej1, message = SuccessMessage(s2))
                        }

                        is Failure -> {
                            val current = d.value
                            val ej1 = d.value.progress?.copy(
                                status = DownloadStatus.Failed,
                                statusText = result.message,
                            )
                            d.value = current.copy(
                                canStart = true,
                                progress = ej1,
                                message = ErrorMessage(result.message, result.detail),
                            )
                        }
                    }
                }
            }
        } finally {
            file.delete()
        }
    }

    /**
     * Any edit re-runs validation and clears the current message.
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
            message = NoMessage,
        )
    }

    companion object {
        /**
         * A blank URL produces no urlError but is still invalid. Scheme and .apk checks use the
         * trimmed URL. The .apk suffix is required only in InstallApk mode.
         */
        fun validateInput(f: DownloadMode, s: String, s1: String): InputValidation {
            val isInstall = f == DownloadMode.InstallApk
            val value = y03.t0(s).toString()
            val number: Int? = if (y03.e0(value)) {
                null
            } else if (!f13.S(value, "https://", false) && !f13.S(value, "http://", false)) {
                R.string.error_url_scheme
            } else if (isInstall && !f13.N(y03.r0(value), ".apk", true)) {
                R.string.error_url_apk_suffix
            } else {
                null
            }
            val urlError = if (number != null) Strings.get(number) else null
            var pathError: String? = null
            // Only PushFile mode checks the path. A blank path or one starting with "/" gives no
            // error, although a blank path still fails the final validity check.
            if (f != DownloadMode.InstallApk) {
                val rl1: TextSource? = if (y03.e0(s1) || f13.S(s1, "/", false)) {
                    null
                } else {
                    ResourceText(
                        R.string.error_device_path_prefix,
                        ResourceText(R.string.download_target_path_label),
                    )
                }
                if (rl1 != null) {
                    pathError = rl1.resolve(ServiceLocator.appContext)
                }
            }
            // Valid only when the raw URL is non-blank and has no error. PushFile mode also needs
            // a non-blank path without error, while InstallApk mode ignores the path.
            return InputValidation(
                urlError,
                pathError,
                !y03.e0(s) && urlError == null &&
                    (f == DownloadMode.InstallApk || !y03.e0(s1) && pathError == null),
            )
        }
    }
}
