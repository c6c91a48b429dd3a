/*
 * The classes that ViewActionHandler's cases name and that no other file holds: the clickable's
 * node that case 0 releases, the USB permission gate of case 15, the error sink of case 17 and the
 * main screen's page events of case 21.
 */
package unnamed

import android.content.Context
import androidx.collection.MutableLongObjectMap
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.Modifier
import com.zenvovia.skyadb.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * A clickable's node (SingleSelectionHandler is one kind): the presses of keys it tracks, by key
 * code, the pointer's press, and the interaction source that shows them. When focus leaves it
 * (ViewActionHandler case 0) each tracked press is cancelled.
 */
open class SelectionBase : Modifier.Node() {
    @JvmField val pressInteractions = MutableLongObjectMap<PressInteraction.Press>()
    @JvmField var interactionSource: MutableInteractionSource? = null
    @JvmField var activeInteraction: PressInteraction.Press? = null

    /** Gives the node the interaction source that its presses are shown through, once. */
    open fun ensureInitialized() {
        if (interactionSource == null) interactionSource = MutableInteractionSource()
    }

    /** What a kind of node does once focus has left it; nothing by default. */
    open fun resetState() {}

    fun coroutineScope(): CoroutineScope = coroutineScope
}

/**
 * Cancels one press on the node's interaction source: a key's press (kind 0) or the pointer's
 * (kind 1), both as PressInteraction.Cancel. completion is R8's slot for the continuation; the
 * coroutine that launches the task gives its own.
 */
@Suppress("UNUSED_PARAMETER")
class InteractionReleaseTask(
    val node: SelectionBase,
    val interaction: PressInteraction.Press,
    completion: Continuation<Any?>?,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        node.interactionSource?.emit(PressInteraction.Cancel(interaction))
    }
}

/** The USB permission gate that ViewActionHandler case 15 asks: Android's, over this app's context. */
object UsbSupport {
    @JvmStatic
    fun gate(): UsbGate = UsbGate(AppContextHolder.context())
}

/**
 * permissions asks Android to let the app use the USB device of that name; the answer comes, as
 * MainActivity.requestUsbPermission's does, to MainActivity's receiver (ACTION_USB_PERMISSION).
 */
class UsbGate(private val context: Context) {
    @JvmField
    val permissions: (String) -> Unit = { deviceName -> MainActivity.requestUsbPermission(context, deviceName) }
}

/** Takes the error of a failed step (ViewActionHandler case 17 hands one on). */
fun interface ErrorSink {
    fun onError(error: Throwable)
}

/** The main screen's model (ViewActionHandler case 21): the page its pager settled on goes out as events. */
class MainScreenModel {
    @JvmField val events = EventQueue<PageChange>()
}

/** The page, by index, that the main screen's pager shows now. */
data class PageChange(val page: Int)

/** Events posted from any thread, each collected once, in order. */
class EventQueue<T> {
    private val channel = Channel<T>(Channel.UNLIMITED)

    fun post(event: T) {
        channel.trySend(event)
    }

    val flow: Flow<T> = channel.receiveAsFlow()
}
