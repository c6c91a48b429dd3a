/*
 * Bundles eight coroutine bodies into one suspend lambda, and the variant field, fixed at
 * construction, picks which branch of invokeSuspend runs. A caller builds a template instance that
 * holds captured arguments. invoke then calls create to make a fresh instance for the given scope
 * and continuation, and starts it through invokeSuspend. Each branch is a state machine keyed on
 * label: 0 is the first entry, higher values resume after a suspension, and any other value is
 * reported as a resume before invoke. Before each suspension a branch saves its live locals in the
 * shared value slots and reloads them on resumption, so each variant uses the slots differently.
 */
package unnamed

import android.content.ClipData
import android.content.Context
import android.widget.Toast
import com.zenvovia.skyadb.R
import java.util.concurrent.CancellationException

/**
 * Suspend lambda shared by several call sites; [variant] selects which body
 * [invokeSuspend] runs, and the value slots hold captured arguments and
 * state spilled across suspension points.
 */
class ActionCoroutine : SuspendLambdaBase, BinaryFunction {
    /**
     * Resume point of the state machine. It is 0 on the first run and is set just before each
     * suspending call, so the next invokeSuspend knows which stored slots to reload and where to
     * continue.
     */
    @JvmField var label = 0
    /**
     * Chooses the body to run. The two dedicated constructors fix it at 1 and 7, and the others
     * take it as an argument. Any value outside 0 to 6 falls into the pointer-gesture branch in
     * both create and invokeSuspend.
     */
    @JvmField val variant: Int
    /**
     * Holds a captured argument at construction, but several variants overwrite it with spilled
     * locals. Variant 3 stores the resource here, and variants 4 and 5 store the mutator lock.
     */
    @JvmField var firstValue: Any? = null
    /**
     * Also doubles as a spill slot. Variants 4 and 5 receive the coroutine scope here from create
     * and later replace it with their mutator entry. Variant 3 keeps the closeable here while
     * waiting for the lock.
     */
    @JvmField var secondValue: Any? = null
    /**
     * Read-only capture that each branch reads directly. Unlike the first two slots, it is never
     * reused for spilled state.
     */
    @JvmField val thirdValue: Any?
    @JvmField val fourthValue: Any?
    @JvmField var leadValue: Any? = null
    /**
     * Receives the coroutine scope from create for variants 0, 2, 3 and 7. Variant 1 instead keeps
     * its clip label here, and variants 4 and 5 park the block and later the mutator lock here.
     */
    @JvmField var scopeValue: Any? = null

    /**
     * Builds the variant 1 clipboard body. The clipboard and label go into the lead and scope
     * slots, and the entries and toast message go into the read-only slots. Arity 2 tells the base
     * class that invoke takes a scope and a continuation.
     */
    constructor(
        clipboard: ClipboardAccess,
        clipLabel: String,
        source: DiagnosticsSource,
        context: Context,
        message: String,
        entries: ValueState,
        completion: CoroutineContinuation?,
    ) : super(2, completion) {
        variant = 1
        leadValue = clipboard
        scopeValue = clipLabel
        firstValue = source
        secondValue = context
        fourthValue = message
        thirdValue = entries
    }

    /**
     * Builds the variant 7 tap-gesture body. The pointer scope sits in the lead slot and the four
     * callbacks fill the remaining slots in double-tap, long-press, press, tap order, which create
     * and the gesture branch read back in the same order.
     */
    constructor(
        pointerScope: PointerScope,
        onDoubleTap: UnaryFunction,
        onLongPress: UnaryFunction,
        onPress: TernaryFunction,
        onTap: UnaryFunction,
        completion: CoroutineContinuation?,
    ) : super(2, completion) {
        variant = 7
        leadValue = pointerScope
        firstValue = onDoubleTap
        secondValue = onLongPress
        thirdValue = onPress
        fourthValue = onTap
    }

    /**
     * Two-capture form used by variants 3, 4 and 5. The first two slots stay null until create or
     * the running branch fills them with the scope or with spilled state.
     */
    constructor(
        third: Any?,
        fourth: Any?,
        completion: CoroutineContinuation?,
        variant: Int,
    ) : super(2, completion) {
        this.variant = variant
        thirdValue = third
        fourthValue = fourth
    }

    /**
     * Four-capture form used by variants 0, 2 and 6, where all four captured values are needed.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        completion: CoroutineContinuation?,
        variant: Int,
    ) : super(2, completion) {
        this.variant = variant
        firstValue = first
        secondValue = second
        thirdValue = third
        fourthValue = fourth
    }

    /**
     * Copies this template's captures into a new instance tied to the given continuation, so the
     * template can be reused for later runs. The incoming value, normally the scope, is placed
     * where each variant expects it: scopeValue for 0, 2, 3 and 7, secondValue for 4 and 5.
     * Variants 1 and 6 discard it. Wrong capture types surface here as ClassCastException.
     */
    override fun create(value: Any?, completion: CoroutineContinuation): CoroutineContinuation {
        val kind = variant
        val fourth = fourthValue
        val third = thirdValue
        when (kind) {
            0 -> {
                val coroutine = ActionCoroutine(
                    firstValue as ItemChannel,
                    secondValue as ItemHandler,
                    third as ValueState,
                    fourth as ValueState,
                    completion,
                    0,
                )
                coroutine.scopeValue = value
                return coroutine
            }

            // Variant 1 ignores the incoming value. Its scopeValue must already hold the clip
            // label string, which is copied across unchanged.
            1 -> return ActionCoroutine(
                leadValue as ClipboardAccess,
                scopeValue as String,
                firstValue as DiagnosticsSource,
                secondValue as Context,
                fourth as String,
                third as ValueState,
                completion,
            )

            2 -> {
                val coroutine = ActionCoroutine(
                    firstValue as ArrayList<*>,
                    secondValue as StorageTarget,
                    third as FileBrowserModel,
                    fourth as String,
                    completion,
                    2,
                )
                coroutine.scopeValue = value
                return coroutine
            }

            3 -> {
                val coroutine = ActionCoroutine(
                    third as LockedResource,
                    fourth as CloseableResource?,
                    completion,
                    3,
                )
                coroutine.scopeValue = value
                return coroutine
            }

            4 -> {
                val coroutine = ActionCoroutine(
                    third as MutatorLock,
                    fourth as UnaryFunction,
                    completion,
                    4,
                )
                // Variants 4 and 5 look up the Job of this scope in their first state, so the
                // scope has to arrive in secondValue.
                coroutine.secondValue = value
                return coroutine
            }

            5 -> {
                val coroutine = ActionCoroutine(
                    third as PriorityMutatorLock,
                    fourth as UnaryFunction,
                    completion,
                    5,
                )
                coroutine.secondValue = value
                return coroutine
            }

            // Variant 6 ignores the incoming value. The scope its block runs in is the third
            // capture.
            6 -> return ActionCoroutine(
                firstValue as LifecycleHost,
                secondValue as LifecycleState,
                third as CoroutineScopeType,
                fourth as SuspendBlock,
                completion,
                6,
            )

            else -> {
                val coroutine = ActionCoroutine(
                    leadValue as PointerScope,
                    firstValue as UnaryFunction,
                    secondValue as UnaryFunction,
                    third as TernaryFunction,
                    fourth as UnaryFunction,
                    completion,
                )
                coroutine.scopeValue = value
                return coroutine
            }
        }
    }

    /**
     * Makes a fresh copy through create and runs its first step with Unit as the result. The
     * return is either the suspended marker or the body's final value.
     */
    override fun invoke(scope: Any?, completion: Any?): Any? {
        val unit = UnitValue.INSTANCE
        return (create(scope as CoroutineScopeType, completion as CoroutineContinuation) as ActionCoroutine)
            .invokeSuspend(unit)
    }

    /**
     * Each branch first calls throwOnFailure on the incoming result, so a failed resumption
     * rethrows inside the body instead of continuing with a failure object as if it were data.
     */
    override fun invokeSuspend(result: Any?): Any? {
        val kind = variant
        val unit: Any? = UnitValue.INSTANCE
        val fourth = fourthValue
        val third = thirdValue
        val suspended = CoroutineSingleton.COROUTINE_SUSPENDED
        var failureMessage: String? = null
        when (kind) {
            0 -> {
                // Handles each received item, skipping ahead to the latest one if more are queued.
                val channel = firstValue as ItemChannel
                // State 1 means hasNext suspended earlier, and the result now carries its Boolean
                // answer.
                val state = label
                val iterator: ItemChannelIterator
                val scope: CoroutineScopeType
                var hasNextResult: Any? = null
                var resumed: Boolean
                if (state != 0) {
                    if (state != 1) {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    iterator = leadValue as ItemChannelIterator
                    scope = scopeValue as CoroutineScopeType
                    ResultChecks.throwOnFailure(result)
                    hasNextResult = result
                    resumed = true
                } else {
                    ResultChecks.throwOnFailure(result)
                    scope = scopeValue as CoroutineScopeType
                    iterator = channel.iterator()
                    resumed = false
                }
                // While resumed is true, hasNextResult holds a ready Boolean. True takes the next
                // item, and false means the channel is exhausted, so the body ends with Unit.
                // While resumed is false, the branch asks hasNext again and may suspend there.
                while (true) {
                    if (resumed) {
                        if (hasNextResult as Boolean) {
                            // After taking one item, the branch tries an immediate receive. If
                            // another item is already queued, that newer one replaces the first.
                            // With items A and B queued, only B is handled and A is skipped. With
                            // one item queued, that item is used.
                            val received = iterator.next()
                            val latest = CoroutineHelpers.getOrNull(channel.tryReceive())
                            val item = latest ?: received
                            // Each item is handled in its own launched child of the scope, so a
                            // slow handler does not hold up receiving the next item.
                            CoroutineHelpers.launch(
                                scope,
                                null,
                                LatestItemAction(
                                    item,
                                    secondValue as ItemHandler,
                                    third as ValueState,
                                    fourth as ValueState,
                                    null,
                                    1,
                                ),
                                3,
                            )
                            resumed = false
                            continue
                        }
                        break
                    }
                    // Scope and iterator are spilled before hasNext so that state 1 can restore
                    // them after a suspension.
                    scopeValue = scope
                    leadValue = iterator
                    label = 1
                    hasNextResult = iterator.hasNext(this)
                    if (hasNextResult === suspended) {
                        return suspended
                    }
                    resumed = true
                }
                return unit
            }

            // State 1 only rereads the result and then shows the toast. The clipboard write
            // happens once, on the first run.
            1 -> {
                // Copies the collected entries to the clipboard, then shows a confirmation.
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    val clipboard = leadValue as ClipboardAccess
                    val clipLabel = scopeValue as String
                    // The first read-only slot must hold a List. An empty list copies the
                    // formatted empty-diagnostic string, and otherwise the entries are joined with
                    // a blank line between each.
                    val entries = (third as ValueState).getValue() as List<*>
                    val data = ClipData.newPlainText(
                        clipLabel,
                        if (entries.isEmpty()) {
                            StringResources.get(R.string.diagnostic_format_empty)
                        } else {
                            CollectionHelpers.joinToString(entries, "\n\n", null, null, SimpleLambda(20), 30)
                        },
                    )
                    // label is advanced before the clipboard call. The set call returns directly,
                    // so control falls through to the toast on the same run.
                    label = 1
                    (clipboard as AndroidClipboardAccess).provider.clipboardManager().setPrimaryClip(data)
                    if (unit === suspended) {
                        return suspended
                    }
                }
                // Uses the stored Context and the captured message, shown briefly, after the clip
                // has been set.
                Toast.makeText(secondValue as Context, fourth as String, Toast.LENGTH_SHORT).show()
                return unit
            }

            2 -> {
                // Deletes the selected files one by one, stopping at the first failure.
                val target = secondValue as StorageTarget
                val files = firstValue as ArrayList<*>
                val model = third as FileBrowserModel
                val scope = scopeValue as CoroutineScopeType
                val state = label
                val iterator: Iterator<*>
                var deleteResult: Any? = null
                var localResult: Any? = null
                // step drives the loop: 0 takes the next file, 1 inspects a remote delete result,
                // and 2 inspects a local delete result. Resuming at label 2 lands in step 1 and
                // resuming at label 1 lands in step 2, with the result as the stored outcome.
                var step: Int
                if (state != 0) {
                    if (state != 1) {
                        if (state != 2) {
                            Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        iterator = leadValue as Iterator<*>
                        ResultChecks.throwOnFailure(result)
                        deleteResult = result
                        step = 1
                    } else {
                        iterator = leadValue as Iterator<*>
                        ResultChecks.throwOnFailure(result)
                        localResult = result
                        step = 2
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    iterator = files.iterator()
                    step = 0
                }
                loop@ while (true) {
                    when (step) {
                        0 -> {
                            // Once the iterator has no more entries, the when exits with
                            // failureMessage still null, so the success summary runs.
                            if (iterator.hasNext()) {
                                val entry = iterator.next() as FileEntry
                                // Cancellation is checked before each file, so a cancelled scope
                                // stops before starting the next delete rather than in the middle
                                // of the list.
                                ScopeChecks.ensureActive(scope)
                                // Ordinal 0 deletes locally through a LocalFileAction on the IO
                                // dispatcher. Ordinal 1 deletes through the model's remote files.
                                // Any other ordinal ends in noBranchMatched.
                                val ordinal = target.ordinal
                                if (ordinal != 0) {
                                    if (ordinal != 1) {
                                        WhenChecks.noBranchMatched()
                                        return null
                                    }
                                    val remoteFiles = model.remoteFiles
                                    val path = entry.path
                                    val isDirectory = entry.isDirectory
                                    // Scope and iterator are spilled before the suspending delete,
                                    // so the resumed run continues with the remaining files.
                                    scopeValue = scope
                                    leadValue = iterator
                                    label = 2
                                    deleteResult = remoteFiles.delete(path, isDirectory, this)
                                    if (deleteResult !== suspended) {
                                        step = 1
                                        continue@loop
                                    }
                                } else {
                                    val defaultDispatcher: DispatcherBase = DispatcherProvider.defaultDispatcher
                                    val ioDispatcher = IoDispatcher.INSTANCE
                                    val action = LocalFileAction(model, entry, null, 6)
                                    scopeValue = scope
                                    leadValue = iterator
                                    label = 1
                                    localResult = CoroutineHelpers.withContext(ioDispatcher, action, this)
                                    if (localResult !== suspended) {
                                        step = 2
                                        continue@loop
                                    }
                                }
                                // Reached only when the chosen delete call suspended. Its outcome
                                // arrives later as the resume result.
                                return suspended
                            }
                        }

                        // A remote OperationFailure records its message and leaves the loop, so
                        // later files are not attempted. OperationSuccess returns to step 0 for
                        // the next file.
                        1 -> {
                            val outcome = deleteResult as OperationResult
                            if (outcome is OperationFailure) {
                                failureMessage = outcome.message
                            } else if (outcome is OperationSuccess) {
                                step = 0
                                continue@loop
                            } else {
                                WhenChecks.noBranchMatched()
                                return null
                            }
                        }

                        else -> {
                            // The local result is boxed. A failure value yields the exception's
                            // message, or its toString when the message is null. Any other value
                            // counts as success and moves on.
                            val value = (localResult as ResultBox).value
                            if (value is ResultFailure) {
                                val error = ResultBox.exceptionOrNull(value)
                                if (error != null) {
                                    failureMessage = error.message ?: error.toString()
                                }
                            } else {
                                step = 0
                                continue@loop
                            }
                        }
                    }
                    // With no recorded failure, the message reports files.size. For 3 selected
                    // files, the count argument is 3. Otherwise an error shows the
                    // incomplete-delete text with the first failure message. Either way, the model
                    // then reloads for the target using the captured string.
                    if (failureMessage == null) {
                        val args = arrayOf<Any?>(files.size)
                        model.showMessage(SuccessMessage(StringResources.format(R.string.files_deleted_count, args)))
                    } else {
                        model.showMessage(
                            ErrorMessage(StringResources.get(R.string.files_delete_incomplete), failureMessage),
                        )
                    }
                    model.reload(target, fourth as String)
                    return unit
                }
            }

            3 -> {
                // Takes the resource's lock, closes the closeable quietly and releases the resource.
                val scope = scopeValue as CoroutineScopeType
                val state = label
                val closeable: CloseableResource?
                val resource: LockedResource
                val mutex: SuspendMutex
                // State 1 resumes after waiting for the mutex, and the closeable, resource and
                // mutex are reloaded from the slots they were spilled into.
                if (state != 0) {
                    if (state != 1) {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    closeable = secondValue as CloseableResource?
                    resource = firstValue as LockedResource
                    mutex = leadValue as SuspendMutex
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    resource = third as LockedResource
                    mutex = resource.mutex
                    closeable = fourth as CloseableResource?
                    scopeValue = scope
                    leadValue = mutex
                    firstValue = resource
                    secondValue = closeable
                    label = 1
                    if (mutex.lock(this) === suspended) {
                        return suspended
                    }
                }
                // Errors from close are swallowed, so a failing closeable still lets the resource
                // be released and the mutex unlocked.
                if (closeable != null) {
                    try {
                        closeable.close()
                    } catch (e: Throwable) {
                    }
                }
                // Release is skipped if the resource is already marked released, so running this
                // twice releases once. The finally unlocks the mutex even when release throws.
                try {
                    if (!LockedResource.isReleased(resource)) {
                        LockedResource.release(resource)
                    }
                } finally {
                    mutex.unlock(null)
                }
                return unit
            }

            4 -> {
                // Runs the block as the current mutator, holding the mutex until it completes.
                var mutatorLock = third as MutatorLock
                val state = label
                val lock: LockType
                val mutator: MutatorEntry
                var blockResult: Any? = null
                var failure: Throwable? = null
                // There are three states. State 0 registers the mutator and waits for the mutex.
                // State 1 resumes once the mutex is held. State 2 resumes once the block finishes,
                // and a failed result is caught into failure rather than thrown, so cleanup still
                // runs.
                if (state == 2) {
                    mutatorLock = scopeValue as MutatorLock
                    lock = leadValue as LockType
                    mutator = secondValue as MutatorEntry
                    try {
                        ResultChecks.throwOnFailure(result)
                        blockResult = result
                    } catch (e: Throwable) {
                        failure = e
                    }
                } else {
                    val block: UnaryFunction
                    if (state == 0) {
                        ResultChecks.throwOnFailure(result)
                        val scope = secondValue as CoroutineScopeType
                        // The calling scope's Job is wrapped in an entry with Default priority.
                        // That same entry object is what the cleanup later compares against
                        // currentMutator.
                        val job = scope.getCoroutineContext().get(ContextKeys.JOB) as JobHandle
                        mutator = MutatorEntry(MutationPriority.Default, job)
                        MutatorLock.tryMutateOrCancel(mutatorLock, mutator)
                        val mutex = mutatorLock.mutex
                        block = fourth as UnaryFunction
                        secondValue = mutator
                        leadValue = mutex
                        scopeValue = block
                        firstValue = mutatorLock
                        label = 1
                        if (mutex.lock(this) === suspended) {
                            return suspended
                        }
                        lock = mutex
                    } else if (state == 1) {
                        mutatorLock = firstValue as MutatorLock
                        block = scopeValue as UnaryFunction
                        lock = leadValue as LockType
                        mutator = secondValue as MutatorEntry
                        ResultChecks.throwOnFailure(result)
                    } else {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // Slots are reassigned before the block runs, so state 2 finds mutator, lock
                    // and mutatorLock. firstValue is cleared because state 2 reads the lock from
                    // scopeValue instead.
                    try {
                        secondValue = mutator
                        leadValue = lock
                        scopeValue = mutatorLock
                        firstValue = null
                        label = 2
                        // The block gets this instance as its continuation. An exception thrown
                        // synchronously is captured as failure, so the mutex is still unlocked
                        // below.
                        blockResult = block.invoke(this)
                    } catch (e: Throwable) {
                        failure = e
                    }
                    if (failure == null && blockResult === suspended) {
                        return suspended
                    }
                }
                // On failure, currentMutator is cleared only while it still holds this entry. The
                // compare-and-set retries while the entry is still present, so a newer mutator
                // that replaced it is left alone. The original failure is rethrown after the mutex
                // is unlocked.
                if (failure != null) {
                    try {
                        val current = mutatorLock.currentMutator
                        while (!current.compareAndSet(mutator, null) && current.get() === mutator) {
                        }
                        throw failure
                    } catch (e: Throwable) {
                        (lock as SuspendMutex).unlock(null)
                        throw e
                    }
                }
                // On success the same conditional clear runs. The mutex is unlocked whether or not
                // the clear throws, and the block's value becomes the result.
                try {
                    val current = mutatorLock.currentMutator
                    do {
                        if (current.compareAndSet(mutator, null)) {
                            break
                        }
                    } while (current.get() === mutator)
                } catch (e: Throwable) {
                    (lock as SuspendMutex).unlock(null)
                    throw e
                }
                (lock as SuspendMutex).unlock(null)
                return blockResult
            }

            5 -> {
                // Same as variant 4, with the claim of the current mutator done inline.
                var mutatorLock = third as PriorityMutatorLock
                val state = label
                val lock: LockType
                val mutator: PriorityMutatorEntry
                var blockResult: Any? = null
                var failure: Throwable? = null
                if (state == 2) {
                    mutatorLock = scopeValue as PriorityMutatorLock
                    lock = leadValue as LockType
                    mutator = secondValue as PriorityMutatorEntry
                    try {
                        ResultChecks.throwOnFailure(result)
                        blockResult = result
                    } catch (e: Throwable) {
                        failure = e
                    }
                } else {
                    val block: UnaryFunction
                    if (state == 0) {
                        ResultChecks.throwOnFailure(result)
                        val scope = secondValue as CoroutineScopeType
                        // The entry wraps the calling scope's Job, so a later mutator can cancel
                        // this one.
                        mutator = PriorityMutatorEntry(scope.getCoroutineContext().get(ContextKeys.JOB) as JobHandle)
                        val current = mutatorLock.currentMutator
                        // The claim loop reads the current entry and swaps in the new one with a
                        // compare-and-set. If another thread changes the value in between, the
                        // inner loop exits and the outer loop rereads. After a successful swap,
                        // the previous entry's job is cancelled with an interruption, so only the
                        // newest mutation keeps running.
                        claim@ while (true) {
                            val previous = current.get() as PriorityMutatorEntry?
                            if (previous != null) {
                                val priority = MutationPriorityLevel.Default
                                if (priority.compareTo(priority) < 0) {
                                    throw CancellationException("Current mutation had a higher priority")
                                }
                            }
                            do {
                                if (current.compareAndSet(previous, mutator)) {
                                    if (previous != null) {
                                        previous.job.cancel(InterruptionException("Mutation interrupted", 1))
                                    }
                                    break@claim
                                }
                            } while (current.get() === previous)
                        }
                        // From here the flow matches variant 4: spill the state, wait for the
                        // mutex, then run the block as state 2.
                        val mutex = mutatorLock.mutex
                        lock = mutex
                        block = fourth as UnaryFunction
                        secondValue = mutator
                        leadValue = lock
                        scopeValue = block
                        firstValue = mutatorLock
                        label = 1
                        if (mutex.lock(this) === suspended) {
                            return suspended
                        }
                    } else if (state == 1) {
                        mutatorLock = firstValue as PriorityMutatorLock
                        block = scopeValue as UnaryFunction
                        lock = leadValue as LockType
                        mutator = secondValue as PriorityMutatorEntry
                        ResultChecks.throwOnFailure(result)
                    } else {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    try {
                        secondValue = mutator
                        leadValue = lock
                        scopeValue = mutatorLock
                        firstValue = null
                        label = 2
                        blockResult = block.invoke(this)
                    } catch (e: Throwable) {
                        failure = e
                    }
                    if (failure == null && blockResult === suspended) {
                        return suspended
                    }
                }
                // Failure cleanup clears currentMutator only if it still holds this entry, then
                // unlocks and rethrows, leaving a newer claimant in place.
                if (failure != null) {
                    try {
                        val current = mutatorLock.currentMutator
                        while (!current.compareAndSet(mutator, null) && current.get() === mutator) {
                        }
                        throw failure
                    } catch (e: Throwable) {
                        (lock as SuspendMutex).unlock(null)
                        throw e
                    }
                }
                // The success path clears this entry the same way, unlocks the mutex and returns
                // the block's value.
                try {
                    val current = mutatorLock.currentMutator
                    do {
                        if (current.compareAndSet(mutator, null)) {
                            break
                        }
                    } while (current.get() === mutator)
                } catch (e: Throwable) {
                    (lock as SuspendMutex).unlock(null)
                    throw e
                }
                (lock as SuspendMutex).unlock(null)
                return blockResult
            }

            6 -> {
                // Repeats the block while the lifecycle is at least in the given state.
                val lifecycle = firstValue as LifecycleHost
                val state = label
                val observerHolder: ObjectHolder
                val jobHolder: ObjectHolder
                var failure: Throwable? = null
                // State 0 sets up the observer and suspends. State 1 resumes only when the waiter
                // is resumed or cancelled, which ends the repetition.
                if (state == 0) {
                    ResultChecks.throwOnFailure(result)
                    // If the lifecycle is already destroyed, the body returns at once and neither
                    // the observer nor the block is started.
                    if ((lifecycle as LifecycleRegistryImpl).currentState == LifecycleState.DESTROYED) {
                        return unit
                    }
                    // The holders let the observer publish the job it launches, and let cleanup
                    // reach both the job and the observer after resumption.
                    jobHolder = ObjectHolder()
                    observerHolder = ObjectHolder()
                    var waitResult: Any? = null
                    try {
                        val minState = secondValue as LifecycleState
                        val scope = third as CoroutineScopeType
                        val block = fourth as SuspendBlock
                        leadValue = jobHolder
                        scopeValue = observerHolder
                        label = 1
                        // The waiter is created around the intercepted continuation and handed to
                        // the observer. The body then stays suspended on it while the observer
                        // starts and cancels the block on the events derived from the minimum
                        // state.
                        val waiter = CancellableWaiter(1, CoroutineIntrinsics.intercepted(this))
                        waiter.initCancellability()
                        val startEvent = LifecycleEventCompanion.upTo(minState)
                        val cancelEvent = LifecycleEventCompanion.downFrom(minState)
                        val mutex = SuspendMutex()
                        val observer = RepeatingObserver(startEvent, jobHolder, scope, cancelEvent, waiter, mutex, block)
                        observerHolder.element = observer
                        lifecycle.addObserver(observer)
                        // getResult returns the suspended marker unless the waiter was already
                        // resumed during setup, in which case execution continues straight to
                        // cleanup.
                        waitResult = waiter.getResult()
                    } catch (e: Throwable) {
                        failure = e
                    }
                    if (failure == null && waitResult === suspended) {
                        return suspended
                    }
                } else {
                    if (state != 1) {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    observerHolder = scopeValue as ObjectHolder
                    jobHolder = leadValue as ObjectHolder
                    try {
                        ResultChecks.throwOnFailure(result)
                    } catch (e: Throwable) {
                        failure = e
                    }
                }
                // Cleanup runs after setup on every exit, including failure and cancellation. It
                // cancels any running block job, removes the observer, and only then rethrows the
                // stored failure.
                val job = jobHolder.element as JobHandle?
                if (job != null) {
                    job.cancel(null)
                }
                val observer = observerHolder.element as LifecycleObserverType?
                if (observer != null) {
                    lifecycle.removeObserver(observer)
                }
                if (failure != null) {
                    throw failure
                }
                return unit
            }

            else -> {
                // Runs the tap gesture loop for every gesture in the pointer scope.
                val pointerScope = leadValue as PointerScope
                // State 1 resumes only when the gesture loop itself ends, and there is nothing
                // left to do but return Unit.
                val state = label
                if (state != 0) {
                    if (state == 1) {
                        ResultChecks.throwOnFailure(result)
                    } else {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    val scope = scopeValue as CoroutineScopeType
                    // The pointer scope is wrapped in a PressScope that goes into the loop along
                    // with the coroutine scope and the four callbacks. awaitEachGesture then runs
                    // that loop once per gesture until it ends or is cancelled.
                    val pressScope = PressScope(pointerScope)
                    val gestureLoop = TapGestureLoop(
                        scope,
                        pressScope,
                        firstValue as UnaryFunction,
                        secondValue as UnaryFunction,
                        third as TernaryFunction,
                        fourth as UnaryFunction,
                        null,
                    )
                    label = 1
                    if (CoroutineIntrinsics.awaitEachGesture(pointerScope, gestureLoop, this) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
        }
    }
}
