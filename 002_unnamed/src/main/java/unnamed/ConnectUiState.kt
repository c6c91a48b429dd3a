package unnamed

import com.zenvovia.skyadb.model.AdbDevice

/** The connect screen: the typed address and port, recent and USB devices, and what shows. */
data class ConnectUiState(
    val address: String,
    val port: Int,
    val devices: List<AdbDevice>,
    val usbDevices: List<UsbDeviceInfo>,
    val message: String?,
    val canConnect: Boolean,
    val connected: Boolean,
    val status: DeviceStatus,
    val usbDeviceId: String?,
)

/** A checked address: host and port to connect to, the text to show, and whether to connect. */
data class ConnectionInfo(
    val host: String,
    val port: Int?,
    val tag: String?,
    val canConnect: Boolean,
)
