/*
 * Runs one of three suspend blocks chosen by kind, keeping their captured values in shared untyped
 * fields. Kind 1 checks that the session has a client, then runs a kind 0 block under a time limit
 * and turns a timeout or error into a Failure2. Kind 0 opens an ADB shell stream and hands it
 * to a ShellCommandRunner, and kind 2 animates a target toward index. invoke builds a fresh block
 * through create and starts it; started records that the first step ran, so a resumption only
 * rethrows a failure or returns the result.
 */
package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.State
import com.bravevik.kadb.Kadb
import com.zenvovia.skyadb.R
import java.net.SocketTimeoutException
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeoutOrNull

/** What the animation of kind 2 moves. */
class AnimatedTarget(@JvmField val animation: Animatable<Float, AnimationVector1D>)

/** The layout state that kind 2 reads its animation spec from. */
class LayoutSnapshot(@JvmField val motionSpec: AnimationSpec<Float>)

class ShellCommandCoroutine : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Set before the first suspension point, so a resumed call skips straight to checking result.
     */
    @JvmField
    var started: Boolean = false

    /**
     * 0 runs the shell stream, 1 wraps it in a time limit, and any other value animates; create
     * and invokeSuspend both switch on it.
     */
    @JvmField
    val kind: Byte

    /**
     * Holds the session for kinds 0 and 1 and the animated target for kind 2.
     */
    @JvmField
    val receiver: Any?

    @JvmField
    val index: Int

    /**
     * Holds the shell text for kinds 0 and 1 and the state source for kind 2.
     */
    @JvmField
    val command: Any?

    @JvmField
    var value: Any? = null

    internal constructor(session: AdbManager, timeoutMillis: Long?, command: String, index: Int, completion: Continuation<Any?>?) : super(2, completion) {
        kind = 1
        receiver = session
        value = timeoutMillis
        this.command = command
        this.index = index
    }

    constructor(target: AnimatedTarget, index: Int, state: State<*>, completion: Continuation<Any?>?) : super(2, completion) {
        kind = 2
        receiver = target
        this.index = index
        command = state
    }

    internal constructor(client: Kadb, session: AdbManager, command: String, index: Int, completion: Continuation<Any?>?) : super(2, completion) {
        kind = 0
        value = client
        receiver = session
        this.command = command
        this.index = index
    }

    /**
     * Copies the captured values into a new block with the given completion; only kind 2 keeps
     * input, using it as its scope.
     */
    @Suppress("UNCHECKED_CAST")
    override fun create(input: Any?, completion: Continuation<*>): Continuation<Unit> =
        when (kind.toInt()) {
            0 -> ShellCommandCoroutine(value as Kadb, receiver as AdbManager, command as String, index, completion as Continuation<Any?>)
            1 -> ShellCommandCoroutine(receiver as AdbManager, value as Long?, command as String, index, completion as Continuation<Any?>)
            else -> {
                val block = ShellCommandCoroutine(receiver as AnimatedTarget, index, command as State<*>, completion as Continuation<Any?>)
                block.value = input
                block
            }
        } as Continuation<Unit>

    /**
     * Every call builds a fresh block, so repeated invocations never share started.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        when (kind.toInt()) {
            0 -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as ShellCommandCoroutine)
                .invokeSuspend(Result.success(Unit))
            1 -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as ShellCommandCoroutine)
                .invokeSuspend(Result.success(Unit))
            else -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as ShellCommandCoroutine)
                .invokeSuspend(Result.success(Unit))
        }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (kind.toInt()) {
            0 -> {
                val shellCommand = command as String
                val client = value as Kadb
                if (started) {
                    throwOnFailure(result)
                    return result.getOrNull()
                }
                throwOnFailure(result)
                val useShellV2 = client.supportsFeature("shell_v2")
                // A random UUID makes the marker unlikely to clash with the command's own output.
                val exitToken = "\n__skyadb_exit_" + UUID.randomUUID() + "__"
                // Without shell v2 the exit status is printed after a marker line.
                val fallbackCommand = "sh -c " + (receiver as AdbManager).quoteShellArg(shellCommand) + "; printf '" +
                    exitToken.replace("\n", "\\n") + "%d\\n' \$?"
                // Shell v2 is used when the device reports the feature; otherwise the plain shell
                // runs the quoted command followed by printf of the marker and $?, with the
                // marker's newline escaped for printf.
                val stream = client.open(if (useShellV2) "shell,v2,raw:$shellCommand" else "shell:$fallbackCommand")
                val reader = ShellCommandRunner(useShellV2, stream, exitToken, command as String, index, null)
                // Marked started before the hand-off, so a resumption returns the reader's result
                // instead of reopening the stream.
                started = true
                @Suppress("UNCHECKED_CAST")
                return suspend { coroutineScope(reader as suspend CoroutineScope.() -> Any?) }.startCoroutineUninterceptedOrReturn(this)
            }
            1 -> {
                val suspended = COROUTINE_SUSPENDED
                val outcome: Any? = run attempt@{
                    val raw: Any? =
                        if (!started) {
                            throwOnFailure(result)
                            // Without a connected client the result is a Failure2 with code 12
                            // and no cause, and no stream is opened.
                            val client = (receiver as AdbManager).kadb
                                ?: return Failure2(
                                    12,
                                    StringResources.getString(R.string.kadb_not_connected),
                                    StringResources.getString(R.string.kadb_connect_before_shell_suggestion),
                                    null,
                                )
                            val timeoutMillis = value as Long?
                            val session = receiver as AdbManager
                            val shellCommand = command as String
                            try {
                                // A null timeout means no practical limit, Long.MAX_VALUE
                                // milliseconds.
                                val limitMillis = timeoutMillis ?: Long.MAX_VALUE
                                val block = ShellCommandCoroutine(client, session, shellCommand, index, null)
                                started = true
                                // If runWithin suspends, this block later resumes through the else
                                // branch below with its result.
                                @Suppress("UNCHECKED_CAST")
                                val pending = suspend { withTimeoutOrNull(limitMillis, block as suspend CoroutineScope.() -> Any?) }
                                    .startCoroutineUninterceptedOrReturn(this)
                                if (pending === suspended) {
                                    return suspended
                                }
                                pending
                            } catch (e: CancellationException) {
                                throw e
                            } catch (e: Exception) {
                                return@attempt Result.failure<Any?>(e)
                            }
                        } else {
                            try {
                                throwOnFailure(result)
                                result.getOrNull()
                            } catch (e: CancellationException) {
                                throw e
                            } catch (e: Exception) {
                                return@attempt Result.failure<Any?>(e)
                            }
                        }
                    // A null output means the time limit ran out; turning it into a
                    // SocketTimeoutException lets it be reported like any other failure.
                    try {
                        (raw as ServiceSuccess?) ?: throw SocketTimeoutException("Shell command timed out")
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        Result.failure<Any?>(e)
                    }
                }
                // Every failure, the timeout included, becomes a Failure2 with code 8 that
                // keeps the original exception as its cause.
                val failure = (outcome as? Result<*>)?.exceptionOrNull()
                return if (failure != null) {
                    Failure2(
                        8,
                        StringResources.getString(R.string.kadb_command_failed),
                        StringResources.getString(R.string.kadb_command_failed_suggestion),
                        failure,
                    )
                } else {
                    outcome
                }
            }
            else -> {
                val suspended = COROUTINE_SUSPENDED
                if (started) {
                    throwOnFailure(result)
                } else {
                    throwOnFailure(result)
                    // The animation heads for index as a float, starting from the value converted
                    // out of its current state vector.
                    val animation = (receiver as AnimatedTarget).animation
                    val target = index.toFloat()
                    val spec = ((command as State<*>).value as LayoutSnapshot).motionSpec
                    // The scope was already read into a local, so the field is cleared before the
                    // animation may suspend.
                    value = null
                    started = true
                    val startValue = animation.typeConverter.convertFromVector(animation.velocityVector)
                    if (suspend { animation.animateTo(target, spec, startValue) }.startCoroutineUninterceptedOrReturn(this) === suspended) {
                        return suspended
                    }
                }
                // Both a run that finishes without suspending and a resumption end with
                // Unit.
                return Unit
            }
        }
    }
}
