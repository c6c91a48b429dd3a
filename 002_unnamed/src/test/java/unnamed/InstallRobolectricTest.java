/*
 * Checks APK installation in two ways. One goes through the UI, using a real APK built by aapt and
 * chosen through a document-picker intent; the other calls InstallViewModel and PickedFileCopier
 * directly. A success shows up in the StandInDevice's apps list file under .device in the
 * temporary folder. A failure shows in the Error status's message and suggestion.
 * LocalAppsRobolectricTest reuses helloApk.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zenvovia.skyadb.MainActivity;
import com.zenvovia.skyadb.model.OperationStatus;

import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import stubs.device.StandInDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InstallRobolectricTest extends StandInDeviceTest {
    /** An APK that aapt makes: the package and its label, as an app's manifest gives them. */
    static File helloApk(TemporaryFolder storage) throws Exception {
        // Writes a minimal manifest and one string resource, then runs the aapt on the PATH
        // against framework resources at a fixed system path. The test fails unless aapt exits
        // with 0, and inheritIO puts aapt's output in the test log.
        File folder = storage.newFolder("apk");
        Files.writeString(folder.toPath().resolve("AndroidManifest.xml"), "<manifest xmlns:android="
                + "\"http://schemas.android.com/apk/res/android\" package=\"com.example.hello\">"
                + "<application android:label=\"@string/app_name\"/></manifest>");
        Files.createDirectories(folder.toPath().resolve("res/values"));
        Files.writeString(folder.toPath().resolve("res/values/strings.xml"),
                "<resources><string name=\"app_name\">Hello</string></resources>");
        File apk = new File(folder, "hello.apk");
        Process aapt = new ProcessBuilder("aapt", "package", "-M", "AndroidManifest.xml", "-S", "res", "-I",
                "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath())
                .directory(folder).inheritIO().start();
        assertEquals(0, aapt.waitFor());
        return apk;
    }

    /** Runs the main looper until the install has ended. */
    private static OperationStatus installed(InstallViewModel viewModel) throws InterruptedException {
        // The status starts as Idle before install runs, so the wait also rejects Idle; otherwise
        // it would return before the install had begun.
        idleUntil(200, () -> !(viewModel.getUiState().getValue().getOperationStatus() instanceof OperationStatus.Running
                || viewModel.getUiState().getValue().getOperationStatus() == OperationStatus.Idle.INSTANCE));
        return viewModel.getUiState().getValue().getOperationStatus();
    }

    @Test
    public void installsAnApkPickedOnThePhone() throws Exception {
        device = StandInDevice.start(storage.getRoot().toPath(), true);
        File apk = helloApk(storage);
        MainActivity activity = HomeRobolectricTest.connectFromTheHomeTab(device);
        assertTrue(HOST.tapText("详情"));
        HomeRobolectricTest.await("安装");
        assertTrue(HOST.tapText("安装"));
        HomeRobolectricTest.await("未选择文件");

        assertTrue(HOST.tapText("选择 APK"));
        // Tapping the button starts an ACTION_OPEN_DOCUMENT activity for a result. The test
        // answers that request with a file URI to the built APK, as if the user had picked it.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(apk)));
        HomeRobolectricTest.await("hello.apk");
        assertTrue(HOST.tapText("安装"));
        HomeRobolectricTest.await("安装成功");
        // The line checked is tab-separated: the package, the label taken from strings.xml, then
        // two further fields.
        assertTrue(Files.readString(storage.getRoot().toPath().resolve(".device/apps.txt")).contains("com.example.hello\tHello\t0\t1"));
    }

    @Test
    public void aPickedDocumentGivesItsNameAndItsCopyInTheCache() throws Exception {
        DeviceTabRobolectricTest.connect(device = StandInDevice.start(storage.getRoot().toPath(), true));
        File picked = storage.newFile("notes list.txt");
        Files.writeString(picked.toPath(), "one\ntwo\n");
        InstallViewModel viewModel = new InstallViewModel();
        Uri uri = Uri.fromFile(picked);
        // The byte argument chooses what PickedFileCopier returns: 0 gives the document's display
        // name, and 1 gives a File copied from the URI.
        assertEquals("notes list.txt", BuildersKt.runBlocking(Dispatchers.getIO(), new PickedFileCopier(viewModel, uri, null, (byte) 0)));
        File copy = (File) BuildersKt.runBlocking(Dispatchers.getIO(), new PickedFileCopier(viewModel, uri, null, (byte) 1));
        assertEquals("notes list.txt", copy.getName());
        assertEquals("one\ntwo\n", Files.readString(copy.toPath()));
        // The copy keeps the original name, space included, and sits in a "picked" folder under
        // the app's cache directory.
        assertTrue(copy.getPath().startsWith(new File(viewModel.resolver.context.getCacheDir(), "picked").getPath()));
    }

    @Test
    public void anApkThatTheDeviceCantReadFailsWithItsMessage() throws Exception {
        DeviceTabRobolectricTest.connect(device = StandInDevice.start(storage.getRoot().toPath(), true));
        File bad = storage.newFile("bad.apk");
        Files.writeString(bad.toPath(), "not an apk");
        InstallViewModel viewModel = new InstallViewModel();
        viewModel.onApkPicked(Uri.fromFile(bad));
        // Install is enabled only once the pick has been handled, so the test waits for
        // getInstallEnabled before calling install.
        idleUntil(100, () -> viewModel.getUiState().getValue().getInstallEnabled());
        viewModel.install();
        OperationStatus.Error error = (OperationStatus.Error) installed(viewModel);
        assertEquals("APK 安装失败", error.getMessage());
        // The suggestion carries the device's failure output; it is also passed as the assertion
        // message, so a mismatch shows what the device said.
        assertTrue(error.getSuggestion(), error.getSuggestion().contains("Failure [INSTALL_PARSE_FAILED_NOT_APK"));
        // The rejected file leaves no entry in the device's apps list.
        assertFalse(Files.readString(storage.getRoot().toPath().resolve(".device/apps.txt")).contains("bad"));
    }
}
