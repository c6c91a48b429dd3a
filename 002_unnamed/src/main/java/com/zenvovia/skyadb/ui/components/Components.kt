package com.zenvovia.skyadb.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zenvovia.skyadb.model.OperationStatus

/** The title above a section of a screen, with what the section holds below it, if given. */
@Composable
fun SectionHeader(title: String, subtitle: String = "", modifier: Modifier = Modifier) {
    Column(modifier.padding(vertical = 8.dp)) {
        Text(text = title, style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.primary)
        if (subtitle.isNotEmpty()) {
            Text(subtitle, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/** What a section shows while it has nothing in it: a title, and what to do about it. */
@Composable
fun EmptyState(title: String, detail: String = "", modifier: Modifier = Modifier) {
    Column(modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(title, color = MaterialTheme.colorScheme.onSurfaceVariant)
        if (detail.isNotEmpty()) {
            Text(detail, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/** An operation's status as one line: nothing while idle, the error with its suggestion in red. */
@Composable
fun OperationStatusText(status: OperationStatus) {
    when (status) {
        OperationStatus.Idle -> Unit
        is OperationStatus.Running -> Text(status.message)
        is OperationStatus.Success -> Text(status.message, color = MaterialTheme.colorScheme.primary)
        is OperationStatus.Error -> Text(
            listOf(status.message, status.suggestion).filter(String::isNotEmpty).joinToString("："),
            color = MaterialTheme.colorScheme.error,
        )
    }
}
