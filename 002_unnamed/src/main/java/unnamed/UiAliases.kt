/*
 * Names that R8 gave to Compose UI, material3 and androidx.activity pieces in the compiled files,
 * with the members those files call, each handing on to the library (or to its stand-in in
 * stubs/ where the piece is Android-only).
 */
package unnamed

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.compositionLocalWithComputedDefaultOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.DefaultShadowColor
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import java.util.WeakHashMap
import androidx.compose.material3.OutlinedTextFieldDefaults

/** CompositionLocals: i LocalFocusManager, q LocalSoftwareKeyboardController. */
object sm0 {
    @JvmField
    val i = LocalFocusManager

    @JvmField
    val q = LocalSoftwareKeyboardController

    /** LocalDensity. */
    @JvmField
    val h = LocalDensity

    /** LocalUriHandler. */
    @JvmField
    val s = LocalUriHandler
}

/** LocalActivity. */
object vj3 {
    @JvmField
    val a = LocalActivity
}

/**
 * The theme's colour scheme, as the compiled files read it (b background, j surface, d error, h the
 * variant text; the remote's tint for its centre key, error and text colours).
 */
class ai0(private val scheme: ColorScheme) {
    fun b(): Long = scheme.background.value.toLong()

    fun j(): Long = scheme.surface.value.toLong()

    fun tintColor(): Long = scheme.primaryContainer.value.toLong()

    fun errorColor(): Long = scheme.error.value.toLong()

    fun textColor(): Long = scheme.onSurface.value.toLong()

    /** The AI panel's colours: d error, e onSurface (text, and the light tints), h onSurfaceVariant, i primary. */
    fun d(): Long = scheme.error.value.toLong()

    fun e(): Long = scheme.onSurface.value.toLong()

    fun h(): Long = scheme.onSurfaceVariant.value.toLong()

    fun i(): Long = scheme.primary.value.toLong()
    /** The text colour on the surface. */
    fun f(): Long = scheme.onSurface.value.toLong()

    /** The outline colour (a timestamp's). */
    fun V(): Long = scheme.outline.value.toLong()
}

/** LocalColorScheme, read through the theme. */
object bi0 {
    @JvmField
    val a = compositionLocalWithComputedDefaultOf {
        ai0(MaterialTheme.LocalMaterialTheme.currentValue.colorScheme)
    }
}

/** Modifier.focusable(enabled, interactionSource). */
object qp3 {
    @JvmStatic
    fun h0(modifier: Modifier, interactionSource: MutableInteractionSource?, enabled: Boolean): Modifier =
        modifier.focusable(enabled, interactionSource)
}

/** Zero window insets, for content that places itself. */
class mt1 : WindowInsets by WindowInsets(0, 0, 0, 0)

/** The system bars' padding, NavigationHost's default. */
object ce3 {
    @JvmStatic
    fun a(composer: Composer): PaddingValues = composer.compose { WindowInsets.systemBars.asPaddingValues() }
}

/** LocalOnBackPressedDispatcherOwner.current. */
object p93 {
    @JvmStatic
    fun U(composer: Composer): OnBackPressedDispatcherOwner? =
        composer.compose { LocalOnBackPressedDispatcherOwner.current }

    /**
     * The outlined text field with a label (c; a placeholder instead when placeholderOnly is set):
     * enabled (bit 5 of the defaults mask leaves it on),
     * single line (bit 6 off), at most maxLines lines (bit 8 off) otherwise, keyboard options (y13),
     * a visual transformation, colours, and leading and trailing contents.
     */
    @JvmStatic
    fun c(
        value: String, onValueChange: (String) -> Unit, modifier: Modifier?, label: String?, placeholderOnly: Boolean, enabled: Boolean,
        singleLine: Boolean, minLines: Int, maxLines: Int, keyboardOptions: Any?, visualTransformation: VisualTransformation?,
        keyboardActions: Any?, colors: Any?, contentPadding: Long, unused1: Any?, leadingIcon: Any?, trailingIcon: Any?,
        composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) = composer.compose {
        val single = defaults and 64 == 0 && singleLine
        OutlinedTextField(
            value, onValueChange, modifier ?: Modifier,
            enabled = defaults and 32 != 0 || enabled,
            label = label?.takeUnless { placeholderOnly }?.let { text -> { Text(text) } },
            placeholder = label?.takeIf { placeholderOnly }?.let { text -> { Text(text) } },
            leadingIcon = leadingIcon?.composable(),
            trailingIcon = trailingIcon?.composable(),
            visualTransformation = visualTransformation ?: VisualTransformation.None,
            keyboardOptions = (keyboardOptions as? y13)?.options ?: KeyboardOptions.Default,
            singleLine = single,
            maxLines = if (single) 1 else if (defaults and 256 == 0 && maxLines > 0) maxLines else Int.MAX_VALUE,
            colors = colors as? TextFieldColors ?: OutlinedTextFieldDefaults.colors(),
        )
    }

    /** Modifier.shadow of an elevation and a shape; a colour of 0 keeps the default shadow colour. */
    @JvmStatic
    fun a0(modifier: Modifier, elevation: Float, shape: Shape, ambientColor: Long, spotColor: Long, mask: Int): Modifier =
        modifier.shadow(
            elevation.dp, shape,
            ambientColor = if (mask and 8 != 0) DefaultShadowColor else Color(ambientColor.toULong()),
            spotColor = if (mask and 16 != 0) DefaultShadowColor else Color(spotColor.toULong()),
        )

    /** produceState with two keys. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun R(initialValue: Any?, key1: Any?, key2: Any?, producer: Any, composer: Composer, changed: Int): State<Any?> =
        composer.compose { produceState(initialValue, key1, key2, producer as suspend ProduceStateScope<Any?>.() -> Unit) }
}

/** WindowInsetsHolder's view map (unused beside the holder here). */
object i57 {
    @JvmField
    val v = WeakHashMap<Any, Any>()
}

/**
 * WindowInsetsHolder.current: c is the IME's insets, whose d tells whether the keyboard shows.
 * The desktop scene has no soft keyboard, so it never shows.
 */
class dm6 {
    @JvmField
    val c = Ime()

    class Ime {
        @JvmField
        val d: MutableState<Boolean> = mutableStateOf(false)
    }

    companion object {
        @JvmStatic
        fun i(composer: Composer): dm6 = composer.compose { remember { dm6() } }
    }
}

/** BackHandler on the given dispatcher owner: onBack takes back presses while enabled. */
object k53 {
    @JvmStatic
    @Composable
    fun a(owner: OnBackPressedDispatcherOwner?, enabled: Boolean, unused: Any? = null, onBack: () -> Unit) {
        val currentOnBack = rememberUpdatedState(onBack)
        val callback = remember {
            object : OnBackPressedCallback(enabled) {
                override fun handleOnBackPressed() = currentOnBack.value()
            }
        }
        SideEffect { callback.isEnabled = enabled }
        DisposableEffect(owner) {
            owner?.onBackPressedDispatcher?.addCallback(callback)
            onDispose { callback.remove() }
        }
    }
}
