/*
 * Stand-in for the Android-only composition locals of androidx.compose.ui (desktop Compose has
 * none): the host provides the activity as LocalContext.
 */
package androidx.compose.ui.platform

import android.content.Context
import androidx.compose.runtime.staticCompositionLocalOf

val LocalContext = staticCompositionLocalOf<Context> {
    error("CompositionLocal LocalContext not present")
}
