/*
 * Opens a fastboot session over USB or reads its variables, depending on kind: zero connects and
 * any other value reads variables. Both paths hold the session mutex for their whole run, so a
 * connect and a variable read never overlap on the same FastbootDevice. Connecting closes any
 * previous session, finds the fastboot interface, opens the device, wires a USB transport and
 * client into the session, and probes it with one getvar under a three-second deadline. Reading
 * sends one getvar per known name, each with a fresh three-second deadline, and closes the session
 * when the transport fails.
 */
package unnamed

import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import com.zenvovia.skyadb.R
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext

class FastbootConnectTask(
    private val kind: Byte,
    private val session: FastbootDevice,
    private val initialDevice: UsbDevice?,
    private val initialManager: UsbManager?,
) {
    suspend fun run(): ServiceResult = when (this.kind) {
        0.toByte() -> this.connect()
        else -> this.readVariables()
    }

    private suspend fun connect(): ServiceResult {
        val lock = this.session.mutex
        lock.lock()
        try {
            // Any earlier transport is closed before a new one is wired in, even if this connect
            // then fails.
            this.session.close()
            // Both initialDevice and initialManager are required here; a null throws outside the
            // inner catch and propagates after the finally unlocks.
            val device = this.initialDevice!!
            val findFastbootInterface = locateFastbootInterface(device)
            if (findFastbootInterface == null) {
                val notFound = Failure2(12, SkyAdbUtils.getStringRes(R.string.fastboot_interface_not_found), SkyAdbUtils.getStringRes(R.string.fastboot_interface_suggestion), null)
                return notFound
            }

            val openDevice = this.initialManager!!.openDevice(device)
            if (openDevice == null) {
                val cannotOpen = Failure2(12, SkyAdbUtils.getStringRes(R.string.usb_cannot_open_device), SkyAdbUtils.getStringRes(R.string.usb_replug_allow_access_suggestion), null)
                return cannotOpen
            }
            try {
                val transport = FastbootUsbTransport(openDevice, findFastbootInterface, UsbHealthCheck(this.initialManager, device, 18.toByte()))
                this.session.handle = transport
                this.session.client = FastbootTransport(transport)
                // The coroutine context is held on the session only while the probe runs and is
                // cleared on both the success and the failure exit.
                this.session.context = coroutineContext
                transport.timeoutPolicy = TimeoutPolicy(this.session, 25.toByte())
                // 3_000_000_000 ns is a three-second deadline for the probe alone.
                transport.deadline = System.nanoTime() + 3_000_000_000L
                try {
                    val client = this.session.client!!
                    // A device that answers with a command failure still proves the link works;
                    // only other exceptions fail the connect.
                    client.sendCommand("getvar:product")
                } catch (ignored: FastbootCommandException) {
                    // a rejected getvar is not treated as a connection error
                }
                // Long.MAX_VALUE lifts the deadline for later commands.
                transport.deadline = Long.MAX_VALUE
                this.session.context = null
                this.session.name = device.deviceName
                this.session.id = UUID.randomUUID().toString()
                return ServiceSuccess("fastboot:" + device.deviceName)
            } catch (e: Exception) {
                this.session.context = null
                this.session.close()
                openDevice.close()
                if (e is CancellationException) {
                    throw e
                }
                return Failure2(8, SkyAdbUtils.getStringRes(R.string.fastboot_connect_failed), SkyAdbUtils.getStringRes(R.string.fastboot_connect_failed_suggestion), e)
            }
        } finally {
            lock.unlock()
        }
    }

    private suspend fun readVariables(): ServiceResult {
        val lock = this.session.mutex
        lock.lock()
        try {
            // No client means no connect has succeeded or the session was closed since; the
            // transport is not touched.
            val client = this.session.client ?: return FastbootDevice.notConnected()
            this.session.context = coroutineContext
            try {
                // associateWith keeps the order of NAMES. A blank reply and a rejected command
                // both map to null, so a name the device rejects still appears as a key with a
                // null value.
                val linkedHashMap = ProbeInfo.VARIABLE_NAMES.associateWith { str ->
                    this.session.handle?.deadline = System.nanoTime() + 3_000_000_000L
                    try {
                        val value = client.sendCommand("getvar:" + str).value
                        if (value.isBlank()) null else value
                    } catch (ignored: FastbootCommandException) {
                        null
                    }
                }
                return ServiceSuccess(ProbeInfo(linkedHashMap))
            } catch (e: CancellationException) {
                this.session.close()
                throw e
            } catch (e: Exception) {
                this.session.close()
                return Failure2(8, SkyAdbUtils.getStringRes(R.string.fastboot_summary_failed), e.message ?: SkyAdbUtils.getStringRes(R.string.fastboot_connect_failed_suggestion), e)
            } finally {
                // Runs after either return value is computed, so the deadline is always lifted
                // again.
                this.session.context = null
                this.session.handle?.deadline = Long.MAX_VALUE
            }
        } finally {
            lock.unlock()
        }
    }
}
