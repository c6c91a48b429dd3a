package unnamed

import androidx.compose.ui.graphics.Color

/**
 * The fixed backgrounds of MainScreenContent's routes: the mirror's black, and root's, which the
 * files don't give: transparent, so the Scaffold's theme background shows behind the tabs.
 */
object ColorValues {
    @JvmField
    val MIRROR_COLOR: Long = Color.Black.value.toLong()

    @JvmField
    val ROOT_COLOR: Long = Color.Transparent.value.toLong()
}
