/*
 * Draws the online download screen from the download view model's state flow, recomposing on each
 * change, and wires the screen's back, start and cancel actions to the caller and the view model.
 */
@file:JvmName("DownloadUi")

package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zenvovia.skyadb.ui.download.OnlineDownloadContent

/** The download route: OnlineDownloadContent over the download view model; each edit goes through setInput. */
@Composable
fun DownloadScreen(onBack: () -> Unit, vm: ApkDownloadViewModel?) {
    // A passed view model is used as is; otherwise viewModel() supplies the one scoped to the
    // current owner.
    val viewModel = vm ?: viewModel<ApkDownloadViewModel>()
    val state by viewModel.uiStateFlow.collectAsState()
    OnlineDownloadContent(
        state = state,
        onBack = onBack,
        onModeChange = { viewModel.setInput(it, state.url, state.targetPath) },
        onUrlChange = { viewModel.setInput(state.mode, it, state.targetPath) },
        onTargetDirChange = { viewModel.setInput(state.mode, state.url, it) },
        onStart = viewModel::start,
        onCancel = viewModel::cancel,
    )
}
