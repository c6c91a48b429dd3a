/*
 * Backs a two-pane file browser: a local pane on this device's storage and a remote pane reached
 * through the adb service. Both panes live in one uiState flow, along with the active pane, the
 * selection, the dialogs and the operation message. loadDirectory sets a pane's path and starts a
 * LoadFilesTask in that pane's job, cancelling the previous listing, and navigation, jump, sync
 * and the file operations all end in it. Creating folders, renaming and deleting work locally on
 * the IO dispatcher or through the device service. They then reload and wait for the pane before
 * setDialogState posts the outcome. Transfers of the selection run in scanJob through
 * TransferAllJob.
 */
package unnamed

import android.os.Build
import android.os.Environment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenvovia.skyadb.R
import com.zenvovia.skyadb.model.FileEntry
import com.zenvovia.skyadb.model.OperationStatus
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FileBrowserViewModel : ViewModel() {
    @JvmField
    val repository = AppContextHolder.services().files
    internal val deviceRepository = AppContextHolder.services().adb

    /**
     * Starts with the local pane on the public Downloads folder, the remote pane on
     * "/sdcard/Download" and the local pane active. On Android 11 and later the permission flag is
     * set when all-files access is not granted.
     */
    val uiState = MutableStateFlow(
        FileTransferUiState(
            FilePaneState(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath),
            FilePaneState("/sdcard/Download"),
            ToolLocation.Local,
            emptySet<String>(),
            false,
            "",
            null,
            emptySet<String>(),
            false,
            false,
            "",
            null,
            OperationStatus.Idle,
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager(),
        ),
    )
    val uiStateFlow = uiState.asStateFlow()

    /**
     * localJob and remoteJob hold each pane's current listing, so a new listing cancels the old
     * one. scanJob holds the transfer started by transferSelected.
     */
    var localJob: Job? = null
    var remoteJob: Job? = null
    var scanJob: Job? = null
    /**
     * Holds the timer that clears a Success message, so setDialogState can cancel it when a newer
     * message arrives.
     */
    var transferJob: Job? = null
    /**
     * Time of the last upload progress message, used by showProgress to throttle updates.
     */
    var lastUpdateMillis = 0L

    /**
     * Pulls the device entry tg into folder s under the same name; i and i1 are the item's
     * position and the total count shown in the message. Success returns normally. Any other
     * result throws IllegalStateException through error(), so a caller running several items stops
     * at the first failure.
     */
    suspend fun downloadFile(tg: FileEntry, s: String, i: Int, i1: Int) {
        val file = File(s, tg.name)
        uiState.value = uiState.value.copy(
            operationStatus = OperationStatus.Running(
                StringResources.getString(R.string.files_downloading_progress, i, i1, tg.name),
            ),
        )
        // The local parent folders are created before the pull so the destination exists.
        sn.U0(Dispatchers.IO) { file.parentFile?.mkdirs() }
        when (val g = deviceRepository.pull(tg.path, file)) {
            is ServiceSuccess -> return
            is Failure2 -> {
                // Clean up the local file after a failed pull.
                sn.U0(Dispatchers.IO) { file.delete() }
                // Called after the partial local file is removed, so a failed pull leaves no file
                // behind.
                error(g.message)
            }
            else -> error(g)
        }
    }

    /**
     * Pushes the local file at tg.path into remote folder s, keeping its name; i and i1 are shown
     * as position and count.
     */
    suspend fun uploadFile(tg: FileEntry, s: String, i: Int, i1: Int) {
        val b = tg.path
        val a = tg.name
        val file = File(b)
        // A missing local file is reported as an error and the method returns normally, unlike a
        // failed push, which throws.
        if (!file.isFile) {
            setDialogState(OperationStatus.Error(StringResources.getString(R.string.files_local_file_missing, a), ""))
            return
        }
        // Example: s "/sdcard/Download/" and name "a.txt" give "/sdcard/Download/a.txt".
        val s1 = resolveRemotePath(s, a)
        uiState.value = uiState.value.copy(
            operationStatus = OperationStatus.Running(
                StringResources.getString(R.string.files_uploading_progress, i, i1, a),
            ),
        )
        // The push runs on the IO dispatcher. Each progress report goes to showProgress, which
        // throttles the message updates.
        val push = withContext(Dispatchers.IO) { deviceRepository.push(file, s1) { sent, total -> showProgress(a, i, i1, sent, total) } }
        when (val g = push) {
            is ServiceSuccess -> return
            is Failure2 -> error(g.message)
            else -> error(g)
        }
    }

    /**
     * Joins a remote folder and a name without doubling the slash. Examples: "" with "a.txt" gives
     * "/a.txt", and "/data/" with "a.txt" gives "/data/a.txt".
     */
    fun resolveRemotePath(s: String, s1: String): String {
        val s2 = normalizeRemotePath(s)
        if (s2 == "/") {
            return "/" + s1
        }
        return s2 + "/" + s1
    }

    /**
     * Blank input maps to root. Root returns before the trailing slashes go, so "/" is always
     * returned unchanged, and slashes alone ("//") are root too.
     */
    fun normalizeRemotePath(s: String): String {
        // Example: "  /sdcard/DCIM/  " trims to "/sdcard/DCIM/", and the trailing slash is then
        // removed below.
        var s1 = s.trim()
        if (s1.isBlank()) {
            s1 = "/"
        }
        if (s1 == "/") {
            return "/"
        }
        // For "//", trimming the slashes leaves an empty string, which ifEmpty turns back into
        // "/".
        return s1.trimEnd('/').ifEmpty { "/" }
    }

    /**
     * Switching panes clears the selection. Trailing slashes and backslashes are removed before
     * File finds the parent, so "/sdcard/Download/" goes to "/sdcard".
     */
    fun navigateToParent(yr: ToolLocation) {
        if (uiState.value.activePane != yr) {
            uiState.value = uiState.value.copy(activePane = yr, selectedPaths = emptySet())
        }
        val s = uiState.value.paneFor(yr).path.trimEnd('/', '\\')
        val parent = File(s).parent
        // The remote side never goes above its root.
        if (parent != null && (yr != ToolLocation.Remote || (s != "/" && !s.isBlank()))) {
            uiState.value = uiState.value.copy(selectedPaths = emptySet())
            // Remote parents are normalized; local parents are used exactly as File returns them.
            val path = if (yr == ToolLocation.Remote) normalizeRemotePath(parent) else parent
            loadDirectory(yr, path)
        }
    }

    /**
     * Cancels the previous timer first, so an older Success timer cannot clear a newer message.
     */
    fun setDialogState(message: OperationStatus) {
        transferJob?.cancel()
        uiState.value = uiState.value.copy(
            operationStatus = message,
        )
        if (message is OperationStatus.Success) {
            transferJob = viewModelScope.launch {
                delay(3000)
                // Clears only when the message is still the same one (by equality) after 3000 ms;
                // any newer message is left as it is.
                uiState.update { if (it.operationStatus == message) it.copy(operationStatus = OperationStatus.Idle) else it }
            }
        }
    }

    /**
     * The path is written into the pane through updatePath before listing starts, so the header
     * changes at once. The pane's previous listing is then cancelled, so a slower older listing
     * cannot overwrite the new one.
     */
    fun loadDirectory(yr: ToolLocation, s: String) {
        when (yr) {
            ToolLocation.Local -> {
                // Trailing separators are removed, and an empty result (such as "/") falls back to
                // the public Downloads folder.
                var s1 = s.trimEnd('/', '\\')
                if (s1.isBlank()) {
                    s1 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath
                }
                val cd = PathUpdate(s1, 1)
                updatePath(ToolLocation.Local, cd)
                localJob?.cancel()
                localJob = viewModelScope.launch {
                    LoadFilesTask(0, this@FileBrowserViewModel, s1).run()
                }
            }

            ToolLocation.Remote -> {
                // Remote paths are normalized, so blank input lists "/".
                val s1 = normalizeRemotePath(s)
                val cd = PathUpdate(s1, 2)
                updatePath(ToolLocation.Remote, cd)
                remoteJob?.cancel()
                remoteJob = viewModelScope.launch {
                    LoadFilesTask(1, this@FileBrowserViewModel, s1).run()
                }
            }
        }
    }

    /**
     * Before Android 11 access counts as granted. The local pane is listed again only when access
     * is granted.
     */
    fun checkStoragePermission() {
        val hasPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else true
        uiState.value = uiState.value.copy(needsStoragePermission = !hasPermission)
        if (hasPermission) {
            val a = uiState.value.local.path
            loadDirectory(ToolLocation.Local, a)
        }
    }

    /**
     * Lists both panes again at their current paths; each pane's old listing is cancelled by
     * loadDirectory.
     */
    fun reloadBothPaths() {
        val a = uiState.value.local.path
        loadDirectory(ToolLocation.Local, a)
        val a1 = uiState.value.remote.path
        loadDirectory(ToolLocation.Remote, a1)
    }

    /**
     * Switching to another pane clears the old selection first. Folders cannot be selected, but
     * they still switch the pane.
     */
    fun toggleSelection(yr: ToolLocation, tg: FileEntry) {
        val b = tg.path
        switchLocation(yr)
        if (tg.isDirectory) {
            return
        }
        val d1 = uiState.value.selectedPaths
        uiState.value = uiState.value.copy(
            selectedPaths = if (d1.contains(b)) {
                (d1 - b) as Set<String>
            } else {
                (d1 + b) as Set<String>
            },
            operationStatus = OperationStatus.Idle,
        )
    }

    /**
     * Returns early when the pane is already active, so the selection and message survive clicks
     * within the same pane.
     */
    fun switchLocation(yr: ToolLocation) {
        if (uiState.value.activePane == yr) {
            return
        }
        uiState.value = uiState.value.copy(
            activePane = yr,
            selectedPaths = emptySet(),
            operationStatus = OperationStatus.Idle,
        )
    }

    /**
     * The update's result is cast to FilePaneState, and any other type throws ClassCastException.
     */
    fun updatePath(yr: ToolLocation, update: (FilePaneState) -> FilePaneState) {
        val value = uiState.value
        uiState.value = when (yr) {
            ToolLocation.Local -> value.copy(
                local = update(value.local) as FilePaneState,
            )

            ToolLocation.Remote -> value.copy(
                remote = update(value.remote) as FilePaneState,
            )
        }
    }
    /** A progress step of an upload, at most every 200 ms, with the share sent. */
    fun showProgress(name: String, i: Int, i1: Int, sent: Long, total: Long) {
        // Skips the update if less than 200 ms have passed, unless sent has reached total, so the
        // final 100% is always shown.
        val now = System.currentTimeMillis()
        if (now - lastUpdateMillis < 200 && sent < total) return
        lastUpdateMillis = now
        // Integer percent: 3 MB of 4 MB gives 75, and a zero total reports 100.
        val percent = if (total > 0) sent * 100 / total else 100
        uiState.update { it.copy(operationStatus = OperationStatus.Running(StringResources.getString(R.string.files_uploading_progress, i, i1, name) + " $percent%")) }
    }

    /** The folder's entries without "." and "..": folders first, then by name. */
    fun listLocalFiles(path: String): List<FileEntry> {
        // A missing path or a non-folder throws IllegalArgumentException. A null from listFiles,
        // such as on a folder that cannot be read, throws IllegalStateException. Each message
        // comes from string resources.
        val directory = File(path)
        require(directory.exists()) { StringResources.getString(R.string.files_dir_not_exist) }
        require(directory.isDirectory) { StringResources.getString(R.string.files_not_a_directory) }
        val files = checkNotNull(directory.listFiles()) { StringResources.getString(R.string.files_list_dir_permission) }
        // Folders get size 0; only regular files report their length.
        return files.filter { it.name != "." && it.name != ".." }
            .map { FileEntry(it.name, it.absolutePath, it.isDirectory, if (it.isFile) it.length() else 0L) }
            .sortedWith(FILE_ORDER)
    }

    /** A tap on an entry: a folder opens, a file is selected or unselected. */
    fun openEntry(yr: ToolLocation, tg: FileEntry) {
        // Opening a folder clears the selection even when the pane did not change.
        if (tg.isDirectory) {
            switchLocation(yr)
            uiState.update { it.copy(selectedPaths = emptySet()) }
            loadDirectory(yr, tg.path)
        } else {
            toggleSelection(yr, tg)
        }
    }

    /** Makes the entry the only selection of its panel (the entry's action sheet). */
    fun selectOnly(yr: ToolLocation, tg: FileEntry) {
        switchLocation(yr)
        uiState.update { it.copy(selectedPaths = setOf(tg.path)) }
    }

    fun clearSelection() {
        uiState.update { it.copy(selectedPaths = emptySet()) }
    }

    fun showJumpDialog() {
        // The input starts as the active pane's current path, and any old jump error is cleared.
        uiState.update { it.copy(jumpDialogVisible = true, jumpInput = it.paneFor(it.activePane).path, jumpError = null, operationStatus = OperationStatus.Idle) }
    }

    fun setJumpInput(text: String) {
        uiState.update { it.copy(jumpInput = text, jumpError = null) }
    }

    fun dismissJump() {
        uiState.update { it.copy(jumpDialogVisible = false, jumpError = null) }
    }

    /** A blank path is refused; on the device a path must start with "/". */
    fun confirmJump() {
        val side = uiState.value.activePane
        val path = uiState.value.jumpInput.trim()
        val error = when {
            path.isBlank() -> StringResources.getString(R.string.files_path_empty)
            side == ToolLocation.Remote && !path.startsWith("/") ->
                StringResources.getString(R.string.error_device_path_prefix, StringResources.getString(R.string.unit_device_path))
            else -> null
        }
        if (error != null) {
            uiState.update { it.copy(jumpError = error) }
            return
        }
        uiState.update { it.copy(selectedPaths = emptySet(), jumpDialogVisible = false) }
        loadDirectory(side, path)
    }

    /** Opens in the active panel the folder that the other side's /sdcard path stands for. */
    fun syncPath() {
        val state = uiState.value
        // Local device storage is mapped to "/sdcard" and back. Example: a remote "/sdcard/DCIM"
        // with storage root "/storage/emulated/0" opens "/storage/emulated/0/DCIM" locally.
        val storageRoot = Environment.getExternalStorageDirectory().absolutePath.trimEnd('/', '\\')
        uiState.value = state.copy(selectedPaths = emptySet())
        if (state.activePane == ToolLocation.Local) {
            var localPath = state.remote.path.trimEnd('/')
            if (localPath == "/sdcard" || localPath.startsWith("/sdcard/")) {
                localPath = storageRoot + localPath.removePrefix("/sdcard")
            }
            // A remote path of "/" trims to an empty string, so the local pane opens the storage
            // root.
            loadDirectory(ToolLocation.Local, if (localPath.isBlank()) storageRoot else localPath)
        } else {
            val remotePath = state.local.path.trimEnd('/', '\\')
            // Example: local "/storage/emulated/0/Music" becomes "/sdcard/Music". Paths outside
            // the storage root are kept, with backslashes turned into slashes.
            val sdcardPath = when {
                remotePath == storageRoot -> "/sdcard"
                remotePath.startsWith(storageRoot) -> "/sdcard" + remotePath.removePrefix(storageRoot).replace('\\', '/')
                else -> remotePath.replace('\\', '/')
            }
            loadDirectory(ToolLocation.Remote, normalizeRemotePath(sdcardPath))
        }
    }

    fun showNewFolderDialog() {
        uiState.update { it.copy(newFolderDialogVisible = true, operationStatus = OperationStatus.Idle) }
    }

    fun dismissNewFolder() {
        uiState.update { it.copy(newFolderDialogVisible = false) }
    }

    /** The trimmed name must not be blank nor hold a separator; the folder is made in the active panel's folder. */
    fun createFolder(folder: String) {
        val name = folder.trim()
        if (name.isBlank() || name.contains('/') || name.contains('\\')) {
            setDialogState(OperationStatus.Error(StringResources.getString(R.string.files_cannot_create_folder), StringResources.getString(R.string.files_folder_name_invalid)))
            return
        }
        val side = uiState.value.activePane
        val parent = uiState.value.paneFor(side).path
        uiState.update { it.copy(newFolderDialogVisible = false, operationStatus = OperationStatus.Running(StringResources.getString(R.string.files_creating_folder, name))) }
        // Local creation runs on the IO dispatcher and its failed Result becomes the error. Remote
        // creation uses the joined path, and a Failure2 becomes the error.
        viewModelScope.launch {
            val error = if (side == ToolLocation.Local) {
                (withContext(Dispatchers.IO, FileOperationContinuation(this@FileBrowserViewModel, parent, name, null, 2) as suspend CoroutineScope.() -> Any) as Result<*>)
                    .exceptionOrNull()?.let { OperationStatus.Error(StringResources.getString(R.string.files_create_failed), it.message ?: StringResources.getString(R.string.files_confirm_dir_writable)) }
            } else {
                (deviceRepository.createDirectory(resolveRemotePath(parent, name)) as? Failure2)?.let { OperationStatus.Error(it.message, it.suggestion) }
            }
            // The pane is listed again and awaited before the message is set, so the new folder
            // shows when the message appears.
            reload(side, parent)
            setDialogState(error ?: OperationStatus.Success(StringResources.getString(R.string.files_folder_created)))
        }
    }

    /** Opens the rename dialog for the entry, which becomes the selection. */
    fun showRenameDialog(yr: ToolLocation, tg: FileEntry) {
        selectOnly(yr, tg)
        uiState.update { it.copy(renameDialogVisible = true, renameInput = tg.name, renameError = null, operationStatus = OperationStatus.Idle) }
    }

    fun setRenameInput(text: String) {
        uiState.update { it.copy(renameInput = text, renameError = null) }
    }

    fun dismissRename() {
        uiState.update { it.copy(renameDialogVisible = false, renameError = null) }
    }

    /** Renames the first selected entry in its folder; a name that stays the same only closes the dialog. */
    fun confirmRename() {
        // Does nothing when no entry is selected. The name must not be blank, ".", "..", or
        // contain separators or control characters below space.
        val entry = uiState.value.getSelectedItems().firstOrNull() as FileEntry? ?: return
        val name = uiState.value.renameInput.trim()
        if (name.isBlank() || name == "." || name == ".." || name.any { it == '/' || it == '\\' || it < ' ' }) {
            uiState.update { it.copy(renameError = StringResources.getString(R.string.files_rename_name_invalid)) }
            return
        }
        if (name == entry.name) {
            dismissRename()
            return
        }
        val side = uiState.value.activePane
        val parent = uiState.value.paneFor(side).path
        uiState.update { it.copy(renameDialogVisible = false, renameError = null, operationStatus = OperationStatus.Running(StringResources.getString(R.string.files_renaming))) }
        viewModelScope.launch {
            // Local rename runs on the IO dispatcher and any exception message becomes the error;
            // remote rename moves the entry to the joined path in the active folder.
            val error = if (side == ToolLocation.Local) {
                (withContext(Dispatchers.IO, FileOperationContinuation(this@FileBrowserViewModel, entry, name, null, 1) as suspend CoroutineScope.() -> Any) as Result<*>)
                    .exceptionOrNull()?.message
            } else {
                (deviceRepository.rename(entry.path, resolveRemotePath(parent, name)) as? Failure2)?.message
            }
            // The selection is cleared because the old path no longer exists. Success shows Idle
            // rather than a timed message.
            uiState.update { it.copy(selectedPaths = emptySet()) }
            reload(side, parent)
            setDialogState(if (error == null) OperationStatus.Idle else OperationStatus.Error(StringResources.getString(R.string.files_cannot_rename), error))
        }
    }

    /** Asks to confirm the deletion of these paths of the active panel. */
    fun requestDelete(paths: Set<String>) {
        uiState.update { it.copy(pendingDeletePaths = paths) }
    }

    fun dismissDelete() {
        uiState.update { it.copy(pendingDeletePaths = emptySet()) }
    }

    /**
     * Deletes the pending entries of the active panel one by one; the first failure ends the run.
     * The count is the whole request's; the folder is listed again either way.
     */
    fun confirmDelete() {
        // An empty request does nothing. Only pending paths that are currently listed in the
        // active pane are deleted; others are skipped.
        val paths = uiState.value.pendingDeletePaths
        if (paths.isEmpty()) return
        val side = uiState.value.activePane
        val parent = uiState.value.paneFor(side).path
        val entries = uiState.value.paneFor(side).entries.filter { it.path in paths }
        // The count shown is paths.size, including any path that was not found in the listing.
        uiState.update { it.copy(selectedPaths = emptySet(), pendingDeletePaths = emptySet(), operationStatus = OperationStatus.Running(StringResources.getString(R.string.files_deleting_count, paths.size))) }
        viewModelScope.launch {
            var failure: String? = null
            for (entry in entries) {
                // Locally, a missing file is a failure and folders are deleted recursively.
                // Remotely, the service gets the entry's folder flag.
                failure = if (side == ToolLocation.Local) {
                    withContext(Dispatchers.IO) {
                        val file = File(entry.path)
                        when {
                            !file.exists() -> StringResources.getString(R.string.files_target_not_exist)
                            !(if (entry.isDirectory) file.deleteRecursively() else file.delete()) -> StringResources.getString(R.string.error_delete_failed)
                            else -> null
                        }
                    }
                } else {
                    (deviceRepository.delete(entry.path, entry.isDirectory) as? Failure2)?.message
                }
                // Stops the loop while keeping the failure text for the message below.
                if (failure != null) break
            }
            reload(side, parent)
            setDialogState(
                if (failure == null) OperationStatus.Success(StringResources.getString(R.string.files_deleted_count, paths.size))
                else OperationStatus.Error(StringResources.getString(R.string.files_delete_incomplete), failure),
            )
        }
    }

    /** Lists the folder again and waits for it, so that the message that follows stays. */
    private suspend fun reload(side: ToolLocation, path: String) {
        // Waiting on the pane's new listing job keeps setDialogState from running before the
        // listing updates the state.
        loadDirectory(side, path)
        (if (side == ToolLocation.Local) localJob else remoteJob)?.join()
    }

    /** Sends the selected files of the active panel to the other side's folder. */
    fun transferSelected() {
        // Works from a snapshot of the current state. Any running transfer is cancelled before the
        // new one starts.
        val state = uiState.value
        @Suppress("UNCHECKED_CAST")
        val files = state.getUnmarkedItems() as ArrayList<FileEntry>
        scanJob?.cancel()
        scanJob = viewModelScope.launch { TransferAllJob(state, files, this@FileBrowserViewModel).run() }
    }

    fun cancelTransfer() {
        // Cancels the running transfer job; nothing is reverted.
        scanJob?.cancel()
    }

    /**
     * Same check as checkStoragePermission, but it does not touch the screen state.
     */
    companion object {
        /** Below Android 11 access is treated as granted. */
        @JvmStatic
        fun hasStoragePermission(): Boolean =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager()
    }
}
