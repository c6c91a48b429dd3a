package unnamed

import kotlinx.serialization.Serializable

/** One entry of NavigationHost's back stack; "root" is the tab level. */
@Serializable
data class NavRoute(@JvmField val route: String)
