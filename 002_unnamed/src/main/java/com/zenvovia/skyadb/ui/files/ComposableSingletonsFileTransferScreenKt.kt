/*
 * Holds the fixed pieces of the file-transfer screen as values built once and then reused: text
 * labels, icons, icon-plus-label button contents, an empty-directory placeholder and a sample
 * rendering of the file manager. None of these lambdas reads parameters or state, so one instance
 * can be passed into a slot by every composition that needs it. Values whose receiver is RowScope
 * fit button-style content slots, the LazyItemScope value fits a lazy list item, and the plain
 * ones fit title, icon and text slots. The last value builds fixed sample data and passes it into
 * FileManagerContent with empty handlers.
 */
package com.zenvovia.skyadb.ui.files

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.CreateNewFolder
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material.icons.outlined.UploadFile
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.unit.dp

import com.zenvovia.skyadb.model.FileEntry
import com.zenvovia.skyadb.ui.components.EmptyState

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsFileTransferScreenKt {
    val lambda936803019: @Composable () -> Unit =
        @Composable {
            Text("设备目录")
        }

    val lambda530577023: @Composable () -> Unit =
        @Composable {
            Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = "返回")
        }

    val lambda1873169118: @Composable () -> Unit =
        @Composable {
            // Top and Start are Column's own defaults, so the title sits directly above its
            // subtitle, aligned to the leading edge.
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text("文件管理")
                // The subtitle uses bodySmall and onSurfaceVariant so that it reads as secondary
                // to the title above it.
                Text(
                    "浏览目标设备文件，上传或下载文件",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }

    val lambda1311664914: @Composable () -> Unit =
        @Composable {
            Icon(Icons.Outlined.Refresh, contentDescription = "刷新目录")
        }

    /**
     * The RowScope receiver lets this label be passed where a content slot expects a Row-scoped
     * lambda, unlike the plain lambdas above.
     */
    val lambda1435239281: @Composable RowScope.() -> Unit =
        @Composable {
            Text("上级")
        }

    val lambda1943113873: @Composable RowScope.() -> Unit =
        @Composable {
            Text("跳转")
        }

    val lambda1532383455: @Composable RowScope.() -> Unit =
        @Composable {
            // A null contentDescription marks the icon as decorative for accessibility services,
            // because the Text beside it already names the action.
            Icon(
                imageVector = Icons.Outlined.CreateNewFolder,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
            )
            // The 6.dp gap and 18.dp icon match the upload content below, so the two
            // icon-plus-label contents line up when shown together.
            Spacer(Modifier.width(6.dp))
            Text("新建文件夹")
        }

    val lambda1014680232: @Composable RowScope.() -> Unit =
        @Composable {
            Icon(
                imageVector = Icons.Outlined.UploadFile,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
            )
            Spacer(Modifier.width(6.dp))
            Text("上传")
        }

    val lambda927099983: @Composable () -> Unit =
        @Composable {
            // This icon has no text beside it, so it carries its own contentDescription.
            Icon(Icons.Outlined.MoreVert, contentDescription = "文件操作")
        }

    val lambda1993979322: @Composable () -> Unit =
        @Composable {
            Text("删除")
        }

    val lambda238816459: @Composable () -> Unit =
        @Composable {
            Text("下载")
        }

    /**
     * The description is null here as well, so this icon relies on a separate text label for its
     * meaning.
     */
    val lambda806449501: @Composable () -> Unit =
        @Composable {
            Icon(Icons.Outlined.Delete, contentDescription = null)
        }

    val lambda1368670440: @Composable () -> Unit =
        @Composable {
            Icon(Icons.Outlined.Download, contentDescription = null)
        }

    val lambda1718197127: @Composable RowScope.() -> Unit =
        @Composable {
            Text("取消")
        }

    /**
     * The same label text as lambda1993979322, but with a RowScope receiver for a different kind
     * of slot.
     */
    val lambda953480471: @Composable RowScope.() -> Unit =
        @Composable {
            Text("删除")
        }

    val lambda918983769: @Composable () -> Unit =
        @Composable {
            Text("文件夹名称")
        }

    val lambda2031897595: @Composable RowScope.() -> Unit =
        @Composable {
            Text("创建")
        }

    val lambda1380034969: @Composable RowScope.() -> Unit =
        @Composable {
            Text("取消")
        }

    val lambda2032052940: @Composable () -> Unit =
        @Composable {
            Text("新建文件夹")
        }

    /**
     * The LazyItemScope receiver lets this placeholder be emitted as an item inside a lazy list,
     * for example when the directory has no entries.
     */
    val lambda710778810: @Composable LazyItemScope.() -> Unit =
        @Composable {
            EmptyState("目录为空", "可以上传文件，或跳转到其他设备目录。")
        }

    /**
     * This sample rendering needs no device connection, because all of its data is fixed in code
     * below.
     */
    val lambda640728793: @Composable () -> Unit =
        @Composable {
            // The two entries cover both row kinds: a directory whose sizeBytes is 0 and a regular
            // file of 2048 bytes. All other FileTransferUiState fields keep their defaults.
            val uiState =
                FileTransferUiState(
                    entries =
                        listOf(
                            FileEntry(
                                "Pictures",
                                "/sdcard/Download/Pictures",
                                isDirectory = true,
                                sizeBytes = 0,
                            ),
                            FileEntry(
                                "config.json",
                                "/sdcard/Download/config.json",
                                isDirectory = false,
                                sizeBytes = 2048,
                            ),
                        ),
                )
            // Every callback is an empty lambda, so interacting with this rendering changes
            // nothing; only how uiState is drawn is exercised.
            FileManagerContent(
                uiState = uiState,
                onBack = {},
                onRefresh = {},
                onPreviewPathChange = {},
                onNavigateToPreviewPath = {},
                onParentDirectory = {},
                onShowUpload = {},
                onShowCreateFolder = {},
                onOpenDirectory = {},
                onDownload = {},
                onDeleteRemote = {},
                onConfirmDelete = {},
                onCancelDelete = {},
                onCancelCreateFolder = {},
                onCreateFolder = {},
            )
        }
}
