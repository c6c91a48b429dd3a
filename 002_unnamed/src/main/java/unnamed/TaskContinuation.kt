/*
 * A suspend function object that uses kind to pick one of sixteen independent jobs and casts
 * target to the type that job expects. Any kind outside 0 to 14 falls through to the dispatcher
 * job. The invoke argument is never used. The mutable state field is read only by the
 * list-position job, and each instance runs just the one job it was built for.
 */
package unnamed

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import com.zenvovia.skyadb.R
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Suspend task that runs one of several jobs on [target], chosen by [kind].
 */
class TaskContinuation : suspend (Any?) -> Any? {
    val kind: Int
    val target: Any?
    var state: Int

    /**
     * The state starts at 0 here because only kind 6 reads it.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.state = 0
    }

    // Moves the list to the item at [index].
    constructor(listState: ListScrollState, index: Int) {
        kind = 6
        target = listState
        state = index
    }

    /**
     * Most jobs return Unit. Kind 4 returns an Int or null, kind 10 returns whatever
     * Transaction.run produces, and kind 8 never returns normally.
     */
    override suspend fun invoke(scope: Any?): Any? = when (kind) {
        0 -> bindingStep(target as BindingDelegate)
        1 -> scopeStep(target as ScopeHolder)
        2 -> readyStep(target as StateViewModel)
        3 -> deviceStep(target as DeviceRepository)
        4 -> adbPropertyStep(target as AdbManager)
        5 -> animationStep(target as AnimationHolder)
        6 -> disposeStep(target as ListScrollState)
        7 -> loadAppsStep(target as AppListHolder)
        8 -> loopStep(target as FrameLoopHolder)
        9 -> shellStep(target as ShellModel)
        10 -> flowStep(target as PipelineOwner)
        11 -> sessionStep(target as ShellSession)
        12 -> transactionStep(target as TaskModel)
        13 -> pointerStep(target as PointerInputNode)
        14 -> launchStep(target as ScopeOwner)
        else -> dispatchStep(target as Dispatcher)
    }

    private suspend fun bindingStep(delegate: BindingDelegate): Any? {
        delegate.model.events.call(BindingCallback(2, delegate))
        return Unit
    }

    private suspend fun scopeStep(holder: ScopeHolder): Any? {
        val first = Collector()
        val second = Collector()
        val third = Collector()
        holder.source.flow().collect(ScopedFlowCollector(first, second, third, holder, 2))
        return Unit
    }

    private suspend fun readyStep(viewModel: StateViewModel): Any? {
        val uiState = viewModel.uiState
        // The pending message stays visible for 1.4 seconds. Afterwards it is reset to Idle only
        // if it is still Pending, so a message replaced in the meantime is kept.
        delay(1400L)
        if (uiState.value.message is Pending) {
            uiState.value = uiState.value.copy(message = Idle)
        }
        return Unit
    }

    private suspend fun deviceStep(repository: DeviceRepository): Any? {
        CoroutineSupport.awaitDevice(repository, null)
        return Unit
    }

    private suspend fun adbPropertyStep(manager: AdbManager): Any? {
        val g = manager.runCommand("getprop ro.build.version.sdk")
        // A Failure yields null without a report. Any other non-Success result is reported first
        // and then also yields null.
        if (g is Failure<*>) {
            return null
        }
        if (g !is Success<*>) {
            ErrorFormatter.report()
            return null
        }
        val result = g.value as ShellResult
        // Takes the first non-blank output line, trimmed. For example, output "\n 33 \n" gives 33,
        // while a non-numeric line or blank output gives null.
        val line =
            result.output.lines().firstOrNull { it.trim().isNotEmpty() }?.trim()
        return line?.toIntOrNull()
    }

    private suspend fun animationStep(holder: AnimationHolder): Any? {
        val animatable = holder.target as AnimatableValue
        StateFactory.animate(
            animatable,
            0.0f,
            AnimationFactory.spring(0.0f, 400.0f, 0.5f, 1),
            FloatSpec(2)
        )
        return Unit
    }

    private suspend fun disposeStep(listState: ListScrollState) {
        val position = listState.position
        // The tracker is cleared only when the list is not already at the target index with zero
        // offset. The position is requested in every case.
        if (position.index.count() != state || position.offset.count() != 0) {
            val tracker = listState.tracker
            tracker.clear()
            tracker.current = null
        }
        position.requestPosition(state, 0)
        position.pendingKey = null
        val remeasurer = listState.remeasurer
        remeasurer?.remeasure()
    }

    private suspend fun loadAppsStep(holder: AppListHolder): Any? {
        val uiState = holder.uiState
        try {
            // Loads the apps on the IO dispatcher. The result replaces the old list and its size
            // fills in the loaded-count message.
            val list = withContext(Dispatchers.IO, LoadTask(holder.loader, null, 3))
            val value = uiState.value
            val count = list.size
            val message = StringResources.format(R.string.localapps_loaded_count, count)
            uiState.value = value.copy(list = list, isLoading = false, message = Pending(message))
            return Unit
        } catch (e: Throwable) {
            // Cancellation is rethrown so the coroutine stops instead of having the cancellation
            // turned into an error message.
            if (e is CancellationException) {
                throw e
            }
            val op = StringResources.get(R.string.localapps_op_read)
            val title = StringResources.get(R.string.localapps_read_failed)
            // Falls back to the permission hint when the exception has no message. The same title
            // and detail go to both the log and the UI state.
            val detail = e.message ?: StringResources.get(R.string.localapps_confirm_read_permission)
            ErrorLog.report(LogCategory.Apps, op, title, detail, e)
            val value = uiState.value
            val errorTitle = StringResources.get(R.string.localapps_read_failed)
            val errorDetail = e.message ?: StringResources.get(R.string.localapps_confirm_read_permission)
            uiState.value = value.copy(isLoading = false, message = Message(errorTitle, errorDetail))
        }
        return Unit
    }

    // Waits for each signal and, while an observer is set, for a frame before notifying it.
    private suspend fun loopStep(holder: FrameLoopHolder): Nothing {
        // The loop never exits normally; it can end only through an exception such as
        // cancellation.
        while (true) {
            val signals = holder.signals
            if (signals != null) {
                SignalChannel.receiveLoop(signals)
            }
            if (holder.observer != null) {
                val action = FrameAction(14)
                // Waits on the frame flow for the current context before notifying. The observer
                // is read again after the wait, so one cleared during the wait is skipped.
                ObserverHandler.forContext(coroutineContext).collect(FlowCollectorAdapter(action, 1))
                (holder.observer as FrameObserver?)?.onFrame()
            }
        }
    }

    private suspend fun shellStep(model: ShellModel): Any? {
        model.load()
        return Unit
    }

    private suspend fun flowStep(owner: PipelineOwner): Any? {
        val channel = owner.channel
        return Transaction.run(PipelineContinuation(channel, null, 28))
    }

    private suspend fun sessionStep(session: ShellSession): Any? {
        // Runs the session task on the IO dispatcher and suspends until it finishes.
        withContext(Dispatchers.IO, BackgroundTask(session, null, 10))
        return Unit
    }

    private suspend fun transactionStep(model: TaskModel): Any? {
        TaskModel.run(model)
        return Unit
    }

    private suspend fun pointerStep(node: PointerInputNode): Any? {
        val handler: PointerInputEventHandler = node.handler
        // Runs node.invoke with the handler as the receiver.
        with(handler) { node.invoke() }
        return Unit
    }

    private suspend fun launchStep(owner: ScopeOwner): Any? {
        Transaction.run(BackgroundTask(owner, null, 4))
        return Unit
    }

    private suspend fun dispatchStep(dispatcher: Dispatcher): Any? {
        dispatcher.execute()
        return Unit
    }
}
