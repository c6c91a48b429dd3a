/*
 * Shows the online download form. The user picks between installing an APK and pushing a file,
 * enters a URL and, for a push, a device folder, then starts or cancels the job. All values come
 * from DownloadUiState and every change goes out through the callbacks, so the screen holds no
 * state of its own. OnlineDownloadContent derives only whether a job is running, which enables
 * cancel. Below the buttons it shows the progress of the current job and the last result message.
 */
package com.zenvovia.skyadb.ui.download

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zenvovia.skyadb.ui.components.OperationStatusText
import unnamed.DownloadMode
import unnamed.DownloadStatus
import unnamed.DownloadUiState

/** The download screen: the mode, the URL, the device folder (push), start / cancel, the progress and the result. */
@Composable
fun OnlineDownloadContent(
    state: DownloadUiState,
    onBack: () -> Unit,
    onModeChange: (DownloadMode) -> Unit,
    onUrlChange: (String) -> Unit,
    onTargetDirChange: (String) -> Unit,
    onStart: () -> Unit,
    onCancel: () -> Unit,
) {
    // The compose singletons object supplies the fixed composable pieces used below: the back
    // button content, the title, the field labels and placeholders, and the button contents.
    val singletons = `ComposableSingletons$OnlineDownloadScreenKt`
    // The call is .let, not ?.let, so a null progress passes null in and every comparison is
    // false. Trace: status Pushing with canStart false enables cancel, and no progress disables
    // it.
    val running = state.progress?.status.let {
        it == DownloadStatus.Downloading || it == DownloadStatus.Installing || it == DownloadStatus.Pushing
    } && !state.canStart
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The back button's content and the title beside it come from the singletons object.
            IconButton(onClick = onBack) { singletons.`lambda$-593402518`() }
            singletons.`lambda$102507979`()
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each chip is selected when the mode matches. A tap only reports the mode to
            // onModeChange, and the chip changes once the state comes back.
            FilterChip(state.mode == DownloadMode.InstallApk, { onModeChange(DownloadMode.InstallApk) }, { Text("安装 APK") })
            FilterChip(state.mode == DownloadMode.PushFile, { onModeChange(DownloadMode.PushFile) }, { Text("推送文件") })
        }
        // supportingText is null unless urlError is set, so the error text and the red field
        // appear together.
        OutlinedTextField(
            value = state.url,
            onValueChange = onUrlChange,
            label = singletons.`lambda$-878193647`,
            placeholder = singletons.`lambda$-1031966702`,
            isError = state.urlError != null,
            supportingText = state.urlError?.let { { Text(it) } },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        // The folder field exists only in push mode, so its path error only shows there.
        if (state.mode == DownloadMode.PushFile) {
            OutlinedTextField(
                value = state.targetPath,
                onValueChange = onTargetDirChange,
                label = singletons.`lambda$158695510`,
                placeholder = singletons.`lambda$735891223`,
                isError = state.pathError != null,
                supportingText = state.pathError?.let { { Text(it) } },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Start follows the state's canStart. Cancel follows the running flag derived above.
            Button(onClick = onStart, enabled = state.canStart, modifier = Modifier.weight(1f), content = singletons.`lambda$1862135447`)
            OutlinedButton(onClick = onCancel, enabled = running, modifier = Modifier.weight(1f), content = singletons.`lambda$929666645`)
        }
        // The progress block shows only while a progress value exists. The file name and the
        // status text are each skipped when empty.
        state.progress?.let { progress ->
            if (progress.fileName.isNotEmpty()) Text(progress.fileName, style = MaterialTheme.typography.titleMedium)
            // The fraction is read through a lambda, so the indicator reads it when it draws.
            LinearProgressIndicator(progress = { progress.fraction }, modifier = Modifier.fillMaxWidth())
            if (progress.statusText.isNotEmpty()) Text(progress.statusText, style = MaterialTheme.typography.bodySmall)
        }
        // The last result, where Idle shows nothing and an Error joins its message and suggestion.
        OperationStatusText(state.message)
    }
}
