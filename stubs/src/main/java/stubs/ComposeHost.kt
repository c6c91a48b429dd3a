/*
 * Stand-in for the Android Compose host: hosts an activity's composition (setContent) in a
 * desktop Compose scene the size of a phone screen, and lets the start and the tests act on it
 * as a user would: save a frame as a PNG, tap a text or a position, type into the focused field,
 * press back. Work that the app posted to the main looper runs between frames.
 */
package stubs

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import java.awt.event.KeyEvent as AwtKeyEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.unit.Density
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import kotlinx.coroutines.Dispatchers
import org.jetbrains.skia.EncodedImageFormat
import org.robolectric.Shadows.shadowOf

object ComposeHost {
    const val WIDTH = 1080
    const val HEIGHT = 2340
    const val DENSITY = 3f

    private var scene: ImageComposeScene? = null
    private var activity: ComponentActivity? = null
    private var nanoTime = 0L

    fun setContent(activity: ComponentActivity, content: @Composable () -> Unit) {
        scene?.close()
        this.activity = activity
        // The view that an Android ComposeView would be; the window gets its decor from it.
        activity.setContentView(View(activity))
        scene = ImageComposeScene(WIDTH, HEIGHT, Density(DENSITY), Dispatchers.Unconfined) {
            CompositionLocalProvider(
                LocalContext provides activity,
                LocalActivity provides activity,
                LocalLifecycleOwner provides activity,
                LocalViewModelStoreOwner provides activity,
                LocalOnBackPressedDispatcherOwner provides activity,
                // As Android's: a link opens the activity that views it.
                LocalUriHandler provides object : UriHandler {
                    override fun openUri(uri: String) = activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
                },
                content = content,
            )
        }
        settle()
    }

    private fun scene() = checkNotNull(scene) { "no activity has set its content" }

    /** Runs what the app posted to the main looper and lets a second of frames pass. */
    fun settle() {
        repeat(20) {
            synchronized(AppProcess.HOST_LOOPER) {
                shadowOf(Looper.getMainLooper()).idle()
                // The frame's image is native memory: it goes as soon as it is drawn.
                scene().render(nanoTime).close()
            }
            nanoTime += 50_000_000L
        }
    }

    fun frame(): ByteArray {
        settle()
        return scene().render(nanoTime).use { image -> checkNotNull(image.encodeToData(EncodedImageFormat.PNG)).bytes }
    }

    fun tap(x: Float, y: Float) {
        val position = Offset(x, y)
        scene().sendPointerEvent(PointerEventType.Press, position, type = PointerType.Touch)
        scene().sendPointerEvent(PointerEventType.Release, position, type = PointerType.Touch)
        settle()
    }

    /** Drags a finger from one position to another, as a swipe that scrolls a list does. */
    fun swipe(fromX: Float, fromY: Float, toX: Float, toY: Float) {
        scene().sendPointerEvent(PointerEventType.Press, Offset(fromX, fromY), type = PointerType.Touch)
        for (step in 1..10) {
            nanoTime += 16_000_000L
            val position = Offset(fromX + (toX - fromX) * step / 10, fromY + (toY - fromY) * step / 10)
            scene().sendPointerEvent(PointerEventType.Move, position, timeMillis = nanoTime / 1_000_000, type = PointerType.Touch)
        }
        scene().sendPointerEvent(PointerEventType.Release, Offset(toX, toY), timeMillis = nanoTime / 1_000_000, type = PointerType.Touch)
        settle()
    }

    /** Taps the middle of the first node that shows the text; false when none does. */
    fun tapText(text: String): Boolean {
        val node = findText(text) ?: return false
        val bounds = node.boundsInRoot
        tap(bounds.center.x, bounds.center.y)
        return true
    }

    /** The first element that shows TEXT; else the first icon whose description is TEXT (发送). */
    fun findText(text: String): SemanticsNode? = nodes().firstOrNull { node ->
        node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true ||
            node.config.getOrNull(SemanticsProperties.EditableText)?.text == text
    } ?: nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(text) == true }

    fun nodes(): List<SemanticsNode> {
        val all = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            all += node
            node.children.forEach(::walk)
        }
        scene().semanticsOwners.forEach { walk(it.unmergedRootSemanticsNode) }
        return all
    }

    /** Types the text into the focused field, a key at a time; a '\b' is a backspace. */
    @OptIn(InternalComposeUiApi::class)
    fun type(text: String) {
        val source = java.awt.Canvas()
        for (char in text) {
            val time = System.currentTimeMillis()
            val events = if (char == '\b') {
                listOf(AwtKeyEvent.KEY_PRESSED to KeyEventType.KeyDown, AwtKeyEvent.KEY_RELEASED to KeyEventType.KeyUp)
                    .map { (id, type) ->
                        KeyEvent(Key.Backspace, type, nativeEvent = AwtKeyEvent(source, id, time, 0, AwtKeyEvent.VK_BACK_SPACE, char))
                    }
            } else {
                val typed = AwtKeyEvent(source, AwtKeyEvent.KEY_TYPED, time, 0, AwtKeyEvent.VK_UNDEFINED, char)
                listOf(KeyEvent(Key.Unknown, KeyEventType.Unknown, char.code, nativeEvent = typed))
            }
            events.forEach { scene().sendKeyEvent(it) }
        }
        settle()
    }

    /** Presses back as the device would; true when the activity then finishes. */
    @Suppress("DEPRECATION")
    fun back(): Boolean {
        val activity = checkNotNull(activity)
        activity.onBackPressed()
        settle()
        return activity.isFinishing
    }
}
