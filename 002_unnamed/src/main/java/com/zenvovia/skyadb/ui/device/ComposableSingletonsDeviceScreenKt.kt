/*
 * Stores ready-made composable lambdas for the device screen: a title text, a section header for a
 * lazy list item, and two preview setups. Both previews render DeviceContent with every action
 * callback left empty, so the layout can be shown without any real device or connection. One
 * preview uses DeviceUiState defaults, and the other fills in a name, a connected state and sample
 * device info.
 */
package com.zenvovia.skyadb.ui.device

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.zenvovia.skyadb.model.ConnectionState
import com.zenvovia.skyadb.model.DeviceInfo
import com.zenvovia.skyadb.ui.components.SectionHeader

/**
 * Each lambda is built once, when the object is initialised, so every caller shares the same
 * instance instead of creating a new lambda at each use.
 */
@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsDeviceScreenKt {

    @JvmField
    val deviceDetailTitle: @Composable () -> Unit = {
        Text("设备详情")
    }

    /**
     * The LazyItemScope receiver means this lambda can only run inside a lazy list item block.
     */
    @JvmField
    val quickActionsHeader: @Composable LazyItemScope.() -> Unit = {
        SectionHeader(title = "快捷操作")
    }

    // Preview with the default (no device selected) state and no-op callbacks
    @JvmField
    val defaultDevicePreview: @Composable () -> Unit = {
        DeviceContent(
            state = DeviceUiState(),
            onBack = {},
            onRefresh = {},
            onToggleInfo = {},
            onOpenTerminal = {},
            onOpenFiles = {},
            onOpenApps = {},
            onScreenshot = {},
            onReboot = {},
            onRebootRecovery = {},
            onRebootBootloader = {},
            onPowerOff = {},
            onDisconnect = {},
        )
    }

    // Preview with a connected sample device and no-op callbacks
    @JvmField
    val connectedDevicePreview: @Composable () -> Unit = {
        DeviceContent(
            state = DeviceUiState(
                deviceName = "客厅电视",
                connectionState = ConnectionState.Connected,
                info = DeviceInfo("Google", "Android TV", "14", "34", "arm64-v8a", "3840 x 2160", "未知"),
            ),
            onBack = {},
            onRefresh = {},
            onToggleInfo = {},
            onOpenTerminal = {},
            onOpenFiles = {},
            onOpenApps = {},
            onScreenshot = {},
            onReboot = {},
            onRebootRecovery = {},
            onRebootBootloader = {},
            onPowerOff = {},
            onDisconnect = {},
        )
    }
}
