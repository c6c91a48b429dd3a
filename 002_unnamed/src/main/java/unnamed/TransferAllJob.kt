/*
 * Copies the selected files between the local and remote panes, in the direction set by the active
 * pane, and reports the outcome as a message. Files go one at a time, and cancellation is checked
 * before each one. On success the selection is cleared and the destination directory is reopened.
 * Cancellation and other errors each show their own message. An empty list still reports a count
 * of zero.
 */
package unnamed

import com.zenvovia.skyadb.R
import com.zenvovia.skyadb.model.FileEntry
import com.zenvovia.skyadb.model.OperationStatus
import java.util.concurrent.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.update

class TransferAllJob(private val state: FileTransferUiState, private val files: ArrayList<FileEntry>, private val manager: FileBrowserViewModel) {

    suspend fun run() {
        val flow = manager.uiState
        try {
            when (state.activePane) {
                ToolLocation.Local -> {
                    files.forEachIndexed { index, file ->
                        currentCoroutineContext().ensureActive()
                        // index + 1 gives a 1-based position, so the third of five files is
                        // reported as 3 of 5.
                        manager.uploadFile(file, state.remote.path, index + 1, files.size)
                    }
                    manager.setDialogState(OperationStatus.Success(AppUtils.getStringFormatted(R.string.files_uploaded_count, files.size)))
                    flow.update { it.copy(selectedPaths = emptySet()) }
                    manager.loadDirectory(ToolLocation.Remote, state.remote.path)
                }
                ToolLocation.Remote -> {
                    files.forEachIndexed { index, file ->
                        currentCoroutineContext().ensureActive()
                        manager.downloadFile(file, state.local.path, index + 1, files.size)
                    }
                    manager.setDialogState(OperationStatus.Success(AppUtils.getStringFormatted(R.string.files_downloaded_count, files.size)))
                    flow.update { it.copy(selectedPaths = emptySet()) }
                    manager.loadDirectory(ToolLocation.Local, state.local.path)
                }
            }
        } catch (exception: CancellationException) {
            manager.setDialogState(OperationStatus.Success(AppUtils.getStringRes(R.string.files_transfer_canceled)))
        } catch (exception: Throwable) {
            // Falls back to a connection hint when the exception has no message.
            manager.setDialogState(OperationStatus.Error(AppUtils.getStringRes(R.string.files_transfer_interrupted), exception.message ?: AppUtils.getStringRes(R.string.files_check_connection_hint)))
        }
    }
}
