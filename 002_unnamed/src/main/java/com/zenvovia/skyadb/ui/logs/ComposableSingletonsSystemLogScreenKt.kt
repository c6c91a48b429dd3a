/*
 * Holds the fixed composable pieces that the system log screen reuses: a two-line title, the back,
 * copy, clear and refresh icons, an empty-list placeholder, a keyword label and a sample rendering
 * of the full content. Each piece is a val on a singleton object and is built once, when the
 * object is first used. Every caller therefore shares one lambda instance instead of creating a
 * new one on each recomposition. No piece captures an outside value, and all of its text and icons
 * are fixed.
 */
package com.zenvovia.skyadb.ui.logs

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.DeleteSweep
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

import com.zenvovia.skyadb.ui.components.EmptyState
import unnamed.SystemLogUiState

internal object `ComposableSingletons$SystemLogScreenKt` {
    /**
     * Puts the screen name above a smaller, muted subtitle drawn with the theme's onSurfaceVariant
     * colour and bodySmall style.
     */
    internal val `lambda$1242718846`: @Composable () -> Unit = composableLambdaInstance(1242718846, false, @Composable {
        Column {
            Text("系统日志")
            Text("按需读取目标设备最近日志", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
    }) as @Composable () -> Unit

    internal val `lambda$857490431`: @Composable () -> Unit = composableLambdaInstance(857490431, false, @Composable {
        // contentDescription gives screen readers a label, because the icon has no visible text.
        Icon(imageVector = Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = "返回")
    }) as @Composable () -> Unit

    internal val `lambda$1966081074`: @Composable () -> Unit = composableLambdaInstance(1966081074, false, @Composable {
        Icon(imageVector = Icons.Outlined.ContentCopy, contentDescription = "复制日志")
    }) as @Composable () -> Unit

    internal val `lambda$-1857662295`: @Composable () -> Unit = composableLambdaInstance(-1857662295, false, @Composable {
        Icon(imageVector = Icons.Outlined.DeleteSweep, contentDescription = "清空日志")
    }) as @Composable () -> Unit

    internal val `lambda$1017980970`: @Composable () -> Unit = composableLambdaInstance(1017980970, false, @Composable {
        Icon(imageVector = Icons.Outlined.Refresh, contentDescription = "刷新日志")
    }) as @Composable () -> Unit

    /**
     * The LazyItemScope receiver lets this be passed straight in as a lazy list item, and the
     * scope itself is ignored.
     */
    internal val `lambda$-1592904742`: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(-1592904742, false, @Composable { _: LazyItemScope ->
        EmptyState(title = "暂无日志", detail = "点击右上角刷新读取最近日志。")
    }) as @Composable LazyItemScope.() -> Unit

    internal val `lambda$-1007920442`: @Composable () -> Unit = composableLambdaInstance(-1007920442, false, @Composable {
        Text("关键词")
    }) as @Composable () -> Unit

    /**
     * Renders SystemLogContent with two logcat-style lines and callbacks that do nothing, so the
     * layout shows fixed data and no control in it has any effect.
     */
    internal val `lambda$2138374489`: @Composable () -> Unit = composableLambdaInstance(2138374489, false, @Composable {
        SystemLogContent(
            uiState = SystemLogUiState(lines = listOf(
                "05-29 17:32:08.000 1234 1234 I ActivityTaskManager: Displayed com.example/.MainActivity", 
                "05-29 17:32:09.000 1234 1234 W PackageManager: Slow operation")), 
            onBack = {}, 
            onCopy = {}, 
            onClear = {}, 
            onRefresh = {}, 
            onQueryChange = {
                it : String -> 
            }, 
            onFilterChange = {
                it : String -> 
            }, 
            onLimitChange = {
                it : Int -> 
            }
        )
    }) as @Composable () -> Unit
}
