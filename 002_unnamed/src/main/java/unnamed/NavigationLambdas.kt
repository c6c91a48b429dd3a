/*
 * The small functions that NavigationHost hands to the runtime: the back stack's restorer and
 * initial value, the tab state's initial value, the back action, and the effects run on route
 * changes (FunctionAdapter2 and BottomNavBarRestart hold the saver and the restart lambdas). The type byte is the case of the R8 lambda group each stood in.
 */
package unnamed

import android.app.Activity
import android.view.WindowInsetsController
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlin.coroutines.Continuation

/** Case 25 restores the back stack that FunctionAdapter2 saved. */
class ContinuationImpl1(private val serializer: KSerializer<*>, type: Byte) : (Any?) -> Any? {
    override fun invoke(saved: Any?): Any? =
        (Json.decodeFromString(serializer, saved as String) as List<Any?>).toMutableStateList()
}

/** The back stack as it starts: the given routes. */
class BackStackFactory(private val routes: Array<NavRoute>, type: Byte) : () -> Any {
    override fun invoke(): Any = mutableStateListOf(*routes)
}

/** Whether the ai tab was opened: true from the start when it is the selected tab. */
class PackageFlags(private val currentDestination: MutableState<String>, type: Byte) : () -> Any {
    override fun invoke(): Any = mutableStateOf(currentDestination.value == "ai")
}

/** Back at root on another tab than home goes to the home tab. */
class HomeBackAction(
    private val aiOpened: MutableState<Boolean>,
    private val currentDestination: MutableState<String>,
    type: Byte,
) : () -> Unit {
    override fun invoke() = NavigationKt.selectDestination(aiOpened, currentDestination, "home")
}

/** Colours the status bar behind the top route, with dark icons on a light colour. */
class StatusBarEffect(
    private val activity: Activity?,
    private val color: Long,
    private val lightBackground: Boolean,
) : () -> Unit {
    @Suppress("DEPRECATION")
    override fun invoke() {
        val window = activity?.window ?: return
        window.statusBarColor = Color(color.toULong()).toArgb()
        val light = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
        window.insetsController?.setSystemBarsAppearance(if (lightBackground) light else 0, light)
    }
}

/**
 * On each route or tab change: the focused field lets go and the keyboard hides, and the focus
 * moves to the root, so no field of the screen left behind keeps it.
 */
class FocusResetEffect(
    private val focusManager: FocusManager,
    private val focusRequester: FocusRequester,
    private val keyboardController: SoftwareKeyboardController?,
    completion: Continuation<*>?,
    type: Byte,
) : (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        focusManager.clearFocus(force = true)
        keyboardController?.hide()
        focusRequester.requestFocus()
        return Unit
    }
}

/**
 * Pairing's success (MainScreenContent): the IP and the connect port found go to the home tab
 * (firstTabText, secondTabText, which HomeScreen fills in), and the home tab shows.
 */
class PairingSuccessHandler(
    private val navigator: SnapshotStateList<Any>,
    private val firstTabText: MutableState<String>,
    private val secondTabText: MutableState<String>,
    private val tabState: MutableState<Boolean>,
    private val titleState: MutableState<String>,
) : (String, Int?) -> Unit {
    override fun invoke(ip: String, port: Int?) {
        firstTabText.value = ip
        secondTabText.value = port?.toString().orEmpty()
        NavigationKt.navigateTo(navigator, "root")
        NavigationKt.selectDestination(tabState, titleState, "home")
    }
}

/**
 * A device that the discovery found: the home tab takes its IP and port, what was left for the
 * pairing screen goes, and back leaves the discovery.
 */
class DiscoveryDeviceHandler(
    private val navigator: SnapshotStateList<Any>,
    private val primaryText: MutableState<String>,
    private val secondaryText: MutableState<String>,
    private val firstTabText: MutableState<String>,
    private val secondTabText: MutableState<String>,
    private val activity: Activity?,
    private val titleState: MutableState<String>,
    private val tabState: MutableState<Boolean>,
) : (String, Int) -> Unit {
    override fun invoke(ip: String, port: Int) {
        firstTabText.value = ip
        secondTabText.value = port.toString()
        primaryText.value = ""
        secondaryText.value = ""
        NavigationKt.navigateBack(navigator, activity, titleState, tabState)
    }
}

/** An announced pairing service: the pairing screen opens with its IP and port (primaryText, secondaryText). */
class DiscoveryPairingHandler(
    private val primaryText: MutableState<String>,
    private val secondaryText: MutableState<String>,
    private val navigator: SnapshotStateList<Any>,
    type: Byte,
) : (String, Int) -> Unit {
    override fun invoke(ip: String, port: Int) {
        primaryText.value = ip
        secondaryText.value = port.toString()
        NavigationKt.navigateTo(navigator, "pairing")
    }
}

/** Once the pairing screen took the IP and port left for it, they go. */
class TextStateUpdater(
    private val primaryText: MutableState<String>,
    private val secondaryText: MutableState<String>,
    type: Byte,
) : ActionLabelProvider {
    override fun create(): Any {
        primaryText.value = ""
        secondaryText.value = ""
        return Unit
    }
}
