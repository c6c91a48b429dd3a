/*
 * Stand-in for androidx.activity.result.ActivityResultLauncher (not served for the JVM).
 */
package androidx.activity.result

abstract class ActivityResultLauncher<I> {
    abstract fun launch(input: I)
}
