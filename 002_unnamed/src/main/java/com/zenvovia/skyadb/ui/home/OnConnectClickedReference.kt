package com.zenvovia.skyadb.ui.home

/**
 * Takes no arguments and forwards the connect click to the view model.
 */
internal class OnConnectClickedReference(private val viewModel: HomeViewModel) : () -> Unit {
    override fun invoke() = viewModel.onConnectClicked()
}
