/*
 * The pieces of RebootMenu's panel that the compiled file names and does not hold: the summary
 * card (SkyAdbUtils.y), its header actions (FastbootSummaryContent: refresh, copy), a reboot
 * button's label and click, and the restart of the panel.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.zenvovia.skyadb.R

/** A card with the title, its status under it and the content at the header's end. */
@Composable
fun SummaryCard(title: String, status: String, content: Any) {
    Card(Modifier.fillMaxWidth()) {
        Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(title, style = MaterialTheme.typography.titleMedium)
                Text(status, color = MaterialTheme.colorScheme.primary)
            }
            content.composable<@Composable () -> Unit>()()
        }
    }
}

/** The summary's actions: refresh (reads the variables again) and copy (hands the table's text to onAction). */
class FastbootSummaryContent(
    private val state: RebootState,
    private val onRefresh: ActionLabelProvider,
    private val disabled: Boolean,
    private val onAction: Function1<Any?, Any?>,
    private val labels: List<*>,
    private val values: List<*>,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = composer.compose {
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            TextButton(onClick = { onRefresh.invoke() }, enabled = state.connected && !disabled) {
                Text(stringResource(R.string.fastboot_refresh))
            }
            TextButton(onClick = {
                onAction.invoke(labels.zip(values).joinToString("\n") { (label, value) -> "$label: $value" })
            }, enabled = state.probeInfo != null) {
                Text(stringResource(R.string.fastboot_copy))
            }
        }
    }
}

/** A reboot button's label. */
class RebootButtonLabel(private val labelRes: Int) : (RowScope, Composer, Int) -> Unit {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) = composer.compose {
        Text(stringResource(labelRes), maxLines = 1)
    }
}

/** A reboot button's click: its command line to onSelect; kind is the number R8 gave this case. */
class RunCommandAction(private val onSelect: Function1<Any?, Any?>, private val commandLine: String, private val kind: Byte) :
    ActionLabelProvider {
    override fun create(): Any? = onSelect.invoke(commandLine)
}

/** Composes RebootMenu.Content again with the same arguments. */
class RebootMenuRestart(
    private val state: RebootState,
    private val actionLabels: ActionLabelProvider,
    private val onSelect: Function1<Any?, Any?>,
    private val onAction: Function1<Any?, Any?>,
    private val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, unused: Int) =
        RebootMenu.Content(state, actionLabels, onSelect, onAction, composer, changed or 1)
}
