/*
 * Stand-in for androidx.activity's enableEdgeToEdge (not served for the JVM): the window draws
 * behind the system bars, which the app then colours itself.
 */
package androidx.activity

fun ComponentActivity.enableEdgeToEdge() {
    window.setDecorFitsSystemWindows(false)
}
