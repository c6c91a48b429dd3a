/*
 * Names that R8 gave to Compose pieces in SkyAdbUtils's system log and diagnostics screens, with
 * the members those screens call, each handing on to the library (sizes as floats in dp), and the
 * choice row that mz.i draws.
 */
package unnamed

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp

/** TextStyle.copy in the monospace font family (a), the log's and the diagnostics' style for raw text. */
object kl6 {
    @JvmStatic
    fun a(style: TextStyle, unused: Long, mask: Int): TextStyle = style.copy(fontFamily = FontFamily.Monospace)
}

/**
 * A row of filter chips, one per label, the selected index's chip on; a tap hands its index to
 * onSelect. Each chip is at least minWidth wide; the row scrolls sideways when it is too wide.
 */
object ChoiceRow {
    @JvmStatic
    fun show(labels: List<String>, selected: Int, onSelect: (Int) -> Unit, modifier: Modifier?, minWidth: Float, composer: Composer) =
        composer.compose {
            Row(
                (modifier ?: Modifier).fillMaxWidth().horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                labels.forEachIndexed { index, label ->
                    FilterChip(
                        selected = index == selected,
                        onClick = { onSelect(index) },
                        label = { Text(label) },
                        modifier = Modifier.widthIn(min = minWidth.dp),
                    )
                }
            }
        }
}
