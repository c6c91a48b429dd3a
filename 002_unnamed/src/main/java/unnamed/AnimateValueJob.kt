/*
 * Moves a scroll position toward `target.value` as a resumable coroutine state machine. Each pass
 * compares the target with the value in the `AnimationStateHolder` kept in `current`. If
 * `immediate` is set or the gap is under `maxStep`, it scrolls the whole gap and waits up to 50 ms
 * for a change. Otherwise it jumps by `maxStep` and tweens the rest, then waits for whatever
 * remains of the 50 ms. The shared `running` box decides whether another pass runs; `label`,
 * `scope`, `runningRef`, `pendingRef` and `stepDuration` are saved before every suspension so the
 * pass can be resumed.
 */
package unnamed

class AnimateValueJob(
    @JvmField val target: FloatBox,
    @JvmField val current: ObjectBox,
    @JvmField val stateRef: ObjectBox,
    @JvmField val maxStep: Float,
    @JvmField val controller: ScrollController,
    @JvmField val velocity: Float,
    @JvmField val config: StepConfig,
    completion: CoroutineContinuation?,
) : CoroutineLambda(2, completion), TwoArgFunction {
    /**
     * Holds the loop flag across suspensions so a resumed pass sees the same box that `onStep` and
     * the wait results write into.
     */
    @JvmField var runningRef: BoolBox? = null
    /**
     * The box that receives the Boolean a resumed wait delivers; it is the running box for labels
     * 1 and 3 and null while a tween (label 2) is pending.
     */
    @JvmField var pendingRef: BoolBox? = null
    /**
     * Tween duration of the current step, kept so that after resuming from label 2 the wait lasts
     * only 50 minus this value.
     */
    @JvmField var stepDuration: Int = 0
    /**
     * Resume point: 0 first entry, 1 after a whole-gap wait, 2 after a tween, 3 after the wait
     * that follows a tween.
     */
    @JvmField var label: Byte = 0
    @JvmField var scope: Any? = null

    /**
     * Copies every captured argument into a new job so each invocation keeps its own state, and
     * stores the scroll scope it is given.
     */
    override fun create(value: Any?, completion: CoroutineContinuation?): CoroutineContinuation {
        val job = AnimateValueJob(target, current, stateRef, maxStep, controller, velocity, config, completion)
        job.scope = value
        return job
    }

    override fun invoke(input: Any?, completion: Any?): Any? {
        return (create(input as ScrollingScope?, completion as CoroutineContinuation?) as AnimateValueJob)
            .invokeSuspend(UnitValue.INSTANCE)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val state = label.toInt()
        val stateRef = this.stateRef
        val target = this.target
        val current = this.current
        val suspended = CoroutineState.COROUTINE_SUSPENDED
        val scope: ScrollingScope?
        val running: BoolBox
        // Any label other than 0 to 3 means the machine was resumed without having been started.
        if (state != 0) {
            if (state != 1) {
                if (state != 2) {
                    if (state != 3) {
                        Failures.raise("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    val pending = pendingRef
                    running = runningRef!!
                    scope = this.scope as ScrollingScope?
                    ResultUtils.throwOnFailure(result)
                    // Label 3 and label 1 both finish by writing the wait result into the running
                    // box, which the loop then tests.
                    pending!!.value = result as Boolean
                } else {
                    val elapsed = stepDuration
                    running = runningRef!!
                    scope = this.scope as ScrollingScope?
                    ResultUtils.throwOnFailure(result)
                    // If `onStep` did not already request another pass during the tween, it waits
                    // for a change with what is left of the 50 ms budget; e.g. a 30 ms tween
                    // leaves 20 ms.
                    if (!running.value) {
                        this.scope = scope
                        runningRef = running
                        pendingRef = running
                        label = 3
                        val changed = ScrollController.awaitChange(controller, stateRef, target, config, current, 50L - elapsed, this)
                        if (changed === suspended) {
                            return suspended
                        }
                        running.value = changed as Boolean
                    }
                }
            } else {
                val pending = pendingRef
                running = runningRef!!
                scope = this.scope as ScrollingScope?
                ResultUtils.throwOnFailure(result)
                pending!!.value = result as Boolean
            }
        } else {
            ResultUtils.throwOnFailure(result)
            scope = this.scope as ScrollingScope?
            running = BoolBox()
            // Starts true so the loop always makes at least one pass.
            running.value = true
        }
        while (true) {
            val unit = UnitValue.INSTANCE
            if (!running.value) {
                return unit
            }
            // Cleared on every pass; only a wait result or `onStep` can request another pass.
            running.value = false
            // Signed gap to cover, e.g. target 300 with current value 100 gives 200.
            val distance = target.value - ((current.value as AnimationStateHolder).valueState.value as Number).toFloat()
            val immediate = (stateRef.value as ScrollStateInfo).immediate
            if (!immediate) {
                // With `maxStep` 50, a gap of 200 takes the stepped path: scroll +50, record 150
                // as the new current value, then tween the remaining 150.
                if (!(Math.abs(distance) < maxStep)) {
                    // Move by at most maxStep, then animate the remaining distance.
                    val step = Math.signum(distance) * maxStep
                    controller.scrollBy(scope, step)
                    val previous = current.value as AnimationStateHolder
                    val next = AnimationStates.copyWithValue(previous, (previous.valueState.value as Number).toFloat() + step)
                    current.value = next
                    // Duration is the remaining gap divided by `velocity`, rounded; e.g. 150 / 3 =
                    // 50. Any result above 100 is cut to 100.
                    var duration = MathUtils.roundToInt(Math.abs(target.value - (next.valueState.value as Number).toFloat()) / velocity)
                    if (duration > 100) {
                        duration = 100
                    }
                    val animationState = current.value as AnimationStateHolder
                    val endValue = target.value
                    // `onStep` receives the running box so it can request another pass while the
                    // animation runs.
                    val onStep = StepLambdas(controller, stateRef, target, config, running, 6.toByte())
                    this.scope = scope
                    runningRef = running
                    pendingRef = null
                    stepDuration = duration
                    label = 2
                    // The start value is captured before animating, so the frame callback can work
                    // from where this step began.
                    val start = FloatBox()
                    start.value = (animationState.valueState.value as Number).toFloat()
                    val spec = AnimationSpecs.tween(duration, EasingDefaults.standard, 2)
                    val onFrame = FrameLambdas(start, controller, scope, onStep, 8.toByte())
                    // On suspension the loop breaks and returns the suspended marker; the
                    // resumption enters at label 2.
                    if (Animations.animateTo(animationState, endValue, spec, true, onFrame, this) === suspended) {
                        break
                    }
                    if (!running.value) {
                        this.scope = scope
                        runningRef = running
                        pendingRef = running
                        label = 3
                        val changed = ScrollController.awaitChange(controller, stateRef, target, config, current, 50L - duration, this)
                        if (changed === suspended) {
                            break
                        }
                        running.value = changed as Boolean
                    }
                    // Goes back to test the running flag, which the step callback or the wait may
                    // have set.
                    continue
                }
            }
            // Immediate mode or a gap smaller than `maxStep`: scroll the full gap at once.
            controller.scrollBy(scope, distance)
            this.scope = scope
            runningRef = running
            pendingRef = running
            label = 1
            val changed = ScrollController.awaitChange(controller, stateRef, target, config, current, 50L, this)
            if (changed === suspended) {
                break
            }
            running.value = changed as Boolean
        }
        // Reached only through a `break`, that is, when a suspending call has suspended.
        return suspended
    }
}
