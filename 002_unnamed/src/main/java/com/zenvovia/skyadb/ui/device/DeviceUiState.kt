/*
 * Holds the device screen's state as one immutable value whose defaults mean no device is
 * selected, it is disconnected and its info panel is collapsed.
 */
package com.zenvovia.skyadb.ui.device

import com.zenvovia.skyadb.model.ConnectionState
import com.zenvovia.skyadb.model.DeviceInfo
import com.zenvovia.skyadb.model.OperationStatus

/**
 * Every field is a val, so updates go through copy().
 */
data class DeviceUiState(
    val deviceName: String = "未选择设备",
    val connectionState: ConnectionState = ConnectionState.Disconnected,
    val info: DeviceInfo = DeviceInfo(),
    val refreshing: Boolean = false,
    val refreshStatus: OperationStatus = OperationStatus.Idle,
    val infoExpanded: Boolean = false,
)
