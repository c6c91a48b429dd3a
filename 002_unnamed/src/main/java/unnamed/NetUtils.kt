package unnamed

import com.zenvovia.skyadb.R

/** A host and port read from what the user typed, with the error that keeps it from use. */
data class HostPort(val host: String, val port: Int?, val error: UiText?, val errorRes: Int?)

object NetUtils {
    /**
     * Reads "host" or "host:port"; a port in the address wins over the given one. The port must
     * be a number from 1 to 65535; an empty host asks to check the address.
     */
    @JvmStatic
    fun toHostPort(port: Int, address: String): HostPort {
        val text = address.trim()
        val host = text.substringBefore(':').trim()
        val portText = if (':' in text) text.substringAfter(':').trim() else port.toString()
        val parsed = portText.toIntOrNull()
        val error = portError(parsed)
        val errorRes = if (host.isEmpty()) R.string.home_check_ip_port else null
        return HostPort(host, parsed?.takeIf { error == null }, error, errorRes)
    }

    /** Why the port named by labelRes is none: not a number (null), or not from 1 to 65535; null for a port. */
    @JvmStatic
    fun portError(port: Int?, labelRes: Int = R.string.unit_port): UiText? = when {
        port == null -> ResourceText(R.string.error_port_not_number, ResourceText(labelRes))
        port !in 1..65535 -> ResourceText(R.string.error_port_out_of_range, ResourceText(labelRes))
        else -> null
    }
}
