@file:JvmName("Interpolators")

package unnamed

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zenvovia.skyadb.R
import com.zenvovia.skyadb.ui.components.OperationStatusText

/**
 * The screenshot route: the task's title and text, the shot's path (or that there is none yet),
 * its image, the status, 截图 and 保存 (to a document the user picks).
 */
@Composable
fun ScreenshotScreen(onBack: () -> Unit, vm: ScreenshotViewModel?) {
    val viewModel = vm ?: viewModel<ScreenshotViewModel>()
    val state by viewModel.uiState.collectAsState()
    val preview by viewModel.preview.collectAsState()
    val saveLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("image/png"), viewModel::save)
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回") }
            Column {
                Text(stringResource(R.string.screenshot_task_title), style = MaterialTheme.typography.titleLarge)
                Text(stringResource(R.string.screenshot_task_desc), style = MaterialTheme.typography.bodySmall)
            }
        }
        Text(state.screenshotPath ?: stringResource(R.string.screenshot_no_screenshot_yet), style = MaterialTheme.typography.bodySmall)
        val image = preview
        if (state.previewPath != null && image != null) {
            Image(image.asImageBitmap(), stringResource(R.string.screenshot_preview_desc), Modifier.weight(1f).fillMaxWidth())
        }
        OperationStatusText(state.status)
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            Button(onClick = viewModel::takeScreenshot, modifier = Modifier.weight(1f)) { Text("截图") }
            OutlinedButton(
                onClick = { saveLauncher.launch("screenshot-${System.currentTimeMillis()}.png") },
                enabled = state.actionEnabled,
                modifier = Modifier.weight(1f),
            ) { Text("保存") }
        }
    }
}
