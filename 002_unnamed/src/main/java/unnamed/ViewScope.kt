/*
 * Exposes the outer scope's context as this view's coroutine scope and hands a session the
 * listener's visible and hidden callbacks.
 */
package unnamed

import android.view.View
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

class ViewScope(val view: View, val listener: ViewListener, val scope: CoroutineScope) : CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    val job = AtomicReference<Any?>(null)

    /**
     * Returns Nothing, so it can only suspend or throw; the cancel callback clears the shared job
     * slot before reporting the view hidden.
     */
    suspend fun observe(request: ViewRequest): Nothing {
        runSession(
            AdbTaskContinuation(
                block = { listener.onViewVisible(request, this) },
                onSuspend = job,
                onCancel = { job.set(null); listener.onViewHidden(this) },
                parent = null
            )
        )
    }
}
