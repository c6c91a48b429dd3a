/*
 * The system log's content under the name that the log screen's singletons call
 * (ComposableSingletons$SystemLogScreenKt): SkyAdbUtils.SyslogScreenContent, which serves for it.
 */
package com.zenvovia.skyadb.ui.logs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import unnamed.SkyAdbUtils
import unnamed.SystemLogUiState

@Composable
fun SystemLogContent(
    uiState: SystemLogUiState,
    onBack: () -> Unit,
    onCopy: () -> Unit,
    onClear: () -> Unit,
    onRefresh: () -> Unit,
    onQueryChange: (String) -> Unit,
    onFilterChange: (String) -> Unit,
    onLimitChange: (Int) -> Unit,
) = SkyAdbUtils.SyslogScreenContent(uiState, onBack, onRefresh, onClear, onCopy, onQueryChange, onFilterChange, onLimitChange, currentComposer, 0, 0)
