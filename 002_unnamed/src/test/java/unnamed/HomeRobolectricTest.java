/*
 * Holds three UI helpers the other screen tests share, and checks connecting by IP and port. await
 * polls for a text, replace overwrites a text field, and connectFromTheHomeTab chains them into
 * the user's connect flow on a fresh MainActivity. The tests cover a first connect, a reconnect
 * from the recent-device list in a new activity, and a port where nothing is listening.
 */
package unnamed;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.semantics.SemanticsNode;

import com.zenvovia.skyadb.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stubs.device.StandInDevice;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeRobolectricTest extends StandInDeviceTest {
    /** Waits for the text to show, as the connection runs off the main thread. */
    static SemanticsNode await(String text) throws InterruptedException {
        // Makes up to 300 looks, sleeping 50 ms and settling the UI between looks, which is 15
        // seconds of sleep in all; if the text never appears it throws AssertionError naming the
        // text.
        for (int i = 0; i < 300; i++) {
            SemanticsNode node = HOST.findText(text);
            if (node != null) {
                return node;
            }
            Thread.sleep(50);
            HOST.settle();
        }
        throw new AssertionError("no text " + text);
    }

    /** Replaces what a field holds: the cursor goes to its end (its last line's), then backspaces and the text. */
    static void replace(String current, String text) {
        Rect bounds = HOST.findText(current).getBoundsInRoot();
        // Taps 2 px left of and 4 px above the bottom-right corner of the text's bounds, which
        // puts the cursor after the last character. Then one backspace per character clears it:
        // "5555" gets four backspaces before the new port is typed.
        HOST.tap(bounds.getRight() - 2, bounds.getBottom() - 4);
        HOST.type("\b".repeat(current.length()) + text);
    }

    /** Starts MainActivity and connects to the device from the home tab, as a user does. */
    static MainActivity connectFromTheHomeTab(StandInDevice device) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The port field starts at "5555", which replace swaps for the device's port.
        assertTrue(HOST.tapText("IP 地址"));
        HOST.type("127.0.0.1");
        replace("5555", String.valueOf(device.port()));
        assertTrue(HOST.tapText("连接"));
        await("已连接到 127.0.0.1:" + device.port());
        return activity;
    }

    @Test
    public void connectsByIpAndPortAndAgainFromTheRecentDevices() throws Exception {
        device = StandInDevice.start(storage.getRoot().toPath(), true);
        String address = "127.0.0.1:" + device.port();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(HOST.tapText("IP 地址"));
        HOST.type("127.0.0.1");
        replace("5555", String.valueOf(device.port()));
        assertTrue(HOST.tapText("连接"));
        await("已连接到 " + address);
        assertNotNull(await(address));

        // The first activity is destroyed and a new one built, so the device has to come back from
        // the recent list, shown under "Pixel 7", and connect again when tapped.
        first.pause().stop().destroy();
        Robolectric.buildActivity(MainActivity.class).setup();
        await("Pixel 7");
        assertTrue(HOST.tapText("Pixel 7"));
        await("已连接到 " + address);
    }

    @Test
    public void aFailedConnectShowsItsTitleAndDetailOnTheStatusLine() throws Exception {
        int port;
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
        // so the connect fails and the status line shows the error's title and detail.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(HOST.tapText("IP 地址"));
        HOST.type("127.0.0.1");
        replace("5555", String.valueOf(port));
        assertTrue(HOST.tapText("连接"));
        await("无法连接到设备：请确认设备与手机在同一网络、已开启无线调试，且 IP 和端口正确");
    }
}
