/*
 * Wraps the view model's wireless-connect call as a no-argument callback object.
 */
package com.zenvovia.skyadb.ui.home

import unnamed.DeviceConnectViewModel

internal class OnConnectClickedReference(private val viewModel: DeviceConnectViewModel) : () -> Unit {
    override fun invoke() = viewModel.connectWireless()
}
