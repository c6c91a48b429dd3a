/*
 * Two navigation routes each bind a content composable to its view model: use the view model
 * passed in, or else the one viewModel() supplies for the current owner; collect its uiState as
 * Compose state; and pass that state, with the view model's handlers as callbacks, to the content.
 */
@file:JvmName("ToolScreens")

package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zenvovia.skyadb.ui.localapps.LocalAppsContent
import com.zenvovia.skyadb.ui.shell.ShellContent

/** The shell route: ShellContent over the shell view model. */
@Composable
fun ShellScreen(onBack: () -> Unit, vm: ShellViewModel?) {
    val viewModel = vm ?: viewModel<ShellViewModel>()
    // Reading the delegated state during composition subscribes to it, so each new uiState value
    // recomposes ShellContent.
    val state by viewModel.uiState.collectAsState()
    ShellContent(
        state = state,
        onBack = onBack,
        onCommandChange = viewModel::onCommandChange,
        onExecute = viewModel::execute,
        onHistoryClick = viewModel::onHistoryClick,
    )
}

/** The local apps route: LocalAppsContent over the local apps view model. */
@Composable
fun LocalAppsScreen(onBack: () -> Unit, vm: LocalAppsViewModel?) {
    val viewModel = vm ?: viewModel<LocalAppsViewModel>()
    val state by viewModel.uiState.collectAsState()
    LocalAppsContent(
        state = state,
        onInstall = viewModel::install,
        onQueryChange = viewModel::onQueryChange,
        onRefresh = viewModel::refresh,
        onBack = onBack,
    )
}
