/*
 * Screen state whose defaults mean no APK chosen, install disabled and an Idle operation status.
 */
package com.zenvovia.skyadb.ui.install

import com.zenvovia.skyadb.model.OperationStatus

data class InstallApkUiState(
    val selectedName: String? = null,
    val selectedUriText: String? = null,
    val installEnabled: Boolean = false,
    val operationStatus: OperationStatus = OperationStatus.Idle,
)
