/*
 * Holds the fixed composable pieces of an online download screen: a two-line title, a back arrow,
 * the labels and placeholder text for the link and target-directory fields, and the contents of
 * the start and cancel buttons. It also holds two sample renderings of OnlineDownloadContent. Each
 * lambda is built once, when the object initialises, and keeps no state of its own. The two sample
 * renderings pass a fixed DownloadUiState and empty callbacks, so tapping anything in them changes
 * nothing.
 */
package com.zenvovia.skyadb.ui.download

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Cancel
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.DownloadMode
import unnamed.DownloadProgress
import unnamed.DownloadStatus
import unnamed.DownloadUiState

object `ComposableSingletons$OnlineDownloadScreenKt` {
    /**
     * The title column has a heading and a smaller subtitle in onSurfaceVariant. The subtitle says
     * the screen either downloads an APK to install or downloads a file and pushes it to the
     * device.
     */
    internal val `lambda$102507979`: @Composable (() -> Unit) = @Composable {
        Column {
            Text(text = "在线下载")
            Text(
                text = "下载 APK 安装，或下载文件后推送到设备",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }

    /**
     * The auto-mirrored arrow flips in right-to-left layouts. Its content description, the word
     * for back, is what accessibility services read.
     */
    internal val `lambda$-593402518`: @Composable (() -> Unit) = @Composable {
        Icon(
            imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
            contentDescription = "返回"
        )
    }

    /**
     * The label and placeholder lambdas come in pairs, one pair for the link field and one pair
     * for the device target directory.
     */
    internal val `lambda$-878193647`: @Composable (() -> Unit) = @Composable {
        Text(text = "下载链接")
    }

    internal val `lambda$-1031966702`: @Composable (() -> Unit) = @Composable {
        Text(text = "https://example.com/app.apk")
    }

    internal val `lambda$158695510`: @Composable (() -> Unit) = @Composable {
        Text(text = "设备目标目录")
    }

    internal val `lambda$735891223`: @Composable (() -> Unit) = @Composable {
        Text(text = "/sdcard/Download/")
    }

    /**
     * The RowScope receiver lets this serve as a button's row content: an icon, a 6 dp gap, then
     * the start label. The icon's description is null because the text beside it already names the
     * action.
     */
    internal val `lambda$1862135447`: @Composable (RowScope.() -> Unit) = @Composable {
        Icon(
            imageVector = Icons.Outlined.Download,
            contentDescription = null
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(text = "开始")
    }

    /**
     * Follows the same icon, gap and label pattern as the start button, here for cancel.
     */
    internal val `lambda$929666645`: @Composable (RowScope.() -> Unit) = @Composable {
        Icon(
            imageVector = Icons.Outlined.Cancel,
            contentDescription = null
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(text = "取消")
    }

    /**
     * Shows install mode with start enabled. The target path and progress are left out, so they
     * take DownloadUiState's default values.
     */
    internal val `lambda$-435308527`: @Composable (() -> Unit) = @Composable {
        OnlineDownloadContent(
            state = DownloadUiState(
                mode = DownloadMode.InstallApk,
                url = "https://example.com/app.apk",
                canStart = true,
            ),
            onBack = { },
            onModeChange = { },
            onUrlChange = { },
            onTargetDirChange = { },
            onStart = { },
            onCancel = { },
        )
    }

    /**
     * Shows push mode partway through a download. A fraction of 0.56f matches the status text of
     * 56 percent. The remotePath is targetPath followed by fileName.
     */
    internal val `lambda$669421733`: @Composable (() -> Unit) = @Composable {
        OnlineDownloadContent(
            state = DownloadUiState(
                mode = DownloadMode.PushFile,
                url = "https://example.com/config.json",
                targetPath = "/sdcard/Download/",
                canStart = true,
                progress = DownloadProgress(
                    url = "https://example.com/config.json",
                    fileName = "config.json",
                    remotePath = "/sdcard/Download/config.json",
                    status = DownloadStatus.Downloading,
                    fraction = 0.56f,
                    statusText = "已下载 56%",
                ),
            ),
            onBack = { },
            onModeChange = { },
            onUrlChange = { },
            onTargetDirChange = { },
            onStart = { },
            onCancel = { },
        )
    }
}
