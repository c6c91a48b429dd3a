/*
 * Callback object passing each new text value to the view model's address handler.
 */
package com.zenvovia.skyadb.ui.home

import unnamed.DeviceConnectViewModel

internal class OnIpChangedReference(private val viewModel: DeviceConnectViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.onAddressChanged(value)
}
