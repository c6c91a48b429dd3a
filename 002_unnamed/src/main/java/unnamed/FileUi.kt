@file:JvmName("FileUi")

package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zenvovia.skyadb.R
import com.zenvovia.skyadb.ui.files.ComposableSingletonsFileTransferScreenKt
import com.zenvovia.skyadb.ui.files.FileManagerContent

/** The files route: FileManagerContent over the file view model; both panels load when it opens. */
@Composable
fun FilesScreen(onBack: () -> Unit, vm: FileBrowserViewModel?) {
    val viewModel = vm ?: viewModel<FileBrowserViewModel>()
    val state by viewModel.uiStateFlow.collectAsState()
    val clipboard = LocalContext.current.getSystemService(ClipboardManager::class.java)
    LaunchedEffect(viewModel) { viewModel.reloadBothPaths() }
    FileManagerContent(
        uiState = state,
        onBack = onBack,
        onRefresh = viewModel::reloadBothPaths,
        onPreviewPathChange = viewModel::setJumpInput,
        onNavigateToPreviewPath = viewModel::confirmJump,
        onParentDirectory = { viewModel.navigateToParent(viewModel.uiState.value.activePane) },
        onShowUpload = viewModel::transferSelected,
        onShowCreateFolder = viewModel::showNewFolderDialog,
        onOpenDirectory = { viewModel.openEntry(viewModel.uiState.value.activePane, it) },
        onDownload = { viewModel.selectOnly(viewModel.uiState.value.activePane, it); viewModel.transferSelected() },
        onDeleteRemote = { viewModel.requestDelete(setOf(it.path)) },
        onConfirmDelete = viewModel::confirmDelete,
        onCancelDelete = viewModel::dismissDelete,
        onCancelCreateFolder = viewModel::dismissNewFolder,
        onCreateFolder = viewModel::createFolder,
        onSelectPanel = viewModel::switchLocation,
        onShowJump = viewModel::showJumpDialog,
        onCancelJump = viewModel::dismissJump,
        onRename = { viewModel.showRenameDialog(viewModel.uiState.value.activePane, it) },
        onRenameInputChange = viewModel::setRenameInput,
        onConfirmRename = viewModel::confirmRename,
        onCancelRename = viewModel::dismissRename,
        onDeleteSelected = { viewModel.requestDelete(viewModel.uiState.value.selectedPaths.map { it as String }.toSet()) },
        onSyncPath = viewModel::syncPath,
        onCancelTransfer = viewModel::cancelTransfer,
        onCopy = { clipboard?.setPrimaryClip(ClipData.newPlainText("SkyADB", it)) },
    )
}

/**
 * An icon button (the file toolbar's): onClick, whether it is enabled, and its icon; and the
 * remote's volume-off and forward-chevron icons, built once.
 */
object ComposeHelpers {
    @JvmField
    var volumeOffIcon: ImageVector? = null

    @JvmField
    var chevronForwardIcon: ImageVector? = null

    @JvmStatic
    @Composable
    fun drawIcon(
        onClick: () -> Unit,
        modifier: Modifier? = null,
        enabled: Boolean = true,
        selected: Boolean = false,
        tint: Long = 0L,
        width: Float = 0f,
        height: Float = 0f,
        padding: Float = 0f,
        icon: @Composable () -> Unit,
    ) {
        IconButton(onClick = onClick, modifier = modifier ?: Modifier, enabled = enabled) { icon() }
    }
}

/** The file toolbar's icons: a folder, the reload of both panels, the menu of actions. */
object FileIcons {
    @JvmField
    val FOLDER_ICON: @Composable () -> Unit = { Icon(Icons.Outlined.Folder, contentDescription = null) }

    @JvmField
    val SYNC_ICON: @Composable () -> Unit = ComposableSingletonsFileTransferScreenKt.lambda1311664914

    @JvmField
    val LIST_ICON: @Composable () -> Unit = ComposableSingletonsFileTransferScreenKt.lambda927099983
}

/** An item of a toolbar's menu: its label, and what a tap does. */
class ToolbarItem(
    @JvmField val label: String,
    @JvmField val checked: Boolean,
    @JvmField val destructive: Boolean,
    @JvmField val action: () -> Unit,
    mask: Int,
)

/** A toolbar menu's items (ItemListBuilder of ToolbarItem). */
class ToolbarItemsContent(@JvmField val items: ItemListBuilder)

/** A toolbar's menu: an icon button that opens the items (called with the Composer). */
object Toolbar {
    @JvmStatic
    fun render(
        content: ToolbarItemsContent,
        modifier: Modifier?,
        enabled: Boolean,
        label: String?,
        selected: Boolean,
        checked: Boolean,
        tint: Long,
        width: Float,
        height: Float,
        padding: Float,
        icon: @Composable () -> Unit,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) = composer.compose {
        var expanded by remember { mutableStateOf(false) }
        Box(modifier ?: Modifier) {
            IconButton(onClick = { expanded = true }) { icon() }
            DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                for (item in content.items.map { it as ToolbarItem }) {
                    DropdownMenuItem(text = { Text(item.label) }, onClick = { expanded = false; item.action() })
                }
            }
        }
    }
}

/** One item of an entry's action sheet; a destructive one shows in the error colour. */
object FileActionMenu {
    @JvmStatic
    @Composable
    fun ActionItem(text: String, onClick: () -> Unit, destructive: Boolean = false) {
        TextButton(onClick = onClick) {
            Text(text, color = if (destructive) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary)
        }
    }
}

/** The jump dialog's title: this phone's folder, or the device's. */
object FlagContent {
    @JvmStatic
    @Composable
    fun show(remote: Boolean) {
        FilesJumpAction(remote).invoke(androidx.compose.runtime.currentComposer, 0)
    }
}

/** Text, called with all of material3 Text's parameters but the style ones at their defaults. */
object TextComposable {
    @JvmStatic
    fun text(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: Any?, fontWeight: Any?, letterSpacing: Long,
        decoration: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, onLayout: Any?,
        composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = composer.compose { Text(text, modifier ?: Modifier) }
}

/** stringResource, called with the Composer (format fills the string's arguments). */
object ComposeResources {
    @JvmStatic
    fun string(id: Int, composer: Composer): String = composer.compose { stringResource(id) }

    @JvmStatic
    fun format(id: Int, args: Array<Any>, composer: Composer): String = composer.compose { stringResource(id, *args) }
}
