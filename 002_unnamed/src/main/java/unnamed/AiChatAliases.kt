/*
 * Names that R8 gave to Compose and activity-result pieces in SkyAdbUtils's AI chat panel, with the
 * members the panel calls, each handing on to the library (or to its stand-in in stubs/); and the
 * theme that the panel builds for its markdown renderer, whose library is not in the build: the
 * messages take its base style (AiChatParts.kt).
 */
package unnamed

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenvovia.skyadb.R

/**
 * rememberLauncherForActivityResult (T), and Modifier.onSizeChanged (K), which hands the callback
 * the new height in pixels (Java can't read an IntSize).
 */
object zs6 {
    @JvmStatic
    fun <I, O> T(contract: ActivityResultContract<I, O>, onResult: Function1<O, Unit>, composer: Composer, changed: Int): ActivityResultLauncher<I> =
        composer.compose { rememberLauncherForActivityResult(contract, onResult) }

    @JvmStatic
    fun K(modifier: Modifier, onHeightChanged: Function1<Int, Unit>): Modifier = modifier.onSizeChanged { onHeightChanged(it.height) }
}

/** TextFieldDefaults: its minimum height (b, in dp) and its colours on a container colour (a), without indicator lines. */
object si6 {
    @JvmField
    val b: Float = TextFieldDefaults.MinHeight.value

    @JvmStatic
    fun a(containerColor: Long, unused: Long, composer: Composer, changed: Int, defaults: Int): TextFieldColors = composer.compose {
        val container = Color(containerColor.toULong())
        TextFieldDefaults.colors(
            focusedContainerColor = container, unfocusedContainerColor = container, disabledContainerColor = container,
            focusedIndicatorColor = Color.Transparent, unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent,
        )
    }
}

/** A 1dp border in a solid colour and a shape. */
object x20 {
    @JvmStatic
    fun a(brush: y46, shape: Shape): Modifier = Modifier.border(1.dp, Color(brush.color.toULong()), shape)
}

/** The foundation Image of an ImageBitmap with a content scale. */
object kt {
    @JvmStatic
    fun d(bitmap: ImageBitmap, description: String?, modifier: Modifier, contentScale: ContentScale, composer: Composer, changed: Int, defaults: Int) =
        composer.compose { Image(bitmap, description, modifier, contentScale = contentScale) }
}

/**
 * The markdown theme's builder: the base text style (a), the headings' styles by level (b), the
 * inline code's style (c) and the blocks' styles by name (d).
 */
class kp3 {
    @JvmField
    var a: TextStyle = TextStyle.Default

    @JvmField
    val b: MutableMap<Int, TextStyle> = LinkedHashMap()

    @JvmField
    var c: SpanStyle = SpanStyle(fontFamily = FontFamily.Monospace)

    @JvmField
    val d: MutableMap<String, SpanStyle> = LinkedHashMap()

    /** The panel's theme: text in textColor, headings bold and larger, code on a light tint, links in accentColor. */
    fun colors(textColor: Long, accentColor: Long) {
        val text = Color(textColor.toULong())
        val accent = Color(accentColor.toULong())
        a = TextStyle(color = text, fontSize = 15.sp, lineHeight = 22.sp)
        listOf(22, 19, 17).forEachIndexed { index, size -> b[index + 1] = a.copy(fontSize = size.sp, fontWeight = FontWeight.Bold) }
        c = SpanStyle(fontFamily = FontFamily.Monospace, background = text.copy(alpha = 0.06f))
        d["code_block"] = SpanStyle(fontFamily = FontFamily.Monospace, background = text.copy(alpha = 0.06f))
        d["link"] = SpanStyle(color = accent)
        d["quote"] = SpanStyle(color = text.copy(alpha = 0.7f))
    }
}

/** One theme of the markdown renderer, as kp3 built it. */
class lp3(
    @JvmField val baseStyle: TextStyle,
    @JvmField val headingStyles: Map<Int, TextStyle>,
    @JvmField val codeStyle: SpanStyle,
    @JvmField val blockStyles: Map<String, SpanStyle>,
)

/** The markdown renderer's themes; the first one's base style is the messages' text style. */
class jp3(@JvmField val themes: List<lp3>) {
    fun baseStyle(): TextStyle = themes.firstOrNull()?.baseStyle ?: TextStyle.Default
}

/** The Row that mz.b stands for: its children centred vertically. */
fun row(modifier: Modifier, content: Any, composer: Composer) = composer.compose {
    Row(modifier, verticalAlignment = Alignment.CenterVertically) { content.composable<@Composable RowScope.() -> Unit>()(this) }
}
