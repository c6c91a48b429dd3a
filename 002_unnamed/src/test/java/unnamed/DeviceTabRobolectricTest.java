package unnamed;


import com.zenvovia.skyadb.model.DeviceInfo;
import com.zenvovia.skyadb.model.OperationStatus;
import com.zenvovia.skyadb.ui.device.DeviceUiState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Path;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import stubs.device.StandInDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceTabRobolectricTest extends StandInDeviceTest {
    private Path deviceFile(String name) {
        return storage.getRoot().toPath().resolve(".device").resolve(name);
    }

    /** Sets a property in the device's build.prop, or drops it where value is null. */
    private void setProperty(String name, String value) throws Exception {
        Path file = deviceFile("build.prop");
        // The multiline pattern removes every existing line for the name, and dots are escaped so
        // they match only themselves. For example, ro.product.model becomes
        // ^ro\.product\.model=.*\n, which drops the old line before the new one is appended.
        String text = Files.readString(file).replaceAll("(?m)^" + name.replace(".", "\\.") + "=.*\\n", "");
        // A null value leaves the property absent. An empty string writes the name and an equals
        // sign with nothing after it.
        Files.writeString(file, value == null ? text : text + name + "=" + value + "\n");
    }

    /** Connects to the device as the home tab does, without the screen. */
    static void connect(StandInDevice device) throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        ConnectionInfo info = new ConnectionInfo("127.0.0.1", device.port(), null, true);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> AppContextHolder.adbRepository().connect(info, continuation));
    }

    @Test
    public void showsTheConnectedDeviceRefreshesItAndRebootsItToRecovery() throws Exception {
        device = StandInDevice.start(storage.getRoot().toPath(), true);
        // Connects through the home screen, so the taps that follow act on the real screens.
        HomeRobolectricTest.connectFromTheHomeTab(device);

        assertTrue(HOST.tapText("详情"));
        HomeRobolectricTest.await("已连接");
        HomeRobolectricTest.await("Pixel 7");
        assertTrue(HOST.tapText("设备信息 ▼"));
        HomeRobolectricTest.await("arm64-v8a");
        HomeRobolectricTest.await("1080x2400");

        setProperty("ro.product.model", "Pixel 9");
        assertTrue(HOST.tapText("刷新"));
        HomeRobolectricTest.await("Pixel 9");
        HomeRobolectricTest.await("设备信息已刷新");

        assertTrue(HOST.tapText("设备信息 ▲"));
        assertTrue(HOST.tapText("重启到 Recovery"));
        HomeRobolectricTest.await("未连接");
        assertEquals("recovery\n", Files.readString(deviceFile("reboot.log")));
    }

    @Test
    public void aMissingPropertyAndAnEmptyBatteryLevelReadAsUnknown() throws Exception {
        device = StandInDevice.start(storage.getRoot().toPath(), true);
        // Drops the ABI property and blanks the battery level. Both must then read as unknown, as
        // must the security patch, while the model still comes through.
        setProperty("ro.product.cpu.abi", null);
        setProperty("standin.battery.level", "");
        connect(device);
        Object result = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> AppContextHolder.deviceService().refreshDevice(continuation));
        DeviceInfo deviceInfo = (DeviceInfo) ((ServiceSuccess) result).value;
        assertEquals("未知", deviceInfo.abi);
        assertEquals("未知", deviceInfo.battery);
        assertEquals("未知", deviceInfo.securityPatch);
        assertEquals("Pixel 7", deviceInfo.model);
    }

    @Test
    public void aRefreshWithoutADeviceShowsItsError() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        DeviceViewModel viewModel = new DeviceViewModel();
        viewModel.refresh();
        // No device is connected, so the refresh fails. The test idles until refreshing turns
        // false, bounded by 200, before it reads the error status.
        idleUntil(200, () -> !((DeviceUiState) viewModel.flow.getValue()).getRefreshing());
        OperationStatus.Error error = (OperationStatus.Error) ((DeviceUiState) viewModel.flow.getValue()).getRefreshStatus();
        assertEquals("未连接设备", error.getMessage());
    }
}
