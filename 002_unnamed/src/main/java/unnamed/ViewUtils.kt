package unnamed

import com.zenvovia.skyadb.R

/**
 * A LAN range to scan, an IPv4 CIDR; key is its network address and prefix, so 10.43.180.7/24 and
 * 10.43.180.0/24 are one range. sourceRes names where it came from (the settings, a recent device).
 */
class ScanRange(@JvmField val key: String, @JvmField val sourceRes: Int = R.string.discovery_source_settings) {
    /** Its hosts: every address but the network's and the broadcast's (a /31 or /32: all of them). */
    fun hosts(): List<String> {
        val prefix = key.substringAfter('/').toInt()
        val network = toAddress(key.substringBefore('/'))!!
        val size = 1L shl (32 - prefix)
        val range = if (size <= 2) 0 until size else 1 until size - 1
        return range.map { offset -> toText(network + offset) }
    }
}

/** The range that text writes as a.b.c.d/n (n from 16 to 32), or null when it is no such range. */
fun parseScanRange(text: String): ScanRange? {
    val parts = text.trim().split('/')
    if (parts.size != 2) return null
    val prefix = parts[1].toIntOrNull()?.takeIf { it in 16..32 } ?: return null
    val address = toAddress(parts[0]) ?: return null
    val network = address and (0xffffffffL shl (32 - prefix) and 0xffffffffL)
    return ScanRange(toText(network) + "/" + prefix)
}

/** Whether text is an IPv4 address (a.b.c.d). */
fun isValid(text: String): Boolean = toAddress(text) != null

/** The /prefix range around address, found through sourceRes (a recent device …). */
@Suppress("UNUSED_PARAMETER")
fun createRecent(prefix: Int, sourceRes: Int, address: String, unused: Any?): ScanRange? =
    parseScanRange("$address/$prefix")?.let { ScanRange(it.key, sourceRes) }

private fun toAddress(text: String): Long? {
    val octets = text.trim().split('.').map { octet -> octet.toIntOrNull()?.takeIf { it in 0..255 && octet.length <= 3 } ?: return null }
    if (octets.size != 4) return null
    return octets.fold(0L) { value, octet -> value shl 8 or octet.toLong() }
}

private fun toText(address: Long): String = (0..3).joinToString(".") { (address shr (24 - 8 * it) and 0xff).toString() }
