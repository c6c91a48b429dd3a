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
 * The content above the bottom bar: the selected tab at root. Back presses go to navigateBack:
 * a route is popped, root goes to the home tab, and home finishes the activity.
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
            val onBack = { NavigationKt.navigateBack(navBackStack, activity, currentDestination, aiOpened) }
            when (route) {
                "root" -> RootTabContent(currentDestination.value, agentViewModel, firstSavedState, secondSavedState) { NavigationKt.navigateTo(navBackStack, it) }
                // PairingSuccessHandler: the IP and the connect port found go to the home tab
                // (firstSavedState, secondSavedState), which is shown; the pairing screen opens
                // with what DiscoveryPairingHandler left (thirdSavedState, fourthSavedState).
                "pairing" -> PairingScreen(
                    onBack,
                    { ip, port -> fillHome(ip, port?.toString().orEmpty()) },
                    thirdSavedState.value,
                    fourthSavedState.value,
                    { thirdSavedState.value = ""; fourthSavedState.value = "" },
                )
                // DiscoveryDeviceHandler fills the home tab with a device found; DiscoveryPairingHandler
                // opens pairing with an announced pairing service's IP and port.
                "discovery" -> DiscoveryScreen(
                    onBack,
                    { ip, port -> fillHome(ip, port.toString()) },
                    { ip, port ->
                        thirdSavedState.value = ip
                        fourthSavedState.value = port.toString()
                        NavigationKt.navigateTo(navBackStack, "pairing")
                    },
                )
                "shell" -> ShellScreen(onBack)
                "apps" -> AppsScreen(onBack)
                "install" -> InstallScreen(onBack)
                "download" -> DownloadScreen(onBack)
                "local_apps" -> LocalAppsScreen(onBack)
                "files" -> FilesScreen(onBack)
                "screenshot" -> ScreenshotScreen(onBack)
                "remote" -> RemoteControlKt.RemoteScreenRoute(ActionLabelProvider { onBack() }, null, currentComposer, 0)
                "mirror" -> MirrorScreen(onBack)
                "logs" -> SkyAdbUtils.SyslogScreen(onBack, null, currentComposer, 6)
                "diagnostics" -> SkyAdbUtils.DiagnosticsScreen(onBack, null, currentComposer, 6)
                // Reached from the AI tab only, which made the view model (MainScreenContent fails
                // alike without it).
                "ai-settings" -> SkyAdbUtils.AiConfigScreen(checkNotNull(agentViewModel), onBack, currentComposer, 8)
            }
        }
        k53.a(LocalOnBackPressedDispatcherOwner.current, true) {
            NavigationKt.navigateBack(navBackStack, activity, currentDestination, aiOpened)
        }
    }

    /** Back to the home tab, which takes the IP and port given (HomeScreen's autofill). */
    private fun fillHome(ip: String, port: String) {
        firstSavedState.value = ip
        secondSavedState.value = port
        NavigationKt.navigateTo(navBackStack, "root")
        NavigationKt.selectDestination(aiOpened, currentDestination, "home")
    }
}

/**
 * The body of a root tab; each tab's body joins with its job (README). The home tab takes the IP
 * and port that pairing or discovery left in fillIp and fillPort. The AI tab's chat follows
 * the view model live (no list or auto-scroll state of the caller's: the panel keeps its own), and
 * its config button opens ai-settings.
 */
@Composable
fun RootTabContent(
    tab: String,
    agentViewModel: AgentToolViewModel?,
    fillIp: MutableState<String>,
    fillPort: MutableState<String>,
    navigateTo: (String) -> Unit,
) {
    when (tab) {
        "home" -> HomeScreen(fillIp = fillIp, fillPort = fillPort, navigateTo = navigateTo)
        "device" -> DeviceScreen(navigateTo)
        "ai" -> if (agentViewModel != null) {
            SkyAdbUtils.AiChatPanel(agentViewModel, { navigateTo("ai-settings") }, null, null, true, currentComposer, 0)
        }
        "settings" -> SettingsScreen({ navigateTo("diagnostics") })
    }
}
