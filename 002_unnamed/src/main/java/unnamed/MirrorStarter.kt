/*
 * Starts a mirror session for a MirrorController as a suspend block: it takes a new start
 * generation, calls mutex.e, runs stopSession, queries a level through DeviceQuery, connects the
 * device, opens a MirrorSession through SessionOpener and starts it. Before each suspension the
 * locals still needed are written to the saved fields and resumeLabel is set, and invokeSuspend
 * restores them on re-entry. Success yields OutcomeSuccess, an unreachable device or a failed open
 * yields an Outcome for the caller, and cancellation or other Throwables are rethrown. Every
 * return or rethrow after the mutex.e call goes through mutex.g(null), and a start that is no
 * longer current runs CleanupTask before finishing.
 */
package unnamed

import android.content.Context
import android.view.Surface
import com.bravevik.kadb.Kadb
import com.zenvovia.skyadb.R
import java.util.concurrent.CancellationException

// Suspend block that starts mirroring while holding the controller's mutex.
// invokeSuspend is written as a state machine: resumeLabel tells where to continue after a suspension.
class MirrorStarter(
    val controller: MirrorController,
    val options: MirrorOptions,
    val surface: Surface,
    val eventCallback: EventCallback,
    val statusCallback: ValueCallback,
    val closeCallback: ValueCallback,
    uq: uq0
) : od6(2, uq), j02 {
    /**
     * The saved fields carry locals across suspensions; savedCallbackOrResult holds eventCallback,
     * later params, then the Outcome or the pending Throwable, and savedCloseCallbackOrError holds
     * closeCallback and later the failure.
     */
    var savedStartId: Long = 0L

    lateinit var savedMutex: p04

    var savedController: MirrorController? = null

    var savedOptions: MirrorOptions? = null

    var savedSurface: Surface? = null

    var savedCallbackOrResult: Any? = null

    var savedStatusCallback: f02? = null

    var savedCloseCallbackOrError: Any? = null

    var savedSettings: VideoSettings? = null

    var savedParams: String? = null

    /**
     * 1 when the level from DeviceQuery was 30 or more, 0 otherwise; it reaches SessionOpener as a
     * Boolean.
     */
    var savedAtLeast30: Int = 0

    var resumeLabel: Byte = 0

    override fun create(value: Any?, completion: uq0): uq0 {
        // Builds a fresh instance with the same arguments and the given completion, so each invoke
        // starts from resumeLabel 0.
        return MirrorStarter(controller, options, surface, eventCallback, statusCallback, closeCallback, completion)
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        // invoke passes aw6.a as the first result, which label 0 hands to b93.J before doing
        // anything else.
        return (create(scope as gs0, completion as uq0) as MirrorStarter).invokeSuspend(aw6.a)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = hs0.COROUTINE_SUSPENDED
        val startId: Long
        val mutex: p04
        var settings: VideoSettings? = null
        var params: String? = null
        var atLeast30 = 0
        var stepResult: Any? = null
        var wrapped: Any? = null
        var failure: Throwable? = null
        var outcome: Outcome? = null
        var pending: Throwable? = null
        // step drives the loop below: 1 to 5 walk the normal start, 6 and 7 turn an error into an
        // OutcomeFailure, 8 and 9 finish with an outcome, and 10 and 11 finish by rethrowing
        // pending.
        var step = 0
        // Restores the values saved before the last suspension and picks the step to continue with.
        when (resumeLabel.toInt()) {
            0 -> {
                b93.J(result)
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
                // The saved fields and resumeLabel are written before mutex.e, so a suspended call
                // resumes at label 1 with startId and mutex intact.
                if (mutex.e(this) === suspended) {
                    return suspended
                }
                step = 1
            }
            1 -> {
                startId = savedStartId
                mutex = savedMutex
                // Unlike the later labels, a failure reported here is not followed by
                // mutex.g(null).
                b93.J(result)
                step = 1
            }
            2 -> {
                startId = savedStartId
                mutex = savedMutex
                try {
                    // b93.J(result) throws when the resumed call failed; labels 2, 3, 4, 7 and 8
                    // then call mutex.g(null) and rethrow.
                    b93.J(result)
                } catch (e: Throwable) {
                    mutex.g(null)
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
                    b93.J(result)
                } catch (e: Throwable) {
                    mutex.g(null)
                    throw e
                }
                stepResult = result
                step = 3
            }
            4 -> {
                startId = savedStartId
                mutex = savedMutex
                settings = savedSettings
                params = savedParams
                atLeast30 = savedAtLeast30
                try {
                    b93.J(result)
                } catch (e: Throwable) {
                    mutex.g(null)
                    throw e
                }
                stepResult = result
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
                        b93.J(result)
                        stepResult = result
                    } catch (e: CancellationException) {
                        pending = e
                        step = 10
                    } catch (e: Exception) {
                        wrapped = il5(e)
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
                    b93.J(result)
                } catch (e: Throwable) {
                    pending = e
                    step = 10
                }
            }
            7 -> {
                startId = savedStartId
                mutex = savedMutex
                // The outcome saved before CleanupTask in step 8 comes back here, and step 9
                // returns it.
                outcome = savedCallbackOrResult as Outcome?
                try {
                    b93.J(result)
                } catch (e: Throwable) {
                    mutex.g(null)
                    throw e
                }
                step = 9
            }
            8 -> {
                startId = savedStartId
                mutex = savedMutex
                // The Throwable saved in step 10 is restored so step 11 rethrows it once
                // CleanupTask resumes.
                pending = savedCallbackOrResult as Throwable?
                try {
                    b93.J(result)
                } catch (e: Throwable) {
                    mutex.g(null)
                    throw e
                }
                step = 11
            }
            else -> {
                // Any resumeLabel outside 0 to 8 goes to w33.u and returns null.
                w33.u("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        while (true) {
            when (step) {
                1 -> {
                    try {
                        // stopSession runs before any new session is opened; a Throwable from it
                        // calls mutex.g(null) and rethrows.
                        savedMutex = mutex
                        savedController = controller
                        savedOptions = options
                        savedSurface = surface
                        savedCallbackOrResult = eventCallback
                        savedStatusCallback = statusCallback
                        savedCloseCallbackOrError = closeCallback
                        savedStartId = startId
                        resumeLabel = 2
                        if (controller.stopSession(this) === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        mutex.g(null)
                        throw e
                    }
                    step = 2
                }
                2 -> {
                    try {
                        mz.G(context)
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
                        x91.a
                        // ht.X runs DeviceQuery with a01.V; its value arrives as stepResult either
                        // now or, after a suspension, as result on label 3.
                        stepResult = ht.X(a01.V, DeviceQuery(device, null, 2.toByte()), this)
                        if (stepResult === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        mutex.g(null)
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
                        // device.connect yields an Outcome: an OutcomeSuccess carrying a Kadb, or
                        // an OutcomeFailure that step 4 returns directly.
                        stepResult = device.connect(this)
                        if (stepResult === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        mutex.g(null)
                        throw e
                    }
                    step = 4
                }
                4 -> {
                    var kadb: Kadb? = null
                    try {
                        val deviceOutcome = stepResult as Outcome
                        when (deviceOutcome) {
                            is OutcomeFailure -> outcome = deviceOutcome
                            is OutcomeSuccess -> kadb = deviceOutcome.value as Kadb
                        }
                    } catch (e: Throwable) {
                        mutex.g(null)
                        throw e
                    }
                    if (kadb == null) {
                        // The device could not be reached; its failure is returned as is.
                        mutex.g(null)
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
                            x91.a
                            stepResult = ht.X(
                                a01.V,
                                SessionOpener(appContext, kadb, settings, isAtLeast30, surface, statusRelay, closeRelay, eventCallback, null),
                                this
                            )
                            if (stepResult === suspended) {
                                return suspended
                            }
                        } catch (e: CancellationException) {
                            pending = e
                            step = 10
                        } catch (e: Exception) {
                            wrapped = il5(e)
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
                            val session = stepResult as MirrorSession
                            // The session is assigned to controller.session before the generation
                            // check, so it stays set even when the start is then rejected.
                            controller.session = session
                            mz.G(context)
                            if (controller.startGeneration.get() != startId) {
                                // This IllegalStateException is an Exception, so it is wrapped by
                                // il5 and becomes an OutcomeFailure through steps 6 and 7 instead
                                // of escaping.
                                throw IllegalStateException("Mirror start cancelled")
                            }
                            session.start()
                            wrapped = OutcomeSuccess(aw6.a)
                        } catch (e: CancellationException) {
                            pending = e
                            step = 10
                        } catch (e: Exception) {
                            wrapped = il5(e)
                        }
                    } catch (e: Throwable) {
                        pending = e
                        step = 10
                    }
                }
                6 -> {
                    try {
                        // When jl5.a(wrapped) returns null, wrapped is used as the Outcome
                        // directly; otherwise its Throwable becomes failure, and stopSession runs
                        // before step 7 reports it.
                        val error = jl5.a(wrapped)
                        if (error == null) {
                            outcome = wrapped as Outcome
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
                            if (controller.stopSession(this) === suspended) {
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
                        EventLog.record(
                            LogCategory.Mirror,
                            "\u542f\u52a8\u955c\u50cf",
                            controller.device.serial,
                            AppStrings.get(R.string.scrcpy_start_failed),
                            MirrorController.describe(options, params, ""),
                            error
                        )
                        val title = AppStrings.get(R.string.scrcpy_start_failed)
                        var message = error.message
                        // Errors without a message fall back to the suggestion string, so the
                        // caller still gets readable text.
                        if (message == null) {
                            message = AppStrings.get(R.string.scrcpy_start_failed_fallback_suggestion)
                        }
                        // The OutcomeFailure carries 8, the title, the message and the original
                        // error, and reaches the caller through steps 8 and 9.
                        outcome = OutcomeFailure(8, title, message, error)
                        step = 8
                    } catch (e: Throwable) {
                        pending = e
                        step = 10
                    }
                }
                8 -> {
                    try {
                        // When mz.U(context) holds and no newer start happened, the outcome is
                        // returned directly; otherwise CleanupTask runs on d74.U first, and
                        // resuming at label 7 returns the saved outcome.
                        if (mz.U(context) && controller.startGeneration.get() == startId) {
                            step = 9
                        } else {
                            val dispatcher = d74.U
                            val cleanup = CleanupTask(controller, null, 16.toByte())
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
                            if (ht.X(dispatcher, cleanup, this) === suspended) {
                                return suspended
                            }
                        }
                    } catch (e: Throwable) {
                        mutex.g(null)
                        throw e
                    }
                }
                9 -> {
                    // mutex.g(null) runs before this return, matching the catch blocks and step
                    // 11.
                    mutex.g(null)
                    return outcome
                }
                10 -> {
                    // Runs the cleanup task when this start is no longer current, then rethrows.
                    try {
                        if (!mz.U(context) || controller.startGeneration.get() != startId) {
                            val dispatcher = d74.U
                            val cleanup = CleanupTask(controller, null, 16.toByte())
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
                            if (ht.X(dispatcher, cleanup, this) === suspended) {
                                return suspended
                            }
                        }
                    } catch (e: Throwable) {
                        mutex.g(null)
                        throw e
                    }
                    step = 11
                }
                11 -> {
                    mutex.g(null)
                    // pending is the original CancellationException or Throwable, rethrown
                    // unchanged after mutex.g(null).
                    throw pending as Throwable
                }
            }
        }
    }
}
