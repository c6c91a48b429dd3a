/*
 * Runs composable code for the compiled Java files, which call their helpers with the Composer
 * as a plain argument and no changed flags, and hands their function objects to composables.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

fun <T> Composer.compose(content: @Composable () -> T): T =
    content.composable<(Composer, Int) -> T>().invoke(this, 0)

/**
 * A function object of the compiled files as the composable type it is at run time. The cast is
 * unchecked: Kotlin's checked cast would count a ComposableLambda, which implements every arity,
 * as a Function2 only.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Any.composable(): T = this as T
