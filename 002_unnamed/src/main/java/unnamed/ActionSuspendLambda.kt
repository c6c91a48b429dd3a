/*
 * Runs one of five coroutine bodies, chosen by flow, and each body is a resumable state machine
 * driven by label. invoke casts its argument for the chosen body and asks create for a fresh
 * instance carrying cmd, repoReady and raw, and then runs invokeSuspend on that copy. Each body
 * sets label just before a call that may return COROUTINE_SUSPENDED, and branches on label when
 * resumed to continue after that call. devSlot carries whatever must outlive a suspension. Flows 0
 * and 4 emit values built from cmd through a ju1.
 */
package unnamed

import android.view.textclassifier.TextClassifier

/**
 * Suspend lambda shared by several call sites; [flow] selects which body runs.
 */
class ActionSuspendLambda : p23, i01 {
    /**
     * Resume point of the running body: 0 on first entry, then set just before each call that may
     * suspend, so the next invokeSuspend continues after that call.
     */
    var label: Int = 0
    /**
     * Flows 0 to 3 have their own bodies; any other value runs the last body, and create turns it
     * into 4.
     */
    val flow: Int
    val repoReady: Any?
    val raw: Any?
    val cmd: Long
    /**
     * Holds the create argument in flows 1 and 2 and the z43 owner in flow 3. In flows 0 and 4 it
     * holds a value kept across a suspension.
     */
    var devSlot: Any? = null

    constructor(owner: z43, cmd: Long, savedModeName: e53, preferences: y43, completion: y60?) : super(2, completion) {
        flow = 3
        devSlot = owner
        this.cmd = cmd
        repoReady = savedModeName
        raw = preferences
    }

    constructor(cmd: Long, completion: y60?, target: w82, text: CharSequence) : super(2, completion) {
        flow = 1
        repoReady = target
        raw = text
        this.cmd = cmd
    }

    constructor(first: Any?, cmd: Long, second: Any?, completion: y60?, flow: Int) : super(2, completion) {
        this.flow = flow
        repoReady = first
        this.cmd = cmd
        raw = second
    }

    /**
     * Each invocation gets its own label and devSlot. Only flows 1 and 2 keep value, in devSlot.
     * Flow 3 passes this instance's devSlot back in as the owner.
     */
    override fun create(value: Any?, completion: y60): y60 {
        return when (flow) {
            0 -> ActionSuspendLambda(repoReady, cmd, raw, completion, 0)
            1 -> {
                val lambda = ActionSuspendLambda(cmd, completion, repoReady as w82, raw as CharSequence)
                lambda.devSlot = value
                lambda
            }
            2 -> {
                val lambda = ActionSuspendLambda(repoReady, cmd, raw, completion, 2)
                lambda.devSlot = value
                lambda
            }
            3 -> ActionSuspendLambda(devSlot as z43, cmd, repoReady as e53, raw as y43, completion)
            else -> ActionSuspendLambda(repoReady, cmd, raw, completion, 4)
        }
    }

    /**
     * The argument must be a TextClassifier for flow 1, a wo2 for flow 2 and a g80 otherwise; a
     * mismatch throws ClassCastException before any body runs.
     */
    override fun invoke(value: Any?, completion: Any?): Any? {
        val unit = sc3.a
        return when (flow) {
            0 -> (create(value as g80, completion as y60) as ActionSuspendLambda).invokeSuspend(unit)
            1 -> (create(value as TextClassifier, completion as y60) as ActionSuspendLambda).invokeSuspend(unit)
            2 -> (create(value as wo2, completion as y60) as ActionSuspendLambda).invokeSuspend(unit)
            3 -> (create(value as g80, completion as y60) as ActionSuspendLambda).invokeSuspend(unit)
            else -> (create(value as g80, completion as y60) as ActionSuspendLambda).invokeSuspend(unit)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val unit = sc3.a
        val suspended = h80.COROUTINE_SUSPENDED
        when (flow) {
            // Flow 0 awaits repoReady's F, then emits press and then release. A resume at label 1
            // falls through into building press.
            0 -> {
                val interactions = raw as ju1
                val release: yb2
                if (label == 0 || label == 1) {
                    ta2.z(result)
                    if (label == 0) {
                        label = 1
                        if ((repoReady as nc1).F(this) === suspended) return suspended
                    }
                    val press = xb2(cmd)
                    release = yb2(press)
                    // Locals are lost if b suspends, so release is parked here, read back at label
                    // 2 and cleared before the second emission.
                    devSlot = release
                    label = 2
                    if (interactions.b(press, this) === suspended) return suspended
                } else if (label == 2) {
                    release = devSlot as yb2
                    ta2.z(result)
                } else if (label == 3) {
                    ta2.z(result)
                    return unit
                } else {
                    h.t("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                devSlot = null
                label = 3
                return if (interactions.b(release, this) !== suspended) unit else suspended
            }
            // Flow 1 makes one call to w82.a with the classifier that create stored. A
            // non-suspended return value is dropped and sc3.a is returned instead.
            1 -> {
                var outcome: Any? = unit
                when (label) {
                    0 -> {
                        ta2.z(result)
                        val classifier = devSlot as TextClassifier
                        val target = repoReady as w82
                        val text = raw as CharSequence
                        label = 1
                        if (w82.a(target, text, cmd, classifier, this) === suspended) {
                            outcome = suspended
                        }
                    }
                    1 -> ta2.z(result)
                    else -> {
                        h.t("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                }
                return outcome
            }
            // Flow 2 passes delta from repoReady's g(cmd) and block to p92.f. As in flow 1, only
            // COROUTINE_SUSPENDED from that call is passed through.
            2 -> {
                val state = repoReady as yo2
                var outcome: Any? = unit
                when (label) {
                    0 -> {
                        ta2.z(result)
                        val target = devSlot as wo2
                        val delta = state.g(cmd)
                        val extra = raw as xf2
                        val block = fe(extra, state, target, 8)
                        label = 1
                        if (p92.f(0.0f, delta, null, block, this, 12) === suspended) {
                            outcome = suspended
                        }
                    }
                    1 -> ta2.z(result)
                    else -> {
                        h.t("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                }
                return outcome
            }
            // Flow 3 first runs an o63 on R of the owner's f0, with this as completion, but only
            // when f0 is non-null. Both paths then end with savedModeName.a(preferences).
            3 -> {
                when (label) {
                    0 -> {
                        ta2.z(result)
                        val storage = (devSlot as z43).f0
                        if (storage != null) {
                            label = 1
                            if (o63(storage.R, this, 0).invokeSuspend(unit) === suspended) return suspended
                        }
                    }
                    1 -> ta2.z(result)
                    2 -> {
                        ta2.z(result)
                        return unit
                    }
                    else -> {
                        h.t("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val savedModeName = repoReady as e53
                val preferences = raw as y43
                label = 2
                return if (savedModeName.a(preferences, this) !== suspended) unit else suspended
            }
            else -> {
                // Flow 4 emits a cancel for the press held in the hv1's value, then a new press
                // for cmd. value is updated only after each emission finishes. With a null ju1
                // nothing is emitted, but value is still cleared and then replaced.
                val interactions = raw as ju1?
                val pressState = repoReady as hv1
                when (label) {
                    0 -> {
                        ta2.z(result)
                        val previous = pressState.value as xb2?
                        if (previous != null) {
                            // Cancel the press that is still active before starting a new one
                            val cancel = wb2(previous)
                            if (interactions != null) {
                                // devSlot keeps pressState so that the label 1 resume can clear
                                // its value after the cancel emission.
                                devSlot = pressState
                                label = 1
                                if (interactions.b(cancel, this) === suspended) return suspended
                            }
                            pressState.value = null
                        }
                    }
                    1 -> {
                        val state = devSlot as hv1
                        ta2.z(result)
                        state.value = null
                    }
                    2 -> {
                        val pressed = devSlot as xb2
                        ta2.z(result)
                        pressState.value = pressed
                        return unit
                    }
                    else -> {
                        h.t("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Example: with a previous press P and a non-null ju1, the order is: emit
                // cancel(P), value = null, emit press(cmd), value = press.
                val press = xb2(cmd)
                if (interactions != null) {
                    devSlot = press
                    label = 2
                    if (interactions.b(press, this) === suspended) return suspended
                }
                pressState.value = press
                return unit
            }
        }
    }
}
