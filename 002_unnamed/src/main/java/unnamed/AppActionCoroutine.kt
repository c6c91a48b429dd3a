package unnamed

import com.zenvovia.skyadb.R

/**
 * Shows a completion message when the action succeeds, and reloads the app list only when flag is
 * true. On failure it shows the failure's own title and message, and the list is not reloaded.
 */
suspend fun runAppAction(
    controller: AppsController,
    source: Dispatcher,
    flag: Boolean,
) {
    val state = controller.state
    when (val result = source.execute()) {
        is Success -> {
            state.value = state.value.copy(
                message = Info(
                    StringResources.getString(R.string.apps_operation_complete)
                )
            )
            if (flag) {
                controller.refreshApps(true)
            }
        }
        is Failure -> state.value = state.value.copy(
            message = ErrorInfo(
                result.title,
                result.message
            )
        )
    }
}

suspend fun deletePath(
    adb: AdbManager,
    path: String,
    isDirectory: Boolean,
): AdbResult<Unit> {
    // The path is quoted once, so spaces or shell metacharacters in it stay a single argument in
    // either command.
    val quoted = adb.quoteShellArg(path)
    val command: () -> String = {
        if (isDirectory) {
            "rmdir $quoted"
        } else {
            "rm -f $quoted"
        }
    }
    // A failure to run the command is passed through unchanged. A command that ran but exited
    // nonzero becomes a delete failure.
    return when (val result = adb.runCommand(command())) {
        is Failure -> result
        is Success -> {
            val shellResult = result.value
            if (shellResult.exitCode == 0) {
                Success(Unit)
            } else {
                Failure(
                    StringResources.getString(R.string.error_delete_failed),
                    if (isEmpty(shellResult.stderr)) {
                        StringResources.getString(R.string.kadb_delete_suggestion)
                    } else {
                        shellResult.stderr
                    },
                    null
                )
            }
        }
    }
}

suspend fun setAppEnabled(
    adb: AdbManager,
    packageName: String,
    enable: Boolean,
): AdbResult<Unit> {
    val command: () -> String = {
        if (enable) {
            "pm enable ${adb.quoteShellArg(packageName)}"
        } else {
            "pm disable-user --user 0 ${adb.quoteShellArg(packageName)}"
        }
    }
    return when (val result = adb.runCommand(command())) {
        is Failure -> result
        is Success -> {
            val shellResult = result.value
            if (shellResult.exitCode == 0) {
                Success(Unit)
            } else {
                Failure(
                    StringResources.getString(
                        if (enable) {
                            R.string.kadb_app_enable_failed
                        } else {
                            R.string.kadb_app_disable_failed
                        }
                    ),
                    if (isEmpty(shellResult.stderr)) {
                        StringResources.getString(R.string.kadb_app_toggle_suggestion)
                    } else {
                        shellResult.stderr
                    },
                    null
                )
            }
        }
    }
}
