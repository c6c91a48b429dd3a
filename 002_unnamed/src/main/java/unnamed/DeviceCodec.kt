package unnamed

import com.zenvovia.skyadb.model.AdbDevice

/**
 * The text form of a recent device, one line each in the "recent_devices" store: id, name, host
 * and port, tab-separated (a tab or newline in the name becomes a space).
 */
object DeviceCodec {
    fun encodeDevice(device: AdbDevice): String = listOf(
        device.id, device.name.replace('\t', ' ').replace('\n', ' '), device.host, device.port.toString(),
    ).joinToString("\t")

    /** Null for a line that is not a device, so a damaged entry drops out of the list. */
    fun decodeDevice(line: String): AdbDevice? {
        val fields = line.split('\t')
        val port = fields.getOrNull(3)?.toIntOrNull() ?: return null
        return AdbDevice(fields[0], fields[1], fields[2], port)
    }
}
