/*
 * Checks installing one of the phone's own apps onto the device. The UI test loads a tab-separated
 * phone-app list from a file through PhoneApps, with the APK path pointing at helloApk's output.
 * It then installs that app from the local-apps screen and confirms the device's apps list. The
 * other tests call InstalledAppMapper, LocalAppsUiState and LocalAppsViewModel directly, with
 * ApplicationInfo objects built by app.
 */
package unnamed;

import android.content.pm.ApplicationInfo;

import com.zenvovia.skyadb.model.OperationStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import stubs.PhoneApps;
import stubs.device.StandInDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalAppsRobolectricTest extends StandInDeviceTest {
    private static ApplicationInfo app(String packageName, int flags, String sourceDir, String... splits) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = packageName;
        app.flags = flags;
        app.sourceDir = sourceDir;
        // With no splits given, splitSourceDirs is null, as it is for an app that has no split
        // APKs.
        app.splitSourceDirs = splits.length == 0 ? null : splits;
        return app;
    }

    @Test
    public void installsAnAppOfThisPhoneOntoTheDevice() throws Exception {
        device = StandInDevice.start(storage.getRoot().toPath(), true);
        File apk = InstallRobolectricTest.helloApk(storage);
        Path list = storage.getRoot().toPath().resolve("phone-apps.txt");
        // One line of the list: package, label, version and APK path, separated by tabs.
        Files.writeString(list, "com.example.hello\tHello\t1.2\t" + apk.getPath() + "\n");
        PhoneApps.load(list);
        HomeRobolectricTest.connectFromTheHomeTab(device);
        assertTrue(HOST.tapText("详情"));
        HomeRobolectricTest.await("本机应用");
        assertTrue(HOST.tapText("本机应用"));
        HomeRobolectricTest.await("com.example.hello");
        assertTrue(HOST.tapText("安装"));
        HomeRobolectricTest.await("APK 安装成功");
        assertTrue(Files.readString(storage.getRoot().toPath().resolve(".device/apps.txt")).contains("com.example.hello\tHello"));
    }

    @Test
    public void onlyUserAppsAreListedAndOnlyASingleApkIsInstallable() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        LocalAppsViewModel viewModel = new LocalAppsViewModel();
        // The byte argument chooses the mapping: 0 gives a Boolean filter and 1 gives an
        // ApkExportRequest.
        InstalledAppMapper filter = new InstalledAppMapper(viewModel, (byte) 0);
        // Only the plain user app is kept. System apps, updated system apps and this app's own
        // package are all dropped.
        assertEquals(true, filter.invoke(app("com.example.user", 0, "")));
        assertEquals(false, filter.invoke(app("com.android.system", ApplicationInfo.FLAG_SYSTEM, "")));
        assertEquals(false, filter.invoke(app("com.android.updated", ApplicationInfo.FLAG_UPDATED_SYSTEM_APP, "")));
        assertEquals(false, filter.invoke(app(RuntimeEnvironment.getApplication().getPackageName(), 0, "")));

        File base = storage.newFile("base.apk");
        // A 1234-byte base file gives the request's size.
        Files.write(base.toPath(), new byte[1234]);
        InstalledAppMapper request = new InstalledAppMapper(viewModel, (byte) 1);
        ApkExportRequest single = (ApkExportRequest) request.invoke(app("com.example.single", 0, base.getPath()));
        assertTrue(single.exportable);
        assertEquals(1234, single.size);
        assertEquals("com.example.single", single.name);
        // Any split APK makes the app not exportable, and a source file that does not exist gives
        // size 0 instead of failing.
        assertFalse(((ApkExportRequest) request.invoke(app("com.example.split", 0, base.getPath(), "split.apk"))).exportable);
        assertEquals(0, ((ApkExportRequest) request.invoke(app("com.example.gone", 0, "/no/such.apk"))).size);

        // The query " SINGLE" still matches "com.example.single" despite its leading space and
        // upper case, while the other entry is filtered out.
        LocalAppsUiState state = new LocalAppsUiState(List.of(single, new ApkExportRequest("org.other", "Other", "", "", true, 0)),
                " SINGLE", false, OperationStatus.Idle.INSTANCE);
        assertEquals(List.of(single), state.getVisibleApps());
    }

    @Test
    public void withoutADeviceTheInstallSaysSo() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        File base = storage.newFile("base.apk");
        LocalAppsViewModel viewModel = new LocalAppsViewModel();
        // No device is connected in this test, so the install ends in an Error.
        viewModel.install(new ApkExportRequest("com.example.single", "Single", base.getPath(), "1", true, 0));
        idleUntil(200, () -> !(viewModel.getUiState().getValue().getStatus() instanceof OperationStatus.Running));
        assertEquals("未连接设备", ((OperationStatus.Error) viewModel.getUiState().getValue().getStatus()).getMessage());
    }
}
