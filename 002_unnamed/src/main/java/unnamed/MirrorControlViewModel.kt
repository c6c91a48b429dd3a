/*
 * Turns touch, key and text input from the mirror screen into control messages for the mirrored
 * device. handleEvent queues events on eventChannel, merging consecutive moves into one batch per
 * pointer under lock. runEventLoop drains the channel in order and forwards each item through
 * controller or its server's control channel. onCleared tears everything down when the view model
 * is cleared.
 */
package unnamed

import android.view.Surface

import com.zenvovia.skyadb.R

class MirrorControlViewModel : BaseViewModel() {
    val controller = AppContextHolder.controller.value
    val session = AppContextHolder.session()
    val eventChannel = ChannelFactory.create(Int.MAX_VALUE, 6, null)
    /**
     * This is the batch already sent to the channel but not yet taken by runEventLoop; further
     * moves are merged into it. It is read and changed only under lock.
     */
    var pendingBatch: MoveBatch? = null
    val scope = CharHelper.scopeOf(AbstractCertificateCleaner.combine(JobFactory.newJob(), DispatcherProvider.background))
    var sessionJob: SessionTask? = null
    var surface: Surface? = null

    @Volatile
    var running = false
    val lock = Any()
    val eventState = FlowFactory.mutableOf(MirrorState())

    val events = DelayUtils.readOnly(eventState)

    /**
     * A coroutine is launched in scope at construction; it ends when onCleared cancels scope.
     */
    init {
        AbstractCertificateCleaner.launch(this.scope, null, PacketCommand(this, null, 10.toByte()), 3)
    }

    /**
     * Clears surface and running and closes eventChannel before cancelling scope and releasing
     * controller.
     */
    override fun onCleared() {
        this.sessionJob?.cancel(null)
        this.running = false
        this.surface = null
        this.eventChannel.close(null)
        CharHelper.cancel(this.scope, null)
        val controller = this.controller
        controller.release()
    }

    fun handleEvent(event: TouchEvent) {
        synchronized(this.lock) {
            // Move events are collected per pointer until the queued batch is consumed
            if (event.action == 2) {
                // If pointer 0 moves twice and pointer 1 once before the loop takes the batch,
                // only one channel item exists. It holds pointer 0's second event and pointer 1's
                // event, in first-seen pointer order.
                val batch = this.pendingBatch ?: MoveBatch(LinkedHashMap()).also { created ->
                    this.pendingBatch = created
                    this.eventChannel.trySend(created)
                }
                batch.events[event.pointerId] = event
            } else {
                // Any other action ends the current batch, so a later move starts a new batch
                // queued after this event, and the order of down, move and up is kept.
                this.pendingBatch = null
                this.eventChannel.trySend(SingleEvent(event))
            }
        }
    }

    suspend fun runEventLoop() {
        val channelIterator = EventChannelIterator(this.eventChannel)
        while (channelIterator.hasNext()) {
            val payload = channelIterator.next()
            when {
                payload == null -> {
                    ErrorReporter.noWhenBranchMatched()
                    return
                }
                payload is MoveBatch -> {
                    val batch = payload as MoveBatch
                    val events: Iterable<TouchEvent>
                    synchronized(this.lock) {
                        // The pending batch is cleared only if it is still this one; a newer batch
                        // started after an intervening non-move event must keep collecting.
                        if (this.pendingBatch === payload) {
                            this.pendingBatch = null
                        }
                        // A copy of the map values is taken under lock so handleEvent cannot
                        // change the map while the events are sent outside the lock.
                        events = ListUtil.toList(batch.events.values)
                    }
                    for (event in events) {
                        controller.sendTouchEvent(event)
                    }
                    continue
                }
                payload is SingleEvent -> {
                    val wrapped = payload as SingleEvent
                    controller.sendTouchEvent(wrapped.event)
                    continue
                }
                payload is KeyCommand -> {
                    val typedKey = payload as KeyCommand
                    val key = typedKey.keyCode
                    val server = this.controller.server
                    // Failures are reported and the loop keeps running; a null server or control
                    // sends nothing and reports no error.
                    val failure = runCatching {
                        // Key code 4 is sent as its own control message
                        if (key == 4) {
                            server?.control?.pressBackOrScreenOn()
                        } else {
                            server?.control?.injectKeycode(key)
                        }
                    }.exceptionOrNull()
                    if (failure != null) {
                        EventLog.reportError(
                            LogCategory.Mirror, "\u53d1\u9001\u6309\u952e",
                            ResUtils.getStringRes(R.string.scrcpy_send_key_failed),
                            ResUtils.getStringRes(R.string.scrcpy_control_disconnected_suggestion),
                            failure
                        )
                    }
                    continue
                }
                payload is TextCommand -> {
                    val typed = payload as TextCommand
                    val text = typed.text
                    // Inside runCatching, this is the text being injected.
                    val failure = text.runCatching {
                        val server: ServiceState? = controller.server
                        server?.control?.injectText(this)
                    }.exceptionOrNull()
                    if (failure != null) {
                        EventLog.reportError(
                            LogCategory.Mirror, "\u53d1\u9001\u6587\u672c",
                            ResUtils.getStringRes(R.string.scrcpy_send_text_failed),
                            ResUtils.getStringRes(R.string.scrcpy_control_disconnected_suggestion),
                            failure
                        )
                    }
                    continue
                }
                else -> {
                    ErrorReporter.noWhenBranchMatched()
                    return
                }
            }
        }
    }

}
