/*
 * A coroutine that reads one stream of a running `Process` through
 * `ProcessOutputCollector.readStream`. Variant 0 reads the error stream and variant 1 reads
 * standard output. The first `invokeSuspend` starts the read and returns either its value or the
 * suspended marker. A later call is a resumption: it rethrows a failed result or returns the
 * delivered value.
 */
package unnamed

import java.io.InputStream

class ProcessStreamReader(
    @JvmField val process: Process,
    completion: CoroutineContinuation?,
    @JvmField val variant: Byte,
) : CoroutineLambda(2, completion), TwoArgFunction {
    /**
     * Set just before the read starts, so the next call is treated as its resumption.
     */
    @JvmField var resumed: Boolean = false

    /**
     * The value passed in is not kept; only the process and the variant carry over to the new job.
     */
    override fun create(value: Any?, completion: CoroutineContinuation?): CoroutineContinuation {
        return when (variant.toInt()) {
            0 -> ProcessStreamReader(process, completion, 0)
            else -> ProcessStreamReader(process, completion, 1)
        }
    }

    override fun invoke(input: Any?, completion: Any?): Any? {
        val unit = UnitValue.INSTANCE
        val scope = input as TaskScope?
        val continuation = completion as CoroutineContinuation?
        return when (variant.toInt()) {
            0 -> (create(scope, continuation) as ProcessStreamReader).invokeSuspend(unit)
            else -> (create(scope, continuation) as ProcessStreamReader).invokeSuspend(unit)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        var value = result
        when (variant.toInt()) {
            0 -> {
                val resumed = this.resumed
                if (resumed) {
                    if (resumed) {
                        ResultUtils.throwOnFailure(value)
                    } else {
                        Failures.raise("call to 'resume' before 'invoke' with coroutine")
                        value = null
                    }
                } else {
                    ResultUtils.throwOnFailure(value)
                    val errorStream: InputStream = process.errorStream
                    this.resumed = true
                    // Whatever `readStream` returns, including the suspended marker, goes straight
                    // back to the caller.
                    value = ProcessOutputCollector.readStream(errorStream, this)
                }
                return value
            }
            else -> {
                val resumed = this.resumed
                if (resumed) {
                    if (resumed) {
                        // On resumption a failure is rethrown and a successful result is returned
                        // unchanged.
                        ResultUtils.throwOnFailure(value)
                    } else {
                        Failures.raise("call to 'resume' before 'invoke' with coroutine")
                        value = null
                    }
                } else {
                    ResultUtils.throwOnFailure(value)
                    val inputStream: InputStream = process.inputStream
                    this.resumed = true
                    // Same flow as variant 0, but reading standard output instead of the error
                    // stream.
                    value = ProcessOutputCollector.readStream(inputStream, this)
                }
                return value
            }
        }
    }
}
