package unnamed;

import com.zenvovia.skyadb.MainActivity;
import com.zenvovia.skyadb.model.AdbDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.HomeRobolectricTest.await;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewActionHandlerRobolectricTest extends StandInDeviceTest {
    /** The pairing form's fields go through cases 25 to 27: the port and the code keep their digits only. */
    @Test
    public void thePairingFormKeepsTheDigitsOfPortAndCode() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(HOST.tapText("无线配对"));
        assertTrue(HOST.tapText("配对端口"));
        HOST.type("37a1b2345");
        assertTrue(HOST.tapText("配对码"));
        HOST.type("12-34 56 78");
        await("37123");
        await("123456");
    }

    /** The connect form's cases: the host is trimmed, the port keeps five digits, a recent device only fills the form. */
    @Test
    public void theConnectCasesTrimTheHostKeepFiveDigitsAndFillFromARecentDevice() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        DeviceConnectViewModel model = new DeviceConnectViewModel();
        handler(model, 13).invoke("  10.0.0.7 ");
        handler(model, 14).invoke("12a34567");
        ConnectUiState state = (ConnectUiState) model.getUiState().getValue();
        assertEquals("10.0.0.7", state.getAddress());
        assertEquals(12345, state.getPort());

        handler(model, 16).invoke(new AdbDevice("127.0.0.1:5037", "pixel", "127.0.0.1", 5037));
        state = (ConnectUiState) model.getUiState().getValue();
        assertEquals("127.0.0.1", state.getAddress());
        assertEquals(5037, state.getPort());
        assertNull(model.getConnectJob());
    }

    /** The codec's two cases: a recent device with a tab in its name comes back as stored, a damaged line as nothing. */
    @Test
    public void theCodecCasesEncodeAndDecodeARecentDevice() {
        AdbDevice device = new AdbDevice("127.0.0.1:5555", "pixel", "127.0.0.1", 5555);
        String line = (String) handler(DeviceCodec.INSTANCE, 29).invoke(new AdbDevice(device.id, "pix\tel", device.host, device.port));
        assertEquals("127.0.0.1:5555\tpix el\t127.0.0.1\t5555", line);
        assertEquals(new AdbDevice(device.id, "pix el", device.host, device.port), handler(DeviceCodec.INSTANCE, 28).invoke(line));
        assertNull(handler(DeviceCodec.INSTANCE, 28).invoke("127.0.0.1:5555\tpixel"));
    }

    private static ViewActionHandler handler(Object receiver, int id) {
        return new ViewActionHandler(1, receiver, receiver.getClass(), "case" + id, "", 0, 0, id);
    }
}
