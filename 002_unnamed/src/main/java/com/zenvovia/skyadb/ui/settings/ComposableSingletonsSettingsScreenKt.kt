/*
 * Holds fixed composable lambdas for the settings screen as single object-level values, so each is
 * created once rather than per composition. The plain lambdas show a Text label. The LazyItemScope
 * lambdas show a SectionHeader inside a lazy list. The last one draws SettingsContent with a
 * default SettingsUiState and callbacks that do nothing.
 */
package com.zenvovia.skyadb.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.zenvovia.skyadb.ui.components.SectionHeader
import unnamed.SettingsUiState

/**
 * Shared composable lambdas for the settings screen.
 */
@Suppress("PublicApiImplicitType", "MatchingDeclarationName", "ObjectPropertyName", "UnusedPrivateProperty")
internal object `ComposableSingletons$SettingsScreenKt` {
    internal val `lambda$442968835`: @Composable () -> Unit = {
        Text("设置")
    }

    /**
     * The LazyItemScope receiver means this can only run inside a lazy list item; SectionHeader
     * gets a title and a subtitle.
     */
    internal val `lambda$1731575970`: @Composable LazyItemScope.() -> Unit = {
        SectionHeader("连接参数", "ADB 连接默认值")
    }

    internal val `lambda$935601048`: @Composable () -> Unit = {
        Text("端口")
    }

    internal val `lambda$-331850367`: @Composable () -> Unit = {
        Text("秒")
    }

    /**
     * Same text as the previous lambda, but kept as its own separate value.
     */
    internal val `lambda$-1361125216`: @Composable () -> Unit = {
        Text("秒")
    }

    internal val `lambda$2061967214`: @Composable () -> Unit = {
        Text("例如 10.43.180.0/24")
    }

    internal val `lambda$552814698`: @Composable LazyItemScope.() -> Unit = {
        SectionHeader("屏幕镜像", "清晰度与流畅度")
    }

    internal val `lambda$-1728790104`: @Composable LazyItemScope.() -> Unit = {
        SectionHeader("外观", "主题显示方式")
    }

    internal val `lambda$284572390`: @Composable LazyItemScope.() -> Unit = {
        SectionHeader("数据管理", "本机数据")
    }

    /**
     * The only header here given a title with no subtitle.
     */
    internal val `lambda$-1997032412`: @Composable LazyItemScope.() -> Unit = {
        SectionHeader("关于")
    }

    // Settings content with default state and no-op callbacks.
    internal val `lambda$-703419037`: @Composable () -> Unit = {
        SettingsContent(
            state = SettingsUiState(),
            onDefaultPortChange = {  },
            onTcpTimeoutSeconds = {  },
            onTransportTimeoutSeconds = {  },
            onScanSubnetChange = {  },
            onThemeMode = {  },
            onMirrorQualityPreset = {  },
            onClearData = {  },
            onOpenAbout = {  },
        )
    }
}
