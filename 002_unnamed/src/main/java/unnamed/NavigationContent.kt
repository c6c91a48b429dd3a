/*
 * The two slots of NavigationHost's Scaffold: the bottom bar with the four tabs, and the content
 * above it, which shows the selected tab at root and takes back presses for the back stack.
 */
package unnamed

import android.app.Activity
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import com.zenvovia.skyadb.ui.settings.SettingsScreen
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zenvovia.skyadb.ui.device.DeviceScreen
import com.zenvovia.skyadb.ui.home.HomeScreen

/** The bottom bar, shown at root: one item a tab of NavigationKt.navItems; a tap selects it. */
class BottomBarContent(
    private val atRoot: Boolean,
    private val aiOpened: MutableState<Boolean>,
    private val currentDestination: MutableState<String>,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = composer.compose { Content() }

    @Composable
    private fun Content() {
        if (!atRoot) return
        NavigationBar {
            @Suppress("UNCHECKED_CAST")
            for (item in NavigationKt.navItems as List<BottomDestination>) {
                NavigationBarItem(
                    selected = currentDestination.value == item.route,
                    onClick = { NavigationKt.selectDestination(aiOpened, currentDestination, item.route) },
                    icon = { Icon(item.icon, contentDescription = null) },
                    label = { Text(stringResource(item.labelRes)) },
                )
            }
        }
    }
}

/**
 * The content above the bottom bar: the top route through MainScreenContent, the route table (root
 * shows the selected tab). Back presses go to navigateBack: a route is popped, root goes to the
 * home tab, and home finishes the activity.
 */
class NavigationContent(
    private val route: String,
    private val navBackStack: SnapshotStateList<Any>,
    private val currentDestination: MutableState<String>,
    private val activity: Activity?,
    private val aiOpened: MutableState<Boolean>,
    private val firstSavedState: MutableState<String>,
    private val secondSavedState: MutableState<String>,
    private val agentViewModel: AgentToolViewModel?,
    private val thirdSavedState: MutableState<String>,
    private val fourthSavedState: MutableState<String>,
    private val padding: PaddingValues,
    private val extraSavedState: MutableState<Boolean>,
) : (PaddingValues, Composer, Int) -> Unit {
    override fun invoke(innerPadding: PaddingValues, composer: Composer, changed: Int) =
        composer.compose { Content(innerPadding) }

    @Composable
    private fun Content(innerPadding: PaddingValues) {
        Box(Modifier.fillMaxSize().padding(innerPadding)) {
            MainScreenContent(
                agentViewModel, navBackStack, currentDestination, activity, aiOpened,
                firstSavedState, secondSavedState, thirdSavedState, fourthSavedState, padding.calculateBottomPadding().value,
            ).invoke(NavRoute(route), currentComposer, 0)
        }
        k53.a(LocalOnBackPressedDispatcherOwner.current, true) {
            NavigationKt.navigateBack(navBackStack, activity, currentDestination, aiOpened)
        }
    }
}

/**
 * The body of a root tab (MainScreenContent's crossfade on the selected tab); each tab's body
 * joins with its job (README). The home tab takes the IP and port that pairing or the discovery
 * left in fillIp and fillPort. The AI tab's chat follows the view model that NavigationHost made
 * (the store's) live, and its config button opens ai-settings. Nothing shows what the tab body does
 * with the indicator height, and nothing reads it.
 */
class RootTabContent(
    private val tabIndicatorHeight: Float,
    private val navigator: SnapshotStateList<Any>,
    private val fillIp: MutableState<String>,
    private val fillPort: MutableState<String>,
) : (String, Composer, Int) -> Unit {
    override fun invoke(tab: String, composer: Composer, changed: Int) = composer.compose { Content(tab) }

    @Composable
    private fun Content(tab: String) {
        val navigateTo = { route: String -> NavigationKt.navigateTo(navigator, route) }
        when (tab) {
            "home" -> HomeScreen(fillIp = fillIp, fillPort = fillPort, navigateTo = navigateTo)
            "device" -> DeviceScreen(navigateTo)
            "ai" -> SkyAdbUtils.AiChatPanel(viewModel<AgentToolViewModel>(), { navigateTo("ai-settings") }, null, null, true, currentComposer, 0)
            "settings" -> SettingsScreen({ navigateTo("diagnostics") })
        }
    }
}
