package unnamed

import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenvovia.skyadb.R
import com.zenvovia.skyadb.model.OperationStatus
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The local apps route (other versions call it AppExportViewModel): this phone's user apps
 * (InstalledAppMapper's filter and request), the search, and the install of a single-APK app's
 * APK onto the device from a copy in the cache.
 */
class LocalAppsViewModel : ViewModel() {
    @JvmField
    val context: Context = AppContextHolder.context()

    @JvmField
    val packageManager: PackageManager = context.packageManager
    private val adb = AppContextHolder.services().adb
    private val state = MutableStateFlow(LocalAppsUiState())
    val uiState = state.asStateFlow()

    init {
        refresh()
    }

    fun refresh() {
        state.update { it.copy(loading = true) }
        viewModelScope.launch {
            val listed = InstalledAppMapper(this@LocalAppsViewModel, 0)
            val request = InstalledAppMapper(this@LocalAppsViewModel, 1)
            val apps = withContext(Dispatchers.IO) {
                packageManager.getInstalledApplications(0)
                    .filter { listed.invoke(it) as Boolean }
                    .map { request.invoke(it) as ApkExportRequest }
                    .sortedBy { it.name.lowercase() }
            }
            state.update { it.copy(apps = apps, loading = false) }
        }
    }

    fun onQueryChange(query: String) = state.update { it.copy(query = query) }

    /** A split app can't be installed from one APK: it says so; a single APK goes to the device. */
    fun install(app: ApkExportRequest) {
        if (state.value.status is OperationStatus.Running) return
        if (!app.exportable) {
            state.update {
                it.copy(
                    status = OperationStatus.Error(
                        StringResources.getString(R.string.localapps_unsupported_app),
                        StringResources.getString(R.string.localapps_split_apk_hint),
                    ),
                )
            }
            return
        }
        state.update { it.copy(status = OperationStatus.Running(StringResources.getString(R.string.common_exporting_arg, app.name))) }
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) {
                val source = File(app.path)
                if (!source.isFile || !source.canRead()) {
                    return@withContext Failure2(StringResources.getString(R.string.localapps_cannot_read_apk), app.path, null, null)
                }
                val copy = File(File(context.cacheDir, "exported-apps").apply { mkdirs() }, app.packageName + ".apk")
                try {
                    try {
                        source.copyTo(copy, overwrite = true)
                    } catch (e: IOException) {
                        return@withContext Failure2(e.message ?: StringResources.getString(R.string.localapps_cannot_read_apk), app.path, null, null)
                    }
                    adb.install(copy, null)
                } finally {
                    copy.delete()
                }
            }
            state.update {
                it.copy(
                    status = if (result is Failure2) {
                        OperationStatus.Error(result.message, result.suggestion)
                    } else {
                        OperationStatus.Success(StringResources.getString(R.string.common_apk_install_success))
                    },
                )
            }
        }
    }
}

/** An app of this phone to install: its name, APK path, version, whether it is one APK, the APK's size. */
data class ApkExportRequest(
    @JvmField val packageName: String,
    @JvmField val name: String,
    @JvmField val path: String,
    @JvmField val version: String,
    @JvmField val exportable: Boolean,
    @JvmField val size: Long,
)

data class LocalAppsUiState(
    val apps: List<ApkExportRequest> = emptyList(),
    val query: String = "",
    val loading: Boolean = false,
    val status: OperationStatus = OperationStatus.Idle,
) {
    /** The apps whose name or package name holds the query, case aside. */
    val visibleApps: List<ApkExportRequest>
        get() = query.trim().let { q -> apps.filter { it.name.contains(q, true) || it.packageName.contains(q, true) } }
}
