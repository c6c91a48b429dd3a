/*
 * Holds fixed composable lambdas for the APK install screen: a two-line header, a back-arrow icon,
 * and the icon-plus-label bodies of the pick and install buttons. Each is created once when the
 * file loads and can be reused as slot content. The last one renders InstallApkContent with a
 * filled-in state for previews.
 */
package com.zenvovia.skyadb.ui.install

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Android
import androidx.compose.material.icons.outlined.FolderOpen
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Title over a smaller subtitle tinted with onSurfaceVariant so it reads as secondary text.
 */
internal val headerContent: @Composable () -> Unit = {
    Column {
        Text("安装 APK")
        Text(
            text = "选择本机 APK 并安装到已连接设备",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

internal val backIconContent: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
        contentDescription = "返回",
    )
}

/**
 * The RowScope receiver lets this fill a button's content row; the icon has a null description
 * because the label beside it already names the action.
 */
internal val pickButtonContent: @Composable RowScope.() -> Unit = {
    Icon(
        imageVector = Icons.Outlined.FolderOpen,
        contentDescription = null,
    )
    Spacer(modifier = Modifier.width(6.dp))
    Text("选择 APK")
}

/**
 * Same layout as the pick button, with a 6 dp gap between icon and label.
 */
internal val installButtonContent: @Composable RowScope.() -> Unit = {
    Icon(
        imageVector = Icons.Outlined.Android,
        contentDescription = null,
    )
    Spacer(modifier = Modifier.width(6.dp))
    Text("安装")
}

// Preview content with a sample APK already selected.
internal val installContentPreview: @Composable () -> Unit = {
    InstallApkContent(
        uiState = InstallApkUiState(
            selectedName = "demo.apk",
            selectedUriText = "content://downloads/demo.apk",
            installEnabled = true,
        ),
        onBack = {},
        onPickApk = {},
        onInstall = {},
    )
}
