package unnamed

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenvovia.skyadb.R
import com.zenvovia.skyadb.model.OperationStatus
import com.zenvovia.skyadb.ui.install.InstallApkUiState
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The install route (other versions call it ImportViewModel): the APK picked on the phone, its
 * name (PickedFileCopier), and its install onto the device through the session's Kadb, from a copy
 * in the cache.
 */
class InstallViewModel : ViewModel() {
    private val adb = AppContextHolder.services().adb

    @JvmField
    val resolver = PickedFileResolver(AppContextHolder.context())
    private val state = MutableStateFlow(InstallApkUiState())
    val uiState = state.asStateFlow()
    private var picked: Uri? = null

    /** The picker's answer; no document leaves the earlier pick. */
    fun onApkPicked(uri: Uri?) {
        if (uri == null) return
        viewModelScope.launch {
            @Suppress("UNCHECKED_CAST")
            val name = withContext(Dispatchers.IO, PickedFileCopier(this@InstallViewModel, uri, null, 0) as suspend CoroutineScope.() -> String)
            picked = uri
            state.update {
                it.copy(selectedName = name, selectedUriText = uri.toString(), installEnabled = true, operationStatus = OperationStatus.Idle)
            }
        }
    }

    fun install() {
        val uri = picked ?: return
        state.update { it.copy(installEnabled = false, operationStatus = OperationStatus.Running("正在安装…")) }
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                try {
                    @Suppress("UNCHECKED_CAST")
                    val file = (PickedFileCopier(this@InstallViewModel, uri, null, 1) as suspend CoroutineScope.() -> File)(this)
                    try {
                        adb.install(file, null)
                    } finally {
                        file.parentFile?.deleteRecursively()
                    }
                } catch (e: Exception) {
                    Failure2(StringResources.getString(R.string.kadb_apk_install_failed), e.message ?: e.toString(), e, null)
                }
            }
            state.update {
                it.copy(
                    installEnabled = true,
                    operationStatus = if (result is Failure2) OperationStatus.Error(result.message, result.suggestion) else OperationStatus.Success("安装成功"),
                )
            }
        }
    }

}

/** A picked document's name, from its provider, else the last segment of its Uri. */
class PickedFileResolver(@JvmField val context: Context) {
    fun getFileName(uri: Uri): String {
        val name = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(0) else null
        }
        return name ?: uri.lastPathSegment ?: "picked"
    }

    companion object {
        /** The name as one path component: separators and the characters file systems refuse become _. */
        @JvmStatic
        fun safeFileName(name: String): String = name.replace(Regex("[\\\\/:*?\"<>|]"), "_").ifBlank { "picked" }
    }
}
