/*
 * Callback object passing each new text value to the view model's port handler.
 */
package com.zenvovia.skyadb.ui.home

import unnamed.DeviceConnectViewModel

internal class OnPortChangedReference(private val viewModel: DeviceConnectViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.onPortChanged(value)
}
