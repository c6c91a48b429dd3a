/*
 * Exercises the apps screen and the code behind it against StandInDevice. The UI test connects
 * from the home tab, checks an app's label and icon, searches, freezes an app after a confirmation
 * dialog and exports its APK through a document picker. The other tests call AppsViewModel,
 * AppsUiState and ProbeLauncher directly. startDevice() links each app process on the device to
 * DeviceApps.load on the device's apps.txt, and the freeze writes back to that same file.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;

import com.zenvovia.skyadb.MainActivity;
import com.zenvovia.skyadb.model.OperationStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import stubs.DeviceApps;
import stubs.device.StandInDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppsRobolectricTest extends StandInDeviceTest {
    private Path deviceFile(String name) {
        // The device's own files live under .device inside the temporary storage root.
        return storage.getRoot().toPath().resolve(".device").resolve(name);
    }

    /** Starts the stand-in device; its probe's apps come from its apps.txt, as DeviceStart does it. */
    private void startDevice() throws Exception {
        device = StandInDevice.start(storage.getRoot().toPath(), true);
        // The hook rethrows any failure as an unchecked IllegalStateException, so the lambda
        // throws nothing checked.
        device.beforeAppProcess(() -> {
            try {
                DeviceApps.load(deviceFile("apps.txt"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The node whose content description is the text: an app's icon is described by its label. */
    static SemanticsNode described(String text) {
        // Returns the first match in tree order, or null when none exists yet, so callers can poll
        // until one appears.
        for (SemanticsNode node : HOST.nodes()) {
            List<String> descriptions = node.getConfig().getOrElseNullable(
                    SemanticsProperties.INSTANCE.getContentDescription(), () -> null);
            if (descriptions != null && descriptions.contains(text)) {
                return node;
            }
        }
        return null;
    }

    /** The last node that shows the text: a dialog's button comes after the screen's. */
    private static SemanticsNode lastText(String text) {
        SemanticsNode last = null;
        // Every match overwrites last, so the last node in tree order wins.
        for (SemanticsNode node : HOST.nodes()) {
            List<androidx.compose.ui.text.AnnotatedString> texts = node.getConfig().getOrElseNullable(
                    SemanticsProperties.INSTANCE.getText(), () -> null);
            if (texts != null && texts.stream().anyMatch(t -> t.getText().equals(text))) {
                last = node;
            }
        }
        return last;
    }

    @Test
    public void listsTheAppsWithTheProbesLabelsAndIconsAndFreezesOneAfterItsConfirmation() throws Exception {
        startDevice();
        MainActivity activity = HomeRobolectricTest.connectFromTheHomeTab(device);
        assertTrue(HOST.tapText("详情"));
        HomeRobolectricTest.await("应用");
        assertTrue(HOST.tapText("应用"));

        HomeRobolectricTest.await("Notes");
        // Polls up to 100 times, 50 ms apart, because the icon's description may arrive after the
        // label shows.
        for (int i = 0; i < 100 && described("Notes") == null; i++) {
            Thread.sleep(50);
            HOST.settle();
        }
        Rect icon = described("Notes").getBoundsInRoot();
        BufferedImage frame = ImageIO.read(new ByteArrayInputStream(HOST.frame()));
        // Samples the rendered frame at the icon's centre; & 0xffffff drops alpha, and red and
        // green must each be within 2 of the expected values, while blue is not checked.
        int rgb = frame.getRGB((int) (icon.getLeft() + icon.getRight()) / 2, (int) (icon.getTop() + icon.getBottom()) / 2) & 0xffffff;
        assertTrue(Integer.toHexString(rgb), Math.abs((rgb >> 16) - 0xff) < 3 && Math.abs(((rgb >> 8) & 0xff) - 0xc1) < 3);

        assertTrue(HOST.tapText("搜索应用"));
        // Typing no keeps only apps whose text contains it, so com.example.notes stays and an app
        // without it is hidden.
        HOST.type("no");
        HomeRobolectricTest.await("com.example.notes");
        assertNull(HOST.findText("Chrome"));

        assertTrue(HOST.tapText("冻结"));
        HomeRobolectricTest.await("冻结应用");
        // The dialog repeats the button's word, so the last node with it is the dialog's confirm
        // button, which is tapped at its centre.
        Rect confirm = lastText("冻结").getBoundsInRoot();
        HOST.tap((confirm.getLeft() + confirm.getRight()) / 2, (confirm.getTop() + confirm.getBottom()) / 2);
        HomeRobolectricTest.await("已冻结");
        HomeRobolectricTest.await("Notes");
        // Freezing rewrites the app's tab-separated line in apps.txt.
        assertTrue(Files.readString(deviceFile("apps.txt")).contains("com.example.notes\tNotes\t0\t0"));

        assertTrue(HOST.tapText("导出"));
        // Export opens a picker titled with the label plus .apk; the result is answered with a
        // file URI in the temporary storage.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("Notes.apk", picker.intent.getStringExtra(Intent.EXTRA_TITLE));
        File saved = storage.newFile("saved.apk");
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(saved)));
        HomeRobolectricTest.await("操作完成");
        // The first byte is P, the start of a zip archive, which is the format of an APK.
        assertEquals('P', Files.readAllBytes(saved.toPath())[0]);
    }

    /** Runs the main looper until the apps screen's message is no longer the running one. */
    private static OperationStatus settled(AppsViewModel viewModel) throws InterruptedException {
        // Idle or a running status keeps the wait going; only Error or Success ends it.
        idleUntil(200, () -> viewModel.getState().getValue().getMessage() instanceof OperationStatus.Error
                || viewModel.getState().getValue().getMessage() instanceof OperationStatus.Success);
        return viewModel.getState().getValue().getMessage();
    }

    @Test
    public void thePmListingMarksSystemAndFrozenAppsAndTheFilterAndSearchKeepTheirs() throws Exception {
        startDevice();
        DeviceTabRobolectricTest.connect(device);
        AppsViewModel viewModel = new AppsViewModel();
        @SuppressWarnings("unchecked")
        List<AppInfo> apps = (List<AppInfo>) ((ServiceSuccess) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> viewModel.load(continuation))).value;
        // The pm listing gives the user app false for both flags and settings true for both.
        assertTrue(apps.contains(new AppInfo("com.example.game", "com.example.game", false, false)));
        assertTrue(apps.contains(new AppInfo("com.android.settings", "com.android.settings", true, true)));

        AppsUiState system = new AppsUiState("", AppFilter.System, apps, 0, null, null, OperationStatus.Idle.INSTANCE, false);
        // The System filter keeps only the system packages, listed here in alphabetical order.
        assertEquals(List.of("com.android.chrome", "com.android.settings", "com.android.systemui"),
                system.getVisibleApps().stream().map(app -> app.packageName).toList());
        // The query is trimmed and matched without regard to case, so " GAM " finds
        // com.example.game under the User filter.
        AppsUiState search = new AppsUiState(" GAM ", AppFilter.User, apps, 0, null, null, OperationStatus.Idle.INSTANCE, false);
        assertEquals(List.of("com.example.game"), search.getVisibleApps().stream().map(app -> app.packageName).toList());
    }

    @Test
    public void aProbeThatNeverSaysReadyLeavesNoFilesAndReleasesTheLock() throws Exception {
        startDevice();
        // Replacing the hook makes every app process fail, so the probe never reports ready.
        device.beforeAppProcess(() -> {
            throw new IllegalStateException("no app_process here");
        });
        DeviceTabRobolectricTest.connect(device);
        ProbeLauncher launcher = new ProbeLauncher(AppContextHolder.services().getAdb$app());
        try {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> launcher.startProbe(RuntimeEnvironment.getApplication(), continuation));
            throw new AssertionError("the probe started");
        } catch (IllegalStateException e) {
            // The failure surfaces as an IllegalStateException with this exact message.
            assertEquals("Probe failed to start: null", e.getMessage());
        }
        Path tmp = storage.getRoot().toPath().resolve("data/local/tmp");
        // Neither probe file is left in /data/local/tmp, and the start lock is released, so a
        // later start is not blocked.
        assertFalse(Files.exists(tmp.resolve("skyadb-app-probe.dex")));
        assertFalse(Files.exists(tmp.resolve("skyadb-app-probe.jar")));
        assertFalse(AdbProbe.startLock.isLocked());
    }

    @Test
    public void anActionThatTheDeviceRefusesShowsWhatTheDeviceSaid() throws Exception {
        startDevice();
        DeviceTabRobolectricTest.connect(device);
        AppsViewModel viewModel = new AppsViewModel();
        // The device refuses to launch this package, and the Error's suggestion carries the
        // device's own message.
        viewModel.launchApp("com.android.systemui");
        OperationStatus.Error error = (OperationStatus.Error) settled(viewModel);
        assertTrue(error.getSuggestion(), error.getSuggestion().startsWith("Error: Activity not started, unable to resolve Intent"));
    }
}
