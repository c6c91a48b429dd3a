/*
 * Turns adb shell commands into result objects and applies them to the apps screen state.
 * deletePath and setAppEnabled build a shell command and run it through AdbManager.runShell. They
 * map a zero exit code to ServiceSuccess(Unit) and a nonzero one to Failure2 carrying stderr or a
 * fallback hint; any other result from runShell is returned unchanged. runAppAction awaits such a
 * source and writes a success or error message into the view model's state.
 */
package unnamed

import com.zenvovia.skyadb.R
import com.zenvovia.skyadb.model.OperationStatus

/**
 * A result that is neither ServiceSuccess nor Failure2 leaves the state untouched; flag only
 * decides whether a successful action also triggers a refresh of the app list.
 */
suspend fun runAppAction(
    controller: AppsViewModel,
    source: suspend () -> Any,
    flag: Boolean,
) {
    val state = controller.state
    when (val result = source()) {
        is ServiceSuccess -> {
            state.value = state.value.copy(
                message = OperationStatus.Success(
                    StringResources.getString(R.string.apps_operation_complete)
                )
            )
            if (flag) {
                controller.refreshApps(true)
            }
        }
        is Failure2 -> state.value = state.value.copy(
            message = OperationStatus.Error(
                result.message,
                result.suggestion
            )
        )
    }
}

internal suspend fun deletePath(
    adb: AdbManager,
    path: String,
    isDirectory: Boolean,
): Any {
    // The path goes through quoteShellArg before it is spliced into the command text, so both
    // branches use the same argument.
    val quoted = adb.quoteShellArg(path)
    // rmdir only removes empty directories, and rm -f exits with 0 for a missing file, so deleting
    // an absent file reports success.
    val command: () -> String = {
        if (isDirectory) {
            "rmdir $quoted"
        } else {
            "rm -f $quoted"
        }
    }
    return when (val result = adb.runShell(command())) {
        is ServiceSuccess -> {
            val shellResult = result.value as ShellOutput
            if (shellResult.exitCode == 0) {
                ServiceSuccess(Unit)
            } else {
                // An empty stderr falls back to a generic suggestion string; otherwise the raw
                // stderr text becomes the suggestion.
                Failure2(
                    StringResources.getString(R.string.error_delete_failed),
                    if (shellResult.stderr.isEmpty()) {
                        StringResources.getString(R.string.kadb_delete_suggestion)
                    } else {
                        shellResult.stderr
                    },
                    null,
                    null
                )
            }
        }
        else -> result
    }
}

internal suspend fun setAppEnabled(
    adb: AdbManager,
    packageName: String,
    enable: Boolean,
): Any {
    // Disabling uses disable-user for user 0, whereas enabling passes no user flag.
    val command: () -> String = {
        if (enable) {
            "pm enable ${adb.quoteShellArg(packageName)}"
        } else {
            "pm disable-user --user 0 ${adb.quoteShellArg(packageName)}"
        }
    }
    return when (val result = adb.runShell(command())) {
        is ServiceSuccess -> {
            val shellResult = result.value as ShellOutput
            if (shellResult.exitCode == 0) {
                ServiceSuccess(Unit)
            } else {
                Failure2(
                    StringResources.getString(
                        if (enable) {
                            R.string.kadb_app_enable_failed
                        } else {
                            R.string.kadb_app_disable_failed
                        }
                    ),
                    if (shellResult.stderr.isEmpty()) {
                        StringResources.getString(R.string.kadb_app_toggle_suggestion)
                    } else {
                        shellResult.stderr
                    },
                    null,
                    null
                )
            }
        }
        else -> result
    }
}
