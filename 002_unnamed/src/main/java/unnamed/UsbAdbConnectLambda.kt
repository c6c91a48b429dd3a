/*
 * Makes one connection attempt and returns a ServiceResult. After taking connMgr's mutex it
 * disconnects, finds the USB interface, opens the device and wraps it in a UsbSocketBridge watched
 * by a job on the manager's scope. It then connects the manager to the bridge's local port. A
 * missing interface, an unopened device, a failed connect and exceptions during bridging all come
 * back as Failure2 values. Once the mutex is held, finally releases it on every exit.
 */
package unnamed

import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import com.zenvovia.skyadb.R
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * Connects to a USB device's ADB interface under the session's mutex: the app opens the device
 * and bridges its bulk endpoints to a loopback port (UsbSocketBridge), and the session connects
 * to that port. portDeref is the read timeout, portInner the connect timeout.
 */
internal class UsbAdbConnectLambda(
    val connMgr: AdbManager,
    val usbDevice: UsbDevice,
    val usbManager: UsbManager,
    val portDeref: Int,
    val portInner: Int,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * The spilled fields let the label 1 resume rebuild the locals that a suspended lock call
     * would otherwise lose.
     */
    var spilledMutex: Mutex? = null
    var spilledConnMgr: AdbManager? = null
    var spilledDevice: UsbDevice? = null
    var spilledManager: UsbManager? = null
    var spilledPortDeref: Int = 0
    var spilledPortInner: Int = 0
    /**
     * 0 on first entry and 1 after the lock call; any other value throws IllegalStateException.
     */
    var label: Int = 0
    var scope: Any? = null

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // A fresh instance per invocation keeps label and the spilled fields separate between
        // attempts.
        val slambda = UsbAdbConnectLambda(connMgr, usbDevice, usbManager, portDeref, portInner, completion as Continuation<Any?>)
        slambda.scope = value
        return slambda as Continuation<Unit>
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?, completion: Any?): Any? {
        return (create(value as CoroutineScope, completion as Continuation<Any?>) as UsbAdbConnectLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutineScope = scope as CoroutineScope?
        val suspended = COROUTINE_SUSPENDED
        val mutexLock: Mutex
        val owner: AdbManager
        val device: UsbDevice
        val manager: UsbManager
        val derefPort: Int
        val innerPort: Int
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            innerPort = spilledPortInner
            derefPort = spilledPortDeref
            manager = spilledManager!!
            device = spilledDevice!!
            owner = spilledConnMgr!!
            mutexLock = spilledMutex!!
            // A lock failure is raised here, before the try, so unlock is never called for a mutex
            // that was not taken.
            throwOnFailure(result)
        } else {
            throwOnFailure(result)
            owner = connMgr
            mutexLock = owner.mutex
            device = usbDevice
            manager = usbManager
            derefPort = portDeref
            innerPort = portInner
            scope = coroutineScope
            spilledMutex = mutexLock
            spilledConnMgr = owner
            spilledDevice = device
            spilledManager = manager
            spilledPortDeref = derefPort
            spilledPortInner = innerPort
            label = 1
            if (suspend { mutexLock.lock() }.startCoroutineUninterceptedOrReturn(this) === suspended) {
                return suspended
            }
        }

        try {
            // This runs under the mutex, so the disconnect and the new connect cannot interleave
            // with another attempt that takes the same mutex.
            owner.disconnect()

            // A missing interface returns before the device is opened, so nothing needs closing.
            val ui = UsbInterfaces.findUsbInterface(device, 1)
            if (ui == null) {
                return Failure2(
                    StringResources.getString(R.string.kadb_adb_interface_not_found),
                    StringResources.getString(R.string.kadb_adb_interface_suggestion),
                    null,
                    null
                )
            }

            val connection = manager.openDevice(device)
            if (connection == null) {
                return Failure2(
                    StringResources.getString(R.string.usb_cannot_open_device),
                    StringResources.getString(R.string.usb_replug_allow_access_suggestion),
                    null,
                    null
                )
            }

            // Tells whether the transport took ownership of the connection
            var attached = true
            var connectResult: Any? = run {
                val transport: UsbSocketBridge
                try {
                    // If the bridge constructor throws, attached becomes false and the raw
                    // connection is closed directly below instead of through closeTransport.
                    transport = UsbSocketBridge(connection, ui, derefPort)
                    owner.adbStream = transport
                } catch (e: Throwable) {
                    attached = false
                    return@run Result.failure<Any?>(e)
                }
                try {
                    val ownerScope = owner.scope
                    transport.closeListener = ownerScope.launch(Dispatchers.IO, block = TransportSuspendLambda(transport))
                    val spec = owner.connect(
                        "127.0.0.1",
                        transport.localPort,
                        innerPort,
                        derefPort,
                        FastbootMode.UsbAdb,
                        "usb-otg:" + device.deviceName
                    )
                    if (spec is ServiceSuccess) {
                        return@run spec
                    }
                    // A connect Failure2 closes the transport and is returned unchanged. A result
                    // of any other type throws here and is caught as Result.failure.
                    if (spec !is Failure2) {
                        throw NoWhenBranchMatchedException()
                    }
                    owner.closeTransport()
                    spec
                } catch (e: Throwable) {
                    Result.failure<Any?>(e)
                }
            }

            // Only thrown exceptions reach this branch. They are replaced by a Failure2 built from
            // the usb_otg_connect strings, with the exception passed along.
            val failure = (connectResult as? Result<*>)?.exceptionOrNull()
            if (failure != null) {
                if (attached) {
                    owner.closeTransport()
                } else {
                    try {
                        // Close errors are ignored, so the original exception is the one reported.
                        connection.close()
                    } catch (ignored: Throwable) {
                    }
                }
                connectResult = Failure2(
                    StringResources.getString(R.string.kadb_usb_otg_connect_failed),
                    StringResources.getString(R.string.kadb_usb_otg_connect_suggestion),
                    failure,
                    null
                )
            }
            return connectResult as ServiceResult
        } finally {
            // Runs on every exit once the lock is held, including the early Failure2 returns and
            // exceptions.
            mutexLock.unlock()
        }
    }
}
