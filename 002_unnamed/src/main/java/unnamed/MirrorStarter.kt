/*
 * Starts a mirror session for a MirrorController as a suspend block: it takes a new start
 * generation, calls mutex.lock, runs stopSession, queries a level through DeviceQuery, connects the
 * device, opens a ScrcpySession through StreamSessionLambda and starts it. Before each suspension the
 * locals still needed are written to the saved fields and resumeLabel is set, and invokeSuspend
 * restores them on re-entry. Success yields ServiceSuccess, an unreachable device or a failed open
 * yields a Failure2 for the caller, and cancellation or other Throwables are rethrown. Every
 * return or rethrow after the mutex.lock call goes through mutex.unlock(), and a start that is no
 * longer current runs the cleanup before finishing.
 */
package unnamed

import android.content.Context
import android.view.Surface
import com.bravevik.kadb.Kadb
import com.zenvovia.skyadb.R
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

// Suspend block that starts mirroring while holding the controller's mutex.
// invokeSuspend is written as a state machine: resumeLabel tells where to continue after a suspension.
class MirrorStarter(
    val controller: MirrorController,
    val options: MirrorOptions,
    val surface: Surface,
    val eventCallback: Function2<Any?, Any?, Any?>,
    val statusCallback: Function1<Any?, Any?>,
    val closeCallback: Function1<Any?, Any?>,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * The saved fields carry locals across suspensions; savedCallbackOrResult holds eventCallback,
     * later params, then the ServiceResult or the pending Throwable, and savedCloseCallbackOrError holds
     * closeCallback and later the failure.
     */
    var savedStartId: Long = 0L

    lateinit var savedMutex: Mutex

    var savedController: MirrorController? = null

    var savedOptions: MirrorOptions? = null

    var savedSurface: Surface? = null

    var savedCallbackOrResult: Any? = null

    var savedStatusCallback: Function1<Any?, Any?>? = null

    var savedCloseCallbackOrError: Any? = null

    var savedSettings: ScrcpyOptions? = null

    var savedParams: String? = null

    /**
     * 1 when the level from DeviceQuery was 30 or more, 0 otherwise; it reaches StreamSessionLambda as a
     * Boolean.
     */
    var savedAtLeast30: Int = 0

    var resumeLabel: Byte = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Builds a fresh instance with the same arguments and the given completion, so each invoke
        // starts from resumeLabel 0.
        @Suppress("UNCHECKED_CAST")
        return MirrorStarter(controller, options, surface, eventCallback, statusCallback, closeCallback, completion as Continuation<Any?>)
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        // invoke passes Unit as the first result, which label 0 hands to throwOnFailure before
        // doing anything else.
        return (create(scope as CoroutineScope, completion as Continuation<*>) as MirrorStarter).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        val startId: Long
        val mutex: Mutex
        var settings: ScrcpyOptions? = null
        var params: String? = null
        var atLeast30 = 0
        var stepResult: Any? = null
        var wrapped: Result<Any?>? = null
        var failure: Throwable? = null
        var outcome: ServiceResult? = null
        var pending: Throwable? = null
        // step drives the loop below: 1 to 5 walk the normal start, 6 and 7 turn an error into an
        // Failure2, 8 and 9 finish with an outcome, and 10 and 11 finish by rethrowing
        // pending.
        var step = 0
        // Restores the values saved before the last suspension and picks the step to continue with.
        when (resumeLabel.toInt()) {
            0 -> {
                throwOnFailure(result)
                // Each start increments startGeneration, so a later start on the same controller
                // makes this startId stale; if this start gets 5 and a newer one sets 6, the
                // checks in steps 5, 8 and 10 see 6 != 5.
                startId = controller.startGeneration.incrementAndGet()
                mutex = controller.mutex
                savedMutex = mutex
                savedController = controller
                savedOptions = options
                savedSurface = surface
                savedCallbackOrResult = eventCallback
                savedStatusCallback = statusCallback
                savedCloseCallbackOrError = closeCallback
                savedStartId = startId
                resumeLabel = 1
                // The saved fields and resumeLabel are written before mutex.lock, so a suspended call
                // resumes at label 1 with startId and mutex intact.
                if (suspend { mutex.lock() }.startCoroutineUninterceptedOrReturn(this) === suspended) {
                    return suspended
                }
                step = 1
            }
            1 -> {
                startId = savedStartId
                mutex = savedMutex
                // Unlike the later labels, a failure reported here is not followed by
                // mutex.unlock().
                throwOnFailure(result)
                step = 1
            }
            2 -> {
                startId = savedStartId
                mutex = savedMutex
                try {
                    // throwOnFailure(result) throws when the resumed call failed; labels 2, 3, 4, 7 and 8
                    // then call mutex.unlock() and rethrow.
                    throwOnFailure(result)
                } catch (e: Throwable) {
                    mutex.unlock()
                    throw e
                }
                step = 2
            }
            3 -> {
                startId = savedStartId
                mutex = savedMutex
                settings = savedSettings
                params = savedParams
                try {
                    throwOnFailure(result)
                } catch (e: Throwable) {
                    mutex.unlock()
                    throw e
                }
                stepResult = result.getOrNull()
                step = 3
            }
            4 -> {
                startId = savedStartId
                mutex = savedMutex
                settings = savedSettings
                params = savedParams
                atLeast30 = savedAtLeast30
                try {
                    throwOnFailure(result)
                } catch (e: Throwable) {
                    mutex.unlock()
                    throw e
                }
                stepResult = result.getOrNull()
                step = 4
            }
            5 -> {
                startId = savedStartId
                mutex = savedMutex
                // Labels 5 and 6 read params back from savedCallbackOrResult, where steps 4 and 6
                // stored it; a failure on these resumes is routed to step 6 or 10 instead of being
                // rethrown at once.
                params = savedCallbackOrResult as String?
                atLeast30 = savedAtLeast30
                step = 5
                try {
                    try {
                        throwOnFailure(result)
                        stepResult = result.getOrNull()
                    } catch (e: CancellationException) {
                        pending = e
                        step = 10
                    } catch (e: Exception) {
                        wrapped = Result.failure(e)
                        step = 6
                    }
                } catch (e: Throwable) {
                    pending = e
                    step = 10
                }
            }
            6 -> {
                startId = savedStartId
                mutex = savedMutex
                params = savedCallbackOrResult as String?
                atLeast30 = savedAtLeast30
                // The Throwable found in step 6 comes back from savedCloseCallbackOrError, so step
                // 7 can log it after stopSession resumes.
                failure = savedCloseCallbackOrError as Throwable?
                step = 7
                try {
                    throwOnFailure(result)
                } catch (e: Throwable) {
                    pending = e
                    step = 10
                }
            }
            7 -> {
                startId = savedStartId
                mutex = savedMutex
                // The outcome saved before the cleanup in step 8 comes back here, and step 9
                // returns it.
                outcome = savedCallbackOrResult as ServiceResult?
                try {
                    throwOnFailure(result)
                } catch (e: Throwable) {
                    mutex.unlock()
                    throw e
                }
                step = 9
            }
            8 -> {
                startId = savedStartId
                mutex = savedMutex
                // The Throwable saved in step 10 is restored so step 11 rethrows it once
                // the cleanup resumes.
                pending = savedCallbackOrResult as Throwable?
                try {
                    throwOnFailure(result)
                } catch (e: Throwable) {
                    mutex.unlock()
                    throw e
                }
                step = 11
            }
            else -> {
                // Any resumeLabel outside 0 to 8 goes to ErrorLog.fail, which throws.
                ErrorLog.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        while (true) {
            when (step) {
                1 -> {
                    try {
                        // stopSession runs before any new session is opened; a Throwable from it
                        // calls mutex.unlock() and rethrows.
                        savedMutex = mutex
                        savedController = controller
                        savedOptions = options
                        savedSurface = surface
                        savedCallbackOrResult = eventCallback
                        savedStatusCallback = statusCallback
                        savedCloseCallbackOrError = closeCallback
                        savedStartId = startId
                        resumeLabel = 2
                        if (suspend { controller.stopSession() }.startCoroutineUninterceptedOrReturn(this) === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        mutex.unlock()
                        throw e
                    }
                    step = 2
                }
                2 -> {
                    try {
                        context.ensureActive()
                        val currentSettings = options.video
                        settings = currentSettings
                        // For maxSize 1920, maxFps 60 and videoBitRate 8000000 this gives
                        // "max_size=1920, max_fps=60, video_bit_rate=8000000"; the first two
                        // values pass through toInt().
                        params = "max_size=" + currentSettings.maxSize.toInt() + ", max_fps=" +
                            currentSettings.maxFps.toInt() + ", video_bit_rate=" + currentSettings.videoBitRate
                        val device = controller.device
                        savedMutex = mutex
                        savedController = controller
                        savedOptions = options
                        savedSurface = surface
                        savedCallbackOrResult = eventCallback
                        savedStatusCallback = statusCallback
                        savedCloseCallbackOrError = closeCallback
                        savedSettings = currentSettings
                        savedParams = params
                        savedStartId = startId
                        resumeLabel = 3
                        // DeviceQuery runs on Dispatchers.IO; its value arrives as stepResult either
                        // now or, after a suspension, as result on label 3.
                        stepResult = suspend { withContext(Dispatchers.IO, DeviceQuery(device, null, 2.toByte())) }.startCoroutineUninterceptedOrReturn(this)
                        if (stepResult === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        mutex.unlock()
                        throw e
                    }
                    step = 3
                }
                3 -> {
                    try {
                        val reported = stepResult as Int?
                        val levelValue = reported ?: 0
                        atLeast30 = if (levelValue >= 30) 1 else 0
                        val device = controller.device
                        savedMutex = mutex
                        savedController = controller
                        savedOptions = options
                        savedSurface = surface
                        savedCallbackOrResult = eventCallback
                        savedStatusCallback = statusCallback
                        savedCloseCallbackOrError = closeCallback
                        savedSettings = settings
                        savedParams = params
                        savedStartId = startId
                        savedAtLeast30 = atLeast30
                        resumeLabel = 4
                        // device.startMirror yields a ServiceResult: a ServiceSuccess carrying a
                        // Kadb, or a Failure2 that step 4 returns directly.
                        stepResult = suspend { device.startMirror() }.startCoroutineUninterceptedOrReturn(this)
                        if (stepResult === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        mutex.unlock()
                        throw e
                    }
                    step = 4
                }
                4 -> {
                    var kadb: Kadb? = null
                    try {
                        val deviceOutcome = stepResult as ServiceResult
                        when (deviceOutcome) {
                            is Failure2 -> outcome = deviceOutcome
                            is ServiceSuccess -> kadb = deviceOutcome.value as Kadb
                        }
                    } catch (e: Throwable) {
                        mutex.unlock()
                        throw e
                    }
                    if (kadb == null) {
                        // The device could not be reached; its failure is returned as is.
                        mutex.unlock()
                        return outcome
                    }
                    step = 5
                    try {
                        try {
                            val appContext: Context = controller.context
                            val isAtLeast30 = atLeast30 != 0
                            // StatusRelay and CloseRelay pair the controller with statusCallback
                            // and closeCallback for the session opened below.
                            val statusRelay = StatusRelay(controller, options, params, statusCallback, 8.toByte())
                            val closeRelay = CloseRelay(controller, closeCallback, 17.toByte())
                            savedMutex = mutex
                            savedController = controller
                            savedOptions = options
                            // Labels 5 and 6 restore only startId, mutex, params and atLeast30, so
                            // the other saved fields are cleared here.
                            savedSurface = null
                            savedCallbackOrResult = params
                            savedStatusCallback = null
                            savedCloseCallbackOrError = null
                            savedSettings = null
                            savedParams = null
                            savedStartId = startId
                            savedAtLeast30 = atLeast30
                            resumeLabel = 5
                            val opener = StreamSessionLambda(appContext, kadb, settings!!, isAtLeast30, surface, statusRelay, closeRelay, eventCallback, null)
                            @Suppress("UNCHECKED_CAST")
                            stepResult = suspend {
                                withContext(Dispatchers.IO, opener as suspend CoroutineScope.() -> Any?)
                            }.startCoroutineUninterceptedOrReturn(this)
                            if (stepResult === suspended) {
                                return suspended
                            }
                        } catch (e: CancellationException) {
                            pending = e
                            step = 10
                        } catch (e: Exception) {
                            wrapped = Result.failure(e)
                            step = 6
                        }
                    } catch (e: Throwable) {
                        pending = e
                        step = 10
                    }
                }
                5 -> {
                    // step is set to 6 first, so success and a wrapped Exception both continue to
                    // step 6.
                    step = 6
                    try {
                        try {
                            val session = stepResult as ScrcpySession
                            // The session is assigned to controller.session before the generation
                            // check, so it stays set even when the start is then rejected.
                            controller.session = session
                            context.ensureActive()
                            if (controller.startGeneration.get() != startId) {
                                // This IllegalStateException is an Exception, so it is wrapped by
                                // Result.failure and becomes a Failure2 through steps 6 and 7 instead
                                // of escaping.
                                throw IllegalStateException("Mirror start cancelled")
                            }
                            session.start()
                            wrapped = Result.success(ServiceSuccess(Unit))
                        } catch (e: CancellationException) {
                            pending = e
                            step = 10
                        } catch (e: Exception) {
                            wrapped = Result.failure(e)
                        }
                    } catch (e: Throwable) {
                        pending = e
                        step = 10
                    }
                }
                6 -> {
                    try {
                        // When wrapped holds no Throwable, its value is used as the ServiceResult
                        // directly; otherwise its Throwable becomes failure, and stopSession runs
                        // before step 7 reports it.
                        val error = wrapped!!.exceptionOrNull()
                        if (error == null) {
                            outcome = wrapped.getOrNull() as ServiceResult
                            step = 8
                        } else {
                            failure = error
                            savedMutex = mutex
                            savedController = controller
                            savedOptions = options
                            savedSurface = null
                            savedCallbackOrResult = params
                            savedStatusCallback = null
                            savedCloseCallbackOrError = error
                            savedSettings = null
                            savedParams = null
                            savedStartId = startId
                            savedAtLeast30 = atLeast30
                            resumeLabel = 6
                            step = 7
                            if (suspend { controller.stopSession() }.startCoroutineUninterceptedOrReturn(this) === suspended) {
                                return suspended
                            }
                        }
                    } catch (e: Throwable) {
                        pending = e
                        step = 10
                    }
                }
                7 -> {
                    try {
                        val error = failure as Throwable
                        // Records the failure under LogCategory.Mirror with the device serial, the
                        // start-failed string and MirrorController.describe of options and params,
                        // with the error attached.
                        ErrorLog.record(
                            LogCategory.Mirror,
                            "\u542f\u52a8\u955c\u50cf",
                            controller.device.serial,
                            StringResources.getString(R.string.scrcpy_start_failed),
                            MirrorController.describe(options, params, ""),
                            error
                        )
                        val title = StringResources.getString(R.string.scrcpy_start_failed)
                        var message = error.message
                        // Errors without a message fall back to the suggestion string, so the
                        // caller still gets readable text.
                        if (message == null) {
                            message = StringResources.getString(R.string.scrcpy_start_failed_fallback_suggestion)
                        }
                        // The Failure2 carries 8, the title, the message and the original
                        // error, and reaches the caller through steps 8 and 9.
                        outcome = Failure2(8, title, message, error)
                        step = 8
                    } catch (e: Throwable) {
                        pending = e
                        step = 10
                    }
                }
                8 -> {
                    try {
                        // When context.isActive holds and no newer start happened, the outcome is
                        // returned directly; otherwise the cleanup (stopSession) runs on
                        // NonCancellable first, and
                        // resuming at label 7 returns the saved outcome.
                        if (context.isActive && controller.startGeneration.get() == startId) {
                            step = 9
                        } else {
                            val dispatcher = NonCancellable
                            val cleanup: suspend CoroutineScope.() -> Unit = { controller.stopSession() }
                            savedMutex = mutex
                            savedController = null
                            savedOptions = null
                            savedSurface = null
                            savedCallbackOrResult = outcome
                            savedStatusCallback = null
                            savedCloseCallbackOrError = null
                            savedSettings = null
                            savedParams = null
                            savedStartId = startId
                            savedAtLeast30 = atLeast30
                            resumeLabel = 7
                            step = 9
                            if (suspend { withContext(dispatcher, cleanup) }.startCoroutineUninterceptedOrReturn(this) === suspended) {
                                return suspended
                            }
                        }
                    } catch (e: Throwable) {
                        mutex.unlock()
                        throw e
                    }
                }
                9 -> {
                    // mutex.unlock() runs before this return, matching the catch blocks and step
                    // 11.
                    mutex.unlock()
                    return outcome
                }
                10 -> {
                    // Runs the cleanup task when this start is no longer current, then rethrows.
                    try {
                        if (!context.isActive || controller.startGeneration.get() != startId) {
                            val dispatcher = NonCancellable
                            val cleanup: suspend CoroutineScope.() -> Unit = { controller.stopSession() }
                            savedMutex = mutex
                            savedController = null
                            savedOptions = null
                            savedSurface = null
                            savedCallbackOrResult = pending
                            savedStatusCallback = null
                            savedCloseCallbackOrError = null
                            savedSettings = null
                            savedParams = null
                            savedStartId = startId
                            savedAtLeast30 = atLeast30
                            resumeLabel = 8
                            // step is set to 11 before the call, so both the immediate path and
                            // the resume at label 8 rethrow pending.
                            step = 11
                            if (suspend { withContext(dispatcher, cleanup) }.startCoroutineUninterceptedOrReturn(this) === suspended) {
                                return suspended
                            }
                        }
                    } catch (e: Throwable) {
                        mutex.unlock()
                        throw e
                    }
                    step = 11
                }
                11 -> {
                    mutex.unlock()
                    // pending is the original CancellationException or Throwable, rethrown
                    // unchanged after mutex.unlock().
                    throw pending as Throwable
                }
            }
        }
    }
}
