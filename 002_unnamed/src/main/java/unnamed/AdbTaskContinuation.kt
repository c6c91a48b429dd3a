/*
 * Packs the values a coroutine body needs into one object and, when invoked with a CoroutineScope,
 * casts them back and runs the body chosen by an integer kind. The constructors decide which
 * argument lands in which slot, and invoke must read each slot with the same type, so a
 * constructor and its case in invoke change together. The bodies cover saving chat history,
 * testing an MCP server, folder creation, APK install, ADB screenshots, flow sharing and frame
 * animation, plus several lock, job and channel helpers. Most return Unit; takeScreenshot returns
 * an UploadResult, and the classifier and swap helpers return whatever their block returns.
 */
package unnamed

import android.net.Uri
import android.view.textclassifier.TextClassifier
import androidx.compose.animation.core.withInfiniteAnimationFrameNanos
import androidx.compose.runtime.snapshotFlow
import com.zenvovia.skyadb.R
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.job
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * One coroutine body per [kind]; the remaining fields hold the values that body captured.
 */
class AdbTaskContinuation private constructor(
    private val kind: Int,
    private val extra: Any?,
    private val primary: Any?,
    private val secondary: Any?,
    private val tertiary: Any?,
) : suspend (CoroutineScope) -> Any? {

    /**
     * Maps block to extra, reference to primary and factory to secondary, which are the slots the
     * kind 11 case reads.
     */
    constructor(
        factory: (CoroutineScope) -> Any?,
        reference: AtomicReference<ScopedEntry?>,
        block: suspend (Any?) -> Any?,
    ) : this(11, block, reference, factory, null)

    /**
     * Fixes the kind at 1 and puts viewModel in extra and server in primary, matching what
     * testMcpServer is given.
     */
    constructor(
        viewModel: AiAssistantViewModel,
        server: McpServerConfig,
    ) : this(1, viewModel, server, null, null)

    /**
     * The single captured value goes to extra, the only slot that kinds 0, 2 and 3 and the
     * fallback case read.
     */
    constructor(captured: Any?, kind: Byte) : this(kind.toInt(), captured, null, null, null)

    /**
     * Maps second to extra and first to primary; for kind 7, first is the DeviceService and second
     * the Uri.
     */
    constructor(first: Any?, second: Any?, kind: Byte) : this(kind.toInt(), second, first, null, null)

    /**
     * Reorders the arguments: first goes to secondary, second to tertiary, third to primary and
     * fourth to extra. For kind 4 the call order is therefore (location, viewModel, parentPath,
     * name), and for kind 5 it is (started, upstream, shared, initialValue).
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        kind: Byte,
    ) : this(kind.toInt(), fourth, third, first, second)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        0 -> drainHistoryQueue(
            viewModel = extra as AiAssistantViewModel,
        )

        1 -> testMcpServer(
            viewModel = extra as AiAssistantViewModel,
            server = primary as McpServerConfig,
        )

        2 -> reconnectSse(
            transport = extra as SseReconnectingTransport,
        )

        3 -> runEventLoop(
            scope = scope,
            controller = extra as EventLoopController,
        )

        4 -> createFolder(
            location = secondary as FileLocation,
            viewModel = tertiary as FileBrowserViewModel,
            parentPath = primary as String,
            name = extra as String,
        )

        5 -> launchSharing(
            started = secondary as SharingStarted,
            upstream = tertiary as Flow<Float>,
            shared = primary as MutableStateFlow<Float>,
            initialValue = extra as Float,
        )

        6 -> animateFrames(
            scope = scope,
            target = primary as AnimatedValue,
            spec = extra as AnimationSpecHolder,
        )

        7 -> installApk(
            service = primary as DeviceService,
            uri = extra as Uri,
        )

        8 -> takeScreenshot(
            manager = primary as AdbConnectionManager,
            file = extra as File,
        )

        9 -> waitForTextClassifier(
            holder = primary as TextClassifierHolder,
            block = extra as suspend (TextClassifier) -> Any?,
        )

        10 -> runWithMutex(
            mutex = primary as Mutex,
            action = extra as QueuedAction,
        )

        11 -> swapAndInvoke(
            scope = scope,
            factory = secondary as (CoroutineScope) -> Any?,
            ref = primary as AtomicReference<ScopedEntry?>,
            block = extra as suspend (Any?) -> Any?,
        )

        else -> consumeChannel(
            scope = scope,
            consumer = extra as ChannelConsumer,
        )
    }

    private suspend fun drainHistoryQueue(
        viewModel: AiAssistantViewModel,
    ): Any? {
        // Each entry is saved on its own: runCatching turns a throw from save into a failed
        // Result, which sets the error message, and the loop then goes on to the next entry.
        for (entry in viewModel.historyQueue) {
            val saved = runCatching { viewModel.historyStore.save(entry) }

            if (saved.isSuccess) {
                // The success callback runs on the main dispatcher; immediate skips the
                // re-dispatch when the caller is already on the main thread.
                withContext(Dispatchers.Main.immediate) {
                    viewModel.onHistorySaved(entry)
                }
            }

            if (saved.exceptionOrNull() != null) {
                viewModel.uiState.update {
                    it.copy(errorMessage = StringUtil.read(R.string.ai_history_save_failed))
                }
            }
        }
        return Unit
    }

    private suspend fun testMcpServer(
        viewModel: AiAssistantViewModel,
        server: McpServerConfig,
    ): Any? {
        val client = McpToolClient(7.toByte())
        try {
            try {
                // Connecting runs on the IO dispatcher, and any failure or timeout from it lands
                // in the catches below.
                withContext(Dispatchers.IO) {
                    client.connect(server)
                }
                // The success message embeds the tool count; three tools, for example, formats
                // ai_mcp_test_ok with 3. The server id is stored with the tool names so the UI
                // knows which server they belong to.
                viewModel.uiState.update {
                    it.copy(
                        mcpTestMessage = StringUtil.format(R.string.ai_mcp_test_ok, client.listTools().size),
                        mcpTestServerId = server.id,
                        mcpTools = client.toolNames(),
                    )
                }
            } catch (e: CancellationException) {
                // Only a timeout counts as a failed test; other cancellations propagate.
                if (e !is TimeoutCancellationException) {
                    throw e
                }
                viewModel.uiState.update {
                    it.copy(
                        mcpTestMessage = StringUtil.read(R.string.ai_mcp_test_failed),
                        mcpTestServerId = server.id,
                    )
                }
            } catch (e: Exception) {
                // Any other exception gives the same failure message. This catch must stay after
                // the CancellationException one, because it would also match cancellations.
                viewModel.uiState.update {
                    it.copy(
                        mcpTestMessage = StringUtil.read(R.string.ai_mcp_test_failed),
                        mcpTestServerId = server.id,
                    )
                }
            } finally {
                // Closing runs under NonCancellable, so the client is released even when the test
                // itself was cancelled.
                withContext(Dispatchers.IO + NonCancellable) {
                    client.close()
                }
            }
        } finally {
            // Clears the testing flag on every exit path, including a rethrown cancellation.
            viewModel.uiState.update {
                it.copy(isTestingMcp = false)
            }
        }
        return Unit
    }

    private suspend fun reconnectSse(
        transport: SseReconnectingTransport,
    ): Any? {
        var attempt = 0
        while (attempt <= 0) {
            try {
                transport.sessionScope.cancel()
                delay(transport.reconnectionDelayMillis)

                val request = transport.buildRequest()
                SseSupport.logger.debug { "Sending SSE request " + request.url + " (attempt " + (attempt + 1) + "/1)" }

                val session = transport.httpClient.execute(request).session()
                SseSupport.logger.debug { "Receive response for reconnection SSE request to " + request.url }

                // Once checkResponse accepts the session, a terminal status turns off further
                // reconnects. The new session's scope then replaces the one cancelled at the start
                // of the attempt.
                SseSupport.checkResponse(session)
                if (session.status() == ResponseStatus.TERMINAL) {
                    transport.reconnectEnabled = false
                }
                transport.sessionScope = session.scope()
                break
            } catch (e: Throwable) {
                if (attempt == 0) {
                    SseSupport.logger.debug { "Max retries (0) reached for SSE reconnection, closing session" }
                    throw e
                }
                SseSupport.logger.debug { "SSE reconnection attempt " + (attempt + 1) + " failed" }
                attempt++
            }
        }
        return Unit
    }

    private suspend fun runEventLoop(
        scope: CoroutineScope,
        controller: EventLoopController,
    ): Any? {
        while (scope.isActive) {
            // Waits for the next event; only a StartEvent begins a step, and any other event
            // received here is dropped.
            var current: LoopEvent? = controller.events?.receive()
            val event = current

            if (event is StartEvent) {
                controller.onStart(event)
                try {
                    // The block overwrites current with the event that ended the step, so that
                    // event, not the StartEvent, decides between onResult and onStop.
                    controller.runStep {
                        current = controller.awaitEvent()
                    }
                    val outcome = current
                    if (outcome is ResultEvent) {
                        controller.onResult(outcome)
                    } else if (outcome is StopEvent) {
                        controller.onStop()
                    }
                } catch (e: CancellationException) {
                    // A cancellation during the step is turned into onStop and swallowed; the loop
                    // then checks scope.isActive to decide whether to continue.
                    controller.onStop()
                }
            }
        }
        return Unit
    }

    private suspend fun createFolder(
        location: FileLocation,
        viewModel: FileBrowserViewModel,
        parentPath: String,
        name: String,
    ): Any? {
        // Local folders are created on the IO dispatcher and report a Result; remote ones go
        // through the ADB helper, which returns UploadSuccess or UploadFailure.
        when (location) {
            FileLocation.Local -> {
                val created = withContext(Dispatchers.IO) {
                    viewModel.createLocalDirectory(parentPath, name)
                }
                val error = created.exceptionOrNull()
                if (error == null) {
                    viewModel.showNotice(SuccessNotice(StringUtil.read(R.string.files_folder_created)))
                    viewModel.refresh(FileLocation.Local, parentPath)
                } else {
                    // When the exception has no message, the notice suggests confirming that the
                    // directory is writable.
                    viewModel.showNotice(
                        ErrorNotice(
                            StringUtil.read(R.string.files_create_failed),
                            error.message ?: StringUtil.read(R.string.files_confirm_dir_writable),
                        ),
                    )
                }
            }

            FileLocation.Remote -> {
                // The remote target is the joinPath of parent and name; after success the parent
                // listing is refreshed so the new folder appears.
                when (val result = viewModel.adb.createDirectory(FileBrowserViewModel.joinPath(parentPath, name))) {
                    is UploadSuccess -> {
                        viewModel.showNotice(SuccessNotice(StringUtil.read(R.string.files_folder_created)))
                        viewModel.refresh(FileLocation.Remote, parentPath)
                    }

                    is UploadFailure -> viewModel.showNotice(ErrorNotice(result.message, result.suggestion))
                }
            }
        }
        return Unit
    }

    private suspend fun launchSharing(
        started: SharingStarted,
        upstream: Flow<Float>,
        shared: MutableStateFlow<Float>,
        initialValue: Float,
    ): Any? {
        // The strategy is compared by identity with the two built-in singletons. Eagerly collects
        // upstream into shared at once, and Lazily first suspends until the subscription count
        // exceeds zero.
        if (started === SharingStarted.Eagerly) {
            upstream.collect(shared)
        } else if (started === SharingStarted.Lazily) {
            shared.subscriptionCount.first { it > 0 }
            upstream.collect(shared)
        } else {
            // Any other strategy is driven by its command flow. collectLatest cancels the running
            // collection whenever a new distinct command arrives, so STOP ends an upstream
            // collection that START began.
            started.command(shared.subscriptionCount)
                .distinctUntilChanged()
                .collectLatest { command ->
                    when (command) {
                        SharingCommand.START -> upstream.collect(shared)
                        SharingCommand.STOP -> Unit
                        // A reset pushes the initial value back into the state flow; tryEmit on a
                        // MutableStateFlow always succeeds, so its result needs no check.
                        SharingCommand.STOP_AND_RESET_REPLAY_CACHE -> shared.tryEmit(initialValue)
                    }
                }
        }
        return Unit
    }

    private suspend fun animateFrames(
        scope: CoroutineScope,
        target: AnimatedValue,
        spec: AnimationSpecHolder,
    ): Nothing {
        // The scale sits in a Ref so this loop and the FrameUpdate it hands the Ref to share one
        // mutable value. It starts at 1, so the first frame is requested without waiting.
        val durationScale = Ref.FloatRef()
        durationScale.element = 1f
        // The loop has no exit; the method ends only by an exception such as cancellation, which
        // its Nothing return type reflects.
        while (true) {
            withInfiniteAnimationFrameNanos(FrameUpdate(target, spec, durationScale, scope))

            // Animations are off: wait until the duration scale becomes positive again.
            if (durationScale.element == 0f) {
                snapshotFlow(DurationScaleProbe(scope, 29.toByte())).first { it > 0f }
            }
        }
    }

    private suspend fun installApk(
        service: DeviceService,
        uri: Uri,
    ): Any? {
        val state = service.state

        // Cancellation is rethrown so the coroutine stops; every other copy failure becomes a
        // failed Result, handled just below.
        val copied = try {
            Result.success(
                withContext(Dispatchers.IO) {
                    service.copyToCache(uri)
                },
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }

        val error = copied.exceptionOrNull()
        if (error != null) {
            // A read failure ends the install at once and marks it done. If the exception has no
            // message, the hint falls back to confirming that the file exists.
            state.update {
                it.copy(
                    isDone = true,
                    status = ErrorNotice(
                        StringUtil.read(R.string.install_read_failed),
                        error.message ?: StringUtil.read(R.string.install_confirm_file_exists),
                    ),
                )
            }
            return Unit
        }

        val apkFile = copied.getOrThrow()

        try {
            // Shows a transferring notice with the file name and no detail while the installer
            // runs; isDone stays false until a result arrives.
            state.update {
                it.copy(
                    isDone = false,
                    status = ProgressNotice(
                        StringUtil.format(R.string.common_transferring_arg, apkFile.name),
                        null,
                    ),
                )
            }

            val result = service.installer.install(
                apkFile,
                InstallProgressCallback(service, apkFile, 26.toByte()),
            )

            when (result) {
                is UploadSuccess -> state.update {
                    it.copy(
                        isDone = true,
                        status = SuccessNotice(StringUtil.read(R.string.common_apk_install_success)),
                    )
                }

                is UploadFailure -> state.update {
                    it.copy(
                        isDone = true,
                        status = ErrorNotice(result.message, result.suggestion),
                    )
                }
            }
        } finally {
            try {
                // Deletes the parent directory of the cached copy, not just the file, and does so
                // even when the install throws or is cancelled.
                apkFile.parentFile?.let(FileExtensions::delete)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Failing to remove the temporary copy is not reported.
            }
        }

        return Unit
    }

    private suspend fun takeScreenshot(
        manager: AdbConnectionManager,
        file: File,
    ): UploadResult {
        // The timestamp gives each capture its own name on the device, so a shot taken in a later
        // millisecond doesn't overwrite an earlier one.
        val remotePath = "/sdcard/Download/adb-manager-screenshot-${System.currentTimeMillis()}.png"

        // A failed command is returned as it is; on success the value is treated as the
        // ShellResult of screencap.
        val commandResult = manager.runCommandWithTimeout("screencap -p $remotePath")

        val shellResult = when (commandResult) {
            is UploadFailure -> return commandResult
            is UploadSuccess -> commandResult.value as ShellResult
        }

        // A non-zero exit code puts the command output into the suggestion, or a stock suggestion
        // when that output is blank.
        if (shellResult.exitCode != 0) {
            return UploadFailure(
                12,
                StringUtil.read(R.string.kadb_screenshot_failed),
                shellResult.output.ifBlank {
                    StringUtil.read(R.string.kadb_screenshot_suggestion)
                },
                null,
            )
        }

        // Creates the local folders before the transfer; the mkdirs result is not checked.
        file.parentFile?.mkdirs()

        val transfer = manager.pushFile(remotePath, file)

        // The device copy is removed whatever the transfer result, and the result of rm is
        // ignored.
        manager.runCommandWithTimeout("rm " + AdbConnectionManager.shellQuote(remotePath))

        return when (transfer) {
            is UploadSuccess -> UploadSuccess(file)
            is UploadFailure -> transfer
        }
    }

    private suspend fun waitForTextClassifier(
        holder: TextClassifierHolder,
        block: suspend (TextClassifier) -> Any?,
    ): Any? {
        // Under the mutex, concurrent callers share one check-and-create, so two of them can't
        // both build a classifier at once. An existing classifier is reused only while it is not
        // destroyed.
        val classifier = holder.mutex.withLock {
            val existing = holder.classifier

            if (existing != null && !existing.isDestroyed) {
                existing
            } else {
                // Creation gets 300 ms and the block gets 200 ms; going over either limit throws
                // TimeoutCancellationException to the caller.
                withTimeout(300.milliseconds) {
                    holder.createClassifier()
                }
            }
        }

        return withTimeout(200.milliseconds) {
            block(classifier)
        }
    }

    private suspend fun runWithMutex(
        mutex: Mutex,
        action: QueuedAction,
    ): Any? {
        // The lock stays held for the whole run, and coroutineScope does not return until every
        // child started in it has finished, so actions sharing this mutex run one at a time.
        mutex.withLock {
            coroutineScope {
                action.run()
            }
        }
        return Unit
    }

    private suspend fun swapAndInvoke(
        scope: CoroutineScope,
        factory: (CoroutineScope) -> Any?,
        ref: AtomicReference<ScopedEntry?>,
        block: suspend (Any?) -> Any?,
    ): Any? {
        // The entry pairs this coroutine's job with the value factory builds from the scope.
        // getAndSet registers it atomically and hands back whichever entry held the slot before.
        val entry = ScopedEntry(scope.coroutineContext.job, factory(scope))
        val previous = ref.getAndSet(entry)

        // The replaced entry's job is stopped before this one runs.
        if (previous != null) {
            // cancelAndJoin waits until the old job has finished; with calls A then B, A is fully
            // stopped before B's block starts.
            previous.job.cancelAndJoin()
        }

        return try {
            block(entry.value)
        } finally {
            // Clears the slot only while it still holds this entry; if a newer call has already
            // replaced it, the loop stops and leaves that entry in place.
            while (!ref.compareAndSet(entry, null)) {
                if (ref.get() !== entry) break
            }
        }
    }

    private suspend fun consumeChannel(
        scope: CoroutineScope,
        consumer: ChannelConsumer,
    ): Any? {
        try {
            while (scope.coroutineContext.isActive) {
                // The target is read before the suspending receive, so an item goes to whichever
                // target was set when the wait began.
                val target = consumer.target
                val item = consumer.channel.receive()
                consumer.deliver(target, item)
            }
        } finally {
            // Clears job on every exit, including cancellation or a failure inside receive or
            // deliver.
            consumer.job = null
        }
        return Unit
    }
}
