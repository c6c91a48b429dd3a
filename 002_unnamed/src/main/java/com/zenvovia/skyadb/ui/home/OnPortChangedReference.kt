package com.zenvovia.skyadb.ui.home

/**
 * Passes each edited port text, unparsed here, straight to the view model.
 */
internal class OnPortChangedReference(private val viewModel: HomeViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.onPortChanged(value)
}
