/*
 * Shows a preview of a remote entry by copying the source into a fresh temp file off the main
 * thread and then switching the UI state to the preview view. On success the old preview file is
 * deleted and replaced, and the pending file is dropped. On failure the new temp file is deleted
 * and an error message is shown instead.
 */
package unnamed

import android.net.Uri
import com.zenvovia.skyadb.R
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

suspend fun FileBrowserViewModel.openPreview(source: File, entry: RemoteEntry, type: PreviewType) {
    uiState.update { it.copy(isLoading = true, message = "", isError = false) }
    var tempFile: File? = null
    try {
        val target = withContext(Dispatchers.IO) {
            createPreviewFile().also { tempFile = it }
        }
        withContext(Dispatchers.IO) {
            writePreviewFile(source, entry, target)
        }
        previewFile?.delete()
        previewFile = target
        uiState.update {
            it.copy(
                previewType = type,
                previewUri = Uri.fromFile(target),
                previewName = entry.path.substringAfterLast('/'),
                previewSize = target.length(),
                viewMode = ViewMode.Preview,
                isLoading = false,
            )
        }
        pendingFile?.delete()
        pendingFile = null
    } catch (e: CancellationException) {
        tempFile?.delete()
        uiState.update {
            it.copy(isLoading = false, message = SkyAdbUtils.getString(R.string.fb_action_cancelled))
        }
        // The cancellation is rethrown after cleanup so the calling coroutine still ends as
        // cancelled.
        throw e
    } catch (e: Exception) {
        tempFile?.delete()
        uiState.update { it.copy(isLoading = false, message = e.message ?: "", isError = true) }
    }
}
