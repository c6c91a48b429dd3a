package unnamed

import androidx.compose.runtime.withFrameNanos
import com.zenvovia.skyadb.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadAppsAfterFrame(controller: AppsController) {
    // Waits for the next frame before loading.
    withFrameNanos { }
    controller.refreshApps(false)
}

suspend fun loadAppList(controller: AppsController) {
    val state = controller.state
    state.value = state.value.copy(
        message = Progress(
            StringResources.getString(R.string.apps_loading_list),
            null
        ),
        loading = true
    )

    when (val result = controller.loader.load()) {
        is Success -> {
            val apps = result.value

            // The loaded list is shown and loading is cleared before the IO step, so apps appear
            // without waiting for it.
            state.value = state.value.copy(
                apps = apps,
                message = Info(
                    StringResources.getString(
                        R.string.apps_loaded_count,
                        apps.size
                    )
                ),
                loading = false
            )

            // This runs on the IO dispatcher, off the main thread. Its result then replaces the
            // apps already shown.
            val names =
                withContext(Dispatchers.IO, ResumableTaskContinuation(result, null, 0))

            state.value = state.value.copy(
                apps = names
            )
        }

        is Failure -> state.value = state.value.copy(
            message = ErrorInfo(
                result.title,
                result.message
            ),
            loading = false
        )
    }
}
