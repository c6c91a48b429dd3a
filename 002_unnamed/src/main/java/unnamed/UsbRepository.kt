package unnamed

import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/** Whether a USB device offers an ADB or a fastboot interface. */
enum class UsbDeviceMode { ADB, FASTBOOT }

/** A USB device that the app can connect to; id is its device name. */
data class UsbDeviceInfo(val id: String, val name: String, val mode: UsbDeviceMode)

/**
 * The USB devices that speak ADB or fastboot, kept current by UsbMonitor, the devices that went
 * away, and whether the ADB session (over USB or the network) is up.
 */
class UsbRepository(private val context: Context, val connectionState: MutableStateFlow<Boolean>) {
    val usbDevices = MutableStateFlow<List<UsbDeviceInfo>>(emptyList())
    val detachedDevices = MutableSharedFlow<String>(extraBufferCapacity = 8)
    private var connectedDeviceId: String? = null

    fun isConnected(deviceId: String): Boolean = connectionState.value && connectedDeviceId == deviceId

    fun disconnect() {
        AppContextHolder.services().adb.disconnectAdb()
        connectedDeviceId = null
        connectionState.value = false
    }

    /** The ADB connection over USB comes with the USB job (UsbAdbConnectCoroutine, README). */
    suspend fun connect(deviceId: String) {
    }

    /** Reads the attached devices again: class 255, subclass 66, protocol 1 ADB, 3 fastboot. */
    fun refresh() {
        val manager = context.getSystemService(UsbManager::class.java) ?: return
        usbDevices.value = manager.deviceList.values.mapNotNull { device -> info(device) }
    }

    private fun info(device: UsbDevice): UsbDeviceInfo? {
        for (index in 0 until device.interfaceCount) {
            val usbInterface = device.getInterface(index)
            if (usbInterface.interfaceClass != 255 || usbInterface.interfaceSubclass != 66) continue
            val mode = when (usbInterface.interfaceProtocol) {
                1 -> UsbDeviceMode.ADB
                3 -> UsbDeviceMode.FASTBOOT
                else -> continue
            }
            return UsbDeviceInfo(device.deviceName, device.productName ?: device.deviceName, mode)
        }
        return null
    }
}

/** Keeps the USB device list current: read at start, then at each attach or detach. */
class UsbMonitor(private val usb: UsbRepository) {
    fun start() = usb.refresh()

    fun onUsbEvent(intent: Intent) {
        if (intent.action == UsbManager.ACTION_USB_DEVICE_DETACHED) {
            intent.getParcelableExtra(UsbManager.EXTRA_DEVICE, UsbDevice::class.java)
                ?.let { usb.detachedDevices.tryEmit(it.deviceName) }
        }
        usb.refresh()
    }
}
