/*
 * Names that R8 gave to kotlinx.coroutines helpers in the compiled files, with the members those
 * files call, each handing on to the library.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/** CoroutineScope(context). */
object mv {
    @JvmStatic
    fun d(context: CoroutineContext): CoroutineScope = CoroutineScope(context)
}

/** CoroutineContext.plus. */
object tw {
    @JvmStatic
    fun L(first: CoroutineContext, second: CoroutineContext): CoroutineContext = first + second
}

/** SupervisorJob(). */
object i92 {
    @JvmStatic
    fun g(): Job = SupervisorJob()
}

/** withContext. */
object sn {
    @JvmStatic
    suspend fun <T> U0(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        withContext(context, block)
}

/** kotlin.ResultKt.throwOnFailure, as the compiled Kotlin files call it. */
fun throwOnFailure(result: Result<Any?>) {
    result.getOrThrow()
}
