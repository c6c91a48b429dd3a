/*
 * Shows the device tab. DeviceScreen reads the device view model's state and the fastboot
 * service's connected flag. While a fastboot device is attached, or was seen and no ADB device has
 * connected since, the tab shows FastbootScreen instead. Otherwise DeviceScreen hands
 * DeviceContent the state and the callbacks. Tool buttons become route names for navigateTo, and
 * power buttons call the view model's scope with one reboot argument each. DeviceContent keeps no
 * state of its own: it lays out a lazy list of header, device card, refresh row, collapsible info
 * rows, quick actions and power buttons, and every action and power button is enabled only while
 * connected.
 */
package com.zenvovia.skyadb.ui.device

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zenvovia.skyadb.model.ConnectionState
import com.zenvovia.skyadb.ui.components.OperationStatusText
import unnamed.ActionLabelProvider
import unnamed.AppContextHolder
import unnamed.FastbootScreen
import unnamed.DeviceViewModel
import unnamed.IconLibrary
import unnamed.QuickActionSpec
import kotlinx.coroutines.flow.StateFlow

/** The device tab: DeviceContent over the device view model; the tools open as routes. */
@Composable
fun DeviceScreen(navigateTo: (String) -> Unit, viewModel: DeviceViewModel = viewModel()) {
    // The flow is cast to a StateFlow so that collectAsState can start from its current value, and
    // no initial state has to be passed.
    @Suppress("UNCHECKED_CAST")
    val state by (viewModel.flow as StateFlow<DeviceUiState>).collectAsState()
    // A fastboot device connected over USB has the tab to itself: its panel (FastbootScreen), which
    // stays (showing the device gone) after it left until an ADB device connects.
    val fastboot by AppContextHolder.services().fastboot.connected.collectAsState()
    // Saveable, so the fastboot panel survives activity recreation after the device has gone.
    var fastbootSeen by rememberSaveable { mutableStateOf(false) }
    // Trace: fastboot true sets seen. When fastboot is false, an ADB connection clears seen. When
    // fastboot is false and nothing is connected, seen keeps its value.
    if (fastboot) fastbootSeen = true else if (state.connectionState == ConnectionState.Connected) fastbootSeen = false
    // Since && binds tighter than ||, this reads fastboot || (seen && not connected). The early
    // return means none of the device content is composed while the panel shows.
    if (fastboot || fastbootSeen && state.connectionState != ConnectionState.Connected) {
        FastbootScreen(navigateTo)
        return
    }
    // The dispatcher is null when no owner is provided, for example in a preview, and the back
    // button then does nothing.
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // The power actions differ only in the argument they pass to reboot: "" for a plain reboot,
    // "recovery", "bootloader", and "-p" for power off.
    val service = viewModel.scope
    // Each tool button maps to a fixed route string, so a new tool needs both a callback here and
    // a route with that name in navigateTo's host.
    DeviceContent(
        state = state,
        onBack = { backDispatcher?.onBackPressed() },
        onRefresh = viewModel::refresh,
        onToggleInfo = viewModel::toggleInfo,
        onOpenTerminal = { navigateTo("shell") },
        onOpenFiles = { navigateTo("files") },
        onOpenApps = { navigateTo("apps") },
        onScreenshot = { navigateTo("screenshot") },
        onInstall = { navigateTo("install") },
        onDownload = { navigateTo("download") },
        onLocalApps = { navigateTo("local_apps") },
        onRemote = { navigateTo("remote") },
        onMirror = { navigateTo("mirror") },
        onLogs = { navigateTo("logs") },
        onReboot = { service.reboot("") },
        onRebootRecovery = { service.reboot("recovery") },
        onRebootBootloader = { service.reboot("bootloader") },
        onPowerOff = { service.reboot("-p") },
        onDisconnect = service::disconnect,
    )
}

/**
 * The device's name and connection state, refresh and its status, the info section, the quick
 * actions and the power actions; without a connected device the actions are off.
 */
@Composable
fun DeviceContent(
    state: DeviceUiState,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    onToggleInfo: () -> Unit,
    onOpenTerminal: () -> Unit,
    onOpenFiles: () -> Unit,
    onOpenApps: () -> Unit,
    onScreenshot: () -> Unit,
    onReboot: () -> Unit,
    onRebootRecovery: () -> Unit,
    onRebootBootloader: () -> Unit,
    onPowerOff: () -> Unit,
    onDisconnect: () -> Unit,
    onInstall: () -> Unit = {},
    onDownload: () -> Unit = {},
    onLocalApps: () -> Unit = {},
    onRemote: () -> Unit = {},
    onMirror: () -> Unit = {},
    onLogs: () -> Unit = {},
) {
    // This one flag gates every quick action and power button. Refresh also needs it.
    val connected = state.connectionState == ConnectionState.Connected
    // Ten actions in display order. QuickActionSpec supplies the label, icon and onClick used
    // below, so reordering this list reorders the grid.
    val quickActions = listOf(
        QuickActionSpec("终端", Icons.Default.Build, ActionLabelProvider { onOpenTerminal() }),
        QuickActionSpec("文件", Icons.Default.List, ActionLabelProvider { onOpenFiles() }),
        QuickActionSpec("应用", Icons.Default.Menu, ActionLabelProvider { onOpenApps() }),
        QuickActionSpec("截图", Icons.Default.Phone, ActionLabelProvider { onScreenshot() }),
        QuickActionSpec("安装", Icons.Default.Add, ActionLabelProvider { onInstall() }),
        QuickActionSpec("下载", Icons.Default.KeyboardArrowDown, ActionLabelProvider { onDownload() }),
        QuickActionSpec("本机应用", Icons.Default.Home, ActionLabelProvider { onLocalApps() }),
        QuickActionSpec("遥控器", IconLibrary.remoteIcon, ActionLabelProvider { onRemote() }),
        QuickActionSpec("镜像", Icons.Default.PlayArrow, ActionLabelProvider { onMirror() }),
        QuickActionSpec("系统日志", Icons.Default.Info, ActionLabelProvider { onLogs() }),
    )
    // The items compose in this order: header, device card, refresh row, info toggle, optional
    // info rows, quick-action header, quick actions and power buttons.
    LazyColumn(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                TextButton(onClick = onBack) { Text("返回") }
                // The title beside the back button comes from the compose singletons object, which
                // holds the screen's fixed composable pieces.
                ComposableSingletonsDeviceScreenKt.deviceDetailTitle()
            }
        }
        item {
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp)) {
                    Text(state.deviceName, style = MaterialTheme.typography.titleLarge)
                    // The text and its colour both switch on connected: primary while connected,
                    // onSurfaceVariant otherwise.
                    Text(
                        if (connected) "已连接" else "未连接",
                        color = if (connected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        }
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                // Disabled while a refresh runs, so a second tap cannot start another one. Its
                // result shows through OperationStatusText, which draws nothing while idle.
                OutlinedButton(onClick = onRefresh, enabled = connected && !state.refreshing) { Text("刷新") }
                OperationStatusText(state.refreshStatus)
            }
        }
        item {
            // The arrow follows infoExpanded, and the whole full-width line is the click target
            // that asks the view model to toggle it.
            Text(
                if (state.infoExpanded) "设备信息 ▲" else "设备信息 ▼",
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.fillMaxWidth().clickable(onClick = onToggleInfo).padding(vertical = 8.dp),
            )
        }
        // The eleven info rows exist in the list only while expanded. Collapsing removes them
        // rather than hiding them.
        if (state.infoExpanded) {
            val info = state.info
            val rows = listOf(
                "品牌" to info.brand, "制造商" to info.manufacturer, "型号" to info.model, "设备" to info.device,
                "Android 版本" to info.androidVersion, "SDK" to info.sdk, "ABI" to info.abi, "版本号" to info.buildId,
                "安全补丁" to info.securityPatch, "分辨率" to info.resolution, "电量" to info.battery,
            )
            // items(count) addresses the rows by index into the label and value pairs, so the
            // labels and values stay together in one list.
            items(rows.size) { index ->
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    Text(rows[index].first, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    Text(rows[index].second)
                }
            }
        }
        // The section header is a fixed item content taken from the singletons object.
        item(content = ComposableSingletonsDeviceScreenKt.quickActionsHeader)
        item {
            // Four a row, so that each label fits on one line.
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // chunked(4) on ten actions gives rows of 4, 4 and 2.
                for (row in quickActions.chunked(4)) {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        for (action in row) {
                            // Each button gets weight 1f, so the buttons of a row share its width
                            // equally. The 4 dp padding and maxLines 1 keep the icon and label
                            // compact.
                            OutlinedButton(onClick = { action.onClick.invoke() }, enabled = connected, modifier = Modifier.weight(1f), contentPadding = PaddingValues(4.dp)) {
                                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                    Icon(action.icon, contentDescription = null)
                                    Text(action.label, maxLines = 1)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Two rows of two power buttons, then disconnect alone in its own row. Each button takes
        // an equal share of its row.
        item {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    PowerButton("重启", connected, onReboot)
                    PowerButton("关机", connected, onPowerOff)
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    PowerButton("重启到 Recovery", connected, onRebootRecovery)
                    PowerButton("重启到 Bootloader", connected, onRebootBootloader)
                }
                Row { PowerButton("断开连接", connected, onDisconnect) }
            }
        }
    }
}

/**
 * The RowScope receiver is what allows Modifier.weight, so PowerButton can only be called inside a
 * Row.
 */
@Composable
private fun RowScope.PowerButton(label: String, enabled: Boolean, onClick: () -> Unit) {
    OutlinedButton(onClick = onClick, enabled = enabled, modifier = Modifier.weight(1f)) { Text(label) }
}
