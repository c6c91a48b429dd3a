/*
 * Lists a directory on the local file system (kind 0) or on the remote device (any other kind) and
 * publishes the result into FileManagerViewModel's state. Each path stores a per-side list state
 * through updatePath, then changes the shared notice only when the loaded side is the active pane,
 * so a background load does not overwrite what the user is looking at. A successful load here
 * never clears a PendingNotice. Cancellation is checked after the listing returns and before any
 * state is written.
 */
package unnamed

import com.zenvovia.skyadb.R
import com.zenvovia.skyadb.model.OperationStatus
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class LoadFilesTask(
    private val kind: Byte,
    private val owner: FileBrowserViewModel,
    private val path: String,
) {
    suspend fun run(): Unit = when (kind) {
        0.toByte() -> this.loadLocal()
        else -> this.loadRemote()
    }

    private suspend fun loadLocal() {
        val st = owner.uiState
        val result = withContext(Dispatchers.IO) {
            // runCatching also catches cancellation; the ensureActive below rethrows it, so a
            // cancelled load writes nothing.
            runCatching { owner.listLocalFiles(path) }
        }
        coroutineContext.ensureActive()
        val error = result.exceptionOrNull()
        if (error == null) {
            val list = result.getOrThrow()
            owner.updatePath(ToolLocation.Local, PathUpdate(list, 3))
            // The permission flag is refreshed on every successful local load.
            st.update { it.copy(needsStoragePermission = !FileBrowserViewModel.hasStoragePermission()) }
            if (st.value.activePane == ToolLocation.Local &&
                st.value.operationStatus !is OperationStatus.Running
            ) {
                st.update { it.copy(operationStatus = OperationStatus.Idle) }
            }
        } else {
            // Read before update, because update may run its lambda more than once.
            val hasStoragePermission = FileBrowserViewModel.hasStoragePermission()
            owner.updatePath(ToolLocation.Local, PathUpdate(error, 4))
            st.update {
                it.copy(
                    operationStatus = if (it.activePane == ToolLocation.Local) {
                        OperationStatus.Error(
                            StringResources.getString(R.string.files_cannot_read_local_dir),
                            error.message ?: StringResources.getString(R.string.files_grant_storage_permission),
                        )
                    } else {
                        it.operationStatus
                    },
                    needsStoragePermission = !hasStoragePermission,
                )
            }
        }
    }

    private suspend fun loadRemote() {
        val st = owner.uiState
        when (val result = owner.deviceRepository.listFiles(path)) {
            is ServiceSuccess -> {
                coroutineContext.ensureActive()
                owner.updatePath(ToolLocation.Remote, PathUpdate(result, 5))
                if (st.value.activePane == ToolLocation.Remote &&
                    st.value.operationStatus !is OperationStatus.Running
                ) {
                    st.update { it.copy(operationStatus = OperationStatus.Idle) }
                }
            }
            is Failure2 -> {
                coroutineContext.ensureActive()
                owner.updatePath(ToolLocation.Remote, PathUpdate(result, 5))
                if (st.value.activePane == ToolLocation.Remote) {
                    // Unlike the local path, a remote failure leaves the permission flag alone and
                    // goes through showMessage.
                    owner.setDialogState(OperationStatus.Error(result.message, result.suggestion))
                }
            }
        }
    }
}
