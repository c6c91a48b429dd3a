/*
 * Names that R8 gave to library pieces in SkyAdbUtils's helpers (outside its screens) where Java
 * can't reach the library directly: a class the library keeps private, a constructor or function
 * whose Kotlin name is mangled for a Dp or a StartOffset, drawing through DrawScope (whose Color,
 * Offset and Size parameters mangle every call), and the suspending body of a writer coroutine.
 * Each hands on to the library.
 */
package unnamed

import androidx.compose.animation.core.DurationBasedAnimationSpec
import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import io.ktor.utils.io.ByteChannel
import io.ktor.utils.io.WriterScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job
import sun.misc.Unsafe

private fun color(value: Long) = Color(value.toULong())

/**
 * The colours of the app's progress indicators (LoadingSpinner, LinearProgress): a is the
 * indicator's, c the track's. The theme's come from ba3.Z.
 */
class j55(@JvmField val a: Long, @JvmField val c: Long)

/**
 * The runtime's DisposableEffectImpl, which the library keeps private: when remembered it runs
 * the effect in the shared scope (SkyAdbUtils.NO_OP_HANDLER, the runtime's one
 * DisposableEffectScope), and when forgotten it disposes what the effect returned.
 */
class ea1(private val effect: (DisposableEffectScope) -> DisposableEffectResult) : RememberObserver {
    private var onDispose: DisposableEffectResult? = null

    override fun onRemembered() {
        onDispose = effect(SkyAdbUtils.NO_OP_HANDLER)
    }

    override fun onForgotten() {
        onDispose?.dispose()
        onDispose = null
    }

    override fun onAbandoned() {
        // Nothing was run, so there is nothing to dispose.
    }
}

/** infiniteRepeatable(animation): restarts from the beginning, with no start offset. */
object dg2 {
    @JvmStatic
    fun a(animation: DurationBasedAnimationSpec<Float>): InfiniteRepeatableSpec<Float> = infiniteRepeatable(animation)
}

/** Modifier.offset(y = value): moves the content down by value dp. */
object z84 {
    @JvmStatic
    fun a(y: Float): Modifier = Modifier.offset(y = y.dp)
}

/** The Unsafe (the JDK's theUnsafe) that findOrCreateSegment reads and links segments with. */
object jt {
    @JvmField
    val a: Unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").let {
        it.isAccessible = true
        it.get(null) as Unsafe
    }
}

/** The offset of a coroutines segment's next link (the _next field of ConcurrentLinkedListNode). */
object zm0 {
    @JvmField
    val a: Long = jt.a.objectFieldOffset(
        Class.forName("kotlinx.coroutines.internal.ConcurrentLinkedListNode").getDeclaredField("_next\$volatile")
    )
}

/**
 * The drawing of LoadingSpinner and LinearProgress on their canvas. Sizes come in dp, colours as
 * the packed Long of a Color, and the animated values as the states that drive them.
 */
object ProgressDrawing {
    /** The spinner: the track as a full circle, the indicator as an arc of sweep degrees from rotation. */
    @JvmStatic
    fun spinner(
        scope: DrawScope, strokeWidth: Float, size: Float, trackColor: Long, indicatorColor: Long,
        rotation: State<Float>, sweep: State<Float>,
    ) = with(scope) {
        val stroke = Stroke(width = strokeWidth.dp.toPx(), cap = StrokeCap.Round)
        val diameter = size.dp.toPx() - stroke.width
        val topLeft = Offset(stroke.width / 2, stroke.width / 2)
        val arcSize = Size(diameter, diameter)
        drawArc(color(trackColor), 0f, 360f, false, topLeft, arcSize, style = stroke)
        drawArc(color(indicatorColor), rotation.value - 90f, sweep.value, false, topLeft, arcSize, style = stroke)
    }

    /** The indeterminate bar: the track, and a third of its width sliding across it as phase goes from 0 to 1. */
    @JvmStatic
    fun indeterminateBar(scope: DrawScope, trackColor: Long, indicatorColor: Long, phase: State<Float>) = with(scope) {
        val width = this.size.width
        bar(color(trackColor), 0f, width)
        val start = (phase.value * 4f / 3f - 1f / 3f) * width
        bar(color(indicatorColor), start.coerceAtLeast(0f), (start + width / 3f).coerceAtMost(width))
    }

    /** The determinate bar: the track, and the indicator over fraction of its width. */
    @JvmStatic
    fun determinateBar(scope: DrawScope, fraction: Float, trackColor: Long, indicatorColor: Long) = with(scope) {
        bar(color(trackColor), 0f, this.size.width)
        bar(color(indicatorColor), 0f, this.size.width * fraction)
    }

    private fun DrawScope.bar(color: Color, start: Float, end: Float) {
        if (end <= start) return
        val height = this.size.height
        drawRoundRect(color, Offset(start, 0f), Size(end - start, height), CornerRadius(height / 2, height / 2))
    }
}

/**
 * The coroutine of launchWriter, as ktor's writer runs it: block writes to the channel in a
 * WriterScope whose job is a child of this coroutine's; a failure cancels that job and the channel
 * with the cause; in any case the child job is awaited and the channel flushed and closed.
 */
object ChannelWriter {
    @OptIn(InternalCoroutinesApi::class)
    @JvmStatic
    suspend fun write(block: suspend WriterScope.() -> Unit, channel: ByteChannel, scope: CoroutineScope) {
        val nested = Job(scope.coroutineContext.job)
        try {
            block(WriterScope(channel, scope.coroutineContext + nested))
            nested.complete()
            if (scope.coroutineContext.job.isCancelled) {
                channel.cancel(scope.coroutineContext.job.getCancellationException())
            }
        } catch (cause: Throwable) {
            nested.cancel("Exception thrown while writing to channel", cause)
            channel.cancel(cause)
        } finally {
            nested.join()
            runCatching { channel.flushAndClose() }
        }
    }
}
