/*
 * Shows a two-panel file manager, one panel for this phone and one for the device.
 * FileTransferUiState builds a preview state whose device panel at /sdcard/Download lists the
 * given entries. FileManagerContent draws the toolbar, the operation status, one FilePanel per
 * ToolLocation entry, and the dialogs. Jump, rename, new-folder and delete dialogs open from flags
 * in the state, while the actions and details dialogs open from local remembered entries. Every
 * user choice goes out through a callback, and panel clicks select their side first. PathDialog
 * serves both the jump dialog and the rename dialog.
 */
package com.zenvovia.skyadb.ui.files

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zenvovia.skyadb.R
import com.zenvovia.skyadb.model.FileEntry
import com.zenvovia.skyadb.model.OperationStatus
import com.zenvovia.skyadb.ui.components.OperationStatusText
import unnamed.FileActionsSheetContent
import unnamed.FileDownloader
import unnamed.FilePaneState
import unnamed.FileToolbarContent
import unnamed.FilesJumpAction
import unnamed.ToolLocation
import unnamed.FileTransferUiState as TransferState

/** A state whose device panel lists these entries (the screen's preview). */
fun FileTransferUiState(entries: List<FileEntry>) = TransferState(
    FilePaneState(""), FilePaneState("/sdcard/Download", entries), ToolLocation.Remote, emptySet<String>(), false, "", null,
    emptySet<String>(), false, false, "", null, OperationStatus.Idle, false,
)

/**
 * The file manager: this phone's panel over the device's, the toolbar's actions on the active one,
 * the status with a cancel while a transfer runs, and the dialogs (jump, new folder, rename, delete,
 * an entry's actions and details).
 */
@Composable
fun FileManagerContent(
    uiState: TransferState,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    onPreviewPathChange: (String) -> Unit,
    onNavigateToPreviewPath: () -> Unit,
    onParentDirectory: () -> Unit,
    onShowUpload: () -> Unit,
    onShowCreateFolder: () -> Unit,
    onOpenDirectory: (FileEntry) -> Unit,
    onDownload: (FileEntry) -> Unit,
    onDeleteRemote: (FileEntry) -> Unit,
    onConfirmDelete: () -> Unit,
    onCancelDelete: () -> Unit,
    onCancelCreateFolder: () -> Unit,
    onCreateFolder: (String) -> Unit,
    onSelectPanel: (ToolLocation) -> Unit = {},
    onShowJump: () -> Unit = {},
    onCancelJump: () -> Unit = {},
    onRename: (FileEntry) -> Unit = {},
    onRenameInputChange: (String) -> Unit = {},
    onConfirmRename: () -> Unit = {},
    onCancelRename: () -> Unit = {},
    onDeleteSelected: () -> Unit = {},
    onSyncPath: () -> Unit = {},
    onCancelTransfer: () -> Unit = {},
    onCopy: (String) -> Unit = {},
) {
    // The compose singletons object supplies the fixed pieces below, such as button contents and
    // dialog titles.
    val singletons = ComposableSingletonsFileTransferScreenKt
    // Kept local rather than in uiState, and remember is not saveable, so an open actions or
    // details dialog is lost when the activity is recreated.
    var actionsFor by remember { mutableStateOf<FileEntry?>(null) }
    var detailsFor by remember { mutableStateOf<FileEntry?>(null) }
    Column(Modifier.fillMaxSize().padding(8.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The box with weight 1f takes the width that remains, which pushes the toolbar to the
            // end of the row.
            IconButton(onClick = onBack) { singletons.lambda530577023() }
            Box(Modifier.weight(1f)) { singletons.lambda1873169118() }
            // FileToolbarContent returns a composable lambda. It is invoked here with this row's
            // scope, the current composer and 0, and receives the selection count along with the
            // callbacks.
            FileToolbarContent(
                false, { Unit }, { onRefresh() }, { onShowCreateFolder() }, { onSyncPath() }, uiState,
                { onShowUpload() }, uiState.selectedPaths.size, { onDeleteSelected() },
            ).invoke(this, currentComposer, 0)
        }
        OperationStatusText(uiState.operationStatus)
        // The cancel button exists only while the status is Running, so it disappears once the
        // transfer succeeds or fails.
        if (uiState.operationStatus is OperationStatus.Running) {
            TextButton(onClick = onCancelTransfer) { singletons.lambda1718197127(this) }
        }
        if (uiState.needsStoragePermission) {
            Text(stringResource(R.string.files_grant_storage_permission), color = MaterialTheme.colorScheme.error)
        }
        // One panel per ToolLocation entry, in enum order. Each panel takes weight 1f, so the two
        // panels split the remaining height equally. A panel's actions button first selects that
        // side, then opens the actions dialog for the entry.
        for (side in ToolLocation.entries) {
            FilePanel(
                side, uiState, onSelectPanel, onParentDirectory, onShowJump, onShowUpload, onOpenDirectory,
                onActions = { onSelectPanel(side); actionsFor = it },
            )
        }
    }
    // close wraps each choice so that the actions dialog clears itself before the choice runs.
    // Picking details therefore swaps this dialog for the details dialog. The copy options pass
    // the entry's name or its path to onCopy.
    actionsFor?.let { entry ->
        AlertDialog(
            onDismissRequest = { actionsFor = null },
            title = { Text(entry.name) },
            text = {
                val close = { action: () -> Unit -> { actionsFor = null; action() } }
                FileActionsSheetContent(
                    entry, close { onDownload(entry) }, close { onRename(entry) }, close { onCopy(entry.name) },
                    close { onCopy(entry.path) }, close { detailsFor = entry }, close { onDeleteRemote(entry) },
                ).invoke(currentComposer, 0)
            },
            confirmButton = { TextButton(onClick = { actionsFor = null }) { singletons.lambda1380034969(this) } },
        )
    }
    // The size line is skipped for folders, whose size is 0.
    detailsFor?.let { entry ->
        AlertDialog(
            onDismissRequest = { detailsFor = null },
            title = { Text(stringResource(R.string.files_details)) },
            text = {
                Column {
                    Text(entry.name)
                    Text(entry.path)
                    if (!entry.isDirectory) Text(FileDownloader.formatBytes(entry.sizeBytes))
                }
            },
            confirmButton = { TextButton(onClick = { detailsFor = null }) { Text("确定") } },
        )
    }
    // Shown whenever paths wait for deletion. The confirm text receives their count.
    if (uiState.pendingDeletePaths.isNotEmpty()) {
        AlertDialog(
            onDismissRequest = onCancelDelete,
            title = { singletons.lambda1993979322() },
            text = { Text(stringResource(R.string.files_deleting_confirm, uiState.pendingDeletePaths.size)) },
            confirmButton = { TextButton(onClick = onConfirmDelete) { singletons.lambda953480471(this) } },
            dismissButton = { TextButton(onClick = onCancelDelete) { singletons.lambda1718197127(this) } },
        )
    }
    if (uiState.newFolderDialogVisible) {
        // name lives inside the if, so it leaves composition with the dialog and starts empty each
        // time the dialog opens. Confirm does not hide the dialog, which stays until
        // newFolderDialogVisible turns false.
        var name by remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = onCancelCreateFolder,
            title = { singletons.lambda2032052940() },
            text = { OutlinedTextField(value = name, onValueChange = { name = it }, label = { singletons.lambda918983769() }, singleLine = true) },
            confirmButton = { TextButton(onClick = { onCreateFolder(name) }) { singletons.lambda2031897595(this) } },
            dismissButton = { TextButton(onClick = onCancelCreateFolder) { singletons.lambda1380034969(this) } },
        )
    }
    // The title depends on whether the device panel is active. The confirm content is the same
    // singleton piece as the panel's jump button.
    if (uiState.jumpDialogVisible) {
        PathDialog(
            title = { FilesJumpAction(uiState.activePane == ToolLocation.Remote).invoke(currentComposer, 0) },
            value = uiState.jumpInput, label = R.string.files_path_label, error = uiState.jumpError,
            onValueChange = onPreviewPathChange, onConfirm = onNavigateToPreviewPath, onDismiss = onCancelJump,
            confirm = { singletons.lambda1943113873(this) },
        )
    }
    // Rename uses the same dialog shape, with its own input, error and label resource.
    if (uiState.renameDialogVisible) {
        PathDialog(
            title = { Text(stringResource(R.string.action_rename)) },
            value = uiState.renameInput, label = R.string.files_new_name_label, error = uiState.renameError,
            onValueChange = onRenameInputChange, onConfirm = onConfirmRename, onDismiss = onCancelRename,
            confirm = { Text(stringResource(R.string.action_rename)) },
        )
    }
}

/** One panel: which side, its folder with 上级 and 跳转, and its entries; the active one is tinted. */
@Composable
private fun ColumnScope.FilePanel(
    side: ToolLocation,
    uiState: TransferState,
    onSelectPanel: (ToolLocation) -> Unit,
    onParentDirectory: () -> Unit,
    onShowJump: () -> Unit,
    onTransfer: () -> Unit,
    onOpen: (FileEntry) -> Unit,
    onActions: (FileEntry) -> Unit,
) {
    val singletons = ComposableSingletonsFileTransferScreenKt
    // paneFor picks this side's path, entries, loading flag and error out of the shared state.
    val pane = uiState.paneFor(side)
    val active = uiState.activePane == side
    val tint = if (active) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.surface
    // Tapping anywhere in the panel makes it active, and the active panel takes the
    // secondaryContainer tint.
    Column(Modifier.weight(1f).fillMaxWidth().background(tint).clickable { onSelectPanel(side) }.padding(4.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.weight(1f)) {
                if (side == ToolLocation.Remote) singletons.lambda936803019() else Text(stringResource(R.string.files_local_panel))
            }
            // The parent and jump handlers take no side, so the panel is made active first, before
            // the handler runs.
            OutlinedButton(onClick = { onSelectPanel(side); onParentDirectory() }) { singletons.lambda1435239281(this) }
            OutlinedButton(onClick = { onSelectPanel(side); onShowJump() }) { singletons.lambda1943113873(this) }
        }
        Text(pane.path, style = MaterialTheme.typography.bodySmall)
        // The transfer button shows only on the active panel and only while getUnmarkedItems is
        // non-empty. Its content differs by side.
        if (active && uiState.getUnmarkedItems().isNotEmpty()) {
            OutlinedButton(onClick = onTransfer) {
                if (side == ToolLocation.Local) singletons.lambda1014680232(this) else singletons.lambda238816459()
            }
        }
        pane.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        LazyColumn {
            // The empty placeholder shows only when the folder has loaded without an error and has
            // no entries, so a loading or failed folder does not show it.
            if (!pane.isLoading && pane.error == null && pane.entries.isEmpty()) {
                item { singletons.lambda710778810(this) }
            }
            // Rows are keyed by path, and LazyColumn throws on duplicate keys, so each path must
            // appear once in a pane.
            items(pane.entries, key = { it.path }) { entry ->
                val selected = active && entry.path in uiState.selectedPaths
                Row(
                    Modifier.fillMaxWidth()
                        .background(if (selected) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surface)
                        .clickable { onSelectPanel(side); onOpen(entry) },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(if (entry.isDirectory) Icons.Outlined.Folder else Icons.Outlined.Description, contentDescription = null)
                    Column(Modifier.weight(1f).padding(horizontal = 8.dp)) {
                        Text(entry.name)
                        // The size line is skipped for folders, as in the details dialog.
                        if (!entry.isDirectory) Text(FileDownloader.formatBytes(entry.sizeBytes), style = MaterialTheme.typography.bodySmall)
                    }
                    // The actions button takes its own click, so it opens the actions dialog
                    // instead of opening the entry.
                    IconButton(onClick = { onActions(entry) }) { singletons.lambda927099983() }
                }
            }
        }
    }
}

/** A dialog with one text field and its error (jump to a folder, rename). */
@Composable
private fun PathDialog(
    title: @Composable () -> Unit,
    value: String,
    label: Int,
    error: String?,
    onValueChange: (String) -> Unit,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    confirm: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit,
) {
    // label is a string resource id. A non-null error both marks the field and shows its text. The
    // dismiss button reuses the singleton content that also closes the actions dialog and the
    // new-folder dialog.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = title,
        text = {
            OutlinedTextField(
                value = value, onValueChange = onValueChange, label = { Text(stringResource(label)) }, singleLine = true,
                isError = error != null, supportingText = error?.let { { Text(it) } },
            )
        },
        confirmButton = { TextButton(onClick = onConfirm, content = confirm) },
        dismissButton = { TextButton(onClick = onDismiss) { ComposableSingletonsFileTransferScreenKt.lambda1380034969(this) } },
    )
}
