/*
 * Handles scrolling and flinging for one scrollable node along a single axis, with optional
 * direction reversal. consumeScroll offers a delta to nested pre-scroll, then to the active scroll
 * scope along the main axis, then to nested post-scroll, and notifies the host view's
 * scroll-changed listeners in between. performFling and dispatchPostFling run the fling strategy
 * inside a session opened by runInScope, which stores that session's scope in scrollAnchor.
 * Offsets are packed longs: the horizontal component sits in the high 32 bits and the vertical
 * component in the low 32 bits.
 */
package unnamed

import android.view.ViewTreeObserver
import java.lang.reflect.Method

class ScrollFlingController(
    var scrollableState: ScrollTarget,
    var nestedScrollParent: OverscrollController?,
    var overscrollEffect: FlingStrategy,
    var orientation: ScrollAxis,
    var reverseDirection: Boolean,
    var scrollBehavior: NestedScrollEvents,
    val view: ScrollHostNode,
    val nestedScrollConnection: ScrollNestedConnection,
) {
    /**
     * True only while performFling runs. The finally block clears it even when the fling throws or
     * is cancelled.
     */
    var animating: Boolean = false

    var stateFlag: Byte = 1

    /**
     * Holds the no-op scope until runInScope stores the scope of a live scroll session.
     */
    var scrollAnchor: ScrollDeltaScope = ScrollDefaults.noOpScope

    val connection: CoroutineScope2 = CoroutineScope2(
        this@ScrollFlingController
    )

    val dispatcher: e54 = e54(
        this@ScrollFlingController,
        15
    )

    suspend fun performFling(velocity: FlingVelocity): FlingVelocity {
        var remaining = velocity
        // Runs the strategy inside a scroll session so that its deltas go through the session's
        // scope. The velocity the strategy leaves over is returned to the caller.
        animating = true
        try {
            runInScope(ScrollPriority.Default) {
                remaining = overscrollEffect.performFling(this, remaining)
            }
        } finally {
            animating = false
        }
        return remaining
    }

    fun canScroll(): Boolean {
        // Reports true if the state can move either way, or if the nested parent reports itself
        // active.
        return scrollableState.canScrollForward() ||
                scrollableState.canScrollBackward() ||
                nestedScrollParent?.isActive() == true
    }

    fun consumeScroll(
        scope: ScrollDeltaScope,
        available: ScrollOffset,
        source: Int
    ): ScrollOffset {
        // Handle pre-scroll
        val preConsumed = scrollBehavior.dispatchPreScroll(source, available)
        // For example, with horizontal orientation, available (10,5) and preConsumed (2,0), pre is
        // (8,5) and singleAxis is (8,0).
        val pre = available - preConsumed

        val singleAxis = if (orientation == ScrollAxis.Horizontal) {
            pre.copy(y = 0f)
        } else {
            pre.copy(x = 0f)
        }
        // The delta is negated before scrollBy and the result is negated back, so reversal is
        // applied on both sides. In the example, 8 is offered; if the scope consumes 6,
        // consumedMainAxisDelta is (6,0).
        val mainAxisComponent = mainAxisComponent(singleAxis.negateOffset())
        val consumedMainAxisDelta = scope.scrollBy(mainAxisComponent).toOffset().negateOffset()

        if (view.isAttached) {
            val viewTreeObserver: ViewTreeObserver =
                (requireHostView(view) as HostView).viewTreeObserver
            // Notify scroll-changed listeners through the hidden ViewTreeObserver method
            try {
                // The reflected method is looked up once and cached on HostView. Any exception
                // from the lookup or the call is ignored, so listeners are simply not notified.
                var method: Method? = HostView.dispatchOnScrollChangedMethod
                if (method == null) {
                    method = viewTreeObserver.javaClass.getDeclaredMethod("dispatchOnScrollChanged")
                    method.isAccessible = true
                    HostView.dispatchOnScrollChangedMethod = method
                }
                method!!.invoke(viewTreeObserver)
            } catch (e: Exception) {
            }
        }

        // In the example this is (2,5): the cross-axis part that the main-axis scroll never took
        // is passed on to post-scroll.
        val remaining = pre - consumedMainAxisDelta

        val consumed = scrollBehavior.dispatchPostScroll(source, consumedMainAxisDelta, remaining)

        // The total consumed is the sum of the pre-scroll, main-axis and post-scroll parts.
        return preConsumed + consumedMainAxisDelta + consumed
    }

    fun negateIfReversed(f: Float): Float {
        return if (reverseDirection) f * -1f else f
    }

    fun ScrollOffset.negateOffset(): ScrollOffset {
        return if (reverseDirection) -1f * this else this
    }

    fun mainAxisComponent(offset: ScrollOffset): Float {
        val bits = if (orientation == ScrollAxis.Horizontal) {
            offset.packedValue shr 32
        } else {
            offset.packedValue and 0xFFFFFFFFL
        }.toInt()
        return Float.fromBits(bits)
    }

    fun Float.toOffset(): ScrollOffset {
        // A zero value returns the all-zero packed offset directly.
        if (this == 0f) return ScrollOffset(0L)
        val high: Int = if (orientation == ScrollAxis.Horizontal) {
            this.toRawBits()
        } else {
            0f.toRawBits()
        }
        val low: Int = if (orientation == ScrollAxis.Horizontal) {
            0f.toRawBits()
        } else {
            this.toRawBits()
        }

        return ScrollOffset((high.toLong() shl 32) or (low.toLong() and 0xFFFFFFFFL))
    }

    fun Long.mainAxisValue(): Float {
        val lowPoint = Float.fromBits((and(0xFFFFFFFF)).toInt())
        val highPoint = Float.fromBits((shr(32)).toInt())

        val absHighPoint = Math.abs(highPoint)
        val absLowPoint = Math.abs(lowPoint)
        // This angle is at least π/4 when |low| ≥ |high|. For example, high 3 and low 4 give about
        // 0.93, so vertical orientation returns 4 and horizontal returns 0. With high 4 and low 3,
        // horizontal returns 4.
        val theta = Math.atan2(
            absLowPoint.toDouble(),
            absHighPoint.toDouble()
        ).toFloat()
        return if (theta.toDouble() >= Math.PI / 4) {
            if (orientation == ScrollAxis.Vertical) lowPoint else 0f
        } else {
            if (orientation == ScrollAxis.Horizontal) highPoint else 0f
        }
    }

    suspend fun runInScope(
        priority: ScrollPriority,
        block: suspend CoroutineScope2.() -> Unit
    ) {
        scrollableState.scroll(priority) {
            scrollAnchor = this
            connection.block()
        }
    }

    suspend fun dispatchPostFling(velocity: FlingVelocity, isLast: Boolean) {
        // Because overscrollEffect is always a FlingStrategy, this returns without flinging
        // whenever isLast is true.
        if (isLast && overscrollEffect is FlingStrategy) {
            return
        }
        val singleAxisVelocity = if (orientation == ScrollAxis.Horizontal) {
            velocity.copy(y = 0f)
        } else {
            velocity.copy(x = 0f)
        }
        val flingAction: suspend (FlingVelocity) -> FlingVelocity = { performFling(it) }
        val parent = nestedScrollParent
        // A parent is used only when canScroll holds. The parent receives performFling as the
        // action to run for the single-axis velocity.
        if (parent != null && canScroll()) {
            parent.applyToFling(singleAxisVelocity, flingAction)
        } else {
            flingAction(singleAxisVelocity)
        }
    }
}
