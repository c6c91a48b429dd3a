/*
 * Renders the lazy-list row at a given index as a card for that recent device.
 */
package com.zenvovia.skyadb.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.zenvovia.skyadb.model.AdbDevice
import unnamed.DeviceConnectViewModel

class RecentDeviceItemContent(
    private val items: List<AdbDevice>,
    private val viewModel: DeviceConnectViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val device = items[index]
        RecentDeviceCard(
            device = device,
            onClick = { viewModel.onRecentDeviceSelected(device) },
        )
    }
}
