/*
 * Tests taking a screenshot of the device, saving it through the system document picker, and the
 * failure messages. openScreenshot writes the bytes the device will return as its screen and
 * connects from the home tab. It then opens the screenshot screen and taps its capture button,
 * leaving the tests to wait for the result. Saving is checked by answering the picker intent with
 * a file URI and comparing every pixel. For a broken image and for a lost connection,
 * ScreenshotViewModel is driven directly.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zenvovia.skyadb.MainActivity;
import com.zenvovia.skyadb.model.OperationStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import stubs.device.StandInDevice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenshotRobolectricTest extends StandInDeviceTest {
    private MainActivity openScreenshot(byte[] screen) throws Exception {
        device = StandInDevice.start(storage.getRoot().toPath(), true);
        // The device returns this file as its screen, so it must be written before the capture
        // button is tapped.
        Files.write(storage.getRoot().toPath().resolve(".device/screen.png"), screen);
        MainActivity activity = HomeRobolectricTest.connectFromTheHomeTab(device);
        assertTrue(HOST.tapText("详情"));
        HomeRobolectricTest.await("截图");
        assertTrue(HOST.tapText("截图"));
        // The empty-state text shows that the screenshot screen is open before its capture button,
        // which has the same label as the entry, is tapped.
        HomeRobolectricTest.await("还没有截图");
        assertTrue(HOST.tapText("截图"));
        return activity;
    }

    @Test
    public void takesTheDeviceScreenAndSavesItOnThePhone() throws Exception {
        // Top half red and bottom half blue, so a flipped, cropped or scaled copy would not match.
        BufferedImage screen = new BufferedImage(1080, 2400, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 2400; y++) {
            for (int x = 0; x < 1080; x++) {
                screen.setRGB(x, y, (y < 1200 ? Color.RED : Color.BLUE).getRGB());
            }
        }
        File png = storage.newFile("screen.png");
        ImageIO.write(screen, "png", png);
        MainActivity activity = openScreenshot(Files.readAllBytes(png.toPath()));
        // Polls for up to 300 rounds of 50 ms, about 15 s, until the empty-state text is gone,
        // which means the image has arrived.
        for (int i = 0; i < 300 && HOST.findText("还没有截图") != null; i++) {
            Thread.sleep(50);
            HOST.settle();
        }

        assertTrue(HOST.tapText("保存"));
        // The save button must start a create-document picker; Robolectric records that intent
        // instead of showing the picker.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.getAction());
        File saved = storage.newFile("saved.png");
        // Delivering RESULT_OK with a file URI acts as the user choosing saved.png in the picker.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(saved)));
        HomeRobolectricTest.await("截图已保存");
        BufferedImage copy = ImageIO.read(saved);
        assertEquals(1080, copy.getWidth());
        assertEquals(2400, copy.getHeight());
        // PNG is lossless, so all 1080 by 2400 pixels must match exactly.
        assertArrayEquals(screen.getRGB(0, 0, 1080, 2400, null, 0, 1080), copy.getRGB(0, 0, 1080, 2400, null, 0, 1080));
        // The sdcard/Download folder under the storage root must be empty, so the capture leaves
        // no file behind there.
        try (var left = Files.list(storage.getRoot().toPath().resolve("sdcard/Download"))) {
            assertEquals(0, left.count());
        }
    }

    @Test
    public void anEmptyOrBrokenShotAndNoDeviceSaySo() throws Exception {
        // A zero-byte screen makes the capture fail with the screencap message.
        openScreenshot(new byte[0]);
        HomeRobolectricTest.await("截图失败：请确认设备已解锁且支持 screencap");

        Files.writeString(storage.getRoot().toPath().resolve(".device/screen.png"), "not a png");
        // A new view model is used with the connection the UI made, so an unreadable image gives
        // the same error as an empty one.
        ScreenshotViewModel viewModel = new ScreenshotViewModel();
        viewModel.takeScreenshot();
        idleUntil(400, () -> !(viewModel.getUiState().getValue().getStatus() instanceof OperationStatus.Running));
        assertEquals(new OperationStatus.Error("截图失败", "请确认设备已解锁且支持 screencap"), viewModel.getUiState().getValue().getStatus());

        // After the disconnect, the next capture must fail with the no-device message instead of
        // the screencap one.
        AppContextHolder.services().getAdb$app().disconnect();
        viewModel.takeScreenshot();
        idleUntil(200, () -> !(viewModel.getUiState().getValue().getStatus() instanceof OperationStatus.Running));
        assertEquals("未连接设备", ((OperationStatus.Error) viewModel.getUiState().getValue().getStatus()).getMessage());
    }
}
