package unnamed

import com.zenvovia.skyadb.model.FileEntry
import com.zenvovia.skyadb.model.OperationStatus

/** The order of a listing: folders first, then by name. */
internal val FILE_ORDER = compareBy<FileEntry>({ !it.isDirectory }, { it.name.lowercase() })

/** One panel of the file manager: its folder, the entries listed there, a load going on, or why the load failed. */
data class FilePaneState(
    @JvmField val path: String,
    @JvmField val entries: List<FileEntry> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
)

/**
 * A change of one panel (FileBrowserViewModel.updatePath): kinds 1 and 2 open a folder (local,
 * remote) and start its load; 3 puts a local listing in, 4 a local error; 5 puts a device result
 * in (ServiceSuccess with the entries, or Failure2).
 */
class PathUpdate(private val value: Any?, private val kind: Int) : (FilePaneState) -> FilePaneState {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(pane: FilePaneState): FilePaneState = when (kind) {
        1, 2 -> pane.copy(path = value as String, isLoading = true, error = null)
        3 -> pane.copy(entries = value as List<FileEntry>, isLoading = false, error = null)
        4 -> pane.copy(entries = emptyList(), isLoading = false, error = (value as Throwable).message ?: value.toString())
        else -> when (value) {
            is ServiceSuccess -> pane.copy(entries = value.value as List<FileEntry>, isLoading = false, error = null)
            else -> pane.copy(entries = emptyList(), isLoading = false, error = (value as Failure2).message)
        }
    }
}

/** FileTransferUiState with the named fields changed, as the Kotlin callers write it. */
@Suppress("UNCHECKED_CAST")
fun FileTransferUiState.copy(
    local: FilePaneState = this.local,
    remote: FilePaneState = this.remote,
    activePane: ToolLocation = this.activePane,
    selectedPaths: Set<String> = this.selectedPaths as Set<String>,
    jumpDialogVisible: Boolean = this.jumpDialogVisible,
    jumpInput: String = this.jumpInput,
    jumpError: String? = this.jumpError,
    pendingDeletePaths: Set<String> = this.pendingDeletePaths as Set<String>,
    newFolderDialogVisible: Boolean = this.newFolderDialogVisible,
    renameDialogVisible: Boolean = this.renameDialogVisible,
    renameInput: String = this.renameInput,
    renameError: String? = this.renameError,
    operationStatus: OperationStatus = this.operationStatus,
    needsStoragePermission: Boolean = this.needsStoragePermission,
) = FileTransferUiState(
    local, remote, activePane, selectedPaths, jumpDialogVisible, jumpInput, jumpError, pendingDeletePaths,
    newFolderDialogVisible, renameDialogVisible, renameInput, renameError, operationStatus, needsStoragePermission,
)
