/*
 * The small types that AdbManager keeps: its connection kind, a parsed host and port, and the
 * app-list entries it builds with the names known so far.
 */
package unnamed

/** How the session was reached. */
enum class FastbootMode { None, Wifi, UsbAdb }

/** A host and a port: a is the host, b the port. */
data class jd1(val a: String, val b: Int)

/** One installed app as an app list shows it. */
data class UiEvent(
    val packageName: String,
    val name: String,
    val isSystemApp: Boolean,
    val isSelected: Boolean,
)

/** App labels by package name, as far as they are known. */
object AppNameCache {
    @JvmField
    val names: MutableMap<String, String> = HashMap()
}
