/*
 * Runs fourteen different suspend bodies inside one continuation class. create builds a fresh
 * instance that carries the same variant and inputs, invoke creates one and runs its first step,
 * and invokeSuspend picks the private body by variant. Each body is a resumable state machine:
 * before any call that may suspend, it records the next resume point in resumeState and keeps what
 * it needs across the pause in scratch, then returns hs0.COROUTINE_SUSPENDED. When resumed, the
 * same body is re-entered with the call's result and branches on resumeState. captured holds the
 * object the body works on, and the bodies update UI state for app listing, mirroring, discovery,
 * pairing, cursor blinking and event forwarding.
 */
package unnamed

import android.content.Context
import android.view.Surface

import com.zenvovia.skyadb.R

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger

/**
 * Several suspend blocks share this class; [variant] selects which one runs.
 */
class SuspendStateMachine : od6, j02 {
    /**
     * Resume point of the running body. 0 means first entry. Any value a body does not expect
     * leads to the w33.u call with the resume-before-invoke message and a null return.
     */
    @JvmField
    var resumeState: Byte = 0

    /**
     * Fixed at construction. It chooses both the body run by invokeSuspend and the shape of the
     * instance built by create; values 0 to 12 have their own bodies, and every other value runs
     * joinThenRun.
     */
    @JvmField
    val variant: Byte

    /**
     * Holds a body's second input, either a constructor argument or the value passed to create. It
     * is reused to keep a local alive across a suspension, and several bodies set it to null
     * before pausing when nothing needs to survive.
     */
    @JvmField
    var scratch: Any? = null

    /**
     * The object a body works on, assigned once by a constructor and never reassigned.
     */
    @JvmField
    val captured: Any?

    constructor(first: Any?, second: Any?, completion: uq0?, kind: Byte) : super(2, completion) {
        // Used by variants whose body needs two inputs fixed when create runs; both inputs are
        // copied from the creating instance.
        variant = kind
        scratch = first
        captured = second
    }

    /**
     * Leaves scratch null. For variants 0, 2, 6, 9 and 11, create fills it afterwards from its
     * value argument.
     */
    constructor(target: Any?, completion: uq0?, kind: Byte) : super(2, completion) {
        variant = kind
        captured = target
    }

    /**
     * Variant 11 forwards the lr2 in scratch to the aa5 in captured. A vr2 goes to g in the first
     * slot, a jr2 goes to g in the second slot and a gr2 is ignored. An sr2 goes to f at state 1
     * and a pr2 goes to e at state 2, while any other type calls v81.b and returns null. A resume
     * at state 1 or 2 only passes the result to b93.J and returns aw6.a, because the call that
     * paused was the last step.
     */
    private fun handleInteraction(result: Any?): Any? {
        val indication = captured as aa5
        val state = resumeState.toInt()
        if (state != 0) {
            if (state != 1 && state != 2) {
                w33.u("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            b93.J(result)
        } else {
            b93.J(result)
            val interaction = scratch as lr2?
            val suspended = hs0.COROUTINE_SUSPENDED
            when (interaction) {
                is vr2 -> indication.g(interaction, null)
                is sr2 -> {
                    scratch = interaction
                    resumeState = 1
                    if (indication.f(interaction, this) == suspended) {
                        return suspended
                    }
                }
                is pr2 -> {
                    scratch = interaction
                    resumeState = 2
                    if (indication.e(interaction, this) == suspended) {
                        return suspended
                    }
                }
                is jr2 -> indication.g(null, interaction)
                is gr2 -> {}
                else -> {
                    v81.b()
                    return null
                }
            }
        }
        return aw6.a
    }

    /**
     * Variant 12 is a worker loop over the y0 in captured. Each turn receives an element from
     * worker.W through p, passes it to the SuspendTask in worker.U, and then decrements the
     * AtomicInteger reached through worker.X. The body returns aw6.a once that count reaches zero
     * and otherwise keeps taking elements.
     */
    private fun runWorkers(result: Any?): Any? {
        val worker = captured as y0
        val state = resumeState.toInt()
        val suspended = hs0.COROUTINE_SUSPENDED
        if (state != 0) {
            if (state != 1) {
                if (state != 2) {
                    w33.u("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                b93.J(result)
            } else {
                // A resume at state 1 means p has produced an element, so the block parked in
                // scratch before the pause is now invoked with that result.
                val block: j02 = scratch as SuspendTask
                b93.J(result)
                // scratch is cleared and the state is moved to 2 before the block runs. A pause
                // inside the block therefore resumes straight into the decrement.
                scratch = null
                resumeState = 2
                if (block.invoke(result, this) == suspended) {
                    return suspended
                }
            }
            // Reached once an element has been fully handled, either directly or on resume at
            // state 2. For example, a count of 1 becomes 0 here and the body finishes; a count of
            // 3 becomes 2 and the loop takes another element.
            if (((worker.X as x6).U as AtomicInteger).decrementAndGet() == 0) {
                return aw6.a
            }
        } else {
            b93.J(result)
            // On first entry the count is only read, not changed. A count of zero or less stops
            // the body with the check message before any element is taken.
            if (((worker.X as x6).U as AtomicInteger).get() <= 0) {
                w33.u("Check failed.")
                return null
            }
        }
        // Take elements from the channel until the last worker is done.
        while (true) {
            // mz.G is given the context of the gs0 in worker.V at the top of every turn, before
            // each receive.
            mz.G((worker.V as gs0).d())
            val block: j02 = worker.U as SuspendTask
            val channel = worker.W as v40
            // The block is parked in scratch with state 1 so that a resume after p can find it
            // again.
            scratch = block
            resumeState = 1
            val element = channel.p(this)
            // Leaving the loop by break returns the suspension marker. The body continues only
            // when p or the block resumes it.
            if (element == suspended) {
                break
            }
            scratch = null
            resumeState = 2
            if (block.invoke(element, this) == suspended) {
                break
            }
            if (((worker.X as x6).U as AtomicInteger).decrementAndGet() == 0) {
                return aw6.a
            }
        }
        return suspended
    }

    /**
     * Builds a new instance of the same variant, bound to completion. Variants 0, 2, 6, 9 and 11
     * take their per-call input from value and store it in scratch. Variant 12 copies only
     * captured, and the remaining variants copy both scratch and captured from this instance and
     * ignore value. Any variant above 12 is built as variant 13.
     */
    override fun create(value: Any?, completion: uq0): uq0 {
        val target = captured
        when (variant.toInt()) {
            0 -> {
                val lambda = SuspendStateMachine(target as ga6?, completion, 0)
                lambda.scratch = value
                return lambda
            }
            1 -> return SuspendStateMachine(scratch as rh?, target as ci2?, completion, 1)
            2 -> {
                val lambda = SuspendStateMachine(target as AppsViewModel?, completion, 2)
                lambda.scratch = value
                return lambda
            }
            3 -> return SuspendStateMachine(scratch as ht2?, target as AppsViewModel?, completion, 3)
            4 -> return SuspendStateMachine(scratch as ht2?, target as vt0?, completion, 4)
            5 -> return SuspendStateMachine(scratch as bx0?, target as xs3?, completion, 5)
            6 -> {
                val lambda = SuspendStateMachine(target as jz0?, completion, 6)
                lambda.scratch = value
                return lambda
            }
            7 -> return SuspendStateMachine(scratch as DiscoveryViewModel?, target as List<*>?, completion, 7)
            8 -> return SuspendStateMachine(scratch as MirrorViewModel?, target as Surface?, completion, 8)
            9 -> {
                val lambda = SuspendStateMachine(target as ay3?, completion, 9)
                lambda.scratch = value
                return lambda
            }
            10 -> return SuspendStateMachine(scratch as PairingViewModel?, target as PairingUiState?, completion, 10)
            11 -> {
                val lambda = SuspendStateMachine(target as aa5?, completion, 11)
                lambda.scratch = value
                return lambda
            }
            12 -> return SuspendStateMachine(target as y0?, completion, 12)
            else -> return SuspendStateMachine(scratch as ht2?, target as t35?, completion, 13)
        }
    }

    /**
     * Creates a fresh instance and runs its first step with aw6.a as the resume value. For variant
     * 4 the step's result is dropped and the suspension marker is always returned, because
     * animateCursor's loop never ends by returning a value. Other variants return whatever their
     * first step returns.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        val unit = aw6.a
        if (variant.toInt() == 4) {
            (create(first, second as uq0) as SuspendStateMachine).invokeSuspend(unit)
            return hs0.COROUTINE_SUSPENDED
        }
        return (create(first, second as uq0) as SuspendStateMachine).invokeSuspend(unit)
    }

    /**
     * Only variant is read here; each body reads resumeState itself.
     */
    override fun invokeSuspend(result: Any?): Any? {
        return when (variant.toInt()) {
            0 -> awaitThenInvoke(result)
            1 -> collectFrames(result)
            2 -> startProbe(result)
            3 -> loadApps(result)
            4 -> animateCursor(result)
            5 -> readDataStore(result)
            6 -> collectEvents(result)
            7 -> runScanLoop(result)
            8 -> refreshMirror(result)
            9 -> pollWhileActive(result)
            10 -> finishPairing(result)
            11 -> handleInteraction(result)
            12 -> runWorkers(result)
            else -> joinThenRun(result)
        }
    }

    /**
     * Variant 0 waits on owner.d through v, then passes the lr2 from scratch to owner.e. The
     * interaction is kept in scratch before the first pause because the resume at state 1 reads it
     * back from there. State 2 means the handler call was the last step.
     */
    private fun awaitThenInvoke(result: Any?): Any? {
        val owner = captured as ga6
        val suspended = hs0.COROUTINE_SUSPENDED
        val interaction: lr2?
        when (resumeState.toInt()) {
            0 -> {
                b93.J(result)
                interaction = scratch as lr2?
                val gate = owner.d
                scratch = interaction
                resumeState = 1
                if (gate.v(this) == suspended) {
                    return suspended
                }
            }
            1 -> {
                interaction = scratch as lr2?
                b93.J(result)
            }
            2 -> {
                b93.J(result)
                return aw6.a
            }
            else -> {
                w33.u("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        val handler = owner.e
        scratch = interaction
        resumeState = 2
        if (handler.invoke(interaction, this) == suspended) {
            return suspended
        }
        return aw6.a
    }

    /**
     * Variant 1 first awaits a call on ma3.B(context) with a d42 around s2(27). It then takes a
     * flow from the rh in scratch and starts collecting it through v06.k, using an nc built around
     * the ci2 in captured. If rh.i returns null, the body ends with aw6.a. The suspension marker
     * is returned whatever v06.k returns, so the only way back is a resume at state 2.
     */
    private fun collectFrames(result: Any?): Any? {
        val suspended = hs0.COROUTINE_SUSPENDED
        when (resumeState.toInt()) {
            0 -> {
                b93.J(result)
                val frameCallback = s2(27)
                resumeState = 1
                // State 1 is set before the call, so a pause here resumes directly into the flow
                // lookup below.
                if (ma3.B(context).a(d42(frameCallback, 2), this) == suspended) {
                    return suspended
                }
            }
            1 -> b93.J(result)
            2 -> {
                b93.J(result)
                // Collecting never completes normally.
                w33.a()
                return null
            }
            else -> {
                w33.u("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        // The flow is looked up only after the first await has finished, whether that await paused
        // or not.
        val flow = (scratch as rh).i() ?: return aw6.a
        val collector = nc(captured as ci2?, 2)
        resumeState = 2
        v06.k(flow as v06, collector, this)
        return suspended
    }

    /**
     * Variant 2, which loadApps runs through ht.X, replaces the probe session of the AppsViewModel
     * in captured. It closes any previous probe, ignoring failures, clears the field, creates a
     * ProbeSession with ProbeStartTask and stores it. It then runs ProbeTask on that session; the
     * result of that last call is the body's result, returned directly or on resume at state 3.
     */
    private fun startProbe(result: Any?): Any? {
        val suspended = hs0.COROUTINE_SUSPENDED
        val created: Any?
        val state = resumeState.toInt()
        if (state == 3) {
            b93.J(result)
            return result
        } else if (state == 2) {
            b93.J(result)
            created = result
        } else if (state == 0 || state == 1) {
            if (state == 0) {
                b93.J(result)
                val viewModel = captured as AppsViewModel
                try {
                    val previous = viewModel.probe
                    if (previous != null) {
                        // Nothing needs to survive these pauses, so scratch is set to null each
                        // time.
                        scratch = null
                        resumeState = 1
                        if (previous.close(this) == suspended) {
                            return suspended
                        }
                    }
                } catch (e: Throwable) {
                    // A failure while closing the old session is ignored.
                }
            } else {
                try {
                    b93.J(result)
                } catch (e: Throwable) {
                    // A failure while closing the old session is ignored.
                }
            }
            (captured as AppsViewModel).probe = null
            // probe has already been cleared at this point, whether close succeeded, failed or was
            // skipped. The context and connection for the new session are fetched from
            // ServiceLocator before the pause.
            val context: Context = ServiceLocator.context()
            val connection = ServiceLocator.connection()
            scratch = null
            resumeState = 2
            // ProbeStartTask runs through ht.X with ht.R(a01.V, d74.U), and the result arrives
            // either here or as the resume value at state 2.
            created = ht.X(ht.R(a01.V, d74.U), ProbeStartTask(connection, context, null, 0), this)
            if (created == suspended) {
                return suspended
            }
        } else {
            w33.u("call to 'resume' before 'invoke' with coroutine")
            return null
        }
        // The session is stored before ProbeTask runs, so the next run of this body finds it in
        // probe and closes it first.
        val session = created as ProbeSession
        (captured as AppsViewModel).probe = session
        scratch = null
        resumeState = 3
        return ht.X(ht.R(a01.V, d74.U), ProbeTask(session, null, 1), this)
    }

    /**
     * Variant 3 refreshes the list in AppsViewModel. It passes any previous job in scratch to P,
     * sets a loading status and runs startProbe as a fresh variant-2 instance; a probed list
     * becomes the new apps with a success status. If the probe or that update fails with anything
     * other than CancellationException, it runs a variant-13 SuspendTask, lists over
     * adb.connection, and shows the result with an error status. The local step lets each resume
     * point continue at the right stage.
     */
    private fun loadApps(result: Any?): Any? {
        val viewModel = captured as AppsViewModel
        val uiState = viewModel.state
        val suspended = hs0.COROUTINE_SUSPENDED
        var probed: Any? = null
        var listing: Any? = null
        var failure: Exception? = null
        // 0: probe the apps, 1: show the probed list, 2: handle a failure, 3: list over adb, 4: show that list
        var step: Int
        when (resumeState.toInt()) {
            0 -> {
                b93.J(result)
                val previousJob = scratch as ht2?
                if (previousJob != null) {
                    resumeState = 1
                    // With no previous job, or when P does not pause, the body goes straight to
                    // step 0.
                    if (previousJob.P(this) == suspended) {
                        return suspended
                    }
                }
                step = 0
            }
            1 -> {
                b93.J(result)
                step = 0
            }
            // An Exception raised while taking the probe's result on resume is routed to step 2,
            // the same as one thrown before the pause.
            2 -> try {
                b93.J(result)
                probed = result
                step = 1
            } catch (e: Exception) {
                failure = e
                step = 2
            }
            3 -> {
                b93.J(result)
                step = 3
            }
            4 -> {
                b93.J(result)
                listing = result
                step = 4
            }
            else -> {
                w33.u("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        if (step == 0) {
            while (true) {
                // Each state update reads value, builds a copy from it and loops until uiState.i
                // returns true for that read value and the copy.
                val value = uiState.value
                if (uiState.i(value, AppsUiState.copyWithDefaults(value as AppsUiState, null, null, null, 0L, null, null,
                        LoadingStatus(Strings.get(R.string.apps_loading_list), null), true, 63))) {
                    break
                }
            }
            try {
                val ioContext = ht.R(a01.V, d74.U)
                // The new variant-2 instance has no completion of its own. ht.X runs it, and its
                // return value becomes probed.
                val probe = SuspendStateMachine(viewModel, null, 2)
                resumeState = 2
                probed = ht.X(ioContext, probe, this)
                if (probed == suspended) {
                    return suspended
                }
                step = 1
            } catch (e: Exception) {
                failure = e
                step = 2
            }
        }
        if (step == 1) {
            try {
                val apps = probed as List<*>
                while (true) {
                    val value = uiState.value
                    val current = value as AppsUiState
                    // Each successful update raises revision by one, for example from 4 to 5, and
                    // the status text uses apps.size.
                    val revision = current.revision + 1L
                    if (uiState.i(value, AppsUiState.copyWithDefaults(current, null, null, apps, revision, null, null,
                            SuccessStatus(Strings.format(R.string.apps_loaded_count, apps.size)), false, 51))) {
                        break
                    }
                }
                return aw6.a
            } catch (e: Exception) {
                failure = e
                step = 2
            }
        }
        if (step == 2) {
            // Cancellation is rethrown rather than handled as a probe failure. A cancelled refresh
            // therefore never reaches the adb listing.
            if (failure is CancellationException) {
                throw failure
            }
            val ioContext = ht.R(a01.V, d74.U)
            // The variant-13 SuspendTask around the view model runs before the listing, and its
            // result is not used.
            val fallback = SuspendTask(viewModel, null, 13)
            resumeState = 3
            if (ht.X(ioContext, fallback, this) == suspended) {
                return suspended
            }
            step = 3
        }
        if (step == 3) {
            val adb = viewModel.adb
            resumeState = 4
            val connection = adb.connection
            // The listing passes a01.V alone to ht.X, unlike the probe steps, which pass
            // ht.R(a01.V, d74.U).
            listing = ht.X(a01.V, ConnectionTask(connection, null, 1), this)
            if (listing == suspended) {
                return suspended
            }
        }
        // Reached after step 3 or on resume at state 4, with the listing result.
        val outcome = listing as AdbResult?
        while (true) {
            val value = uiState.value
            val current = value as AppsUiState
            val success = if (outcome is AdbSuccess) outcome else null
            // Only an AdbSuccess carries a list. For a failure, or a success holding null, rj1.T
            // is shown instead.
            var apps: List<*>? = if (success != null) success.value as List<*>? else null
            if (apps == null) {
                apps = rj1.T
            }
            val revision = current.revision + 1L
            if (outcome == null) {
                v81.b()
                return null
            }
            // Even a successful listing ends with an ErrorStatus saying the probe is unavailable,
            // because this path only runs after the probe failed. An AdbFailure shows its own
            // title and message, and a null or any other outcome calls v81.b and returns null.
            val status = if (outcome is AdbSuccess) {
                ErrorStatus(Strings.get(R.string.apps_probe_unavailable),
                        Strings.get(R.string.apps_probe_unavailable_hint))
            } else {
                if (outcome !is AdbFailure) {
                    v81.b()
                    return null
                }
                ErrorStatus(outcome.title, outcome.message)
            }
            if (uiState.i(value, AppsUiState.copyWithDefaults(current, null, null, apps, revision, null, null, status, false, 51))) {
                break
            }
        }
        return aw6.a
    }

    /**
     * Variant 4 blinks the vt0 in captured by calling cursor.c.g with 1.0f or 0.0f. It first
     * passes any previous job in scratch to mz.r, then shows the cursor. If cursor.a is false, it
     * pauses through jy.q instead of blinking, and a resume at state 2 throws sj0(0). Otherwise it
     * alternates two jy.y(500L) delays forever, so the body leaves only by pausing or by throwing
     * through the catch below.
     */
    private fun animateCursor(result: Any?): Any? {
        val cursor = captured as vt0
        val suspended = hs0.COROUTINE_SUSPENDED
        val state = resumeState.toInt()
        if (state == 0 || state == 1) {
            b93.J(result)
            if (state == 0) {
                val previousJob = scratch as ht2?
                if (previousJob != null) {
                    resumeState = 1
                    // A pause here resumes at state 1, which skips the wait and joins the fresh
                    // start at the show step.
                    if (mz.r(previousJob, this) == suspended) {
                        return suspended
                    }
                }
            }
        } else if (state != 2 && state != 3 && state != 4) {
            w33.u("call to 'resume' before 'invoke' with coroutine")
            return null
        }
        try {
            var phase: Int
            // state is the value read on entry. A fresh start and a resume at state 1 both land in
            // the else branch and begin visible.
            when (state) {
                2 -> {
                    b93.J(result)
                    throw sj0(0)
                }
                3 -> {
                    // Resuming after the first delay continues at phase 1 to hide the cursor, and
                    // after the second delay at phase 2 to show it again.
                    b93.J(result)
                    phase = 1
                }
                4 -> {
                    b93.J(result)
                    phase = 2
                }
                else -> {
                    cursor.c.g(1.0f)
                    if (!cursor.a) {
                        resumeState = 2
                        jy.q(this)
                        return suspended
                    }
                    phase = 0
                }
            }
            // Blink: visible for 500 ms, hidden for 500 ms.
            while (true) {
                when (phase) {
                    0 -> {
                        resumeState = 3
                        if (jy.y(500L, this) == suspended) {
                            return suspended
                        }
                        phase = 1
                    }
                    1 -> {
                        cursor.c.g(0.0f)
                        resumeState = 4
                        if (jy.y(500L, this) == suspended) {
                            return suspended
                        }
                        phase = 2
                    }
                    else -> {
                        cursor.c.g(1.0f)
                        phase = 0
                    }
                }
            }
        } catch (e: Throwable) {
            // Any exception, including one at a resume, first calls cursor.c.g(0.0f) and is then
            // rethrown unchanged.
            cursor.c.g(0.0f)
            throw e
        }
    }

    /**
     * Variant 5 runs the update in the xs3 in captured against the bx0 in scratch, depending on
     * store.Z.I(). A bw0 runs the update at once through store.b().b with a yw0 built from
     * update.d and update.a. A dt1 throws its b. Any type other than xb5 or sv6 ends in the p64
     * message or in v81.b. For xb5 or sv6, a value that is not the same instance as update.c is
     * thrown as an xb5's b; otherwise store.e runs first and the same update follows at state 3.
     */
    private fun readDataStore(result: Any?): Any? {
        val update = captured as xs3
        val store = scratch as bx0
        val suspended = hs0.COROUTINE_SUSPENDED
        when (resumeState.toInt()) {
            0 -> {
                b93.J(result)
                val current = store.Z.I()
                if (current is bw0) {
                    val transform = update.a
                    val callerContext = update.d
                    resumeState = 1
                    // The update call's result is returned as it is. If it pauses, the resume at
                    // state 1 returns the resumed result unchanged.
                    return store.b().b(yw0(store, callerContext, transform, null), this)
                }
                if (current !is xb5 && current !is sv6) {
                    if (current is dt1) {
                        throw current.b
                    }
                    if (current is p64) {
                        w33.u("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                        return null
                    }
                    v81.b()
                    return null
                }
                // This is an identity comparison, so an equal but distinct object still takes the
                // throwing branch.
                if (current !== update.c) {
                    throw (current as xb5).b
                }
                resumeState = 2
                // A resume at state 2 falls through to the same update call used for bw0, now
                // recorded as state 3.
                if (store.e(this) == suspended) {
                    return suspended
                }
            }
            1 -> {
                b93.J(result)
                return result
            }
            2 -> b93.J(result)
            3 -> {
                b93.J(result)
                return result
            }
            else -> {
                w33.u("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        val transform = update.a
        val callerContext = update.d
        resumeState = 3
        return store.b().b(yw0(store, callerContext, transform, null), this)
    }

    /**
     * Variant 6 forwards mz5 events from the jz0 in captured to the yu1 collector in scratch.
     * While mz.U holds for source.U, it receives with source.g on source.T and passes each event
     * to collector.d. A failed check during receive or a null event falls to the bottom section:
     * source.a() runs if source.Z is false; otherwise a cd block runs through ht.X at state 3, and
     * then the loop starts over. The body returns aw6.a only when mz.U is false at phase 0.
     */
    private fun collectEvents(result: Any?): Any? {
        val unit = aw6.a
        val source = captured as jz0
        val sourceContext = source.U
        val collector = scratch as yu1?
        val suspended = hs0.COROUTINE_SUSPENDED
        var received: Any? = null
        // 0: check for activity, 1: receive the next event, 2: emit the received event
        var phase: Int
        when (resumeState.toInt()) {
            0 -> {
                b93.J(result)
                phase = 0
            }
            1 -> {
                b93.J(result)
                received = result
                phase = 2
            }
            2 -> {
                b93.J(result)
                phase = 1
            }
            3 -> {
                b93.J(result)
                phase = 0
            }
            else -> {
                w33.u("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        while (true) {
            when (phase) {
                0 -> {
                    if (mz.U(sourceContext)) {
                        phase = 1
                        continue
                    }
                    return unit
                }
                1 -> {
                    if (mz.U(sourceContext)) {
                        val channel = source.T
                        // The collector is put back in scratch before each pause because every
                        // resume re-reads it from there.
                        scratch = collector
                        resumeState = 1
                        received = source.g(channel, this)
                        if (received == suspended) {
                            return suspended
                        }
                        phase = 2
                        continue
                    }
                }
                else -> {
                    val event = received as mz5?
                    if (event != null) {
                        val e = event.e
                        val d = event.d
                        val c = event.c
                        val b = event.b
                        val a = event.a
                        // Events carrying only one of these values are skipped unless enabled.
                        if (a == null && b == null && c == null && d == null && e != null && !source.X
                                || a == null && b == null && c == null && e == null && d != null && !source.Y) {
                            // For example, an event with only e set is dropped while source.X is
                            // false, and one with only d set is dropped while source.Y is false.
                            // The loop then receives again without emitting.
                            phase = 1
                            continue
                        }
                        scratch = collector
                        resumeState = 2
                        if (collector!!.d(event, this) == suspended) {
                            return suspended
                        }
                        phase = 1
                        continue
                    }
                }
            }
            // Reached when mz.U fails before a receive, or when a null event arrives.
            if (!source.Z) {
                source.a()
                phase = 0
                continue
            }
            scratch = collector
            resumeState = 3
            var step = ht.X(sourceContext, cd(source, null, 2), this)
            // Any result of the cd block other than the suspension marker is replaced by aw6.a and
            // the loop restarts at phase 0. The marker leaves the loop and is returned.
            if (step != suspended) {
                step = unit
            }
            if (step == suspended) {
                break
            }
            phase = 0
        }
        return suspended
    }

    /**
     * Variant 7 scans for the DiscoveryViewModel in scratch over the host list in captured. It
     * resolves the hosts with a BackgroundTask on x91.a and sets a loading status whose total is
     * addresses times ports. It then runs ScanTask through wv.x with ScanCallback instances for
     * found devices and for progress, and ends with a success status counting the devices. After
     * each pause it checks scanning and returns without writing the state if scanning has been
     * turned off.
     */
    private fun runScanLoop(result: Any?): Any? {
        val hosts = captured as List<*>
        val unit = aw6.a
        val viewModel = scratch as DiscoveryViewModel
        val suspended = hs0.COROUTINE_SUSPENDED
        val state = resumeState.toInt()
        if (state == 0) {
            b93.J(result)
        } else if (state != 1 && state != 2) {
            w33.u("call to 'resume' before 'invoke' with coroutine")
            return null
        }
        try {
            if (state == 2) {
                b93.J(result)
            } else {
                val resolved: Any?
                if (state == 1) {
                    b93.J(result)
                    resolved = result
                } else {
                    val dispatcher = x91.a
                    val resolve = BackgroundTask(hosts, null, 4)
                    resumeState = 1
                    resolved = ht.X(dispatcher, resolve, this)
                    if (resolved == suspended) {
                        return suspended
                    }
                }
                val addresses = resolved as List<*>
                val uiState = viewModel.state
                if (!(uiState.value as DiscoveryUiState).scanning) {
                    return unit
                }
                val current = uiState.value as DiscoveryUiState
                // For example, 3 resolved addresses and 2 ports give a total of 6. The status text
                // counts hosts, not addresses.
                val total = addresses.size * (uiState.value as DiscoveryUiState).ports.size
                val update = DiscoveryUiState.copyWithDefaults(current, null, null, false, 0, total, null, false, null,
                        null, LoadingStatus(Strings.format(R.string.discovery_scanning, hosts.size), null),
                        495)
                // The state is written once through uiState.k with null as its first argument, not
                // in the retry loop used by the other bodies.
                uiState.k(null, update)
                val scanner = viewModel.scanner
                val ports = (uiState.value as DiscoveryUiState).ports
                val onFound = ScanCallback(viewModel, null, 0)
                val onProgress = ScanCallback(viewModel, null, 1)
                resumeState = 2
                if (wv.x(ScanTask(addresses, onFound, ports, scanner, onProgress, null), this) == suspended) {
                    return suspended
                }
            }
            val uiState = viewModel.state
            if (!(uiState.value as DiscoveryUiState).scanning) {
                return unit
            }
            val found = (uiState.value as DiscoveryUiState).devices.size
            val update = DiscoveryUiState.copyWithDefaults(uiState.value as DiscoveryUiState, null, null, false, 0, 0, null, false,
                    null, null,
                    SuccessStatus(Strings.format(R.string.discovery_scan_complete, found)),
                    507)
            uiState.k(null, update)
            // scanJob is cleared only after a completed or failed scan. A cancelled scan, or one
            // whose scanning flag was already off, leaves the field as it was.
            viewModel.scanJob = null
        } catch (e: CancellationException) {
            // A cancelled scan ends quietly.
        } catch (e: Throwable) {
            val uiState = viewModel.state
            // A failure shows its message, or the retry hint when the message is null.
            val update = DiscoveryUiState.copyWithDefaults(uiState.value as DiscoveryUiState, null, null, false, 0, 0, null, false, null, null,
                    ErrorStatus(Strings.get(R.string.discovery_scan_stopped),
                            e.message ?: Strings.get(R.string.discovery_retry_later_hint)),
                    507)
            uiState.k(null, update)
            viewModel.scanJob = null
        }
        return unit
    }

    /**
     * Variant 8 starts mirroring for the MirrorViewModel in scratch. It reads the settings once
     * via fw.J on settings.data, stops if mirroring is off, picks a valid surface, and runs
     * ScrcpyStartTask through ht.X with the session, the options, that surface and three
     * callbacks. A success reattaches the view model's surface if it is still valid and shows an
     * active status. An AdbFailure clears mirroring and shows its title and message.
     */
    private fun refreshMirror(result: Any?): Any? {
        val unit = aw6.a
        val suspended = hs0.COROUTINE_SUSPENDED
        val started: Any?
        when (resumeState.toInt()) {
            0, 1 -> {
                val loaded: Any?
                if (resumeState.toInt() == 1) {
                    b93.J(result)
                    loaded = result
                } else {
                    b93.J(result)
                    val data = (scratch as MirrorViewModel).settings.data
                    resumeState = 1
                    loaded = fw.J(data, this)
                    if (loaded == suspended) {
                        return suspended
                    }
                }
                val options = (loaded as MirrorSettings).options
                if (!(scratch as MirrorViewModel).mirroring) {
                    return unit
                }
                // Prefer the current surface while it is valid.
                var surface = (scratch as MirrorViewModel).surface
                if (surface != null) {
                    if (!surface.isValid) {
                        surface = null
                    }
                    if (surface == null) {
                        // When the view model has no valid surface, the Surface in captured is
                        // used, and it is checked for validity below like any other.
                        surface = captured as Surface?
                    }
                } else {
                    surface = captured as Surface?
                }
                val valid = surface!!.isValid
                val viewModel = scratch as MirrorViewModel
                // If the chosen surface is not valid, mirroring is turned off and an
                // invalid-surface error is shown instead of starting.
                if (!valid) {
                    viewModel.mirroring = false
                    val uiState = (scratch as MirrorViewModel).state
                    while (true) {
                        val value = uiState.value
                        if (uiState.i(value, MirrorUiState.copyWithDefaults(value as MirrorUiState,
                                ErrorStatus(Strings.get(R.string.scrcpy_start_failed),
                                        Strings.get(R.string.mirror_invalid_surface)), 0, 0, null, 14))) {
                            break
                        }
                    }
                    return unit
                }
                val session = viewModel.session
                val callback = MirrorCallback(viewModel, 22)
                val onStarted = MirrorListener(viewModel, 1)
                val onStopped = MirrorListener(viewModel, 2)
                resumeState = 2
                started = ht.X(a01.V, ScrcpyStartTask(session, options, surface, callback, onStarted, onStopped, null), this)
                if (started == suspended) {
                    return suspended
                }
            }
            2 -> {
                b93.J(result)
                started = result
            }
            else -> {
                w33.u("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        val outcome = started as AdbResult?
        if (outcome == null) {
            v81.b()
            return null
        }
        if (outcome is AdbSuccess) {
            // The view model's surface is read again after the start. The surface set at that
            // moment, not the one used to start, is passed to session.setSurface when it is valid.
            val attached = (scratch as MirrorViewModel).surface
            if (attached != null) {
                val surface = if (attached.isValid) attached else null
                if (surface != null) {
                    (scratch as MirrorViewModel).session.setSurface(surface)
                }
            }
            val uiState = (scratch as MirrorViewModel).state
            while (true) {
                val value = uiState.value
                if (uiState.i(value,
                        MirrorUiState.copyWithDefaults(value as MirrorUiState, SuccessStatus(Strings.get(R.string.mirror_active)), 0, 0, null, 14))) {
                    break
                }
            }
        } else {
            // Any outcome that is neither AdbSuccess nor AdbFailure calls v81.b and returns null,
            // the same as a null outcome.
            if (outcome !is AdbFailure) {
                v81.b()
                return null
            }
            (scratch as MirrorViewModel).mirroring = false
            val uiState = (scratch as MirrorViewModel).state
            while (true) {
                val value = uiState.value
                if (uiState.i(value,
                        MirrorUiState.copyWithDefaults(value as MirrorUiState, ErrorStatus(outcome.title, outcome.message), 0, 0, null, 14))) {
                    break
                }
            }
        }
        return unit
    }

    /**
     * Variant 9 receives from owner.g through p while mz.U holds for the context of the gs0 scope
     * in scratch. Each received wx3 is passed to owner.d together with owner.a and the results of
     * owner.c.z(6.0f) and owner.c.z(1.0f). owner.h is set to null whenever the body ends other
     * than by pausing, whether normally or by an exception, including one raised on resume.
     */
    private fun pollWhileActive(result: Any?): Any? {
        val owner = captured as ay3
        val suspended = hs0.COROUTINE_SUSPENDED
        var received: Any? = null
        val scope: gs0
        var phase: Int
        when (resumeState.toInt()) {
            0 -> {
                b93.J(result)
                scope = scratch as gs0
                phase = 0
            }
            1 -> {
                scope = scratch as gs0
                try {
                    b93.J(result)
                    received = result
                    phase = 1
                } catch (e: Throwable) {
                    owner.h = null
                    throw e
                }
            }
            2 -> {
                scope = scratch as gs0
                try {
                    b93.J(result)
                    phase = 0
                } catch (e: Throwable) {
                    owner.h = null
                    throw e
                }
            }
            else -> {
                w33.u("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        try {
            while (true) {
                // Phase 1 hands over the value just received, and phase 0 checks activity and
                // receives the next one.
                if (phase != 0) {
                    val interaction = received as wx3?
                    val radius = owner.c.z(6.0f)
                    val width = owner.c.z(1.0f)
                    val animatable = owner.a
                    scratch = scope
                    resumeState = 2
                    if (owner.d(animatable, interaction, radius, width, this) == suspended) {
                        return suspended
                    }
                    phase = 0
                } else {
                    // Activity is checked only before each receive, so an element already received
                    // is always handed to owner.d first.
                    if (!mz.U(scope.d())) {
                        break
                    }
                    val channel = owner.g
                    scratch = scope
                    resumeState = 1
                    received = channel.p(this)
                    if (received == suspended) {
                        return suspended
                    }
                    phase = 1
                }
            }
        } catch (e: Throwable) {
            owner.h = null
            throw e
        }
        owner.h = null
        return aw6.a
    }

    /**
     * Variant 10 completes pairing for the form in captured. It parses pairingPort, calls adb.pair
     * with the host and code, and on an AdbFailure writes an error status and stops. On success it
     * sets a loading status and asks portFinder.find for a port of the host with 2500L. It then
     * writes a success status that either names the port or says none was found.
     */
    private fun finishPairing(result: Any?): Any? {
        val form = captured as PairingUiState
        val host = form.host
        val viewModel = scratch as PairingViewModel
        val suspended = hs0.COROUTINE_SUSPENDED
        val port: Any?
        when (resumeState.toInt()) {
            0, 1 -> {
                val paired: Any?
                if (resumeState.toInt() == 1) {
                    b93.J(result)
                    paired = result
                } else {
                    b93.J(result)
                    val adb = viewModel.adb
                    // Integer.parseInt turns "37" into 37 but throws NumberFormatException for
                    // text such as "abc", before pair is called.
                    val pairingPort = Integer.parseInt(form.pairingPort)
                    val code = form.pairingCode
                    resumeState = 1
                    // The continuation is the second argument of pair, between the port and the
                    // host.
                    paired = adb.pair(pairingPort, this, host, code)
                    if (paired == suspended) {
                        return suspended
                    }
                }
                val outcome = paired as AdbResult?
                if (outcome == null) {
                    v81.b()
                    return null
                }
                // A null or unknown outcome calls v81.b and returns null; only an AdbFailure
                // produces the error status.
                if (outcome !is AdbSuccess) {
                    if (outcome is AdbFailure) {
                        val uiState = viewModel.state
                        val update = PairingUiState.copyWithDefaults(uiState.value as PairingUiState, null, null, null, null, null, true, false, null,
                                ErrorStatus(outcome.title, outcome.message), 63)
                        uiState.k(null, update)
                        return aw6.a
                    }
                    v81.b()
                    return null
                }
                val uiState = viewModel.state
                val update = PairingUiState.copyWithDefaults(uiState.value as PairingUiState, null, null, null, null, null, false, false, null,
                        LoadingStatus(Strings.get(R.string.pairing_finding_port), null), 511)
                uiState.k(null, update)
                val portFinder = viewModel.portFinder
                resumeState = 2
                port = portFinder.find(host, 2500L, this)
                if (port == suspended) {
                    return suspended
                }
            }
            2 -> {
                b93.J(result)
                port = result
            }
            else -> {
                w33.u("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        // A null port still counts as a successful pairing; only the status text differs.
        val connectPort = port as Int?
        val uiState = viewModel.state
        val update = PairingUiState.copyWithDefaults(uiState.value as PairingUiState, null, null, null, null, null, true, true, connectPort,
                if (connectPort != null) SuccessStatus(Strings.format(R.string.pairing_success_port_found, connectPort))
                else SuccessStatus(Strings.get(R.string.pairing_success_no_port)), 63)
        uiState.k(null, update)
        return aw6.a
    }

    /**
     * Variant 13, also used for every variant above 12, passes the ht2 job in scratch to P and
     * then calls e on the t35 in captured. It returns aw6.a once both calls have finished. scratch
     * must hold an ht2 here, because it is cast without a null check.
     */
    private fun joinThenRun(result: Any?): Any? {
        val suspended = hs0.COROUTINE_SUSPENDED
        when (resumeState.toInt()) {
            0 -> {
                b93.J(result)
                val previousJob = scratch as ht2
                resumeState = 1
                if (previousJob.P(this) == suspended) {
                    return suspended
                }
            }
            1 -> b93.J(result)
            2 -> {
                b93.J(result)
                return aw6.a
            }
            else -> {
                w33.u("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        val task = captured as t35
        resumeState = 2
        // A pause here resumes at state 2, which returns aw6.a straight away.
        if (task.e(this) == suspended) {
            return suspended
        }
        return aw6.a
    }
}
