/*
 * Names that R8 gave to library pieces in SkyAdbUtils's tool-call rows (ToolCallItem,
 * WorkProcessGroup), with the members those rows call, each handing on to the library.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

/** Modifier.clickable(enabled, onClickLabel, role, interactionSource, onClick); the mask's arguments take their defaults. */
object a97 {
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
}

/** The exhausted when's NoWhenBranchMatchedException. */
object v81 {
    @JvmStatic
    fun b(): Nothing = throw NoWhenBranchMatchedException()
}
