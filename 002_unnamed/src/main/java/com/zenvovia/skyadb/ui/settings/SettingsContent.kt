/*
 * The settings tab: the connection's defaults (port, timeouts, LAN scan ranges), the mirror's
 * quality, the theme, clear data and the project's page. Each field shows what was kept of the
 * typed text and its error; the view model stores a value once it passes.
 */
package com.zenvovia.skyadb.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zenvovia.skyadb.R
import unnamed.MirrorQualityPreset
import unnamed.SettingsUiState
import unnamed.SettingsViewModel
import unnamed.ThemeMode

/** The project's page, which about opens (TaskRunner's case 11 opens the same address). */
const val PROJECT_URL = "https://code.example/app"

@Composable
fun SettingsScreen(onOpenDiagnostics: () -> Unit = {}, vm: SettingsViewModel = viewModel()) {
    val state by vm.state.collectAsState()
    val uriHandler = LocalUriHandler.current
    SettingsContent(
        state = state,
        onDefaultPortChange = vm::updateDefaultPort,
        onTcpTimeoutSeconds = vm::updateConnectionTimeoutSeconds,
        onTransportTimeoutSeconds = vm::updateCommandTimeoutSeconds,
        onScanSubnetChange = vm::updateScanRanges,
        onThemeMode = vm::updateThemeMode,
        onMirrorQualityPreset = vm::updateMirrorQualityPreset,
        onClearData = vm::clearData,
        onOpenAbout = { uriHandler.openUri(PROJECT_URL) },
        onOpenDiagnostics = onOpenDiagnostics,
    )
}

@Composable
fun SettingsContent(
    state: SettingsUiState,
    onDefaultPortChange: (String) -> Unit,
    onTcpTimeoutSeconds: (String) -> Unit,
    onTransportTimeoutSeconds: (String) -> Unit,
    onScanSubnetChange: (String) -> Unit,
    onThemeMode: (ThemeMode) -> Unit,
    onMirrorQualityPreset: (MirrorQualityPreset) -> Unit,
    onClearData: () -> Unit,
    onOpenAbout: () -> Unit,
    onOpenDiagnostics: () -> Unit = {},
) {
    val singletons = `ComposableSingletons$SettingsScreenKt`
    var confirmClear by remember { mutableStateOf(false) }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item { singletons.`lambda$442968835`() }
        item(content = singletons.`lambda$1731575970`)
        item {
            NumberField(state.defaultPort, state.defaultPortError, onDefaultPortChange, R.string.settings_default_port_title, R.string.settings_default_port_desc, singletons.`lambda$935601048`)
        }
        item {
            NumberField(state.connectionTimeoutSeconds, state.connectionTimeoutError, onTcpTimeoutSeconds, R.string.settings_connection_timeout_title, R.string.settings_connection_timeout_desc, singletons.`lambda$-331850367`)
        }
        item {
            NumberField(state.commandTimeoutSeconds, state.commandTimeoutError, onTransportTimeoutSeconds, R.string.settings_command_timeout_title, R.string.settings_command_timeout_desc, singletons.`lambda$-1361125216`)
        }
        item {
            OutlinedTextField(
                state.scanRanges, onScanSubnetChange, Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.settings_scan_ranges_title)) },
                placeholder = singletons.`lambda$2061967214`,
                supportingText = { Text(state.scanRangesError ?: stringResource(R.string.settings_scan_ranges_desc)) },
                isError = state.scanRangesError != null,
            )
        }
        item(content = singletons.`lambda$552814698`)
        item { Choices(MirrorQualityPreset.entries, state.mirrorQualityPreset, { it.label }, onMirrorQualityPreset) }
        item(content = singletons.`lambda$-1728790104`)
        item { Choices(ThemeMode.entries, state.themeMode, { it.label }, onThemeMode) }
        item(content = singletons.`lambda$284572390`)
        item { OutlinedButton(onClick = { confirmClear = true }) { Text("清除数据") } }
        item { TextButton(onClick = onOpenDiagnostics) { Text(stringResource(R.string.settings_diagnostics_title)) } }
        item(content = singletons.`lambda$-1997032412`)
        item { TextButton(onClick = onOpenAbout) { Text(stringResource(R.string.settings_project_url_title) + "  " + PROJECT_URL) } }
    }
    if (confirmClear) {
        AlertDialog(
            onDismissRequest = { confirmClear = false },
            title = { Text("清除数据") },
            text = { Text("清除本机保存的设置和最近设备？") },
            confirmButton = { TextButton(onClick = { confirmClear = false; onClearData() }) { Text("清除") } },
            dismissButton = { TextButton(onClick = { confirmClear = false }) { Text("取消") } },
        )
    }
}

/** A number's field: its title, the unit after it, and its error or what it is for below it. */
@Composable
private fun NumberField(value: String, error: String?, onChange: (String) -> Unit, title: Int, description: Int, unit: @Composable () -> Unit) {
    OutlinedTextField(
        value, onChange, Modifier.fillMaxWidth(),
        label = { Text(stringResource(title)) },
        suffix = unit,
        supportingText = { Text(error ?: stringResource(description)) },
        isError = error != null,
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
    )
}

/** One chip a choice; the selected one is marked. */
@Composable
private fun <T> Choices(choices: List<T>, selected: T, label: (T) -> String, onSelect: (T) -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        for (choice in choices) {
            FilterChip(selected = choice == selected, onClick = { onSelect(choice) }, label = { Text(label(choice)) })
        }
    }
}
