/*
 * Tests the remote-control screen: key presses must reach the device, a failed key must show error
 * details that can be shown and hidden, and a key pressed without a connection must say so. The
 * keys are found by content description in the Compose semantics tree and tapped at the centre of
 * their bounds. After each press the test waits for the "sent" confirmation before the next one,
 * which keeps the device's input log in press order. The last test drives RemoteViewModel
 * directly, with no device connected.
 */
package unnamed;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import stubs.device.StandInDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemoteRobolectricTest extends StandInDeviceTest {
    /** The last node described by the text: the top bar's back button comes before the keys. */
    private static SemanticsNode described(String text) {
        // The variable is overwritten on every match, so the node returned is the last one in tree
        // order.
        SemanticsNode last = null;
        for (SemanticsNode node : HOST.nodes()) {
            // getOrElseNullable yields null for nodes without a content description; those are
            // skipped.
            List<String> descriptions = node.getConfig().getOrElseNullable(
                    SemanticsProperties.INSTANCE.getContentDescription(), () -> null);
            if (descriptions != null && descriptions.contains(text)) {
                last = node;
            }
        }
        return last;
    }

    private static void press(String label) throws InterruptedException {
        SemanticsNode key = described(label);
        assertNotNull(label, key);
        Rect bounds = key.getBoundsInRoot();
        // Taps the centre of the key's bounds in root coordinates, averaging each pair of edges.
        HOST.tap((bounds.getLeft() + bounds.getRight()) / 2, (bounds.getTop() + bounds.getBottom()) / 2);
        HomeRobolectricTest.await("已发送：" + label);
    }

    /** Connects to a stand-in device from the home tab and opens the remote from the device tab. */
    private void openRemote() throws Exception {
        device = StandInDevice.start(storage.getRoot().toPath(), true);
        HomeRobolectricTest.connectFromTheHomeTab(device);
        assertTrue(HOST.tapText("详情"));
        HomeRobolectricTest.await("遥控器");
        assertTrue(HOST.tapText("遥控器"));
        // "确定" is the label of one of the keys, so seeing it shows that the remote screen has
        // opened.
        HomeRobolectricTest.await("确定");
    }

    @Test
    public void theKeysReachTheDeviceAsKeyEvents() throws Exception {
        openRemote();

        for (String label : new String[]{"主页", "返回", "音量加", "确定"}) {
            press(label);
        }
        Path log = storage.getRoot().toPath().resolve(".device/input.log");
        // Each label becomes the matching Android key code: home 3, back 4, volume up 24 and D-pad
        // centre 23, one line per press in order.
        assertEquals(List.of("keyevent 3", "keyevent 4", "keyevent 24", "keyevent 23"), Files.readAllLines(log));
    }

    @Test
    public void aTapOnAFailedKeyShowsItsDetailsAndAnotherHidesThem() throws Exception {
        openRemote();
        // The device is closed before the tap, so sending the key fails.
        device.close();
        // The tap is made here without press, because press waits for a "sent" message that a
        // failed key never shows.
        Rect bounds = described("主页").getBoundsInRoot();
        HOST.tap((bounds.getLeft() + bounds.getRight()) / 2, (bounds.getTop() + bounds.getBottom()) / 2);
        HomeRobolectricTest.await("命令执行失败：请检查命令，或确认设备仍然连接");
        // The details are hidden at first; tapping the error title shows them, and tapping the
        // details hides them again.
        assertNull(HOST.findText("请检查命令，或确认设备仍然连接"));
        assertTrue(HOST.tapText("命令执行失败：请检查命令，或确认设备仍然连接"));
        assertTrue(HOST.tapText("请检查命令，或确认设备仍然连接"));
        assertNull(HOST.findText("请检查命令，或确认设备仍然连接"));
    }

    @Test
    public void withoutADeviceAKeySaysSo() throws Exception {
        // Only the app context is set up; no device is connected.
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        RemoteViewModel viewModel = new RemoteViewModel();
        viewModel.sendKey(KeyCode.Home);
        // Waits up to 200 ms for the status to leave ProgressState before reading the error title.
        idleUntil(200, () -> !(viewModel.state.getValue().status instanceof ProgressState));
        assertEquals("未连接设备", ((ErrorState) viewModel.state.getValue().status).title);
    }
}
