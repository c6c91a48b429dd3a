package com.zenvovia.skyadb.model

/** What a screen shows of its last operation: nothing, work going on, its success, or its error. */
sealed interface OperationStatus {
    data object Idle : OperationStatus

    data class Running(val message: String) : OperationStatus

    data class Success(val message: String) : OperationStatus

    data class Error(val message: String, val suggestion: String) : OperationStatus
}
