/*
 * Holds one shared instance of each fixed piece of composable UI for the local apps screen, so the
 * same lambda object can be reused instead of a new one being built on each composition. Most
 * entries are wrapped by composableLambdaInstance with a distinct numeric key and tracking turned
 * off, since none captures changing values. The three that take a LazyItemScope or RowScope
 * receiver are plain lambdas. The last entry draws LocalAppsContent with two sample apps and no-op
 * callbacks.
 */
package com.zenvovia.skyadb.ui.localapps

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Android
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.zenvovia.skyadb.ui.components.EmptyState
import unnamed.ApkExportRequest
import unnamed.LocalAppsUiState

/**
 * The casts below narrow composableLambdaInstance's result to Function2, which the compiler cannot
 * check, so the unchecked-cast warning is silenced here; the lambdas with a receiver are plain
 * composable lambdas, as a ComposableLambda's arity would refuse a cast to Function3.
 */
@Suppress("unused", "UNCHECKED_CAST", "ktlint:standard:backing-property-naming", "ktlint:standard:property-naming")
object `ComposableSingletons$LocalAppsScreenKt` {
    /**
     * Title block: the screen name sits over a smaller line in the onSurfaceVariant color, which
     * says user apps packaged as a single APK are exported and installed on the target device.
     */
    internal val `lambda$_1916522687`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1916522687,
        false,
        @Composable {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text("本机应用")
                Text(
                    text = "导出单 APK 用户应用并安装到目标设备",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        },
    ) as Function2<Composer, Int, Unit>

    /**
     * Back arrow; the AutoMirrored variant flips it in right-to-left layouts, and its description,
     * meaning back, is what accessibility services read.
     */
    internal val `lambda$1670383264`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1670383264,
        false,
        @Composable {
            Icon(
                imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
                contentDescription = "返回",
            )
        },
    ) as Function2<Composer, Int, Unit>

    /**
     * Refresh icon whose spoken description asks to reload the local app list.
     */
    internal val `lambda$844442381`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        844442381,
        false,
        @Composable {
            Icon(
                imageVector = Icons.Outlined.Refresh,
                contentDescription = "刷新本机应用",
            )
        },
    ) as Function2<Composer, Int, Unit>

    /**
     * Label for the search field; the next entry is its hint, which asks for an app name or a
     * package name.
     */
    internal val `lambda$_719167994`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -719167994,
        false,
        @Composable {
            Text("搜索本机应用")
        },
    ) as Function2<Composer, Int, Unit>

    internal val `lambda$832486535`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        832486535,
        false,
        @Composable {
            Text("输入应用名或包名")
        },
    ) as Function2<Composer, Int, Unit>

    /**
     * Full-width indeterminate progress bar placed as a list item; with(item) only brings the
     * LazyItemScope into scope, and nothing from it is called.
     */
    internal val `lambda$1499262565`: @Composable (LazyItemScope) -> Unit = @Composable { item: LazyItemScope ->
        with(item) {
            LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        }
    }

    /**
     * List item whose text says that no user apps were read or that the current search matched
     * nothing.
     */
    internal val `lambda$_930140978`: @Composable (LazyItemScope) -> Unit = @Composable { item: LazyItemScope ->
        with(item) {
            EmptyState(
                title = "暂无可显示应用",
                detail = "没有读取到用户应用，或当前搜索没有结果。",
            )
        }
    }

    /**
     * Body of an install button: an 18 dp Android icon with a null description, since the label
     * beside it already names the action, then a 6 dp gap and the label.
     */
    internal val `lambda$_928034485`: @Composable (RowScope) -> Unit = @Composable { button: RowScope ->
        with(button) {
            Icon(
                imageVector = Icons.Outlined.Android,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
            )
            Spacer(Modifier.width(6.dp))
            Text("安装")
        }
    }

    internal val `lambda$_1994778029`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1994778029,
        false,
        @Composable {
            // The two sample apps cover both exportable values: the first is exportable with size
            // 18500000, and the second is not exportable with size 0. All four callbacks do
            // nothing, so the content only renders.
            LocalAppsContent(
                state = LocalAppsUiState(
                    apps = listOf(
                        ApkExportRequest(
                            packageName = "com.example.player",
                            name = "视频播放器",
                            path = "/data/app/player/base.apk",
                            version = "1.2.0",
                            exportable = true,
                            size = 18500000,
                        ),
                        ApkExportRequest(
                            packageName = "com.example.split",
                            name = "拆分应用",
                            path = "/data/app/split/base.apk",
                            version = "2.0.0",
                            exportable = false,
                            size = 0,
                        ),
                    ),
                ),
                onInstall = {},
                onQueryChange = {},
                onRefresh = {},
                onBack = {},
            )
        },
    ) as Function2<Composer, Int, Unit>
}
