/*
 * Checks screen mirroring. The main test connects through the UI, opens the mirror, and waits for
 * decoded frames and played audio. It then taps the screen area and sends a back key and some
 * text, reading what the StandInDevice wrote to .device/input.log. Other tests feed
 * VideoStreamDecoder a hand-built packet stream that is cut short, and check the errors a start
 * reports without a device and after a failed server push. One more checks
 * MirrorViewModel.toDevice's touch mapping.
 */
package unnamed;

import android.graphics.PixelFormat;
import android.media.ImageReader;

import com.bravevik.kadb.stream.AdbStream;
import com.zenvovia.skyadb.model.OperationStatus;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.EOFException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import stubs.device.StandInDevice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MirrorRobolectricTest extends StandInDeviceTest {
    /** The mirror's title: the video's size and the frames decoded. */
    private static String title() {
        for (SemanticsNode node : HOST.nodes()) {
            List<?> texts = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
            // Returns the first text that starts with "镜像中", or an empty string so the regex check
            // below fails instead of throwing.
            if (texts != null && !texts.isEmpty() && texts.get(0).toString().startsWith("镜像中")) {
                return texts.get(0).toString();
            }
        }
        return "";
    }

    /** Waits, with the scene settling between looks, until the condition holds. */
    private static boolean settleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Makes at most 400 looks 50 ms apart, and returns the final check, so the caller's
        // assertTrue fails on a timeout.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            HOST.settle();
        }
        return done.getAsBoolean();
    }

    private static List<String> lines(Path log) {
        try {
            // A log that has not been written yet reads as no lines.
            return Files.exists(log) ? Files.readAllLines(log) : List.of();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    @Test
    public void theMirrorDecodesTheScreenAndSendsATap() throws Exception {
        // The device's sound (its SDK level asks for audio) reaches the phone's audio track.
        java.util.concurrent.atomic.AtomicLong played = new java.util.concurrent.atomic.AtomicLong();
        // Counts the bytes written to any AudioTrack; the listener is registered before the device
        // starts.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.addAndGet(data.length));
        device = StandInDevice.start(storage.getRoot().toPath(), true);
        HomeRobolectricTest.connectFromTheHomeTab(device);
        assertTrue(HOST.tapText("详情"));
        HomeRobolectricTest.await("镜像");
        assertTrue(HOST.tapText("镜像"));

        // The title counts the frames that the host's decoder gave back.
        assertTrue("a frame decoded", settleUntil(() -> title().matches("镜像中：1080x2400，已解码 ([3-9]|\\d\\d+) 帧")));
        assertTrue("sound played", settleUntil(() -> played.get() > 0));
        SemanticsNode area = AppsRobolectricTest.described("设备屏幕");
        assertNotNull(area);
        Rect bounds = area.getBoundsInRoot();
        // Taps the centre of the screen area, which on the 1080x2400 video is 540,1200; the checks
        // below allow 2 either way for rounding.
        HOST.tap((bounds.getLeft() + bounds.getRight()) / 2, (bounds.getTop() + bounds.getBottom()) / 2);

        Path log = storage.getRoot().toPath().resolve(".device/input.log");
        assertTrue(settleUntil(() -> lines(log).stream().anyMatch(line -> line.startsWith("motionevent UP"))));
        // The first logged line is the DOWN of this same tap, and the wait above ensures its UP
        // has also arrived.
        String down = lines(log).get(0);
        assertTrue(down, down.startsWith("motionevent DOWN "));
        String[] xy = down.substring("motionevent DOWN ".length()).split(" ");
        assertEquals(540, Integer.parseInt(xy[0]), 2);
        assertEquals(1200, Integer.parseInt(xy[1]), 2);

        assertTrue(HOST.tapText("返回键"));
        // Key code 4 is Android's KEYCODE_BACK.
        assertTrue(settleUntil(() -> lines(log).contains("keyevent 4")));
        assertTrue(HOST.tapText("发送文本"));
        HOST.type("hi");
        assertTrue(HOST.tapText("发送"));
        assertTrue(settleUntil(() -> lines(log).contains("text hi")));
    }

    /** Starts a mirror on its own view model and waits for its error. */
    private static OperationStatus.Error startError() throws InterruptedException {
        // Each call builds a fresh view model, so the two starts share no state, and after an
        // error the controller holds no session.
        MirrorViewModel viewModel = new MirrorViewModel();
        viewModel.start();
        idleUntil(400, () -> viewModel.uiState.getValue().status instanceof OperationStatus.Error);
        assertNull(viewModel.controller.session);
        return (OperationStatus.Error) viewModel.uiState.getValue().status;
    }

    @Test
    public void aStartThatCannotRunSaysWhy() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        OperationStatus.Error error = startError();
        assertEquals("未连接设备", error.getMessage());
        assertEquals("请先连接设备，再启动镜像", error.getSuggestion());

        // The device refuses the server's push: a folder stands where the jar goes.
        device = StandInDevice.start(storage.getRoot().toPath(), true);
        HomeRobolectricTest.connectFromTheHomeTab(device);
        Files.createDirectories(storage.getRoot().toPath().resolve("data/local/tmp/skyadb-scrcpy-server-v5.0.1.jar"));
        assertEquals("镜像启动失败", startError().getMessage());
    }

    @Test
    public void aStreamThatEndsMidPacketEndsTheReader() throws Exception {
        device = StandInDevice.start(storage.getRoot().toPath(), true);
        HomeRobolectricTest.connectFromTheHomeTab(device);
        // A size packet (1080x2400), a config packet, a frame that is no key frame (skipped until
        // one comes), then a key frame's header for 100 bytes with only 10 of them.
        ByteBuffer packets = ByteBuffer.allocate(65).putLong(1L << 63 | 1080).putInt(2400)
                .putLong(1L << 62).putInt(4).put(new byte[]{1, 2, 3, 4}).putLong(500).putInt(3).put(new byte[3])
                .putLong(1L << 61 | 1000).putInt(100);
        Path cut = storage.getRoot().toPath().resolve("sdcard/Download/cut.bin");
        Files.createDirectories(cut.getParent());
        Files.write(cut, packets.array());

        // Reads the file back through a shell cat stream on the connected device, so the reader
        // gets exactly these 65 bytes.
        AdbStream stream = AppContextHolder.services().getAdb$app().getKadb().open("shell:cat /sdcard/Download/cut.bin");
        List<Integer> sizes = new java.util.ArrayList<>();
        VideoStreamDecoder decoder = new VideoStreamDecoder(stream, 1748121140, ImageReader.newInstance(1080, 2400, PixelFormat.RGBA_8888, 2).getSurface(),
                (width, height) -> { sizes.add(width); sizes.add(height); return Unit.INSTANCE; });
        // The reader throws EOFException on the cut frame. Before that, the size callback fired
        // once with 1080 and 2400 and the config bytes were kept. No decoder exists, as no
        // complete key frame came while one was awaited.
        assertThrows(EOFException.class, () -> BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, completion) -> new VideoStreamReader(decoder).run(scope, completion)));
        assertEquals(List.of(1080, 2400), sizes);
        assertArrayEquals(new byte[]{1, 2, 3, 4}, decoder.getConfigData());
        assertTrue(decoder.getAwaitingIFrame());
        assertNull(decoder.getDecoder());
    }

    @Test
    public void aTouchMapsFromTheAreaToTheVideo() {
        // Scales from a 500x1111 area to the 1080x2400 video: 250/500*1080 = 540 and
        // 555.5/1111*2400 = 1200. Points outside the area clamp to 0 or to the last pixel (1079,
        // 2399), and a video of size zero gives null.
        assertEquals(new Pair<>(540, 1200), MirrorViewModel.toDevice(250f, 555.5f, 500, 1111, 1080, 2400));
        assertEquals(new Pair<>(0, 0), MirrorViewModel.toDevice(-3f, -1f, 500, 1111, 1080, 2400));
        assertEquals(new Pair<>(1079, 2399), MirrorViewModel.toDevice(500f, 1111f, 500, 1111, 1080, 2400));
        assertNull(MirrorViewModel.toDevice(10f, 10f, 500, 1111, 0, 0));
    }
}
