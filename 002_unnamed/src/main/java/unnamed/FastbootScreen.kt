/*
 * Draws the fastboot device screen from FastbootViewModel's uiState: RebootMenu's panel, the
 * partition field, the picked image, the pick, flash and terminal buttons, and the flash progress.
 * Each click calls back into the view model (refresh, runCommand, copy, onImagePicked, flash),
 * which updates the state this screen collects, so the screen itself holds no state of its own.
 */
package unnamed

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zenvovia.skyadb.R

/**
 * The device tab while a fastboot device is connected over USB: RebootMenu's panel (its variables,
 * refresh and copy, the reboot buttons), the image to flash into a partition, and the terminal,
 * which takes fastboot lines then.
 */
@Composable
fun FastbootScreen(navigateTo: (String) -> Unit, viewModel: FastbootViewModel = viewModel()) {
    val state by viewModel.uiState.collectAsState()
    // OpenDocument hands null when the user backs out; onImagePicked ignores null, so the earlier
    // pick stays.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument(), viewModel::onImagePicked)
    // Refresh sets busy while a command or flash sets operation; either one locks pick and flash,
    // matching operate, which refuses to start a second operation.
    val busy = state.panel.busy || state.panel.operation != null
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // The callbacks take Any? and cast it: a reboot button's line goes to runCommand, the
        // summary's table text to copy.
        RebootMenu.Content(
            state.panel,
            ActionLabelProvider { viewModel.refresh() },
            { line: Any? -> viewModel.runCommand(line as String) },
            { text: Any? -> viewModel.copy(text as String) },
            currentComposer,
            0,
        )
        Text(stringResource(R.string.fastboot_flash_title), style = MaterialTheme.typography.titleSmall)
        OutlinedTextField(
            value = state.partition,
            onValueChange = viewModel::onPartitionChange,
            label = { Text(stringResource(R.string.fastboot_partition)) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        // imageName is the uri's last path segment, or the whole uri where it has none.
        Text(state.imageName ?: stringResource(R.string.fastboot_no_image), color = MaterialTheme.colorScheme.onSurfaceVariant)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton(onClick = { picker.launch(arrayOf("*/*")) }, enabled = !busy) { Text(stringResource(R.string.fastboot_pick_image)) }
            // Flash needs a connection, no running operation, a picked image and a non-blank
            // partition, which flash trims before use.
            OutlinedButton(
                onClick = viewModel::flash,
                enabled = state.panel.connected && !busy && state.imageName != null && state.partition.isNotBlank(),
            ) { Text(stringResource(R.string.fastboot_flash)) }
            // The terminal needs only the connection, so it stays enabled during a flash.
            OutlinedButton(onClick = { navigateTo("shell") }, enabled = state.panel.connected) { Text(stringResource(R.string.fastboot_terminal)) }
        }
        // Progress is shown in KB; 3145728 of 6291456 bytes reads "3072 / 6144 KB", and it stays
        // shown until the next pick clears it.
        state.progress?.let { Text(it) }
    }
}
