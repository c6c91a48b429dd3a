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
                "root" -> RootTabContent(currentDestination.value, agentViewModel) { NavigationKt.navigateTo(navBackStack, it) }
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
}

/**
 * The body of a root tab; each tab's body joins with its job (README). The AI tab's chat follows
 * the view model live (no list or auto-scroll state of the caller's: the panel keeps its own), and
 * its config button opens ai-settings.
 */
@Composable
fun RootTabContent(tab: String, agentViewModel: AgentToolViewModel?, navigateTo: (String) -> Unit) {
    when (tab) {
        "home" -> HomeScreen()
        "device" -> DeviceScreen(navigateTo)
        "ai" -> if (agentViewModel != null) {
            SkyAdbUtils.AiChatPanel(agentViewModel, { navigateTo("ai-settings") }, null, null, true, currentComposer, 0)
        }
        "settings" -> SettingsScreen({ navigateTo("diagnostics") })
    }
}
