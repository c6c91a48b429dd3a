/*
 * Reveals `targetText` in `displayText` a piece at a time, as a coroutine that wakes every 50 ms.
 * When `enabled` is false, it copies the full text once and ends. On each tick it checks three
 * things: the shown text is a prefix of the target, the lifecycle is at least STARTED, and system
 * animators are enabled. If all hold, it waits for a frame and advances through the character
 * offsets in `lengthTable`; if not, it shows the whole target at once. Fractional progress and the
 * last frame time carry between ticks, and the fields hold the locals while it is suspended.
 */
package unnamed

import android.animation.ValueAnimator
import android.os.Build
import java.util.Arrays

class TypingAnimationJob(
    @JvmField val enabled: Boolean,
    @JvmField val lifecycleOwner: LifecycleSource,
    @JvmField val targetText: MutableValue,
    @JvmField val displayText: MutableValue,
    @JvmField val lengthTable: MutableValue,
    completion: CoroutineContinuation?,
) : CoroutineLambda(2, completion), TwoArgFunction {
    /**
     * Unspent fractional progress, in table entries, kept between frames so slow rates still
     * advance.
     */
    @JvmField var charsToAdd: Float = 0f
    /**
     * Frame time in nanoseconds of the last advance; 0 means there is none, and the next frame
     * then counts as 0.05 s.
     */
    @JvmField var lastUpdateTime: Long = 0L
    @JvmField var pendingText: String? = null
    @JvmField var pendingOffsets: IntArray? = null
    /**
     * Position in the offsets table that the current shown length corresponds to, kept across the
     * frame wait.
     */
    @JvmField var pendingIndex: Int = 0
    @JvmField var label: Byte = 0

    override fun create(value: Any?, completion: CoroutineContinuation?): CoroutineContinuation {
        return TypingAnimationJob(enabled, lifecycleOwner, targetText, displayText, lengthTable, completion)
    }

    override fun invoke(input: Any?, completion: Any?): Any? {
        return (create(input as TaskScope?, completion as CoroutineContinuation?) as TypingAnimationJob)
            .invokeSuspend(UnitValue.INSTANCE)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val state = label.toInt()
        val targetText = this.targetText
        val displayText = this.displayText
        val suspended = CoroutineState.COROUTINE_SUSPENDED
        var lastTime: Long
        var chars: Float
        if (state != 0) {
            if (state != 1) {
                if (state != 2) {
                    Failures.raise("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                lastTime = lastUpdateTime
                chars = charsToAdd
                ResultUtils.throwOnFailure(result)
            } else {
                // Label 1 resumes with the frame time in `result` and repeats the same advance
                // step as the loop body.
                val index = pendingIndex
                val previousTime = lastUpdateTime
                val previousChars = charsToAdd
                val offsets = pendingOffsets
                val text = pendingText
                ResultUtils.throwOnFailure(result)
                lastTime = (result as Number).toLong()
                // Nanoseconds become seconds, limited to 0.1 s so a long pause cannot reveal a
                // large jump at once.
                val elapsed = if (previousTime == 0L) 0.05f else NodeUtils.clamp((lastTime - previousTime) / 1e9f, 0.0f, 0.1f)
                var count = offsets!!.size - 1 - index
                if (count < 0) {
                    count = 0
                }
                chars = Math.max(36.0f, count / 0.2f) * elapsed + previousChars
                val whole = chars.toInt()
                if (whole <= count) {
                    count = whole
                }
                if (count > 0) {
                    displayText.value = text!!.substring(0, offsets[index + count])
                    chars -= count.toFloat()
                }
                pendingText = null
                pendingOffsets = null
                charsToAdd = chars
                lastUpdateTime = lastTime
                label = 2
                // After advancing, wait 50 ms; a direct return falls into the loop for the next
                // tick.
                if (DelayUtils.delay(50L, this) === suspended) {
                    return suspended
                }
            }
        } else {
            ResultUtils.throwOnFailure(result)
            if (!enabled) {
                // Disabled: show the full target and finish without looping.
                displayText.value = targetText.value as String?
                return UnitValue.INSTANCE
            }
            chars = 0.0f
            lastTime = 0L
        }

        do {
            val target = targetText.value as String

            if (StringReplacer.startsWith(target, displayText.value as String, false) &&
                (lifecycleOwner as ScreenState).currentState.compareTo(LifecycleStage.STARTED) >= 0 &&
                (Build.VERSION.SDK_INT < 26 || ValueAnimator.areAnimatorsEnabled())
            ) {
                if ((displayText.value as String).length < target.length) {
                    val lengths = lengthTable.value as IntArray
                    val currentLength = (displayText.value as String).length
                    // Finds the current length in the sorted offsets. If it is absent, the
                    // negative result turns into the entry just before the insertion point; e.g.
                    // offsets [0, 3, 7] and length 5 give -3, so index 1.
                    var index = Arrays.binarySearch(lengths, 0, lengths.size, currentLength)

                    if (index < 0) {
                        index = -index - 2
                    }

                    val frameCallback = SimpleLambdas(14.toByte())
                    pendingText = target
                    pendingOffsets = lengths
                    charsToAdd = chars
                    lastUpdateTime = lastTime
                    pendingIndex = index
                    label = 1
                    // Label 1 and the pending fields are set first because this call can suspend
                    // until the next frame.
                    val frameTime = FrameClocks.frameClockOf(context).withFrameNanos(frameCallback, this)
                    if (frameTime === suspended) {
                        break
                    }
                    val currentTime = (frameTime as Number).toLong()
                    val elapsed = if (lastTime == 0L) {
                        0.05f
                    } else {
                        NodeUtils.clamp((currentTime - lastTime) / 1e9f, 0.0f, 0.1f)
                    }

                    // Entries still to reveal; e.g. 10 offsets and index 4 give 5.
                    var count = lengths.size - 1 - index
                    if (count < 0) {
                        count = 0
                    }
                    // At least 36 characters per second, faster when more text is pending.
                    chars = Math.max(36.0f, count / 0.2f) * elapsed + chars

                    // E.g. 20 entries pending gives 20 / 0.2 = 100 per second; over 0.05 s that
                    // adds 5, so `whole` is 5, capped by `count`.
                    val whole = chars.toInt()
                    if (whole <= count) {
                        count = whole
                    }

                    if (count > 0) {
                        // Shows the target up to the offset `count` entries ahead, and keeps only
                        // the fraction in `chars`.
                        displayText.value = target.substring(0, lengths[index + count])
                        chars -= count.toFloat()
                    }

                    lastTime = currentTime
                } else {
                    // Everything is already shown, so timing resets and the next reveal starts
                    // from a fresh frame.
                    chars = 0f
                    lastTime = 0L
                }
            } else {
                // The target no longer extends what is shown, or the screen is stopped, or
                // animations are off, so the full text is shown immediately.
                displayText.value = target
                chars = 0f
                lastTime = 0L
            }

            pendingText = null
            pendingOffsets = null
            charsToAdd = chars
            lastUpdateTime = lastTime
            label = 2
        } while (DelayUtils.delay(50L, this) !== suspended)
        return suspended
    }
}
