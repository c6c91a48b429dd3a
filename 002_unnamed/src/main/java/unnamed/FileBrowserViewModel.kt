package unnamed

import android.os.Build
import android.os.Environment
import com.zenvovia.skyadb.R
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Each panel has at most one directory load running: starting a new load cancels that panel's
 * previous job. Selected paths always belong to the active panel.
 */
class FileBrowserViewModel : kg3() {
    val repository = ServiceLocator.adbUseCase
    val deviceRepository = ServiceLocator.deviceRepository

    /**
     * The local panel starts in the public Downloads directory and the remote panel in
     * /sdcard/Download. needsStoragePermission starts true only on Android 11+ without all-files
     * access.
     */
    val uiState = MutableStateFlow(
        FileBrowserUiState(
            PathState(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath),
            PathState("/sdcard/Download"),
            FilePanel.Local,
            emptySet(),
            false,
            "",
            null,
            emptySet(),
            false,
            false,
            "",
            null,
            NoMessage,
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager(),
        ),
    )
    val uiStateFlow = uiState.asStateFlow()

    var localJob: vz2? = null
    var remoteJob: vz2? = null
    var scanJob: vz2? = null
    var transferJob: vz2? = null
    var lastUpdateMillis = 0L

    suspend fun downloadFile(tg: FileEntry, s: String, i: Int, i1: Int) {
        val file = File(s, tg.name)
        uiState.value = uiState.value.copy(
            dialogState = ProgressMessage(
                Strings.format(R.string.files_downloading_progress, i, i1, tg.name),
                null,
            ),
        )
        sn.U0(rd0.R, LocalFileTask(file, null, 0))
        when (val g = deviceRepository.pull(tg.path, file)) {
            is Success -> return
            is Failure -> {
                // Clean up the local file after a failed pull.
                sn.U0(rd0.R, LocalFileTask(file, null, 1))
                // A failed pull throws IllegalStateException, but only after the second
                // LocalFileTask has run for the same file.
                error(g.message)
            }
        }
    }

    suspend fun uploadFile(tg: FileEntry, s: String, i: Int, i1: Int) {
        val b = tg.path
        val a = tg.name
        val file = File(b)
        // A missing local file is reported through Errors.fail and the method returns normally,
        // unlike a failed push, which throws.
        if (!file.isFile) {
            Errors.fail(Strings.format(R.string.files_local_file_missing, a))
            return
        }
        val s1 = resolveRemotePath(s, a)
        uiState.value = uiState.value.copy(
            dialogState = ProgressMessage(
                Strings.format(R.string.files_uploading_progress, i, i1, a),
                null,
            ),
        )
        when (val g = deviceRepository.push(file, s1, UploadProgress(this, i, i1))) {
            is Success -> return
            is Failure -> error(g.message)
        }
    }

    /**
     * Root is special-cased so the result is "/name" rather than "//name".
     */
    fun resolveRemotePath(s: String, s1: String): String {
        val s2 = normalizeRemotePath(s)
        if (s2 == "/") {
            return Texts.concat("/", s1)
        }
        return s2 + "/" + s1
    }

    /**
     * Blank input maps to root. Root returns before y03.u0 is applied, so "/" is always returned
     * unchanged.
     */
    fun normalizeRemotePath(s: String): String {
        var s1 = y03.t0(s).toString()
        if (y03.e0(s1)) {
            s1 = "/"
        }
        if (s1 == "/") {
            return "/"
        }
        return y03.u0(s1, '/')
    }

    /**
     * Activates the panel first, clearing the selection if it switched. Nothing is loaded when
     * there is no parent, or when the remote path is root or blank.
     */
    fun navigateToParent(yr: FilePanel) {
        if (uiState.value.activePanel != yr) {
            uiState.value = uiState.value.copy(activePanel = yr, selectedPaths = emptySet())
        }
        val s = y03.u0(uiState.value.pathState(yr).path, '/', '\\')
        val parent = File(s).parent
        // The remote side never goes above its root.
        if (parent != null && (yr != FilePanel.Remote || (s != "/" && !y03.e0(s)))) {
            uiState.value = uiState.value.copy(selectedPaths = emptySet())
            val path = if (yr == FilePanel.Remote) normalizeRemotePath(parent) else parent
            loadDirectory(yr, path)
        }
    }

    /**
     * Any earlier transferJob is cancelled on every call. Only a SuccessMessage starts a new
     * DialogTask job in that field.
     */
    fun setDialogState(message: StatusMessage) {
        transferJob?.c(null)
        uiState.value = uiState.value.copy(
            dialogState = message,
        )
        if (message is SuccessMessage) {
            transferJob = sn.j0(
                ql3.o(this@FileBrowserViewModel),
                null,
                DialogTask(this@FileBrowserViewModel, null, 2),
                3,
            )
        }
    }

    /**
     * The path state is updated before the load starts, and the panel's previous job is cancelled,
     * so only the latest request per panel keeps running.
     */
    fun loadDirectory(yr: FilePanel, s: String) {
        when (yr) {
            FilePanel.Local -> {
                var s1 = y03.u0(s, '/', '\\')
                if (y03.e0(s1)) {
                    // A blank local path falls back to the public Downloads directory.
                    s1 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath
                }
                val cd = PathUpdate(s1, 1)
                updatePath(FilePanel.Local, cd)
                localJob?.c(null)
                localJob = sn.j0(
                    ql3.o(this@FileBrowserViewModel),
                    null,
                    DirectoryLoad(this@FileBrowserViewModel, s1, null, 0),
                    3,
                )
            }

            FilePanel.Remote -> {
                val s1 = normalizeRemotePath(s)
                val cd = PathUpdate(s1, 2)
                updatePath(FilePanel.Remote, cd)
                remoteJob?.c(null)
                remoteJob = sn.j0(
                    ql3.o(this@FileBrowserViewModel),
                    null,
                    DirectoryLoad(this@FileBrowserViewModel, s1, null, 1),
                    3,
                )
            }
        }
    }

    /**
     * Below Android 11 access is treated as granted. The local panel reloads only when access is
     * held.
     */
    fun checkStoragePermission() {
        val hasPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else true
        uiState.value = uiState.value.copy(needsStoragePermission = !hasPermission)
        if (hasPermission) {
            val a = uiState.value.localPath.path
            loadDirectory(FilePanel.Local, a)
        }
    }

    fun reloadBothPaths() {
        val a = uiState.value.localPath.path
        loadDirectory(FilePanel.Local, a)
        val a1 = uiState.value.remotePath.path
        loadDirectory(FilePanel.Remote, a1)
    }

    /**
     * The panel is switched before the directory check, so tapping a directory still activates its
     * panel and clears the selection. Directories are never added to the selection.
     */
    fun toggleSelection(yr: FilePanel, tg: FileEntry) {
        val b = tg.path
        switchLocation(yr)
        if (tg.isDirectory) {
            return
        }
        val d1 = uiState.value.selectedPaths
        uiState.value = uiState.value.copy(
            selectedPaths = if (d1.contains(b)) {
                // A path that is already selected is removed, otherwise it is added. Any dialog is
                // cleared either way.
                h82.C(d1, b)
            } else {
                h82.G(d1, b)
            },
            dialogState = NoMessage,
        )
    }

    /**
     * Does nothing when the panel is already active, so the current selection and dialog survive.
     */
    fun switchLocation(yr: FilePanel) {
        if (uiState.value.activePanel == yr) {
            return
        }
        uiState.value = uiState.value.copy(
            activePanel = yr,
            selectedPaths = emptySet(),
            dialogState = NoMessage,
        )
    }

    /**
     * The result of update.e is cast to PathState, and any other type throws ClassCastException.
     */
    fun updatePath(yr: FilePanel, update: e01) {
        val value = uiState.value
        uiState.value = when (yr) {
            FilePanel.Local -> value.copy(
                localPath = update.e(value.localPath) as PathState,
            )

            FilePanel.Remote -> value.copy(
                remotePath = update.e(value.remotePath) as PathState,
            )
        }
    }
}
