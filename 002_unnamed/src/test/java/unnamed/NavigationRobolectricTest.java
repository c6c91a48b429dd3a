/*
 * Tests the app's navigation in two ways: direct calls to the back-stack and tab helpers on
 * Compose snapshot state, and a walk through the running UI. The small helpers build snapshot
 * lists of NavRoute entries and snapshot states, so the navigation functions can be called without
 * a screen, and they copy stacks into plain lists for comparison. The UI test first connects to a
 * StandInDevice from the home tab, because the device entries are reached through its details tab.
 * It then opens each entry, checks that the bottom bar is gone, goes back and checks that the bar
 * is shown again.
 */
package unnamed;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import stubs.device.StandInDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NavigationRobolectricTest extends StandInDeviceTest {
    /**
     * Adds one NavRoute per name in the given order, so index 0 is the bottom of the stack and the
     * last name is the top.
     */
    private static SnapshotStateList<Object> stack(String... routes) {
        SnapshotStateList<Object> stack = SnapshotStateKt.mutableStateListOf();
        for (String route : routes) {
            stack.add(new NavRoute(route));
        }
        return stack;
    }

    /**
     * Copies the snapshot list into an ArrayList, so assertEquals compares two plain lists element
     * by element using NavRoute equality.
     */
    private static List<Object> routes(String... routes) {
        return new ArrayList<>(stack(routes));
    }

    /**
     * Under the structural equality policy, writing a value equal to the current one does not
     * count as a change.
     */
    private static <T> MutableState<T> state(T value) {
        return SnapshotStateKt.mutableStateOf(value, SnapshotStateKt.structuralEqualityPolicy());
    }

    @Test
    public void navigateToPushesANewRouteAndPopsBackToOneOnTheStack() {
        SnapshotStateList<Object> stack = stack("root", "files", "mirror");
        // "apps" is not on the stack yet, so it is pushed on top and the stack grows to four
        // entries.
        NavigationKt.navigateTo(stack, "apps");
        assertEquals(routes("root", "files", "mirror", "apps"), new ArrayList<>(stack));
        // "files" already sits at index 1, so the entries above it are popped instead of adding a
        // second copy: root, files, mirror, apps becomes root, files.
        NavigationKt.navigateTo(stack, "files");
        assertEquals(routes("root", "files"), new ArrayList<>(stack));
    }

    @Test
    public void navigateBackPopsARouteButKeepsALoneOne() {
        MutableState<String> tab = state("settings");
        SnapshotStateList<Object> stack = stack("root", "files");
        // With two entries the top one is popped; with the lone entry below, the stack is left as
        // it is, and the tab keeps "settings" in both cases.
        NavigationKt.navigateBack(stack, null, tab, state(false));
        assertEquals(routes("root"), new ArrayList<>(stack));
        SnapshotStateList<Object> lone = stack("files");
        NavigationKt.navigateBack(lone, null, tab, state(false));
        assertEquals(routes("files"), new ArrayList<>(lone));
        assertEquals("settings", tab.getValue());
    }

    @Test
    public void selectingTheAiTabRequestsItsViewModelForGood() {
        MutableState<Boolean> aiOpened = state(false);
        MutableState<String> tab = state("home");
        // Choosing any tab other than "ai" leaves the flag false; once "ai" has been chosen,
        // moving back to "home" keeps the flag true while the tab changes.
        NavigationKt.selectDestination(aiOpened, tab, "settings");
        assertFalse(aiOpened.getValue());
        NavigationKt.selectDestination(aiOpened, tab, "ai");
        NavigationKt.selectDestination(aiOpened, tab, "home");
        assertTrue(aiOpened.getValue());
        assertEquals("home", tab.getValue());
    }

    /** Opens the route behind the entry (swiping down to it), sees it (no bottom bar), and goes back to the tab. */
    private static void openAndBack(String entry) throws InterruptedException {
        // Swipes up from y 1800 to y 600 at most ten times, stopping as soon as the entry text is
        // on screen, so entries further down the list can be reached.
        for (int i = 0; i < 10 && HOST.findText(entry) == null; i++) {
            HOST.swipe(540, 1800, 540, 600);
        }
        assertTrue(entry, HOST.tapText(entry));
        // The settings label is part of the bottom bar, so its absence within 400 ms shows that
        // the route's screen has replaced the tab.
        idleUntil(400, () -> HOST.findText("设置") == null);
        assertEquals(entry, null, HOST.findText("设置"));
        HOST.back();
        // Going back must bring the bottom bar, and with it the settings label, into view again.
        HomeRobolectricTest.await("设置");
    }

    @Test
    public void walksEveryRouteThroughTheRouteTableAndBack() throws Exception {
        device = StandInDevice.start(storage.getRoot().toPath(), true);
        HomeRobolectricTest.connectFromTheHomeTab(device);
        openAndBack("无线配对");
        openAndBack("发现设备");
        // The device entries in the loop below are opened from the details tab.
        assertTrue(HOST.tapText("详情"));
        for (String entry : new String[] {"终端", "文件", "应用", "截图", "安装", "下载", "本机应用", "遥控器", "镜像", "系统日志"}) {
            openAndBack(entry);
            // Each return must land on the details tab, whose quick-actions section shows, and not
            // on some other tab.
            HomeRobolectricTest.await("快捷操作");
        }
        // The AI settings route is reached from the AI tab, and diagnostics from the settings tab.
        assertTrue(HOST.tapText("AI"));
        openAndBack("AI 设置");
        assertTrue(HOST.tapText("设置"));
        openAndBack("诊断信息");
    }
}
