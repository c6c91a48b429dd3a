/*
 * Tests the settings screen and SettingsViewModel: how each field filters and checks its input,
 * which values reach the settings store, how the default port fills the home tab, what counts as a
 * scan range, and how clearing data resets the settings and the recent devices. stored reads the
 * store's current value by taking the first item of its settings flow inside runBlocking. Tests
 * that change settings through the view model wait with idleUntil before calling stored, so the
 * store can finish writing first.
 */
package unnamed;

import com.zenvovia.skyadb.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;
import stubs.device.StandInDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsRobolectricTest extends StandInDeviceTest {
    /** The settings as the store holds them now. */
    private static AppSettings stored() throws InterruptedException {
        return (AppSettings) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, completion) -> FlowKt.first(AppContextHolder.services().getSettings().getSettings(), completion));
    }

    @Test
    public void theDefaultPortIsStoredAndFillsTheHomeTabsPort() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(HOST.tapText("设置"));
        HomeRobolectricTest.await("默认端口");
        // Taps the field showing the default 5555; the four backspaces then clear it before 5556
        // is typed.
        assertTrue(HOST.tapText("5555"));
        HOST.type("\b\b\b\b5556");
        // The port field on the 设备 tab must now show the new default.
        assertTrue(HOST.tapText("设备"));
        HomeRobolectricTest.await("5556");
        assertEquals(5556, stored().getDefaultPort());
    }

    @Test
    public void eachFieldKeepsWhatItMayAndStoresOnlyWhatPasses() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        SettingsViewModel viewModel = new SettingsViewModel();
        // 0 is outside 1 to 65535, so it gets an error and is not stored.
        viewModel.updateDefaultPort("0");
        assertEquals("端口必须在 1 到 65535 之间", viewModel.state.getValue().defaultPortError);
        // Non-digits are dropped, so "55a56" becomes 5556, and the earlier error is cleared.
        viewModel.updateDefaultPort("55a56");
        assertEquals("5556", viewModel.state.getValue().defaultPort);
        assertNull(viewModel.state.getValue().defaultPortError);

        // 601 is past the 600-second limit, so it is not stored and the stored timeout stays 30.
        viewModel.updateCommandTimeoutSeconds("601");
        assertEquals("请输入 1 到 600 之间的秒数", viewModel.state.getValue().commandTimeoutError);
        // "2s" is filtered to 2 with no error, and 2 is the value that gets stored.
        viewModel.updateConnectionTimeoutSeconds("2s");
        assertNull(viewModel.state.getValue().connectionTimeoutError);

        // Each range is checked, and the error names the bad one: 300 is not a valid octet.
        viewModel.updateScanRanges("10.43.180.0/24\n300.1.1.0/24");
        assertEquals("无效的网段：300.1.1.0/24", viewModel.state.getValue().scanRangesError);
        // Commas, semicolons, their full-width forms and newlines all separate ranges; these seven
        // ranges exceed the limit of six.
        viewModel.updateScanRanges("10.0.0.0/24,10.0.1.0/24，10.0.2.0/24;10.0.3.0/24；10.0.4.0/24\n10.0.5.0/24, 10.0.6.0/24");
        assertEquals("最多 6 个网段", viewModel.state.getValue().scanRangesError);
        // Two valid ranges pass, and the text is stored exactly as typed, full-width comma and
        // space included.
        viewModel.updateScanRanges("10.43.180.0/24， 192.168.1.0/24");
        assertNull(viewModel.state.getValue().scanRangesError);

        // The condition never holds, so this only waits the 40 ms for the store writes to finish.
        idleUntil(40, () -> false);
        AppSettings settings = stored();
        assertEquals(5556, settings.getDefaultPort());
        assertEquals(2, settings.getConnectionTimeoutSeconds());
        assertEquals(30, settings.getCommandTimeoutSeconds());
        assertEquals("10.43.180.0/24， 192.168.1.0/24", settings.getScanRanges());
    }

    @Test
    public void aScanRangeIsAnIpv4Cidr() {
        // Spaces around the range are trimmed and host bits are cleared: .7/24 becomes the key
        // .0/24, while a /32 keeps its host.
        assertEquals("10.43.180.0/24", ViewUtilsKt.parseScanRange(" 10.43.180.7/24 ").key);
        assertEquals("192.168.1.9/32", ViewUtilsKt.parseScanRange("192.168.1.9/32").key);
        // Three octets, a missing prefix, a /8, an octet of 256 and letters are each rejected.
        for (String bad : List.of("10.43.180/24", "10.43.180.0", "10.43.180.0/8", "10.43.180.256/24", "a.b.c.d/24")) {
            assertNull(bad, ViewUtilsKt.parseScanRange(bad));
        }
    }

    @Test
    public void clearDataForgetsTheSettingsAndTheRecentDevices() throws Exception {
        device = StandInDevice.start(storage.getRoot().toPath(), true);
        // Connecting adds the device to the recent list, which the assertion below expects to hold
        // one entry.
        HomeRobolectricTest.connectFromTheHomeTab(device);
        SettingsViewModel viewModel = new SettingsViewModel();
        viewModel.updateDefaultPort("5556");
        idleUntil(40, () -> false);
        DeviceRepository devices = AppContextHolder.adbRepository();
        assertEquals(1, ((List<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, completion) -> FlowKt.first(devices.getDevices(), completion))).size());

        viewModel.clearData();
        idleUntil(40, () -> false);
        // After clearing, the settings equal a newly constructed AppSettings, and the
        // recent-device list is empty.
        assertEquals(new AppSettings(), stored());
        assertEquals(List.of(), BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, completion) -> FlowKt.first(devices.getDevices(), completion)));
    }
}
