/*
 * Names that R8 gave to Compose layout, text, theme and state helpers in SkyAdbUtils's screens,
 * with the members those screens call, each handing on to the library. Sizes come as floats in dp
 * and colours as the packed Long of a Color; a material3 composable is called with the Composer
 * and runs through compose().
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalWithComputedDefaultOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.StateFlow
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton

private fun color(value: Long) = Color(value.toULong())

/** Alignment constants: b0 Center, g0 Top, h0 CenterVertically. */
object aq5 {
    @JvmField
    val b0: Alignment = Alignment.Center

    @JvmField
    val g0: Alignment.Vertical = Alignment.Top

    @JvmField
    val h0: Alignment.Vertical = Alignment.CenterVertically

    @JvmField
    val X: Alignment = Alignment.TopStart

    @JvmField
    val e0: Alignment = Alignment.BottomCenter

    @JvmField
    val f0: Alignment = Alignment.BottomEnd
}

/** stringResource, plain (F) and with format arguments (G). */
object b93 {
    @JvmStatic
    fun F(id: Int, composer: Composer): String = composer.compose { stringResource(id) }

    @JvmStatic
    fun G(id: Int, args: Array<Any?>, composer: Composer): String = composer.compose { stringResource(id, *args.requireNoNulls()) }
}

/** mutableStateOf. */
object ba3 {
    @JvmStatic
    fun V(value: Any?): MutableState<Any?> = mutableStateOf(value)

    /** The theme's progress colours (j55): the primary colour on the progress track's. */
    @JvmStatic
    fun Z(composer: Composer): j55 = composer.compose {
        j55(
            MaterialTheme.colorScheme.primary.value.toLong(),
            androidx.compose.material3.ProgressIndicatorDefaults.linearTrackColor.value.toLong(),
        )
    }
}

/** RoundedCornerShape of a size (a), and CircleShape (the field a). */
object bn5 {
    @JvmField
    val a: Shape = CircleShape

    @JvmStatic
    fun a(size: Float): Shape = RoundedCornerShape(size.dp)
}

/** PaddingKt: horizontal and vertical (B, C with its defaults mask), each side (D, E with its mask). */
object e30 {
    @JvmStatic
    fun B(modifier: Modifier, horizontal: Float, vertical: Float): Modifier = modifier.padding(horizontal.dp, vertical.dp)

    @JvmStatic
    fun C(modifier: Modifier, horizontal: Float, vertical: Float, mask: Int): Modifier =
        modifier.padding(if (mask and 1 != 0) 0.dp else horizontal.dp, if (mask and 2 != 0) 0.dp else vertical.dp)

    @JvmStatic
    fun D(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float): Modifier =
        modifier.padding(start.dp, top.dp, end.dp, bottom.dp)

    @JvmStatic
    fun E(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, mask: Int): Modifier = modifier.padding(
        if (mask and 1 != 0) 0.dp else start.dp, if (mask and 2 != 0) 0.dp else top.dp,
        if (mask and 4 != 0) 0.dp else end.dp, if (mask and 8 != 0) 0.dp else bottom.dp,
    )

    /** PaddingValues of 20 each side, and vertical (the mask's 2). */
    @JvmStatic
    fun b(mask: Int, vertical: Float): PaddingValues = PaddingValues(horizontal = 20.dp, vertical = vertical.dp)

    /** PaddingValues of 20 each side, and bottom. */
    @JvmStatic
    fun c(bottom: Float): PaddingValues = PaddingValues(start = 20.dp, end = 20.dp, bottom = bottom.dp)

    /** The soft keyboard's padding. */
    @JvmStatic
    fun f(modifier: Modifier): Modifier = modifier.imePadding()
}

/** Modifier.background(colour, shape). */
object fg {
    @JvmStatic
    fun s(modifier: Modifier, color: Long, shape: Shape): Modifier = modifier.background(color(color), shape)
}

/** LocalContext. */
object gg {
    @JvmField
    val b = LocalContext
}

/** The expand arrow (s: KeyboardArrowRight, turned by the caller) and the outlined button (a). */
object gt {
    @JvmStatic
    fun s(): ImageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight

    /** The outlined button with a row content, in the given colours where there are some (a). */
    @JvmStatic
    fun a(
        onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, unused1: Float, unused2: Float, unused3: Float,
        colors: ButtonColors?, unused4: Any?, unused5: Any?, content: Any, composer: Composer, changed: Int, changed1: Int,
        defaults: Int,
    ) = composer.compose {
        OutlinedButton(
            onClick, modifier ?: Modifier, if (defaults and 4 != 0) true else enabled,
            colors = colors ?: ButtonDefaults.outlinedButtonColors(), content = content.composable(),
        )
    }
}

/** StateFlow.collectAsState. */
object ht {
    @JvmStatic
    fun o(flow: StateFlow<*>, composer: Composer): State<Any?> = composer.compose { flow.collectAsState() }
}

/** A string resource in its own replace group (g); the composite key's Updater.set (p); a concatenation (k). */
object k35 {
    @JvmStatic
    fun g(composer: Composer, key: Int, id: Int, composer2: Composer, unused: Boolean): String {
        composer.startReplaceGroup(key)
        val text = composer.compose { stringResource(id) }
        composer.endReplaceGroup()
        return text
    }

    @JvmStatic
    fun p(key: Int, composer: Composer, setter: Any, composer2: Composer) =
        mm6.p(setter.composable(), composer, key)

    @JvmStatic
    fun k(first: String, middle: String, last: String): String = first + middle + last
}



/** EmptyCoroutineContext. */
object oj1 {
    @JvmField
    val T = EmptyCoroutineContext
}

/** LocalTypography, read through the theme. */
object pl6 {
    @JvmField
    val a = compositionLocalWithComputedDefaultOf { MaterialTheme.LocalMaterialTheme.currentValue.typography }
}

/** The material3 TopAppBar with a title, a navigation icon and actions. */
object pp6 {
    @OptIn(ExperimentalMaterial3Api::class)
    @JvmStatic
    fun a(
        title: String, modifier: Modifier?, titleColor: Long, containerColor: Long, windowInsets: Any?, iconColor: Long,
        navigationIcon: Any, actions: Any?, centered: Boolean, elevation: Float, unused1: Float, unused2: Float,
        scrollBehavior: Any?, composer: Composer, changed: Int, defaults: Int,
    ) = composer.compose {
        TopAppBar(
            title = { Text(title) }, modifier = modifier ?: Modifier, navigationIcon = navigationIcon.composable(),
            actions = actions?.composable() ?: {},
        )
    }
}

/**
 * The material3 Text with a colour, a style (null: the local text style), an overflow (2 ellipsis)
 * and line limits. The defaults mask counts material3's 18 parameters (bit 2 the colour, bit 14
 * maxLines).
 */
object r43 {
    @JvmStatic
    fun f(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: Any?, fontWeight: Any?, letterSpacing: Long,
        decoration: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, onLayout: Any?,
        style: TextStyle?, composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = BlankLineWriter.text(
        text, modifier, if (defaults and 4 != 0) Color.Unspecified.value.toLong() else color, fontSize, fontStyle, fontWeight,
        letterSpacing, decoration, lineHeight, overflow, softWrap,
        if (defaults and 16384 != 0) Int.MAX_VALUE else maxLines, minLines, onLayout,
        style ?: composer.compose { LocalTextStyle.current }, composer, changed, changed1, defaults,
    )
}

/** SizeKt: fillMaxWidth (a), fillMaxSize (b, c), a height (d), a size (h). */
object t26 {
    @JvmField
    val a: Modifier = Modifier.fillMaxWidth()

    @JvmField
    val c: Modifier = Modifier.fillMaxSize()

    @JvmStatic
    fun b(modifier: Modifier): Modifier = modifier.fillMaxSize()

    @JvmStatic
    fun d(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)

    @JvmStatic
    fun h(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)

    @JvmStatic
    fun c(modifier: Modifier): Modifier = modifier.fillMaxWidth()
}

/** The material3 Icon with a content description, a modifier and a tint. */
object vd2 {
    @JvmStatic
    fun a(icon: ImageVector, description: String?, modifier: Modifier?, tint: Long, composer: Composer, changed: Int, defaults: Int) =
        composer.compose {
            Icon(icon, description, modifier ?: Modifier, if (defaults and 8 != 0) MaterialTheme.colorScheme.onSurface else color(tint))
        }
}


/** Modifier.Companion. */
object yw3 {
    @JvmField
    val a: Modifier = Modifier
}
