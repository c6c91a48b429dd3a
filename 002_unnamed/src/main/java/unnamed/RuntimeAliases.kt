/*
 * Names that R8 gave to Compose runtime, lifecycle and Kotlin helpers in the compiled files, with
 * the members those files call, each handing on to the library. A helper that the files call
 * with a changed-flags argument is a composable of the same shape; one called with the Composer
 * alone runs its composable part through compose().
 */
package unnamed

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.Scaffold
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.Json
import kotlin.reflect.KClass
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.ui.unit.dp

/** Composer.Empty, the mark of a slot that holds nothing yet. */
object xl0 {
    @JvmField
    val a: Any = Composer.Empty
}

/** rememberSaveable, the material3 Scaffold, and Modifier.rotate (g0). */
object q93 {
    private val Nothing: @Composable () -> Unit = {}

    @JvmStatic
    fun g0(modifier: Modifier, degrees: Float): Modifier = modifier.rotate(degrees)

    @JvmStatic
    @Composable
    fun c0(inputs: Array<Any?>, init: () -> Any): Any = rememberSaveable(*inputs, init = init)

    @JvmStatic
    @Composable
    fun e0(inputs: Array<Any?>, saver: Saver<Any, Any>, init: () -> Any): Any =
        rememberSaveable(*inputs, saver = saver, init = init)

    @JvmStatic
    fun d(
        modifier: Modifier,
        topBar: Any?,
        bottomBar: Any?,
        snackbarHost: Any?,
        fabPosition: Int,
        floatingActionButton: Any?,
        unused1: Long,
        unused2: Any?,
        unused3: Any?,
        containerColor: Long,
        contentWindowInsets: WindowInsets,
        content: Any,
        composer: Composer,
        changed: Int,
    ) = composer.compose {
        Scaffold(
            modifier = modifier,
            topBar = (topBar ?: Nothing).composable(),
            bottomBar = (bottomBar ?: Nothing).composable(),
            snackbarHost = (snackbarHost ?: Nothing).composable(),
            floatingActionButton = (floatingActionButton ?: Nothing).composable(),
            containerColor = Color(containerColor.toULong()),
            contentWindowInsets = contentWindowInsets,
            content = content.composable(),
        )
    }

    /** Its content in a Box, which anchors a menu that the content opens (b). */
    @JvmStatic
    fun b(content: Any, composer: Composer, changed: Int) = composer.compose {
        Box { content.composable<@Composable () -> Unit>()() }
    }
}

/** rememberComposableLambda. */
object rv {
    @JvmStatic
    fun N(key: Int, block: Any, composer: Composer): Any =
        composer.compose { rememberComposableLambda(key, true, block) }
}

/** Effects, Intrinsics.areEqual and the focus-requester modifier. */
object uk2 {
    @JvmStatic
    fun z(effect: () -> Unit, composer: Composer) = composer.compose { SideEffect(effect) }

    @JvmStatic
    fun q(key1: Any?, key2: Any?, block: suspend CoroutineScope.() -> Unit, composer: Composer) =
        composer.compose { LaunchedEffect(key1, key2, block) }

    @JvmStatic
    fun J(first: Any?, second: Any?): Boolean = first == second

    @JvmStatic
    fun Y(focusRequester: FocusRequester): Modifier = Modifier.focusRequester(focusRequester)
}

/** CollectionsKt.lastOrNull. */
object jh0 {
    @JvmStatic
    fun I1(list: List<Any?>): Any? = list.lastOrNull()
}

/** CollectionsKt.listOf over an array. */
object fw {
    @JvmStatic
    fun z0(elements: Array<out Any?>): List<Any?> = elements.asList()
}

/** The Json that NavigationHost's saver encodes with. */
object q14 {
    @JvmField
    val a: Json = Json
}

/** Thrown errors: error() and require(). */
object w33 {
    @JvmStatic
    fun u(message: String): Nothing = throw IllegalStateException(message)
}

object zg2 {
    @JvmStatic
    fun a(message: String): Nothing = throw IllegalArgumentException(message)
}

/** Reflection.getOrCreateKotlinClass. */
class hg5 {
    fun b(type: Class<*>): KClass<*> = type.kotlin

    companion object {
        @JvmField
        val a = hg5()
    }
}

/** LocalViewModelStoreOwner.current. */
object ok3 {
    @JvmStatic
    fun a(composer: Composer): ViewModelStoreOwner? = composer.compose { LocalViewModelStoreOwner.current }
}

/** The owner's default CreationExtras. */
object un6 {
    @JvmStatic
    fun k(owner: ViewModelStoreOwner): CreationExtras =
        if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras
        else CreationExtras.Empty
}

/** viewModel(modelClass, owner, extras). */
object hy6 {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun q(modelClass: KClass<*>, owner: ViewModelStoreOwner, extras: CreationExtras, composer: Composer): ViewModel =
        composer.compose {
            viewModel(modelClass as KClass<ViewModel>, owner, extras = extras)
        }

    /**
     * A material3 AlertDialog while visible: the title, the text when there is one, and the
     * content under it (the dialog's list or its buttons); dismissing calls onDismiss.
     */
    @JvmStatic
    fun b(
        visible: Boolean, modifier: Modifier?, title: String, titleColor: Long, text: String?, textColor: Long,
        containerColor: Long, dismissible: Boolean, onDismiss: () -> Unit, iconColor: Long, actionColor: Long,
        multiline: Boolean, elevation: Float, content: Any?, composer: Composer, changed: Int, defaults: Int,
    ) = composer.compose {
        if (visible) {
            AlertDialog(
                onDismissRequest = onDismiss, confirmButton = {}, modifier = modifier ?: Modifier, title = { Text(title) },
                text = {
                    Column {
                        if (text != null) Text(text)
                        content?.composable<@Composable () -> Unit>()?.invoke()
                    }
                },
            )
        }
    }
}
