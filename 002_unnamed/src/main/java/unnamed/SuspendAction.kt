/*
 * Runs one of eighteen suspendable bodies chosen by the state byte: copying a document out of an
 * authorized directory tree, loading or saving through IO-dispatched tasks, exporting an APK,
 * driving input, text layout and gesture work, locking and resetting a fastboot connector, failing
 * a pending request, running a recompose loop, saving a screenshot, putting text or logs on the
 * clipboard, and drag scrolling. Each constructor fixes state and spreads the captured values over
 * the slots arg1 to arg5, whose meaning depends on the state. invoke asks create for a fresh copy
 * that also holds the receiver, then starts invokeSuspend with Unit. On its first run a body works
 * while started is false, stores what it needs after a suspension into the slots, sets started,
 * and returns COROUTINE_SUSPENDED if the callee did. When resumed, started is true, so locals are
 * reloaded from the slots and the result is checked with throwOnFailure.
 */
package unnamed

import android.content.ClipData
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import android.widget.Toast
import com.zenvovia.skyadb.R
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.nio.charset.Charset
import java.util.Objects
import java.util.regex.Pattern

/**
 * Suspend lambda shared by several call sites; [state] selects which body runs.
 */
class SuspendAction : SuspendLambda, Function2 {

    /** True once the body has suspended, so the next call resumes it. */
    @JvmField
    var started: Boolean = false

    /**
     * Fixed at construction and copied by create into every fresh instance, so a copy always runs
     * the same body. Values 0 to 16 pick a named branch; any other value runs the drag-scroll
     * body, and create rebuilds such an instance with 17.
     */
    @JvmField
    val state: Byte

    /**
     * Generic slot; depending on state it holds a captured value, the receiver stored by create
     * (states 1, 12 and 17), or a stream or scope that must survive a suspension.
     */
    @JvmField
    var arg3: Any? = null

    /**
     * The only slot that never changes after construction; every state reads a captured value from
     * it, for example the destination Uri in state 4 or the connector in state 8.
     */
    @JvmField
    val arg1: Any?

    @JvmField
    var arg5: Any? = null

    /**
     * Generic slot for a captured value; state 8 also reuses it to keep the serial across the lock
     * wait.
     */
    @JvmField
    var arg2: Any? = null

    /**
     * Most often receives the receiver passed to create (states 2, 3, 4, 7, 9, 10, 11, 13, 16);
     * states 0, 8, 12 and 17 overwrite it with a stream, lock, observer handle or reference that
     * is needed after resuming.
     */
    @JvmField
    var arg4: Any? = null

    /**
     * Clipboard constructor for state 14, read by copyText: arg4 clipboard, arg2 label, arg3 text,
     * arg1 context for the toast, arg5 toast message.
     */
    constructor(
        clipboard: ClipboardHolder?,
        label: String?,
        text: String?,
        context: Context?,
        message: String?,
        completion: Continuation?
    ) : super(2, completion) {
        state = 14
        arg4 = clipboard
        arg2 = label
        arg3 = text
        arg1 = context
        arg5 = message
    }

    /**
     * Body of state 14. It builds a plain-text clip from arg2 and arg3, sets it as the primary
     * clip of the platform clipboard, and then shows arg5 as a short toast in context arg1.
     * Setting the clip does not suspend, so the first run carries straight on to the toast and
     * returns Unit.
     */
    private fun copyText(result: Any?): Any? {
        val resumed = started
        val unit: Any? = Unit.INSTANCE
        if (resumed) {
            if (!resumed) {
                ErrorLog.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            ResultKt.throwOnFailure(result)
        } else {
            ResultKt.throwOnFailure(result)
            // The holder is cast to PlatformClipboard below to reach the native clipboard manager;
            // any other ClipboardHolder type would fail that cast.
            val clipboard = arg4 as ClipboardHolder
            val clip = ClipData.newPlainText(arg2 as String?, arg3 as String?)
            // started is set before the clipboard call, so a later resume skips the clip and only
            // shows the toast.
            started = true
            (clipboard as PlatformClipboard).manager.getNativeClipboard().setPrimaryClip(clip)
            val suspended: Any? = CoroutineSingletons.COROUTINE_SUSPENDED
            if (unit === suspended) {
                return suspended
            }
        }
        // Reached on both the first run and a resume, so the toast appears exactly once per
        // completed body.
        Toast.makeText(arg1 as Context, arg5 as String, Toast.LENGTH_SHORT).show()
        return unit
    }

    /**
     * Body of state 15. It builds one clip from the tail of the current log lines and shows a
     * toast afterwards. The slot layout differs from state 14: arg5 holds the observed log state,
     * arg3 the context and arg1 the message.
     */
    private fun copyLogs(result: Any?): Any? {
        val resumed = started
        val unit: Any? = Unit.INSTANCE
        if (resumed) {
            if (!resumed) {
                ErrorLog.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            ResultKt.throwOnFailure(result)
        } else {
            // The log lines are read from the observed state's current value at this moment; lines
            // added later are not part of the clip.
            ResultKt.throwOnFailure(result)
            // Only the last 1000 log lines are copied.
            val clip = ClipData.newPlainText(
                arg2 as String?,
                ListUtil.joinToString(
                    ListUtil.takeLast(1000, ((arg5 as ObservedState).getValue() as LogState).getLines()),
                    "\n", null, null, null, 62
                )
            )
            // The clipboard holder comes from arg4 in both states 14 and 15, because the
            // constructors place it there.
            val clipboard = arg4 as ClipboardHolder
            started = true
            (clipboard as PlatformClipboard).manager.getNativeClipboard().setPrimaryClip(clip)
            val suspended: Any? = CoroutineSingletons.COROUTINE_SUSPENDED
            if (unit === suspended) {
                return suspended
            }
        }
        Toast.makeText(arg3 as Context, arg1 as String, Toast.LENGTH_SHORT).show()
        return unit
    }

    /**
     * Body of state 16. It wraps the receiver scope (arg4), selection state (arg1), callbacks
     * (arg2) and pointer config (arg5) in a GestureHandler, then waits in
     * GestureDetection.awaitGestures on the pointer scope from arg3 until that call completes.
     */
    private fun detectGestures(result: Any?): Any? {
        val resumed = started
        if (resumed) {
            if (!resumed) {
                ErrorLog.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            ResultKt.throwOnFailure(result)
        } else {
            ResultKt.throwOnFailure(result)
            // The receiver stored by create is a CoroutineScope here; it is handed to the handler
            // and is not used to launch anything in this method.
            val scope = arg4 as CoroutineScope?
            val pointerScope = arg3 as PointerScope?
            val handler = GestureHandler(
                scope,
                arg1 as SelectionState?,
                arg2 as SelectionCallbacks?,
                arg5 as PointerConfig?,
                null
            )
            // Set before awaitGestures, so when that call resumes this instance, the resume path
            // only checks the result and returns Unit.
            started = true
            val outcome: Any? = GestureDetection.awaitGestures(pointerScope, handler, this)
            val suspended: Any? = CoroutineSingletons.COROUTINE_SUSPENDED
            if (outcome === suspended) {
                return suspended
            }
        }
        return Unit.INSTANCE
    }

    /**
     * Builds the fresh instance that invoke runs. Each case passes the current slots in the order
     * its constructor expects, so the copy has the same layout. For example, the five-value
     * constructor maps first to arg4, second to arg3, third to arg1, fourth to arg2 and fifth to
     * arg5, so passing arg4, arg3, arg1, arg2, arg5 copies them across unchanged. The receiver
     * value is stored only where the body reads it: arg3 for states 1, 12 and 17, arg4 for 2, 3,
     * 4, 7, 9, 10, 11, 13 and 16, and nowhere for the rest.
     */
    override fun create(value: Any?, completion: Continuation?): Continuation {
        val kind = state
        val target = arg1
        when (kind.toInt()) {
            // The three-value constructor puts its values into arg1, arg2 and arg5, so this copies
            // the request, archive path and target file across unchanged.
            0 -> return SuspendAction(target as ChatRequest?, arg2 as String?, arg5 as File?, completion, 0.toByte())
            1 -> {
                // The four-argument Uri constructor puts the context in arg1, the Uri in arg5 and
                // the path in arg2; the StateProducerScope receiver goes into arg3, where state 1
                // reads it.
                val action = SuspendAction(target as Context?, arg5 as Uri?, arg2 as String?, completion)
                action.arg3 = value
                return action
            }
            2 -> {
                // The general four-value constructor maps first to arg3, second to arg1, third to
                // arg2 and fourth to arg5; states 2, 3, 7, 9, 10, 11 and 16 all use it.
                val action = SuspendAction(
                    arg3 as ConfigViewModel?, target as ChatRequest?, arg2 as String?,
                    arg5 as ConfigSaveListener?, completion, 2.toByte()
                )
                action.arg4 = value
                return action
            }
            3 -> {
                val action = SuspendAction(
                    arg3 as InputMethodHost?, target as Function1?, arg2 as InputSessionOwner?,
                    arg5 as InputConfig?, completion, 3.toByte()
                )
                action.arg4 = value
                return action
            }
            4 -> {
                // The export constructor maps these to arg3, arg2 and arg1; arg4 then takes the
                // receiver scope.
                val action = SuspendAction(arg3 as AppExportViewModel?, arg2 as String?, target as Uri?, completion)
                action.arg4 = value
                return action
            }
            // No receiver is stored for state 5; its body reads arg4 as the TextLayoutHolder
            // captured at construction.
            5 -> return SuspendAction(
                arg4 as TextLayoutHolder?, arg3 as ObservedState?, target as FieldState?,
                arg2 as FieldInput?, arg5 as FieldOptions?, completion, 5.toByte()
            )
            6 -> return SuspendAction(
                arg4 as RectRequester?, arg3 as FieldValue?, target as TextLayoutHolder?,
                arg2 as LayoutResultHolder?, arg5 as OffsetMapping?, completion, 6.toByte()
            )
            7 -> {
                val action = SuspendAction(
                    arg3 as Lifecycle?, target as LifecycleState?, arg2 as CoroutineContext?,
                    arg5 as Flow?, completion, 7.toByte()
                )
                action.arg4 = value
                return action
            }
            // The connector constructor restores arg1 and arg5; arg2 to arg4 start empty and are
            // only filled by the body before it waits for the lock.
            8 -> return SuspendAction(target as FastbootConnector?, arg5 as String?, completion)
            9 -> {
                // The flow in arg1 is passed through uncast; the body casts it to Flow when it
                // runs.
                val converter = arg3 as BodyConverter?
                val typeInfo = arg2 as TypeDescriptor?
                val charset = arg5 as Charset?
                val action = SuspendAction(converter, arg1, typeInfo, charset, completion, 9.toByte())
                action.arg4 = value
                return action
            }
            10 -> {
                val action = SuspendAction(
                    arg3 as Function1?, target as Function1?, arg2 as Function1?,
                    arg5 as FlowSink?, completion, 10.toByte()
                )
                action.arg4 = value
                return action
            }
            11 -> {
                val action = SuspendAction(
                    arg3 as RequestRegistry?, target as RequestKey?, arg2 as EventBus?,
                    arg5 as CompletionHandle?, completion, 11.toByte()
                )
                action.arg4 = value
                return action
            }
            12 -> {
                val action = SuspendAction(
                    target as RecomposeController?, arg2 as RecomposeBlock?, arg5 as FrameClock?,
                    completion, 12.toByte()
                )
                action.arg3 = value
                return action
            }
            13 -> {
                val action = SuspendAction(
                    arg3 as Context?, target as Uri?, arg5 as File?, arg2 as ScreenshotViewModel?, completion
                )
                action.arg4 = value
                return action
            }
            // A new state-14 instance; the receiver scope is not needed by copyText and is
            // dropped.
            14 -> return SuspendAction(
                arg4 as ClipboardHolder?, arg2 as String?, arg3 as String?, target as Context?,
                arg5 as String?, completion
            )
            // Slots are passed in the order of the log constructor (label, clipboard, context,
            // message, logs), which reproduces arg2, arg4, arg3, arg1 and arg5.
            15 -> return SuspendAction(
                arg2 as String?, arg4 as ClipboardHolder?, arg3 as Context?, target as String?,
                arg5 as ObservedState?, completion
            )
            16 -> {
                val action = SuspendAction(
                    arg3 as PointerScope?, target as SelectionState?, arg2 as SelectionCallbacks?,
                    arg5 as PointerConfig?, completion, 16.toByte()
                )
                action.arg4 = value
                return action
            }
            else -> {
                // Every unmatched state ends here and is rebuilt with 17, so the copy always runs
                // the drag-scroll body with the ScrollByScope receiver in arg3.
                val action = SuspendAction(
                    target as DragHandler?, arg2 as ScrollLogic?, arg5 as ObjectRef?, completion, 17.toByte()
                )
                action.arg3 = value
                return action
            }
        }
    }

    /**
     * Each case casts the receiver to the type its body reads (CoroutineScope, StateProducerScope,
     * WriteChannel, FlowSourceScope, Throwable or ScrollByScope). A wrong type fails here, before
     * any work starts. The body then starts with Unit as its initial result, which throwOnFailure
     * accepts.
     */
    override fun invoke(receiver: Any?, completion: Any?): Any? {
        val kind = state
        val unit: Any? = Unit.INSTANCE
        when (kind.toInt()) {
            0 -> return (create(receiver as CoroutineScope?, completion as Continuation?) as SuspendAction).invokeSuspend(unit)
            1 -> return (create(receiver as StateProducerScope?, completion as Continuation?) as SuspendAction).invokeSuspend(unit)
            2 -> return (create(receiver as CoroutineScope?, completion as Continuation?) as SuspendAction).invokeSuspend(unit)
            // The body's return value is ignored for state 3, and suspension is always reported;
            // that body otherwise ends only by throwing.
            3 -> {
                (create(receiver as CoroutineScope?, completion as Continuation?) as SuspendAction).invokeSuspend(unit)
                return CoroutineSingletons.COROUTINE_SUSPENDED
            }
            4 -> return (create(receiver as CoroutineScope?, completion as Continuation?) as SuspendAction).invokeSuspend(unit)
            5 -> return (create(receiver as CoroutineScope?, completion as Continuation?) as SuspendAction).invokeSuspend(unit)
            6 -> return (create(receiver as CoroutineScope?, completion as Continuation?) as SuspendAction).invokeSuspend(unit)
            7 -> return (create(receiver as StateProducerScope?, completion as Continuation?) as SuspendAction).invokeSuspend(unit)
            8 -> return (create(receiver as CoroutineScope?, completion as Continuation?) as SuspendAction).invokeSuspend(unit)
            9 -> return (create(receiver as WriteChannel?, completion as Continuation?) as SuspendAction).invokeSuspend(unit)
            10 -> return (create(receiver as FlowSourceScope?, completion as Continuation?) as SuspendAction).invokeSuspend(unit)
            11 -> return (create(receiver as Throwable?, completion as Continuation?) as SuspendAction).invokeSuspend(unit)
            12 -> return (create(receiver as CoroutineScope?, completion as Continuation?) as SuspendAction).invokeSuspend(unit)
            13 -> return (create(receiver as CoroutineScope?, completion as Continuation?) as SuspendAction).invokeSuspend(unit)
            14 -> return (create(receiver as CoroutineScope?, completion as Continuation?) as SuspendAction).invokeSuspend(unit)
            15 -> return (create(receiver as CoroutineScope?, completion as Continuation?) as SuspendAction).invokeSuspend(unit)
            16 -> return (create(receiver as CoroutineScope?, completion as Continuation?) as SuspendAction).invokeSuspend(unit)
            else -> return (create(receiver as ScrollByScope?, completion as Continuation?) as SuspendAction).invokeSuspend(unit)
        }
    }

    /**
     * Dispatches on state. Most branches share one shape: a first run while started is false, and
     * a resume path that reloads values from the slots. The resume path first checks started again
     * and calls ErrorLog.throwIllegalState before returning null.
     */
    override fun invokeSuspend(result: Any?): Any? {
        when (state.toInt()) {
            // Copies the file at archive path arg2, found under the request's authorized directory
            // tree, into the local File arg5 in 8192-byte chunks. Both streams are closed on every
            // path.
            0 -> {
                val unit: Any? = Unit.INSTANCE
                val suspended: Any? = CoroutineSingletons.COROUTINE_SUSPENDED
                val resumed = started
                val input: InputStream
                val output: OutputStream
                var copyError: Throwable? = null
                if (!resumed) {
                    // The initial result is Unit from invoke, so this check only matters when an
                    // exception is passed in as the result.
                    ResultKt.throwOnFailure(result)
                    val request = arg1 as ChatRequest
                    val appContext = AppContextHolder.get()
                    var localRootUri: String? = request.localRootUri
                    // A blank root URI, such as one made only of spaces, is treated like a missing
                    // one.
                    if (StringUtils.isBlank(localRootUri)) {
                        localRootUri = null
                    }
                    if (localRootUri == null) {
                        // The copy cannot start without an authorized directory, so the body stops
                        // here before any stream is opened.
                        ErrorLog.throwIllegalState("No local directory authorized")
                        return null
                    }
                    val rootDocumentUri = Uri.parse(localRootUri)
                    // The holder pairs the application context with the tree URI; its resolver
                    // opens the document and it turns the escaped path into a document id.
                    val payloadHolder = PayloadHolder(appContext, rootDocumentUri)
                    val archivePath = arg2 as String?
                    val sourceResolver = payloadHolder.resolver as ContentResolver
                    // The archive path is escaped, then resolved to a document id inside the tree,
                    // and that id becomes a document URI under the same tree.
                    val fileDoc = DocumentsContract.buildDocumentUriUsingTree(
                        rootDocumentUri,
                        payloadHolder.resolveDocumentId(PayloadHolder.escapePath(archivePath))
                    )
                    // openInputStream may return null; that case is reported as a missing required
                    // value.
                    input = sourceResolver.openInputStream(fileDoc) ?: run {
                        ErrorLog.throwIllegalArgument("Required value was null.")
                        return null
                    }
                    // requireNonNull makes a null target file fail inside the try below, and that
                    // catch closes the already opened input before rethrowing.
                    val exportedFile = arg5 as File?
                    output = try {
                        FileOutputStream(Objects.requireNonNull(exportedFile))
                    } catch (e: Throwable) {
                        try {
                            throw e
                        } finally {
                            CloseableUtils.closeFinally(input, e)
                        }
                    }
                    // The streams are kept in arg4 and arg3 so the resume path can close them
                    // after a suspension.
                    try {
                        arg4 = input
                        arg3 = output
                        started = true
                        val buffer = ByteArray(8192)
                        while (true) {
                            // Cancellation is checked before every chunk, so cancelling stops the
                            // copy at the next chunk boundary and the failure is handled like any
                            // other error.
                            CoroutineHelpers.ensureActive(getContext())
                            // Example: a 20000-byte document reads 8192, 8192 and 3616 bytes, then
                            // -1 ends the loop.
                            val read = input.read(buffer)
                            if (read < 0) {
                                break
                            }
                            output.write(buffer, 0, read)
                        }
                    } catch (e: Throwable) {
                        // The copy error is held rather than thrown so that both streams can be
                        // closed first.
                        copyError = e
                    }
                    if (copyError == null && unit === suspended) {
                        return suspended
                    }
                } else {
                    if (!resumed) {
                        ErrorLog.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // After a resumption the streams come back from the slots where the first run
                    // left them.
                    output = arg3 as FileOutputStream
                    input = arg4 as InputStream
                    try {
                        ResultKt.throwOnFailure(result)
                    } catch (e: Throwable) {
                        copyError = e
                    }
                }
                // When the copy failed, the output is closed first with the copy error as cause;
                // whichever error remains is rethrown after the input has been closed too.
                val failure = copyError
                if (failure != null) {
                    // The output is closed first; a failure while closing replaces the copy failure.
                    val closeError = try {
                        CloseableUtils.closeFinally(output, failure)
                        failure
                    } catch (e: Throwable) {
                        e
                    }
                    try {
                        throw closeError
                    } finally {
                        CloseableUtils.closeFinally(input, closeError)
                    }
                }
                // On success the output is closed first; if that throws, the input is still closed
                // before the error goes on.
                try {
                    CloseableUtils.closeFinally(output, null)
                } catch (e: Throwable) {
                    try {
                        throw e
                    } finally {
                        CloseableUtils.closeFinally(input, e)
                    }
                }
                // After the input closes, the body returns Unit with the target file fully
                // written.
                CloseableUtils.closeFinally(input, null)
                return unit
            }
            // Loads a value for the StateProducerScope receiver by running UriTask with context
            // arg1, uri arg5 and path arg2 on the IO dispatcher, then publishes the result as the
            // scope's value.
            1 -> {
                var scope = arg3 as StateProducerScope?
                val suspended: Any? = CoroutineSingletons.COROUTINE_SUSPENDED
                val resumed = started
                val loaded: Any?
                if (resumed) {
                    if (!resumed) {
                        ErrorLog.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    scope = arg4 as StateProducerScope?
                    ResultKt.throwOnFailure(result)
                    loaded = result
                } else {
                    ResultKt.throwOnFailure(result)
                    val defaultDispatcher = DispatcherHolder.defaultDispatcher
                    val ioDispatcher = IoDispatcher.INSTANCE
                    // The task is built from the captured values only; the producer scope is not
                    // passed into it.
                    val task = UriTask(arg1 as Context?, arg5 as Uri?, arg2 as String?, null, 0.toByte())
                    // The scope moves from arg3 to arg4 before suspending, and the resume path
                    // reads it from arg4.
                    arg3 = null
                    arg4 = scope
                    started = true
                    // withContext runs the task on the IO dispatcher; its result becomes loaded,
                    // or the call suspends and the result later arrives as result.
                    loaded = CoroutineBuilders.withContext(ioDispatcher, task, this)
                    if (loaded === suspended) {
                        return suspended
                    }
                }
                // The scope must be non-null here; the value is set only after the load has
                // succeeded, because a failed load throws above.
                scope!!.setValue(loaded)
                return Unit.INSTANCE
            }
            // Saves the config in arg1 through the view model's BackgroundTask on the IO
            // dispatcher. On success it releases the old directory grant, updates the UI state and
            // notifies the listener; on failure it puts an error message into the UI state.
            2 -> {
                val config = arg1 as ChatRequest
                val viewModel = arg3 as ConfigViewModel
                val scope = arg4 as CoroutineScope?
                val suspended: Any? = CoroutineSingletons.COROUTINE_SUSPENDED
                val resumed = started
                val outcome: Any?
                if (resumed) {
                    if (!resumed) {
                        ErrorLog.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultKt.throwOnFailure(result)
                    outcome = result
                } else {
                    ResultKt.throwOnFailure(result)
                    val defaultDispatcher = DispatcherHolder.defaultDispatcher
                    val ioDispatcher = IoDispatcher.INSTANCE
                    // The task receives the view model and the new config; its Result comes back
                    // as outcome.
                    val task = BackgroundTask(viewModel, config, null, 2.toByte())
                    arg4 = scope
                    started = true
                    outcome = CoroutineBuilders.withContext(ioDispatcher, task, this)
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                // The save result is unwrapped from the Result wrapper; a failure shows up as a
                // Failure value, not as a thrown exception.
                val saveResult = (outcome as Result).value
                val previousUri = arg2 as String
                val listener = arg5 as ConfigSaveListener
                // Success path: arg2 holds the previously saved root URI and arg5 the listener.
                if (saveResult !is Failure) {
                    // Release the previously granted directory once a different one is saved.
                    if (!StringUtils.isBlank(previousUri) && previousUri != config.localRootUri) {
                        // Any exception from releasing the old grant is swallowed, so the save
                        // still counts as successful.
                        try {
                            AppContextHolder.get().contentResolver
                                .releasePersistableUriPermission(Uri.parse(previousUri), 3)
                        } catch (e: Throwable) {
                        }
                    }
                    // compareAndSet is retried until no other writer changed the state between
                    // reading and writing; the new state is a copy carrying the saved config.
                    val uiState = viewModel.uiState
                    var current: Any?
                    do {
                        current = uiState.getValue()
                    } while (!uiState.compareAndSet(
                            current,
                            ConfigUiState.copy(
                                current as ConfigUiState, config, null, null, false, null, false, false, false,
                                null, null, null, null, null, null, false, null, null, null, null, false, null,
                                4190142
                            )
                        )
                    )
                    // The listener is called only after the new state is in place, and never on
                    // failure.
                    listener.onSaved()
                }
                // Failure path: the same retry loop writes a copy whose message field holds the
                // localized save-failed text.
                if (Result.exceptionOrNull(saveResult) != null) {
                    val uiState = viewModel.uiState
                    var current: Any?
                    do {
                        current = uiState.getValue()
                    } while (!uiState.compareAndSet(
                            current,
                            ConfigUiState.copy(
                                current as ConfigUiState, null, null, null, false, null, false, false, false,
                                null, null, null, null, ResourceStrings.get(R.string.ai_config_save_failed), null,
                                false, null, null, null, null, false, null, 4190143
                            )
                        )
                    )
                }
                return Unit.INSTANCE
            }
            // Starts an input session on the host's view. It optionally launches a SessionTask,
            // passes the session to the callback in arg1, and marks it active on the owner. It
            // then waits in host.startSession, which this body treats as ending only by throwing;
            // the active session is cleared before that error is rethrown.
            3 -> {
                val owner = arg2 as InputSessionOwner
                val host = arg3 as InputMethodHost
                val suspended: Any? = CoroutineSingletons.COROUTINE_SUSPENDED
                val resumed = started
                val error: Throwable
                if (resumed) {
                    if (!resumed) {
                        ErrorLog.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // When resumed, a failed result gives its exception; a successful one is
                    // turned into UnreachableException, so either way the body ends by throwing.
                    error = try {
                        ResultKt.throwOnFailure(result)
                        throw UnreachableException(0)
                    } catch (e: Throwable) {
                        e
                    }
                } else {
                    ResultKt.throwOnFailure(result)
                    val scope = arg4 as CoroutineScope?
                    val managerFactory = InputManagers.factory
                    val view = host.view
                    // The same ImageSource serves as the session's tracker and is handed to the
                    // optional SessionTask.
                    val tracker = ImageSource(view)
                    val session = InputSession(host.view, InputConfigAdapter(arg5 as InputConfig?), tracker)
                    // The SessionTask is launched in the receiver scope only while
                    // FeatureFlags.enabled is true.
                    if (FeatureFlags.enabled) {
                        CoroutineBuilders.launch(scope, null, SessionTask(owner, tracker, null, 1.toByte()), 3)
                    }
                    // The optional callback receives the session before it is started, so it can
                    // configure the session first.
                    val callback = arg1 as Function1?
                    if (callback != null) {
                        callback.invoke(session)
                    }
                    // The owner exposes the session while it runs; the line after the try clears
                    // it again.
                    owner.activeSession = session
                    error = try {
                        started = true
                        // The session only ends by throwing, so this always suspends.
                        host.startSession(session, this)
                        return suspended
                    } catch (e: Throwable) {
                        e
                    }
                }
                // The session is cleared on every exit, including cancellation, before the error
                // is rethrown.
                owner.activeSession = null
                throw error
            }
            // Exports an APK for package arg2 into a cache file through the view model's exporter.
            // It then saves a successful export to the destination Uri in arg1, or stores a
            // failure notice in the UI state. The cache file is deleted on every path.
            4 -> {
                val packageName = arg2 as String?
                val viewModel = arg3 as AppExportViewModel
                val scope = arg4 as CoroutineScope?
                val suspended: Any? = CoroutineSingletons.COROUTINE_SUSPENDED
                val resumed = started
                var branch = 0
                val file: File
                val exportResult: Any?
                if (resumed) {
                    if (!resumed) {
                        ErrorLog.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    file = arg5 as File
                    exportResult = try {
                        ResultKt.throwOnFailure(result)
                        result
                    } catch (e: Throwable) {
                        try {
                            file.delete()
                        } catch (ignored: Throwable) {
                        }
                        throw e
                    }
                } else {
                    ResultKt.throwOnFailure(result)
                    val storage = viewModel.storage
                    // Characters not allowed in file names are replaced.
                    val pattern = Pattern.compile("[\\\\/:*?\"<>|]")
                    // Each of the characters \ / : * ? " < > | becomes an underscore; for example
                    // "a/b:c" becomes "a_b_c".
                    var fileName = pattern.matcher(packageName).replaceAll("_")
                    // A blank result falls back to the name app, giving app.apk.
                    if (StringUtils.isBlank(fileName)) {
                        fileName = "app"
                    }
                    // mkdirs creates the directory if it is missing; an existing directory is
                    // simply reused.
                    val exportDir = File(storage.context.cacheDir, "exported-apps")
                    exportDir.mkdirs()
                    // listFiles may return null, for example when the directory cannot be read;
                    // cleanup is then skipped.
                    val files = exportDir.listFiles()
                    if (files != null) {
                        val staleApks = ArrayList<File>()
                        for (candidate in files) {
                            // Only regular files whose extension is apk in any letter case are
                            // collected, so other files in the directory stay.
                            if (candidate.isFile && FileUtils.getExtension(candidate).equals("apk", ignoreCase = true)) {
                                staleApks.add(candidate)
                            }
                        }
                        for (staleApk in staleApks) {
                            try {
                                staleApk.delete()
                            } catch (e: Throwable) {
                            }
                        }
                    }
                    // Every earlier APK was removed above, so this file is the only one left in
                    // the directory.
                    file = File(exportDir, fileName + ".apk")
                    // If starting the export throws, the partial file is deleted before the error
                    // is rethrown.
                    exportResult = try {
                        val exporter = viewModel.exporter
                        arg4 = scope
                        arg5 = file
                        started = true
                        // The file is kept in arg5 and the scope in arg4 so the resume path can
                        // delete the file later.
                        exporter.exportApk(packageName, file, this)
                    } catch (e: Throwable) {
                        try {
                            file.delete()
                        } catch (ignored: Throwable) {
                        }
                        throw e
                    }
                    if (exportResult === suspended) {
                        return suspended
                    }
                }
                // The outcome is classified first: success gives 0, ExportFailure gives 1, null
                // gives -1 and any other type gives -2.
                try {
                    val outcome = exportResult as ExportResult?
                    if (outcome == null) {
                        branch = -1
                    } else if (outcome !is ExportSuccess) {
                        if (outcome is ExportFailure) {
                            branch = 1
                        } else {
                            branch = -2
                        }
                    }
                    // Only 0 and 1 are handled; -1 and -2 throw UnreachableException, and the
                    // catch below still deletes the file.
                    if (branch != 0) {
                        if (branch != 1) {
                            throw UnreachableException(0)
                        }
                        // The failure's message and detail become a FailureNotice, written with
                        // the same compare-and-set retry loop.
                        val failure = outcome as ExportFailure
                        val uiState = viewModel.uiState
                        var current: Any?
                        do {
                            current = uiState.getValue()
                        } while (!uiState.compareAndSet(
                                current,
                                ExportUiState.copy(
                                    current as ExportUiState, null, null, null, 0L, null, null,
                                    FailureNotice(failure.message, failure.detail), false, 191
                                )
                            )
                        )
                    } else {
                        // saveToUri is an ordinary call here, so it has returned before the cache
                        // file is deleted below.
                        viewModel.saveToUri((outcome as ExportSuccess).file as File, arg1 as Uri?)
                    }
                } catch (e: Throwable) {
                    try {
                        file.delete()
                    } catch (ignored: Throwable) {
                    }
                    throw e
                }
                // The cache file is only temporary; a failed delete is ignored.
                try {
                    file.delete()
                } catch (e: Throwable) {
                }
                return Unit.INSTANCE
            }
            // Collects a snapshotFlow built from the observed state in arg3 with a collector over
            // the layout holder (arg4), field state (arg1), input (arg2) and options (arg5). When
            // the collection ends or fails, the layout holder is reset and any error is rethrown.
            5 -> {
                val layoutHolder = arg4 as TextLayoutHolder?
                val suspended: Any? = CoroutineSingletons.COROUTINE_SUSPENDED
                val resumed = started
                var error: Throwable? = null
                if (resumed) {
                    if (!resumed) {
                        ErrorLog.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    try {
                        ResultKt.throwOnFailure(result)
                    } catch (e: Throwable) {
                        error = e
                    }
                } else {
                    ResultKt.throwOnFailure(result)
                    // Errors from building or collecting the flow are caught, so the reset below
                    // always runs.
                    try {
                        val source = arg3 as ObservedState?
                        val flow = FlowUtils.snapshotFlow(StateReader(source, 7.toByte()))
                        // The collector shares the same layout holder that is reset afterwards.
                        val collector = FlowCollectorAction(
                            layoutHolder, arg1 as FieldState?, arg2 as FieldInput?, arg5 as FieldOptions?, 1.toByte()
                        )
                        started = true
                        if (flow.collect(collector, this) === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        error = e
                    }
                }
                // The reset runs whether the collection completed, failed or was cancelled, and
                // always before the error is rethrown.
                CoroutineHelpers.reset(layoutHolder)
                val failure = error
                if (failure != null) {
                    throw failure
                }
                return Unit.INSTANCE
            }
            // Works out a cursor rectangle at the end of the field's selection and passes it to
            // the requester in arg4, waiting while the request is handled.
            6 -> {
                val unit: Any? = Unit.INSTANCE
                val suspended: Any? = CoroutineSingletons.COROUTINE_SUSPENDED
                val resumed = started
                if (resumed) {
                    if (!resumed) {
                        ErrorLog.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultKt.throwOnFailure(result)
                } else {
                    ResultKt.throwOnFailure(result)
                    val requester = arg4 as RectRequester
                    val fieldValue = arg3 as FieldValue
                    // The text delegate is read only for its style, density and font resolver,
                    // which the empty-text case needs.
                    val textDelegate = (arg1 as TextLayoutHolder).textDelegate
                    val layout = (arg2 as LayoutResultHolder).value
                    val offsetMapping = arg5 as OffsetMapping
                    started = true
                    // The selection end is given in original text offsets, and the layout uses
                    // transformed ones, so it is mapped first.
                    val offset = offsetMapping.originalToTransformed(Ranges.end(fieldValue.selection))
                    val bounds: Bounds
                    // Example: with 5 characters of laid-out text, offset 3 uses the rectangle at
                    // 3, and offset 5 uses the rectangle at 4.
                    if (offset < layout.input.text.plainText.length) {
                        bounds = layout.getCursorRect(offset)
                    } else if (offset != 0) {
                        // A non-zero offset at or past the end uses the last character's
                        // rectangle.
                        bounds = layout.getCursorRect(offset - 1)
                    } else {
                        // Empty text: use a one pixel wide box of the default line height.
                        val defaultSize = TextSizing.measureDefault(
                            textDelegate.style as StyleSpec,
                            textDelegate.density as DisplayDensity,
                            textDelegate.fontResolver as FontLoader
                        )
                        // The lower 32 bits of the packed value from measureDefault supply the
                        // box's bottom edge.
                        bounds = Bounds(0.0f, 0.0f, 1.0f, (defaultSize and 0xffffffffL).toInt())
                    }
                    // The bounds are handed to the requester, and the body waits here while it
                    // handles them.
                    val requestResult: Any? = requester.request(bounds, this)
                    if ((if (requestResult !== suspended) unit else requestResult) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            // Keeps running a CollectTask while the lifecycle in arg3 stays at least at the state
            // in arg1. The task collects the flow in arg5 in context arg2 into the producer scope
            // given as receiver.
            7 -> {
                val unit: Any? = Unit.INSTANCE
                val suspended: Any? = CoroutineSingletons.COROUTINE_SUSPENDED
                val resumed = started
                if (resumed) {
                    if (!resumed) {
                        ErrorLog.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultKt.throwOnFailure(result)
                } else {
                    ResultKt.throwOnFailure(result)
                    val producerScope = arg4 as StateProducerScope?
                    val lifecycle = arg3 as Lifecycle
                    // The minimum state must not be INITIALIZED; that value is rejected before any
                    // work starts.
                    val minState = arg1 as LifecycleState?
                    val task = CollectTask(arg2 as CoroutineContext?, arg5 as Flow?, producerScope, null, 5.toByte())
                    started = true
                    // started is already set, but the check still stops the body before any task
                    // runs.
                    if (minState === LifecycleState.INITIALIZED) {
                        ErrorLog.throwIllegalArgument("repeatOnLifecycle cannot start work with the INITIALIZED lifecycle state.")
                        return null
                    }
                    // An already destroyed lifecycle finishes at once with Unit and never runs the
                    // task.
                    val outcome: Any? = if ((lifecycle as TrackedLifecycle).currentState === LifecycleState.DESTROYED) {
                        unit
                    } else {
                        // coroutineScope waits until the LifecycleTask and every child it started
                        // have finished.
                        val scoped: Any? = ScopeBuilders.coroutineScope(
                            LifecycleTask(lifecycle, minState, task, null, 14.toByte()), this
                        )
                        if (scoped !== suspended) unit else scoped
                    }
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            // Under the connector's lock, it resets the connector and marks it as a USB fastboot
            // connection for the serial in arg5. The lock is always released afterwards.
            8 -> {
                val suspended: Any? = CoroutineSingletons.COROUTINE_SUSPENDED
                val resumed = started
                val connector: FastbootConnector
                val lock: AsyncLock
                val serial: String?
                if (resumed) {
                    if (!resumed) {
                        ErrorLog.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    serial = arg2 as String?
                    connector = arg3 as FastbootConnector
                    lock = arg4 as AsyncLock
                    ResultKt.throwOnFailure(result)
                } else {
                    // First run: the connector, its lock and the serial are copied into arg3, arg4
                    // and arg2 before waiting, because the locals are gone after a resume.
                    ResultKt.throwOnFailure(result)
                    connector = arg1 as FastbootConnector
                    lock = connector.mutex
                    serial = arg5 as String?
                    arg4 = lock
                    // The serial goes into arg2 here; the resume path reads it back from that
                    // slot.
                    arg3 = connector
                    arg2 = serial
                    started = true
                    // lock suspends only when the lock is held elsewhere; otherwise the body
                    // continues straight to the reset.
                    if (lock.lock(this) === suspended) {
                        return suspended
                    }
                }
                // The lock is held from here until the finally block.
                try {
                    connector.reset()
                    // Example: serial ABC123 gives the device id fastboot:ABC123; a null serial
                    // gives fastboot:null.
                    connector.deviceId = "fastboot:" + serial
                    connector.connectionType = ConnectionType.UsbFastboot
                } finally {
                    // The lock is released in finally, so a failure during the reset cannot leave
                    // it held.
                    lock.unlock(null)
                }
                return Unit.INSTANCE
            }
            // Hands the flow in arg1, type descriptor arg2 and charset arg5 to the converter,
            // which writes into the WriteChannel receiver, and returns Unit once the conversion is
            // done.
            9 -> {
                val channel = arg4 as WriteChannel?
                val suspended: Any? = CoroutineSingletons.COROUTINE_SUSPENDED
                val resumed = started
                if (resumed) {
                    if (!resumed) {
                        ErrorLog.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultKt.throwOnFailure(result)
                } else {
                    ResultKt.throwOnFailure(result)
                    val converter = arg3 as BodyConverter
                    val flow = arg1 as Flow
                    val typeInfo = arg2 as TypeDescriptor
                    val charset = arg5 as Charset?
                    arg4 = null
                    // The channel is already kept in a local and arg4 has been cleared; the resume
                    // path only needs to check the result.
                    started = true
                    // A null charset from arg5 is passed to the converter as it is.
                    if (converter.convert(flow, typeInfo, charset, channel, this) === suspended) {
                        return suspended
                    }
                }
                return Unit.INSTANCE
            }
            // Collects the receiver's source as a flow, using a collector built from the three
            // functions in arg3, arg1 and arg2 and the sink in arg5.
            10 -> {
                val sourceScope = arg4 as FlowSourceScope?
                val suspended: Any? = CoroutineSingletons.COROUTINE_SUSPENDED
                val resumed = started
                if (resumed) {
                    if (!resumed) {
                        ErrorLog.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultKt.throwOnFailure(result)
                } else {
                    ResultKt.throwOnFailure(result)
                    // The receiver must be non-null, or this line throws.
                    val flow = sourceScope!!.source.asFlow()
                    val collector = FlowCollectorAction(
                        arg3 as Function1?, arg1 as Function1?, arg2 as Function1?, arg5 as FlowSink?, 3.toByte()
                    )
                    // The receiver slot is cleared before collecting; nothing later reads it.
                    arg4 = null
                    started = true
                    if (flow.collect(collector, this) === suspended) {
                        return suspended
                    }
                }
                return Unit.INSTANCE
            }
            // Handles the throwable given as receiver for the request key in arg1. The key is
            // removed from the registry's pending and active sets, an ErrorEvent with the error
            // message is published to the bus in arg2, and then the completion handle in arg5
            // completes with that error.
            11 -> {
                val suspended: Any? = CoroutineSingletons.COROUTINE_SUSPENDED
                val resumed = started
                val error: Throwable
                if (!resumed) {
                    ResultKt.throwOnFailure(result)
                    // The error is read from arg4, where create stored the receiver, and is
                    // written back before suspending.
                    error = arg4 as Throwable
                    val registry = arg3 as RequestRegistry
                    val key = arg1 as RequestKey?
                    // Remove the key from the pending set, then from the active set, retrying on contention.
                    outer@ while (true) {
                        // The set is persistent, so remove returns a new set and the old snapshot
                        // is not changed.
                        val pending = registry.pending
                        val updatedPending = (pending as PersistentSet).remove(key)
                        val pendingUpdater = RequestRegistry.PENDING_UPDATER
                        // The inner loop retries the compare-and-set as long as the field still
                        // holds the snapshot; if another writer has changed it, the outer loop
                        // reads the field again and removes the key from the new set.
                        do {
                            if (pendingUpdater.compareAndSet(registry, pending, updatedPending)) {
                                val activeRegistry = arg3 as RequestRegistry
                                val activeKey = arg1 as RequestKey?
                                while (true) {
                                    val active = activeRegistry.active
                                    val updatedActive = (active as PersistentSet).remove(activeKey)
                                    val activeUpdater = RequestRegistry.ACTIVE_UPDATER
                                    do {
                                        // The active set is updated in the same way only after the
                                        // pending update has succeeded, so a key never leaves the
                                        // active set while it is still pending.
                                        if (activeUpdater.compareAndSet(activeRegistry, active, updatedActive)) {
                                            val message = error.message
                                            // An error without a message is published as Unknown.
                                            val events = ListUtils.listOf(
                                                ErrorEvent(ErrorPayload(arg1 as RequestKey?, message ?: "Unknown"))
                                            )
                                            val bus = arg2 as EventBus?
                                            arg4 = error
                                            started = true
                                            // Publishing may suspend; the error is already saved
                                            // in arg4 for the resume path.
                                            if (EventBus.publish(bus, events, null, this) === suspended) {
                                                return suspended
                                            }
                                            // Leaves both retry loops at once after a single
                                            // successful pass.
                                            break@outer
                                        }
                                    } while (activeUpdater.get(activeRegistry) === active)
                                }
                            }
                        } while (pendingUpdater.get(registry) === pending)
                    }
                } else {
                    if (!resumed) {
                        ErrorLog.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // After a resume, the error comes back from arg4 so the handle can still be
                    // completed with it.
                    error = arg4 as Throwable
                    ResultKt.throwOnFailure(result)
                }
                (arg5 as CompletionHandle).completeExceptionally(error)
                // The handle has been completed exceptionally, yet the body itself returns Unit
                // normally.
                return Unit.INSTANCE
            }
            // Runs a recompose loop for the controller in arg1. It claims the controller for this
            // job, registers an apply observer, and adds the controller's info to the shared
            // RUNNING set. It then invalidates every scope in the known compositions and runs
            // RecomposeTask. When that ends or fails, everything is undone in reverse and any
            // error is rethrown.
            12 -> {
                val suspended: Any? = CoroutineSingletons.COROUTINE_SUSPENDED
                val resumed = started
                val job: Job
                val observerHandle: ObserverHandle
                var error: Throwable? = null
                if (!resumed) {
                    ResultKt.throwOnFailure(result)
                    // The job of the receiver's coroutine context becomes the controller's runner;
                    // the cleanup later compares against it.
                    job = CoroutineHelpers.jobOf((arg3 as CoroutineScope).getCoroutineContext())
                    val controller = arg1 as RecomposeController
                    val runningControllers = RecomposeController.RUNNING
                    // All checks and the claim happen under one lock, so two runners cannot claim
                    // the same controller.
                    synchronized(controller.lock) {
                        val closeCause = controller.closeCause
                        if (closeCause != null) {
                            throw closeCause
                        }
                        // States that compare at or below ShuttingDown reject a new runner.
                        if ((controller.stateFlow.getValue() as ControllerState).compareTo(ControllerState.ShuttingDown) <= 0) {
                            throw IllegalStateException("Recomposer shut down")
                        }
                        // A second run while one is active is refused, because runnerJob is
                        // already set.
                        if (controller.runnerJob != null) {
                            throw IllegalStateException("Recomposer already running")
                        }
                        controller.runnerJob = job
                        // RuntimeChecks.fail is called if a continuation is already pending at
                        // this point.
                        if (controller.pendingContinuation() != null) {
                            RuntimeChecks.fail("called outside of runRecomposeAndApplyChanges")
                        }
                    }
                    val observedController = arg1 as RecomposeController
                    // The observer is added to the shared list while holding the snapshot lock,
                    // and the handle lets the cleanup remove it.
                    val observer = ApplyObserver(observedController, 0.toByte())
                    // Snapshots.advance is called with the empty observer before the new observer
                    // is added to the list.
                    Snapshots.advance(Snapshots.emptyObserver)
                    synchronized(Snapshots.lock) {
                        Snapshots.applyObservers = ListUtil.plus(Snapshots.applyObservers, observer)
                    }
                    observerHandle = ObserverHandle(observer)
                    val info = (arg1 as RecomposeController).info
                    // Append this controller's info to the shared ordered set of running controllers.
                    var running: Any?
                    var current: OrderedSet
                    var updated: OrderedSet
                    // Example: adding B to a set holding only A links A to (END, B) and B to (A,
                    // END), with first A and last B. An info already present leaves the set as it
                    // is, and the loop then ends without a write.
                    do {
                        val registered = RecomposeController.RUNNING
                        running = registered
                        current = registered.getValue() as OrderedSet
                        val end = Markers.END
                        val links = current.links
                        if (links.containsKey(info)) {
                            updated = current
                        } else if (current.isEmpty()) {
                            // In an empty set the info becomes both first and last, with END on
                            // both sides.
                            val newLinks = links.plusEntry(info, Link(end, end))
                            updated = OrderedSet(info, info, newLinks)
                        } else {
                            val last = current.last
                            val lastLink = links.get(last) as Link
                            // The old last entry keeps its previous link and now points forward to
                            // the new info, which points back to it.
                            val newLinks = links.plusEntry(last, Link(lastLink.previous, info))
                                .plusEntry(info, Link(last, end))
                            updated = OrderedSet(current.first, info, newLinks)
                        }
                    } while (current !== updated && !RecomposeController.RUNNING.compareAndSet(current, updated))
                    // Failures from here on are held in error, so the cleanup below still runs.
                    try {
                        val listedController = arg1 as RecomposeController
                        // The known compositions are read under the controller's lock, and the
                        // scope entries are invalidated after the lock is released.
                        val compositions = synchronized(listedController.lock) {
                            listedController.knownCompositions()
                        }
                        val size = compositions.size
                        for (index in 0 until size) {
                            // Every ScopeEntry with an owner is invalidated, so each known
                            // composition gets recomposed.
                            for (item in (compositions[index] as Composition).slotTable.items) {
                                val entry = if (item is ScopeEntry) item else null
                                if (entry != null) {
                                    val owner = entry.owner
                                    if (owner != null) {
                                        owner.invalidate(entry, null)
                                    }
                                }
                            }
                        }
                        // The job and the observer handle are saved in arg3 and arg4 so the
                        // cleanup can run after a resume.
                        val task = RecomposeTask(arg2 as RecomposeBlock?, arg5 as FrameClock?, null, 23.toByte())
                        arg3 = job
                        arg4 = observerHandle
                        started = true
                        val outcome: Any? = ScopeBuilders.coroutineScope(task, this)
                        if (outcome === suspended) {
                            return suspended
                        }
                    } catch (e: Throwable) {
                        error = e
                    }
                } else {
                    if (!resumed) {
                        ErrorLog.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    observerHandle = arg4 as ObserverHandle
                    job = arg3 as Job
                    try {
                        ResultKt.throwOnFailure(result)
                    } catch (e: Throwable) {
                        error = e
                    }
                }
                // Cleanup runs in the reverse order of setup: the observer first, then the runner
                // claim, then the registry entry.
                observerHandle.dispose()
                val controller = arg1 as RecomposeController
                synchronized(controller.lock) {
                    // runnerJob is cleared only if it still holds this job, so a claim made by
                    // another runner is kept.
                    if (controller.runnerJob === job) {
                        controller.runnerJob = null
                    }
                    if (controller.pendingContinuation() != null) {
                        RuntimeChecks.fail("called outside of runRecomposeAndApplyChanges")
                    }
                }
                val runningControllers = RecomposeController.RUNNING
                // This removes the info added to the RUNNING set above.
                RegistryUtils.unregister((arg1 as RecomposeController).info)
                val failure = error
                if (failure != null) {
                    throw failure
                }
                return Unit.INSTANCE
            }
            // Saves a screenshot from file arg5 to uri arg1 through a BackgroundTask on the IO
            // dispatcher. The result then becomes a success or failure notice in the UI state of
            // the view model in arg2.
            13 -> {
                val scope = arg4 as CoroutineScope?
                val suspended: Any? = CoroutineSingletons.COROUTINE_SUSPENDED
                val resumed = started
                val written: Any?
                var saveError: Throwable? = null
                if (resumed) {
                    if (!resumed) {
                        ErrorLog.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // When resumed, a failed result is kept as saveError and written becomes null.
                    written = try {
                        ResultKt.throwOnFailure(result)
                        result
                    } catch (e: Throwable) {
                        saveError = e
                        null
                    }
                } else {
                    ResultKt.throwOnFailure(result)
                    val context = arg3 as Context?
                    val uri = arg1 as Uri?
                    val file = arg5 as File?
                    written = try {
                        val defaultDispatcher = DispatcherHolder.defaultDispatcher
                        val ioDispatcher = IoDispatcher.INSTANCE
                        val task = BackgroundTask(context, uri, file, null, 12.toByte())
                        arg4 = null
                        started = true
                        // The task's result is expected to be a number; it is converted to Long
                        // below.
                        val saved: Any? = CoroutineBuilders.withContext(ioDispatcher, task, this)
                        if (saved === suspended) {
                            return suspended
                        }
                        saved
                    } catch (e: Throwable) {
                        saveError = e
                        null
                    }
                }
                val failure = saveError
                // A failure, or a result that is not a Number, becomes a Failure, so both paths
                // lead to the failure notice.
                val outcome: Any? = if (failure != null) {
                    Failure(failure)
                } else {
                    try {
                        (written as Number).toLong()
                    } catch (e: Throwable) {
                        Failure(e)
                    }
                }
                // Both notices are written with a single updateState call, not with a retry loop.
                val uiState = (arg2 as ScreenshotViewModel).uiState
                val error = Result.exceptionOrNull(outcome)
                // Only an outcome that is not a Failure reports the saved message.
                if (error == null) {
                    val updated = ScreenshotUiState.copy(
                        uiState.getValue() as ScreenshotUiState,
                        SuccessNotice(ResourceStrings.get(R.string.screenshot_saved)),
                        7
                    )
                    uiState.updateState(null, updated)
                } else {
                    // A failure without a message falls back to the text telling the user to
                    // confirm the location is writable.
                    val message = error.message
                    val updated = ScreenshotUiState.copy(
                        uiState.getValue() as ScreenshotUiState,
                        FailureNotice(
                            ResourceStrings.get(R.string.screenshot_save_failed),
                            message ?: ResourceStrings.get(R.string.screenshot_confirm_writable)
                        ),
                        7
                    )
                    uiState.updateState(null, updated)
                }
                return Unit.INSTANCE
            }
            // States 14 to 16 run in separate methods that follow the same started pattern.
            14 -> return copyText(result)
            15 -> return copyLogs(result)
            16 -> return detectGestures(result)
            else -> {
                // Drag-scroll body for state 17 and any unmatched state. It scrolls by the delta
                // held in the reference arg5, stops when that delta is final, and otherwise waits
                // for the next event from the handler in arg1. Each later event is fed to the
                // velocity trackers, merged with one more event if one is already waiting, and
                // then scrolled.
                val scrollLogic = arg2 as ScrollLogic
                val latest = arg5 as ObjectRef
                val handler = arg1 as DragHandler
                val suspended: Any? = CoroutineSingletons.COROUTINE_SUSPENDED
                val resumed = started
                var received: Any?
                var target: ObjectRef
                val scrollScope: ScrollByScope
                if (resumed) {
                    if (!resumed) {
                        ErrorLog.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // The reference and the scroll scope come back from arg4 and arg3, and the
                    // received event arrives as result.
                    target = arg4 as ObjectRef
                    scrollScope = arg3 as ScrollByScope
                    ResultKt.throwOnFailure(result)
                    received = result
                } else {
                    ResultKt.throwOnFailure(result)
                    scrollScope = arg3 as ScrollByScope
                    // The delta's packed offset is reversed if needed and reduced to a value along
                    // the scroll axis.
                    val axisDelta = scrollLogic.axisValue(
                        scrollLogic.reverseOffsetIfNeeded((latest.element as DragDelta).offset)
                    )
                    val logic = handler.scrollLogic
                    // The axis value is turned back into an offset and scrolled; the amount
                    // consumed is converted back, and that converted value is not used.
                    logic.toAxisDelta(
                        logic.reverseOffsetIfNeeded(
                            scrollScope.scrollBy(1, logic.toOffset(logic.reverseDeltaIfNeeded(axisDelta)))
                        )
                    )
                    // A final delta ends the body right after its own scroll, without waiting for
                    // another event.
                    if ((latest.element as DragDelta).isFinal) {
                        return Unit.INSTANCE
                    }
                    val events = handler.events
                    arg3 = scrollScope
                    arg4 = latest
                    started = true
                    // ReceiveTask waits for the next event from the handler's channel; the scope
                    // and reference are saved first for the resume path.
                    received = ScopeBuilders.coroutineScope(ReceiveTask(events, null, 7.toByte()), this)
                    if (received === suspended) {
                        return suspended
                    }
                    target = latest
                }
                // Each pass handles one received event, and the loop stops only on a final delta
                // or a suspension.
                while (true) {
                    // target and latest are the same reference, so the received event becomes the
                    // current delta.
                    target.element = received
                    // Feed the x and y parts of the packed offset to the velocity trackers.
                    val delta = latest.element as DragDelta
                    val trackers = handler.velocityTrackers
                    val uptime = delta.uptime
                    val offset = delta.offset
                    (trackers.first as AxisVelocityTracker).addDataPoint(Float.fromBits((offset shr 32).toInt()), uptime)
                    (trackers.second as AxisVelocityTracker).addDataPoint(Float.fromBits((offset and 0xffffffffL).toInt()), uptime)
                    // pollNext does not wait; a waiting event is merged into the current delta, so
                    // two queued deltas become a single scroll.
                    val next = DragHandler.pollNext(handler.events)
                    if (next != null) {
                        val nextTrackers = handler.velocityTrackers
                        val nextUptime = next.uptime
                        val nextOffset = next.offset
                        (nextTrackers.first as AxisVelocityTracker).addDataPoint(Float.fromBits((nextOffset shr 32).toInt()), nextUptime)
                        (nextTrackers.second as AxisVelocityTracker).addDataPoint(Float.fromBits((nextOffset and 0xffffffffL).toInt()), nextUptime)
                        // The merged delta replaces the current one before it is scrolled.
                        latest.element = (latest.element as DragDelta).merge(next)
                    }
                    val axisDelta = scrollLogic.axisValue(
                        scrollLogic.reverseOffsetIfNeeded((latest.element as DragDelta).offset)
                    )
                    val logic = handler.scrollLogic
                    logic.toAxisDelta(
                        logic.reverseOffsetIfNeeded(
                            scrollScope.scrollBy(1, logic.toOffset(logic.reverseDeltaIfNeeded(axisDelta)))
                        )
                    )
                    // The check uses the merged delta, so a final flag from the polled event also
                    // ends the drag.
                    if ((latest.element as DragDelta).isFinal) {
                        return Unit.INSTANCE
                    }
                    val events = handler.events
                    arg3 = scrollScope
                    arg4 = latest
                    started = true
                    received = ScopeBuilders.coroutineScope(ReceiveTask(events, null, 7.toByte()), this)
                    if (received === suspended) {
                        // When the wait suspends, the loop ends and the suspension marker is
                        // returned; the event then arrives through the resume path.
                        break
                    }
                    target = latest
                }
                return suspended
            }
        }
    }

    /**
     * Export constructor for state 4: arg3 view model, arg2 package name, arg1 destination Uri.
     */
    constructor(viewModel: AppExportViewModel?, packageName: String?, destination: Uri?, completion: Continuation?) :
        super(2, completion) {
        state = 4
        arg3 = viewModel
        arg2 = packageName
        arg1 = destination
    }

    /**
     * Connector constructor for state 8: arg1 connector, arg5 serial.
     */
    constructor(connector: FastbootConnector?, serial: String?, completion: Continuation?) : super(2, completion) {
        state = 8
        arg1 = connector
        arg5 = serial
    }

    /**
     * Screenshot constructor for state 13: arg3 context, arg1 target Uri, arg5 source file, arg2
     * view model.
     */
    constructor(
        context: Context?,
        uri: Uri?,
        file: File?,
        viewModel: ScreenshotViewModel?,
        completion: Continuation?
    ) : super(2, completion) {
        state = 13
        arg3 = context
        arg1 = uri
        arg5 = file
        arg2 = viewModel
    }

    /**
     * Uri constructor for state 1: arg1 context, arg5 Uri, arg2 path.
     */
    constructor(context: Context?, uri: Uri?, path: String?, completion: Continuation?) : super(2, completion) {
        state = 1
        arg1 = context
        arg5 = uri
        arg2 = path
    }

    /**
     * Three-value constructor for states 0, 12 and 17; the values go to arg1, arg2 and arg5 in
     * that order.
     */
    constructor(first: Any?, second: Any?, third: Any?, completion: Continuation?, kind: Byte) :
        super(2, completion) {
        state = kind
        arg1 = first
        arg2 = second
        arg5 = third
    }

    /**
     * Four-value constructor: the values go to arg3, arg1, arg2 and arg5 in that order, with kind
     * choosing the body.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, completion: Continuation?, kind: Byte) :
        super(2, completion) {
        state = kind
        arg3 = first
        arg1 = second
        arg2 = third
        arg5 = fourth
    }

    /**
     * Five-value constructor used by states 5 and 6; the values go to arg4, arg3, arg1, arg2 and
     * arg5 in that order.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        fifth: Any?,
        completion: Continuation?,
        kind: Byte
    ) : super(2, completion) {
        state = kind
        arg4 = first
        arg3 = second
        arg1 = third
        arg2 = fourth
        arg5 = fifth
    }

    /**
     * Log constructor for state 15: arg2 label, arg4 clipboard, arg3 context, arg1 toast message,
     * arg5 observed log state.
     */
    constructor(
        label: String?,
        clipboard: ClipboardHolder?,
        context: Context?,
        message: String?,
        logs: ObservedState?,
        completion: Continuation?
    ) : super(2, completion) {
        state = 15
        arg2 = label
        arg4 = clipboard
        arg3 = context
        arg1 = message
        arg5 = logs
    }
}
