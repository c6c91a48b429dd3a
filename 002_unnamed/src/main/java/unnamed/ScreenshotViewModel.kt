package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenvovia.skyadb.R
import com.zenvovia.skyadb.model.OperationStatus
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The screenshot task: the shot's file on this phone (screenshotPath), the image shown
 * (previewPath, set once the file decodes as an image), the status, and whether saving is on.
 */
data class ScreenshotUiState(
    val status: OperationStatus = OperationStatus.Idle,
    val screenshotPath: String? = null,
    val previewPath: String? = null,
    val actionEnabled: Boolean = false,
)

/** Takes the device's screen into the cache, shows it, and saves it to a document the user picks. */
class ScreenshotViewModel : ViewModel() {
    internal val adb = AppContextHolder.services().adb
    val uiState = MutableStateFlow(ScreenshotUiState())
    val preview = MutableStateFlow<Bitmap?>(null)

    fun takeScreenshot() {
        uiState.update { it.copy(status = OperationStatus.Running(StringResources.getString(R.string.screenshot_task_title)), actionEnabled = false) }
        viewModelScope.launch {
            val file = File(AppContextHolder.context().cacheDir, "screenshots/screenshot.png")
            val result = adb.takeScreenshot(file)
            if (result is Failure2) {
                uiState.update { it.copy(status = OperationStatus.Error(result.message, result.suggestion), actionEnabled = it.previewPath != null) }
                return@launch
            }
            // What screencap gave must be an image; an empty or broken file is a failed shot.
            val bitmap = withContext(Dispatchers.IO) { BitmapFactory.decodeFile(file.path) }
            if (bitmap == null) {
                preview.value = null
                uiState.update {
                    ScreenshotUiState(
                        OperationStatus.Error(StringResources.getString(R.string.kadb_screenshot_failed), StringResources.getString(R.string.kadb_screenshot_suggestion)),
                    )
                }
                return@launch
            }
            preview.value = bitmap
            uiState.update { ScreenshotUiState(OperationStatus.Idle, file.path, file.path, true) }
        }
    }

    /** Copies the shot into the picked document (FileOperationContinuation's copy to a Uri). */
    fun save(uri: Uri?) {
        val path = uiState.value.screenshotPath
        if (uri == null || path == null) return
        viewModelScope.launch {
            val status = try {
                @Suppress("UNCHECKED_CAST")
                withContext(Dispatchers.IO, FileOperationContinuation(AppContextHolder.context(), uri, File(path), null, 7) as suspend CoroutineScope.() -> Any)
                OperationStatus.Success(StringResources.getString(R.string.screenshot_saved))
            } catch (e: Exception) {
                OperationStatus.Error(StringResources.getString(R.string.screenshot_save_failed), e.message ?: StringResources.getString(R.string.screenshot_confirm_writable))
            }
            uiState.update { it.copy(status = status) }
        }
    }
}
