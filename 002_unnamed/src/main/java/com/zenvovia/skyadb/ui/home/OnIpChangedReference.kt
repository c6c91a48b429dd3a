package com.zenvovia.skyadb.ui.home

/**
 * Passes each edited IP text, unchecked here, straight to the view model.
 */
internal class OnIpChangedReference(private val viewModel: HomeViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.onIpChanged(value)
}
