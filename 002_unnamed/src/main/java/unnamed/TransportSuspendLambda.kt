package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible

/**
 * The USB bridge's reader job: takes the one loopback client (the ADB session), then relays what
 * the device sends to it and what it sends to the device (FileOperationContinuation's variants 8
 * and 9) until either side ends; then the bridge closes.
 */
class TransportSuspendLambda(private val bridge: UsbSocketBridge) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val socket = runInterruptible { bridge.serverSocket.accept() }
            bridge.clientSocket.set(socket)
            scope.launch { (FileOperationContinuation(bridge, socket.getOutputStream(), null, 8) as suspend CoroutineScope.() -> Any)(this) }
            (FileOperationContinuation(bridge, socket.getInputStream(), null, 9) as suspend CoroutineScope.() -> Any)(scope)
        } finally {
            bridge.close()
        }
    }
}
