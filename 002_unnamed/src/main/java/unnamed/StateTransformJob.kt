/*
 * Three coroutine bodies share one class, and `variant` chooses which one runs. Variant 0 runs
 * `block` on a `PrefsSnapshot`, then sets the `frozenFlag` of the snapshot that `block` returns
 * and returns that snapshot. Variant 1 copies the input snapshot's map into a new `PrefsSnapshot`,
 * runs `block` on the copy and returns the copy rather than the block's result. Variant 2 runs
 * `block` with a `TaskScope` and returns Unit. Each body has one suspension point, tracked by
 * `resumed`.
 */
package unnamed

import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean

class StateTransformJob(
    @JvmField val block: TwoArgFunction,
    completion: CoroutineContinuation?,
    @JvmField val variant: Byte,
) : CoroutineLambda(2, completion), TwoArgFunction {
    /**
     * False until `block` has been called; a later `invokeSuspend` with this set is a resumption
     * after `block` suspended.
     */
    @JvmField var resumed: Boolean = false
    /**
     * Argument for `block`. In variant 1 it is replaced by the copied snapshot so a resumption can
     * return that copy.
     */
    @JvmField var input: Any? = null

    /**
     * Every branch keeps the same variant, so the new job runs the same body as the one that
     * created it.
     */
    override fun create(value: Any?, completion: CoroutineContinuation?): CoroutineContinuation {
        when (variant.toInt()) {
            0 -> {
                val job = StateTransformJob(block, completion, 0)
                job.input = value
                return job
            }
            1 -> {
                val job = StateTransformJob(block, completion, 1)
                job.input = value
                return job
            }
            else -> {
                val job = StateTransformJob(block, completion, 2)
                job.input = value
                return job
            }
        }
    }

    override fun invoke(input: Any?, completion: Any?): Any? {
        val unit = UnitValue.INSTANCE
        return when (variant.toInt()) {
            0 -> (create(input as PrefsSnapshot?, completion as CoroutineContinuation?) as StateTransformJob).invokeSuspend(unit)
            1 -> (create(input as PrefsSnapshot?, completion as CoroutineContinuation?) as StateTransformJob).invokeSuspend(unit)
            else -> (create(input as TaskScope?, completion as CoroutineContinuation?) as StateTransformJob).invokeSuspend(unit)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = CoroutineState.COROUTINE_SUSPENDED
        when (variant.toInt()) {
            0 -> {
                val resumed = this.resumed
                var value = result
                // On resumption, `result` already carries the snapshot that `block` produced.
                if (resumed) {
                    if (!resumed) {
                        Failures.raise("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val snapshot = input as PrefsSnapshot?
                    this.resumed = true
                    value = block.invoke(snapshot, this)
                    if (value === suspended) {
                        return suspended
                    }
                }
                val snapshot = value as PrefsSnapshot
                (snapshot.frozenFlag.value as AtomicBoolean).set(true)
                return snapshot
            }
            1 -> {
                val resumed = this.resumed
                var value: Any? = null
                if (resumed) {
                    if (resumed) {
                        // Resumption returns the copy stored in `input`, not the value `block`
                        // completed with.
                        value = input as PrefsSnapshot?
                        ResultUtils.throwOnFailure(result)
                    } else {
                        Failures.raise("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    val map = (input as PrefsSnapshot).asMap()
                    // `block` gets a new map built from the input's entries, in the same iteration
                    // order, rather than the input's own map.
                    val mapCopy = LinkedHashMap(map)
                    value = PrefsSnapshot(mapCopy, false)
                    input = value
                    this.resumed = true
                    // The block's result is discarded; only the suspended marker matters here.
                    if (block.invoke(value, this) === suspended) {
                        value = suspended
                    }
                }
                return value
            }
            else -> {
                val resumed = this.resumed
                if (resumed) {
                    if (!resumed) {
                        Failures.raise("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultUtils.throwOnFailure(result)
                } else {
                    ResultUtils.throwOnFailure(result)
                    val scope = input as TaskScope?
                    this.resumed = true
                    if (block.invoke(scope, this) === suspended) {
                        return suspended
                    }
                }
                // Variant 2 completes with Unit whatever `block` returned.
                return UnitValue.INSTANCE
            }
        }
    }
}
