/*
 * The small functions that RemoteControlKt hands to the runtime: the keys' icons and click
 * actions, the screen's body, the banner's content, and the restart lambdas that re-run each
 * composable with its arguments. The type byte is the case of the R8 lambda group each stood in.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.dp
import com.zenvovia.skyadb.R

/** A key's icon turned by rotation degrees; or (size, onKey) DpadLayout's restart. */
class IconContent private constructor(
    private val icon: ImageVector?,
    private val value: Float,
    private val onKey: ((KeyCode) -> Unit)?,
    private val changed: Int,
) : (Composer, Int) -> Unit {
    constructor(icon: ImageVector, rotation: Float) : this(icon, rotation, null, 0)

    /**
     * In this form, value holds the D-pad size used by the restart.
     */
    constructor(size: Float, onKey: (KeyCode) -> Unit, changed: Int) : this(null, size, onKey, changed)

    override fun invoke(composer: Composer, changed: Int) {
        // A non-null icon selects the drawing form. Otherwise DpadLayout is re-run with the flags
        // captured at construction, not the changed argument of this call.
        if (icon != null) {
            composer.compose { Icon(icon, null, Modifier.rotate(value)) }
        } else {
            RemoteControlKt.DpadLayout(value, onKey, composer, ChangedFlags.restart(this.changed))
        }
    }
}

/** A key row's icon; or (onBack, viewModel) RemoteScreenRoute's restart. */
class SizeCallback private constructor(
    private val icon: ImageVector?,
    private val changed: Int,
    private val onBack: ActionLabelProvider?,
    private val viewModel: RemoteViewModel?,
) : (Composer, Int) -> Unit {
    /**
     * Only the icon is kept; the key and type do not change what is drawn.
     */
    constructor(icon: ImageVector, key: KeyCode, type: Byte) : this(icon, 0, null, null)

    constructor(type: Byte, changed: Int, onBack: ActionLabelProvider, viewModel: RemoteViewModel?) :
        this(null, changed, onBack, viewModel)

    /**
     * Same split as IconContent: a null icon means RemoteScreenRoute is re-run with the captured
     * onBack and viewModel.
     */
    override fun invoke(composer: Composer, changed: Int) {
        if (icon != null) {
            composer.compose { Icon(icon, null) }
        } else {
            RemoteControlKt.RemoteScreenRoute(onBack, viewModel, composer, ChangedFlags.restart(this.changed))
        }
    }
}

/** A key's click: the key goes to onKey. */
class KeyClickAction(private val onKey: (KeyCode) -> Unit, private val key: KeyCode, type: Byte) : ActionLabelProvider {
    /**
     * Each call forwards the captured key to onKey; the result is the Unit that onKey returns.
     */
    override fun create(): Any = onKey(key)
}

/** A key's label, as its content description. */
class LabelSemantics(private val label: String, type: Byte) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // The key icons are drawn with a null description, so this label is what accessibility
        // services read for the key.
        receiver.contentDescription = label
    }
}

/** ActionButton's content inside the icon button. */
class IconContent2(private val content: Any, type: Byte) : (Composer, Int) -> Unit {
    /**
     * content is turned into a composable lambda and invoked inside the composer.
     */
    override fun invoke(composer: Composer, changed: Int) = composer.compose { content.composable<@Composable () -> Unit>()() }
}

/** The remote's body, centred: power keys, navigation keys, the D-pad, volume keys, media keys. */
class ContentBoxContent(private val onKey: (KeyCode) -> Unit, type: Byte) : (BoxScope, Composer, Int) -> Unit {
    /**
     * The BoxScope and the incoming flags are not read; only the body is drawn.
     */
    override fun invoke(scope: BoxScope, composer: Composer, changed: Int) = composer.compose { Body() }

    @Composable
    private fun Body() {
        // Rows are spaced 16 dp apart, and each row is centred across the column.
        Column(verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // Rows appear top to bottom in this order. Each gets the current composer and 0 as its
            // changed flags, and the D-pad is given 200 as its size.
            RemoteControlKt.KeyRow(RemoteControlKt.PowerButtons, onKey, currentComposer, 0)
            RemoteControlKt.KeyRow(RemoteControlKt.NavigationButtons, onKey, currentComposer, 0)
            RemoteControlKt.DpadLayout(200f, onKey, currentComposer, 0)
            RemoteControlKt.KeyRow(RemoteControlKt.VolumeButtons, onKey, currentComposer, 0)
            RemoteControlKt.KeyRow(RemoteControlKt.MediaButtons, onKey, currentComposer, 0)
        }
    }
}

/** The error banner's content: a button that folds it. */
class StatusBannerContent(private val expanded: MutableState<Boolean>, type: Byte) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = composer.compose {
        // Setting the shared state to false collapses the banner, and composables that read
        // expanded recompose.
        TextButton(onClick = { expanded.value = false }) { Text(stringResource(R.string.action_collapse)) }
    }
}

/** The top bar's back button. */
class NavigationLambda(private val onBack: ActionLabelProvider, type: Byte) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = composer.compose {
        // The click hands on to onBack. As an AutoMirrored icon, the arrow flips in right-to-left
        // layouts.
        IconButton(onClick = { onBack.invoke() }) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回") }
    }
}

/** The centre key's content: its label. */
object RemoteSingletons {
    /**
     * Built once and shared by every use of the centre key.
     */
    @JvmField
    val CENTER_CONTENT: @Composable () -> Unit = { Text(stringResource(R.string.remote_key_center)) }
}

/**
 * Holds every argument of one KeyButton call so the runtime can repeat that call. defaults go
 * through unchanged; only the captured changed flags pass through ChangedFlags.restart.
 */
class KeyButtonUpdater(
    private val key: KeyCode, private val icon: ImageVector, private val modifier: Modifier, private val onKey: (KeyCode) -> Unit,
    private val iconRotation: Float, private val changed: Int, private val defaults: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) =
        RemoteControlKt.KeyButton(key, icon, modifier, onKey, iconRotation, composer, ChangedFlags.restart(this.changed), defaults)
}

/**
 * The same for ActionButton, including its nullable shape and its container colour packed in a
 * Long.
 */
class ActionButtonUpdater(
    private val key: KeyCode, private val modifier: Modifier, private val onKey: (KeyCode) -> Unit, private val shape: Shape?,
    private val containerColor: Long, private val content: Any, private val changed: Int, private val defaults: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) =
        RemoteControlKt.ActionButton(key, modifier, onKey, shape, containerColor, content, composer, ChangedFlags.restart(this.changed), defaults)
}

/**
 * The same for ContentBox; the type byte is not stored.
 */
class ContentBoxUpdater(type: Byte, private val changed: Int, private val modifier: Modifier, private val content: (KeyCode) -> Unit) :
    (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = RemoteControlKt.ContentBox(modifier, content, composer, ChangedFlags.restart(this.changed))
}

/**
 * The same for KeyRow, with its list of key icons.
 */
class KeyRowUpdater(private val icons: List<KeyIcon>, private val onKey: (KeyCode) -> Unit, private val changed: Int, type: Byte) :
    (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = RemoteControlKt.KeyRow(icons, onKey, composer, ChangedFlags.restart(this.changed))
}

/**
 * The same for DeviceStatusText.
 */
class DeviceStatusUpdater(private val status: DeviceStatus, private val changed: Int, type: Byte) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = RemoteControlKt.DeviceStatusText(status, composer, ChangedFlags.restart(this.changed))
}

/**
 * The same for RemoteScreen, with its state, back action and key handler.
 */
class RemoteScreenUpdater(
    private val state: RemoteState, private val onBack: ActionLabelProvider, private val onKey: (KeyCode) -> Unit,
    private val changed: Int, private val defaults: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) =
        RemoteControlKt.RemoteScreen(state, onBack, onKey, composer, ChangedFlags.restart(this.changed), defaults)
}
