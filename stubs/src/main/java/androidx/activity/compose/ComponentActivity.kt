/*
 * Stand-in for androidx.activity.compose (not served for the JVM): setContent hands the
 * activity's composition to stubs.ComposeHost, a desktop Compose scene, with the activity as
 * LocalActivity, LocalContext, the lifecycle, view-model and back-dispatcher owner.
 */
package androidx.activity.compose

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import stubs.ComposeHost

val LocalActivity = compositionLocalOf<Activity?> { null }

val LocalOnBackPressedDispatcherOwner = compositionLocalOf<OnBackPressedDispatcherOwner?> { null }

fun ComponentActivity.setContent(content: @Composable () -> Unit) {
    ComposeHost.setContent(this, content)
}
