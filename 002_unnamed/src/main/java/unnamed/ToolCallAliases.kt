/*
 * Names that R8 gave to library pieces in SkyAdbUtils's tool-call rows (ToolCallItem,
 * WorkProcessGroup), with the members those rows call, each handing on to the library.
 */
package unnamed

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow

/**
 * Modifier.clickable(enabled, onClickLabel, role, interactionSource, onClick), the mask's arguments
 * taking their defaults (x); a full-width text button with a trailing content (b); Modifier.combinedClickable (z);
 * the material3 HorizontalDivider in a colour (e).
 */
object a97 {
    @JvmStatic
    fun e(modifier: Modifier?, color: Long, composer: Composer, changed: Int, defaults: Int) = composer.compose {
        androidx.compose.material3.HorizontalDivider(modifier ?: Modifier, color = androidx.compose.ui.graphics.Color(color.toULong()))
    }

    @JvmStatic
    fun x(
        modifier: Modifier, enabled: Boolean, onClickLabel: String?, role: Any?, interactionSource: MutableInteractionSource?,
        onClick: () -> Unit, mask: Int,
    ): Modifier = modifier.clickable(
        enabled = enabled || mask and 1 != 0,
        onClickLabel = if (mask and 2 != 0) null else onClickLabel,
        role = if (mask and 4 != 0) null else role as Role?,
        interactionSource = if (mask and 8 != 0) null else interactionSource,
        onClick = onClick,
    )

    @JvmStatic
    fun b(
        text: String, modifier: Modifier?, subtitle: String?, trailing: Any?, contentPadding: PaddingValues,
        onClick: () -> Unit, enabled: Boolean, composer: Composer, changed: Int, defaults: Int,
    ) = composer.compose {
        TextButton(onClick, (modifier ?: Modifier).fillMaxWidth(), enabled, contentPadding = contentPadding) {
            Text(text, Modifier.weight(1f), maxLines = 1, overflow = TextOverflow.Ellipsis)
            trailing?.composable<@Composable () -> Unit>()?.invoke()
        }
    }

    @OptIn(ExperimentalFoundationApi::class)
    @JvmStatic
    fun z(modifier: Modifier, onClickLabel: String?, onLongClickLabel: String?, onLongClick: () -> Unit, onClick: () -> Unit): Modifier =
        modifier.combinedClickable(onClickLabel = onClickLabel, onLongClickLabel = onLongClickLabel, onLongClick = onLongClick, onClick = onClick)
}

/** The exhausted when's NoWhenBranchMatchedException. */
object v81 {
    @JvmStatic
    fun b(): Nothing = throw NoWhenBranchMatchedException()
}
