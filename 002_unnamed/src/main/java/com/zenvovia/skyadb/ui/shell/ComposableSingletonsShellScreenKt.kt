/*
 * Supplies ready-made composable lambdas for the shell screen: its header pieces, the execute
 * button's content, and two preview renders. The previews feed ShellContent a ShellUiState and
 * no-op callbacks, so they show only layout for an empty state and for a filled-in one, not any
 * behaviour.
 */
package com.zenvovia.skyadb.ui.shell

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zenvovia.skyadb.model.OperationStatus

/**
 * Each lambda is a val on a single object, so every read returns the same instance and the object
 * holds no other state.
 */
internal object ComposableSingletonsShellScreenKt {
    // Top bar title with subtitle
    val lambda1: @Composable () -> Unit = {
        Column {
            // Column stacks the title above the subtitle, and onSurfaceVariant with bodySmall
            // makes the subtitle render quieter than the title.
            Text("Shell 命令")
            Text(
                "在已连接设备上执行 ADB shell",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }

    // Back navigation icon
    val lambda2: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = "返回")
    }

    /**
     * Shows the same title text as lambda1, but alone, with no subtitle under it.
     */
    val lambda3: @Composable () -> Unit = {
        Text("Shell 命令")
    }

    // Content of the execute button
    val lambda4: @Composable RowScope.() -> Unit = {
        Icon(Icons.Outlined.PlayArrow, contentDescription = null)
        Spacer(Modifier.width(6.dp))
        Text("执行命令")
    }

    // Preview with the default (empty) state
    val lambda5: @Composable () -> Unit = {
        ShellContent(
            state = ShellUiState(),
            onBack = {},
            onCommandChange = {},
            onExecute = {},
            onHistoryClick = {}
        )
    }

    // Preview with a filled-in state
    val lambda6: @Composable () -> Unit = {
        ShellContent(
            state = ShellUiState(
                command = "getprop ro.product.model",
                output = "Android TV",
                history = listOf("getprop ro.product.model", "wm size", "dumpsys battery"),
                operationStatus = OperationStatus.Success("命令执行完成，退出码 0"),
                executeEnabled = true
            ),
            onBack = {},
            onCommandChange = {},
            onExecute = {},
            onHistoryClick = {}
        )
    }
}
