/*
 * Opens an ADB connection to a USB device while holding the manager's mutex. It first drops any
 * existing connection, then checks the USB permission, creates the client and waits for
 * authorization. On success it records the client, the host label and the connection type. Any
 * other exception becomes a Failure result, while cancellation is rethrown.
 */
package unnamed

import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import com.bravevik.kadb.usb.KadbUsb
import com.zenvovia.skyadb.R
import java.util.Objects
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.withLock

/**
 * 通过 USB（[KadbUsb]）建立 ADB 连接，并等待握手与授权。
 */
internal suspend fun AdbConnectionManager.usbAdbConnect(
    usbManager: UsbManager,
    device: UsbDevice,
    connectTimeoutMs: Int,
    adbHandshakeTimeoutMs: Int,
): UploadResult =
    mutex.withLock {
        // State is reset before the attempt, so a failed attempt leaves the manager disconnected.
        kadbClient?.close()
        kadbClient = null
        host = null
        connectionType = ConnectionType.None

        val result = try {
            check(usbManager.hasPermission(device)) {
                getStringRes(R.string.repo_usb_permission_missing)
            }
            val client = KadbUsb.create(AppContextHolder.getContext(), device)
            try {
                // Uses the larger of the two timeouts. For example, 5000 and 10000 give 10000.
                val timeout = maxOf(connectTimeoutMs, adbHandshakeTimeoutMs)
                awaitAuthorization(client, timeout)
                kadbClient = client
                host = "usb-otg:${device.deviceName}"
                connectionType = ConnectionType.UsbAdb
                Result.success(UploadResult.Success(payload = Objects.requireNonNull(host)))
            } catch (e: Throwable) {
                // Closes the new client before rethrowing, so a failed handshake never leaves it
                // open or stored.
                client.close()
                throw e
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that it is not turned into a Failure result.
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }

        val error = result.exceptionOrNull()
        if (error != null) {
            // Failure code 8, with a USB connection hint and the original error attached.
            UploadResult.Failure(
                8,
                getStringRes(R.string.kadb_usb_otg_connect_failed),
                getStringRes(R.string.usb_connection_hint),
                error
            )
        } else {
            result.getOrThrow()
        }
    }
