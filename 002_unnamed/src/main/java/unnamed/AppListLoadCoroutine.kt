/*
 * Loads the installed app list into the view model's state in two stages. First, load() fills the
 * list and the count message; then probeApps() supplies a second list that replaces it.
 * loadAppsAfterFrame defers a non-forced refresh until one frame has passed. A failed probe only
 * changes the message, leaving the first list and loading=false in place.
 */
package unnamed

import androidx.compose.runtime.withFrameNanos
import com.zenvovia.skyadb.R
import com.zenvovia.skyadb.model.OperationStatus
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadAppsAfterFrame(controller: AppsViewModel) {
    // Waits for the next frame before loading.
    withFrameNanos { }
    controller.refreshApps(false)
}

suspend fun loadAppList(controller: AppsViewModel) {
    val state = controller.state
    state.value = state.value.copy(
        message = OperationStatus.Running(
            StringResources.getString(R.string.apps_loading_list)
        ),
        loading = true
    )

    // Any result other than ServiceSuccess or Failure2 leaves loading set to true.
    when (val result = controller.load()) {
        is ServiceSuccess -> {
            @Suppress("UNCHECKED_CAST")
            val apps = result.value as List<AppInfo>

            state.value = state.value.copy(
                apps = apps,
                message = OperationStatus.Success(
                    StringResources.getString(
                        R.string.apps_loaded_count,
                        apps.size
                    )
                ),
                loading = false
            )

            // This runs on the IO dispatcher, off the main thread. Its result, the probe's list with
            // the labels, then replaces the apps already shown; without the probe they stay.
            val names = try {
                withContext(Dispatchers.IO) { controller.probeApps() }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                state.value = state.value.copy(
                    message = OperationStatus.Error(
                        StringResources.getString(R.string.apps_probe_unavailable),
                        StringResources.getString(R.string.apps_probe_unavailable_hint)
                    )
                )
                return
            }

            // The message keeps the loaded-count text here; revision is bumped, for example from 3
            // to 4, each time probed names replace the list.
            state.value = state.value.copy(
                apps = names,
                revision = state.value.revision + 1
            )
        }

        is Failure2 -> state.value = state.value.copy(
            message = OperationStatus.Error(
                result.message,
                result.suggestion
            ),
            loading = false
        )
    }
}
