package unnamed

/** A LAN range to scan, an IPv4 CIDR; key is its network address and prefix, so 10.43.180.7/24 and 10.43.180.0/24 are one range. */
class ScanRange(@JvmField val key: String)

/** The range that text writes as a.b.c.d/n (n from 16 to 32), or null when it is no such range. */
fun parseScanRange(text: String): ScanRange? {
    val parts = text.trim().split('/')
    if (parts.size != 2) return null
    val prefix = parts[1].toIntOrNull()?.takeIf { it in 16..32 } ?: return null
    val octets = parts[0].split('.').map { octet -> octet.toIntOrNull()?.takeIf { it in 0..255 && octet.length <= 3 } ?: return null }
    if (octets.size != 4) return null
    val address = octets.fold(0L) { value, octet -> value shl 8 or octet.toLong() }
    val network = address and (0xffffffffL shl (32 - prefix) and 0xffffffffL)
    return ScanRange((0..3).joinToString(".") { (network shr (24 - 8 * it) and 0xff).toString() } + "/" + prefix)
}
