/*
 * Names that R8 gave to Compose layout, shape, theme and material3 pieces in RemoteControlKt, with
 * the members that file calls, each handing on to the library. Sizes come as floats in dp; a
 * material3 composable is called with the Composer and runs through compose().
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

private fun color(value: Long) = Color(value.toULong())

/** SizeKt: fill the width or the whole size, a height, a size. */
object Modifiers {
    @JvmField
    val FILL_WIDTH: Modifier = Modifier.fillMaxWidth()

    @JvmField
    val FILL_SIZE: Modifier = Modifier.fillMaxSize()

    @JvmStatic
    fun height(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)

    @JvmStatic
    fun size(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)
}

/** PaddingKt: horizontal and vertical padding, and padding on each side (the mask's sides are 0). */
object Paddings {
    @JvmStatic
    fun paddingXY(modifier: Modifier, horizontal: Float, vertical: Float): Modifier = modifier.padding(horizontal.dp, vertical.dp)

    @JvmStatic
    fun paddingHorizontal(modifier: Modifier, horizontal: Float, vertical: Float, mask: Int): Modifier =
        modifier.padding(horizontal.dp, vertical.dp)

    @JvmStatic
    fun padding(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, mask: Int): Modifier =
        modifier.padding(start.dp, top.dp, end.dp, bottom.dp)
}

/** The keys' round shape, and rounded corners of a size. */
object CornerShapes {
    @JvmField
    val DEFAULT_SHAPE: Shape = CircleShape

    @JvmStatic
    fun roundedCorner(size: Float): Shape = RoundedCornerShape(size.dp)
}

/** A key's container colour by default: none, so the pad's surface shows through. */
object ColorValue {
    @JvmField
    val CONTAINER_COLOR: Long = Color.Transparent.value.toLong()
}

/** Arrangement.Top, and spacedBy. */
object Arrangements {
    @JvmField
    val TOP: Arrangement.Vertical = Arrangement.Top

    @JvmStatic
    fun spacedBy(space: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.dp)

    /** spacedBy with an alignment, vertical. */
    @JvmStatic
    fun spacedBy(space: Float, alignment: Alignment.Vertical): Arrangement.Vertical = Arrangement.spacedBy(space.dp, alignment)

    @JvmStatic
    fun spacedBy(space: Float, alignment: Alignment.Horizontal): Arrangement.Horizontal = Arrangement.spacedBy(space.dp, alignment)
}

/** The Alignment constants. */
object UiConstants {
    @JvmField
    val CENTER = Alignment.Center

    @JvmField
    val CENTER_VERTICALLY = Alignment.CenterVertically

    @JvmField
    val TOP_START = Alignment.TopStart

    @JvmField
    val TOP_CENTER = Alignment.TopCenter

    @JvmField
    val CENTER_START = Alignment.CenterStart

    @JvmField
    val CENTER_END = Alignment.CenterEnd

    @JvmField
    val BOTTOM_CENTER = Alignment.BottomCenter

    @JvmField
    val START = Alignment.Start
}

/** Modifier.background(colour, shape). */
object Backgrounds {
    @JvmStatic
    fun background(modifier: Modifier, color: Long, shape: Shape): Modifier = modifier.background(color(color), shape)
}

/** A Role by its number (0 is a button). */
class ClickRole(@JvmField val value: Int)

/** Modifier.clickable(enabled, onClickLabel, role, interactionSource, onClick). */
object Clickables {
    @JvmStatic
    fun clickable(
        modifier: Modifier, enabled: Boolean, onClickLabel: String?, role: ClickRole?,
        interactionSource: MutableInteractionSource?, onClick: () -> Unit, mask: Int,
    ): Modifier = modifier.clickable(enabled, onClickLabel, Role.Button.takeIf { role?.value == 0 }, interactionSource, onClick)
}

/** MaterialTheme's colours (as ai0) and typography. */
object Themes {
    @JvmStatic
    fun colors(composer: Composer): ai0 = composer.compose { ai0(MaterialTheme.colorScheme) }

    @JvmStatic
    fun typography(composer: Composer): Typography = composer.compose { MaterialTheme.typography }
}

/** The material3 TopAppBar with a title and a navigation icon. */
object TopBars {
    @OptIn(ExperimentalMaterial3Api::class)
    @JvmStatic
    fun topBar(
        title: String, modifier: Modifier?, containerColor: Long, titleColor: Long, actions: Any?, iconColor: Long,
        navigationIcon: Any, windowInsets: Any?, centered: Boolean, height: Float, expandedHeight: Float, elevation: Float,
        scrollBehavior: Any?, composer: Composer, changed: Int, defaults: Int,
    ) = composer.compose {
        TopAppBar(title = { Text(title) }, modifier = modifier ?: Modifier, navigationIcon = navigationIcon.composable())
    }
}

/** The material3 FilledIconButton in a shape and container colour, and Text with a style and a layout callback. */
object BlankLineWriter {
    @JvmStatic
    fun iconButton(
        onClick: () -> Unit, modifier: Modifier, enabled: Boolean, shape: Shape, containerColor: Long, contentColor: Long,
        interactionSource: MutableInteractionSource?, content: Any, composer: Composer, changed: Int, defaults: Int,
    ) = composer.compose {
        FilledIconButton(
            onClick = onClick, modifier = modifier, enabled = enabled || defaults and 4 != 0, shape = shape,
            colors = IconButtonDefaults.filledIconButtonColors(containerColor = color(containerColor)),
            interactionSource = interactionSource, content = content.composable(),
        )
    }

    @JvmStatic
    fun text(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: Any?, fontWeight: Any?, letterSpacing: Long,
        decoration: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, onLayout: Any?,
        style: TextStyle, composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = composer.compose {
        Text(
            text, modifier ?: Modifier, color = color(color), style = style, maxLines = maxLines,
            overflow = if (overflow == 2) TextOverflow.Ellipsis else TextOverflow.Clip,
            onTextLayout = onLayout?.composable<(TextLayoutResult) -> Unit>(),
        )
    }
}

/** A banner under the status pill: a title in the error colour, the detail, and content; a tap dismisses it. */
object ComposeViews {
    @JvmStatic
    fun banner(
        visible: Boolean, modifier: Modifier?, title: String, titleColor: Long, detail: String, detailColor: Long,
        containerColor: Long, dismissible: Boolean, onDismiss: () -> Unit, iconColor: Long, actionColor: Long,
        multiline: Boolean, elevation: Float, content: Any, composer: Composer, changed: Int, defaults: Int,
    ) = composer.compose {
        if (visible) {
            Column((modifier ?: Modifier).fillMaxWidth().clickable(onClick = onDismiss).padding(20.dp, 8.dp)) {
                Text(title, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.titleSmall)
                Text(detail, style = MaterialTheme.typography.bodySmall)
                content.composable<@Composable () -> Unit>()()
            }
        }
    }
}

/** A path string's nodes (PathParser), into the list kept in U. */
class ListBuffer(type: Byte) {
    @JvmField
    var U: ArrayList<Any?>? = null

    @Suppress("UNCHECKED_CAST")
    fun M0(pathData: String, target: ArrayList<Any?>) {
        PathParser().pathStringToNodes(pathData, target as ArrayList<androidx.compose.ui.graphics.vector.PathNode>)
    }
}
