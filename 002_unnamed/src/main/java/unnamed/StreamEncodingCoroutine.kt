/*
 * Two-argument suspend lambda that runs one of the gesture routines of a selection handle,
 * chosen by source, and completes with Unit (other files call it PairingTask). invoke builds a
 * fresh copy through create and runs it. The started flag marks the first pass, so a resumed call
 * only unwraps the result.
 */
package unnamed

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

class
    StreamEncodingCoroutine(
        val scope: PointerInputScope,
        val state: SelectionHandleCallbacks,
        completion: Continuation<Any?>?,
        val source: Byte
    ) : SuspendLambda(2,  completion), Function2<Any?, Any?, Any?> {

        var started = false

        @Suppress("UNCHECKED_CAST")
        override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
            StreamEncodingCoroutine(scope, state, completion as Continuation<Any?>, source)

        override fun invoke(scopeArg: Any?, completion: Any?): Any? =
            (create(scopeArg, completion as Continuation<*>) as StreamEncodingCoroutine).invokeSuspend(Result.success(Unit))

        override fun invokeSuspend(result: Result<Any?>): Any? {
            if (started) {
                result.getOrThrow()
                return Unit
            }
            result.getOrThrow()
            started = true
            // 0 runs both loops in a scope of their own (FileTaskCoroutine kind 10 launches 1 and 2),
            // 1 runs the press loop (down, then up) and any other value the drag detection loop.
            @Suppress("UNCHECKED_CAST")
            val routine: suspend () -> Any? = when (source) {
                0.toByte() -> { -> coroutineScope(FileTaskCoroutine(scope, state, null, 10.toByte()) as suspend CoroutineScope.() -> Any?) }
                1.toByte() -> ::pressLoop
                else -> ::dragLoop
            }
            val outcome = routine.startCoroutineUninterceptedOrReturn(this)
            // A suspended routine passes the marker up so the caller waits; this lambda later
            // resumes through the started branch.
            if (outcome === COROUTINE_SUSPENDED) return outcome
            return Unit
        }

        // Each gesture: the first down starts it, and it is released once that pointer is up.
        private suspend fun pressLoop() = scope.awaitEachGesture {
            val down = awaitFirstDown()
            state.onStart()
            do {
                val event = awaitPointerEvent(PointerEventPass.Initial)
            } while (event.changes.any { it.id == down.id && it.pressed })
            state.onRelease()
        }

        // Offsets reach the callbacks packed into a Long, as Offset keeps them.
        private suspend fun dragLoop() = scope.detectDragGestures(
            onDragStart = { state.onScroll(it.packedValue) },
            onDragEnd = { state.onEnd() },
            onDragCancel = { state.onCancel() },
            onDrag = { _, amount -> state.onDrag(amount.packedValue) },
        )
    }
