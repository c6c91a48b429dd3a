// SuspendLambda is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import android.net.Uri

import com.bravevik.kadb.mdns.KadbMdnsAndroid
import com.bravevik.kadb.mdns.MdnsDiscoveryState
import com.zenvovia.skyadb.R

import java.io.FileInputStream
import java.io.OutputStream
import java.util.ArrayList
import java.util.concurrent.CancellationException
import java.util.regex.Pattern
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Several coroutine bodies in one class; [caseIndex] selects the body.
 * [primary] holds the receiver or the first captured value, [secondary] the second one.
 */
class SuspendTask(
    var primary: Any?,
    val secondary: Any?,
    completion: Continuation<Any?>?,
    val caseIndex: Byte
) : SuspendLambda(2, completion), (Any?, Any?) -> Any? {
    /**
     * False on every fresh instance from create; set to true before the first suspending call, so
     * a later invokeSuspend (a resumption) reads the incoming result instead of running the first
     * step again.
     */
    var started = false

    /**
     * Leaves primary null, which suits the cases that receive primary from create.
     */
    constructor(secondary: Any?, completion: Continuation<Any?>?, caseIndex: Byte) :
        this(null, secondary, completion, caseIndex)

    /**
     * Builds a fresh instance for every invocation, so started and primary are never shared
     * between runs; for the listed cases the incoming value becomes primary, for instance an
     * AdbSession passed to case 3 becomes its session, while other cases keep the captured
     * primary.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        when (caseIndex) {
            2.toByte(), 3.toByte(), 4.toByte(), 11.toByte(), 12.toByte(), 13.toByte(),
            16.toByte(), 17.toByte(), 21.toByte(), 23.toByte() ->
                SuspendTask(value, secondary, completion as Continuation<Any?>, caseIndex)

            else -> SuspendTask(primary, secondary, completion as Continuation<Any?>, caseIndex)
        } as Continuation<Unit>

    override fun invoke(value: Any?, completion: Any?): Any? {
        // The cast holds because create always returns a SuspendTask.
        val task = create(value, completion as Continuation<*>) as SuspendTask
        return when (caseIndex) {
            // These bodies never complete normally.
            2.toByte(), 10.toByte(), 11.toByte() -> {
                // Whatever this first step returns is dropped, but an exception it throws still
                // propagates out of invoke.
                task.invokeSuspend(Result.success(Unit))
                COROUTINE_SUSPENDED
            }

            else -> task.invokeSuspend(Result.success(Unit))
        }
    }

    /**
     * Every branch follows the same shape: on first entry (started is false) it reads its captured
     * values, sets started and makes one suspending call, returning COROUTINE_SUSPENDED if that
     * call did; the resumption re-enters with started true and takes the value from
     * result.getOrThrow(), which rethrows a failed result.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? = when (caseIndex) {
        0.toByte() -> {
            if (started) check(started) { "call to 'resume' before 'invoke' with coroutine" }
            if (started) {
                result.getOrThrow()
                Unit
            } else {
                // The call on source receives this task as its continuation, and the body ends
                // with Unit whatever value that call finally produces.
                val source = primary as dz3
                val interaction = secondary as v82
                started = true
                if (source.a(interaction, this) === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else Unit
            }
        }

        1.toByte() -> {
            if (started) check(started) { "call to 'resume' before 'invoke' with coroutine" }
            if (started) {
                result.getOrThrow()
                Unit
            } else {
                // Same as case 0 but with a w82 interaction.
                val source = primary as dz3
                val interaction = secondary as w82
                started = true
                if (source.a(interaction, this) === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else Unit
            }
        }

        2.toByte() -> {
            val process = secondary as Process
            if (started) check(started) { "call to 'resume' before 'invoke' with coroutine" }
            try {
                if (!started) {
                    started = true
                    // The first step always reports suspension after jy.q, so the body can only
                    // continue through a resumption.
                    jy.q(this)
                    return COROUTINE_SUSPENDED
                }
                result.getOrThrow()
                // A resumption either rethrows a failed result or throws sj0(0), so every path
                // ends in the catch below.
                throw sj0(0)
            } catch (e: Throwable) {
                // Cleanup runs on every exit: the process is destroyed and each of its three
                // streams is closed under its own guard, so one failing close does not skip the
                // others; the original exception is then rethrown.
                process.destroy()
                closeQuietly { process.inputStream.close() }
                closeQuietly { process.errorStream.close() }
                closeQuietly { process.outputStream.close() }
                throw e
            }
        }

        3.toByte() -> {
            val session = primary as AdbSession
            val x = if (started) result.getOrThrow() else {
                val s = secondary as String
                started = true
                // Passes the session, the command string s and the value 20000 to
                // ShellCommandTask, and runs that task through ht.X with a01.V.
                val outcome = ht.X(a01.V, ShellCommandTask(session, null, s, 20000, null), this)
                if (outcome === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                outcome
            }
            // An AdbSuccess yields a text report; an AdbFailure goes to w33.i with its message and
            // detail and yields null; any other value, including a non-AdbResult, goes to v81.b()
            // and yields null.
            if (x is AdbResult) {
                if (x !is AdbSuccess) {
                    if (x !is AdbFailure) {
                        v81.b()
                        return null
                    }
                    w33.i(x.message, x.detail)
                    return null
                }
                val a = x.value as ShellOutput
                // A negative exit code is shown as "unknown": exitCode -1 with stdout "ok" and
                // empty stderr gives "exit=unknown\nstdout=ok\nstderr=".
                val exit: Any = if (a.exitCode < 0) "unknown" else a.exitCode
                "exit=$exit\nstdout=${a.stdout}\nstderr=${a.stderr}"
            } else {
                v81.b()
                null
            }
        }

        4.toByte() -> {
            if (!started) {
                val stream = primary as OutputStream
                val input = secondary as FileInputStream
                started = true
                // Copies in 8192-byte chunks and writes only the count read, so a 10000-byte file
                // is written as 8192 bytes then 1808; mz.G(context) is called before every read,
                // and neither stream is closed here.
                val bs = ByteArray(8192)
                while (true) {
                    mz.G(context)
                    val read = input.read(bs)
                    // read returns -1 at end of input, which ends the copy.
                    if (read < 0) break
                    stream.write(bs, 0, read)
                }
            } else result.getOrThrow()
            Unit
        }

        5.toByte() -> if (started) result.getOrThrow() else {
            val flow = (primary as ServiceDiscovery).state
            val predicate = HostPredicate(secondary as String, null, 1.toByte())
            started = true
            // The result of fw.K is returned as is, either COROUTINE_SUSPENDED or the final value;
            // a resumption returns the result value directly.
            fw.K(flow, predicate, this)
        }

        6.toByte() -> {
            val viewModel = primary as AiViewModel
            val list = if (started) result.getOrThrow() as List<*> else {
                started = true
                // Each element of the returned list is a Result for one item of the captured list.
                val task = AttachmentReadTask(secondary as ArrayList<*>, null, 3.toByte())
                val outcome = ht.X(a01.V, task, this)
                if (outcome === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                outcome as List<*>
            }
            val attachments = ArrayList<AiAttachment>()
            for (item in list) {
                // Failed entries and null successes are skipped, so only readable attachments are
                // added.
                val attachment = (item as Result<*>).getOrNull() as AiAttachment?
                if (attachment != null) attachments.add(attachment)
            }
            val uiState = viewModel.uiState
            // Rebuilds the new state from the latest value and retries until uiState.i accepts it,
            // so a concurrent change to uiState is not overwritten with a stale copy.
            while (true) {
                val current = uiState.value
                val state = current as AiUiState
                val updatedAttachments = jh0.M1(state.attachments, attachments)
                // The access-failed message is set when any entry failed; otherwise the existing
                // error stays. With three items of which one failed, two attachments are merged
                // and the error is set.
                val error = if (list.isNotEmpty() && list.any { (it as Result<*>).isFailure }) {
                    AppStrings.get(R.string.ai_attachment_access_failed)
                } else {
                    state.error
                }
                if (uiState.i(
                        current,
                        state.copy(
                            error = error,
                            attachments = updatedAttachments,
                            isAttaching = false
                        )
                    )
                ) break
            }
            // Called only after the new attachments are in uiState.
            viewModel.onAttachmentsChanged()
            Unit
        }

        7.toByte() -> {
            val viewModel = primary as AiViewModel
            val booleanValue = if (started) result.getOrThrow() as Boolean else {
                started = true
                // ModelStoreTask with selector 0 returns a Boolean for the captured
                // DownloadedModel.
                val outcome = ht.X(a01.V, ModelStoreTask(secondary as DownloadedModel, null, 0.toByte()), this)
                if (outcome === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                outcome as Boolean
            }
            val uiState = viewModel.uiState
            while (true) {
                val current = uiState.value
                // false sets the delete-failed message and true clears the error; isDeleting is
                // reset in both cases.
                if (uiState.i(
                        current,
                        (current as AiUiState).copy(
                            error = if (booleanValue) null
                            else AppStrings.get(R.string.ai_download_delete_failed),
                            isDeleting = false
                        )
                    )
                ) break
            }
            // Runs after the state update, passing a ModelRefreshTask for the same view model to
            // ht.P.
            ht.P(mu6.g0(viewModel), null, ModelRefreshTask(viewModel, null, 0.toByte()), 3)
            Unit
        }

        8.toByte() -> {
            val viewModel = primary as AiViewModel
            val provider = secondary as AiProvider
            // The try covers both the fetch and the state update, so any non-cancellation
            // exception ends with isLoadingModels false and an error message.
            try {
                val list = if (started) result.getOrThrow() as List<*> else {
                    started = true
                    val outcome = ht.X(a01.V, ModelStoreTask(provider, null, 2.toByte()), this)
                    if (outcome === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    outcome as List<*>
                }
                val uiState = viewModel.uiState
                while (true) {
                    val current = uiState.value
                    if (uiState.i(
                            current,
                            (current as AiUiState).copy(
                                models = list,
                                isLoadingModels = false
                            )
                        )
                    ) break
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                val uiState = viewModel.uiState
                while (true) {
                    val current = uiState.value
                    val state = current as AiUiState
                    // A null exception message becomes an empty string before it is formatted.
                    val message = e.message ?: ""
                    var profileName = provider.apiKey
                    if (profileName.isEmpty()) profileName = "\u0000"
                    // The key never reaches the shown message.
                    val sanitized = db6.v1(
                        200,
                        kb6.H0(message, profileName, "***")
                    )
                    if (uiState.i(
                            current,
                            state.copy(
                                isLoadingModels = false,
                                error = AppStrings.format(R.string.ai_fetch_failed, sanitized)
                            )
                        )
                    ) break
                }
            }
            Unit
        }

        9.toByte() -> {
            val s = secondary as String
            val discoveryState = if (started) result.getOrThrow() else {
                started = true
                val state = (primary as KadbMdnsAndroid).state
                val predicate = HostPredicate(s, null, 2.toByte())
                // Passes the discovery state and a HostPredicate for s to fw.K and waits for its
                // result.
                val outcome = fw.K(state, predicate, this)
                if (outcome === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                outcome
            }
            val connectDevices = (discoveryState as MdnsDiscoveryState).connectDevices
            for (element in connectDevices) {
                // Returns the port of the first connectable device whose host equals s.
                if (element.host == s) return element.port
            }
            // Reached only when no entry's host matches s; yc5.i receives the message and the body
            // yields null.
            yc5.i("Collection contains no element matching the predicate.")
            null
        }

        10.toByte() -> {
            if (!started) {
                started = true
                val state = (primary as KadbMdnsAndroid).state
                // Collects the discovery state with a DiscoveryCollector built around the captured
                // listener.
                val collector = DiscoveryCollector(secondary as DiscoveryListener, 1.toByte())
                if (state.a(collector, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            } else result.getOrThrow()
            // Runs only if collection returns; invoke reports suspension for this case anyway.
            w33.a()
            null
        }

        11.toByte() -> {
            if (!started) {
                val session = primary as di2
                val owner = secondary as ji
                started = true
                // The steps keep this order: cont.s(), then input.c(), then service.b is set to a
                // new ik6 built from service and input, then l3 is registered through cont.v, and
                // only then does the body wait on cont.q().
                val cont = ka0(1, ht.J(this))
                cont.s()
                val service = owner.U
                val input = service.a
                input.c()
                service.b.set(ik6(service, input))
                cont.v(l3(session, owner, 5.toByte()))
                if (cont.q() === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            } else result.getOrThrow()
            w33.a()
            null
        }

        // Watches the popup while wv.R(primary) is true, checking its position after every wait
        // and calling popup.p() when it moved.
        12.toByte() -> {
            val popup = secondary as d25
            if (started) {
                result.getOrThrow()
                // popup.y0 holds the last seen coordinates, so x and y are read before
                // getLocationOnScreen overwrites the array: stored [100, 200] and new [100, 250]
                // trigger p() and leave [100, 250] stored.
                val location = popup.y0
                if (popup.isAttachedToWindow) {
                    val x = location[0]
                    val y = location[1]
                    popup.i0.getLocationOnScreen(location)
                    if (x != location[0] || y != location[1]) popup.p()
                }
            }
            while (true) {
                // Returns Unit as soon as wv.R(primary) is false.
                if (!wv.R(primary as gs0)) return Unit
                started = true
                // A non-null context[aq5.J0] leaves the loop to yc5.n() and a null result.
                if (context[aq5.J0] != null) break
                // Each round waits on ma3.B(context) with an s2 of selector 29 before checking the
                // position again.
                if (ma3.B(context).a(s2(29.toByte()), this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                val location = popup.y0
                // A detached popup is not measured; the loop simply waits again.
                if (!popup.isAttachedToWindow) continue
                val x = location[0]
                val y = location[1]
                popup.i0.getLocationOnScreen(location)
                if (x == location[0] && y == location[1]) continue
                popup.p()
            }
            yc5.n()
            null
        }

        13.toByte() -> {
            val holder = secondary as wr
            if (!started) {
                started = true
                try {
                    val job = holder.h
                    // Waits for holder.h only when it is set; any exception from that wait is
                    // swallowed.
                    if (job != null && job.a(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                } catch (e: Throwable) {
                }
            }
            (secondary as wr).h = null
            Unit
        }

        14.toByte() -> {
            if (!started) {
                started = true
                val callback = r2(secondary as ie5, 13.toByte())
                if (gt.j(primary as y30, callback, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            } else result.getOrThrow()
            Unit
        }

        15.toByte() -> {
            if (!started) {
                started = true
                if (gt.j(primary as g40, secondary as i7, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            } else result.getOrThrow()
            Unit
        }

        16.toByte() -> {
            if (!started) {
                val receiver = primary as y45
                started = true
                // primary is cleared before the suspending call so the instance stops holding the
                // receiver while it waits.
                primary = null
                if ((secondary as ec0).d(receiver, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            } else result.getOrThrow()
            Unit
        }

        17.toByte() -> {
            if (!started) {
                val receiver = primary as yu1
                started = true
                // As in case 16, the receiver is dropped from primary before the call.
                primary = null
                if ((secondary as hc0).h(receiver, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            } else result.getOrThrow()
            Unit
        }

        18.toByte() -> {
            val owner = primary as ml0
            if (!started) {
                started = true
                val animatable = owner.f
                // The target is the negation of animatable.b: a value of 12f gives -12f.
                val target = 0.0f - animatable.b
                val outcome = animatable.b(target, this)
                if (outcome === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            } else result.getOrThrow()
            // After the call finishes, owner.c.a.value is set to false before the Runnable runs.
            owner.c.a.value = false
            (secondary as Runnable).run()
            Unit
        }

        19.toByte() -> {
            if (!started) {
                started = true
                val manager = primary as tj6
                // The shift keeps the upper 32 bits of manager.l().b: a packed value
                // 0x0000000500000009 gives 5, which manager.b.l turns into the offset.
                val offset = manager.b.l((manager.l().b shr 32).toInt())
                val layoutResult = manager.d!!.d()
                val layout = layoutResult.a
                // The offset is passed to q93.q with 0 and the text length, and the rect from
                // layout.c goes to the c40 call.
                val rect = layout.c(q93.q(offset, 0, layout.a.a.U.length))
                if ((secondary as c40).a(rect, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            } else result.getOrThrow()
            Unit
        }

        20.toByte() -> {
            if (!started) {
                started = true
                // Wraps the tj6 in an hr0 with selector 1 and passes it to xf6.d with the s15.
                val handler = hr0(secondary as tj6, 1.toByte())
                if (xf6.d(primary as s15, handler, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            } else result.getOrThrow()
            Unit
        }

        21.toByte() -> {
            if (!started) {
                started = true
                // Passes the captured list and the jw0 to mu6.o.k.
                if ((primary as jw0).let { mu6.o.k(secondary as List<*>, it, this) } === COROUTINE_SUSPENDED)
                    return COROUTINE_SUSPENDED
            } else result.getOrThrow()
            Unit
        }

        22.toByte() -> {
            if (started) result.getOrThrow() else {
                started = true
                val block = primary as (Any?, Any?) -> Any?
                val argument = (secondary as bw0).b
                // The block's own return value is returned, so COROUTINE_SUSPENDED from it is
                // passed on as is.
                block.invoke(argument, this)
            }
        }

        23.toByte() -> {
            if (!started) {
                started = true
                // Passes primary as the xs3 argument to the bx0 call.
                if ((secondary as bx0).c(primary as xs3, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            } else result.getOrThrow()
            Unit
        }

        24.toByte() -> {
            if (!started) {
                started = true
                val scroll = primary as nz0
                val mutex = scroll.c
                val scope = scroll.b
                val priority = h04.UserInput
                val block = secondary as i9
                // Builds an l04 from the UserInput priority, the scroll's mutex and scope and the
                // captured i9 block, then waits on wv.x.
                if (wv.x(l04(priority, mutex, block, scope, null), this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            } else result.getOrThrow()
            Unit
        }

        25.toByte() -> {
            if (!started) {
                started = true
                // Wraps the x45 in an av1 with selector 1 and collects primary with it.
                val collector = av1(secondary as x45, 1.toByte())
                if ((primary as xu1).a(collector, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            } else result.getOrThrow()
            Unit
        }

        26.toByte() -> {
            val viewModel = primary as HomeViewModel
            // The connect outcome is written into this state holder with a single strategy.k call,
            // with no retry loop.
            val strategy = viewModel.uiState
            val connectionResult = if (started) result.getOrThrow() as AdbResult? else {
                started = true
                val outcome = viewModel.connector.connectUsb(secondary as String, this)
                if (outcome === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                outcome as AdbResult?
            }
            if (connectionResult != null) {
                // A null result, or one that is neither success nor failure, goes to v81.b() and
                // yields null.
                if (connectionResult !is AdbSuccess) {
                    if (connectionResult !is AdbFailure) {
                        v81.b()
                        return null
                    }
                    val current = strategy.value as HomeUiState
                    val address = (strategy.value as HomeUiState).address
                    // Failure keeps isConnected as it was, shows the error, rebuilds the history
                    // items for the current address and clears pendingUsbDevice.
                    val newState = current.copy(
                        historyItems = HomeViewModel.historyWith((strategy.value as HomeUiState).history, address).items,
                        status = StatusError(connectionResult.message, connectionResult.detail),
                        pendingUsbDevice = null
                    )
                    strategy.k(null, newState)
                    return Unit
                }
                val current = strategy.value as HomeUiState
                val address = (strategy.value as HomeUiState).address
                // Success marks the session connected and formats the connected value into the USB
                // success message.
                val newState = current.copy(
                    historyItems = HomeViewModel.historyWith((strategy.value as HomeUiState).history, address).items,
                    isConnected = true,
                    status = StatusSuccess(AppStrings.format(R.string.home_usb_connect_success, connectionResult.value)),
                    pendingUsbDevice = null
                )
                strategy.k(null, newState)
                return Unit
            }
            v81.b()
            null
        }

        27.toByte() -> {
            val viewModel = primary as HomeViewModel
            val strategy = viewModel.uiState
            val connectionResult = if (started) result.getOrThrow() as AdbResult? else {
                val target = secondary as NetworkTarget
                // A missing port ends the body through w33.r before started is set, so no
                // connection is attempted.
                val port = target.port ?: run {
                    w33.r("Required value was null.")
                    return null
                }
                started = true
                // The port is converted with toInt() before connect is called.
                val outcome = viewModel.connector.connect(target.host, port.toInt(), this)
                if (outcome === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                outcome as AdbResult?
            }
            if (connectionResult != null) {
                if (connectionResult !is AdbSuccess) {
                    if (connectionResult !is AdbFailure) {
                        v81.b()
                        return null
                    }
                    val current = strategy.value as HomeUiState
                    val address = (strategy.value as HomeUiState).address
                    // Same handling as case 26, except pendingUsbDevice is left untouched.
                    val newState = current.copy(
                        historyItems = HomeViewModel.historyWith((strategy.value as HomeUiState).history, address).items,
                        status = StatusError(connectionResult.message, connectionResult.detail)
                    )
                    strategy.k(null, newState)
                    return Unit
                }
                val current = strategy.value as HomeUiState
                val address = (strategy.value as HomeUiState).address
                val newState = current.copy(
                    historyItems = HomeViewModel.historyWith((strategy.value as HomeUiState).history, address).items,
                    isConnected = true,
                    status = StatusSuccess(AppStrings.format(R.string.home_connect_success, connectionResult.value))
                )
                strategy.k(null, newState)
                return Unit
            }
            v81.b()
            null
        }

        28.toByte() -> {
            val engine = primary as va2
            if (started) result.getOrThrow() else {
                val client = engine.d()
                // Before any request, the client's job under aq5.L0 must exist and job.e() must be
                // true; otherwise kf0("Client already closed") is thrown.
                val job = client[aq5.L0] as ht2?
                if (job == null || !job.e()) {
                    throw kf0("Client already closed", 0.toByte())
                }
                val request = secondary as lp6
                started = true
                // The result of engine.e is returned directly, either COROUTINE_SUSPENDED or the
                // response.
                engine.e(request, this)
            }
        }

        else -> {
            // Handles every caseIndex not listed above.
            val strategy = secondary as Uri
            val uriToImport = primary as InstallViewModel
            val installState = uriToImport.uiState
            // Failures other than cancellation become Result.failure; cancellation is rethrown.
            val outcome: Result<String> = try {
                val loaded = if (started) result.getOrThrow() else {
                    started = true
                    val task = FileNameTask(uriToImport, strategy, null, 0.toByte())
                    val x = ht.X(a01.V, task, this)
                    if (x === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    x
                }
                Result.success(loaded as String)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Result.failure(e)
            }
            val error = outcome.exceptionOrNull()
            if (error == null) {
                val file = outcome.getOrThrow()
                // The result is applied only while selectedUri still equals this task's uri; a
                // newer selection makes it stale, so it is dropped.
                if (uriToImport.selectedUri == strategy) {
                    // Case-insensitive match on a name ending in .apk with an optional dot and
                    // digits: "app.APK" and "app.apk.1" match, "app.apk.bak" does not.
                    val matches = Pattern.compile("(?i).*\\.apk(?:\\.[0-9]+)?")
                        .matcher(file).matches()
                    while (true) {
                        val current = installState.value
                        val uri = strategy.toString()
                        val validation = if (matches) StatusNone else StatusError(
                            AppStrings.get(R.string.install_wrong_file_type),
                            AppStrings.get(R.string.install_select_apk_hint)
                        )
                        // Replaces the whole state with the file name, the uri string, the match
                        // flag and a status that is StatusNone or a wrong-file-type error.
                        val newState = InstallUiState(file, uri, matches, validation)
                        if (installState.i(current, newState)) break
                    }
                }
            } else if (uriToImport.selectedUri == strategy) {
                while (true) {
                    val current = installState.value
                    // A read error without a message falls back to the install_confirm_file_exists
                    // text.
                    val message = error.message
                        ?: AppStrings.get(R.string.install_confirm_file_exists)
                    // The copy keeps the other fields and only sets the read-failed status.
                    val updatedState = (current as InstallUiState).copy(
                        status = StatusError(AppStrings.get(R.string.install_read_failed), message)
                    )
                    if (installState.i(current, updatedState)) break
                }
            }
            Unit
        }
    }

    /**
     * Catches every Throwable from the block, which lets case 2 run each of its cleanup steps in
     * turn.
     */
    private inline fun closeQuietly(block: () -> Unit) {
        try { block() } catch (_: Throwable) {}
    }
}
