package com.zenvovia.skyadb.ui.shell

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.zenvovia.skyadb.ui.components.OperationStatusText

/** The shell screen: the command, run it, its status and output, and the earlier commands. */
@Composable
fun ShellContent(
    state: ShellUiState,
    onBack: () -> Unit,
    onCommandChange: (String) -> Unit,
    onExecute: () -> Unit,
    onHistoryClick: (String) -> Unit,
) {
    Column(
        Modifier.fillMaxSize().padding(16.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { ComposableSingletonsShellScreenKt.lambda2() }
            ComposableSingletonsShellScreenKt.lambda1()
        }
        OutlinedTextField(
            value = state.command,
            onValueChange = onCommandChange,
            label = { Text("命令") },
            modifier = Modifier.fillMaxWidth(),
        )
        Button(onClick = onExecute, enabled = state.executeEnabled, modifier = Modifier.fillMaxWidth()) {
            ComposableSingletonsShellScreenKt.lambda4(this)
        }
        OperationStatusText(state.operationStatus)
        if (state.output.isNotEmpty()) {
            Text(state.output, fontFamily = FontFamily.Monospace, style = MaterialTheme.typography.bodySmall)
        }
        if (state.history.isNotEmpty()) {
            Text("历史命令", style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.primary)
            for (command in state.history) {
                Text(
                    command,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.fillMaxWidth().clickable { onHistoryClick(command) }.padding(vertical = 6.dp),
                )
            }
        }
    }
}
