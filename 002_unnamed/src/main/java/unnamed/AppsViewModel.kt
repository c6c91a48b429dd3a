package unnamed

import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenvovia.skyadb.R
import com.zenvovia.skyadb.model.OperationStatus
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The apps route (other versions call it AppListViewModel or AppsController): the device's apps
 * from pm (AdbInfoLoader), then with the labels and icons of the probe (ProbeLauncher, AdbProbe);
 * search, filter, and the actions on one app, freeze, enable and uninstall after their confirmation.
 */
class AppsViewModel : ViewModel() {
    internal val adb = AppContextHolder.services().adb
    val state = MutableStateFlow(AppsUiState())

    @Volatile
    var probe: AdbProbe? = null
    private var loadJob: Job? = null

    /** The package list over the session: ServiceSuccess with AppInfo items, or Failure2. */
    @Suppress("UNCHECKED_CAST")
    suspend fun load(): Any = withContext(Dispatchers.IO, AdbInfoLoader(adb, null, 1) as suspend CoroutineScope.() -> Any)

    /** The list of a new probe; the one before it is closed first. */
    suspend fun probeApps(): List<AppInfo> {
        val running = probe
        probe = null
        running?.runCatching { close() }
        val started = ProbeLauncher(adb).startProbe(AppContextHolder.context())
        probe = started
        return started.listApps()
    }

    suspend fun icon(packageName: String): Bitmap? = withContext(Dispatchers.IO) {
        runCatching { probe?.icon(packageName) }.getOrNull()
    }

    /** Lists the apps again; unless force is set, a listing that is running goes on instead. */
    fun refreshApps(force: Boolean) {
        if (!force && loadJob?.isActive == true) return
        loadJob?.cancel()
        loadJob = viewModelScope.launch { loadAppList(this@AppsViewModel) }
    }

    fun onQueryChanged(query: String) = state.update { it.copy(query = query) }

    fun onFilterChanged(filter: AppFilter) = state.update { it.copy(filter = filter) }

    /** Starts the package's launcher activity, as the launcher does. */
    fun launchApp(packageName: String) = runWithProgress(StringResources.getString(R.string.apps_launching, packageName), false) {
        runChecked("am start -a android.intent.action.MAIN -c android.intent.category.LAUNCHER -p ${adb.quoteShellArg(packageName)}")
    }

    fun forceStopApp(packageName: String) = runWithProgress(StringResources.getString(R.string.apps_stopping, packageName), false) {
        runChecked("am force-stop ${adb.quoteShellArg(packageName)}")
    }

    /** Asks for the confirmation of enabling or disabling (freezing) the app. */
    fun setAppEnabled(app: AppInfo, enabled: Boolean) = state.update { it.copy(pendingAction = EnableAction(app, enabled)) }

    /** Asks for the confirmation of uninstalling the package. */
    fun uninstallApp(packageName: String) = state.update { current ->
        current.copy(pendingAction = current.apps.firstOrNull { it.packageName == packageName }?.let(::UninstallAction))
    }

    fun cancelPendingAction() = state.update { it.copy(pendingAction = null) }

    /** Carries out the confirmed action; the dialog closes first. */
    fun confirmPendingAction() {
        val action = state.value.pendingAction ?: return
        cancelPendingAction()
        when (action) {
            is UninstallAction -> runWithProgress(StringResources.getString(R.string.apps_uninstalling, action.packageName), true) {
                runChecked("pm uninstall ${adb.quoteShellArg(action.packageName)}")
            }
            is EnableAction -> runWithProgress(
                StringResources.getString(if (action.enable) R.string.apps_enabling else R.string.apps_disabling, action.packageName),
                true,
            ) { unnamed.setAppEnabled(adb, action.packageName, action.enable) }
        }
    }

    /** Asks where to save the package's APK: the screen opens the document picker. */
    fun requestExport(packageName: String) = state.update { it.copy(exportTarget = packageName) }

    /** The picker's answer: the APK goes to the picked document; no document ends the request. */
    fun exportPendingApp(uri: Uri?) {
        val packageName = state.value.exportTarget ?: return
        state.update { it.copy(exportTarget = null) }
        if (uri == null) return
        runWithProgress(StringResources.getString(R.string.common_exporting_arg, packageName), false) {
            withContext(Dispatchers.IO) { exportApk(packageName, uri) }
        }
    }

    /** Pulls the APK that `pm path` names into the cache (exported-apps), then writes it to the document. */
    private suspend fun exportApk(packageName: String, uri: Uri): Any {
        val path = runChecked("pm path ${adb.quoteShellArg(packageName)}")
        val output = (path as? ServiceSuccess)?.value as? ShellOutput ?: return path
        val remote = output.stdout.lineSequence().firstOrNull { it.startsWith("package:") }?.removePrefix("package:")?.trim()
        val kadb = adb.kadb
        if (remote == null || kadb == null) {
            return Failure2("导出失败", output.stdout.trim().ifEmpty { packageName }, null, null)
        }
        val context = AppContextHolder.context()
        val folder = File(context.cacheDir, "exported-apps").apply { mkdirs() }
        val file = File(folder, PickedFileResolver.safeFileName(packageName) + ".apk")
        return try {
            kadb.pull(file, remote)
            @Suppress("UNCHECKED_CAST")
            withContext(Dispatchers.IO, FileOperationContinuation(context, uri, file, null, 7) as suspend CoroutineScope.() -> Any)
            ServiceSuccess(Unit)
        } catch (e: Exception) {
            Failure2("导出失败", e.message ?: e.toString(), e, null)
        } finally {
            file.delete()
        }
    }

    /** Shows the message while the action runs (runAppAction); reload lists the apps again after it. */
    fun runWithProgress(message: String, reload: Boolean, action: suspend () -> Any) {
        state.update { it.copy(message = OperationStatus.Running(message)) }
        viewModelScope.launch { runAppAction(this@AppsViewModel, action, reload) }
    }

    /** A command that exits non-zero or prints an Error line fails with what the device said. */
    private suspend fun runChecked(command: String): Any {
        val result = adb.runShell(command)
        val output = (result as? ServiceSuccess)?.value as? ShellOutput ?: return result
        if (output.exitCode == 0 && output.stdout.lineSequence().none { it.startsWith("Error") }) return result
        return Failure2("操作失败", output.stderr.ifBlank { output.stdout }.trim(), null, null)
    }

    override fun onCleared() {
        probe?.let { running -> adb.scope.launch { running.close() } }
    }
}

enum class AppFilter(val label: String) {
    All("全部"),
    User("用户"),
    System("系统"),
}

/** An action that waits for its confirmation. */
sealed interface PendingAppAction {
    val app: AppInfo
    val packageName: String get() = app.packageName
}

data class UninstallAction(override val app: AppInfo) : PendingAppAction

/** Enable, or disable (freeze) where enable is false. */
data class EnableAction(override val app: AppInfo, val enable: Boolean) : PendingAppAction

/** The apps screen; revision goes up each time the probe's list replaces the apps, so icons load again. */
data class AppsUiState(
    val query: String = "",
    val filter: AppFilter = AppFilter.All,
    val apps: List<AppInfo> = emptyList(),
    val revision: Long = 0,
    val pendingAction: PendingAppAction? = null,
    val exportTarget: String? = null,
    val message: OperationStatus = OperationStatus.Idle,
    val loading: Boolean = false,
) {
    /** The apps that the filter and the search leave: the query in the label or package name, case aside. */
    val visibleApps: List<AppInfo>
        get() = query.trim().let { text ->
            apps.filter { app ->
                when (filter) {
                    AppFilter.All -> true
                    AppFilter.User -> !app.isSystem
                    AppFilter.System -> app.isSystem
                } && (app.label.contains(text, ignoreCase = true) || app.packageName.contains(text, ignoreCase = true))
            }
        }
}
