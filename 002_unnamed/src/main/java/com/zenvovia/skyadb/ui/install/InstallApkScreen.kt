package com.zenvovia.skyadb.ui.install

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zenvovia.skyadb.ui.components.OperationStatusText

/** The install screen: pick an APK, its name, install, and the install's status. */
@Composable
fun InstallApkContent(
    uiState: InstallApkUiState,
    onBack: () -> Unit,
    onPickApk: () -> Unit,
    onInstall: () -> Unit,
) {
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { backIconContent() }
            headerContent()
        }
        OutlinedButton(onClick = onPickApk, modifier = Modifier.fillMaxWidth(), content = pickButtonContent)
        Text(uiState.selectedName ?: "未选择文件")
        Button(onClick = onInstall, enabled = uiState.installEnabled, modifier = Modifier.fillMaxWidth(), content = installButtonContent)
        OperationStatusText(uiState.operationStatus)
    }
}
