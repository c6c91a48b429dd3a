package unnamed

import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import com.zenvovia.skyadb.MainActivity
import com.zenvovia.skyadb.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

/** Whether a USB device offers an ADB or a fastboot interface. */
enum class UsbDeviceMode { ADB, FASTBOOT }

/** A USB device that the app can connect to; id is its device name; permitted: Android lets the app use it. */
data class UsbDeviceInfo(val id: String, val name: String, val mode: UsbDeviceMode, val permitted: Boolean)

/** Which interface of a USB device speaks ADB or fastboot. */
object UsbInterfaces {
    /**
     * The first interface of class 255 (vendor-specific), subclass 66 whose protocol is mode: 1
     * ADB, 3 fastboot; null when the device has none.
     */
    @JvmStatic
    fun findUsbInterface(device: UsbDevice, mode: Int): UsbInterface? =
        (0 until device.interfaceCount).map { device.getInterface(it) }.firstOrNull {
            it.interfaceClass == 255 && it.interfaceSubclass == 66 && it.interfaceProtocol == mode && (mode == 1 || mode == 3)
        }
}

/**
 * The USB devices that speak ADB or fastboot, kept current by UsbMonitor, the devices that went
 * away, Android's answers to the permission requests (the devices' names), and whether the ADB
 * session (over USB or the network) is up.
 */
class UsbRepository(private val context: Context, val connectionState: MutableStateFlow<Boolean>) {
    val usbDevices = MutableStateFlow<List<UsbDeviceInfo>>(emptyList())
    val detachedDevices = MutableSharedFlow<String>(extraBufferCapacity = 8)
    val permissionAnswers = MutableSharedFlow<String>(extraBufferCapacity = 8)
    private var connectedDeviceId: String? = null

    fun isConnected(deviceId: String): Boolean = connectionState.value && connectedDeviceId == deviceId

    fun disconnect() {
        AppContextHolder.services().adb.disconnectAdb()
        connectedDeviceId = null
        connectionState.value = false
    }

    /**
     * Connects the ADB session to the USB device over its ADB interface (UsbAdbConnectLambda):
     * ServiceSuccess with the session's name ("usb-otg:" and the device's name), or Failure2 (a
     * device that is gone or that Android does not let the app use included). The device tab then
     * shows it by its model. A device in fastboot mode (a fastboot interface and no ADB one)
     * opens the fastboot session instead (FastbootConnectTask): ServiceSuccess with "fastboot:" and
     * the device's name; the device tab then shows the fastboot panel.
     */
    suspend fun connect(deviceId: String): ServiceResult {
        val manager = context.getSystemService(UsbManager::class.java)
        val device = manager?.deviceList?.get(deviceId)
            ?: return Failure2(StringResources.getString(R.string.repo_usb_device_disconnected), StringResources.getString(R.string.usb_connection_hint), null, null)
        if (!manager.hasPermission(device)) {
            return Failure2(StringResources.getString(R.string.repo_usb_permission_missing), StringResources.getString(R.string.usb_connection_hint), null, null)
        }
        if (UsbInterfaces.findUsbInterface(device, 1) == null && UsbInterfaces.findUsbInterface(device, 3) != null) {
            val fastboot = AppContextHolder.services().fastboot
            val result = withContext(Dispatchers.IO) { FastbootConnectTask(0, fastboot, device, manager).run() }
            if (result is ServiceSuccess) fastboot.connected.value = true
            return result
        }
        val adb = AppContextHolder.services().adb
        @Suppress("UNCHECKED_CAST")
        val result = withContext(
            Dispatchers.IO,
            UsbAdbConnectLambda(adb, device, manager, adb.readTimeoutMs, adb.connectTimeoutMs, null) as suspend CoroutineScope.() -> ServiceResult
        )
        if (result is ServiceSuccess) {
            connectedDeviceId = deviceId
            connectionState.value = true
            AppContextHolder.adbRepository().select(result.value as String, result.value, 0)
        }
        return result
    }

    /** Reads the attached devices again: class 255, subclass 66, protocol 1 ADB, 3 fastboot. */
    fun refresh() {
        val manager = context.getSystemService(UsbManager::class.java) ?: return
        usbDevices.value = manager.deviceList.values.mapNotNull { device -> info(device, manager) }
    }

    private fun info(device: UsbDevice, manager: UsbManager): UsbDeviceInfo? {
        val mode = when {
            UsbInterfaces.findUsbInterface(device, 1) != null -> UsbDeviceMode.ADB
            UsbInterfaces.findUsbInterface(device, 3) != null -> UsbDeviceMode.FASTBOOT
            else -> return null
        }
        return UsbDeviceInfo(device.deviceName, device.productName ?: device.deviceName, mode, manager.hasPermission(device))
    }
}

/**
 * Keeps the USB device list current: read at start, then at each attach, detach or permission
 * answer (which it passes on after the list is read again).
 */
class UsbMonitor(private val usb: UsbRepository) {
    fun start() = usb.refresh()

    fun onUsbEvent(intent: Intent) {
        val device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE, UsbDevice::class.java)
        if (intent.action == UsbManager.ACTION_USB_DEVICE_DETACHED) {
            device?.let { usb.detachedDevices.tryEmit(it.deviceName) }
            // A fastboot device that leaves (a reboot, a pulled cable) ends its session.
            val fastboot = AppContextHolder.services().fastboot
            if (device != null && fastboot.name == device.deviceName) fastboot.reset()
        }
        usb.refresh()
        if (intent.action == MainActivity.ACTION_USB_PERMISSION) {
            device?.let { usb.permissionAnswers.tryEmit(it.deviceName) }
        }
    }
}
