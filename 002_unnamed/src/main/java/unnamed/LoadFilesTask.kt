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
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class LoadFilesTask(
    private val kind: Byte,
    private val owner: FileManagerViewModel,
    private val path: String,
) {
    suspend fun run(): Unit = when (kind) {
        0.toByte() -> this.loadLocal()
        else -> this.loadRemote()
    }

    private suspend fun loadLocal() {
        val st = owner.state
        val result = withContext(Dispatchers.IO) {
            // runCatching also catches cancellation; the ensureActive below rethrows it, so a
            // cancelled load writes nothing.
            runCatching { owner.listLocalFiles(path) }
        }
        coroutineContext.ensureActive()
        val error = result.exceptionOrNull()
        if (error == null) {
            val list = result.getOrThrow()
            owner.updatePath(ActiveSide.Local, FileListState(list, 1.toByte()))
            // The permission flag is refreshed on every successful local load.
            st.update { it.copy(storagePermissionMissing = !FileManagerViewModel.hasStoragePermission()) }
            if (st.value.activePane == ActiveSide.Local &&
                st.value.notice !is PendingNotice
            ) {
                st.update { it.copy(notice = NoNotice) }
            }
        } else {
            // Read before update, because update may run its lambda more than once.
            val hasStoragePermission = FileManagerViewModel.hasStoragePermission()
            owner.updatePath(ActiveSide.Local, ErrorState(error, 4.toByte()))
            st.update {
                it.copy(
                    notice = if (it.activePane == ActiveSide.Local) {
                        ErrorNotice(
                            SkyAdbUtils.getStringRes(R.string.files_cannot_read_local_dir),
                            error.message ?: SkyAdbUtils.getStringRes(R.string.files_grant_storage_permission),
                        )
                    } else {
                        it.notice
                    },
                    storagePermissionMissing = !hasStoragePermission,
                )
            }
        }
    }

    private suspend fun loadRemote() {
        val st = owner.state
        when (val result = owner.client.download(path)) {
            is OperationCompleted<*> -> {
                coroutineContext.ensureActive()
                owner.updatePath(ActiveSide.Remote, RemoteListState(result, 0.toByte()))
                if (st.value.activePane == ActiveSide.Remote &&
                    st.value.notice !is PendingNotice
                ) {
                    st.update { it.copy(notice = NoNotice) }
                }
            }
            is OperationFailed -> {
                coroutineContext.ensureActive()
                owner.updatePath(ActiveSide.Remote, RemoteListState(result, 1.toByte()))
                if (st.value.activePane == ActiveSide.Remote) {
                    // Unlike the local path, a remote failure leaves the permission flag alone and
                    // goes through showMessage.
                    owner.showMessage(ErrorNotice(result.title, result.suggestion))
                }
            }
        }
    }
}
