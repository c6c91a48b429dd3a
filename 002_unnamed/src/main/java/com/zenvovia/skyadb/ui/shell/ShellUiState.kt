/*
 * Holds the shell screen's display state as one immutable value, which defaults to empty, idle and
 * disabled.
 */
package com.zenvovia.skyadb.ui.shell

import com.zenvovia.skyadb.model.OperationStatus

data class ShellUiState(
    val command: String = "",
    val output: String = "",
    val history: List<String> = emptyList(),
    val operationStatus: OperationStatus = OperationStatus.Idle,
    val executeEnabled: Boolean = false
)
