/*
 * Runs the device mirror screen. MirrorViewModel starts a session through MirrorStarter, which
 * renders into a surface the view model owns, and turns the session's frame counts into
 * MirrorUiState. Touches are scaled from the on-screen area into video pixels by toDevice;
 * touches, keys and text go out as control messages on a one-thread dispatcher. MirrorScreen calls
 * start when it enters and stop when it is disposed, and draws a touch area only once the video's
 * size is known.
 */
@file:JvmName("MirrorUi")

package unnamed

import android.graphics.PixelFormat
import android.media.ImageReader
import android.view.Surface
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zenvovia.skyadb.R
import com.zenvovia.skyadb.model.OperationStatus
import com.zenvovia.skyadb.ui.components.OperationStatusText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.coroutineScope

/** What the mirror shows: the session's status, the video's size and the frames decoded so far. */
data class MirrorUiState(
    @JvmField val status: OperationStatus = OperationStatus.Idle,
    @JvmField val width: Int = 0,
    @JvmField val height: Int = 0,
    @JvmField val frames: Long = 0,
)

/**
 * The mirror's session: MirrorStarter starts the scrcpy server over the ADB session through the
 * controller, the video runs into the host's decoder, and touches, keys and text go out as control
 * messages, one after the other; stop ends the session and the server.
 */
class MirrorViewModel : ViewModel() {
    /**
     * Holds the session that send reads its control channel from and that stop ends.
     */
    @JvmField
    val controller = MirrorController(AppContextHolder.context(), AppContextHolder.services().adb)

    /**
     * The width and height stay 0 until MirrorStarter reports a size, so until then toDevice drops
     * touches and the screen draws no video area.
     */
    @JvmField
    val uiState = MutableStateFlow(MirrorUiState())

    /** The surface the decoder renders onto: the host's, an ImageReader's, as no window shows the video here. */
    @JvmField
    var surface: Surface? = null
    /**
     * Created at most once, on the first start without a surface; stop keeps it and the surface,
     * so a later start reuses them, and only onCleared closes it.
     */
    private var reader: ImageReader? = null

    /**
     * Together with controller.session, keeps a second start from opening another session while
     * one is starting or running.
     */
    private var startJob: Job? = null
    /**
     * Parallelism 1 runs control messages one at a time, so two sends never write to the channel
     * at once.
     */
    private val control = Dispatchers.IO.limitedParallelism(1)

    fun start() {
        if (startJob?.isActive == true || controller.session != null) return
        startJob = viewModelScope.launch {
            // Resets the size and frame count to 0 as well as setting the running status.
            uiState.value = MirrorUiState(OperationStatus.Running(StringResources.getString(R.string.mirror_starting)))
            // A reader of two images feeds the decoder only when no surface was set before.
            val target = surface ?: ImageReader.newInstance(1080, 2400, PixelFormat.RGBA_8888, 2).also {
                // Each frame is taken off the reader as it comes, so that the decoder always has room.
                it.setOnImageAvailableListener({ r -> r.acquireLatestImage()?.close() }, null)
                reader = it
            }.surface.also { surface = it }
            // The starter reports the size as untyped values, which are cast to Int here.
            val onSize: (Any?, Any?) -> Any? = { w, h -> uiState.update { it.copy(width = w as Int, height = h as Int) } }
            // The server's options are the mirror quality's of the settings.
            val quality = AppContextHolder.services().settings.settings.first().mirrorQualityPreset
            val starter = MirrorStarter(controller, MirrorOptions(quality.options), target, onSize, {}, {}, null)
            // A Failure2 outcome shows its message and suggestion. Otherwise the session's frame
            // counts are collected, each setting status Idle, until stop cancels this job or the
            // flow ends. With no session or sink, nothing is collected.
            @Suppress("UNCHECKED_CAST")
            when (val outcome = coroutineScope(starter as suspend CoroutineScope.() -> Any?)) {
                is Failure2 -> uiState.update { it.copy(status = OperationStatus.Error(outcome.message, outcome.suggestion)) }
                else -> controller.session?.sink?.frames?.collect { count -> uiState.update { it.copy(status = OperationStatus.Idle, frames = count) } }
            }
        }
    }

    /** A touch on the mirror area (size area) at (x, y); action 0 down, 1 up, 2 move. */
    fun touch(action: Int, x: Float, y: Float, area: IntSize) {
        val state = uiState.value
        // Example: area 540x1200 and video 1080x2400; a touch at (270, 600) maps to (540, 1200).
        val point = toDevice(x, y, area.width, area.height, state.width, state.height) ?: return
        send { injectTouch(action, -1L, point.first, point.second) }
    }

    fun sendText(text: String) {
        // An empty text sends nothing.
        if (text.isNotEmpty()) send { injectText(text) }
    }

    /**
     * Key code 4 goes through pressBackOrScreenOn; any other code goes through injectKeycode.
     */
    fun sendKey(keyCode: Int) = send { if (keyCode == 4) pressBackOrScreenOn() else injectKeycode(keyCode) }

    private fun send(message: ControlChannel.() -> Unit) {
        // With no session the message is dropped. The channel is taken now, so a send launched
        // just before stop still goes to the old channel, and runCatching swallows its failure.
        val channel = controller.session?.controller ?: return
        viewModelScope.launch(control) { runCatching { channel.message() } }
    }

    fun stop() {
        // Cancelling first also ends the frame collection that start may be running.
        startJob?.cancel()
        startJob = null
        controller.stopSession()
        // Back to the defaults, width 0 included, so the screen hides the video area.
        uiState.value = MirrorUiState()
    }

    override fun onCleared() {
        stop()
        // Only here, since stop leaves the surface for the next start.
        reader?.close()
    }

    companion object {
        /** A point of the mirror area in the video's coordinates, or null outside a known video. */
        @JvmStatic
        fun toDevice(x: Float, y: Float, areaWidth: Int, areaHeight: Int, videoWidth: Int, videoHeight: Int): Pair<Int, Int>? {
            // Any zero size, such as an unmeasured area or an unknown video, gives no point.
            if (areaWidth <= 0 || areaHeight <= 0 || videoWidth <= 0 || videoHeight <= 0) return null
            // Float division, then truncation. The clamp keeps an edge touch inside: x equal to
            // the area width maps to videoWidth, then clamps to videoWidth - 1.
            val dx = (x * videoWidth / areaWidth).toInt().coerceIn(0, videoWidth - 1)
            val dy = (y * videoHeight / areaHeight).toInt().coerceIn(0, videoHeight - 1)
            return dx to dy
        }
    }
}

/**
 * The mirror route: the device's screen area (the video's shape) on a dark background, touches
 * on it sent to the device; the device's back and home keys and a text to send. Leaving the
 * route stops the session.
 */
@Composable
fun MirrorScreen(onBack: () -> Unit, vm: MirrorViewModel?) {
    // Uses a given view model, else the one scoped to this composition.
    val viewModel = vm ?: viewModel<MirrorViewModel>()
    val state by viewModel.uiState.collectAsState()
    // Keyed on the view model: a different one stops the old session and starts the new one.
    DisposableEffect(viewModel) {
        viewModel.start()
        onDispose { viewModel.stop() }
    }
    var text by remember { mutableStateOf("") }
    // Set by the video box's onSizeChanged and passed with each touch; it is Zero until that box
    // is laid out.
    var area by remember { mutableStateOf(IntSize.Zero) }
    Column(Modifier.fillMaxSize().background(Color(0xFF101114)).padding(8.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回", tint = Color.White) }
            Text(
                if (state.width > 0) stringResource(R.string.mirror_active, state.width, state.height, state.frames) else "镜像",
                color = Color.White,
            )
        }
        OperationStatusText(state.status)
        Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
            // aspectRatio gives the box the video's shape, so both axes scale by the same factor
            // in toDevice.
            if (state.width > 0 && state.height > 0) {
                Box(
                    Modifier.aspectRatio(state.width.toFloat() / state.height)
                        .background(Color.Black)
                        .semantics { contentDescription = "设备屏幕" }
                        .onSizeChanged { area = it }
                        .pointerInput(viewModel) {
                            awaitPointerEventScope {
                                while (true) {
                                    val event = awaitPointerEvent()
                                    // Only the first pointer of an event is followed.
                                    val change = event.changes.firstOrNull() ?: continue
                                    val action = when (event.type) {
                                        PointerEventType.Press -> 0
                                        PointerEventType.Release -> 1
                                        // A move counts only while pressed; hover moves and other
                                        // event types are skipped.
                                        PointerEventType.Move -> if (change.pressed) 2 else continue
                                        else -> continue
                                    }
                                    viewModel.touch(action, change.position.x, change.position.y, area)
                                    // Consumed so no other handler acts on the same change.
                                    change.consume()
                                }
                            }
                        },
                )
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            OutlinedButton(onClick = { viewModel.sendKey(4) }) { Text("返回键", color = Color.White) }
            OutlinedButton(onClick = { viewModel.sendKey(3) }) { Text("主页键", color = Color.White) }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(text, { text = it }, Modifier.weight(1f), label = { Text(stringResource(R.string.mirror_send_text)) }, singleLine = true)
            // The field is cleared after each tap; an empty text still sends nothing.
            OutlinedButton(onClick = { viewModel.sendText(text); text = "" }) { Text("发送", color = Color.White) }
        }
    }
}
