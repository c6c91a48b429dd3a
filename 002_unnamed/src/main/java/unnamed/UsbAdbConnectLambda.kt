package unnamed

import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import com.zenvovia.skyadb.R

class UsbAdbConnectLambda(
    val connMgr: UsbAdbManager,
    val usbDevice: UsbDevice,
    val usbManager: UsbManager,
    val portDeref: Int,
    val portInner: Int,
    completion: y60?,
) : p23(2, completion), i01 {

    /**
     * The spilled fields restore the locals after the mutex lock suspends and the body resumes at
     * label 1.
     */
    var spilledMutex: vv1? = null
    var spilledConnMgr: UsbAdbManager? = null
    var spilledDevice: UsbDevice? = null
    var spilledManager: UsbManager? = null
    var spilledPortDeref: Int = 0
    var spilledPortInner: Int = 0
    var label: Int = 0
    var scope: Any? = null

    override fun create(value: Any?, completion: y60): y60 {
        val slambda = UsbAdbConnectLambda(connMgr, usbDevice, usbManager, portDeref, portInner, completion)
        slambda.scope = value
        return slambda
    }

    override fun invoke(value: Any?, completion: Any?): Any? {
        return (create(value as g80, completion as y60) as UsbAdbConnectLambda).invokeSuspend(sc3.a)
    }

    /**
     * The whole attempt runs under owner.mutex; the finally block releases it on every return and
     * exception once the lock is held.
     */
    override fun invokeSuspend(result: Any?): Any? {
        val coroutineScope = scope as g80?
        val suspended = h80.COROUTINE_SUSPENDED
        val mutexLock: vv1
        val owner: UsbAdbManager
        val device: UsbDevice
        val manager: UsbManager
        val derefPort: Int
        val innerPort: Int
        if (label != 0) {
            if (label != 1) {
                h.t("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            innerPort = spilledPortInner
            derefPort = spilledPortDeref
            manager = spilledManager!!
            device = spilledDevice!!
            owner = spilledConnMgr!!
            mutexLock = spilledMutex!!
            ta2.z(result)
        } else {
            ta2.z(result)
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
            if (mutexLock.f(this) === suspended) {
                return suspended
            }
        }

        try {
            // Any existing connection is closed under the lock before a new one is opened.
            UsbAdbManager.closeCurrentConnection(owner)

            // With no ADB interface the device is never opened, so there is nothing to close.
            val ui = UsbInterfaces.findAdbInterface(device, 1)
            if (ui == null) {
                return OperationFailure(
                    AppStrings.get(R.string.kadb_adb_interface_not_found),
                    AppStrings.get(R.string.kadb_adb_interface_suggestion),
                    null
                )
            }

            val connection = manager.openDevice(device)
            if (connection == null) {
                return OperationFailure(
                    AppStrings.get(R.string.usb_cannot_open_device),
                    AppStrings.get(R.string.usb_replug_allow_access_suggestion),
                    null
                )
            }

            // Tells whether the transport took ownership of the connection
            var attached = true
            var connectResult: Any? = run {
                val transport: UsbAdbTransport
                try {
                    transport = UsbAdbTransport(connection, ui, derefPort)
                    owner.transport = transport
                } catch (e: Throwable) {
                    // Construction failed, so the connection was not handed over and is closed
                    // directly below.
                    attached = false
                    return@run zh2(e)
                }
                try {
                    val ownerScope = owner.scope
                    hi0.a
                    // The reader job is started before the loopback connect to
                    // transport.localPort.
                    transport.readerJob = sn.j0(ownerScope, rd0.R, TransportSuspendLambda(transport, null, 25), 2)
                    val spec = UsbAdbManager.connectTcp(
                        owner,
                        "127.0.0.1",
                        transport.localPort,
                        innerPort,
                        derefPort,
                        ConnectionType.UsbAdb,
                        "usb-otg:" + device.deviceName
                    )
                    if (spec is OperationSuccess) {
                        return@run spec
                    }
                    if (spec !is OperationFailure) {
                        throw t10()
                    }
                    // A failure result closes the transport here and is returned unchanged; only a
                    // caught throwable is wrapped below.
                    UsbAdbManager.closeTransport(owner)
                    spec
                } catch (e: Throwable) {
                    zh2(e)
                }
            }

            // A non-null value means a throwable was caught in the block above.
            val failure = ai2.a(connectResult)
            if (failure != null) {
                if (attached) {
                    UsbAdbManager.closeTransport(owner)
                } else {
                    try {
                        // Close errors are dropped so the failure that was caught stays the cause
                        // that gets reported.
                        connection.close()
                    } catch (ignored: Throwable) {
                    }
                }
                connectResult = OperationFailure(
                    AppStrings.get(R.string.kadb_usb_otg_connect_failed),
                    AppStrings.get(R.string.kadb_usb_otg_connect_suggestion),
                    failure
                )
            }
            return connectResult as OperationResult
        } finally {
            mutexLock.i(null)
        }
    }
}
