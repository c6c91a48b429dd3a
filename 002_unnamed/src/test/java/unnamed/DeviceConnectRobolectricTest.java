package unnamed;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import stubs.device.StandInDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceConnectRobolectricTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private DeviceConnectViewModel viewModel;
    private StandInDevice device;

    @Before
    public void setUp() {
        // The holder is initialised before the view model is constructed, so the view model is
        // created with the application already in place.
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        viewModel = new DeviceConnectViewModel();
    }

    @After
    public void tearDown() {
        if (device != null) {
            device.close();
        }
    }

    private ConnectUiState state() {
        return viewModel.getUiState().getValue();
    }

    /** Lets the connect job run until its status is no longer progress. */
    private ConnectUiState settled() throws InterruptedException {
        // Polls at most 400 times with 25 ms between rounds, about 10 s. Each round idles the main
        // looper so posted state updates are delivered. If the status is still progress at the
        // end, that state is returned as it is.
        for (int i = 0; i < 400 && (state().getStatus() instanceof ProgressState); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return state();
    }

    private void connectTo(String address, int port) {
        viewModel.onAddressChanged(address);
        viewModel.onPortChanged(String.valueOf(port));
        // The address and port go through the same change handlers a user's edits would before the
        // connect starts.
        viewModel.connectWireless();
    }

    @Test
    public void addressAndPortRulesEachGiveTheirMessage() {
        viewModel.onAddressChanged("");
        assertEquals("请检查 IP 地址和端口", state().getMessage());
        assertFalse(state().getCanConnect());
        viewModel.onAddressChanged("192.168.1.5");
        viewModel.onPortChanged("55x");
        assertEquals("端口必须是数字", state().getMessage());
        assertFalse(state().getCanConnect());
        viewModel.onPortChanged("70000");
        assertEquals("端口必须在 1 到 65535 之间", state().getMessage());
        assertFalse(state().getCanConnect());
        viewModel.onPortChanged("5555");
        assertTrue(state().getCanConnect());
        // An address carrying its own port of 0 turns connect off again, even though the port
        // field still holds 5555.
        viewModel.onAddressChanged("192.168.1.5:0");
        assertFalse(state().getCanConnect());
    }

    @Test
    public void connectingWithoutAnAddressFailsAtOnce() {
        viewModel.connectWireless();
        assertEquals(new ErrorState("无法连接", "请检查 IP 地址和端口"), state().getStatus());
    }

    @Test
    public void aPortWhereNothingListensFailsWithTheConnectMessage() throws Exception {
        int port;
        // Binds a free ephemeral port and closes the socket straight away, so nothing is listening
        // there when the connect tries it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        connectTo("127.0.0.1", port);
        ConnectUiState state = settled();
        assertEquals("无法连接到设备", ((ErrorState) state.getStatus()).title);
        assertFalse(state.getConnected());
        // A failed attempt leaves the form usable, so connecting is enabled again.
        assertTrue(state.getCanConnect());
    }

    @Test
    public void aDeviceThatNeverAuthorizesFailsAfterTheReadTimeout() throws Exception {
        device = StandInDevice.start(storage.getRoot().toPath(), false);
        // The command timeout (1 s) bounds the wait for the device's answer.
        AppServices services = AppContextHolder.services();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, completion) -> services.getSettings().updateCommandTimeoutSeconds(1, completion));
        // The new timeout is polled for, not assumed. The loop waits up to 100 rounds of 20 ms
        // until the adb client's read timeout reads 1000 ms, the 1 s set just above.
        for (int i = 0; i < 100 && services.getAdb$app().getReadTimeoutMs() != 1000; i++) {
            Thread.sleep(20);
        }
        connectTo("127.0.0.1", device.port());
        ConnectUiState state = settled();
        assertEquals("无法连接到设备", ((ErrorState) state.getStatus()).title);
        assertFalse(state.getConnected());
    }
}
