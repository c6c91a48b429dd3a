/*
 * Runs one of three suspend blocks chosen by kind, keeping their captured values in shared untyped
 * fields. Kind 1 checks that the session has a client, then runs a kind 0 block under a time limit
 * and turns a timeout or error into a ShellFailure. Kind 0 opens an ADB shell stream and hands it
 * to a ShellOutputReader, and kind 2 animates a target toward index. invoke builds a fresh block
 * through create and starts it; started records that the first step ran, so a resumption only
 * rethrows a failure or returns the result.
 */
package unnamed

import com.bravevik.kadb.Kadb
import com.zenvovia.skyadb.R
import java.net.SocketTimeoutException
import java.util.UUID
import java.util.concurrent.CancellationException

class ShellCommandCoroutine : SuspendBlock, BinaryFunction {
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

    constructor(session: AdbSession, timeoutMillis: Long?, command: String, index: Int, completion: Resumable?) : super(2, completion) {
        kind = 1
        receiver = session
        value = timeoutMillis
        this.command = command
        this.index = index
    }

    constructor(target: AnimatedTarget, index: Int, state: StateSource, completion: Resumable?) : super(2, completion) {
        kind = 2
        receiver = target
        this.index = index
        command = state
    }

    constructor(client: Kadb, session: AdbSession, command: String, index: Int, completion: Resumable?) : super(2, completion) {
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
    override fun create(input: Any?, completion: Resumable): Resumable =
        when (kind.toInt()) {
            0 -> ShellCommandCoroutine(value as Kadb, receiver as AdbSession, command as String, index, completion)
            1 -> ShellCommandCoroutine(receiver as AdbSession, value as Long?, command as String, index, completion)
            else -> {
                val block = ShellCommandCoroutine(receiver as AnimatedTarget, index, command as StateSource, completion)
                block.value = input
                block
            }
        }

    /**
     * Every call builds a fresh block, so repeated invocations never share started.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        when (kind.toInt()) {
            0 -> (create(p1 as TaskScope, p2 as Resumable) as ShellCommandCoroutine)
                .invokeSuspend(VoidResult.INSTANCE)
            1 -> (create(p1 as TaskScope, p2 as Resumable) as ShellCommandCoroutine)
                .invokeSuspend(VoidResult.INSTANCE)
            else -> (create(p1 as MotionScope, p2 as Resumable) as ShellCommandCoroutine)
                .invokeSuspend(VoidResult.INSTANCE)
        }

    override fun invokeSuspend(result: Any?): Any? {
        when (kind.toInt()) {
            0 -> {
                val shellCommand = command as String
                val client = value as Kadb
                if (started) {
                    ResultChecks.rethrowFailure(result)
                    return result
                }
                ResultChecks.rethrowFailure(result)
                val useShellV2 = client.supportsFeature("shell_v2")
                // A random UUID makes the marker unlikely to clash with the command's own output.
                val exitToken = "\n__skyadb_exit_" + UUID.randomUUID() + "__"
                // Without shell v2 the exit status is printed after a marker line.
                val fallbackCommand = "sh -c " + AdbSession.shellQuote(shellCommand) + "; printf '" +
                    exitToken.replace("\n", "\\n") + "%d\\n' \$?"
                // Shell v2 is used when the device reports the feature; otherwise the plain shell
                // runs the quoted command followed by printf of the marker and $?, with the
                // marker's newline escaped for printf.
                val stream = client.open(if (useShellV2) "shell,v2,raw:$shellCommand" else "shell:$fallbackCommand")
                val reader = ShellOutputReader(useShellV2, stream, exitToken, command as String, index, null)
                // Marked started before the hand-off, so a resumption returns the reader's result
                // instead of reopening the stream.
                started = true
                return CoroutineCalls.scoped(reader, this)
            }
            1 -> {
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                val outcome: Any? = run attempt@{
                    val raw: Any? =
                        if (!started) {
                            ResultChecks.rethrowFailure(result)
                            // Without a connected client the result is a ShellFailure with code 12
                            // and no cause, and no stream is opened.
                            val client = (receiver as AdbSession).client
                                ?: return ShellFailure(
                                    12,
                                    AppStrings.string(R.string.kadb_not_connected),
                                    AppStrings.string(R.string.kadb_connect_before_shell_suggestion),
                                    null,
                                )
                            val timeoutMillis = value as Long?
                            val session = receiver as AdbSession
                            val shellCommand = command as String
                            try {
                                // A null timeout means no practical limit, Long.MAX_VALUE
                                // milliseconds.
                                val limitMillis = timeoutMillis ?: Long.MAX_VALUE
                                val block = ShellCommandCoroutine(client, session, shellCommand, index, null)
                                started = true
                                // If runWithin suspends, this block later resumes through the else
                                // branch below with its result.
                                val pending = Timeouts.runWithin(limitMillis, block, this)
                                if (pending === suspended) {
                                    return suspended
                                }
                                pending
                            } catch (e: CancellationException) {
                                throw e
                            } catch (e: Exception) {
                                return@attempt FailedResult(e)
                            }
                        } else {
                            try {
                                ResultChecks.rethrowFailure(result)
                                result
                            } catch (e: CancellationException) {
                                throw e
                            } catch (e: Exception) {
                                return@attempt FailedResult(e)
                            }
                        }
                    // A null output means the time limit ran out; turning it into a
                    // SocketTimeoutException lets it be reported like any other failure.
                    try {
                        (raw as ShellOutput?) ?: throw SocketTimeoutException("Shell command timed out")
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        FailedResult(e)
                    }
                }
                // Every failure, the timeout included, becomes a ShellFailure with code 8 that
                // keeps the original exception as its cause.
                val failure = Outcomes.failureOf(outcome)
                return if (failure != null) {
                    ShellFailure(
                        8,
                        AppStrings.string(R.string.kadb_command_failed),
                        AppStrings.string(R.string.kadb_command_failed_suggestion),
                        failure,
                    )
                } else {
                    outcome
                }
            }
            else -> {
                val scope = value as MotionScope
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                if (started) {
                    ResultChecks.rethrowFailure(result)
                } else {
                    ResultChecks.rethrowFailure(result)
                    // The animation heads for index as a float, starting from the value converted
                    // out of its current state vector.
                    val animation = (receiver as AnimatedTarget).animation
                    val target = index.toFloat()
                    val spec = ((command as StateSource).getValue() as LayoutSnapshot).motionSpec
                    // The scope was already read into a local, so the field is cleared before the
                    // animation may suspend.
                    value = null
                    started = true
                    val startValue = (animation.converter.fromVector.invoke(animation.state.vector) as Number).toFloat()
                    if (Animations.animateTo(animation, target, spec, startValue, scope, this) === suspended) {
                        return suspended
                    }
                }
                // Both a run that finishes without suspending and a resumption end with
                // VoidResult.
                return VoidResult.INSTANCE
            }
        }
    }
}
