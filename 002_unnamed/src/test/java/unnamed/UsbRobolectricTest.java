package unnamed;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import androidx.lifecycle.ViewModelStore;

import com.zenvovia.skyadb.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import stubs.device.StandInDevice;
import stubs.usb.StandInUsb;
import stubs.usb.StandInUsbConnection;
import stubs.usb.StandInUsbManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StandInUsbManager.class, StandInUsbConnection.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UsbRobolectricTest extends StandInDeviceTest {
    @Test
    public void connectsOverUsbFromTheHomeTabAndRunsACommand() throws Exception {
        device = StandInDevice.start(storage.getRoot().toPath(), true);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The attached device's name is what the home tab lists and what the connect message
        // names.
        String name = StandInUsb.attachAdb(device.port()).getDeviceName();
        HomeRobolectricTest.await("ADB · " + name);
        assertTrue(HOST.tapText("Android"));
        HomeRobolectricTest.await("已通过 USB 连接到 usb-otg:" + name);

        assertTrue(HOST.tapText("详情"));
        HomeRobolectricTest.await("Pixel 7");
        assertTrue(HOST.tapText("终端") && HOST.tapText("命令"));
        HOST.type("echo over-usb > /sdcard/usb.txt");
        assertTrue(HOST.tapText("执行命令"));
        HomeRobolectricTest.await("命令执行完成，退出码 0");
        assertEquals("over-usb\n", Files.readString(storage.getRoot().toPath().resolve("sdcard/usb.txt")));
    }

    @Test
    public void onlyVendorInterfacesOfSubclass66CountAndAFastbootDeviceHasNoAdbInterface() throws Exception {
        // No activity is built in this test, so the holder needs the application before the
        // repository is read.
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        UsbDevice both = StandInUsb.attach("Both", null, StandInUsb.bulkInterface(0, 8, 6, 80), StandInUsb.bulkInterface(1, 255, 66, 1));
        UsbDevice fastboot = StandInUsb.attach("Fastboot", null, StandInUsb.bulkInterface(0, 255, 66, 3));
        // "Other" differs from the listed interfaces in its third or fourth numbers and is left
        // out of the list entirely.
        StandInUsb.attach("Other", null, StandInUsb.bulkInterface(0, 255, 66, 2), StandInUsb.bulkInterface(1, 255, 67, 1));
        UsbRepository usb = AppContextHolder.usbRepository();
        usb.refresh();
        List<String> listed = usb.getUsbDevices().getValue().stream()
                .map(info -> info.getName() + " " + info.getMode()).sorted().collect(Collectors.toList());
        // Both is listed once as ADB although only its second interface matches, and Fastboot,
        // whose interface ends in 3, is listed as FASTBOOT.
        assertEquals(List.of("Both ADB", "Fastboot FASTBOOT"), listed);
        // Id 1 is the first argument of Both's second interface, found by its last number 1.
        assertEquals(1, UsbInterfaces.findUsbInterface(both, 1).getId());
        assertNull(UsbInterfaces.findUsbInterface(both, 3));
        // Fastboot's only interface ends in 3, so a search for 1 finds nothing.
        assertNull(UsbInterfaces.findUsbInterface(fastboot, 1));
    }

    /** The home tab's view model of a started MainActivity, and the device it waits for. */
    private DeviceConnectViewModel homeTab(int port) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewModelStore store = activity.getViewModelStore();
        // The home tab's view model is found among the store's entries by type; orElseThrow fails
        // the test if the activity made none.
        DeviceConnectViewModel viewModel = (DeviceConnectViewModel) store.keys().stream().map(store::get)
                .filter(DeviceConnectViewModel.class::isInstance).findFirst().orElseThrow();
        String name = StandInUsb.attachAdb(port).getDeviceName();
        // Settling lets the app see the newly attached device before it is selected.
        HOST.settle();
        // Selecting asks for permission through the activity, as the home tab's own code would.
        viewModel.onUsbDeviceSelected(name, id -> {
            activity.requestUsbPermission(id);
            return Unit.INSTANCE;
        });
        return viewModel;
    }

    @Test
    public void aDeniedPermissionShowsWhyAndConnectsNothing() throws Exception {
        // Set before homeTab, so the permission request is refused.
        StandInUsb.deny(true);
        DeviceConnectViewModel viewModel = homeTab(1);
        // Right after selection the status is the waiting-for-permission progress.
        assertEquals(new ProgressState("正在等待 USB 权限…", null), viewModel.getUiState().getValue().getStatus());
        // Waits up to 200 rounds of 25 ms for the status to leave progress.
        idleUntil(200, () -> !(viewModel.getUiState().getValue().getStatus() instanceof ProgressState));
        assertEquals(new ErrorState("没有 USB 设备的使用权限", "请重新插入设备并允许 USB 调试"),
                viewModel.getUiState().getValue().getStatus());
        assertFalse(viewModel.getUiState().getValue().getConnected());
        // The refusal leaves no kadb session in the ADB manager.
        assertNull(AppContextHolder.services().getAdb$app().getKadb());
    }

    @Test
    public void unpluggingDuringACommandEndsItAndTheSession() throws Exception {
        device = StandInDevice.start(storage.getRoot().toPath(), true);
        DeviceConnectViewModel viewModel = homeTab(device.port());
        // A MessageState here is the status reached once the USB session is up.
        idleUntil(200, () -> viewModel.getUiState().getValue().getStatus() instanceof MessageState);
        AdbManager adb = AppContextHolder.services().getAdb$app();
        CompletableFuture<Object> command = CompletableFuture.supplyAsync(() -> {
            try {
                // runCommand is a suspend function, so the lambda passes runBlocking's
                // continuation itself. It runs on another thread so that this one can unplug the
                // device and run the main looper.
                return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, completion) -> adb.runCommand("sleep 20", completion));
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        // Gives the 20-second sleep time to start before the unplug.
        Thread.sleep(500);
        // Detaches the one device that homeTab attached.
        StandInUsb.detach(StandInUsb.names().get(0));
        idleUntil(200, command::isDone);
        // The command ends with a failure rather than finishing its 20 seconds, and the session
        // state below shows the disconnect.
        assertEquals("ADB 命令执行失败", ((Failure2) command.get(1, TimeUnit.SECONDS)).message);
        assertEquals(new MessageState("USB 设备已断开"), viewModel.getUiState().getValue().getStatus());
        assertFalse(viewModel.getUiState().getValue().getConnected());
    }
}
